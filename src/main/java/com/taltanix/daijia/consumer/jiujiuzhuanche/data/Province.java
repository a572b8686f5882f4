/*
 * Upper level of the region tree: a province name with its City list.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.data;

import java.util.List;

/**
 * 省份及其城市
 */
public class Province {
    public String name;
    public List<City> citys;
}
