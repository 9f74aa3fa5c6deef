/*
 * Forwards an edit request to a new model and relays the outcome to the attached view.
 */
package com.brataren.moyinbianshengqi.ui.user.mvp;

import com.brataren.moyinbianshengqi.bean.user.EditInfoBean;

import java.util.HashMap;

public class EditPresenterImpl extends EditContract.UserPresenter {
    @Override
    public void requestEditInfo(HashMap<String, Object> params, HashMap<String, Object> vs) {
        getModel().initEditInfo(params, vs, new EditCallBack() {
            @Override
            public void onEditInfoSuccess(EditInfoBean bean) {
                getView().resultEditInfo(bean);
            }

            @Override
            public void onError(String msg) {
                // The error message is dropped; the view learns only that the edit failed.
                getView().resultEditError();
            }
        });
    }
}
