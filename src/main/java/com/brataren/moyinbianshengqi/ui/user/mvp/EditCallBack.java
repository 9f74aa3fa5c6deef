package com.brataren.moyinbianshengqi.ui.user.mvp;

import com.brataren.moyinbianshengqi.bean.user.EditInfoBean;

/**
 * Reports only a successful edit response. No failure callback exists.
 */
public interface EditCallBack {
    void onEditInfoSuccess(EditInfoBean bean);
}
