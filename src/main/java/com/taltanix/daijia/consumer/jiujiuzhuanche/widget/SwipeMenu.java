package com.taltanix.daijia.consumer.jiujiuzhuanche.widget;

/**
 * The menu that a SwipeMenuCreator fills; only the type is used.
 */
public class SwipeMenu {
}
