/*
 * Plays one audio url in the background after a chosen delay, then stops itself when playback
 * ends. Each start command resets the single shared MediaPlayer, prepares the new url
 * asynchronously and replaces any pending countdown. Playback starts when the later of preparation
 * and the countdown finishes, and the prepared flag records whether preparation has finished.
 */
package com.brataren.moyinbianshengqi.share;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.IBinder;

import java.io.IOException;

public class ShareService extends Service {

    private MediaPlayer player;
    /**
     * Delay in milliseconds. timeDown reads it when it builds the timer, so it must be set before
     * that call.
     */
    private int delayMs;
    private CountDownTimer downTimer;
    /**
     * Set only by the prepared listener in the delayed path. It is reset on each command so that a
     * value left over from earlier audio cannot start the new audio early.
     */
    private boolean prepared;

    @Override
    public void onCreate() {
        super.onCreate();
        if (player == null) {
            player = new MediaPlayer();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (player == null) {
            player = new MediaPlayer();
        }
        String url = intent.getStringExtra("url");
        // The extra is in seconds and defaults to 3 when absent, giving 3000 ms. Example: delay 5
        // gives 5000.
        delayMs = intent.getIntExtra("delay", 3) * 1000;
        try {
            player.reset();
            prepared = false;
            player.setLooping(false);
            player.setDataSource(url);
            player.prepareAsync();
            // A countdown still pending from an earlier command must not start the new audio.
            if (downTimer != null) {
                downTimer.cancel();
            }
            downTimer = timeDown();
            // With no delay, playback starts once preparation finishes. Otherwise the countdown
            // starts now and calls start() when it ends, or once preparation finishes if that
            // comes later.
            if (delayMs == 0) {
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        player.start();
                    }
                });
            } else {
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        prepared = true;
                    }
                });
                downTimer.start();
            }
            // On completion the player is reset and the service stops itself; onDestroy then
            // releases the player.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    player.reset();
                    stopSelf();
                }
            });
            // Returning false makes MediaPlayer call the completion listener after an error, so a
            // playback error also resets the player and stops the service.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    return false;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            stopSelf();
        }
        // Not sticky: after the system kills the service it is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending countdown is cancelled before the player is released, so onFinish cannot
        // call start on a released player.
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
        if (player != null) {
            player.release();
        }
    }

    private CountDownTimer timeDown() {
        // Runs for delayMs with 1 s ticks. Only onFinish does any work.
        return new CountDownTimer(delayMs, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // If preparation has already finished, play now. Otherwise replace the prepared
                // listener so that playback starts as soon as preparation completes.
                if (prepared) {
                    player.start();
                } else {
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            player.start();
                        }
                    });
                }
            }
        };
    }
}
