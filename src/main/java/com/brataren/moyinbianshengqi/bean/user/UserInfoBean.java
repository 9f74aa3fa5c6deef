/*
 * Response for the account profile. result carries nickname, signature, mobile, avatar URL,
 * account type and VIP expiry, and errorCode explains failures such as S02-A1-9990 for an unknown
 * account id. Only the signature has a setter, so it is the one profile field a caller can change
 * in place.
 */
package com.brataren.moyinbianshengqi.bean.user;

/**
 * The account's profile and VIP state; error S02-A1-9990 when the account id is unknown.
 */
public class UserInfoBean {
    private boolean success;
    private String errorCode;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String nickname;
        /**
         * The signature.
         */
        private String autograph;
        private String mobile;
        private String headImg;
        /**
         * NORMAL, VIP or FOREVER_VIP.
         */
        private String type;
        /**
         * Kept as the server's string; this model never parses it into a date.
         */
        private String vipExpireTime;

        public String getNickname() {
            return nickname;
        }

        public String getAutograph() {
            return autograph;
        }

        public void setAutograph(String autograph) {
            this.autograph = autograph;
        }

        public String getMobile() {
            return mobile;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getType() {
            return type;
        }

        public String getVipExpireTime() {
            return vipExpireTime;
        }
    }
}
