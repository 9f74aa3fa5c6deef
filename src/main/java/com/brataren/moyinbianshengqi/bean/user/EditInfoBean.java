package com.brataren.moyinbianshengqi.bean.user;

/**
 * Answer to saving the nickname, signature or avatar.
 */
public class EditInfoBean {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
