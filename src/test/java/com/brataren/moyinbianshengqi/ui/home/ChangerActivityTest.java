/*
 * Opens ChangerActivity on a generated one-second 440 Hz mono recording and checks what it really
 * plays. A static ShadowAudioTrack listener copies the bytes written to each AudioTrack into one
 * buffer per track, in the order the tracks start, so lastPlayed is always the latest rendering.
 * Tests tap effect cells or drag bars, wait until the play icon is selected again, then measure
 * pitch, length and gain with AudioFiles. The saving tests read MakeDao rows and the files
 * rendered under the external cache's Audio folder, named with the activity's mill prefix.
 * tearDown unregisters the listener so it does not carry over into other tests.
 */
package com.brataren.moyinbianshengqi.ui.home;

import android.content.Intent;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brataren.moyinbianshengqi.AudioFiles;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.TestSupport;
import com.brataren.moyinbianshengqi.bean.collect.MakeBean;
import com.brataren.moyinbianshengqi.db.MakeDao;
import com.brataren.moyinbianshengqi.ui.collect.MakeHistoryActivity;
import com.brataren.moyinbianshengqi.ui.user.FragmentActivity;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Effects and bars, the background mix and saving; the branches of the bars and of saving. */
@RunWith(RobolectricTestRunner.class)
public class ChangerActivityTest {

    /**
     * The rate of the generated tone. It also turns sample counts into seconds, for example 44100
     * samples is 1 s.
     */
    private static final int RATE = 44100;
    private ChangerActivity a;
    private File audioDir;

    // What each AudioTrack was given to play, in the order the tracks started
    private final List<ByteArrayOutputStream> played = new ArrayList<>();
    /**
     * Keyed by track identity, so each AudioTrack gets its own buffer whatever its equals does.
     */
    private final Map<AudioTrack, ByteArrayOutputStream> tracks = new IdentityHashMap<>();
    private final ShadowAudioTrack.OnAudioDataWrittenListener ear = (track, data, format) -> {
        // Audio can be written from the playing thread, so the maps are touched only under
        // played's lock, the same lock that playedCount and lastPlayed take.
        synchronized (played) {
            ByteArrayOutputStream out = tracks.get(track);
            if (out == null) {
                out = new ByteArrayOutputStream();
                tracks.put(track, out);
                played.add(out);
            }
            out.write(data, 0, data.length);
        }
    };

