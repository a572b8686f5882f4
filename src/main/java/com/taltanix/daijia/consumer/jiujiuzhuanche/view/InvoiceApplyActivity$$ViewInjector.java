/*
 * Binds the five views that InvoiceApplyActivity's injected fields need, looking each up by id in
 * the source and casting it to the field's type, and clears those fields again in reset. Because
 * findRequiredView is used, each id must exist in the layout; the quoted text passed with it names
 * the field in the error raised when one is missing.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;

public class InvoiceApplyActivity$$ViewInjector<T extends InvoiceApplyActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_money, "field 'edit_money'");
    target.edit_money = finder.castView(view, R.id.edit_money, "field 'edit_money'");
    view = finder.findRequiredView(source, R.id.to_history_record, "field 'to_history_record'");
    target.to_history_record = finder.castView(view, R.id.to_history_record, "field 'to_history_record'");
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = finder.castView(view, R.id.remark, "field 'remark'");
    view = finder.findRequiredView(source, R.id.btn_to_invoice, "field 'btn_to_invoice'");
    target.btn_to_invoice = finder.castView(view, R.id.btn_to_invoice, "field 'btn_to_invoice'");
    view = finder.findRequiredView(source, R.id.max_money, "field 'max_money'");
    target.max_money = finder.castView(view, R.id.max_money, "field 'max_money'");
  }

  /**
   * Sets every field that inject filled back to null, so the activity stops holding these views
   * once it is reset.
   */
  @Override public void reset(T target) {
    target.edit_money = null;
    target.to_history_record = null;
    target.remark = null;
    target.btn_to_invoice = null;
    target.max_money = null;
  }
}
