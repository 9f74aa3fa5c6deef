/*
 * Drives the voice tab of HomeActivity against the backend set up by TestSupport and checks where
 * a tap on a package tile leads. Signed out, any tile opens LoginActivity. Signed in, a free tile
 * opens the voice list with its package id, a VIP tile shows a pay dialog, and an advert tile
 * opens once the ad dialog is confirmed, after which its lock label hides. Api.UUID is static and
 * shared, so setUp sets a device id for this class and tearDown puts the earlier one back. tile
 * waits for both nested lists to bind before it returns a tile.
 */
package com.brataren.moyinbianshengqi.ui.home;

import android.Manifest;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.TestSupport;
import com.brataren.moyinbianshengqi.api.Api;
import com.brataren.moyinbianshengqi.ui.splash.LoginActivity;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The accessFlag gate of the voice tab's packages: login first; FREE opens, VIP asks to pay, ADVERT unlocks by ad; a VIP opens all. */
@RunWith(RobolectricTestRunner.class)
public class AccessGateTest {
    /**
     * Read when the instance is built, before setUp changes it, so tearDown can restore it.
     */
    private final String device = Api.UUID;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        TestSupport.backend();
        Api.UUID = "device-gate"; // ad unlocks count per device
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // The package tiles exist only on the voice tab, so it is selected before any tile is
        // read.
        home.findViewById(R.id.radio_voice).performClick();
    }

    @After
    public void tearDown() {
        Api.UUID = device;
    }

    @Test
    public void flagsGateThePackages() {
        tile(0).performClick();
        // The first tap happens before signIn, so login is asked for ahead of any flag check.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        TestSupport.signIn("13800000017");

        tile(0).performClick(); // FREE
        assertEquals("101", shadowOf(home).getNextStartedActivity().getStringExtra("packageVoiceId"));
        tile(2).performClick(); // VIP
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.pay_btn));
        // Closing the pay dialog leaves the ad dialog as the latest one below.
        ShadowDialog.getLatestDialog().findViewById(R.id.close_pay_show).performClick();

        assertEquals(View.VISIBLE, tile(1).findViewById(R.id.lock_text).getVisibility());
        tile(1).performClick(); // ADVERT
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_i_do).performClick();
        // The voice list opens only after the ad step finishes off the test thread.
        // peekNextStartedActivity leaves the intent queued, so the next line still reads it.
        TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("102", shadowOf(home).getNextStartedActivity().getStringExtra("packageVoiceId"));
        // Pausing and resuming makes the tab redraw its tiles, so the unlock shows on the lock
        // label.
        controller.pause().resume(); // back from the voices
        assertEquals(View.INVISIBLE, tile(1).findViewById(R.id.lock_text).getVisibility());
    }

    @Test
    public void aVipOpensEveryPackage() {
        TestSupport.signIn("13800000018");
        // The VIP flag is written straight into preferences, and tile 2 then opens with no pay
        // dialog.
        SharedPreferencesUtil.putBoolean(home, "isVip", true);
        tile(2).performClick();
        assertEquals("103", shadowOf(home).getNextStartedActivity().getStringExtra("packageVoiceId"));
    }

    /** A package of the first category as the voice tab shows it. */
    private View tile(int i) {
        RecyclerView list = home.findViewById(R.id.home_list);
        // Outer row 0 is the first category and its inner list home_list_s holds the packages.
        // Either may be unbound until the backend data arrives, so both are checked on each poll.
        TestSupport.waitFor(() -> {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            RecyclerView tiles = row == null ? null : row.itemView.findViewById(R.id.home_list_s);
            return tiles != null && tiles.findViewHolderForAdapterPosition(i) != null;
        });
        RecyclerView tiles = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_list_s);
        return tiles.findViewHolderForAdapterPosition(i).itemView;
    }
}
