/*
 * Covers the home screen's collect tab over two voices in the local collect table, both pointing
 * at a copy of one raw sound. Signed in, the test plays the second row and watches its playing
 * marker show and then hide after the one-second media. It checks that the share sheet offers
 * reporting, then uncollects both rows until the empty view shows. Signed out, uncollecting opens
 * LoginActivity and leaves the list untouched. openTab, row and text find the views, and idle
 * advances the main looper clock.
 */
package com.brataren.moyinbianshengqi.ui.collect;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.TestSupport;
import com.brataren.moyinbianshengqi.db.CollectDao;
import com.brataren.moyinbianshengqi.ui.home.HomeActivity;
import com.brataren.moyinbianshengqi.ui.splash.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The collect tab plays, shares and uncollects the collected voices. */
@RunWith(RobolectricTestRunner.class)
public class CollectFragmentNewTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity home;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        // Every source lasts one second and prepares at once, so playback ends after about a
        // second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Storage and recording permissions are granted up front, as on a device where the user
        // has allowed them.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
        File wav = new File(app.getFilesDir(), "voice.wav");
        Files.copy(app.getResources().openRawResource(R.raw.bgm_01), wav.toPath());
        CollectDao dao = new CollectDao(app);
        // Two rows, ids v1 and v2, share the same file and differ only in name and id.
        dao.InsertCollect(wav.getPath(), "声音一", "v1");
        dao.InsertCollect(wav.getPath(), "声音二", "v2");
    }

    @Test
    public void playShareAndUncollect() {
        TestSupport.signIn("13812345678");
        openTab();
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows come out in insertion order here: position 1 holds the second voice.
        assertEquals("声音二", text(1));

        View playing = row(1).findViewById(R.id.play_img);
        row(1).performClick();
        idle(100);
        assertEquals(View.VISIBLE, playing.getVisibility());
        idle(1000);
        // At 100 ms the marker is visible; by 1.1 s the one-second media has ended and the marker
        // is gone.
        assertEquals(View.GONE, playing.getVisibility());

        row(0).findViewById(R.id.share_img).performClick();
        // the backend's voices can be reported
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.share_icon_3).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        row(0).findViewById(R.id.collect_img).performClick();
        idle(100);
        // Uncollecting row 0 removes v1 from both the list and the table and moves "声音二" up to
        // position 0.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("声音二", text(0));
        assertFalse(new CollectDao(app).Onequery("v1"));
        row(0).findViewById(R.id.collect_img).performClick();
        idle(100);
        assertEquals(0, list.getAdapter().getItemCount());
        // Once the last row is gone, the empty view shows instead of the list.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void uncollectWithoutLoginOpensLogin() {
        openTab();
        row(0).findViewById(R.id.collect_img).performClick();
        idle(100);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The row stays, since the tap only sent the user to log in.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    private void openTab() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.radio_collect).performClick();
        // Gives the tab switch and the list's load from the table 500 ms of looper time.
        idle(500);
        list = home.findViewById(R.id.rv_collect);
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position) {
        return ((TextView) row(position).findViewById(R.id.play_name)).getText().toString();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
