/*
 * Callback that receives the index of the item selected on a LoopView.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.widget;

public interface LoopScrollListener {
  void onItemSelect(int item);
}
