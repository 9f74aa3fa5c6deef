// Stand-in for the Shanyan one-key login SDK (not served): there is no carrier service here, so
// no phone number can be read; the prefetch fails and the auth page never opens.
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {

    private static final int CODE_INIT_DONE = 1022;
    /** For a prefetch, any code but 1022 means no number was found. */
    private static final int CODE_PREFETCH_FAILED = 1023;
    private static final int CODE_OPEN_FAILED = 1014;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /** Nothing to connect to here: the stand-in is ready at once. */
    public void init(Context context, String appId, InitListener listener) {
        listener.getInitStatus(CODE_INIT_DONE, "初始化完成");
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(CODE_PREFETCH_FAILED, "预取号失败：无可用的运营商认证服务");
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        // No auth page opens here, so its look is not needed.
    }

    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        // Without a prefetched number the page cannot open, so no login tap ever comes.
        openListener.getOpenLoginAuthStatus(CODE_OPEN_FAILED, "未预取号，无法拉起授权页");
    }

    public void finishAuthActivity() {
        // No auth page is ever open.
    }

    public void removeAllListener() {
        // No listener is kept.
    }
}
