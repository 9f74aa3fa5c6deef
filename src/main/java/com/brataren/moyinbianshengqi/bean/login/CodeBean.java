package com.brataren.moyinbianshengqi.bean.login;

/**
 * Answer to a verification code request.
 */
public class CodeBean {
    private boolean success;
    private String returnCode;

    public boolean isSuccess() {
        return success;
    }

    public String getReturnCode() {
        return returnCode;
    }
}
