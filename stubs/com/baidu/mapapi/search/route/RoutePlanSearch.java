// Stand-in for the Baidu map SDK (RoutePlanSearch): a driving route is the great-circle distance between its
// ends times a road factor of 1.3, driven at 30 km/h; answered on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        LatLng a = option.from.location, b = option.to.location;
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        double metres = 2 * 6371000 * Math.asin(Math.sqrt(h)) * 1.3;
        final DrivingRouteResult result = new DrivingRouteResult(Collections.singletonList(
                new DrivingRouteLine((int) Math.round(metres), (int) Math.round(metres / (30000 / 3600.0)))));
        final OnGetRoutePlanResultListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) l.onGetDrivingRouteResult(result);
        });
        // Always true, and the route result is built with NO_ERROR, whereas the Baidu service can
        // report failures such as no route being found.
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
