// Stand-in for Alipay's SDK (PayTask): takes no payment; answers unpaid (resultStatus 6001, cancelled)
// unless a test has set the status of the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String CANCELLED = "6001";
    private static volatile String nextStatus = CANCELLED;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the next pay() answers with (e.g. "9000", paid). */
    public static void setNextResultStatus(String status) {
        nextStatus = status;
    }

    /**
     * Returns at once; the SDK blocks and must run off the main thread.
     */
    public String pay(String orderInfo) {
        String status = nextStatus;
        nextStatus = CANCELLED;
        boolean paid = "9000".equals(status);
        return "resultStatus={" + status + "};memo={" + (paid ? "" : "用户中途取消") + "};result={"
                + (paid ? orderInfo + "&success=\"true\"" : "") + "}";
    }
}
