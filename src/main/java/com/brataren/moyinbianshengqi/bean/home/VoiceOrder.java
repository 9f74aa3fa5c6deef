package com.brataren.moyinbianshengqi.bean.home;

/**
 * The order made before a reward ad unlocks a package; result is the order id.
 */
public class VoiceOrder {
    private boolean success;
    private String result;

    public boolean isSuccess() {
        return success;
    }

    public String getResult() {
        return result;
    }
}
