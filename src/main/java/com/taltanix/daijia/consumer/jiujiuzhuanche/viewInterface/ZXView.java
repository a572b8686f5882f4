/*
 * Callbacks for the intercity line list: a page of items with first-page and last-page flags, a
 * failure flag, a message and a loading state.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.viewInterface;

import com.taltanix.daijia.consumer.jiujiuzhuanche.data.CityLine;

import java.util.List;

/**
 * 城际专线列表的界面回调
 */
public interface ZXView {
    void loadFail(boolean isFirst);

    void loadSucceed(List<CityLine> newlyItems, boolean isLastPage, boolean isFirstPage);

    void showMsg(String msg);

    void showZXLoading();
}
