// Stand-in for WeChat's SDK (PayReq): the fields of a WeChat payment request.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign, extData;
}
