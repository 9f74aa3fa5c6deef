package com.brataren.moyinbianshengqi.ui.home;

import com.brataren.moyinbianshengqi.TestSupport;
import com.brataren.moyinbianshengqi.bean.login.CodeBean;
import com.brataren.moyinbianshengqi.bean.login.LoginBean;
import com.brataren.moyinbianshengqi.ui.splash.mvp.LoginCallback;
import com.brataren.moyinbianshengqi.ui.splash.mvp.LoginModelImpl;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** Logs in on the backend stand-in through the app's LoginModelImpl and keeps token and account as LoginActivity does. */
final class SignIn {

    static void as(String mobile) {
        LoginModelImpl model = new LoginModelImpl();
        HashMap<String, Object> head = new HashMap<>(), body = new HashMap<>();
        body.put("mobile", mobile);
        LoginBean[] done = new LoginBean[1];
        model.initGetCode(head, body, new LoginCallback() {
            @Override
            public void onCodeSuccess(CodeBean bean) {
                body.put("verifyCode", TestSupport.backend().codeFor(mobile));
                model.initStartLogin(head, body, this);
            }

            @Override
            public void onLoginSuccess(LoginBean bean) {
                done[0] = bean;
            }
        });
        TestSupport.waitFor(() -> done[0] != null);
        SharedPreferencesUtil.putToken(RuntimeEnvironment.getApplication(), "token", done[0].getResult().getToken());
        SharedPreferencesUtil.putAssId(RuntimeEnvironment.getApplication(), "accountId", done[0].getResult().getAccountId());
    }
}
