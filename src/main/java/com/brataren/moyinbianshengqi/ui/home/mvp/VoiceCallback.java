/*
 * Carries the three voice-model results back to the presenter; each presenter request implements
 * all three but uses only the one matching its call.
 */
package com.brataren.moyinbianshengqi.ui.home.mvp;

import com.brataren.moyinbianshengqi.bean.home.ChangeBean;
import com.brataren.moyinbianshengqi.bean.home.ObjectBean;
import com.brataren.moyinbianshengqi.bean.home.VoicePackageBean;

import java.util.List;

public interface VoiceCallback {
    void onVoicePackageSuccess(VoicePackageBean voicePackageBean);

    void onVoiceListByIdSuccess(List<List<ObjectBean>> lists);

    void onChangeSuccess(ChangeBean changeBean);
}