    @Before
    public void setUp() throws Exception {
        ShadowAudioTrack.addAudioDataListener(ear);
        // Writes one second of a 440 Hz tone at 44100 Hz, mono.
        // saveWithoutChangesKeepsTheRecording expects this Record/1.wav path back unchanged.
        File voice = AudioFiles.write(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "Record/1.wav"),
                RATE, 1, AudioFiles.tone(440, RATE, 1));
        a = Robolectric.buildActivity(ChangerActivity.class, new Intent().putExtra("path", voice.getPath())).setup().get();
        audioDir = new File(a.getExternalCacheDir(), "Audio");
        // The screen plays the recording when it opens. Waiting here means each test starts with
        // that playback done.
        waitPlayedToEnd();
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(ear);
    }

    private int playedCount() {
        synchronized (played) {
            return played.size();
        }
    }

    private short[] lastPlayed() {
        synchronized (played) {
            // Decodes the latest track's bytes from offset 0 into 16-bit samples.
            return AudioFiles.shorts(played.get(played.size() - 1).toByteArray(), 0);
        }
    }

    private void waitPlayedToEnd() {
        TestSupport.waitFor(() -> a.findViewById(R.id.sound_play).isSelected());
    }

    /** The changed sound ends in a fade of some 20-40 ms. */
    private static void assertSeconds(double seconds, short[] sound) {
        // The 0.05 s tolerance covers the fade. For example 1/1.01 s is about 0.990 s, or some
        // 43,663 samples.
        assertEquals(seconds, sound.length / (double) RATE, 0.05);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the cell of that name, on the grid's first page or else on its last. */
    private void pick(String name) {
        // The first child of pageView is the frame that holds the grid's RecyclerView.
        ViewGroup frame = (ViewGroup) ((ViewGroup) a.findViewById(R.id.pageView)).getChildAt(0);
        RecyclerView cells = (RecyclerView) frame.getChildAt(0);
        for (int page = 0; page < 2; page++) {
            // Only children attached after each scroll are searched, so the name must sit on the
            // first page or the last.
            cells.scrollToPosition(page == 0 ? 0 : cells.getAdapter().getItemCount() - 1);
            TestSupport.waitFor(() -> cells.getChildCount() > 0);
            for (int i = 0; i < cells.getChildCount(); i++) {
                View cell = cells.getChildAt(i);
                if (name.equals(((TextView) cell.findViewById(R.id.textView)).getText().toString())) {
                    cell.findViewById(R.id.relativeLayout).performClick();
                    return;
                }
            }
        }
        fail("no cell " + name);
    }

    private void drag(int barId, float fraction) {
        View bar = a.findViewById(barId);
        // Fraction 0 touches the left edge and 1 the right edge; y = 1 keeps the touch inside the
        // bar.
        float x = bar.getWidth() * fraction;
        // A down and an up at the same point with no move in between, so the bar jumps to x.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
    }

    /** Runs the action (a pick or a bar) and waits until the new mix has been played. */
    private void remix(Runnable action) {
        // Counted first, so the wait needs a track started after the action, not the earlier one.
        int before = playedCount();
        action.run();
        TestSupport.waitFor(() -> playedCount() > before && a.findViewById(R.id.sound_play).isSelected());
    }

    /** This screen's file of that name: soundTouch.wav (the changed voice) or result.wav (the mix). */
    private File rendered(String name) {
        // Rendered files share the prefix a.mill, so each screen has its own names. The assert
        // names the file that is missing.
        File f = new File(audioDir, a.mill + name);
        assertTrue(name, f.exists());
        return f;
    }

    private void save() {
        a.findViewById(R.id.tv_sound_save).performClick();
        // Saving ends with an activity start made asynchronously, so the wait is on the queue
        // instead of right after the click.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MakeHistoryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void effectsAndBarsReallyChangeThePlayedVoice() {
        assertEquals("00:01", text(R.id.tv_time));
        assertEquals("0", text(R.id.tv_num1));
        assertEquals("0", text(R.id.tv_num2));
        // Before any change, the playback is the untouched tone: 1 s at 440 Hz.
        assertSeconds(1, lastPlayed());
        assertEquals(440, AudioFiles.hz(lastPlayed(), RATE), 440 * 0.03);

        pick("萝莉");
        // As a non-VIP this cell opens FragmentActivity instead of changing the voice; compare the
        // pick made after isVip is set below.
        assertEquals(FragmentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        pick("大叔");
        // This effect sets the first bar to 12 and plays an octave up, 880 Hz, with the length
        // 1/1.01 s.
        assertEquals("12", text(R.id.tv_num1));
        waitPlayedToEnd();
        assertEquals(880, AudioFiles.hz(lastPlayed(), RATE), 880 * 0.03);
        assertSeconds(1 / 1.01, lastPlayed());

        // The second bar at its right end reads 100 and halves the length, 1 s to 0.5 s, while the
        // pitch stays at 880 Hz.
        drag(R.id.progressbar_2, 1);
        assertEquals("100", text(R.id.tv_num2));
        waitPlayedToEnd();
        assertEquals(880, AudioFiles.hz(lastPlayed(), RATE), 880 * 0.03);
        assertSeconds(0.5, lastPlayed());

        SharedPreferencesUtil.putBoolean(a, "isVip", true);
        pick("慢吞吞");
        waitPlayedToEnd();
        // With the VIP flag set, picking a cell starts no activity, and the effect plays at 220
        // Hz.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(220, AudioFiles.hz(lastPlayed(), RATE), 220 * 0.03);

        // Picking this cell again gives back 440 Hz and 1 s.
        pick("原声");
        waitPlayedToEnd();
        assertEquals(440, AudioFiles.hz(lastPlayed(), RATE), 440 * 0.03);
        assertSeconds(1, lastPlayed());
    }

    @Test
    public void backgroundIsMixedWithTheVoiceAndTheVolumeBarsRemix() throws Exception {
        a.findViewById(R.id.rb_2).performClick();
        // The background tab relabels the two bars as voice volume and background volume.
        assertEquals("人声音量", text(R.id.tv_tx1));
        assertEquals("背景音量", text(R.id.tv_tx2));
        pick("风声");
        assertEquals(FragmentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A cell that opens FragmentActivity applies nothing, so the wait comes only after a cell
        // that does apply.
        remix(() -> pick("海边"));
        short[] voice = AudioFiles.read(rendered("soundTouch.wav"));
        short[] bg = AudioFiles.read(new File(audioDir, "bgm_01.mp3"));
        short[] mix = AudioFiles.read(rendered("result.wav"));
        // The mix has exactly as many samples as the changed voice.
        assertEquals(voice.length, mix.length);
        assertSeconds(mix.length / (double) RATE, lastPlayed());
        // A gain of about 1 means what was played is the result.wav mix.
        assertEquals(1, AudioFiles.gain(lastPlayed(), mix), 0.05);
        // Voice and background each enter the mix at half gain.
        assertEquals(0.5, AudioFiles.gain(mix, voice), 0.02);
        assertEquals(0.5, AudioFiles.gain(mix, bg), 0.02);

        // With the background bar at 0, the background gain falls to 0 while the voice stays at
        // 0.5.
        remix(() -> drag(R.id.progressbar_2, 0));
        mix = AudioFiles.read(rendered("result.wav"));
        assertEquals(0.5, AudioFiles.gain(mix, voice), 0.02);
        assertEquals(0, AudioFiles.gain(mix, bg), 0.02);

        // The voice bar at half halves the voice's part: 0.5 × 0.5 = 0.25.
        remix(() -> drag(R.id.progressbar_1, 0.5f));
        mix = AudioFiles.read(rendered("result.wav"));
        assertEquals(0.25, AudioFiles.gain(mix, voice), 0.02);
    }

    @Test
    public void saveStoresTheChangedVoiceOnceAndOpensTheMadeList() throws Exception {
        pick("大叔");
        waitPlayedToEnd();
        save();
        // One row with the effect's name and the recording's length.
        List<MakeBean> made = new MakeDao(a).queryAll("0");
        assertEquals(1, made.size());
        assertEquals("大叔", made.get(0).getsType());
        assertEquals("00:01", made.get(0).getDuration());
        File saved = new File(made.get(0).getVoiceUrl());
        // The saved file holds the changed voice, not the recording.
        assertEquals(880, AudioFiles.hz(AudioFiles.read(saved), RATE), 880 * 0.03);

        save();
        // A second save on the same screen only shows the toast and adds no row.
        assertEquals("已经保存过了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new MakeDao(a).queryAll("0").size());

        // the next screen, a second later (Robolectric's clock), renders to another file: the saved one keeps its sound
        SystemClock.sleep(1000);
        a = Robolectric.buildActivity(ChangerActivity.class, a.getIntent()).setup().get();
        waitPlayedToEnd();
        pick("大叔");
        waitPlayedToEnd();
        // A pitch bar at 0 drops the voice to 220 Hz, as a later test shows, so this render
        // differs. The unchanged 880 Hz of the first saved file then shows it was not overwritten.
        drag(R.id.progressbar_1, 0);
        waitPlayedToEnd();
        save();
        assertEquals(2, new MakeDao(a).queryAll("0").size());
        assertEquals(880, AudioFiles.hz(AudioFiles.read(saved), RATE), 880 * 0.03);
    }

    @Test
    public void volumeBarsWaitForABackgroundAndPitchBarsComeBackOnTheFirstTab() {
        pick("大叔");
        waitPlayedToEnd();
        a.findViewById(R.id.rb_2).performClick();
        int before = playedCount();
        drag(R.id.progressbar_1, 0.5f);
        // Without a background, a volume bar only shows the toast and plays nothing new.
        assertEquals("还没有选择背景音效", ShadowToast.getTextOfLatestToast());
        assertEquals(before, playedCount());

        a.findViewById(R.id.rb_1).performClick();
        // Back on the first tab, the pitch bar shows the effect's 12 again.
        assertEquals("12", text(R.id.tv_num1));
        drag(R.id.progressbar_1, 0);
        waitPlayedToEnd();
        drag(R.id.progressbar_2, 0);
        waitPlayedToEnd();
        assertEquals(220, AudioFiles.hz(lastPlayed(), RATE), 220 * 0.03);
        // Both bars at 0: the pitch halves from 440 to 220 Hz and the length doubles from 1 s to 2
        // s.
        assertSeconds(2, lastPlayed());
    }

    @Test
    public void saveWithoutChangesKeepsTheRecording() {
        save();
        // With no effect chosen, the stored URL is the recording's own path.
        assertEquals(new File(a.getExternalCacheDir(), "Record/1.wav").getPath(),
                new MakeDao(a).queryAll("0").get(0).getVoiceUrl());
    }

    @Test
    public void saveWithEffectAndBackgroundStoresTheirMix() throws Exception {
        // Set so the background cell below is applied and does not open the VIP page.
        SharedPreferencesUtil.putBoolean(a, "isVip", true);
        pick("大叔");
        waitPlayedToEnd();
        a.findViewById(R.id.rb_2).performClick();
        remix(() -> pick("工地"));
        save();
        short[] voice = AudioFiles.read(rendered("soundTouch.wav"));
        assertEquals(880, AudioFiles.hz(voice, RATE), 880 * 0.03);
        short[] saved = AudioFiles.read(new File(new MakeDao(a).queryAll("0").get(0).getVoiceUrl()));
        assertEquals(0.5, AudioFiles.gain(saved, voice), 0.02);
        // The saved file is the mix: the 880 Hz voice and bgm_12.mp3, each at half gain.
        assertEquals(0.5, AudioFiles.gain(saved, AudioFiles.read(new File(audioDir, "bgm_12.mp3"))), 0.02);
    }
}
