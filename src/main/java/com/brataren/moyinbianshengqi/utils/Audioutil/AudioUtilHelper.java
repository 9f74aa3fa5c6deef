/*
 * Measures audio length in milliseconds and forwards mixing to MixAudioUtil. Duration reuses the
 * mixer's WAV header parser, and any exception from it sends the path on to MediaPlayer instead.
 */
package com.brataren.moyinbianshengqi.utils.Audioutil;

import android.media.MediaPlayer;

import java.io.RandomAccessFile;

/**
 * 说明：音频工具，时长和混音
 */
public class AudioUtilHelper {

    /**
     * 音频时长（毫秒）：WAV直接按文件头算，其它格式（或网络地址）交给MediaPlayer，取不到为0
     */
    public static long getAudioDuration(String path) {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            int[] info = new int[4];
            MixAudioUtil.readInfo(f, info);
            // Data bytes over bytes per second: 88200 bytes of 44100 Hz mono give 88200*1000/88200
            // = 1000 ms. A zero sample rate throws here and also falls through to MediaPlayer.
            return info[3] * 1000L / (info[0] * info[1] * 2L);
        } catch (Exception ignored) {
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            return player.getDuration();
        } catch (Exception e) {
            return 0;
        } finally {
            player.release();
        }
    }

    /**
     * 背景音(bgVol)和人声(voiceVol)混成 outPath，音量 0..1；在当前线程完成后回调
     */
    public static void mixAudio(String bgPath, String voicePath, String outPath, float bgVol, float voiceVol,
                                MixAudioUtil.MixAudioCallback callback) {
        MixAudioUtil.mix(bgPath, voicePath, outPath, bgVol, voiceVol, callback);
    }
}
