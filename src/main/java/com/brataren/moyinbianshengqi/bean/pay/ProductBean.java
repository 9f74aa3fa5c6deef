/*
 * Response listing the VIP products. errorCode tells why a call failed, S02-A1-9990 for an unknown
 * account id. Each product has an id, name, remarks, a numeric original price and a discount price
 * held as text.
 */
package com.brataren.moyinbianshengqi.bean.pay;

import java.util.List;

/**
 * The VIP products; error S02-A1-9990 when the account id is unknown.
 */
public class ProductBean {
    private boolean success;
    private String errorCode;
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String productId;
        private String productName;
        /**
         * The original price, shown struck through.
         */
        private double price;
        /**
         * A String, unlike price's double, so it needs converting before the two are compared,
         * e.g. price 30.0 against "18" gives 12 off.
         */
        private String discountPrice;
        private String remarks;

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public double getPrice() {
            return price;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
