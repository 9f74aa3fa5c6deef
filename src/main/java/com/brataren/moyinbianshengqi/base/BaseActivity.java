/*
 * Abstract base for the app's activities. onCreate inflates the subclass layout, binds views with
 * ButterKnife, and then calls initView and initData; onDestroy unbinds the views before it calls
 * finishModule. The class also offers shared helpers for toasts, the immersive status bar,
 * launching activities and analytics session tracking. getInfo sends an encrypted user-info
 * request and reports back through InfoCallback. goToLogin tries the one-key login SDK, opens its
 * auth page and exchanges the returned token in phoneNumberLogin, and falls back to LoginActivity
 * when the prefetch or the login request fails. showPermission limits a permission dialog to once
 * every two days by using a stored timestamp.
 */
package com.brataren.moyinbianshengqi.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.api.Api;
import com.brataren.moyinbianshengqi.api.ApiService;
import com.brataren.moyinbianshengqi.bean.login.OneClickInviteLoginParams;
import com.brataren.moyinbianshengqi.bean.login.OneClickLoginResult;
import com.brataren.moyinbianshengqi.bean.user.UserInfoBean;
import com.brataren.moyinbianshengqi.ui.splash.LoginActivity;
import com.brataren.moyinbianshengqi.utils.ConfigUtils;
import com.brataren.moyinbianshengqi.utils.EncryptionUtils;
import com.brataren.moyinbianshengqi.utils.GsonUtils;
import com.brataren.moyinbianshengqi.utils.MyUtils;
import com.brataren.moyinbianshengqi.utils.RetrofitUtils;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;
import com.kongzue.dialog.v2.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.RequestBody;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate and released in onDestroy; unbinding clears the view fields that ButterKnife
     * bound.
     */
    private Unbinder bind;

    /**
     * Request fields and header fields are rebuilt on each getInfo call, and they are only ever
     * sent in encrypted form, never as they are.
     */
    private HashMap<String, Object> ibodyMap;
    private HashMap<String, Object> iheadMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // The layout must be set before binding, since ButterKnife looks up the annotated views in
        // it; initView runs before initData, so data loading can use the bound views.
        setContentView(bindLayoutId());
        bind = ButterKnife.bind(this);
        initView();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding comes before finishModule, so cleanup in a subclass must not touch bound
        // views.
        bind.unbind();
        finishModule();
    }

    //绑定布局
    protected abstract int bindLayoutId();

    //初始化控件
    protected abstract void initView();

    //加载数据
    protected abstract void initData();

    //finish的时候清空
    protected abstract void finishModule();

    //显示吐司
    protected void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void isImmersionBar(boolean isTrue) {
        // Passing false does nothing; the status bar is left as it is.
        if (isTrue) {
            ImmersionBar.with(this).init();
        }
    }

    /**
     * Starts c with no extras and leaves this activity on the back stack.
     */
    public void launch(Class c) {
        Intent i = new Intent(this, c);
        startActivity(i);
    }

    public void getInfo(InfoCallback callback) {
        iheadMap = new HashMap<>();
        ibodyMap = new HashMap<>();
        // These fields identify the app, device and version; they are not sent as headers but
        // encrypted together into the sign string passed with the request.
        iheadMap.put("appName",  "MOYINBIANSHENGQI_BRATAREN");
        iheadMap.put("brand", Api.BRAND);
        iheadMap.put("channel", "ANDROID");
        iheadMap.put("deviceModel", Api.DEVICE_MODEL);
        iheadMap.put("deviceType", "ANDROID");
        iheadMap.put("uuid", Api.UUID);
        iheadMap.put("version", MyUtils.getAppVersionName(this));


        // Reads the account id that phoneNumberLogin stores under the same key; before any login
        // has happened, the default "accountId_null" is sent instead.
        ibodyMap.put("accountId", SharedPreferencesUtil.getAccId(this, "accountId", "accountId_null"));
        ibodyMap.put("timestamp", MyUtils.timeStampDate(System.currentTimeMillis(), null));
        ibodyMap.put("vs", 0);
        HashMap<String, Object> bodyMap = new HashMap<>();

        // Only the encrypted JSON of the body fields is sent, wrapped in a single vs entry; the
        // body and the header are encrypted with separate keys.
        bodyMap.put("vs", EncryptionUtils.encrypt(GsonUtils.toJson(ibodyMap), "YOUR_BODY_KEY_16"));
        String sign = EncryptionUtils.encrypt(GsonUtils.toJson(iheadMap), "YOUR_HEAD_KEY_16");
        // The request runs on the io scheduler and both callbacks run on the main thread, so
        // callback code may update views directly.
        RetrofitUtils.getInstance().create(ApiService.user.class).USER_INFO("MOYINBIANSHENGQI_BRATAREN",
                sign,
                GsonUtils.toRequestBody(bodyMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfoBean>() {
                    @Override
                    public void accept(UserInfoBean userInfoBean) throws Exception {
                        callback.onInfo(userInfoBean);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("BaseActivity", "getInfo: " + throwable.getMessage());
                        // Only the message reaches the caller, and it is null for a throwable
                        // created without one.
                        callback.onError(throwable.getMessage());
                    }
                });
    }


    //友盟
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause to mark the start and end of the analytics session for this page.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void goToLogin() {
        // A stored pre_code of 1022 counts as an earlier successful prefetch and goes straight to
        // the auth page; a missing value reads as 6666, which forces a fresh getPhoneInfo call.
        if (SharedPreferencesUtil.getInt(this, "pre_code", 6666) == 1022) {
            //已预取到号，拉起授权页
            OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getCJSConfig(getApplicationContext()));
            openLoginActivity();
        } else {
            // The prefetch result arrives in a callback; 1022 again leads to the auth page, and
            // any other code falls back to the manual LoginActivity.
            OneKeyLoginManager.getInstance().getPhoneInfo((code, result) -> {
                Log.e("VVV", "预取号： code==" + code + "   result==" + result);
                if (code == 1022) {
                    OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getCJSConfig(getApplicationContext()));
                    openLoginActivity();
                } else {
                    launch(LoginActivity.class);

                }
            });
        }
    }


    public void showPermission(PermissionListener listener) {
        // Example: a dialog shown at time t stores t + 172,800,000 ms (two days), and a later call
        // shows it again only once the current time reaches that stored value minus 100 ms. A
        // missing value reads as 0 and always shows the dialog.
        long time = SharedPreferencesUtil.getLong(this, "premission_time", 0);
        if (time == 0) {
            permission(listener);
        } else if (time - 100 <= System.currentTimeMillis()) {
            permission(listener);
        }

    }

    private void permission(PermissionListener listener) {
        // The next allowed time is saved before the dialog appears, so pressing cancel also
        // suppresses the dialog for two days. The int product 1000*60*60*24*2 fits in an int and
        // widens to long when it is added.
        SharedPreferencesUtil.putLong(this, "premission_time", System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 2);
        // setCanCancel(false) keeps the dialog open on an outside touch or back press, so only the
        // two buttons close it, and only the sure button calls onSuccess.
        CustomDialog.show(this, R.layout.layout_dialog_message_audio, (dialog, v) -> {
            View sure = v.findViewById(R.id.tv_sure);
            View cancel = v.findViewById(R.id.tv_cancel);
            TextView textView = v.findViewById(R.id.tv_title);
            textView.setText("权限申请");
            sure.setOnClickListener(view -> {
                listener.onSuccess();
                dialog.doDismiss();
            });
            cancel.setOnClickListener(view -> {
                dialog.doDismiss();
            });
        }).setCanCancel(false);

    }

    public interface PermissionListener {
        void onSuccess();
    }

    private void openLoginActivity() {
        // The first callback only logs whether the auth page opened, where 1000 means it opened;
        // the second callback receives the result of the user's login click.
        OneKeyLoginManager.getInstance().openLoginAuth(false, (code, result) -> {
            if (1000 == code) {
                Log.e("VVV", "拉起授权页成功： " + " _code==" + code + "   _result==" + result);
            } else {
                Log.e("VVV", "拉起授权页失败： " + " _code==" + code + "   _result==" + result);
            }
        }, (code, result) -> {
            // Only code 1000 carries a token: it goes on to parse the token and call
            // phoneNumberLogin. Every other code returns here without a login request.
            if (1011 == code) {
                // Code 1011 returns without logging anything.
                return;
            }
            if (1000 == code) {
                // 成功时结果中含token，不写入日志
                Log.e("VVV", "用户点击登录获取token成功： " + " _code==" + code);
            } else {
                Log.e("VVV", "用户点击登录获取token失败： " + " _code==" + code + "   _result==" + result);
                return;
            }
            // On code 1000 the result is JSON that holds the token, and the token is passed on to
            // the server login.
            String token = new Gson().fromJson(result, OneClickLoginResult.class).getToken();
            phoneNumberLogin(token);
        });
    }


    /**
     * 获取秘钥成功再一键登录
     */
    protected void phoneNumberLogin(String token) {

        OneClickInviteLoginParams params = new OneClickInviteLoginParams(token, this);

        RequestBody requestBody = params.convert2RequestBody();
        RetrofitUtils.getInstance().create(ApiService.login.class).QUICK_LOGIN(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(quickLoginBean -> {
                            // Stores the returned token and account id, the latter being read
                            // later by getInfo, then closes the SDK auth page and removes its
                            // listeners so later SDK callbacks do not reach this activity.
                            toast("登录成功");
                            SharedPreferencesUtil.putToken(this, "token", quickLoginBean.getResult().getToken());
                            SharedPreferencesUtil.putAccId(this, "accountId", quickLoginBean.getResult().getAccountId());
                            // 关闭授权页
                            OneKeyLoginManager.getInstance().finishAuthActivity();
                            // 移除一键登录回调
                            OneKeyLoginManager.getInstance().removeAllListener();
                        }
                        , throwable -> {
                            // On any request error the user is sent to manual login, and the auth
                            // page and listeners are cleared just as on success.
                            toast("快速登录失败，请手动登录");
                            launch(LoginActivity.class);
                            // 注意：本方法仅关闭闪验提供的授权页面，不能用于关闭自己app的页面

                            OneKeyLoginManager.getInstance().finishAuthActivity();

                            // 移除一键登录回调
                            OneKeyLoginManager.getInstance().removeAllListener();
                        });

    }

    /**
     * Both methods are called on the main thread.
     */
    public interface InfoCallback {
        void onInfo(UserInfoBean bean);

        void onError(String msg);
    }
}
