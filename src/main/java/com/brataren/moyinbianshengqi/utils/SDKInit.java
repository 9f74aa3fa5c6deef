/*
 * Starts the analytics, WeChat and one-key-login SDKs through a lazily created singleton whose
 * init takes a context. Analytics receives the channel from MyUtils.getChannel, which is empty
 * when the manifest meta-data is missing.
 */
package com.brataren.moyinbianshengqi.utils;

import android.content.Context;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * 三方 SDK 初始化，只在用户同意协议后调用(SplashActivity)
 */
public class SDKInit {

    private static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String SHANYAN_APP_ID = "YOUR_SHANYAN_APP_ID";

    private static SDKInit instance;

    private SDKInit() {
    }

    public static SDKInit getInstance() {
        if (instance == null) {
            synchronized (SDKInit.class) {
                if (instance == null) {
                    instance = new SDKInit();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        //友盟统计，页面由 BaseActivity 的 onResume/onPause 上报
        UMConfigure.init(context, UMENG_APPKEY, MyUtils.getChannel(context), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        //微信
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        // Registers the app id with WeChat so later calls through the SDK can reach the WeChat
        // app.
        api.registerApp(WX_APP_ID);
        //闪验一键登录
        OneKeyLoginManager.getInstance().init(context, SHANYAN_APP_ID,
                (code, result) -> Log.e("SDKInit", "闪验初始化： code==" + code + "   result==" + result));
    }
}
