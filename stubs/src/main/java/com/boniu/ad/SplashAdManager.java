// Stand-in for the boniu ad library (not served): there is no ad network here, so the splash ad
// reports at once that there is no ad and the app goes on.
package com.boniu.ad;

import android.app.Activity;
import android.view.ViewGroup;

public class SplashAdManager {

    public void ShowSplashAd(Activity activity, ViewGroup container, IStartNext startNext, String adId) {
        startNext.onerror("没有可展示的开屏广告");
    }

    public interface IStartNext {
        /** The ad was skipped or ended. */
        void startNext(String success);

        void onerror(String msg);

        /** The ad is on screen. */
        void onAdShow();
    }
}
