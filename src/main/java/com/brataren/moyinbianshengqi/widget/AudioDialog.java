/*
 * Shows a dialog that records 16-bit mono microphone audio at 44100 Hz into a WAV file under the
 * external cache. The first tap calls startRecord, which starts a thread running record. A second
 * tap or a back-key cancel clears isRecording and so ends that thread's loop. The thread then
 * writes the WAV header and posts to the main thread, which either deletes the file after a cancel
 * or dismisses the dialog and opens ChangerActivity with the path.
 */
package com.brataren.moyinbianshengqi.widget;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.ui.home.ChangerActivity;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录音弹窗：点一下开始录音，再点一下结束(最长 60 秒)，录成 wav 后打开变声页
 */
public class AudioDialog extends Dialog {

    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    //单声道 16 位，每秒字节数
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;
    private static final int MAX_SECONDS = 60;

    private final Context context;
    /**
     * Carries timer updates and the finishing step from the recording thread to the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView tvTime;
    private final TextView tvTip;
    private final ImageView ivRecord;
    /**
     * volatile because the main-thread listeners write these flags while the recording thread
     * reads them.
     */
    private volatile boolean isRecording;
    private volatile boolean isCancel;
    private boolean isStarted;
    private File file;

    public AudioDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_audio);
        setCanceledOnTouchOutside(false);
        tvTime = findViewById(R.id.audio_time);
        tvTip = findViewById(R.id.audio_tip);
        ivRecord = findViewById(R.id.audio_record);
        ivRecord.setOnClickListener(v -> {
            if (!isStarted) {
                isStarted = true;
                tvTip.setText("录音中，点击结束");
                startRecord();
            } else {
                //结束，录音线程收尾后打开变声页
                ivRecord.setEnabled(false);
                isRecording = false;
            }
        });
        //返回键取消：停止录音，不打开变声页
        setOnCancelListener(dialog -> {
            isCancel = true;
            isRecording = false;
        });
    }

    private void startRecord() {
        File dir = new File(context.getExternalCacheDir(), "Record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Named by the current time in milliseconds, so each recording gets its own file.
        file = new File(dir, System.currentTimeMillis() + ".wav");
        isRecording = true;
        new Thread(this::record).start();
    }

    //录音线程：pcm 写进 wav，满 60 秒自动结束
    private void record() {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
        byte[] buffer = new byte[bufferSize];
        long total = 0;
        // 88200 bytes per second times 60 gives a cap of 5,292,000 data bytes.
        long maxBytes = (long) BYTES_PER_SECOND * MAX_SECONDS;
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(0);
            //先占 44 字节的头，录完再写
            out.write(new byte[44]);
            audioRecord.startRecording();
            int lastSecond = 0;
            while (isRecording && total < maxBytes) {
                // Each read asks for no more than the bytes left, so total stops exactly at the
                // cap.
                int len = audioRecord.read(buffer, 0, (int) Math.min(buffer.length, maxBytes - total));
                if (len > 0) {
                    out.write(buffer, 0, len);
                    total += len;
                    // A total of 176400 gives second 2, shown as 00:02; text is posted only when
                    // the whole second changes.
                    int second = (int) (total / BYTES_PER_SECOND);
                    if (second != lastSecond) {
                        lastSecond = second;
                        handler.post(() -> tvTime.setText(formatTime(second)));
                    }
                }
            }
            audioRecord.stop();
            // Goes back to overwrite the 44 placeholder bytes with a header holding the final data
            // length.
            out.seek(0);
            out.write(wavHeader(total));
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("AudioDialog", "record: 录音写入失败 " + e.getMessage());
        } finally {
            audioRecord.release();
        }
        isRecording = false;
        handler.post(() -> {
            // Checked only after the file is complete, so a cancel during recording still deletes
            // it.
            if (isCancel) {
                file.delete();
                return;
            }
            dismiss();
            ChangerActivity.launch(context, file.getAbsolutePath());
        });
    }

    private String formatTime(int second) {
        // 5 gives 00:05, 12 gives 00:12 and 60 gives 01:00; the byte cap keeps second at 60 or
        // less.
        return second == 60 ? "01:00" : (second > 9 ? "00:" + second : "00:0" + second);
    }

    //44 字节 wav 头：pcm，单声道，44100Hz，16 位
    private byte[] wavHeader(long dataLen) {
        // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the data.
        long riffLen = dataLen + 36;
        byte[] h = new byte[44];
        writeString(h, 0, "RIFF");
        writeInt(h, 4, riffLen);
        writeString(h, 8, "WAVE");
        writeString(h, 12, "fmt ");
        writeInt(h, 16, 16);
        writeShort(h, 20, 1);
        writeShort(h, 22, 1);
        writeInt(h, 24, SAMPLE_RATE);
        writeInt(h, 28, BYTES_PER_SECOND);
        writeShort(h, 32, 2);
        writeShort(h, 34, 16);
        writeString(h, 36, "data");
        writeInt(h, 40, dataLen);
        return h;
    }

    private void writeString(byte[] h, int pos, String s) {
        for (int i = 0; i < 4; i++) {
            h[pos + i] = (byte) s.charAt(i);
        }
    }

    //小端
    private void writeInt(byte[] h, int pos, long v) {
        // Least significant byte first: 88236 (0x158AC) is written as AC 58 01 00.
        h[pos] = (byte) (v & 0xff);
        h[pos + 1] = (byte) ((v >> 8) & 0xff);
        h[pos + 2] = (byte) ((v >> 16) & 0xff);
        h[pos + 3] = (byte) ((v >> 24) & 0xff);
    }

    private void writeShort(byte[] h, int pos, int v) {
        h[pos] = (byte) (v & 0xff);
        h[pos + 1] = (byte) ((v >> 8) & 0xff);
    }
}
