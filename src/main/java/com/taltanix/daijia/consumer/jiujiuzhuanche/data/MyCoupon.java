package com.taltanix.daijia.consumer.jiujiuzhuanche.data;

/**
 * 优惠券：couponType 0 折扣券（couponDiscount 折），1 抵用券（couponMoney 元）
 */
public class MyCoupon {
    public int couponType;
    public double couponMoney;
    public double couponDiscount;
    /**
     * CouponSelectActivity compares this as a string against its recordCoupons extra.
     */
    public long couponId;
}
