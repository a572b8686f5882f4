/*
 * Order holder whose type field can be set directly or through setType.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.data;

/**
 * 服务器 findOne 返回的订单；type：0 代驾,1专车,2友++,3速必达
 */
public class ShenBuOrder {
    public int type;

    public void setType(int type) {
        this.type = type;
    }
}
