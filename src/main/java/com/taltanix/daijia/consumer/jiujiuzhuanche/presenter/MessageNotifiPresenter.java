/*
 * Loads notices one page at a time for the member stored under "memberID" (0 if absent). Each
 * successful page is appended to activeNoticeInfos, the same list is handed to the adapter, and
 * load-more is shown or hidden from that page's size. Both outcomes stop the list's refresh
 * animation.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.adapter.MessageNotifiAdapter;
import com.taltanix.daijia.consumer.jiujiuzhuanche.app.Api;
import com.taltanix.daijia.consumer.jiujiuzhuanche.app.App;
import com.taltanix.daijia.consumer.jiujiuzhuanche.viewInterface.MessageNotifiViewInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知分页：每页追加到 activeNoticeInfos；一页满 LIMIT 条时还可加载更多
 */
public class MessageNotifiPresenter {
    public static final int LIMIT = 10;

    private Context context;
    private MessageNotifiViewInterface view;
    public MessageNotifiAdapter adapter;
    public List<MessageNotifiAdapter.Notice> activeNoticeInfos = new ArrayList<>();

    public MessageNotifiPresenter(Context context, MessageNotifiViewInterface view) {
        this.context = context;
        this.view = view;
        adapter = new MessageNotifiAdapter(context);
    }

    public void pageNotice(int page) {
        // Read fresh on every call, so a changed stored id takes effect on the next request.
        long memberId = App.me().getSharedPreferences().getLong("memberID", 0);
        Api.getInstance().pageNotice(memberId, page, LIMIT, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                List<MessageNotifiAdapter.Notice> list = new Gson().fromJson(data, new TypeToken<List<MessageNotifiAdapter.Notice>>() {
                }.getType());
                // Only appended to here, never cleared; resetting it for a reload is left to
                // callers, which can reach the public list.
                activeNoticeInfos.addAll(list);
                adapter.setList(activeNoticeInfos);
                // A short page ends paging: 7 items hide load-more, while exactly 10 show it; if
                // that was the last page, the next request returns 0 items and hides it then.
                if (list.size() < LIMIT) {
                    view.hideLoadMore();
                } else {
                    view.showLoadMore();
                }
                view.xListStopRefresh();
            }

            @Override
            public void doError(String message) {
                view.showMessage(context, message);
                view.xListStopRefresh();
            }

            @Override
            public void connErr() {
                doError(context.getString(R.string.conn_error));
            }
        });
    }
}
