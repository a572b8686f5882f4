/*
 * Holds one price-estimate answer, with the same price, area, time and mileage fields that
 * CarTypeBean carries.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.zcupbean;

/**
 * 预估价格：总价和起步价、里程费、时长费，time 分钟，mileage 公里
 */
public class EstimatedCostResult {
    public double money;
    public double startPrice;
    public double mileagePrice;
    public double travelTimePrice;
    public String pay_detail;
    public long newAreaId;
    public int time;
    public double mileage;
}
