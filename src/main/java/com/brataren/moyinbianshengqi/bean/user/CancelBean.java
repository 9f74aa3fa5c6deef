package com.brataren.moyinbianshengqi.bean.user;

/**
 * Answer to an account cancellation: the account's phone and the time of the request.
 */
public class CancelBean {
    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String applyTime;
        private String mobile;

        public String getApplyTime() {
            return applyTime;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
