package com.brataren.moyinbianshengqi.bean.pay;

/**
 * A created pay order; result is the order id.
 */
public class CreateBean {
    private boolean success;
    private String result;

    public boolean isSuccess() {
        return success;
    }

    public String getResult() {
        return result;
    }
}
