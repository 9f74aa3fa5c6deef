/*
 * Connects the voice view to a fresh VoiceModelImpl for each request. Each request passes a full
 * VoiceCallback in which only the method matching that request forwards its result to the view.
 * The other two are empty because each model method calls only its own callback method.
 */
package com.brataren.moyinbianshengqi.ui.home.mvp;

import android.content.Context;

import com.brataren.moyinbianshengqi.bean.home.ChangeBean;
import com.brataren.moyinbianshengqi.bean.home.ObjectBean;
import com.brataren.moyinbianshengqi.bean.home.VoicePackageBean;

import java.util.HashMap;
import java.util.List;

public class VoicePresenterImpl extends VoiceContract.VoicePresenter {
    @Override
    public void requestVoicePackage(HashMap<String, Object> map1, HashMap<String, Object> map2) {
        getModel().initVoicePackage(map1, map2, new VoiceCallback() {
            @Override
            public void onVoicePackageSuccess(VoicePackageBean voicePackageBean) {
                // Runs on the main thread, because the model observes its results there.
                getView().resultVoicePackage(voicePackageBean);
            }

            @Override
            public void onVoiceListByIdSuccess(List<List<ObjectBean>> lists) {

            }

            @Override
            public void onChangeSuccess(ChangeBean changeBean) {

            }
        });
    }

    @Override
    public void requestListById(Context context, List<String> list) {
        // The Context is passed straight through to the model for its version lookup.
        getModel().initListById(context, list, new VoiceCallback() {
            @Override
            public void onVoicePackageSuccess(VoicePackageBean voicePackageBean) {

            }

            @Override
            public void onVoiceListByIdSuccess(List<List<ObjectBean>> lists) {
                // The view receives the model's list once, with one entry per category.
                getView().resultListById(lists);
            }

            @Override
            public void onChangeSuccess(ChangeBean changeBean) {

            }
        });
    }

    @Override
    public void requestChange(HashMap<String, Object> map1, HashMap<String, Object> map2) {
        getModel().initChange(map1, map2, new VoiceCallback() {
            @Override
            public void onVoicePackageSuccess(VoicePackageBean voicePackageBean) {

            }

            @Override
            public void onVoiceListByIdSuccess(List<List<ObjectBean>> lists) {

            }

            @Override
            public void onChangeSuccess(ChangeBean changeBean) {
                // Called only when the change request succeeds; on failure the view is not
                // notified.
                getView().resultChange(changeBean);
            }
        });
    }
}
