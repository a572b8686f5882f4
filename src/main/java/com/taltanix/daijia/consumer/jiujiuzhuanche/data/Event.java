/*
 * Advert record that JiuJiuMainPresenter parses from server JSON and EventActivity lists by title.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.data;

/**
 * 广告（活动），由服务器按服务类型返回
 */
public class Event {
    public long id;
    public String title;
    //点击打开的链接，可为空
    public String chainedUrl;
}
