/*
 * Shows the tapped intercity line and its service type, and prefills the start and end cities from
 * that line. The user picks a start or end place through ChooseCityActivity, which receives the
 * full list of lines for either pick. An end pick also receives the current start city, and only a
 * start pick changes that city. Results return in onActivityResult keyed by request code, and a
 * new start clears the shown end, so the end must be picked again after it.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.CityLine;

import java.util.ArrayList;

/**
 * 专线确认：显示所点的专线和类型（拼车/包车/寄货），经 ChooseCityActivity 选择起点和终点
 */
public class ZhuanxianVerifyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that tell onActivityResult which side the returned place belongs to.
     */
    private static final int CHOOSE_START = 1;
    private static final int CHOOSE_END = 2;

    private ArrayList<CityLine> cityLines;
    private TextView startCityTv, startPlaceTv, endCityTv, endPlaceTv;
    //起点城市，选终点时只列出与它相连的城市
    private String startCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanxian_verify);
        cityLines = getIntent().getParcelableArrayListExtra("cityLines");
        // clickPosition defaults to 0, the first line, when absent.
        CityLine line = cityLines.get(getIntent().getIntExtra("clickPosition", 0));
        String zxType = getIntent().getStringExtra("zxType");
        // Any zxType other than pinche or baoche, null included, falls to zx_jihuo.
        int type = "pinche".equals(zxType) ? R.string.zx_pinche
                : "baoche".equals(zxType) ? R.string.zx_baoche : R.string.zx_jihuo;
        ((TextView) findViewById(R.id.zx_type)).setText(type);
        ((TextView) findViewById(R.id.zx_line)).setText(line.startCity + " → " + line.endCity);
        startCityTv = (TextView) findViewById(R.id.start_city_tv);
        startPlaceTv = (TextView) findViewById(R.id.start_place_tv);
        endCityTv = (TextView) findViewById(R.id.end_city_tv);
        endPlaceTv = (TextView) findViewById(R.id.end_place_tv);
        startCity = line.startCity;
        startCityTv.setText(line.startCity);
        endCityTv.setText(line.endCity);
        findViewById(R.id.zx_start).setOnClickListener(this);
        findViewById(R.id.zx_end).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, ChooseCityActivity.class);
        intent.putParcelableArrayListExtra("cityLines", cityLines);
        // Only zx_start and zx_end get this listener, so any other id reaching here is the end
        // row.
        if (v.getId() == R.id.zx_start) {
            intent.putExtra("isStart", true);
            startActivityForResult(intent, CHOOSE_START);
        } else {
            intent.putExtra("isStart", false);
            intent.putExtra("city", startCity);
            startActivityForResult(intent, CHOOSE_END);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick may return null data, so nothing is read unless the result is OK.
        if (resultCode != Activity.RESULT_OK)
            return;
        String cityName = data.getStringExtra("cityName");
        // The place line joins the business and detail extras with one space.
        String place = data.getStringExtra("business") + " " + data.getStringExtra("detail");
        if (requestCode == CHOOSE_START) {
            startCity = cityName;
            startCityTv.setText(cityName);
            startPlaceTv.setText(place);
            // 换了起点，原来的终点未必有线路连到它
            endCityTv.setText(null);
            endPlaceTv.setText(null);
        } else if (requestCode == CHOOSE_END) {
            endCityTv.setText(cityName);
            endPlaceTv.setText(place);
        }
    }
}
