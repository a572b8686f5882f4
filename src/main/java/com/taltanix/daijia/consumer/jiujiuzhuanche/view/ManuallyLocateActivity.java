/*
 * Lets the user pick a place by keyword search within a city and returns it to the caller. The
 * city comes from the zhuanxianCity extra, or else from the city saved at login. search sends a
 * first-page, 20-result city search through the PoiSearch instance. The instance's listener
 * rebuilds two parallel collections, the PoiInfo list and the adapter rows, keeping only places
 * that have coordinates. Tapping a row finishes with RESULT_OK and the name, address, latitude and
 * longitude of the PoiInfo at that position. A keywordStr extra starts a search at once.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手动选择地点：在城市里按关键字搜索地点，点选后返回 business、detail、lat、lng
 */
public class ManuallyLocateActivity extends BaseActivity {
    private EditText etKeyword;
    private TextView tvEmpty;
    private ArrayAdapter<String> adapter;
    /**
     * Kept index-aligned with the adapter rows: both are cleared together and filled in the same
     * loop, so a tapped position maps straight to its PoiInfo.
     */
    private final List<PoiInfo> pois = new ArrayList<>();
    private PoiSearch mPoiSearch;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manually_locate);
        etKeyword = (EditText) findViewById(R.id.et_keyword);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.poi_list);
        Intent intent = getIntent();
        etKeyword.setHint(intent.getStringExtra("hint"));
        city = intent.getStringExtra("zhuanxianCity");
        if (StringUtils.isBlank(city)) {
            // Falls back to the login city. If both are blank, search passes an empty string as
            // the city.
            city = getMyPreferences().getString("city", "");
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiInfo poi = pois.get(position);
                Intent data = new Intent();
                data.putExtra("business", poi.name);
                data.putExtra("detail", poi.address);
                // Coordinates go back as doubles. Places without a location never enter pois, so
                // location is non-null here.
                data.putExtra("lat", poi.location.latitude);
                data.putExtra("lng", poi.location.longitude);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        // Created before the keywordStr check below, because that path can call search at once,
        // and search needs this instance and its listener in place.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // Runs for every result, success or error. It always hides the indicator shown by
                // search and drops the previous results before adding new ones.
                hideLoading(ManuallyLocateActivity.this);
                pois.clear();
                adapter.clear();
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.getAllPoi() != null) {
                    // 只列出有坐标的地点，点选后才能返回经纬度
                    for (PoiInfo poi : result.getAllPoi()) {
                        if (poi.location != null) {
                            pois.add(poi);
                            adapter.add(poi.name + "\n" + poi.address);
                        }
                    }
                }
                // An error result, a null list or a list with no located places all end with the
                // empty view showing.
                tvEmpty.setVisibility(pois.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {
            }
        });
        String keywordStr = intent.getStringExtra("keywordStr");
        // Placed after the listener is set, so the result of this first search is received.
        if (StringUtils.isNotBlank(keywordStr)) {
            etKeyword.setText(keywordStr);
            search();
        }
    }

    private void search() {
        String keyword = etKeyword.getText().toString().trim();
        // A blank keyword does nothing: no indicator is shown, so none is left waiting for a
        // result.
        if (StringUtils.isNotBlank(keyword)) {
            showLoading(this);
            PoiCitySearchOption option = new PoiCitySearchOption();
            option.city(city);
            option.keyword(keyword);
            // Only the first page, index 0, of up to 20 places is requested. No later pages are
            // fetched.
            option.pageNum(0);
            option.pageCapacity(20);
            mPoiSearch.searchInCity(option);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the search instance before the activity is torn down.
        mPoiSearch.destroy();
        super.onDestroy();
    }
}
