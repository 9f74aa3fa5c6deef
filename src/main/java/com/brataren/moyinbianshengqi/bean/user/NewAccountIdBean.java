package com.brataren.moyinbianshengqi.bean.user;

/**
 * A new account id for the stored mobile and token; error S02-A1-9991 when they do not match.
 */
public class NewAccountIdBean {
    private boolean success;
    private String errorCode;
    private String result;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getResult() {
        return result;
    }
}
