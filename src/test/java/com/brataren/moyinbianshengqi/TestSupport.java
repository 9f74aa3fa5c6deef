package com.brataren.moyinbianshengqi;

import android.os.Looper;

import com.brataren.moyinbianshengqi.bean.login.CodeBean;
import com.brataren.moyinbianshengqi.bean.login.LoginBean;
import com.brataren.moyinbianshengqi.ui.splash.mvp.LoginCallback;
import com.brataren.moyinbianshengqi.ui.splash.mvp.LoginModelImpl;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the backend stand-in at the address the app is pointed at (system property
 * "moyin.api", a free port the build reserves), and waiting for work that comes back to the main looper.
 */
public final class TestSupport {
    private static BackendServer backend;

    private TestSupport() {
    }

    /** Starts the backend stand-in once for the whole run. */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = BackendServer.start(URI.create(System.getProperty("moyin.api")).getPort());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    /** Logs in on the backend through the app's LoginModelImpl and keeps token and account as LoginActivity does. */
    public static void signIn(String mobile) {
        LoginModelImpl model = new LoginModelImpl();
        HashMap<String, Object> head = new HashMap<>(), body = new HashMap<>();
        body.put("mobile", mobile);
        LoginBean[] done = new LoginBean[1];
        model.initGetCode(head, body, new LoginCallback() {
            @Override
            public void onCodeSuccess(CodeBean bean) {
                body.put("verifyCode", backend().codeFor(mobile));
                model.initStartLogin(head, body, this);
            }

            @Override
            public void onLoginSuccess(LoginBean bean) {
                done[0] = bean;
            }
        });
        waitFor(() -> done[0] != null);
        SharedPreferencesUtil.putToken(RuntimeEnvironment.getApplication(), "token", done[0].getResult().getToken());
        SharedPreferencesUtil.putAccId(RuntimeEnvironment.getApplication(), "accountId", done[0].getResult().getAccountId());
    }

    /** Runs the main looper until the condition holds: requests and audio work finish on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
