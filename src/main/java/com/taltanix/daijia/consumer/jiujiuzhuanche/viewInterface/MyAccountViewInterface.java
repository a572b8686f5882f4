/*
 * Account-record list callbacks: stop refresh, show or hide load-more, plus the base ones.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.viewInterface;

/**
 * 账户记录界面
 */
public interface MyAccountViewInterface extends BaseViewInterface {
    //结束刷新和加载更多
    void xlistStopRefresh();

    void showLoadMore();

    void hideLoadMore();
}
