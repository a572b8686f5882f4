/*
 * Fetches adverts for a city, service type and position, and always hands the view a list: parsed
 * Events on success, an empty list on either failure path. The context argument is not kept.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.taltanix.daijia.consumer.jiujiuzhuanche.app.Api;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.Event;
import com.taltanix.daijia.consumer.jiujiuzhuanche.viewInterface.JiuJiuMainView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：查询广告
 */
public class JiuJiuMainPresenter {
    private JiuJiuMainView view;

    public JiuJiuMainPresenter(Context context, JiuJiuMainView view) {
        this.view = view;
    }

    //按服务类型查询广告，出错时当作没有广告
    public void queryActivityByService(String city, String serviceType, double lat, double lng) {
        Api.getInstance().queryActivityByService(city, serviceType, lat, lng, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                // The anonymous TypeToken subclass keeps the List<Event> element type at runtime,
                // so Gson builds Event objects rather than maps.
                List<Event> adverts = new Gson().fromJson(data, new TypeToken<List<Event>>() {
                }.getType());
                view.showAdv(adverts);
            }

            @Override
            public void doError(String message) {
                view.showAdv(new ArrayList<Event>());
            }

            @Override
            public void connErr() {
                view.showAdv(new ArrayList<Event>());
            }
        });
    }
}
