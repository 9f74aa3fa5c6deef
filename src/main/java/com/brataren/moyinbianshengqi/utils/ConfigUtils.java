/*
 * Builds the ShanYan one-tap login page configuration. It loads the background and back-arrow
 * drawables, inflates a hidden full-size loading view and an "other login" view, and wires that
 * view's tap to open LoginActivity. It then hands all of these, with fixed sizes, offsets, colors
 * and privacy texts, to ShanYanUIConfig.Builder. Each call inflates new views, so two returned
 * configs never share a view.
 */
package com.brataren.moyinbianshengqi.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.ui.splash.LoginActivity;

/**
 * 说明：闪验UI设置配置类
 */
public class ConfigUtils {
    public static ShanYanUIConfig getCJSConfig(Context mContext) {
        Drawable drawable_bg = mContext.getResources().getDrawable(R.drawable.shanyan_demo_auth_no_bg);
        Drawable drawable_back = mContext.getResources().getDrawable(R.mipmap.ic_page_back);
        // Both layouts are inflated with a null parent, so their root layout params are dropped;
        // that is why explicit LayoutParams are set on each view just below.
        RelativeLayout loadingView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.shanyan_demo_dialog_layout, null);
        RelativeLayout otherLoginView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.custom_other_login, null);
        RelativeLayout.LayoutParams relLps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(relLps);
        // Starts GONE so it does not cover the login page until something shows it.
        loadingView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 340 top margin, passed through dip2px, lines the link up with where the login button
        // ends: setLogBtnOffsetY(298) plus setLogBtnHeight(42) is 340.
        layoutParams.setMargins(0, MyUtils.Custom.dip2px(mContext, 340.0F), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLoginView.setLayoutParams(layoutParams);
        // The click listener has to be attached now, before the view goes into the builder,
        // because the config only carries the view itself.
        otherLogin(mContext,otherLoginView);
        // The y offsets stack the page top to bottom: logo at 72 (88x88), number field at 170
        // (height 50), login button at 298 (256 wide). Moving one means checking the others and
        // the 340 margin above.
        return new ShanYanUIConfig.Builder()
                .setLogoImgPath(ContextCompat.getDrawable(mContext, R.mipmap.ic_logo))
                .setLogoHeight(88)
                .setLogoWidth(88)
                .setLogoOffsetY(72)
                .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")
                .setNavColor(Color.parseColor("#1C1B20")) //导航栏颜色
                .setNavText("") // 导航栏标题
                .setNavReturnBtnWidth(13)
                .setNavReturnBtnHeight(20)
                .setNavReturnBtnOffsetX(16)
                .setAuthBGImgPath(drawable_bg) // 背景图片
                .setDialogDimAmount(0f)
                .setNavReturnImgPath(drawable_back)//导航返回图标
                .setFullScreen(false) //是否全屏
                .setStatusBarHidden(false) // 状态栏是否隐藏
                .setNumberColor(Color.parseColor("#ffffff"))//手机号码字体颜色
                .setNumFieldOffsetY(170)//号码栏y偏移
                .setNumberSize(20)
                .setNumFieldHeight(50)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.parseColor("#333333"))//登录按钮文字颜色
                .setLogBtnImgPath(ContextCompat.getDrawable(mContext, R.drawable.shape_color_s))//登录按钮背景样式
                .setLogBtnTextSize(15)
                .setLogBtnHeight(42)
                .setLogBtnOffsetY(298)
                .setLogBtnWidth(256)
                .setAppPrivacyOne("用户协议", "file:///android_asset/network.html")// 隐私条款名称、链接(H5页面)
                .setAppPrivacyTwo("隐私政策", "file:///android_asset/yinsi.html")// 隐私条款名称、链接(H5页面)
                .setAppPrivacyColor(Color.parseColor("#ffffff"), Color.parseColor("#4E99FC"))//隐私条款字体颜色
                .setPrivacyText("同意", "授权\n登录代表您已同意", "&", "&", "")//隐私协议语句
                .setAppPrivacyColor(Color.parseColor("#ffffff"), Color.parseColor("#4E99FC"))//运营商协议字体颜色(包含隐私协议)
                .setPrivacyOffsetBottomY(22)
                .setPrivacyState(false)//隐私选择框默认勾选状态
                .setPrivacyTextSize(10)
                .setSloganHidden(true)
                .setCheckBoxHidden(false)
                .setCheckedImgPath(ContextCompat.getDrawable(mContext, R.mipmap.icon_login_check_t))//CheckBoxImg图片-->勾选时
                .setUncheckedImgPath(ContextCompat.getDrawable(mContext, R.mipmap.icon_login_check_f))//CheckBoxImg图片-->未勾选时
                .setShanYanSloganTextColor(Color.parseColor("#4E99FC"))//闪验slogan颜色设置
                .setLoadingView(loadingView)
                .addCustomView(otherLoginView, false, false, null)
                .build();
    }

    /**
     * Finds tv_other_login in the given inflated layout and makes a tap open LoginActivity; if the
     * layout lacks that id, findViewById returns null and setOnClickListener throws
     * NullPointerException.
     */
    private static void otherLogin(Context context,RelativeLayout relativeLayout){
        TextView tvOtherLogin = relativeLayout.findViewById(R.id.tv_other_login);
        tvOtherLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginActivity.class);
                // NEW_TASK lets startActivity work when context is not an Activity, such as the
                // application context, where starting an activity without it can throw.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
