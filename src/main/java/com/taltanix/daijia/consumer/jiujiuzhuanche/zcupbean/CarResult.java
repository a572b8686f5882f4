/*
 * Carries the data list of a company car-type query answer, with one CarTypeBean per car type.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.zcupbean;

import java.util.ArrayList;

/**
 * 公司车型查询的回答
 */
public class CarResult {
    public ArrayList<CarTypeBean> data;
}
