/*
 * Middle level of the Province, City, CityCompany tree held in Companies.dataList.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.data;

import java.util.List;

/**
 * 城市及其公司
 */
public class City {
    public String name;
    public List<CityCompany> cityCompanys;
}
