/*
 * Runs the app's main screen: four fragments in a view pager, switched by clicks on four radio
 * buttons, plus two start-up tasks. initView sets up the pager, asks for permissions when needed
 * and starts the update check. The update check posts encrypted device and request data; if the
 * server reports a higher version, it shows a dialog that opens an installed app store or a
 * download link. onResume reloads user info whenever a token is stored and passes it to the
 * receiver registered through setCallback.
 */
package com.brataren.moyinbianshengqi.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.api.Api;
import com.brataren.moyinbianshengqi.api.ApiService;
import com.brataren.moyinbianshengqi.base.BaseActivity;
import com.brataren.moyinbianshengqi.bean.home.UpdateBean;
import com.brataren.moyinbianshengqi.bean.user.UserInfoBean;
import com.brataren.moyinbianshengqi.ui.collect.CollectFragmentNew;
import com.brataren.moyinbianshengqi.ui.user.UserFragment;
import com.brataren.moyinbianshengqi.utils.ActivityStack;
import com.brataren.moyinbianshengqi.utils.EncryptionUtils;
import com.brataren.moyinbianshengqi.utils.GsonUtils;
import com.brataren.moyinbianshengqi.utils.IntentUtils;
import com.brataren.moyinbianshengqi.utils.MyUtils;
import com.brataren.moyinbianshengqi.utils.RetrofitUtils;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;
import com.brataren.moyinbianshengqi.widget.NoScrollViewPager;
import com.kongzue.dialog.v2.CustomDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends BaseActivity {

    @BindView(R.id.home_viewpager)
    NoScrollViewPager viewPager;

    @BindView(R.id.radio_voice)
    RadioButton rBVoice;
    @BindView(R.id.radio_collect)
    RadioButton rBCollect;
    @BindView(R.id.radio_user)
    RadioButton rBUser;
    @BindView(R.id.radio_changer)
    RadioButton rBchange;

    private CustomDialog customDialog;
    /**
     * Receiver for user info fetched in onResume; it must be set through setCallback before
     * onResume runs with a stored token, since onResume calls it directly.
     */
    private UserInfoCallback callback;


    public static void launch(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        // 添加一个Ativity到栈
        ActivityStack.getInstance().addActivity(this);
        // The list order fixes the page indices that onViewClicked relies on: 0 changer, 1 voice,
        // 2 collect, 3 user.
        ArrayList<Fragment> arrayList = getFragmentList();
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the mode where the current page is marked through
        // setUserVisibleHint rather than by holding the other pages below RESUMED.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return arrayList.get(position);
            }

            @Override
            public int getCount() {
                return arrayList.size();
            }
        });
        // With four pages, a limit of 4 (any value of 3 or more) keeps every page's fragment alive
        // once created, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(4);
        // True when either the storage group or record audio is already granted. The prompt runs
        // only when neither is; the update check runs on every start.
        boolean status = XXPermissions.isHasPermission(this, Permission.Group.STORAGE)
                || XXPermissions.isHasPermission(this,
                Permission.RECORD_AUDIO);
        // requestPermission is handed to showPermission as the action to run, so the system
        // request starts from there.
        if (!status) {
            // 检查权限
            showPermission(this::requestPermission);
        }
        // Starts whether or not the permission prompt was shown, and does not wait for it.
        isUpdate();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A missing token reads back as the default token_null, so the user-info request runs only
        // when a token is stored.
        String token = SharedPreferencesUtil.getToken(this, "token", "token_null");
        if (!"token_null".equals(token)) {
            // Runs on every resume, so the registered callback receives fresh info each time the
            // screen returns to the foreground.
            getInfo(new InfoCallback() {
                @Override
                public void onInfo(UserInfoBean bean) {
                    callback.onInfo(bean);
                }

                @Override
                public void onError(String errorMsg) {
                    callback.onError(errorMsg);
                }
            });
        }


    }


    @Override
    protected void finishModule() {

    }

    /**
     * Only one receiver is kept; a later call replaces the earlier one.
     */
    public void setCallback(UserInfoCallback callback) {
        this.callback = callback;
    }

    /**
     * 版本升级
     */
    private void isUpdate() {

        // Two payloads are built. The device fields become vd, encrypted with one key, and the
        // timestamped request fields go into the body under vs, encrypted with another key.
        Map<String, Object> deviceParamMap = new HashMap<>();
        Map<String, Object> requestParamMap = new HashMap<>();

        deviceParamMap.put("appName", "MOYINBIANSHENGQI_BRATAREN");
        deviceParamMap.put("brand", Api.BRAND);
        deviceParamMap.put("channel", MyUtils.getChannel(HomeActivity.this));
        deviceParamMap.put("deviceModel", Api.DEVICE_MODEL);
        deviceParamMap.put("deviceType", "ANDROID");
        deviceParamMap.put("uuid", Api.UUID);
        deviceParamMap.put("version", MyUtils.getAppVersionName(this));

        requestParamMap.put("timestamp", MyUtils.timeStampDate(System.currentTimeMillis(), null));
        // This inner map carries an empty vs; its encrypted JSON then becomes the value of vs in
        // the outer body map.
        requestParamMap.put("vs", "");

        Map<String, String> newRequestParamMap = new HashMap<>();

        newRequestParamMap.put("vs", EncryptionUtils.encrypt(GsonUtils.toJson(requestParamMap), "YOUR_VS_KEY_HERE"));

        String vd = EncryptionUtils.encrypt(GsonUtils.toJson(deviceParamMap), "YOUR_HD_KEY_HERE");

        // The request runs on the io scheduler and its result is handled on the main thread so the
        // dialog can be shown; failures reach the second consumer, which does nothing, so no
        // prompt appears.
        RetrofitUtils.getInstance().create(ApiService.user.class)
                .BASE("MOYINBIANSHENGQI_BRATAREN", vd, GsonUtils.toRequestBody(newRequestParamMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpdateBean>() {
                    @Override
                    public void accept(UpdateBean updateBean) throws Exception {
                        // Nothing is shown unless the response reports success and its version
                        // info carries a title.
                        if (updateBean.isSuccess()) {
                            UpdateBean.ResultBean.VersionInfoVoBean versionInfoVo = updateBean.getResult().getVersionInfoVo();

                            if (versionInfoVo.getTitle() != null) {

                                // Both versions go through deleteDots and are compared as ints.
                                // If parseInt throws here, RxJava routes it to the empty error
                                // consumer.
                                int serVersion = Integer.parseInt(MyUtils.deleteDots(versionInfoVo.getVersion()));
                                int loVersion = Integer.parseInt(MyUtils.deleteDots(MyUtils.getAppVersionName(HomeActivity.this)));

                                // An equal or lower server version leaves the dialog unshown.
                                if (loVersion < serVersion) {
                                    // setCanCancel(false) on the returned dialog stops back
                                    // presses and outside touches from closing it, leaving the
                                    // close icon as the way out when it is visible.
                                    customDialog = CustomDialog.show(HomeActivity.this, R.layout.layout_dialog_update, new CustomDialog.BindView() {
                                        @Override
                                        public void onBind(CustomDialog dialog, View v) {

                                            TextView updateTitle = v.findViewById(R.id.update_title);
                                            TextView updateContent = v.findViewById(R.id.update_tv_2);
                                            Button yes = v.findViewById(R.id.yes);
                                            ImageView cancelUpdate = v.findViewById(R.id.cancel_update);

                                            // A forced update hides the close icon, so the dialog
                                            // has no dismiss path; the update button does not
                                            // dismiss it either.
                                            if (versionInfoVo.isForceUp()) {
                                                cancelUpdate.setVisibility(View.INVISIBLE);
                                            } else {
                                                cancelUpdate.setVisibility(View.VISIBLE);
                                            }

                                            cancelUpdate.setOnClickListener(v1 -> dialog.doDismiss());

                                            updateTitle.setText("[" + versionInfoVo.getVersion() + "]" + versionInfoVo.getTitle());
                                            updateContent.setText(versionInfoVo.getContent());
                                            yes.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Stays empty when none of the listed stores is
                                                    // installed, which selects the link fallback below.
                                                    String marketPackage = "";
                                                    // The first installed store in list order wins.
                                                    List<String> list = startPackageName();
                                                    for (int i = 0; i < list.size(); i++) {
                                                        boolean installed = MyUtils.isInstalled(HomeActivity.this, list.get(i));
                                                        if (installed) {
                                                            marketPackage = list.get(i);
                                                            break;
                                                        }
                                                    }
                                                    if (!marketPackage.isEmpty()) {
                                                        MyUtils.launchAppDetail(HomeActivity.this, getPackageName(), marketPackage);
                                                    } else {
                                                        // Opens the server's link with ACTION_VIEW; after
                                                        // either path the dialog stays on screen.
                                                        Uri uri = Uri.parse(updateBean.getResult().getVersionInfoVo().getLinkUrl());
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                        startActivity(intent);
                                                    }
                                                }
                                            });

                                        }
                                    }).setCanCancel(false);
                                }
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Each radio button maps to a page index: changer 0, voice 1, collect 2, user 3. Only a
     * checked button switches the page and recolors the labels: white for the selected one and
     * #999999 for the other three.
     */
    @OnClick({R.id.radio_changer, R.id.radio_collect, R.id.radio_voice, R.id.radio_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.radio_changer:
                setViewPagerItem(rBchange.isChecked(), 0);
                if (rBchange.isChecked()) {
                    rBchange.setTextColor(Color.WHITE);
                    rBCollect.setTextColor(Color.parseColor("#999999"));
                    rBUser.setTextColor(Color.parseColor("#999999"));
                    rBVoice.setTextColor(Color.parseColor("#999999"));
                }
                break;
            case R.id.radio_collect:
                setViewPagerItem(rBCollect.isChecked(), 2);
                if (rBCollect.isChecked()) {
                    rBVoice.setTextColor(Color.parseColor("#999999"));
                    rBCollect.setTextColor(Color.WHITE);
                    rBUser.setTextColor(Color.parseColor("#999999"));
                    rBchange.setTextColor(Color.parseColor("#999999"));
                }

                break;
            case R.id.radio_user:
                setViewPagerItem(rBUser.isChecked(), 3);
                if (rBUser.isChecked()) {
                    rBVoice.setTextColor(Color.parseColor("#999999"));
                    rBCollect.setTextColor(Color.parseColor("#999999"));
                    rBUser.setTextColor(Color.WHITE);
                    rBchange.setTextColor(Color.parseColor("#999999"));
                }
                break;
            case R.id.radio_voice:
                setViewPagerItem(rBVoice.isChecked(), 1);
                if (rBVoice.isChecked()) {
                    rBVoice.setTextColor(Color.WHITE);
                    rBCollect.setTextColor(Color.parseColor("#999999"));
                    rBUser.setTextColor(Color.parseColor("#999999"));
                    rBchange.setTextColor(Color.parseColor("#999999"));
                }
                break;
        }
    }

    /**
     * Leaves the current page unchanged when the button is not checked.
     */
    private void setViewPagerItem(boolean isChecked, int item) {
        if (isChecked) {
            viewPager.setCurrentItem(item);
        }
    }

    /**
     * Storage and record audio are requested together, but only while storage is missing, so
     * granted storage with missing audio skips the request. The phone-info lookup below runs
     * either way.
     */
    protected void requestPermission() {
        boolean status = XXPermissions.isHasPermission(this, Permission.Group.STORAGE);
        if (!status) {
            XXPermissions.with(this)
                    .permission(Permission.Group.STORAGE)
                    .permission(Permission.RECORD_AUDIO)
                    .request(new OnPermission() {

                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            // Some permissions were granted but not all; only a notice is shown.
                            if (!all) {
                                Toast.makeText(HomeActivity.this, "权限获取成功，部分权限未正常授予", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            // Only a permanent denial opens the system settings page; a plain
                            // denial passes silently.
                            if (never) {
                                Toast.makeText(HomeActivity.this, "权限被拒绝，请手动授予权限", Toast.LENGTH_SHORT).show();
                                //如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.gotoPermissionSettings(HomeActivity.this);
                            }
                        }
                    });
        }

        // Starts right after the request is issued, not after the user answers. The status code it
        // reports is saved under pre_code, and the result string is ignored.
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                SharedPreferencesUtil.putInt(HomeActivity.this, "pre_code", code);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes this activity; IntentUtils.goHome handles
        // the press instead.
        IntentUtils.goHome(this);
    }

    private ArrayList<Fragment> getFragmentList() {
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new ChangerFragment());
        fragmentList.add(new VoiceFragment());
        fragmentList.add(new CollectFragmentNew());
        fragmentList.add(new UserFragment());
        return fragmentList;
    }

    /**
     * The store packages are checked in this order when the update button is pressed.
     */
    private List<String> startPackageName() {
        List<String> list = new ArrayList<>();
        list.add("com.qihoo.appstore");
        list.add("com.pp.assistant");
        list.add("com.tencent.android.qqdownloader");
        list.add("com.coolapk.market");
        list.add("com.oppo.market");
        list.add("com.huawei.appmarket");
        list.add("com.bbk.appstore");
        return list;
    }


    /**
     * 获取userinfo callback
     */
    public interface UserInfoCallback {

        /**
         * Receives the user info relayed from onResume.
         */
        void onInfo(UserInfoBean userInfo);

        /**
         * Receives the error message relayed from onResume.
         */
        void onError(String message);

    }

}
