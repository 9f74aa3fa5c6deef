/*
 * Holds the seven WeChat pay fields parsed from SubmitOrderBean's payInfo JSON, all as Strings
 * with getters and no setters. The field names are the keys the parse matches, so renaming a field
 * breaks that match.
 */
package com.brataren.moyinbianshengqi.bean.pay;

/**
 * WeChat pay parameters, parsed from SubmitOrderBean's payInfo.
 */
public class WxPayBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String packageValue;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
