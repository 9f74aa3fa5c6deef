/*
 * Records through AudioDialog from the home screen's record button, with ShadowAudioRecord feeding
 * the microphone. It then checks the WAV that is written and the ChangerActivity it opens.
 * microphone() must be called before openRecorder(), which grants the permissions, builds
 * HomeActivity, opens the dialog and taps record. openedPath() waits for the ChangerActivity start
 * and returns its path extra. The tests cover the permission request when nothing is granted, a
 * one-shot recording stopped by a second tap, an endless source cut at 60 s, and back press
 * discarding the file.
 */
package com.brataren.moyinbianshengqi.widget;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.brataren.moyinbianshengqi.AudioFiles;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.TestSupport;
import com.brataren.moyinbianshengqi.ui.home.ChangerActivity;
import com.brataren.moyinbianshengqi.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording from the changer tab; the 60 s limit and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class AudioDialogTest {

    /**
     * Set by openRecorder, then read by openedPath and by the cancel test.
     */
    private HomeActivity home;
    /**
     * Bytes handed out so far. It is volatile because the test thread polls it while the source
     * may be read on another thread.
     */
    private volatile int fed;

    /** The microphone gives these samples once (then nothing more), or over and over. */
    private void microphone(byte[] samples, boolean endless) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
                // A one-shot source returns at most what remains and then 0. An endless one fills
                // every request and wraps over samples with the modulo. For example, with 1000
                // bytes, fed at 900 and size 256, it returns 100.
                int n = endless ? size : Math.min(size, samples.length - fed);
                for (int i = 0; i < n; i++) {
                    b[off + i] = samples[(fed + i) % samples.length];
                }
                fed += n;
                return n;
            }
        });
    }

    private Dialog openRecorder() {
        // All three permissions are granted first, so the tap opens the dialog instead of asking
        // for them as in the first test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.sound_luru).performClick();
        // The latest dialog must be the AudioDialog. Tapping its record button starts the
        // recording.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AudioDialog);
        dialog.findViewById(R.id.audio_record).performClick();
        return dialog;
    }

    private String openedPath() {
        // peek does not consume the intent, so the following getNextStartedActivity still returns
        // it.
        TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ChangerActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("path");
    }

    @Test
    public void asksForPermissionThenRecordsAWavAndOpensTheChangerWithIt() throws Exception {
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        h.findViewById(R.id.sound_luru).performClick();
        // Without granted permissions, the tap only requests RECORD_AUDIO and opens no
        // AudioDialog. Clearing the started activities keeps starts from this run out of
        // openedPath's reads.
        TestSupport.waitFor(() -> shadowOf(h).getLastRequestedPermission() != null);
        assertTrue(Arrays.asList(shadowOf(h).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECORD_AUDIO));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AudioDialog);
        shadowOf(h).clearNextStartedActivities();

        byte[] voice = AudioFiles.bytes(AudioFiles.tone(440, 44100, 1));
        microphone(voice, false);
        Dialog dialog = openRecorder();
        // Waits until the whole one-shot source has been read before the second tap stops the
        // recording, so the file should hold exactly those bytes.
        TestSupport.waitFor(() -> fed == voice.length);
        dialog.findViewById(R.id.audio_record).performClick();
        File wav = new File(openedPath());

        byte[] b = Files.readAllBytes(wav.toPath());
        // Offsets in the 44-byte canonical WAV header: 24 is the sample rate, 40 is the data size,
        // and samples start at 44.
        ByteBuffer h2 = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(44100, h2.getInt(24));
        assertEquals(voice.length, h2.getInt(40));
        assertArrayEquals(voice, Arrays.copyOfRange(b, 44, b.length));
        assertFalse(dialog.isShowing());
        ChangerActivity changer = Robolectric.buildActivity(ChangerActivity.class,
                new Intent().putExtra("path", wav.getPath())).setup().get();
        // The changer reads the duration back from the file and shows it as mm:ss.
        assertEquals("00:01", ((TextView) changer.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void recordingStopsByItselfAtSixtySeconds() throws Exception {
        microphone(AudioFiles.bytes(AudioFiles.tone(440, 44100, 1)), true);
        Dialog dialog = openRecorder();
        File wav = new File(openedPath());
        // 60 s at 44100 samples per second and 2 bytes per sample is 5,292,000 bytes, plus the
        // 44-byte header. The endless source must therefore be cut at exactly sixty seconds.
        assertEquals(44 + 44100 * 2 * 60, wav.length());
        assertEquals("01:00", ((TextView) dialog.findViewById(R.id.audio_time)).getText().toString());
        ChangerActivity changer = Robolectric.buildActivity(ChangerActivity.class,
                new Intent().putExtra("path", wav.getPath())).setup().get();
        assertEquals("01:00", ((TextView) changer.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void backCancelsTheRecordingAndDropsTheFile() throws Exception {
        // A short clip of 4410 zero bytes, and back is pressed only after all of it has been read.
        microphone(new byte[4410], false);
        Dialog dialog = openRecorder();
        TestSupport.waitFor(() -> fed == 4410);
        dialog.onBackPressed();
        // Recordings go to "Record" under the external cache dir. After the cancel the folder must
        // become empty, and no ChangerActivity start is recorded.
        File dir = new File(home.getExternalCacheDir(), "Record");
        TestSupport.waitFor(() -> dir.list().length == 0);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
