// Stand-in for Alipay's PayTask (a billing SDK no registry serves). It answers every payment as
// not paid (resultStatus 6001, cancelled) unless a test's own call sets the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextStatus = null;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the next payV2 call answers. */
    public static void setNextResultStatus(String status) {
        nextStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", nextStatus == null ? "6001" : nextStatus);
        result.put("result", "");
        result.put("memo", "");
        nextStatus = null;
        return result;
    }
}
