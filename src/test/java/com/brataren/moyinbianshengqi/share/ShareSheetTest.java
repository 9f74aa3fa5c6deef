/*
 * Exercises a made voice's share sheet in MakeHistoryActivity and the ShareService it starts.
 * setUp copies a raw sound to a file and records it in the make table so that the history list has
 * one row. It also makes every media player report a one-second source that prepares at once. pick
 * opens that row's sheet, taps an icon and returns the delay grid. Each service is built from its
 * captured start intent, its private player is read, and idle advances the main looper clock to
 * check when playback begins.
 */
package com.brataren.moyinbianshengqi.share;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.db.MakeDao;
import com.brataren.moyinbianshengqi.ui.collect.MakeHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share sheet of a made voice, its delay picker and ShareService playing after the delay. */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MakeHistoryActivity activity;
    private String path;

    @Before
    public void setUp() throws Exception {
        // Every data source reports a 1000 ms duration and 0 ms of preparing.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        File wav = new File(app.getFilesDir(), "made.wav");
        Files.copy(app.getResources().openRawResource(R.raw.bgm_01), wav.toPath());
        path = wav.getPath();
        new MakeDao(app).insert("00:01", "大叔", path, "k1", "k1", "0");
        activity = Robolectric.buildActivity(MakeHistoryActivity.class).setup().get();
        // as on a device: starting an app that is not installed fails
        shadowOf(app).checkActivities(true);
        // Lets the list lay out its row before the tests look it up.
        idle(100);
    }

    @Test
    public void playHereAfterTheDelay() {
        GridView delays = pick(R.id.share_icon_4);
        // There are 11 cells: "不开启" at position 0, then delays up to "10秒" at position 10.
        assertEquals(11, delays.getCount());
        assertEquals("不开启", label(delays, 0));
        assertEquals("10秒", label(delays, 10));
        // Position 5 stands for a 5 s delay: the player is not playing at 4.9 s but is playing by
        // 5.1 s.
        delays.performItemClick(null, 5, 5);

        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ShareService.class.getName(), start.getComponent().getClassName());
        assertEquals(path, start.getStringExtra("url"));
        // Robolectric does not run a started service by itself, so run builds one from the
        // captured intent.
        MediaPlayer player = run(start);
        idle(4900);
        assertFalse(player.isPlaying());
        idle(200);
        assertTrue(player.isPlaying());
    }

    @Test
    public void playsOncePreparedAndANewStartRestartsTheDelay() {
        // preparing takes 1.5 s, as for a remote source
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10000, 1500));
        // A 1 s delay with 1.5 s of preparing gives playback by 1.7 s, so play waits for both the
        // delay and preparation.
        Intent start = new Intent(app, ShareService.class).putExtra("url", path).putExtra("delay", 1);
        ShareService service = Robolectric.buildService(ShareService.class, start).create().startCommand(0, 1).get();
        MediaPlayer player = ReflectionHelpers.getField(service, "player");
        idle(1700);
        assertTrue(player.isPlaying());
        // a new start waits its own 3 s: one more, while that countdown runs, cancels it
        start.putExtra("delay", 3);
        service.onStartCommand(start, 0, 2);
        // A third start at 1 s into the 3 s wait restarts it: at 3.5 s the player is stopped, and
        // playback comes only at 4.1 s, 3 s after the third start.
        idle(1000);
        // START_NOT_STICKY means the system does not restart the service by itself if it is
        // killed.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(start, 0, 3));
        idle(2500);
        assertFalse(player.isPlaying());
        idle(600);
        assertTrue(player.isPlaying());
    }

    @Test
    public void weChatOrQqMissingShowsToast() {
        pick(R.id.share_icon_1).performItemClick(null, 0, 0);
        // No WeChat or QQ activity is registered, so each tap only shows its toast and no service
        // starts.
        assertEquals("请检查是否安装最新版微信", ShadowToast.getTextOfLatestToast());
        pick(R.id.share_icon_2).performItemClick(null, 0, 0);
        assertEquals("请检查是否安装最新版QQ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void weChatOpensAndNoDelayPlaysOnceReady() {
        // Registers a launcher activity for the WeChat package so that the share can open it.
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(weChat, launcher);
        pick(R.id.share_icon_1).performItemClick(null, 0, 0);
        assertEquals(weChat, shadowOf(activity).getNextStartedActivity().getComponent());
        MediaPlayer player = run(shadowOf(app).getNextStartedService());
        // Position 0, with no delay, plays as soon as the instantly prepared source is ready.
        idle(10);
        assertTrue(player.isPlaying());
    }

    /** Opens the row's share sheet, taps an icon and returns the delay picker's grid. */
    private GridView pick(int icon) {
        RecyclerView list = activity.findViewById(R.id.rv_make);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(icon).performClick();
        idle(100);
        // After the icon tap, the delay grid sits in the newest dialog.
        return ShadowDialog.getLatestDialog().findViewById(R.id.g_list);
    }

    private static String label(GridView grid, int i) {
        // Builds a cell straight from the adapter, without needing the grid to lay it out.
        return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.s_bnt)).getText().toString();
    }

    private static MediaPlayer run(Intent start) {
        ShareService service = Robolectric.buildService(ShareService.class, start).create().startCommand(0, 1).get();
        return ReflectionHelpers.getField(service, "player");
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
