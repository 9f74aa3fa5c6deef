package com.brataren.moyinbianshengqi.bean.home;

/**
 * Answer to unlocking a package after the reward ad.
 */
public class VoiceConfig {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
