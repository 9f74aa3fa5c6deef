package com.brataren.moyinbianshengqi;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

/** For the audio tests: tones, 16-bit PCM WAV files with a 44-byte header, and measures of a sound. */
public final class AudioFiles {

    private AudioFiles() {
    }

    /** A sine of the given frequency, amplitude 8000, mono. */
    public static short[] tone(double hz, int rate, double seconds) {
        short[] s = new short[(int) (rate * seconds)];
        for (int i = 0; i < s.length; i++) {
            s[i] = (short) Math.round(8000 * Math.sin(2 * Math.PI * hz * i / rate));
        }
        return s;
    }

    public static byte[] bytes(short[] pcm) {
        ByteBuffer b = ByteBuffer.allocate(pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.asShortBuffer().put(pcm);
        return b.array();
    }

    public static short[] shorts(byte[] b, int from) {
        short[] s = new short[(b.length - from) / 2];
        ByteBuffer.wrap(b, from, s.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s);
        return s;
    }

    public static File write(File f, int rate, int channels, short[] pcm) throws IOException {
        f.getParentFile().mkdirs();
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes()).putInt(36 + pcm.length * 2).put("WAVE".getBytes()).put("fmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) channels).putInt(rate)
                .putInt(rate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                .put("data".getBytes()).putInt(pcm.length * 2);
        byte[] out = Arrays.copyOf(h.array(), 44 + pcm.length * 2);
        System.arraycopy(bytes(pcm), 0, out, 44, pcm.length * 2);
        Files.write(f.toPath(), out);
        return f;
    }

    /** The samples of a WAV the app wrote (44-byte header, "data" at 36, size as written in it). */
    public static short[] read(File f) throws IOException {
        byte[] b = Files.readAllBytes(f.toPath());
        ByteBuffer h = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        if (!new String(b, 36, 4).equals("data") || h.getInt(40) != b.length - 44) {
            throw new IOException("bad header: " + f);
        }
        return shorts(b, 44);
    }

    /** Frequency from the zero crossings of the middle half of a (mono) sound, away from its fading ends. */
    public static double hz(short[] s, int rate) {
        int crossings = 0;
        for (int i = s.length / 4 + 1; i < s.length * 3 / 4; i++) {
            if ((s[i - 1] < 0) != (s[i] < 0)) {
                crossings++;
            }
        }
        return crossings / 2.0 * rate / (s.length * 3 / 4 - s.length / 4);
    }

    /** How much of source is in mix: the projection of mix on source (sources of other pitches are near orthogonal). */
    public static double gain(short[] mix, short[] source) {
        double xy = 0, yy = 0;
        for (int i = 0; i < Math.min(mix.length, source.length); i++) {
            xy += (double) mix[i] * source[i];
            yy += (double) source[i] * source[i];
        }
        return xy / yy;
    }
}
