/*
 * Covers the user tab logged out, logged in, and with a stored account id or token that the
 * backend answers as expired. Logged out, tapping the avatar starts LoginActivity. After a login,
 * a pause and resume is expected to refresh the nickname, the avatar, the VIP line and the
 * four-row menu. An expired account id is replaced and the info is fetched again. An expired token
 * instead shows a toast, opens login and clears both stored values. The static helpers userTab and
 * started are shared with the other user-screen tests.
 */
package com.brataren.moyinbianshengqi.ui.user;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.TestSupport;
import com.brataren.moyinbianshengqi.ui.home.HomeActivity;
import com.brataren.moyinbianshengqi.ui.splash.LoginActivity;
import com.brataren.moyinbianshengqi.ui.splash.LoginActivityTest;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user tab; the expired account id (S02-A1-9990) and expired token (S02-A1-9991) answers. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    /**
     * Context used to read and write the "accountId" and "token" preference keys.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.backend();
    }

    @Test
    public void loggedOutLeadsToLoginAndLoggedInShowsTheAccount() {
        // The controller is kept, not just the activity, so the test can pause and resume it after
        // logging in.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        View tab = userTab(home.get());
        assertEquals("未登录", text(tab, R.id.user_nick_name));
        ImageView icon = tab.findViewById(R.id.user_icon);
        // The default icon is awaited and remembered. The later check then tells the backend
        // avatar apart by identity, not only by type.
        TestSupport.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
        Drawable logo = icon.getDrawable();
        // the one-key login stand-in finds no number: the SMS login opens
        tab.findViewById(R.id.user_icon).performClick();
        // started() pops the recorded intent and gives its class name.
        assertEquals(LoginActivity.class.getName(), started(home.get()));

        LoginActivityTest.login("13800000019");
        // The login happens outside the activity, so the tab is expected to pick up the new
        // account on resume.
        home.pause().resume();
        // The nickname is "用户" plus the phone's last four digits and "...". For 13800000019 that
        // gives 用户0019....
        TestSupport.waitFor(() -> "用户0019...".equals(text(tab, R.id.user_nick_name)));
        // the avatar from the backend takes the logo's place
        TestSupport.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable && icon.getDrawable() != logo);
        assertEquals("立即开通，尊享特权", text(tab, R.id.vip_status));
        ListView menu = tab.findViewById(R.id.user_list);
        // The adapter order is fixed, and item 0 is 会员中心. That is why the click on position 0
        // below starts a FragmentActivity.
        String[] titles = {"会员中心", "帮助与反馈", "关于我们", "权限管理"};
        View row = null;
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], menu.getAdapter().getItem(i));
            // each row gets the last one's view back, as when the list scrolls
            row = menu.getAdapter().getView(i, row, menu);
            assertEquals(titles[i], text(row, R.id.item_text));
        }
        menu.performItemClick(null, 0, 0);
        assertEquals(FragmentActivity.class.getName(), started(home.get()));
    }

    @Test
    public void expiredAccountIdIsRenewedAndTheInfoAskedAgain() {
        LoginActivityTest.login("13800000029");
        // Replaces the id stored by the login. The backend is expected to answer with a new id,
        // which is stored before the info is asked for again.
        SharedPreferencesUtil.putAccId(app, "accountId", "expired");
        View tab = userTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
        TestSupport.waitFor(() -> "用户0029...".equals(text(tab, R.id.user_nick_name)));
        // The third argument is only the default for a missing key. The assert requires only that
        // the stored id is no longer "expired".
        assertNotEquals("expired", SharedPreferencesUtil.getAccId(app, "accountId", "accountId_null"));
    }

    @Test
    public void expiredTokenLogsOutAndOpensLogin() {
        LoginActivityTest.login("13800000039");
        SharedPreferencesUtil.putAccId(app, "accountId", "expired");
        // With both values expired, the tab is expected to log out rather than renew the id.
        SharedPreferencesUtil.putToken(app, "token", "expired");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.waitFor(() -> "身份过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), started(home));
        // "token_null" is the default passed in, so equality means no token is stored any more.
        // The same holds for accountId below.
        assertEquals("token_null", SharedPreferencesUtil.getToken(app, "token", "token_null"));
        assertEquals("accountId_null", SharedPreferencesUtil.getAccId(app, "accountId", "accountId_null"));
    }

    /** The user tab's view, after tapping its radio button. */
    public static View userTab(HomeActivity home) {
        // Switches the home pager to the user page. The wait's condition already holds, and the
        // wait runs before the fragment is looked up.
        home.findViewById(R.id.radio_user).performClick();
        TestSupport.waitFor(() -> true);
        // "android:switcher:<pager id>:3" is the tag FragmentPagerAdapter gives the page at
        // position 3, the user tab here.
        return home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.home_viewpager + ":3").getView();
    }

    public static String started(Activity activity) {
        // Pops the next started intent, so each call sees the following start.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
