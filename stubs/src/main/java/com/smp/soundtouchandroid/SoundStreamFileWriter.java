// Stand-in for SoundTouch for Android (com.smp.soundtouchandroid, not served): the work is done in plain Java.
package com.smp.soundtouchandroid;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 变调变速后写成WAV文件
 */
public class SoundStreamFileWriter extends SoundTouchStream {

    public interface FileWritingListener extends OnProgressChangedListener {
        void onFinishedWriting(boolean success);
    }

    private final String fileNameOut;
    private RandomAccessFile out;
    private int size;

    public SoundStreamFileWriter(int id, String fileNameIn, String fileNameOut, float tempo, float pitchSemi) throws IOException {
        super(id, fileNameIn, tempo, pitchSemi);
        this.fileNameOut = fileNameOut;
    }

    public void setFileWritingListener(FileWritingListener listener) {
        this.listener = listener;
    }

    @Override
    void begin() throws IOException {
        out = new RandomAccessFile(fileNameOut, "rw");
        out.setLength(0);
        out.write(wavHeader(rate, channels, 0));
    }

    @Override
    void write(byte[] b, int len) throws IOException {
        out.write(b, 0, len);
        size += len;
    }

    @Override
    void finish() throws IOException {
        // 补上头里的长度
        out.seek(0);
        out.write(wavHeader(rate, channels, size));
        close();
        post(l -> l.onTrackEnd(id));
        post(l -> ((FileWritingListener) l).onFinishedWriting(true));
    }

    @Override
    void failed() {
        post(l -> ((FileWritingListener) l).onFinishedWriting(false));
    }

    @Override
    void close() {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException ignored) {
        }
        out = null;
    }
}
