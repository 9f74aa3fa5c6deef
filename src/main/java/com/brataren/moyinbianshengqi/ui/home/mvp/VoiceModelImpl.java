/*
 * Issues the voice screen's encrypted network requests and reports parsed results through a
 * VoiceCallback on the main thread. Package and change requests take ready head and body maps from
 * the caller. The list request builds its own head and body and fans out one request per category
 * id. Every body is encrypted JSON under a single "vs" field, and every head is encrypted JSON
 * sent as its own argument.
 */
package com.brataren.moyinbianshengqi.ui.home.mvp;

import android.content.Context;

import com.brataren.moyinbianshengqi.api.Api;
import com.brataren.moyinbianshengqi.api.ApiService;
import com.brataren.moyinbianshengqi.bean.home.ChangeBean;
import com.brataren.moyinbianshengqi.bean.home.HomeListBean;
import com.brataren.moyinbianshengqi.bean.home.ObjectBean;
import com.brataren.moyinbianshengqi.bean.home.VoicePackageBean;
import com.brataren.moyinbianshengqi.utils.EncryptionUtils;
import com.brataren.moyinbianshengqi.utils.GsonUtils;
import com.brataren.moyinbianshengqi.utils.MyUtils;
import com.brataren.moyinbianshengqi.utils.RetrofitUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VoiceModelImpl implements VoiceContract.VoiceModel {
    /**
     * Both maps are rebuilt on every initListById call and used only there.
     */
    private HashMap<String, Object> headMap;
    private HashMap<String, Object> bodyMap;
    /**
     * Holds one ObjectBean list per category response and is never cleared, so each fresh instance
     * starts its count at zero.
     */
    private List<List<ObjectBean>> lists = new ArrayList<>();
    /**
     * Created lazily by initVoicePackage or initChange and reused after that; initListById creates
     * its own proxies instead.
     */
    private ApiService.voice voice;

    @Override
    public void initVoicePackage(HashMap<String, Object> map1, HashMap<String, Object> map2, VoiceCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // The body is encrypted JSON under "vs", and the head is encrypted JSON passed separately,
        // matching the content request.
        map.put("vs", EncryptionUtils.encrypt(GsonUtils.toJson(map2), "YOUR_BODY_KEY_16"));
        String head = EncryptionUtils.encrypt(GsonUtils.toJson(map1), "YOUR_HEAD_KEY_16");
        if (voice == null) {
            voice = RetrofitUtils.getInstance().create(ApiService.voice.class);
        }
        voice.VOICE_INFO("MOYINBIANSHENGQI_BRATAREN", head, GsonUtils.toRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VoicePackageBean>() {
                    @Override
                    public void accept(VoicePackageBean voicePackageBean) throws Exception {
                        callback.onVoicePackageSuccess(voicePackageBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void initListById(Context context, List<String> list, VoiceCallback callback) {
        // The head is the same for every category request; only the version comes from the
        // Context.
        headMap = new HashMap<>();
        headMap.put("appName", "MOYINBIANSHENGQI_BRATAREN");
        headMap.put("brand", Api.BRAND);
        headMap.put("channel", "ANDROID");
        headMap.put("deviceModel", Api.DEVICE_MODEL);
        headMap.put("deviceType", "ANDROID");
        headMap.put("uuid", Api.UUID);
        headMap.put("version", MyUtils.getAppVersionName(context));
        bodyMap = new HashMap<>();
        // categoryId starts empty and is overwritten on each pass below; pageSize 6 and
        // requestPage 1 stay the same for every category.
        bodyMap.put("categoryId", "");
        bodyMap.put("pageSize", 6);
        bodyMap.put("requestPage", 1);
        bodyMap.put("timestamp", MyUtils.timeStampDate(System.currentTimeMillis(), null));
        bodyMap.put("vs", 0);
        final HashMap<String, Object> vsMap = new HashMap<>();
        List<Observable<HomeListBean>> requests = new ArrayList<>();
        // Encrypted once, outside the loop, because the head does not change between categories.
        String head = EncryptionUtils.encrypt(GsonUtils.toJson(headMap), "YOUR_HEAD_KEY_16");
        for (int i = 0; i < list.size(); i++) {
            // For ids ["a","b"] the loop encrypts the body twice, once with categoryId "a" and
            // once with "b", and queues two requests.
            bodyMap.put("categoryId", list.get(i));
            vsMap.put("vs", EncryptionUtils.encrypt(GsonUtils.toJson(bodyMap), "YOUR_BODY_KEY_16"));
            requests.add(RetrofitUtils.getInstance().create(ApiService.voice.class)
                    .VOICE_PACKAGE_RES("MOYINBIANSHENGQI_BRATAREN", head, GsonUtils.toRequestBody(vsMap)));
        }
        //合并所有分类的请求，逐个收集结果
        Observable.merge(requests)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HomeListBean>() {
                    // merge emits each response as it arrives, so entries follow completion order
                    // rather than the order of the ids; with an empty id list nothing is emitted
                    // and the callback never runs.
                    @Override
                    public void accept(HomeListBean homeListBean) throws Exception {
                        // Results are appended in request order; the callback gets the list once,
                        // on the main thread, when every category has answered.
                        lists.add(homeListBean.getResult().getObject());
                        // The count must reach exactly the number of requests, and merge stops at
                        // the first error, so any failed request leaves the callback unfired.
                        if (lists.size() == requests.size()) {
                            callback.onVoiceListByIdSuccess(lists);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // The error is dropped, so a failure reaches neither the callback nor the
                    // view.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void initChange(HashMap<String, Object> map1, HashMap<String, Object> map2, VoiceCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("vs", EncryptionUtils.encrypt(GsonUtils.toJson(map2), "YOUR_BODY_KEY_16"));
        String head = EncryptionUtils.encrypt(GsonUtils.toJson(map1), "YOUR_HEAD_KEY_16");
        if (voice == null) {
            voice = RetrofitUtils.getInstance().create(ApiService.voice.class);
        }
        // Follows initVoicePackage step for step against a different endpoint and shares its
        // cached service.
        voice.LIST_CONTENT_EXCHANGE("MOYINBIANSHENGQI_BRATAREN", head, GsonUtils.toRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChangeBean>() {
                    @Override
                    public void accept(ChangeBean changeBean) throws Exception {
                        callback.onChangeSuccess(changeBean);
                    }
                }, new Consumer<Throwable>() {
                    // Errors are dropped here as well, so the view gets no resultChange.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
}
