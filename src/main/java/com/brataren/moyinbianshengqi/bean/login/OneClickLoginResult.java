package com.brataren.moyinbianshengqi.bean.login;

/**
 * The one-key login SDK's result JSON; only its token is used.
 */
public class OneClickLoginResult {
    private String token;

    public String getToken() {
        return token;
    }
}
