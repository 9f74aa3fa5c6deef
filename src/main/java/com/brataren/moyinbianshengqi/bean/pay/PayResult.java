/*
 * Copies resultStatus, result and memo out of Alipay's raw result map. A null map returns early
 * and leaves all three fields null.
 */
package com.brataren.moyinbianshengqi.bean.pay;

import java.util.Map;

/**
 * Alipay's payV2 result map: resultStatus, result and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }
}
