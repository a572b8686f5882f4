/*
 * Logs a member in by phone number. The button runs login, which checks the trimmed input, shows a
 * loading indicator and calls Api.login. On success the returned JSON is kept twice: as a Member
 * record through save, and as separate preference keys that other screens read, such as login,
 * memberID, phone, companyID and city. The screen then closes. On failure the indicator is hidden
 * and a toast is shown.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.app.Api;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.Member;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.StringUtils;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.ToastUtil;

/**
 * 登录：输入手机号登录，保存会员和登录信息后返回
 */
public class LoginActivity extends BaseActivity {

    private EditText etPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etPhone = (EditText) findViewById(R.id.et_phone);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Trimmed so that input made only of spaces counts as blank and is rejected before any
        // request.
        String phone = etPhone.getText().toString().trim();
        if (StringUtils.isBlank(phone)) {
            ToastUtil.showMessage(this, getString(R.string.input_phone_number));
            return;
        }
        showLoading(this);
        Api.getInstance().login(phone, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                // Every callback branch hides the indicator first, so no outcome leaves it
                // showing.
                hideLoading(LoginActivity.this);
                JsonObject json = data.getAsJsonObject();
                // Gson maps the same object onto Member, and the memberId it reads is what gets
                // stored under memberID.
                Member member = new Gson().fromJson(json, Member.class);
                member.save();
                // Each value is read straight from the JSON, so every listed field must be present
                // or the chain throws before apply. The login flag set here is what
                // MapActivity.useCar checks.
                getPreferencesEditor().putBoolean("login", true)
                        .putLong("memberID", member.memberId)
                        .putString("phone", json.get("phone").getAsString())
                        .putString("companyName", json.get("companyName").getAsString())
                        .putLong("companyID", json.get("companyId").getAsLong())
                        .putString("city", json.get("city").getAsString())
                        .putBoolean("memberInBlackList", json.get("memberInBlackList").getAsBoolean())
                        .putBoolean("prePay", json.get("prePay").getAsBoolean())
                        .putInt("limitAmounts", json.get("limitAmounts").getAsInt())
                        .apply();
                // Closing returns to the screen that opened login, where the stored login flag is
                // now true.
                finish();
            }

            @Override
            public void doError(String message) {
                hideLoading(LoginActivity.this);
                ToastUtil.showMessage(LoginActivity.this, message);
            }

            @Override
            public void connErr() {
                hideLoading(LoginActivity.this);
                ToastUtil.showMessage(LoginActivity.this, getString(R.string.conn_error));
            }
        });
    }
}
