package com.brataren.moyinbianshengqi.ui.splash.mvp;

import com.brataren.moyinbianshengqi.bean.login.CodeBean;
import com.brataren.moyinbianshengqi.bean.login.LoginBean;

import java.util.HashMap;

public class LoginPresenterImpl extends LoginContract.LoginPresenter {


    /**
     * Forwards the code result, or the failed request, to the view. onLoginSuccess stays empty
     * because initGetCode never calls it.
     */
    @Override
    public void requestCode(HashMap<String, Object> headMap, HashMap<String, Object> codeVs) {
        getModel().initGetCode(headMap, codeVs, new LoginCallback() {
            @Override
            public void onCodeSuccess(CodeBean bean) {
                getView().resultCode(bean);
            }

            @Override
            public void onLoginSuccess(LoginBean bean) {

            }

            @Override
            public void onError(String msg) {
                getView().resultCodeError();
            }
        });
    }

    @Override
    public void requestLogin(HashMap<String, Object> headMap, HashMap<String, Object> loginVs) {
        // Mirror of requestCode: initStartLogin calls onLoginSuccess, which passes the bean to the
        // view, or onError.
        getModel().initStartLogin(headMap, loginVs, new LoginCallback() {
            @Override
            public void onCodeSuccess(CodeBean bean) {
            }

            @Override
            public void onLoginSuccess(LoginBean bean) {
                getView().resultLogin(bean);
            }

            @Override
            public void onError(String msg) {
                getView().resultLoginError();
            }
        });
    }
}
