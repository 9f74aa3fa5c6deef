// Stand-in for the Shanyan one-key login SDK (not served): the answer to a number prefetch
// (code 1022 means a number was found).
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
