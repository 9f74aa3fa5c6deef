/*
 * Receives the user-info and new-account-id responses; each request path implements only its own
 * method.
 */
package com.brataren.moyinbianshengqi.ui.user.mvp;

import com.brataren.moyinbianshengqi.bean.user.NewAccountIdBean;
import com.brataren.moyinbianshengqi.bean.user.UserInfoBean;

public interface UserCallBack {
    void onUserInfoSuccess(UserInfoBean bean);
    void onNewAccountId(NewAccountIdBean bean);
}
