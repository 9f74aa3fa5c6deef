/*
 * Tests the floating-window switch on HomeActivity's changer tab. A non-VIP who flips it is sent
 * to the VIP page and the switch stays off. A VIP is first sent to the overlay-permission settings
 * screen; the test grants the permission and hands the result back. It then finds the floating
 * view in the shadow window manager and opens its menu, whose rows are a delay setting, collected
 * voices and made voices. It sets a 2 s delay and picks a made voice. The ShareService started for
 * it is built by hand, and its MediaPlayer must begin only after about 2 s. The switch is then
 * turned off and on again.
 */
package com.brataren.moyinbianshengqi.ui.home;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.TestSupport;
import com.brataren.moyinbianshengqi.db.CollectDao;
import com.brataren.moyinbianshengqi.db.MakeDao;
import com.brataren.moyinbianshengqi.share.ShareService;
import com.brataren.moyinbianshengqi.ui.user.FragmentActivity;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;
import com.lzf.easyfloat.EasyFloat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The changer tab's floating window switch, behind the VIP gate. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity home;
    private Switch floatSwitch;
    private RecyclerView list;
    private View panel;

    @Before
    public void setUp() {
        TestSupport.backend();
        // Every media source reports 1000 ms, so ShareService's player can prepare without a real
        // file.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
    }

    @Test
    public void nonVipIsSentToTheVipPage() {
        start();
        floatSwitch.performClick();
        Intent vip = shadowOf(home).getNextStartedActivity();
        assertEquals(FragmentActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals(FragmentActivity.VIP, vip.getStringExtra("fragmentName"));
        // The redirect leaves the switch unchecked.
        assertFalse(floatSwitch.isChecked());
    }

    @Test
    public void vipPanelPlaysAPickedVoiceAfterTheDelay() {
        SharedPreferencesUtil.putBoolean(app, "isVip", true);
        // One collected row and one made row, so the menu's two lists each show a count of one.
        new CollectDao(app).InsertCollect("/c.wav", "收藏的", "c1");
        new MakeDao(app).insert("00:01", "大叔", "/m.wav", "制作的", "m1", "0");
        start();
        floatSwitch.performClick();
        idle(100);
        Intent ask = shadowOf(home).getNextStartedActivity();
        // Overlays are not yet allowed, so the first flip asks for the settings screen.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Delivers the result to home as if the user came back from settings, now with overlays
        // allowed.
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, null);
        idle(500);

        open();
        // Row 0 is the delay setting and starts with no delay; rows 1 and 2 show the counts of
        // collected and made voices.
        assertEquals("不延后", text(0, R.id.tv_delay_time));
        assertEquals("(1)", text(1, R.id.tv_delay_time));
        assertEquals("(1)", text(2, R.id.tv_delay_time));

        tap(0);
        // Opens the delay choices and picks the one at position 2, which the label after back
        // shows as a 2-second delay.
        tap(2);
        back();
        assertEquals("延后2秒播放", text(0, R.id.tv_delay_time));
        tap(1);
        assertEquals("收藏的", text(0, R.id.tv_delay));
        back();
        tap(2);
        assertEquals("我的制作", ((TextView) panel.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("制作的", text(0, R.id.tv_delay));
        // Tapping the made voice starts ShareService with its path, read from the queued intent
        // below.
        tap(0);

        Intent play = shadowOf(app).getNextStartedService();
        assertEquals("/m.wav", play.getStringExtra("url"));
        // Robolectric only queues started services, so the service is created and handed the
        // intent by hand.
        ShareService service = Robolectric.buildService(ShareService.class, play).create().startCommand(0, 1).get();
        // The service's private player field is read through reflection.
        MediaPlayer player = ReflectionHelpers.getField(service, "player");
        idle(1900);
        assertFalse(player.isPlaying());
        // Not playing at 1900 ms but playing at 2100 ms, so playback waits for the 2 s delay
        // chosen above.
        idle(200);
        assertTrue(player.isPlaying());

        floatSwitch.performClick();
        // Turning the switch off removes the window shown under the tag "index".
        assertFalse(EasyFloat.isShow("index"));
        idle(500);
        floatSwitch.performClick();
        idle(500);
        open();
        tap(1);
        // After the switch is turned on again, the rebuilt window still lists the collected voice.
        assertEquals("收藏的", text(0, R.id.tv_delay));
    }

    private void start() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Lets the work posted at start run before the switch is looked up.
        idle(100);
        floatSwitch = home.findViewById(R.id.btn_switch);
    }

    /** Finds the floating window and opens its menu. */
    private void open() {
        panel = panel();
        panel.findViewById(R.id.layout_1).performClick();
        list = panel.findViewById(R.id.rv_list);
        idle(500);
    }

    /** The floating window: the view EasyFloat added to the window manager. */
    private View panel() {
        // EasyFloat adds its view through the window manager, whose shadow lists every view added
        // to it.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            // The floating view is the only one that holds rv_list.
            if (v.findViewById(R.id.rv_list) != null) {
                return v;
            }
        }
        throw new AssertionError("no floating window");
    }

    private String text(int row, int id) {
        // Reads the list field, which only open() sets, so a panel must be opened first.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private void tap(int row) {
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle(100);
    }

    private void back() {
        panel.findViewById(R.id.iv_back).performClick();
        idle(100);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
