package com.brataren.moyinbianshengqi.bean.pay;

/**
 * A submitted order. payInfo is a WxPayBean JSON for WeChat, the order string for Alipay.
 */
public class SubmitOrderBean {
    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String payInfo;

        public String getPayInfo() {
            return payInfo;
        }
    }
}
