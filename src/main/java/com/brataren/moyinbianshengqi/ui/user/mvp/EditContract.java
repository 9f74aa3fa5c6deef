/*
 * Defines the view, model and presenter roles for editing user info. The presenter passes the
 * request maps to the model, and the view gets back either the parsed response or a bare error
 * signal.
 */
package com.brataren.moyinbianshengqi.ui.user.mvp;

import com.brataren.moyinbianshengqi.base.mvp.BaseModel;
import com.brataren.moyinbianshengqi.base.mvp.BasePresenter;
import com.brataren.moyinbianshengqi.base.mvp.BaseView;
import com.brataren.moyinbianshengqi.bean.user.EditInfoBean;

import java.util.HashMap;

public interface EditContract {

    interface EditView extends BaseView {
        void resultEditInfo(EditInfoBean bean);
        void resultEditError();
    }
    interface EditModel extends BaseModel {
        void initEditInfo(HashMap<String,Object>params, HashMap<String,Object>vs, EditCallBack callBack);
    }
    abstract static class UserPresenter extends BasePresenter<EditModel, EditView> {
        @Override
        public EditModel getModel() {
            // A new EditModelImpl is returned on every call, so no model state carries over
            // between requests.
            return new EditModelImpl();
        }
        public abstract void requestEditInfo(HashMap<String,Object>params, HashMap<String,Object>vs);
    }
}
