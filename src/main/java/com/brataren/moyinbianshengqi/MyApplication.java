/*
 * Keeps the running Application in a static field, set in onCreate, so code without a Context can
 * reach it and its isRefreshTag flag.
 */
package com.brataren.moyinbianshengqi;

import android.app.Application;

/**
 * 应用入口。SDK 要等用户同意协议后才初始化(见 SplashActivity 和 SDKInit)，这里不做。
 */
public class MyApplication extends Application {

    /**
     * Null until the framework calls onCreate, so getInstance returns null before that.
     */
    private static MyApplication instance;

    /**
     * 广告解锁后置为 true，VoiceFragment 回到前台时据此刷新列表。
     */
    public boolean isRefreshTag;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
