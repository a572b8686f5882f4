/*
 * Loads the member's account records page by page, using the "memberID" stored in preferences. The
 * page arrives as a string. On success the records join accounts, which the adapter displays, and
 * the page size decides whether load-more stays available. Success and failure both stop the list
 * refresh.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.adapter.MyAccountAdapter;
import com.taltanix.daijia.consumer.jiujiuzhuanche.app.Api;
import com.taltanix.daijia.consumer.jiujiuzhuanche.app.App;
import com.taltanix.daijia.consumer.jiujiuzhuanche.viewInterface.MyAccountViewInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户记录分页：第 "0" 页替换列表，其后的页追加；一页满 LIMIT 条时还可加载更多
 */
public class MyAccountPresenter {
    public static final int LIMIT = 10;

    private Context context;
    private MyAccountViewInterface view;
    public MyAccountAdapter adapter;
    public List<MyAccountAdapter.Record> accounts = new ArrayList<>();

    public MyAccountPresenter(Context context, MyAccountViewInterface view) {
        this.context = context;
        this.view = view;
        adapter = new MyAccountAdapter(context);
    }

    public void queryAccount(final String page) {
        long memberId = App.me().getSharedPreferences().getLong("memberID", 0);
        Api.getInstance().queryMemberAccount(memberId, page, LIMIT, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                List<MyAccountAdapter.Record> list = new Gson().fromJson(data, new TypeToken<List<MyAccountAdapter.Record>>() {
                }.getType());
                // The list is cleared only once the first page arrives, so the old rows stay
                // visible during a pull-to-refresh and are not lost if it fails.
                if ("0".equals(page)) {
                    accounts.clear();
                }
                accounts.addAll(list);
                adapter.setList(accounts);
                // Example: page "0" returns 10 records, so load-more shows; page "1" returns 3, so
                // the list holds 13 and load-more hides.
                if (list.size() < LIMIT) {
                    view.hideLoadMore();
                } else {
                    view.showLoadMore();
                }
                view.xlistStopRefresh();
            }

            @Override
            public void doError(String message) {
                view.showMessage(context, message);
                view.xlistStopRefresh();
            }

            @Override
            public void connErr() {
                // Reuses doError with the conn_error text, so the message and the stop-refresh
                // happen the same way.
                doError(context.getString(R.string.conn_error));
            }
        });
    }
}
