// Stand-in for SoundTouch for Android (com.smp.soundtouchandroid, not served): the work is done in plain Java.
package com.smp.soundtouchandroid;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * 播放和写文件共用的部分：读16位PCM WAV，变速(WSOLA)再重采样变调，两者互不影响。
 * 先把时长拉伸 tempo/pitch 倍的倒数，再按 pitch 比例重采样：音高乘 2^(semi/12)，时长除以 1+tempo/100。
 */
abstract class SoundTouchStream implements Runnable {

    final int id;
    final int rate;
    final int channels;
    private final short[] pcm;
    private volatile float tempo;
    private volatile float pitchSemi;
    private boolean started;
    volatile boolean stopped;
    volatile OnProgressChangedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    SoundTouchStream(int id, String fileName, float tempo, float pitchSemi) throws IOException {
        this.id = id;
        this.tempo = tempo;
        this.pitchSemi = pitchSemi;
        int[] fmt = new int[2];
        pcm = readWav(fileName, fmt);
        rate = fmt[0];
        channels = fmt[1];
    }

    // 读16位PCM WAV（单声道或立体声），fmt 返回采样率和声道数
    static short[] readWav(String fileName, int[] fmt) throws IOException {
        // Only 16-bit PCM WAV, mono or stereo, can be read here, so any other file fails with an
        // IOException. The SoundTouch Android library also decodes compressed input such as MP3.
        try (RandomAccessFile f = new RandomAccessFile(fileName, "r")) {
            byte[] h = new byte[12];
            f.readFully(h);
            if (!"RIFFWAVE".equals(new String(h, 0, 4, "US-ASCII") + new String(h, 8, 4, "US-ASCII"))) {
                throw new IOException("not a WAV file: " + fileName);
            }
            int bits = 0;
            while (true) {
                f.readFully(h, 0, 8);
                String name = new String(h, 0, 4, "US-ASCII");
                long size = ByteBuffer.wrap(h, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xffffffffL;
                long next = f.getFilePointer() + size + (size & 1);
                if (name.equals("fmt ")) {
                    byte[] b = new byte[16];
                    f.readFully(b);
                    ByteBuffer bb = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
                    fmt[1] = bb.getShort(2);
                    fmt[0] = bb.getInt(4);
                    bits = bb.getShort(14);
                } else if (name.equals("data")) {
                    int ch = fmt[1];
                    if (bits != 16 || ch < 1 || ch > 2) {
                        throw new IOException("only 16-bit PCM mono/stereo WAV is supported");
                    }
                    byte[] data = new byte[(int) Math.min(size, f.length() - f.getFilePointer()) & ~(2 * ch - 1)];
                    f.readFully(data);
                    short[] pcm = new short[data.length / 2];
                    ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
                    return pcm;
                }
                f.seek(next);
            }
        }
    }

    // 半音，正数升调
    public void setPitchSemi(float pitchSemi) {
        this.pitchSemi = pitchSemi;
    }

    // 百分比，-50 为慢一半，100 为快一倍
    public void setTempoChange(float percent) {
        this.tempo = 1 + percent / 100f;
    }

    public synchronized void start() {
        started = true;
        notifyAll();
    }

    public synchronized void stop() {
        stopped = true;
        notifyAll();
    }

    abstract void begin() throws Exception;

    abstract void write(byte[] b, int len) throws Exception;

    abstract void finish() throws Exception;

    void failed() {
    }

    abstract void close();

    interface Call {
        void on(OnProgressChangedListener l);
    }

    // 回调都放到主线程，调用时才取监听（监听可能在start之后才设置）
    void post(Call call) {
        handler.post(() -> {
            OnProgressChangedListener l = listener;
            if (l != null) {
                call.on(l);
            }
        });
    }

    @Override
    public void run() {
        try {
            synchronized (this) {
                while (!started && !stopped) {
                    wait();
                }
            }
            if (!stopped) {
                begin();
                process();
            }
            if (stopped) {
                failed();
            } else {
                finish();
            }
        } catch (Exception e) {
            post(l -> l.onExceptionThrown(String.valueOf(e.getMessage())));
            failed();
        } finally {
            close();
        }
    }

    private void process() throws Exception {
        int ch = channels;
        int len = pcm.length / ch;
        int n = Math.max(64, rate / 25) & ~1;   // 40ms 一帧，半帧重叠
        int hs = n / 2;
        int seek = Math.max(1, rate / 100);      // 相似度搜索范围 ±10ms
        float[] win = new float[n];
        for (int i = 0; i < n; i++) {
            win[i] = (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * i / n));
        }
        float[][] ola = new float[ch][n];
        float[][] st = new float[ch][n * 2];     // 拉伸后待重采样的样本
        int stLen = 0;
        double rp = 0;
        byte[] out = new byte[0];
        double pos = 0;
        int prev = -1;
        int percent = -1;
        boolean last = false;
        while (!stopped) {
            double ratio = Math.pow(2, pitchSemi / 12.0);
            if (!last) {
                int s = (int) pos;
                if (prev >= 0) {
                    s = bestOffset(s, prev + hs, hs, seek, len);
                }
                for (int c = 0; c < ch; c++) {
                    for (int i = 0; i < n; i++) {
                        int k = s + i;
                        ola[c][i] += k < len ? pcm[k * ch + c] * win[i] : 0;
                    }
                }
                prev = s;
                pos += hs * tempo / ratio;
            }
            // 前半帧已完成，移入待重采样缓冲
            for (int c = 0; c < ch; c++) {
                System.arraycopy(ola[c], 0, st[c], stLen, hs);
                System.arraycopy(ola[c], hs, ola[c], 0, n - hs);
                Arrays.fill(ola[c], n - hs, n, 0);
            }
            stLen += hs;
            // 线性插值重采样，变调
            int count = (int) ((stLen - 1 - rp) / ratio) + 1;
            if (out.length < count * ch * 2) {
                out = new byte[count * ch * 2];
            }
            int o = 0;
            while (rp + 1 < stLen) {
                int i = (int) rp;
                float fr = (float) (rp - i);
                for (int c = 0; c < ch; c++) {
                    float v = st[c][i] + (st[c][i + 1] - st[c][i]) * fr;
                    int sv = Math.max(-32768, Math.min(32767, Math.round(v)));
                    out[o++] = (byte) sv;
                    out[o++] = (byte) (sv >> 8);
                }
                rp += ratio;
            }
            int drop = Math.min((int) rp, stLen);
            for (int c = 0; c < ch; c++) {
                System.arraycopy(st[c], drop, st[c], 0, stLen - drop);
            }
            stLen -= drop;
            rp -= drop;
            if (o > 0) {
                write(out, o);
            }
            int p = (int) (Math.min(pos, len) * 100 / Math.max(len, 1));
            if (p != percent) {
                percent = p;
                long ms = (long) (Math.min(pos, len) * 1000 / rate);
                post(l -> l.onProgressChanged(id, p / 100.0, ms));
            }
            if (last) {
                break;
            }
            last = pos >= len;
        }
    }

    // 在 s±seek 内找与上一帧自然延续(from)最像的起点，只比较第一声道
    private int bestOffset(int s, int from, int l, int seek, int len) {
        int ch = channels;
        int lo = Math.max(0, s - seek);
        int hi = Math.min(len - l, s + seek);
        if (hi < lo || from + l > len) {
            return s;
        }
        int best = s;
        double max = -Double.MAX_VALUE;
        for (int c = lo; c <= hi; c++) {
            double xy = 0, yy = 1;
            for (int i = 0; i < l; i += 2) {
                float y = pcm[(c + i) * ch];
                xy += y * pcm[(from + i) * ch];
                yy += y * y;
            }
            double score = xy / Math.sqrt(yy);
            if (score > max) {
                max = score;
                best = c;
            }
        }
        return best;
    }

    static byte[] wavHeader(int rate, int ch, int dataLen) {
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + dataLen).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) ch).putInt(rate)
                .putInt(rate * ch * 2).putShort((short) (ch * 2)).putShort((short) 16);
        b.put("data".getBytes()).putInt(dataLen);
        return b.array();
    }
}
