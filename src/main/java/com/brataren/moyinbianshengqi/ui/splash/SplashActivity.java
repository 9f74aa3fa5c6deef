/*
 * Entry screen that asks for agreement to the user terms on first run and then opens the home
 * screen. initView stores the device OAID in Api.UUID, then either shows a dialog that cannot be
 * cancelled or, when agreement was saved earlier, initializes the SDKs and goes home straight
 * away. Accepting in the dialog saves the flag, initializes the SDKs and goes home; declining
 * closes the activities of the task. iStartNext sends both the ad's skip outcome and its error
 * outcome to goToMainActivity.
 */
package com.brataren.moyinbianshengqi.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.boniu.ad.SplashAdManager;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.api.Api;
import com.brataren.moyinbianshengqi.base.BaseActivity;
import com.brataren.moyinbianshengqi.ui.home.HomeActivity;
import com.brataren.moyinbianshengqi.utils.MyUtils;
import com.brataren.moyinbianshengqi.utils.SDKInit;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;
import com.brataren.moyinbianshengqi.utils.uuid.UUidUtils;
import com.kongzue.dialog.v2.CustomDialog;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity {
    private FrameLayout mSplashContainer;

    private ImageView ivADshow;
    private CustomDialog customDialog;
    private SpannableString sString;
    /**
     * onAdShow uses ivADshow, which is looked up in initView, so the ad callbacks rely on initView
     * having run.
     */
    private SplashAdManager.IStartNext iStartNext = new SplashAdManager.IStartNext() {
        @Override
        public void startNext(String success) {
            //接收跳过的返回值
            Log.e("SplashActivity", "onSkip: " + success);
            goToMainActivity();
        }

        @Override
        public void onerror(String msg) {
            Log.e("SplashActivity", "onerror: " + msg);
            goToMainActivity();
        }

        @Override
        public void onAdShow() {
            //广告展示时要对应的把广告标识显示
            ivADshow.setVisibility(View.VISIBLE);
        }
    };

    public static void launch(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK lets callers start this screen from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    protected void initView() {
        isImmersionBar(true);
        // LoginActivity puts Api.UUID into its request headers, so it is set before anything else
        // here.
        Api.UUID = UUidUtils.getOaid(this);
        mSplashContainer = this.findViewById(R.id.splash_container);
        ivADshow = findViewById(R.id.iv_ad_show);
        // SDKs are initialized only after the user has agreed, either through this stored flag or
        // through the dialog's accept button.
        boolean agreed = SharedPreferencesUtil.getBoolean(this, "isdialog", false);
        if (!agreed) {
            showDialog();
        } else {
            SDKInit.getInstance().init(getApplicationContext());
            //进入App
            launch(HomeActivity.class);
        }
    }

    @Override
    protected void initData() {

    }

    private void showDialog() {
        sString = new SpannableString(getString(R.string.user_deal));
        // The spans cover characters 26 to 31 and 33 to 38 of the resource, so a string shorter
        // than 39 characters makes setSpan throw.
        sString.setSpan(MyUtils.getClickSpan(this, 0), 26, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sString.setSpan(MyUtils.getClickSpan(this, 1), 33, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        customDialog = CustomDialog.show(this, R.layout.layout_dialog_splash, new CustomDialog.BindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView textViewf = v.findViewById(R.id.splash_dialog_f);
                TextView textViewt = v.findViewById(R.id.splash_dialog_t);
                TextView textViewc = v.findViewById(R.id.splash_dialog_content1);
                textViewc.setText(sString);
                textViewc.setMovementMethod(LinkMovementMethod.getInstance());
                textViewf.setOnClickListener(v1 -> {
                    // Reports process exit to the analytics agent before finishAffinity closes
                    // this activity and those below it in the task.
                    MobclickAgent.onKillProcess(SplashActivity.this);
                    SplashActivity.this.finishAffinity();
                });
                textViewt.setOnClickListener(v12 -> {
                    SDKInit.getInstance().init(SplashActivity.this.getApplicationContext());
                    // Saving the flag makes the next start take the agreed branch in initView.
                    SharedPreferencesUtil.putBoolean(SplashActivity.this, "isdialog", true);
                    SplashActivity.this.customDialog.doDismiss();
                    dialog.doDismiss();
                    launch(HomeActivity.class);
                });
            }


        }).setCanCancel(false);
    }

    private void loadSplashAd() {
        new SplashAdManager().ShowSplashAd(this, mSplashContainer, iStartNext, "");
    }


    @Override
    public void onBackPressed() {
        //启动页屏蔽返回键
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Finishing removes the splash, so pressing back on the home screen does not return here.
     */
    private void goToMainActivity() {
        HomeActivity.launch(SplashActivity.this);
        finish();
    }


    @Override
    protected void finishModule() {

    }

    public class adBean {
        private String ad;

        public String getAd() {
            return ad;
        }

        public void setAd(String ad) {
            this.ad = ad;
        }
    }



}
