/*
 * Wraps a list of strings as the wheel's adapter and reports the item the wheel stops on.
 * setInitPosition only stores a start index. setDataList installs the list and moves the wheel to
 * that stored index, so the position must be set before the list.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.taltanix.daijia.consumer.jiujiuzhuanche.wheelview.OnWheelScrollListener;
import com.taltanix.daijia.consumer.jiujiuzhuanche.wheelview.WheelAdapter;
import com.taltanix.daijia.consumer.jiujiuzhuanche.wheelview.WheelView;

import java.util.List;

/**
 * 文字列表的滚轮：setInitPosition 后 setDataList 显示列表并停在该位置（-1 即第一项）；
 * 滚动停下时把选中的位置告诉 LoopScrollListener。
 */
public class LoopView extends WheelView {
    private int initPosition;
    private LoopScrollListener loopListener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (loopListener != null) {
                    // Runs after the wheel has snapped on release, so this is the final index; a
                    // setCurrentItem call from code never reaches here.
                    loopListener.onItemSelect(getCurrentItem());
                }
            }
        });
    }

    public void setLoopListener(LoopScrollListener listener) {
        loopListener = listener;
    }

    public void setInitPosition(int position) {
        initPosition = position < 0 ? 0 : position;
    }

    /** 列表按引用保存：调用方之后改了列表再调用本方法即可刷新 */
    public void setDataList(final List<String> list) {
        setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return list.size();
            }

            @Override
            public String getItem(int index) {
                return list.get(index);
            }

            @Override
            public int getMaximumLength() {
                // An empty list gives 0, which the wheel's measuring raises to its minimum width.
                int max = 0;
                for (String s : list) {
                    max = Math.max(max, s.length());
                }
                return max;
            }
        });
        // After every refresh the stored position decides the item, not the previous selection; a
        // position past the end is clamped to the last item.
        setCurrentItem(initPosition);
    }

    public int getSelectedItem() {
        return getCurrentItem();
    }
}
