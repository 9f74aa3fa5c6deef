// Stand-in for SoundTouch for Android (com.smp.soundtouchandroid, not served): the work is done in plain Java.
package com.smp.soundtouchandroid;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.IOException;

/**
 * 边处理边播放：变调变速后的PCM写进AudioTrack
 */
public class SoundStreamAudioPlayer extends SoundTouchStream {

    private AudioTrack track;
    private long frames;

    public SoundStreamAudioPlayer(int id, String fileName, float tempo, float pitchSemi) throws IOException {
        super(id, fileName, tempo, pitchSemi);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    void begin() {
        int conf = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int size = Math.max(AudioTrack.getMinBufferSize(rate, conf, AudioFormat.ENCODING_PCM_16BIT), 4096);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, conf, AudioFormat.ENCODING_PCM_16BIT,
                size, AudioTrack.MODE_STREAM);
        track.play();
    }

    @Override
    void write(byte[] b, int len) {
        track.write(b, 0, len);
        frames += len / (2 * channels);
    }

    @Override
    void finish() throws InterruptedException {
        // 等缓冲里的声音播完（最多多等一秒）
        long end = System.currentTimeMillis() + frames * 1000 / rate + 1000;
        while (!stopped && track.getPlaybackHeadPosition() < frames && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        if (!stopped) {
            post(l -> l.onTrackEnd(id));
        }
    }

    @Override
    void close() {
        if (track != null) {
            if (stopped) {
                // 手动停止时丢掉缓冲，马上静音
                track.pause();
                track.flush();
            }
            track.stop();
            track.release();
            track = null;
        }
    }
}
