/*
 * Exercises a category list opened in FragmentActivity under the fragment name MORE. It checks
 * paging of twenty rows a page, with load-more ending after twenty-four rows. It then checks taps
 * that first require a login, open a free package, raise the VIP pay dialog, and run an ad unlock
 * through its confirm dialog. Api.UUID is swapped for a fixed device id in setUp and restored in
 * tearDown, because unlock state is kept per device. The row and tap helpers scroll a position
 * into view before acting, so later steps rely on the adapter already holding all twenty-four
 * rows.
 */
package com.brataren.moyinbianshengqi.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.TestSupport;
import com.brataren.moyinbianshengqi.api.Api;
import com.brataren.moyinbianshengqi.ui.splash.LoginActivity;
import com.brataren.moyinbianshengqi.ui.user.FragmentActivity;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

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
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A category's list, twenty a page, the login gate, the VIP dialog and the ad unlock. */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {
    /**
     * Captures the global device id at construction, before setUp overwrites it, so tearDown can
     * put it back.
     */
    private final String device = Api.UUID;
    private FragmentActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // Sets up the test backend before any screen is built.
        TestSupport.backend();
        Api.UUID = "device-more"; // ad unlocks count per device
    }

    @After
    public void tearDown() {
        Api.UUID = device;
    }

    @Test
    public void pagesGateAndAdUnlock() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("fragmentName", "MORE").putExtra("packageName", "游戏开黑").putExtra("packageId", "2");
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class, intent).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.more_list);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 1);
        assertEquals(20 + 1, list.getAdapter().getItemCount()); // and the load-more row
        // Scrolling to the footer binds the load-more row, which fetches page two with four more
        // rows: 24 items plus the footer.
        list.scrollToPosition(20);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 24 + 1);
        list.scrollToPosition(24); // the page past the end
        // The third request brings no rows, and the adapter then marks loading as End.
        TestSupport.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);

        // Before sign-in, tapping a package opens login instead of the package.
        tap(0);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestSupport.signIn("13800000015");
        tap(0); // FREE
        assertEquals("201", shadowOf(activity).getNextStartedActivity().getStringExtra("packageVoiceId"));

        tap(2); // VIP
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.pay_btn).performClick();
        assertEquals("VIP", shadowOf(activity).getNextStartedActivity().getStringExtra("fragmentName"));
        // The pay button both starts the VIP screen and dismisses the dialog.
        assertFalse(pay.isShowing());

        assertEquals("广告解锁", ((TextView) row(7).findViewById(R.id.voice_lock_text)).getText().toString());
        tap(7); // ADVERT 开黑指挥
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_i_do).performClick();
        // The unlock completes asynchronously, so the test waits until a screen has been started.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("208", shadowOf(activity).getNextStartedActivity().getStringExtra("packageVoiceId"));

        controller.pause().resume(); // back from the voices
        // After the resume the list still holds 24 rows plus the footer, and row 7's lock label is
        // hidden now that the package is unlocked.
        assertEquals(24 + 1, list.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, row(7).findViewById(R.id.voice_lock_text).getVisibility());

        // With the VIP flag set in shared preferences, the same VIP row opens its voices directly,
        // without the pay dialog.
        SharedPreferencesUtil.putBoolean(activity, "isVip", true);
        tap(2);
        assertEquals("203", shadowOf(activity).getNextStartedActivity().getStringExtra("packageVoiceId"));

        Fragment restored = new MoreFragment(); // as the system recreates it, with its arguments
        restored.setArguments(activity.getSupportFragmentManager().findFragmentById(R.id.framelayout).getArguments());
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, restored).commitNow();
        // The restored fragment sets its title from its arguments alone.
        assertEquals("游戏开黑", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
    }

    /**
     * Scrolls first because RecyclerView binds holders only for laid-out positions, and
     * findViewHolderForAdapterPosition returns null for any other position.
     */
    private View row(int i) {
        list.scrollToPosition(i);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private void tap(int i) {
        row(i).performClick();
    }
}
