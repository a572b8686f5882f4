/*
 * Sends the two invoice calls and routes their results to the view. Both use the private Callback
 * base, which shares the error handling: hide the loading indicator and show the message, with
 * connection failures turned into the conn_error text.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.presenter;

import android.content.Context;

import com.google.gson.JsonElement;
import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.app.Api;
import com.taltanix.daijia.consumer.jiujiuzhuanche.viewInterface.InvoicApplyViewInterface;

/**
 * 发票申请：查询可开发票金额，提交开票申请
 */
public class InvoiceApplyPresenter {
    private Context context;
    private InvoicApplyViewInterface view;

    public InvoiceApplyPresenter(Context context, InvoicApplyViewInterface view) {
        this.context = context;
        this.view = view;
    }

    /**
     * No loading indicator is shown for this query; the server's data element is passed on as-is
     * through getAsString.
     */
    public void queryMemberAlreadyMoney(String phone) {
        Api.getInstance().queryMemberAlreadyMoney(phone, new Callback() {
            @Override
            public void doSuccess(JsonElement data) {
                view.showMaxApplyMoney(data.getAsString());
            }
        });
    }

    //成功后打开开票记录
    public void createReceipt(String phone, String money, String remark) {
        view.showLoading(context);
        Api.getInstance().createReceipt(phone, money, remark, new Callback() {
            @Override
            public void doSuccess(JsonElement data) {
                view.hideLoading(context);
                view.showMessage(context, context.getString(R.string.invoice_apply_succeed));
                view.intentToRecordHistory();
            }
        });
    }

    /**
     * Inner rather than static so it can use the presenter's view and context; each subclass adds
     * only doSuccess.
     */
    private abstract class Callback implements Api.ApiCallbackJson1 {
        @Override
        public void doError(String message) {
            view.hideLoading(context);
            view.showMessage(context, message);
        }

        @Override
        public void connErr() {
            doError(context.getString(R.string.conn_error));
        }
    }
}
