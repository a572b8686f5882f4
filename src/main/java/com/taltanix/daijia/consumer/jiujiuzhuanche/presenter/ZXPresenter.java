/*
 * Pages city-line results for the company under "companyID" and the current keyword, which stays
 * null until search is called. All three entry points go through query. It records the page, tags
 * the request with a new number and shows the full loading state only for page 0. Replies pass the
 * lines, a last-page flag and a first-page flag to the view.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.app.Api;
import com.taltanix.daijia.consumer.jiujiuzhuanche.app.App;
import com.taltanix.daijia.consumer.jiujiuzhuanche.app.Application;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.CityLine;
import com.taltanix.daijia.consumer.jiujiuzhuanche.viewInterface.ZXView;

import java.util.List;

/**
 * 城际专线分页加载：loadData 取下一页，refreshData 与 search 从第 0 页开始。
 * 一页不足 LIMIT 条即最后一页。
 */
public class ZXPresenter {
    private static final int LIMIT = 10;

    private ZXView view;
    //下一次 loadData 要取的页（失败时仍是这一页）
    private int page = 0;
    private String keyword;
    //只处理最后一次请求的回答：重复的 loadData、旧搜索词的回答都作废
    private int request;

    public ZXPresenter(ZXView view) {
        this.view = view;
    }

    public void loadData() {
        query(page);
    }

    public void refreshData() {
        query(0);
    }

    public void search(String keyword) {
        this.keyword = keyword;
        query(0);
    }

    private void query(final int p) {
        page = p;
        // Each reply compares its own number with this counter. For example, a search made while
        // page 1 is in flight raises the counter, so page 1's late reply is dropped.
        final int current = ++request;
        if (p == 0)
            view.showZXLoading();
        long companyId = App.me().getSharedPreferences().getLong("companyID", 0);
        Api.getInstance().queryCityLines(companyId, keyword, p, LIMIT, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                if (current != request)
                    return;
                List<CityLine> lines = new Gson().fromJson(data, new TypeToken<List<CityLine>>() {
                }.getType());
                // Example: page 0 returns 10 lines, so page becomes 1 and the view is told more
                // may follow; loadData then asks for page 1, gets 4 and reports the last page.
                page = p + 1;
                view.loadSucceed(lines, lines.size() < LIMIT, p == 0);
            }

            @Override
            public void doError(String message) {
                fail(message);
            }

            @Override
            public void connErr() {
                fail(Application.getContext().getString(R.string.conn_error));
            }

            private void fail(String message) {
                if (current != request)
                    return;
                view.showMsg(message);
                // The flag says whether the failed page was the first, which separates a failed
                // refresh from a failed load-more.
                view.loadFail(p == 0);
            }
        });
    }
}
