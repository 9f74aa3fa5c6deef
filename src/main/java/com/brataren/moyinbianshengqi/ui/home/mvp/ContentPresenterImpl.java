/*
 * Forwards the view's request to a fresh content model and relays a successful VoiceBean to the
 * view.
 */
package com.brataren.moyinbianshengqi.ui.home.mvp;

import com.brataren.moyinbianshengqi.bean.home.VoiceBean;

import java.util.HashMap;

public class ContentPresenterImpl extends ContentContract.ContentPresenter {
    @Override
    public void requestContentPackage(HashMap<String, Object> map1, HashMap<String, Object> map2) {
        getModel().initContentPackage(map1, map2, new ContentCallback() {
            @Override
            public void onContentPackageSuccess(VoiceBean voiceBean) {
                // Runs on the main thread because the model observes results there.
                getView().resultContentPackage(voiceBean);
            }

        });
    }
}
