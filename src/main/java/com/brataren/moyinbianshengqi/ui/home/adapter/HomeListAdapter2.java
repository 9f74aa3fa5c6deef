/*
 * Shows a category's sub-packages as grid cells with lock badges and decides what a tap does from
 * login state, VIP state and the item's access flag. A tap by a logged-out user opens login, and a
 * VIP or FREE item opens the content screen. A VIP-flagged item opens a pay dialog, and an
 * ADVERT-flagged item opens an ad dialog. Accepting the ad runs startVoice, which posts an order
 * and, on success, shows a rewarded video. Closing that video runs voiceEnd, which opens the
 * content screen, and stores the id in AdvertDao so later binds treat the item as FREE. The data
 * and sId fields, set on tap and read in the ad callbacks, carry the tapped item through these
 * async steps.
 */
package com.brataren.moyinbianshengqi.ui.home.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.boniu.ad.RewardAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.brataren.moyinbianshengqi.MyApplication;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.api.Api;
import com.brataren.moyinbianshengqi.api.ApiService;
import com.brataren.moyinbianshengqi.base.BaseActivity;
import com.brataren.moyinbianshengqi.bean.home.ObjectBean;
import com.brataren.moyinbianshengqi.bean.home.VoiceConfig;
import com.brataren.moyinbianshengqi.bean.home.VoiceOrder;
import com.brataren.moyinbianshengqi.db.AdvertDao;
import com.brataren.moyinbianshengqi.ui.user.FragmentActivity;
import com.brataren.moyinbianshengqi.utils.EncryptionUtils;
import com.brataren.moyinbianshengqi.utils.GlideUtils;
import com.brataren.moyinbianshengqi.utils.GsonUtils;
import com.brataren.moyinbianshengqi.utils.MyUtils;
import com.brataren.moyinbianshengqi.utils.RetrofitUtils;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;
import com.kongzue.dialog.v2.CustomDialog;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class HomeListAdapter2 extends BaseQuickAdapter<ObjectBean, HomeListAdapter2.vHolder> {
    /**
     * Used while binding to check for ad-unlocked ids; created on first bind.
     */
    private AdvertDao dao;
    /**
     * Created on the first tap and used in the ad close callback to record the unlocked id.
     */
    private AdvertDao advertDao;
    private Activity activity;
    private TTRewardVideoAd mttRewardVideoAd;
    private TTAdNative mTTAdNative;
    private boolean mHasShowDownloadActive = false;
    private String mVerticalCodeId;
    private boolean mIsLoaded = false;
    /**
     * Last tapped item; voiceEnd launches the content screen for this item, not for its own
     * argument.
     */
    private ObjectBean data;
    /**
     * Id of the last tapped item, written to AdvertDao when the rewarded video closes.
     */
    private String sId;

    private RewardVideoAD rewardVideoAD;

    public HomeListAdapter2(List<ObjectBean> data, Activity activity) {
        super(R.layout.layout_home_list_item_2, data);
        this.activity = activity;
    }

    /**
     * Marks an item FREE on the bean itself when its id was unlocked before, so both the badge and
     * the tap handler see it as free. Badges are set only for non-VIP users; a flag other than the
     * three handled ones leaves them unchanged.
     */
    @Override
    protected void convert(vHolder holder, final ObjectBean bean) {
        if (dao == null) {
            dao = new AdvertDao(getContext());
        }
        if (dao.query(bean.getSecondCategoryId())) {
            bean.setAccessFlag("FREE");
        }
        GlideUtils.loadCornersImage(getContext(), bean.getLogoUrl(), holder.itemImg, 10);
        holder.itemText.setText(bean.getSecondCategoryName());
        if (!SharedPreferencesUtil.getBoolean(getContext(), "isVip", false)) {
            switch (bean.getAccessFlag()) {
                case "FREE":
                    holder.lockImg.setVisibility(View.INVISIBLE);
                    holder.lockText.setVisibility(View.INVISIBLE);
                    break;
                case "ADVERT":
                    holder.lockText.setText("广告解锁");
                    holder.lockImg.setVisibility(View.VISIBLE);
                    holder.lockText.setVisibility(View.VISIBLE);
                    break;
                case "VIP":
                    holder.lockText.setText("会员解锁");
                    holder.lockImg.setVisibility(View.VISIBLE);
                    holder.lockText.setVisibility(View.VISIBLE);
                    break;
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created here because the ad close callback, reached only through a tap, writes
                // to it.
                if (advertDao == null) {
                    advertDao = new AdvertDao(getContext());
                }
                sId = bean.getSecondCategoryId();
                // "token_null" is the default when no token is stored, meaning no login; the
                // "skip" flag is cleared before the user is sent to login.
                if(SharedPreferencesUtil.getToken(getContext(), "token", "token_null").equals("token_null")){
                    SharedPreferencesUtil.putBoolean(getContext(),"skip",false);
                    ((BaseActivity) getContext()).goToLogin();
                }else {
                    // Saved so that the async voiceEnd can open the right item after the ad.
                    data = bean;
                    if (SharedPreferencesUtil.getBoolean(getContext(), "isVip", false)) {
                        // VIP users go straight to content whatever the item's access flag is.
                        FragmentActivity.launch(getContext(), FragmentActivity.VOICE_CONTENT, bean.getSecondCategoryName(), bean.getSecondCategoryId(), 0);
                    } else {
                        switch (bean.getAccessFlag()) {
                            case "VIP":
                                // Dialog cannot be dismissed by cancel; only the close icon or the
                                // pay button closes it, and the pay button also opens the VIP
                                // screen.
                                CustomDialog.show(getContext(), R.layout.layout_dialog_pay_show, new CustomDialog.BindView() {
                                    @Override
                                    public void onBind(CustomDialog dialog, View v) {
                                        ImageView close = v.findViewById(R.id.close_pay_show);
                                        Button payBtn = v.findViewById(R.id.pay_btn);
                                        close.setOnClickListener(v1 -> {
                                            dialog.doDismiss();
                                        });
                                        payBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                FragmentActivity.launch(getContext(), FragmentActivity.VIP);
                                                dialog.doDismiss();
                                            }
                                        });
                                    }
                                }).setCanCancel(false);
                                break;
                            case "ADVERT":
                                // Offers three choices: close, open the VIP screen, or watch an ad
                                // to unlock.
                                CustomDialog.show(getContext(), R.layout.layout_dialog_advert, new CustomDialog.BindView() {
                                    @Override
                                    public void onBind(CustomDialog dialog, View v) {
                                        ImageView close = v.findViewById(R.id.ad_close);
                                        Button launchVIP = v.findViewById(R.id.launch_vip);
                                        Button yesIDo = v.findViewById(R.id.yes_i_do);
                                        close.setOnClickListener(v1 -> {
                                            dialog.doDismiss();
                                        });
                                        launchVIP.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                FragmentActivity.launch(getContext(), FragmentActivity.VIP);
                                                dialog.doDismiss();
                                            }
                                        });
                                        yesIDo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Sets a refresh flag on the application singleton
                                                // before the order request is sent.
                                                MyApplication.getInstance().isRefreshTag = true;

                                                startVoice(bean);

                                                dialog.doDismiss();
                                            }
                                        });
                                    }
                                }).setCanCancel(false);
                                break;
                            case "FREE":
                                FragmentActivity.launch(getContext(), FragmentActivity.VOICE_CONTENT, bean.getSecondCategoryName(), bean.getSecondCategoryId(), 0);
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds two maps. map holds app and device fields; its JSON is encrypted into the sign value
     * sent alongside the app name. map1 holds the order fields; its JSON is encrypted into "vs",
     * and the request body carries only that {"vs": ...} map. The call runs on the io scheduler
     * and its result arrives on the main thread. An unsuccessful response or a network error ends
     * the flow without showing an ad.
     */
    private void startVoice(ObjectBean bean){

        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> map1 = new HashMap<>();
        map.put("appName", "MOYINBIANSHENGQI_BRATAREN");
        map.put("brand", Api.BRAND);
        map.put("channel", "ANDROID");
        map.put("deviceModel", Api.DEVICE_MODEL);
        map.put("deviceType", "ANDROID");
        map.put("uuid", Api.UUID);
        map.put("version", MyUtils.getAppVersionName(getContext()));
        // Empty appId and the empty "vs" entry become part of the JSON that is encrypted.
        map1.put("appId", "");
        map1.put("content", bean.getSecondCategoryId());
        // "accountId_null" is sent when no account id is stored.
        map1.put("objectAccountId", SharedPreferencesUtil.getAccId(getContext(), "accountId", "accountId_null"));
        map1.put("objectSource", "NORMAL");
        long date = System.currentTimeMillis();
        map1.put("timestamp", MyUtils.timeStampDate(date, null));
        map1.put("vs", "");
        String json1 = GsonUtils.toJson(map1);
        HashMap<String, Object> map2 = new HashMap<>();
        String vs = EncryptionUtils.encrypt(json1, "YOUR_VS_KEY_HERE");
        map2.put("vs", vs);
        String json = GsonUtils.toJson(map);
        String sign = EncryptionUtils.encrypt(json, "YOUR_SIGN_KEY_00");
        RequestBody jsonRequest = GsonUtils.toRequestBody(map2);
        ApiService.voice api = RetrofitUtils.getInstance().create(ApiService.voice.class);
        api.VIDEO_ORDER("MOYINBIANSHENGQI_BRATAREN", sign, jsonRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VoiceOrder>() {
                    @Override
                    public void accept(VoiceOrder voiceOrder) throws Exception {
                        // Only a successful order leads to the rewarded video.
                        if(voiceOrder.isSuccess()){
                            startShowAd(new Gson().toJson(voiceOrder.getResult()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }

    /**
     * Uses the same sign and encrypted "vs" scheme as startVoice, but the body carries the
     * category id and account id. On success it opens the content screen for the stored data item
     * at position 0; failures do nothing.
     */
    private void voiceEnd(ObjectBean bean) {
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> map1 = new HashMap<>();
        map.put("appName", "MOYINBIANSHENGQI_BRATAREN");
        map.put("brand", Api.BRAND);
        map.put("channel", "ANDROID");
        map.put("deviceModel", Api.DEVICE_MODEL);
        map.put("deviceType", "ANDROID");
        map.put("uuid", Api.UUID);
        map.put("version", MyUtils.getAppVersionName(getContext()));
        map1.put("secondCategoryId", bean.getSecondCategoryId());
        map1.put("accountId", SharedPreferencesUtil.getAccId(getContext(), "accountId", "accountId_null"));
        long date = System.currentTimeMillis();
        map1.put("timestamp", MyUtils.timeStampDate(date, null));
        map1.put("vs", "");
        String json1 = GsonUtils.toJson(map1);
        HashMap<String, Object> map2 = new HashMap<>();
        String vs = EncryptionUtils.encrypt(json1, "YOUR_VS_KEY_HERE");
        map2.put("vs", vs);
        String json = GsonUtils.toJson(map);
        String sign = EncryptionUtils.encrypt(json, "YOUR_SIGN_KEY_00");
        RequestBody jsonRequest = GsonUtils.toRequestBody(map2);
        ApiService.voice api = RetrofitUtils.getInstance().create(ApiService.voice.class);
        api.VOICE_CONFIG("MOYINBIANSHENGQI_BRATAREN", sign, jsonRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VoiceConfig>() {
                    @Override
                    public void accept(VoiceConfig body) throws Exception {
                        if (body.isSuccess()) {
                            FragmentActivity.launch(getContext(), FragmentActivity.VOICE_CONTENT, data.getSecondCategoryName(), data.getSecondCategoryId(), 0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Log tag for the rewarded-ad callbacks.
     */
    private final static String TAG = "AdA";

    /**
     * 开始展示广告
     */
    private void startShowAd(String json) {
        // Shows the rewarded video on the hosting activity, cast from the adapter's context. Only
        // the close callback unlocks the item; the complete and error callbacks just log.
        new RewardAdManager().ShowSplashAd((Activity) getContext(), new RewardAdManager.RewardAdManagerListener() {
            @Override
            public void rewardVideAdComplete(String json1) {
                Log.e(TAG, "rewardVideAdComplete: "+json1 );
            }

            @Override
            public void rewardVideAdClose() {
                Log.e(TAG, "rewardVideAdClose: " );
                // voiceEnd sends its request asynchronously, so the id is added to AdvertDao right
                // away, before the server has answered.
                voiceEnd(data);
                advertDao.add(sId);
            }

            @Override
            public void rewardError(String error) {
                Log.e(TAG, "rewardError: " + error );
            }
        },"YOUR_REWARD_AD_ID");
    }

    private void loadAd(String codeId, int orientation, String title) {
    }

    /**
     * Holds the cell's image, lock icon, lock label and name views.
     */
    public class vHolder extends BaseViewHolder {
        private final ImageView itemImg;
        private final ImageView lockImg;
        private final TextView lockText;
        private final TextView itemText;

        public vHolder(View view) {
            super(view);
            itemImg = view.findViewById(R.id.list_item_img);
            lockImg = view.findViewById(R.id.list_item_lock_img);
            lockText = view.findViewById(R.id.lock_text);
            itemText = view.findViewById(R.id.list_item_text);
        }
    }

}
