package com.brataren.moyinbianshengqi.ui.splash.mvp;

import com.brataren.moyinbianshengqi.bean.login.CodeBean;
import com.brataren.moyinbianshengqi.bean.login.LoginBean;

/**
 * Receives model results. Each caller acts only on the method its own request triggers; onError
 * reports a failed request of either kind.
 */
public interface LoginCallback {
    void onCodeSuccess(CodeBean bean);
    void onLoginSuccess(LoginBean bean);

    default void onError(String msg) {
    }
}
