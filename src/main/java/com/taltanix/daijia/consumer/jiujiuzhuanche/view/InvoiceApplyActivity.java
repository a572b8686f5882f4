/*
 * Lets a user apply for an invoice for an amount no larger than the maximum shown on screen.
 * onCreate binds the views, reads the stored phone and builds the presenter with this activity as
 * its view; onStart asks the presenter for the maximum, and showMaxApplyMoney writes it into
 * max_money. The apply click checks edit_money against that text before calling createReceipt.
 * Text watchers keep the amount to one decimal digit with no leading zero before other digits, and
 * keep emoji out of the remark.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.presenter.InvoiceApplyPresenter;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.LogUtil;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.StringUtils;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.ToastUtil;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.Utils;
import com.taltanix.daijia.consumer.jiujiuzhuanche.viewInterface.InvoicApplyViewInterface;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class InvoiceApplyActivity extends BaseActivity implements InvoicApplyViewInterface {

    private InvoiceApplyPresenter presenter;
    private final static int limit = 1;
    /**
     * Read from preferences in onCreate, or empty if none is stored, and sent with both presenter
     * calls.
     */
    String phone;
    @InjectView(R.id.edit_money)
    EditText edit_money;

    @InjectView(R.id.to_history_record)
    TextView to_history_record;

    @InjectView(R.id.remark)
    EditText remark;

    @InjectView(R.id.btn_to_invoice)
    Button btn_to_invoice;

    @InjectView(R.id.max_money)
    TextView max_money;

    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_apply);
        ButterKnife.inject(this);
        preferences = getMyPreferences();
        // Built here so it exists before onStart queries the maximum.
        presenter = new InvoiceApplyPresenter(this, this);
        phone = preferences.getString("phone", "");
        btn_to_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: blank or not above zero gives the invalid-money toast;
                // above the number in max_money gives the over-limit toast; anything else is
                // submitted. With max_money "12.3", "12.5" is refused and "12.3" passes, since
                // only a strictly larger amount is rejected.
                if (
                        StringUtils.isBlank(edit_money.getText().toString()) ||
                                Double.parseDouble(edit_money.getText().toString()) <= 0
                 )
                {
                    ToastUtil.showMessage(InvoiceApplyActivity.this, getResources().getString(R.string.input_valid_money));
                }else if (Double.parseDouble(edit_money.getText().toString()) > Double.parseDouble(max_money.getText().toString())){
                    ToastUtil.showMessage(InvoiceApplyActivity.this,getResources().getString(R.string.input_money_error));
                }
                else {
                    // Sends the raw field texts rather than the parsed number.
                    presenter.createReceipt(phone,edit_money.getText().toString(),remark.getText().toString());
                }
            }
        });
        to_history_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentToRecordHistory();
            }
        });


        remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When Utils.isEmoji flags the new text, the field is reset to the characters
                // before the change start and the cursor is put there. That setText runs this
                // watcher again, now on text without the inserted part.
                if (Utils.isEmoji(s.toString())) {
                    remark.setText(s.toString().substring(0, start));
                    remark.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        edit_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i2, int i3) {
                // Keep at most one digit after the decimal point
                if (charSequence.toString().contains(".")) {
                    // Counts the characters after the point. For "12.345": length 6, point at
                    // index 2, so 6 - 1 - 2 = 3, which is over 1, and the text is cut to index 4,
                    // giving "12.3". The cursor goes to the end. charSequence is reassigned, so
                    // the checks below see the cut text.
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 1) {
                        charSequence = charSequence.toString().subSequence(0,
                                charSequence.toString().indexOf(".") + 1 + 1);
                        edit_money.setText(charSequence);
                        edit_money.setSelection(charSequence.length());
                    }
                }
                // A leading zero may only be followed by a decimal point
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        edit_money.setText(charSequence.subSequence(0, 1));
                        edit_money.setSelection(1);
                    }
                }

                // Any text that still fails to parse as a double clears the field; a lone "." is
                // one such case, as Double.parseDouble rejects it, while "1." parses and stays.
                String doubleText = charSequence.toString();
                if (StringUtils.isNotBlank(doubleText)) {
                    try {
                        double dd = Double.parseDouble(doubleText);
                        LogUtil.e("TAG", dd + "");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        edit_money.setText(null);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, e.g. after the history screen, so the maximum is
        // fetched again each time.
        presenter.queryMemberAlreadyMoney(phone);
    }







    @Override
    public void showMaxApplyMoney(String money){
        // One decimal place, matching the one-digit limit on edit_money, cut rather than rounded
        // so the cap never exceeds the maximum; for example 12.36 is shown as "12.3". The point is
        // always ".", as the apply click parses this text back.
        DecimalFormat df=new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.DOWN);
        max_money.setText(df.format(Double.parseDouble(money)));
    }


    @Override
    public void intentToRecordHistory() {
        Intent intent = new Intent();
        // Opens the invoice history screen; the to_history_record click calls this.
        intent.setClass(this, HistoryRecordActivity.class);
        startActivity(intent);
    }

    @Override
    public void backAction(View v) {
        // Closes the screen with the same slide transition the back key uses.
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the slide transition instead of relying on the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        return false;

    }
}
