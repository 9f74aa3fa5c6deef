/*
 * Declares the login screen's MVP contract: the model sends the code and login requests and
 * reports back through a LoginCallback, the presenter forwards those results to the view, and the
 * view gets a result or error method for each request.
 */
package com.brataren.moyinbianshengqi.ui.splash.mvp;

import com.brataren.moyinbianshengqi.base.mvp.BaseModel;
import com.brataren.moyinbianshengqi.base.mvp.BasePresenter;
import com.brataren.moyinbianshengqi.base.mvp.BaseView;
import com.brataren.moyinbianshengqi.bean.login.CodeBean;
import com.brataren.moyinbianshengqi.bean.login.LoginBean;

import java.util.HashMap;

public interface LoginContract {

    /**
     * Each request has a success method that receives the decoded bean and a no-argument error
     * method.
     */
    interface LoginView extends BaseView {
        void resultCode(CodeBean bean);
        void resultLogin(LoginBean bean);
        void resultCodeError();
        void resultLoginError();
    }

    /**
     * Both calls take the header map and the parameter map separately, and the model encodes each
     * one.
     */
    interface LoginModel extends BaseModel {
        void initGetCode(HashMap<String,Object> headMap,HashMap<String,Object> codeVs,LoginCallback loginCallback);
        void initStartLogin(HashMap<String,Object> headMap,HashMap<String,Object> loginVs,LoginCallback loginCallback);
    }

    abstract class LoginPresenter extends BasePresenter<LoginModel, LoginView> {
        @Override
        public LoginModel getModel() {
            // Returns a new LoginModelImpl on each call, so every request made through getModel()
            // uses a fresh model.
            return new LoginModelImpl();
        }

        /**
         * Implementations pass the maps through to the model and route its callback to the
         * matching view method.
         */
        public abstract void requestCode(HashMap<String,Object> headMap,HashMap<String,Object> codeVs);
        public abstract void requestLogin(HashMap<String,Object> headMap,HashMap<String,Object> loginVs);
    }
}
