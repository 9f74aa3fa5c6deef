/*
 * Response listing the pay channels. result is a direct list whose entries hold only a type
 * string, so the channel is matched as text, not as an enum.
 */
package com.brataren.moyinbianshengqi.bean.pay;

import java.util.List;

/**
 * The pay channels on offer.
 */
public class PayChannelBean {
    private boolean success;
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * WECHAT_PAY or ALIPAY.
         */
        private String type;

        public String getType() {
            return type;
        }
    }
}
