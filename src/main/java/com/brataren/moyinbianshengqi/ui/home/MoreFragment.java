/*
 * Shows one category's voice packages as a paged list and gates opening each package by login, VIP
 * status and the item's access flag. getPackage sends an encrypted request for 20 items per page
 * and appends each result to the adapter, and the adapter's load-more hook asks for the next page.
 * A tap on an ADVERT item runs an async chain: startVoice places an order, a successful order
 * leads to startShowAd, closing the ad calls voiceEnd, and a successful voiceEnd response opens
 * the content screen. The tapped list and position are kept in the data and clickedPosition fields
 * so that each later callback can read them, and initData relies on the adapter that initView
 * creates.
 */
package com.brataren.moyinbianshengqi.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.boniu.ad.RewardAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.api.Api;
import com.brataren.moyinbianshengqi.api.ApiService;
import com.brataren.moyinbianshengqi.base.BaseActivity;
import com.brataren.moyinbianshengqi.base.BaseFragment;
import com.brataren.moyinbianshengqi.bean.home.HomeListBean;
import com.brataren.moyinbianshengqi.bean.home.ObjectBean;
import com.brataren.moyinbianshengqi.bean.home.VoiceConfig;
import com.brataren.moyinbianshengqi.bean.home.VoiceOrder;
import com.brataren.moyinbianshengqi.db.AdvertDao;
import com.brataren.moyinbianshengqi.ui.home.adapter.MoreAdapter;
import com.brataren.moyinbianshengqi.ui.user.FragmentActivity;
import com.brataren.moyinbianshengqi.utils.EncryptionUtils;
import com.brataren.moyinbianshengqi.utils.GsonUtils;
import com.brataren.moyinbianshengqi.utils.MyUtils;
import com.brataren.moyinbianshengqi.utils.RetrofitUtils;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;
import com.kongzue.dialog.v2.CustomDialog;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreFragment extends BaseFragment {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.more_list)
    RecyclerView moreList;
    /**
     * The adapter is built on this list, and onResume uses it to tell whether any page has loaded
     * yet.
     */
    private List<ObjectBean> beans;
    private MoreAdapter adapter;
    /**
     * The page number starts at 1, goes up by one before each load-more request and is never
     * reset.
     */
    private int page = 1;
    /**
     * The header and body maps are rebuilt from scratch on every getPackage call, so nothing from
     * an earlier request carries over.
     */
    private HashMap<String, Object> headMap;
    private HashMap<String, Object> bodyMap;

    private String packageName;
    private String packageId;

    private static final String TAG = "AdA";
    private RewardVideoAD rewardVideoAD;
    private boolean mHasShowDownloadActive = false;
    private boolean mIsLoaded = false;

    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;
    private String mVerticalCodeId;

    /**
     * voiceContent becomes the toolbar title and secondCategoryId is sent as categoryId. Both go
     * into the arguments, which the system hands back when it recreates the fragment with the
     * no-argument constructor.
     */
    public MoreFragment(String voiceContent, String secondCategoryId) {
        // initView reads these two keys back to get the title and the category id.
        Bundle args = new Bundle();
        args.putString("packageName", voiceContent);
        args.putString("packageId", secondCategoryId);
        setArguments(args);
    }


    public MoreFragment() {

    }


    @Override
    protected int bindLayoutId() {
        return R.layout.fragment_more;
    }

    @Override
    protected void finishModule() {

    }

    @Override
    protected void initData() {
        // Bumping page before the fetch makes each load-more ask for the next page, for example 1
        // then 2 then 3.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                getPackage();
            }
        });
    }

    @Override
    protected void initView() {
        // Adds top padding equal to the status bar height so the toolbar content sits below the
        // status bar.
        toolbar.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        isImmersionBar(true);
        toolbar.setNavigationIcon(R.mipmap.ic_page_back);
        toolbar.setNavigationOnClickListener(v -> {
            getActivity().finish();
        });
        packageName = getArguments().getString("packageName");
        packageId = getArguments().getString("packageId");
        toolbarTitle.setText(packageName);
        moreList.setLayoutManager(new LinearLayoutManager(getContext()));
        beans = new ArrayList<>();
        // The adapter has to exist before getPackage runs, because the response callback calls
        // addData and the load-more module on it.
        adapter = new MoreAdapter(R.layout.layout_voice_package_item, beans);
        moreList.setAdapter(adapter);

        getPackage();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {

                // A missing token comes back as the default "token_null", which counts as logged
                // out.
                boolean skip = SharedPreferencesUtil.getToken(getContext(), "token", "token_null")
                        .equals("token_null");

                if (skip) {

                    SharedPreferencesUtil.putBoolean(getContext(), "skip", false);

                    ((BaseActivity) getActivity()).goToLogin();
                } else {
                    // The dao is created on the first tap by a logged-in user, and startShowAd
                    // uses it after the ad closes.
                    if (advertDao == null) {
                        advertDao = new AdvertDao(getContext());
                    }
                    // These fields are stored now because the dialog, order, ad and config
                    // callbacks run later and look the item up by this index. Pages loaded in the
                    // meantime are appended, so earlier indices still point to the same item.
                    data = (List<ObjectBean>) baseQuickAdapter.getData();
                    clickedPosition = i;

                    // A VIP user opens the content straight away, whatever the item's access flag
                    // is.
                    if (SharedPreferencesUtil.getBoolean(getContext(), "isVip", false)) {
                        FragmentActivity.launch(getContext(), FragmentActivity.VOICE_CONTENT,
                                data.get(i).getSecondCategoryName(), data.get(i).getSecondCategoryId(), 0);
                    } else {
                        // Only FREE, VIP and ADVERT are handled. Any other flag value does
                        // nothing.
                        switch (data.get(i).getAccessFlag()) {
                            case "FREE":
                                FragmentActivity.launch(getContext(), FragmentActivity.VOICE_CONTENT,
                                        data.get(i).getSecondCategoryName(), data.get(i).getSecondCategoryId(), 0);
                                break;
                            case "VIP":

                                // A pay prompt that cannot be cancelled. It closes only through
                                // its close button or through the pay button, which also opens the
                                // VIP screen.
                                CustomDialog.show(getContext(), R.layout.layout_dialog_pay_show, new CustomDialog.BindView() {
                                    @Override
                                    public void onBind(CustomDialog dialog, View v) {

                                        ImageView closeShow = v.findViewById(R.id.close_pay_show);
                                        Button payBtn = v.findViewById(R.id.pay_btn);

                                        closeShow.setOnClickListener(v1 -> {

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

                                // An advert prompt with three choices: close it, open the VIP
                                // screen, or watch an ad to unlock the item.
                                CustomDialog.show(getContext(), R.layout.layout_dialog_advert, new CustomDialog.BindView() {
                                    @Override
                                    public void onBind(CustomDialog dialog, View v) {

                                        ImageView close = v.findViewById(R.id.ad_close);
                                        Button vipLaunch = v.findViewById(R.id.launch_vip);
                                        Button iDo = v.findViewById(R.id.yes_i_do);

                                        close.setOnClickListener(v1 -> {
                                            dialog.doDismiss();
                                        });

                                        vipLaunch.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                FragmentActivity.launch(getContext(), FragmentActivity.VIP);

                                                dialog.doDismiss();
                                            }
                                        });

                                        iDo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                //直接开启广告
                                                startVoice(data.get(clickedPosition));

                                                dialog.doDismiss();
                                            }
                                        });

                                    }
                                }).setCanCancel(false);
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the header and body as JSON and encrypts each one with its own key. The encrypted
     * body is wrapped as a single "vs" field in the request body, and the encrypted header is
     * passed as a separate argument together with the app name. The request runs on the io
     * scheduler and its result is handled on the main thread.
     */
    private void getPackage() {

        headMap = new HashMap<>();
        headMap.put("appName", "MOYINBIANSHENGQI_BRATAREN");
        headMap.put("brand", Api.BRAND);
        headMap.put("channel", "ANDROID");
        headMap.put("deviceModel", Api.DEVICE_MODEL);
        headMap.put("deviceType", "ANDROID");
        headMap.put("uuid", Api.UUID);
        headMap.put("version", MyUtils.getAppVersionName(getContext()));

        bodyMap = new HashMap<>();
        bodyMap.put("categoryId", packageId);
        // With a page size of 20, page 3 asks for the third block of 20 items in this category.
        bodyMap.put("pageSize", 20);
        bodyMap.put("requestPage", page);
        bodyMap.put("timestamp", MyUtils.timeStampDate(System.currentTimeMillis(), null));
        bodyMap.put("vs", 0);

        HashMap<String, Object> encryption = new HashMap<>();
        encryption.put("vs", EncryptionUtils.encrypt(GsonUtils.toJson(bodyMap), "YOUR_BODY_KEY_16"));

        String headJson = GsonUtils.toJson(headMap);
        RequestBody requestBody = GsonUtils.toRequestBody(encryption);
        String encrypt = EncryptionUtils.encrypt(headJson, "YOUR_HEAD_KEY_16");

        ApiService.voice voice = RetrofitUtils.getInstance().create(ApiService.voice.class);
        voice.VOICE_PACKAGE_RES("MOYINBIANSHENGQI_BRATAREN", encrypt, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HomeListBean>() {
                    @Override
                    public void accept(HomeListBean homeListBean) throws Exception {

                        object = homeListBean.getResult().getObject();

                        // An empty page (or none) is past the end and ends load-more.
                        if (object == null || object.isEmpty()) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                            return;
                        }
                        // addData appends, so pages pile up in the order their responses arrive.
                        adapter.addData(object);

                        // Marking the load complete lets the module fire again when the user
                        // scrolls to the end.
                        adapter.getLoadMoreModule().loadMoreComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // A failed request also ends load-more, so no further pages are requested
                        // after an error.
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                });
    }

    private List<ObjectBean> object;

    /**
     * Resets the adapter's contents from beans each time the fragment resumes, but only after at
     * least one page has loaded.
     */
    @Override
    public void onResume() {
        super.onResume();

        // beans stays empty until the first page has arrived.
        if (!beans.isEmpty()) {
            adapter.replaceData(beans);
        }
    }

    /**
     * Places an order for the tapped item, sending its secondCategoryId as content and the stored
     * account id (or "accountId_null" if none is stored). Only a response with isSuccess true
     * moves on to the ad, and both an unsuccessful order and an error end the chain with no
     * feedback.
     */
    private void startVoice(ObjectBean objectBean) {

        HashMap<String, Object> head = new HashMap<>();
        HashMap<String, Object> body = new HashMap<>();

        head.put("appName", "MOYINBIANSHENGQI_BRATAREN");
        head.put("brand", Api.BRAND);
        head.put("channel", "ANDROID");
        head.put("deviceModel", Api.DEVICE_MODEL);
        head.put("deviceType", "ANDROID");
        head.put("uuid", Api.UUID);
        head.put("version", MyUtils.getAppVersionName(getContext()));


        body.put("appId", "");
        body.put("content", objectBean.getSecondCategoryId());
        body.put("objectAccountId", SharedPreferencesUtil.getAccId(getContext(), "accountId", "accountId_null"));
        body.put("objectSource", "NORMAL");
        body.put("timestamp", MyUtils.timeStampDate(System.currentTimeMillis(), null));
        body.put("vs", "");

        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("vs", EncryptionUtils.encrypt(GsonUtils.toJson(body), "YOUR_BODY_KEY_16"));

        RequestBody requestBody = GsonUtils.toRequestBody(map1);
        String encrypt = EncryptionUtils.encrypt(GsonUtils.toJson(head), "YOUR_HEAD_KEY_16");

        ApiService.voice api = RetrofitUtils.getInstance().create(ApiService.voice.class);

        api.VIDEO_ORDER("MOYINBIANSHENGQI_BRATAREN", encrypt, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VoiceOrder>() {
                    @Override
                    public void accept(VoiceOrder voiceOrder) throws Exception {

                        if (voiceOrder.isSuccess()) {

                            // The order result is turned back into JSON before it is handed to
                            // startShowAd.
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
     * Shows a rewarded video ad and needs the fragment's context to be an Activity, because it is
     * cast to one. Closing the ad drives the rest of the unlock.
     */
    private void startShowAd(String result) {

        RewardAdManager rewardAdManager = new RewardAdManager();
        rewardAdManager.ShowSplashAd((Activity) getContext(), new RewardAdManager.RewardAdManagerListener() {
            @Override
            public void rewardVideAdComplete(String transId) {
                // Completion is only logged. The unlock work happens on close.
                Log.e(TAG, "rewardVideAdComplete: " + transId);
            }

            @Override
            public void rewardVideAdClose() {
                Log.e(TAG, "rewardVideAdClose: ");

                // voiceEnd only starts an async request, so the dao records the category before
                // the server has answered.
                voiceEnd();

                advertDao.add(data.get(clickedPosition).getSecondCategoryId());
            }

            @Override
            public void rewardError(String string) {
                // An ad error is only logged, so the item stays locked and no screen opens.
                Log.e(TAG, "rewardError: " + string);
            }
        }, "YOUR_REWARD_AD_ID");
    }


    /**
     * The adapter's list at the moment of the last tap. It is read by index in the ad and config
     * callbacks.
     */
    private List<ObjectBean> data;


    private AdvertDao advertDao;
    private int clickedPosition;

    /**
     * Reports the finished ad for the tapped category and account. If the response is successful,
     * it opens the content screen with the same arguments as the FREE path. A failed or
     * unsuccessful response leaves the user where they are.
     */
    private void voiceEnd() {

        HashMap<String, Object> head = new HashMap<>();
        HashMap<String, Object> body = new HashMap<>();

        head.put("appName", "MOYINBIANSHENGQI_BRATAREN");
        head.put("brand", Api.BRAND);
        head.put("channel", "ANDROID");
        head.put("deviceModel", Api.DEVICE_MODEL);
        head.put("deviceType", "ANDROID");
        head.put("uuid", Api.UUID);
        head.put("version", MyUtils.getAppVersionName(getContext()));


        body.put("secondCategoryId", data.get(clickedPosition).getSecondCategoryId());
        body.put("accountId", SharedPreferencesUtil.getAccId(getContext(), "accountId", "accountId_null"));
        body.put("timestamp", MyUtils.timeStampDate(System.currentTimeMillis(), null));
        body.put("vs", "");

        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("vs", EncryptionUtils.encrypt(GsonUtils.toJson(body), "YOUR_BODY_KEY_16"));

        RequestBody requestBody = GsonUtils.toRequestBody(map1);
        String encrypt = EncryptionUtils.encrypt(GsonUtils.toJson(head), "YOUR_HEAD_KEY_16");

        ApiService.voice api = RetrofitUtils.getInstance().create(ApiService.voice.class);
        api.VOICE_CONFIG("MOYINBIANSHENGQI_BRATAREN", encrypt, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VoiceConfig>() {
                    @Override
                    public void accept(VoiceConfig voiceConfig) throws Exception {

                        if (voiceConfig.isSuccess()) {
                            FragmentActivity.launch(getContext(), FragmentActivity.VOICE_CONTENT,
                                    data.get(clickedPosition).getSecondCategoryName(), data.get(clickedPosition).getSecondCategoryId(), 0);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    private void loadAd(String codeId, int orientation, final String type) {


    }
}
