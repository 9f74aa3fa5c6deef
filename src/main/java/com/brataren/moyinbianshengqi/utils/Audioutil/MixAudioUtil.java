/*
 * Reads two 16-bit PCM WAV files into sample arrays, blends them frame by frame and writes a new
 * WAV. readWav relies on readInfo to find the sample data, mix resamples the background onto the
 * voice's timeline through sample and linear interpolation, and wavHeader prefixes the output. All
 * of this runs on the caller's thread and reports through the callback.
 */
package com.brataren.moyinbianshengqi.utils.Audioutil;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 说明：把背景音和人声（16位PCM WAV）按各自音量混成一个WAV
 * 结果和人声一样长，背景音不够长就循环；采样率、声道不同时背景音跟着人声转换
 */
public class MixAudioUtil {

    public interface MixAudioCallback {
        void onFinish(String audioPath);

        void onError(String msg);
    }

    /**
     * 在调用的线程里完成，音量 0..1
     */
    public static void mix(String bgPath, String voicePath, String outPath, float bgVol, float voiceVol, MixAudioCallback callback) {
        try {
            int[] vf = new int[4];
            int[] bf = new int[4];
            short[] voice = readWav(voicePath, vf);
            short[] bg = readWav(bgPath, bf);
            // The voice fixes the output format; ch is at least 1 because readInfo rejects zero
            // channels.
            int rate = vf[0], ch = vf[1], bch = bf[1];
            int frames = voice.length / ch;
            int bFrames = bg.length / bch;
            // Background frames advanced per output frame. For a 22050 Hz background under 44100
            // Hz voice, step is 0.5, so output frame 3 reads position 1.5, halfway between
            // background frames 1 and 2.
            double step = (double) bf[0] / rate;
            short[] out = new short[voice.length];
            for (int f = 0; f < frames; f++) {
                double p = (f * step) % bFrames;
                int i = (int) p;
                // Wraps to frame 0 at the background's end, so the interpolation joins the loop's
                // end to its start. An empty background makes this int modulo throw, which ends in
                // onError.
                int j = (i + 1) % bFrames;
                float fr = (float) (p - i);
                for (int c = 0; c < ch; c++) {
                    // Index -1 makes sample average all background channels, and that one value
                    // feeds every output channel.
                    float a = sample(bg, bch, i, bch == ch ? c : -1);
                    float b = sample(bg, bch, j, bch == ch ? c : -1);
                    float v = voice[f * ch + c] * voiceVol + (a + (b - a) * fr) * bgVol;
                    // Clamped to the 16-bit range before narrowing, so loud sums saturate instead
                    // of wrapping to the opposite sign.
                    out[f * ch + c] = (short) Math.max(-32768, Math.min(32767, Math.round(v)));
                }
            }
            // The little-endian short view writes straight into the backing array that is written
            // out below.
            ByteBuffer data = ByteBuffer.allocate(out.length * 2).order(ByteOrder.LITTLE_ENDIAN);
            data.asShortBuffer().put(out);
            try (OutputStream os = new BufferedOutputStream(new FileOutputStream(outPath))) {
                os.write(wavHeader(rate, ch, out.length * 2));
                os.write(data.array());
            }
            callback.onFinish(outPath);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e.getMessage());
        }
    }

    // 声道数不同时取各声道平均
    private static float sample(short[] pcm, int ch, int frame, int c) {
        if (c >= 0) {
            return pcm[frame * ch + c];
        }
        float sum = 0;
        for (int k = 0; k < ch; k++) {
            sum += pcm[frame * ch + k];
        }
        return sum / ch;
    }

    /**
     * 读WAV头：info 返回 {采样率, 声道数, 数据起点, 数据字节数}，不是16位PCM WAV时抛异常
     */
    static void readInfo(RandomAccessFile f, int[] info) throws IOException {
        byte[] h = new byte[16];
        // The 12-byte RIFF header: bytes 0-3 must read RIFF and bytes 8-11 WAVE; the size between
        // them is not checked.
        f.readFully(h, 0, 12);
        if (!"RIFFWAVE".equals(new String(h, 0, 4, "US-ASCII") + new String(h, 8, 4, "US-ASCII"))) {
            throw new IOException("not a WAV file");
        }
        int bits = 0;
        while (true) {
            // Each chunk starts with a 4-byte ASCII id and a little-endian length, masked below to
            // unsigned. Reaching end of file before a data chunk makes readFully throw
            // EOFException.
            f.readFully(h, 0, 8);
            String name = new String(h, 0, 4, "US-ASCII");
            long size = ByteBuffer.wrap(h, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xffffffffL;
            // Chunks are padded to even length, so a chunk of size 17 is skipped as 18 bytes.
            long next = f.getFilePointer() + size + (size & 1);
            if (name.equals("fmt ")) {
                // Only the first 16 bytes of fmt are read: channels at offset 2, sample rate at 4,
                // bits per sample at 14. The seek to next skips any extension.
                f.readFully(h, 0, 16);
                ByteBuffer b = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
                info[1] = b.getShort(2);
                info[0] = b.getInt(4);
                bits = b.getShort(14);
            } else if (name.equals("data")) {
                // A data chunk seen before fmt leaves bits at 0 and is rejected too.
                if (bits != 16 || info[1] < 1) {
                    throw new IOException("not 16-bit PCM");
                }
                info[2] = (int) f.getFilePointer();
                // Capped at what the file really holds and rounded down to whole frames: stereo
                // with 1003 bytes gives 1003/4*4 = 1000.
                info[3] = (int) Math.min(size, f.length() - info[2]) / (2 * info[1]) * (2 * info[1]);
                return;
            }
            f.seek(next);
        }
    }

    static short[] readWav(String path, int[] info) throws IOException {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            readInfo(f, info);
            // The file pointer is still at info[2], where readInfo stopped, so this reads exactly
            // the sample data.
            byte[] data = new byte[info[3]];
            f.readFully(data);
            short[] pcm = new short[data.length / 2];
            ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
            return pcm;
        }
    }

    /**
     * RIFF size is 36 plus the data length; the fmt chunk is 16 bytes with format 1, byte rate
     * rate*ch*2 and block align ch*2.
     */
    private static byte[] wavHeader(int rate, int ch, int dataLen) {
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + dataLen).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) ch).putInt(rate)
                .putInt(rate * ch * 2).putShort((short) (ch * 2)).putShort((short) 16);
        b.put("data".getBytes()).putInt(dataLen);
        return b.array();
    }
}
