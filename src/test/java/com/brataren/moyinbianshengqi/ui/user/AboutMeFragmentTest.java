/*
 * Drives the about page reached from a logged-in home screen, through the user tab's third menu
 * row. It checks the version line and that each agreement link starts NetworkActivity with extra
 * "i" set to that link's index. It then checks account cancellation in two rounds: the first round
 * gets a one-shot CANCEL_ACCOUNT failure and shows the error toast, and the second shows the phone
 * and the request time. setUp calls TestSupport.backend() before the test, and the same call later
 * reaches the backend to arm that failure, so the order of the two cancel clicks matters.
 */
package com.brataren.moyinbianshengqi.ui.user;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.TestSupport;
import com.brataren.moyinbianshengqi.ui.home.HomeActivity;
import com.brataren.moyinbianshengqi.ui.network.NetworkActivity;
import com.brataren.moyinbianshengqi.ui.splash.LoginActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About, the agreement pages and account cancellation. */
@RunWith(RobolectricTestRunner.class)
public class AboutMeFragmentTest {

    @Before
    public void setUp() {
        TestSupport.backend();
    }

    @Test
    public void versionAgreementPagesAndCancellationWithPhoneAndTime() {
        LoginActivityTest.login("13800000023");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ListView) UserFragmentTest.userTab(home).findViewById(R.id.user_list)).performItemClick(null, 2, 2);
        // The row-2 click only records an intent. Building FragmentActivity from
        // getNextStartedActivity() is what actually opens the about page.
        FragmentActivity about = Robolectric.buildActivity(FragmentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("当前版本：V1.0.0", text(about, R.id.about_version));
        int[] links = {R.id.about_agreement, R.id.about_privacy};
        // getNextStartedActivity() pops each intent, so each pass reads the intent from its own
        // click. The agreement link must carry 0 and the privacy link 1.
        for (int i = 0; i < links.length; i++) {
            about.findViewById(links[i]).performClick();
            Intent page = shadowOf(about).getNextStartedActivity();
            assertEquals(NetworkActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(i, page.getIntExtra("i", -1));
        }

        // failNext arms a failure for the next CANCEL_ACCOUNT call. The first cancel page built
        // below gets the error toast, and the second page, from a fresh click, is expected to load
        // its data.
        TestSupport.backend().failNext("CANCEL_ACCOUNT");
        about.findViewById(R.id.about_cancel).performClick();
        Robolectric.buildActivity(CancelActivity.class, shadowOf(about).getNextStartedActivity()).setup();
        // The toast is not expected right after setup, so waitFor polls until it appears.
        TestSupport.waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        about.findViewById(R.id.about_cancel).performClick();
        CancelActivity cancel = Robolectric.buildActivity(CancelActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> "注销账号：13800000023".equals(text(cancel, R.id.cancel_phone)));
        // The test checks only the shape of the value after the prefix, yyyy-MM-dd HH:mm:ss,
        // because it does not fix the exact time.
        assertTrue(text(cancel, R.id.cancel_time).matches("注销申请时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    /**
     * Casts to TextView, so id must name a TextView in that activity.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
