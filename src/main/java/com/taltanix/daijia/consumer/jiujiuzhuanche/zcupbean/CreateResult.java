/*
 * Holds the order-creation answer: the order group id and type, whether prepayment is needed and
 * how much, and which payment channels are allowed.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.zcupbean;

/**
 * 下单的回答：prePay 为 true 时要先支付 budgetPay，aliPay、weixinPay 说明可用的支付方式
 */
public class CreateResult {
    public boolean prePay;
    public boolean aliPay;
    public boolean weixinPay;
    public long orderGroupId;
    public double budgetPay;
    public String groupType;
}
