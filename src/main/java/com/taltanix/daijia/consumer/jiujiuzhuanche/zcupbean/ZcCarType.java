/*
 * A plain field holder with no methods: for one car type, the estimate and its start, mileage and
 * travel-time prices sit next to a coupon amount that applies to a single car.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.zcupbean;

/**
 * 下单时一种车型的数量、优惠券、区域、预估价格和指定司机；couponMoney 是一辆车的减免
 */
public class ZcCarType {
    public long carTypeId;
    public int number;
    public long couponIds;
    public long areaId;
    public double budgetPay;
    public double startPrice;
    public double mileagePrice;
    public double travelTimePrice;
    public String employIds;
    public long couponMoney;
}
