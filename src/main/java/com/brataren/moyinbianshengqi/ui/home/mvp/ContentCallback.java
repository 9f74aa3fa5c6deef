/*
 * Delivers a parsed content response from the model to its presenter.
 */
package com.brataren.moyinbianshengqi.ui.home.mvp;

import com.brataren.moyinbianshengqi.bean.home.VoiceBean;

public interface ContentCallback {
    void onContentPackageSuccess(VoiceBean voiceBean);
}
