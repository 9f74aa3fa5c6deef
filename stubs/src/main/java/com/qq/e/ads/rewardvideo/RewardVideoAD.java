// Stand-in for the GDT (Tencent) ad SDK (not served): the app only keeps a field of this type.
package com.qq.e.ads.rewardvideo;

public class RewardVideoAD {
}
