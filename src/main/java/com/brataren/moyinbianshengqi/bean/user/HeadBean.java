package com.brataren.moyinbianshengqi.bean.user;

/**
 * Answer to an avatar upload; result is the image's URL.
 */
public class HeadBean {
    private boolean success;
    private String result;

    public boolean isSuccess() {
        return success;
    }

    public String getResult() {
        return result;
    }
}
