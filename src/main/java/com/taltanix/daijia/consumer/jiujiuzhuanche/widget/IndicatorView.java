/*
 * Shows a horizontal row of page dots: one dot drawn as focused and the rest drawn as normal.
 * setCount rebuilds the whole row and moves focus back to the first dot. setCurrent then moves
 * focus by swapping the drawables of the new dot and the previously focused dot, whose index is
 * kept in lastPosition.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;

public class IndicatorView extends LinearLayout {
    // 数量
    private int mCount = 1;
    // 对应的点
    private ImageView[] mDots;
    // normal状态的小点
    private Drawable dot_normal;
    // current 状态的小点样式
    private Drawable dot_focus;
    // 上一个小圆点
    private int lastPosition = 0;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs,defStyleAttr);
        // Builds the default single dot, because mCount starts at 1.
        initView();
    }

    /**
     * @return 获取normal状态下点的资源
     */
    public Drawable getDotNormal() {
        return getContext().getResources().getDrawable(R.drawable.point_normal);
    }

    /**
     * @return 获取focus状态下的点的资源
     */
    public Drawable getDotFocus() {
        return getContext().getResources().getDrawable(R.drawable.point_focus);
    }

    /**
     * 设置数量
     * @param count 数量
     */
    public void setCount(int count) {
        // Rebuilding always resets the focus to index 0, whatever dot was current before.
        mCount = count;
        initView();
    }

    /**
     * 初始化点视图
     */
    private void initView() {
        //清除所有点
        removeAllViews();
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        //当前数量初始化
        mDots = new ImageView[mCount];
        //在设置点的资源
        dot_normal = getDotNormal();
        dot_focus = getDotFocus();

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Every dot gets 10 pixels of space on its left and right.
        params.setMargins(10, 0, 10, 0);
        for (int i = 0; i < mCount; i++) {
            mDots[i] = new ImageView(getContext());
            mDots[i].setLayoutParams(params);
            mDots[i].setImageDrawable(dot_normal);
            addView(mDots[i]);
        }
        mDots[0].setImageDrawable(dot_focus);
        lastPosition = 0;
    }

    public void setCurrent(int position) {
        // Out-of-range positions and the already focused position are ignored. Example: with 3
        // dots and dot 0 focused, setCurrent(2) focuses dot 2, resets dot 0 and stores 2.
        if (position < 0 || position > mCount - 1 || position == lastPosition) {
            return;
        }
        mDots[position].setImageDrawable(dot_focus);
        mDots[lastPosition].setImageDrawable(dot_normal);

        lastPosition = position;
    }
}
