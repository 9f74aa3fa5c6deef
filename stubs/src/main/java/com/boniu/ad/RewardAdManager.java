// Stand-in for the boniu ad library (not served): there is no ad network here, so no video plays;
// the ad reports itself closed at once and the app's unlock goes on.
package com.boniu.ad;

import android.app.Activity;

public class RewardAdManager {

    public void ShowSplashAd(Activity activity, RewardAdManagerListener listener, String adId) {
        listener.rewardVideAdClose();
    }

    public interface RewardAdManagerListener {
        /** The video was watched to its end; transId names the reward. */
        void rewardVideAdComplete(String transId);

        void rewardVideAdClose();

        void rewardError(String error);
    }
}
