/*
 * Drop-down menu popup that lists service actions and points its arrow at an anchor view. The
 * constructor inflates the menu, measures its natural size and derives offset, the distance from
 * the popup's right edge to the arrow's centre. show uses these to place the popup just below the
 * anchor. Item clicks are forwarded to one OnMenuClickListener.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;

public class MyPopupWindow extends PopupWindow implements View.OnClickListener {

  private OnMenuClickListener mOnMenuClickListener;
  private int popupGravity = Gravity.NO_GRAVITY;
  Context context;
  private int offset = 0;
  private final TextView jinji;
  private final View line2;
  private int viewWidth;
  private int viewHight;
  View anchor;

  public MyPopupWindow(Context context, boolean hideCui) {
    this.context = context;
    //设置可触
    setFocusable(true);
    setTouchable(true);
    setOutsideTouchable(true);
    //设置宽高
    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    // Gives the window a background, which PopupWindow needs on older Android versions so that
    // outside touches and the back key can dismiss it.
    setBackgroundDrawable(new ColorDrawable());

    View view = View.inflate(context, R.layout.popup_menu, null);
    setContentView(view);
    TextView chui = (TextView) view.findViewById(R.id.p_chui_chui);
    TextView cancel = (TextView) view.findViewById(R.id.p_cancel);
    TextView call = (TextView) view.findViewById(R.id.p_call_service);

    //紧急联系人
    jinji = (TextView) view.findViewById(R.id.call_emergencyPhone);
    View line = view.findViewById(R.id.pop_line);
    line2 = view.findViewById(R.id.call_line);
    // The hideCui flag removes both the item and its divider, so no stray line is left behind.
    if (hideCui) {
      chui.setVisibility(View.GONE);
      line.setVisibility(View.GONE);
    }

    chui.setOnClickListener(this);
    cancel.setOnClickListener(this);
    call.setOnClickListener(this);
    jinji.setOnClickListener(this);

    // The sizes are measured with UNSPECIFIED specs before the popup is shown, because show needs
    // the popup width to compute its x position.
    int w = View.MeasureSpec.makeMeasureSpec(0,
      View.MeasureSpec.UNSPECIFIED);
    int h = View.MeasureSpec.makeMeasureSpec(0,
      View.MeasureSpec.UNSPECIFIED);
    //测量布局
    view.measure(w, h);
    //宽
    viewWidth = view.getMeasuredWidth();
    //高
    viewHight = view.getMeasuredHeight();

    View img = view.findViewById(R.id.popup_jiantou);
    img.measure(w, h);
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) img.getLayoutParams();
    // Right margin plus half the arrow width gives the arrow centre's distance from the popup's
    // right edge.
    offset = params.rightMargin;
    offset += img.getMeasuredWidth() / 2;
  }

  public void setOnClickListener(OnMenuClickListener onMenuClickListener) {
    mOnMenuClickListener = onMenuClickListener;

  }

  public void show(View anchor) {
    this.anchor = anchor;
    int[] mLocation = new int[2];
    //mLocation[1] 表示anchor在窗口中的y坐标
    anchor.getLocationInWindow(mLocation);
    int leftPadding = anchor.getPaddingLeft();
    int rightPadding = anchor.getPaddingRight();
    int w = anchor.getWidth() - leftPadding - rightPadding;
    // x aligns the arrow centre with the centre of the anchor's content. Example: anchor at x=500
    // with no padding and width 100 gives a centre of 550; with viewWidth 300 and offset 30, x =
    // 50+30+500-300 = 280, so the right edge is at 580 and the arrow centre at 550. y is the
    // anchor's bottom edge.
    showAtLocation(anchor, popupGravity, w / 2 + offset + mLocation[0] - viewWidth + leftPadding,
      mLocation[1] + anchor.getHeight());
  }


  public interface OnMenuClickListener {
    public void setMenuOnClickListener(View view);
  }

  @Override
  public void dismiss() {
    super.dismiss();
  }

  @Override
  public void onClick(View v) {
    // Without a listener, a tap on an item neither reports anything nor closes the popup.
    if (null != mOnMenuClickListener) {
      mOnMenuClickListener.setMenuOnClickListener(v);
      dismiss();
    }
  }

  public void hideJinji() {
    // Hides the emergency-contact item together with its divider line.
    if (jinji != null) jinji.setVisibility(View.GONE);
    if (line2 != null) line2.setVisibility(View.GONE);
  }
}
