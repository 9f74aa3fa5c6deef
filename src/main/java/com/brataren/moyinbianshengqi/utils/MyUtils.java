/*
 * Small helpers for date formatting, package, version and channel lookup, settings and market
 * intents, process and install checks, stream copying, size formatting and dp conversion. The only
 * shared state is lastClickTime, which isFastClick reads and overwrites on every call to throttle
 * taps app-wide.
 */
package com.brataren.moyinbianshengqi.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.brataren.moyinbianshengqi.ui.network.NetworkActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyUtils {

    //两次点击的最小间隔
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Shared by every caller of isFastClick, so a tap on one button also throttles taps on any
     * other.
     */
    private static long lastClickTime;

    /**
     * 时间戳转日期字符串，format 为空时用 yyyy-MM-dd HH:mm:ss
     */
    public static String timeStampDate(long time, String format) {
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        // time is in milliseconds and is formatted in the device's default time zone. A new
        // formatter is built on each call, so none is shared between threads.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }

    /**
     * 读取清单里的 versionName
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns an empty string, not null, when the package lookup fails.
            return "";
        }
    }

    /**
     * 协议链接，flag 0 用户协议，1 隐私政策
     */
    public static ClickableSpan getClickSpan(Context context, int flag) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // flag is passed through to NetworkActivity unchanged.
                NetworkActivity.launch(context, flag);
            }
        };
    }

    /**
     * 距上次点击超过一秒返回 true，过快的点击返回 false
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // With taps at 0, 800 and 1600 ms, the second tap returns false. So does the third,
        // because the rejected second tap still moved lastClickTime to 800.
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

    /**
     * 去掉版本号里的点，如 1.0.2 -> 102
     */
    public static String deleteDots(String version) {
        return version.replace(".", "");
    }

    /**
     * 把流写进文件，写完关闭两端
     */
    public static void writeBytesToFile(InputStream inputStream, File file) throws IOException {
        // Copies in 4096-byte chunks. In finally, the output is closed first and then the input,
        // even when reading or writing throws.
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            out.close();
            inputStream.close();
        }
    }

    /**
     * 打开本应用的系统设置页(权限管理)
     */
    public static void toSelfSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI selects this app's details screen. NEW_TASK allows a non-Activity
        // context.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 在应用市场 marketPkg 里打开 appPkg 的详情页
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        // With no market package, the system picks any app that handles market links. If none
        // exists, startActivity throws ActivityNotFoundException.
        if (!TextUtils.isEmpty(marketPkg)) {
            intent.setPackage(marketPkg);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 应用进程是否在前台
     */
    public static boolean isForeground(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // A null list is treated as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process named exactly like the package is checked; a separately named
            // process of the app is not considered.
            if (info.processName.equals(activity.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts; visible or service importance returns false.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 是否装了某个包名的应用
     */
    public static boolean isInstalled(Context context, String packageName) {
        // Scans the whole installed-package list and compares names exactly.
        List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : infos) {
            if (info.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 渠道名，读清单 meta-data UMENG_CHANNEL
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // With no meta-data, metaData is null and the NullPointerException lands in the catch,
            // giving an empty string. A missing key alone returns null.
            return info.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 字节数转 MB，保留两位小数
     */
    public static String byteToMB(long size) {
        // 1572864 bytes give 1572864/1024/1024 = 1.5, printed as 1.50MB.
        return String.format(Locale.CHINA, "%.2fMB", size / 1024f / 1024f);
    }

    public static class Custom {
        /**
         * dp 转 px
         */
        public static int dip2px(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
            // density 2.75 is 27.5 + 0.5 = 28 px.
            return (int) (dpValue * scale + 0.5f);
        }
    }
}
