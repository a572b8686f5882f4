/*
 * Top of the region tree: the server's default company fields plus the Province list under
 * dataList.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.data;

import java.util.List;

/**
 * 下单公司：服务器默认的公司（companyName、companyId、city、prov）和可选的省、市、公司
 */
public class Companies {
    public String companyName;
    public long companyId;
    public String city;
    public String prov;
    public List<Province> dataList;
}
