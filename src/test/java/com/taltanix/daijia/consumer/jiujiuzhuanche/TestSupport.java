package com.taltanix.daijia.consumer.jiujiuzhuanche;

import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubserver.AppServer;

/** Test helpers: the server stand-in, waiting for its answers, the data file's signed-in member. */
public final class TestSupport {
    /** The member of the stand-in's data file (server-data.json "member"), present after every reset. */
    public static final long MEMBER_ID = 1001;
    /**
     * Written with MEMBER_ID to the "em" preferences by resetServer.
     */
    public static final String PHONE = "13800138000";

    public static void startServer() {
        AppServer.start();
    }

    /** Starts the server, forgets what earlier tests stored there and signs the data's member in ("em" preferences). */
    public static void resetServer() {
        AppServer.start();
        // Cleared before the member is signed in, so each test starts from the data file alone.
        AppServer.reset();
        Context context = RuntimeEnvironment.getApplication();
        // apply() changes the in-memory preferences at once, so reads right after this see the
        // member.
        context.getSharedPreferences("em", Context.MODE_PRIVATE).edit().putBoolean("login", true)
                .putLong("memberID", MEMBER_ID).putString("phone", PHONE).putLong("companyID", 1)
                .putString("companyName", "北京顺达出行").putString("city", "北京").apply();
    }

    /** Runs the main looper every 20 ms until the condition holds; fails after about 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline. The condition is checked after each looper run, so one already true
        // returns after a single idle. fail() throws, which ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            // Server answers come on other threads; the pause gives them time before the next
            // looper run.
            Thread.sleep(20);
        }
    }

    /** The intent as the receiving activity gets it: Android passes its extras through a Parcel, sharing no object. */
    public static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start; reading on from the write position would find no data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // Recycled only after the copy has been read out.
        parcel.recycle();
        return copy;
    }

    /** A finger pulling the view down by 390 px from its top. */
    public static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        // From 10 to 400 is the 390 px pull; the repeated 400 makes UP land where the last MOVE
        // ended. x stays at 50, and all four events carry time t.
        float[] ys = {10, 100, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 50, ys[i], 0));
    }
}
