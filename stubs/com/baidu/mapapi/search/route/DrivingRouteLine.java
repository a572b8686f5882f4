// Stand-in for the Baidu map SDK (DrivingRouteLine): one driving route's length and time.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {
    private final int distance, duration;

    DrivingRouteLine(int distance, int duration) {
        this.distance = distance;
        this.duration = duration;
    }

    /** Metres. */
    public int getDistance() {
        return distance;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }
}
