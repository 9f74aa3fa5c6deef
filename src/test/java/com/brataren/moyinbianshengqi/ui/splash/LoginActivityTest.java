/*
 * Tests SMS login in LoginActivity against the test backend. It covers phone validation, a failed
 * and then a successful code request with the countdown, the agreement check, a failed login
 * request and a wrong code. A successful login must then store a token and account id, read the
 * VIP state, and keep the phone number and code out of the log. Further cases cover a failed VIP
 * read and the toolbar back button, after which later LoginActivity starts finish at once and open
 * home. The static login and click helpers are shared with other tests, and every tap in this file
 * goes through click.
 */
package com.brataren.moyinbianshengqi.ui.splash;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.TestSupport;
import com.brataren.moyinbianshengqi.ui.home.HomeActivity;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.backend();
    }

    @Test
    public void smsLoginWithCountdownWrongCodeAndSuccess() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.edit_phone);
        TextView send = login.findViewById(R.id.pwd_86);
        phone.setText("14812345678");
        click(send);
        // This number fails the screen's check, so only the validation toast appears.
        assertEquals("手机号码为空或不合法", ShadowToast.getTextOfLatestToast());

        phone.setText("13800000018");
        // The next SEND_CODE call fails once; the button stays enabled so the user can retry.
        TestSupport.backend().failNext("SEND_CODE");
        click(send);
        TestSupport.waitFor(() -> "发送验证码失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(send.isEnabled());
        click(send);
        TestSupport.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Ten seconds into the countdown the label reads 50s, so it started at 60, and the button
        // stays disabled.
        idle(10000);
        assertEquals("50s", send.getText().toString());
        assertFalse(send.isEnabled());

        String code = TestSupport.backend().codeFor("13800000018");
        EditText pwd = login.findViewById(R.id.edit_pwd);
        TextView button = login.findViewById(R.id.login_button);
        // Picks a six-digit code that is guaranteed to differ from the real one.
        pwd.setText(code.equals("000000") ? "111111" : "000000");
        click(button);
        // The agreement box is checked before any login request is made.
        assertEquals("请先勾选服务协议！", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.ck_agreement)).setChecked(true);
        TestSupport.backend().failNext("LOGIN");
        click(button);
        TestSupport.waitFor(() -> "登录失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // A failed request re-enables the login button.
        assertTrue(button.isEnabled());
        click(button);
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code renames the button for another attempt.
        assertEquals("重新登录", button.getText().toString());

        pwd.setText(code);
        click(button);
        // The screen finishes asynchronously, after the backend answers.
        TestSupport.waitFor(login::isFinishing);
        // The fallback strings come back only when nothing was stored under these keys.
        assertNotEquals("token_null", SharedPreferencesUtil.getToken(app, "token", "token_null"));
        assertNotEquals("accountId_null", SharedPreferencesUtil.getAccId(app, "accountId", "accountId_null"));
        // the VIP state was read: a new account is NORMAL
        assertFalse(SharedPreferencesUtil.getBoolean(app, "isVip", true));
        // neither the code nor the phone reaches the log
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> (l.msg + "").matches(".*(" + code + "|13800000018).*")));
    }

    @Test
    public void failedVipReadStillClosesTheScreen() {
        // Even when the user-info call fails, login still completes, because the helper waits for
        // the screen to finish, and the failure toast is the latest one shown.
        TestSupport.backend().failNext("USER_INFO");
        login("13800000028");
        assertEquals("获取会员信息失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolbarBackSkipsLoginFromThenOn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewGroup toolbar = login.findViewById(R.id.login_toolbar);
        // The toolbar's navigation button has no id of its own, so it is found as the ImageButton
        // child.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(login.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The skip choice persists, so a new login screen goes straight to home.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logs in through this screen as a user does; other tests start from here. */
    public static void login(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone)).setText(mobile);
        click(login.findViewById(R.id.pwd_86));
        TestSupport.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(TestSupport.backend().codeFor(mobile));
        ((CheckBox) login.findViewById(R.id.ck_agreement)).setChecked(true);
        click(login.findViewById(R.id.login_button));
        TestSupport.waitFor(login::isFinishing);
    }

    /** A tap a second after the last one: MyUtils.isFastClick drops quicker taps (by the wall clock). */
    public static void click(View v) {
        try {
            // Idling the looper does not advance this clock; only real elapsed time gets past the
            // check.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Runs pending main-thread work, such as toasts and callbacks, before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    private static void idle(long ms) {
        // Advances the paused main looper's fake clock, firing any countdown ticks due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
