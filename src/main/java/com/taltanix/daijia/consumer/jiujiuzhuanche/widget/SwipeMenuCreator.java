/*
 * Callback that fills a given SwipeMenu with its items.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.widget;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
