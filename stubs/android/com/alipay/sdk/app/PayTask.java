/*
 * Stand-in for the Alipay SDK's pay call (Alipay itself can't be had, and payment services are not
 * rebuilt): every payment comes back unpaid, as if the user left the cashier (resultStatus 6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "6001");
        answer.put("result", "");
        answer.put("memo", "用户中途取消");
        return answer;
    }
}
