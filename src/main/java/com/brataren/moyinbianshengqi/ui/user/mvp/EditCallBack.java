package com.brataren.moyinbianshengqi.ui.user.mvp;

import com.brataren.moyinbianshengqi.bean.user.EditInfoBean;

/**
 * Reports the edit response, or through onError a failed request.
 */
public interface EditCallBack {
    void onEditInfoSuccess(EditInfoBean bean);

    default void onError(String msg) {
    }
}
