// Stand-in for the Baidu map SDK (PoiSearch): searches places in a city by keyword in the POI data file
// com/baidu/mapapi/pois.json and answers on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class PoiSearch {
    private static List<PoiInfo> all;
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Places of the city (with or without the trailing 市) whose name or address holds the keyword, one page of them. */
    public boolean searchInCity(PoiCitySearchOption option) {
        String city = cityName(option.city);
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo poi : pois()) {
            if (cityName(poi.city).equals(city) && (poi.name.contains(option.keyword) || poi.address.contains(option.keyword)))
                found.add(poi);
        }
        int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
        final PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, Math.min(found.size(), from + option.pageCapacity))));
        final OnGetPoiSearchResultListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) l.onGetPoiResult(result);
        });
        // Always reports the request as sent and never fails, whatever the keyword or city; the
        // Baidu SDK returns false when the search cannot be issued.
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static String cityName(String city) {
        return city == null ? "" : city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    private static synchronized List<PoiInfo> pois() {
        if (all == null) {
            all = new ArrayList<>();
            try (InputStream in = PoiSearch.class.getResourceAsStream("/com/baidu/mapapi/pois.json")) {
                JSONArray array = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("pois");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    PoiInfo poi = new PoiInfo();
                    poi.name = o.getString("name");
                    poi.address = o.getString("address");
                    poi.city = o.getString("city");
                    poi.location = new LatLng(o.getDouble("lat"), o.getDouble("lng"));
                    all.add(poi);
                }
            } catch (java.io.IOException | JSONException e) {
                throw new IllegalStateException("POI data file unreadable", e);
            }
        }
        return all;
    }
}
