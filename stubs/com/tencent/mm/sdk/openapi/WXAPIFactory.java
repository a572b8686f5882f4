// Stand-in for WeChat's SDK (WXAPIFactory): its IWXAPI pays nothing; it only keeps the last request sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static volatile PayReq lastSent;

    public static IWXAPI createWXAPI(Context context, String appId) {
        // The context and appId are ignored here, unlike the WeChat SDK, which creates its API for
        // that app id.
        return req -> {
            lastSent = req;
            return true;
        };
    }

    /** For tests: the last request any IWXAPI sent, or null. */
    public static PayReq lastSentReq() {
        return lastSent;
    }
}
