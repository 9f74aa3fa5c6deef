/*
 * Defines the view, model and presenter roles for two user requests: fetching user info and
 * getting a new account id. Both take a header params map and a vs body map, and each result goes
 * back to the view through its matching method.
 */
package com.brataren.moyinbianshengqi.ui.user.mvp;

import com.brataren.moyinbianshengqi.base.mvp.BaseModel;
import com.brataren.moyinbianshengqi.base.mvp.BasePresenter;
import com.brataren.moyinbianshengqi.base.mvp.BaseView;
import com.brataren.moyinbianshengqi.bean.user.NewAccountIdBean;
import com.brataren.moyinbianshengqi.bean.user.UserInfoBean;

import java.util.HashMap;

public interface UserContract {

    interface UserView extends BaseView {
        void resultUserInfo(UserInfoBean bean);
        void resultNewAccountId(NewAccountIdBean bean);
    }
    interface UserModel extends BaseModel {
        void initUserInfo(HashMap<String,Object>params, HashMap<String,Object>vs, UserCallBack callBack);
        void initNewAccountId(HashMap<String,Object>params, HashMap<String,Object>vs, UserCallBack callBack);
    }
    abstract static class UserPresenter extends BasePresenter<UserModel, UserView> {
        @Override
        public UserModel getModel() {
            // Each call yields a new UserModelImpl, so its cached service is not shared between
            // requests made through the presenter.
            return new UserModelImpl();
        }
        public abstract void requestUserInfo(HashMap<String,Object>params, HashMap<String,Object>vs);
        public abstract void requestNewAccountId(HashMap<String,Object>params, HashMap<String,Object>vs);
    }
}
