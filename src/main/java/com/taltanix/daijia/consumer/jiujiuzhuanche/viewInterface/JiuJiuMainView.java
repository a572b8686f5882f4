package com.taltanix.daijia.consumer.jiujiuzhuanche.viewInterface;

import com.taltanix.daijia.consumer.jiujiuzhuanche.data.Event;

import java.util.List;

/**
 * 首页
 */
public interface JiuJiuMainView {
    //显示广告，列表为空时隐藏
    void showAdv(List<Event> adverts);
}
