/*
 * Message-list callbacks: load-more footer shown or hidden, and refresh stopped, on top of the
 * base ones.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.viewInterface;

/**
 * 消息通知界面
 */
public interface MessageNotifiViewInterface extends BaseViewInterface {
    void hideLoadMore();

    void showLoadMore();

    //结束刷新和加载更多
    void xListStopRefresh();
}
