/*
 * Leaf of the Province, City, CityCompany tree: a company name with its numeric id.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.data;

/**
 * 城市里的公司
 */
public class CityCompany {
    public String name;
    public long id;
}
