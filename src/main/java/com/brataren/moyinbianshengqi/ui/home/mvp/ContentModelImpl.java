/*
 * Sends one encrypted content request and returns the parsed VoiceBean to a ContentCallback on the
 * Android main thread.
 */
package com.brataren.moyinbianshengqi.ui.home.mvp;

import com.brataren.moyinbianshengqi.api.ApiService;
import com.brataren.moyinbianshengqi.bean.home.VoiceBean;
import com.brataren.moyinbianshengqi.utils.EncryptionUtils;
import com.brataren.moyinbianshengqi.utils.GsonUtils;
import com.brataren.moyinbianshengqi.utils.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ContentModelImpl implements ContentContract.ContentModel {

    @Override
    public void initContentPackage(HashMap<String, Object> map1, HashMap<String, Object> map2, ContentCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // The body map is turned into JSON, encrypted with one fixed key and sent as the single
        // "vs" field of the request body.
        map.put("vs", EncryptionUtils.encrypt(GsonUtils.toJson(map2), "YOUR_BODY_KEY_16"));
        // The head map is encrypted the same way with a different key and passed as its own
        // argument after the app name string.
        String head = EncryptionUtils.encrypt(GsonUtils.toJson(map1), "YOUR_HEAD_KEY_16");
        // The call runs on an IO thread, and its result is observed on the main thread, where the
        // callback runs.
        RetrofitUtils.getInstance().create(ApiService.voice.class)
                .VOICE_RES("MOYINBIANSHENGQI_BRATAREN", head, GsonUtils.toRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VoiceBean>() {
                    @Override
                    public void accept(VoiceBean voiceBean) throws Exception {
                        callback.onContentPackageSuccess(voiceBean);
                    }
                }, new Consumer<Throwable>() {
                    // An error ends the stream here without calling the callback, so the presenter
                    // hears nothing on failure.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
}
