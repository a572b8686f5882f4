/*
 * Shows activity titles in a plain list and opens the tapped one's link in WebBrowserActivity. It
 * acts as its own JiuJiuMainView: onCreate asks JiuJiuMainPresenter for adverts using the stored
 * position, and showAdv swaps in the result and rebuilds the titles.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.Event;
import com.taltanix.daijia.consumer.jiujiuzhuanche.presenter.JiuJiuMainPresenter;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.StringUtils;
import com.taltanix.daijia.consumer.jiujiuzhuanche.viewInterface.JiuJiuMainView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动中心：列出所有服务类型的活动，点击打开活动的链接（链接为空时不打开）
 */
public class EventActivity extends BaseActivity implements JiuJiuMainView {

    private List<Event> events = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.event_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // showAdv rebuilds events and the adapter's titles together, so position picks the
                // matching Event.
                String chainedUrl = events.get(position).chainedUrl;
                // Blank or null links are skipped, so tapping such a row does nothing.
                if (StringUtils.isNotBlank(chainedUrl)) {
                    Intent intent = new Intent(EventActivity.this, WebBrowserActivity.class);
                    intent.putExtra("title", getString(R.string.active));
                    intent.putExtra("url", chainedUrl);
                    startActivity(intent);
                }
            }
        });
        // lat and lng are stored as floats, 0 if absent, and widen to double for the request.
        SharedPreferences preferences = getMyPreferences();
        // 服务类型为空：所有服务类型的活动
        new JiuJiuMainPresenter(this, this).queryActivityByService("", "", preferences.getFloat("lat", 0),
                preferences.getFloat("lng", 0));
    }

    @Override
    public void showAdv(List<Event> adverts) {
        // The list is replaced rather than merged; the presenter's failure paths pass an empty
        // list, which shows no_event.
        events = adverts;
        adapter.clear();
        for (Event e : adverts) {
            adapter.add(e.title);
        }
        findViewById(R.id.no_event).setVisibility(adverts.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
