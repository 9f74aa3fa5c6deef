/*
 * Sends each user request to a new model and passes the matching result to the view. Each
 * request's callback leaves the other method empty, since a model method calls only its own result
 * method.
 */
package com.brataren.moyinbianshengqi.ui.user.mvp;

import com.brataren.moyinbianshengqi.bean.user.NewAccountIdBean;
import com.brataren.moyinbianshengqi.bean.user.UserInfoBean;

import java.util.HashMap;

public class UserPresenterImpl extends UserContract.UserPresenter {
    @Override
    public void requestUserInfo(HashMap<String, Object> params, HashMap<String, Object> vs) {
        getModel().initUserInfo(params, vs, new UserCallBack() {
            @Override
            public void onUserInfoSuccess(UserInfoBean bean) {
                // getView is read when the response arrives on the main thread, not when the
                // request is made.
                getView().resultUserInfo(bean);
            }

            @Override
            public void onNewAccountId(NewAccountIdBean bean) {

            }
        });
    }

    @Override
    public void requestNewAccountId(HashMap<String, Object> params, HashMap<String, Object> vs) {
        getModel().initNewAccountId(params, vs, new UserCallBack() {
            @Override
            public void onUserInfoSuccess(UserInfoBean bean) {

            }

            @Override
            public void onNewAccountId(NewAccountIdBean bean) {
                getView().resultNewAccountId(bean);
            }
        });
    }
}
