// Stand-in for the Pangle ad SDK (not served): the app only keeps a field of this type.
package com.bytedance.sdk.openadsdk;

public interface TTRewardVideoAd {
}
