/*
 * Holds the state of one pay order. result.resultCode is SUCCESS, FAIL or RETRY as text, so
 * compare it with equals. A null result means no state came back.
 */
package com.brataren.moyinbianshengqi.bean.pay;

/**
 * The state of an order.
 */
public class QueryOrderBean {
    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * SUCCESS, FAIL or RETRY.
         */
        private String resultCode;

        public String getResultCode() {
            return resultCode;
        }
    }
}
