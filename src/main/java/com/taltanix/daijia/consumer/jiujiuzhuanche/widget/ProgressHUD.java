/*
 * Builds and shows a modal dialog with a spinning progress bar above one line of white text on the
 * black_bg colour. show creates the content in code, applies the cancel settings, displays the
 * dialog and returns it. The caller dismisses it when the work ends.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;

/**
 * 环形进度框：转圈加一行文字。
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context) {
        super(context, R.style.Dialog);
    }

    //indeterminate：转圈本身总是不确定进度的，这里不用
    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
                                   boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        // 16dp of padding; at a density of 2 this is 32px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(context.getResources().getColor(R.color.black_bg));
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText(message);
        layout.addView(text);
        dialog.setContentView(layout);
        // When cancelable is true, the back key cancels the dialog and calls cancelListener.
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
