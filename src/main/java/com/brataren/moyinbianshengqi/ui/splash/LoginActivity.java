/*
 * Logs a user in with a phone number and an SMS verification code, then fetches membership status
 * before closing. initView leaves at once when a token or the skip flag is stored. Otherwise the
 * code button validates the number and asks the presenter for a code, and the presenter answers
 * through resultCode or resultCodeError, which either start a 60-second countdown or re-enable the
 * button. The login button sends the number and code. resultLogin stores mobile, token and
 * accountId, then getVipInfo reuses the header map built for login to request user info and
 * records VIP flags in shared preferences.
 */
package com.brataren.moyinbianshengqi.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.api.Api;
import com.brataren.moyinbianshengqi.api.ApiService;
import com.brataren.moyinbianshengqi.base.mvp.BaseMvpActivity;
import com.brataren.moyinbianshengqi.base.mvp.BasePresenter;
import com.brataren.moyinbianshengqi.bean.login.CodeBean;
import com.brataren.moyinbianshengqi.bean.login.LoginBean;
import com.brataren.moyinbianshengqi.bean.user.UserInfoBean;
import com.brataren.moyinbianshengqi.ui.home.HomeActivity;
import com.brataren.moyinbianshengqi.ui.splash.mvp.LoginContract;
import com.brataren.moyinbianshengqi.ui.splash.mvp.LoginModelImpl;
import com.brataren.moyinbianshengqi.ui.splash.mvp.LoginPresenterImpl;
import com.brataren.moyinbianshengqi.utils.EncryptionUtils;
import com.brataren.moyinbianshengqi.utils.GsonUtils;
import com.brataren.moyinbianshengqi.utils.MyUtils;
import com.brataren.moyinbianshengqi.utils.NetUtils;
import com.brataren.moyinbianshengqi.utils.RetrofitUtils;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class LoginActivity extends BaseMvpActivity<LoginModelImpl, LoginPresenterImpl>
        implements LoginContract.LoginView {
    private String TAG = "LoginActivity";
    @BindView(R.id.login_toolbar)
    Toolbar loginToolbar;

    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.pwd_86)
    TextView pwd86;
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.login_button)
    Button loginButton;

    @BindView(R.id.login_agreement_text)
    TextView agreementText;

    @BindView(R.id.ck_agreement)
    CheckBox ckCheck;
    /**
     * Created only after a code was sent successfully and null until then, hence the null checks
     * before every cancel.
     */
    private CountDownTimer downTimer;

    /**
     * Headers of the latest login request, kept because getVipInfo encrypts and resends this same
     * map; it stays null until the login button has passed validation.
     */
    private HashMap<String, Object> loginHeadMap;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }


    @Override
    protected void initView() {
        // A stored token means an earlier login succeeded; "token_null" is only the default
        // returned when nothing is stored.
        String token = SharedPreferencesUtil.getToken(this, "token", "token_null");
        if (!token.equals("token_null")){
            HomeActivity.launch(this);
            finish();
            return;
        }
        // The skip flag is written when the user leaves through the toolbar, so once skipped,
        // later launches go straight to the home screen.
        boolean skip = SharedPreferencesUtil.getBoolean(this, "skip", false);
        if (skip){
            HomeActivity.launch(this);
            finish();
            return;
        }

        // Reached only when neither check above redirected.
        isImmersionBar(true);
        loginToolbar.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        loginToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the countdown keeps its onFinish from touching this screen after it has
                // finished.
                if (downTimer != null){
                    downTimer.cancel();
                }
                SharedPreferencesUtil.putBoolean(LoginActivity.this,"skip",true);
                HomeActivity.launch(LoginActivity.this);
                finish();
            }
        });


    }

    @Override
    protected void loadData() {
        SpannableString spannableString = new SpannableString(getString(R.string.user_deal_3));
        // Spans are half-open ranges over the string resource, here characters 10 to 15 and 17 to
        // 22, so the resource must be at least 23 characters long or setSpan throws.
        spannableString.setSpan(MyUtils.getClickSpan(this, 0), 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(MyUtils.getClickSpan(this, 1), 17, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(spannableString);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void finishModule() {
        // Cancelling keeps onTick and onFinish from running against views of a closed screen.
        if (downTimer != null){
            downTimer.cancel();
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return new LoginPresenterImpl();
    }

    private CountDownTimer timeDown() {
        // Runs 60 seconds in 1-second ticks; with 59,500 ms remaining the label reads "59s"
        // because integer division drops the fraction.
        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                pwd86.setText(millisUntilFinished / 1000 + "s");

            }

            @Override
            public void onFinish() {
                pwd86.setEnabled(true);
                pwd86.setText("获取验证码");
                // When MyUtils.isForeground reports false at the end of the countdown, the login
                // screen closes itself instead of staying behind.
                if (!MyUtils.isForeground(LoginActivity.this)) {
                    LoginActivity.this.finish();
                    Log.e(TAG, "   finish");
                }
            }
        };
        return countDownTimer;
    }

    @OnClick({R.id.pwd_86, R.id.login_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pwd_86:
                // Network availability is checked before the click throttle, so an offline tap
                // only shows a toast.
                if (!NetUtils.isAvailable(this)) {
                    toast("无网络连接");
                    return;
                }
                // The request goes ahead only when MyUtils.isFastClick returns true; otherwise the
                // tap is silently ignored.
                if (MyUtils.isFastClick()) {
                    String mobile = editPhone.getText().toString();
                    // Accepts 11 digits starting with 13, 15 (but not 154), 17 followed by 0 to 3
                    // or 6 to 8, or 18; for example 13812345678 passes, while 14812345678 and an
                    // empty field fail.
                    String regex = "^1{1}(3{1}\\d{1}|5{1}[012356789]{1}|8{1}[0123456789]{1}|7{1}[0123678]{1})\\d{8}$";
                    if (!mobile.matches(regex)) {
                        toast("手机号码为空或不合法");
                        return;
                    } else {
                        // The body carries the number, a formatted timestamp and vs 0; the headers
                        // describe app and device, including Api.UUID, which SplashActivity fills
                        // from the device OAID.
                        HashMap<String, Object> headMap = new HashMap<>();
                        HashMap<String, Object> bodyMap = new HashMap<>();
                        bodyMap.put("mobile", mobile);
                        bodyMap.put("timestamp", MyUtils.timeStampDate(System.currentTimeMillis(), null));
                        bodyMap.put("vs", 0);
                        headMap.put("appName", "MOYINBIANSHENGQI_BRATAREN");
                        headMap.put("brand", Api.BRAND);
                        headMap.put("channel", "ANDROID");
                        headMap.put("deviceModel", Api.DEVICE_MODEL);
                        headMap.put("deviceType", "ANDROID");
                        headMap.put("uuid", Api.UUID);
                        headMap.put("version", MyUtils.getAppVersionName(this));
                        presenter.requestCode(headMap, bodyMap);
                        // The code button is re-enabled in the countdown's onFinish, or when the
                        // code was not sent.
                        pwd86.setEnabled(false);
                    }
                }

                break;
            case R.id.login_button:
                // The agreement box is checked before network or input, so an unticked box always
                // wins.
                if (!ckCheck.isChecked()) {
                    toast("请先勾选服务协议！");
                    return;
                }
                if (!NetUtils.isAvailable(this)) {
                    toast("无网络连接");
                    return;
                }
                if (MyUtils.isFastClick()) {
                    String yzm = editPwd.getText().toString();
                    // Any non-empty run of digits passes and length is not checked, so "1" is
                    // accepted.
                    String yzmRegex = "^\\d+$";
                    if (!yzm.matches(yzmRegex)) {
                        toast("验证码为空或不合法");
                        return;
                    } else {
                        // A fresh map replaces any earlier one, so getVipInfo sends the headers of
                        // the most recent login attempt.
                        loginHeadMap = new HashMap<>();
                        HashMap<String, Object> bodyMap = new HashMap<>();
                        bodyMap.put("mobile", editPhone.getText().toString());
                        bodyMap.put("timestamp", MyUtils.timeStampDate(System.currentTimeMillis(), null));
                        bodyMap.put("verifyCode", yzm);
                        bodyMap.put("vs", 0);
                        loginHeadMap.put("appName", "MOYINBIANSHENGQI_BRATAREN");
                        loginHeadMap.put("brand", Api.BRAND);
                        loginHeadMap.put("channel", "ANDROID");
                        loginHeadMap.put("deviceModel", Api.DEVICE_MODEL);
                        loginHeadMap.put("deviceType", "ANDROID");
                        loginHeadMap.put("uuid", Api.UUID);
                        loginHeadMap.put("version", MyUtils.getAppVersionName(this));
                        presenter.requestLogin(loginHeadMap, bodyMap);
                        // The button stays disabled until resultLogin or resultLoginError reports
                        // back.
                        loginButton.setText("登录中...");
                        loginButton.setEnabled(false);
                    }
                }
                break;
        }
    }


    @Override
    public void resultCode(CodeBean bean) {
        // Only a successful answer starts the countdown; on failure the button is enabled straight
        // away so the user can retry.
        if (bean.isSuccess()) {
            downTimer = timeDown();
            downTimer.start();
            toast("验证码已发送");
        } else {
            Toast.makeText(this, "发送验证码失败", Toast.LENGTH_LONG).show();
            Log.e(TAG, "resultCode: " + bean.getReturnCode());
            pwd86.setEnabled(true);
        }
    }

    @Override
    public void resultCodeError() {
        Toast.makeText(this, "发送验证码失败", Toast.LENGTH_LONG).show();
        pwd86.setEnabled(true);
    }

    @Override
    public void resultLoginError() {
        toast("登录失败，请稍后重试");
        loginButton.setText("重新登录");
        loginButton.setEnabled(true);
    }

    @Override
    public void resultLogin(LoginBean loginBean) {
        if (loginBean.isSuccess()) {
            toast("登录成功");
            // The text is reset but the button stays disabled, since the screen finishes once
            // membership info has been fetched.
            loginButton.setText("注册/登录");
            SharedPreferencesUtil.putString(this, "mobile", editPhone.getText().toString());
            // Stored before getVipInfo runs, because that request reads the accountId back from
            // preferences rather than from loginBean.
            SharedPreferencesUtil.putToken(this, "token", loginBean.getResult().getToken());
            SharedPreferencesUtil.putAccId(this, "accountId", loginBean.getResult().getAccountId());
            if (downTimer != null) {
                downTimer.cancel();
            }
            getVipInfo();

        } else {
            // The server's error message is shown as it is, and the button is re-enabled for
            // another attempt.
            toast(loginBean.getErrorMsg());
            loginButton.setText("重新登录");
            loginButton.setEnabled(true);
        }

    }

    /**
     * Requests user info for the stored account and records its membership type. The body JSON is
     * encrypted into a single "vs" field, and the login header map is encrypted separately as the
     * header value, so loginHeadMap must already be set by a login click. observeOn delivers both
     * callbacks on the main thread, where they write preferences and finish.
     */
    private void getVipInfo() {
        HashMap<String, Object> bodyMap = new HashMap<>();
        // "accountId_null" is only the default used when no accountId is stored.
        bodyMap.put("accountId", SharedPreferencesUtil.getAccId(this, "accountId", "accountId_null"));
        bodyMap.put("timestamp", MyUtils.timeStampDate(System.currentTimeMillis(), null));
        bodyMap.put("vs", 0);
        HashMap<String, Object> dataMap = new HashMap<>();
        String vs = EncryptionUtils.encrypt(GsonUtils.toJson(bodyMap), "YOUR_BODY_KEY_16");
        dataMap.put("vs", vs);

        String head = EncryptionUtils.encrypt(GsonUtils.toJson(loginHeadMap), "YOUR_HEAD_KEY_16");

        RetrofitUtils.getInstance().create(ApiService.user.class)
                .USER_INFO("MOYINBIANSHENGQI_BRATAREN", head, GsonUtils.toRequestBody(dataMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfoBean>() {
                    @Override
                    public void accept(UserInfoBean userInfoBean) throws Exception {
                        if (userInfoBean.isSuccess()) {
                            String vipType = userInfoBean.getResult().getType();
                            // An unrecognised type writes nothing and leaves earlier isVip and
                            // forever_vip values in place; NORMAL clears isVip but leaves
                            // forever_vip untouched.
                            switch (vipType){
                                case "NORMAL":
                                    //不是会员
                                    SharedPreferencesUtil.putBoolean(LoginActivity.this, "isVip", false);
                                    break;
                                case "VIP":
                                    //是会员
                                    SharedPreferencesUtil.putBoolean(LoginActivity.this, "isVip", true);
                                    break;
                                case "FOREVER_VIP":
                                    //永久会员
                                    SharedPreferencesUtil.putBoolean(LoginActivity.this, "isVip", true);
                                    SharedPreferencesUtil.putBoolean(LoginActivity.this,"forever_vip",true);
                                    break;
                            }

                            // The screen closes whichever type was returned.
                            finish();
                        } else {
                            // The token is already stored, so the screen closes on failure too.
                            toast("获取会员信息失败");
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The token is already stored, so the screen closes on failure too.
                        Log.e(TAG, "getVipInfo: " + throwable.getMessage());
                        toast("获取会员信息失败");
                        finish();
                    }
                });
    }

     

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_login;
    }

}
