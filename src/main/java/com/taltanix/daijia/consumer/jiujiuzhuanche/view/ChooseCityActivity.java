/*
 * Lists the cities the user can pick from the city lines passed in by the caller. Tapping a city
 * opens a location picker for it, and the city name is then returned to the caller with the chosen
 * place. With isStart, every start and end city appears once; otherwise, only cities joined by a
 * line to the given city appear. The tapped name is held in mCityName between the tap and
 * onActivityResult.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.adapter.ChooseCityAdapter;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.CityLine;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityActivity extends BaseActivity {
    @InjectView(R.id.city_recycler_view)
    RecyclerView city_recycler_view;
    @InjectView(R.id.current_city)
    TextView current_city;
    private ArrayList<CityLine> cityLines;
    /**
     * Distinct city names in first-seen order; the contains checks keep duplicates out.
     */
    private List<String> citys = new ArrayList<>();
    private boolean isStart;
    private String city;
    private static final int CHOOSE_CITY = 1;
    private String mCityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        ButterKnife.inject(this);
        Intent intent = getIntent();
        if (intent != null) {
            cityLines = intent.getParcelableArrayListExtra("cityLines");
            isStart = intent.getBooleanExtra("isStart",false);
            city = intent.getStringExtra("city");
        }

        initViews();
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        city_recycler_view.setLayoutManager(linearLayoutManager);
        ChooseCityAdapter adapter = new ChooseCityAdapter(this);
        city_recycler_view.setAdapter(adapter);

        // Without city lines, the list, the click listener and the current-city label are all left
        // unset.
        if (cityLines != null && !cityLines.isEmpty()) {
            if (isStart) {
                for (CityLine cl : cityLines) {
                    // Example: lines A→B and B→C give [A, B, C].
                    if (!citys.contains(cl.startCity)) {
                        citys.add(cl.startCity);
                    }
                    if (!citys.contains(cl.endCity)) {
                        citys.add(cl.endCity);
                    }
                }
            }else {
                // Only the cities linked to the current one by a line
                for (CityLine cl : cityLines) {
                    // Example: with city B, lines A→B, B→C and C→D give [A, C]; the given city
                    // itself is never listed. startCity must not be null here.
                    if (cl.startCity.equals(city) || cl.endCity.equals(city)) {
                        if (!cl.startCity.equals(city)) {
                            if (!citys.contains(cl.startCity)) {
                                citys.add(cl.startCity);
                            }
                        }

                        if (!cl.endCity.equals(city)) {
                            if (!citys.contains(cl.endCity)) {
                                citys.add(cl.endCity);
                            }
                        }
                    }
                }
            }

            adapter.setList(citys);
            adapter.setOnClickCityListener(new ChooseCityAdapter.OnClickCityListener() {
                @Override
                public void OnClickCity(String cityName) {
                    Intent intent = new Intent(ChooseCityActivity.this,ManuallyLocateActivity.class);
                    mCityName = cityName;
                    intent.putExtra("zhuanxianCity",cityName);
                    startActivityForResult(intent,CHOOSE_CITY);
                }
            });

            // Shows the stored city, or an empty label when none is stored.
            String myCity = getMyPreferences().getString("city","");
            current_city.setText(myCity);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's place is passed on with the tapped city name, with lat and lng defaulting
        // to 0, and this screen closes. A cancelled picker leaves this screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == CHOOSE_CITY) {
            String business = data.getStringExtra("business");
            String detail = data.getStringExtra("detail");
            double lat = data.getDoubleExtra("lat",0);
            double lng = data.getDoubleExtra("lng",0);
            Intent intent = new Intent();
            intent.putExtra("cityName",mCityName);
            intent.putExtra("lat",lat);
            intent.putExtra("lng",lng);
            intent.putExtra("detail",detail);
            intent.putExtra("business",business);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
