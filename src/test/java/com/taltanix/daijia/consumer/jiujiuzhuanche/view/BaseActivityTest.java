/*
 * Checks BaseActivity's shared behaviour through PostPaid, OrderDetailRunning, OrderDetailReview
 * and MyOrderActivity, each built with orderId 5 and orderType 1. Pushes are broadcasts sent from
 * the activity itself with orderId 7. Each push raises a dialog, found as the latest ShadowDialog,
 * and after a button tap and a looper idle, getNextStartedActivity shows which screen opened, or
 * null for none. Other tests cover the single ProgressHUD, the snack bar's two-second life, and
 * myCheckPermission's request, settings and rationale paths. The "em" login and agreement flags
 * decide where notice pushes lead.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.taltanix.daijia.consumer.jiujiuzhuanche.view.BaseActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.TestSupport;
import com.taltanix.daijia.consumer.jiujiuzhuanche.widget.ProgressHUD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** BaseActivity's jobs on the app's plain order screens, and the utils rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("em", Context.MODE_PRIVATE);
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> c) {
        // orderId goes in as a long and orderType as an int, matching the getLongExtra and
        // getIntExtra reads in the assertions.
        return Robolectric.buildActivity(c, new Intent().putExtra("orderId", 5L).putExtra("orderType", 1)).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog send(Activity a, String action) {
        a.sendBroadcast(new Intent(action).putExtra("title", "通知").putExtra("message", "内容")
                .putExtra("orderId", 7L).putExtra("orderType", 1).putExtra("serviceType", "专车"));
        // Receivers run on the main looper, so the dialog exists only after the idle.
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /** Sends a push (orderId 7, orderType 1), taps the dialog's button, returns the screen it opened. */
    private static Intent push(Activity a, String action, int button) {
        // The second idle lets any startActivity posted by the button run before the next started
        // intent is read.
        send(a, action).getButton(button).performClick();
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Each case gets its own OrderDetailRunning, which is driven to destroyed afterwards so its
     * lifecycle ends before the next case builds another.
     */
    private static Intent onRunning(String action, int button, boolean finishes) {
        ActivityController<OrderDetailRunning> c = open(OrderDetailRunning.class);
        Intent i = push(c.get(), action, button);
        assertEquals(finishes, c.get().isFinishing());
        c.pause().stop().destroy();
        return i;
    }

    /** An installed app of another package, as a context that sends its own broadcasts. */
    private static Context otherApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.other";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // Installing the package first is what lets createPackageContext return a context for it.
        shadowOf(app.getPackageManager()).installPackage(info);
        return app.createPackageContext(info.packageName, 0);
    }

    private static void assertOpens(Class<?> screen, Intent i) {
        assertEquals(screen.getName(), i.getComponent().getClassName());
    }

    /**
     * Depth-first search that returns the first TextView whose text matches exactly, or null if
     * none does.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            TextView t = findText(((ViewGroup) v).getChildAt(k), text);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void pushesOpenOrderScreensWhileStarted() throws Exception {
        ActivityController<PostPaid> c = open(PostPaid.class);
        PostPaid a = c.get();
        // order_info shows the launch extras, confirming that orderId 5 and orderType 1 reached
        // the screen.
        assertEquals("订单号：5\n订单类型：1", ((TextView) a.findViewById(R.id.order_info)).getText().toString());
        Intent i = push(a, ORDER_ACCEPT, BUTTON_POSITIVE);
        assertOpens(OrderDetailRunning.class, i);
        assertEquals(7L, i.getLongExtra("orderId", 0));
        assertEquals(1, i.getIntExtra("orderType", 0));
        assertOpens(OrderDetailRunning.class, push(a, ORDER_ARRIVE, BUTTON_POSITIVE));
        i = push(a, ORDER_CANCEL, BUTTON_POSITIVE);
        assertOpens(MyOrderActivity.class, i);
        assertEquals("专车", i.getStringExtra("serviceType"));
        assertNull(push(a, ORDER_CONFIRM, BUTTON_POSITIVE));   // PostPaid is current
        assertNull(push(a, ORDER_FINISHED, BUTTON_POSITIVE));
        assertFalse(a.isFinishing());
        Dialog shown = ShadowDialog.getLatestDialog();
        otherApp().sendBroadcast(new Intent(ORDER_ACCEPT).putExtra("orderId", 8L).putExtra("orderType", 1));
        idle();
        assertSame(shown, ShadowDialog.getLatestDialog());   // another app's broadcast opens nothing

        // Once the screen is paused and stopped, neither an order push nor a notice push raises a
        // dialog.
        c.pause().stop();
        Dialog last = ShadowDialog.getLatestDialog();
        a.sendBroadcast(new Intent(ORDER_ACCEPT));
        a.sendBroadcast(new Intent(NEW_NOTICE_ARRIVED));
        idle();
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void noticePushesFollowAgreementAndLogin() {
        PostPaid a = open(PostPaid.class).get();
        for (String action : new String[]{NEW_NOTICE_ARRIVED, NEW_ACTIVITY_ARRIVED}) {
            // commit writes the flags synchronously, so they are in place before the push is
            // handled.
            prefs().edit().putBoolean("isAgreed", true).putBoolean("login", true).commit();
            Intent i = push(a, action, BUTTON_POSITIVE);
            assertOpens(MessageNotifiActionActivity.class, i);
            // The default passed to getBooleanExtra is the opposite of the expected value, so the
            // extra must be present: true for notices, false for activities.
            assertEquals(action.equals(NEW_NOTICE_ARRIVED), i.getBooleanExtra("message", action.equals(NEW_ACTIVITY_ARRIVED)));
            prefs().edit().putBoolean("login", false).commit();
            // With login cleared, the same push leads to LoginActivity instead.
            assertOpens(LoginActivity.class, push(a, action, BUTTON_POSITIVE));
            prefs().edit().putBoolean("isAgreed", false).putBoolean("login", true).commit();
            // Without agreement, the push leads to AgreementActivity even while logged in.
            assertOpens(AgreementActivity.class, push(a, action, BUTTON_POSITIVE));
        }
    }

    @Test
    public void orderPushesOnTheRunningAndReviewScreens() {
        assertOpens(OrderDetailRunning.class, onRunning(ORDER_ACCEPT, BUTTON_POSITIVE, true));
        assertOpens(PostPaid.class, onRunning(ORDER_CONFIRM, BUTTON_POSITIVE, true));
        // Declining the confirm push opens nothing, yet the running screen still finishes.
        assertNull(onRunning(ORDER_CONFIRM, BUTTON_NEGATIVE, true));
        assertOpens(MyOrderActivity.class, onRunning(ORDER_CANCEL, BUTTON_POSITIVE, true));
        // A finished push on the running screen opens the review screen and leaves the running
        // screen open. On the review screen itself, the same push opens nothing.
        assertOpens(OrderDetailReview.class, onRunning(ORDER_FINISHED, BUTTON_POSITIVE, false));
        assertNull(push(open(OrderDetailReview.class).get(), ORDER_FINISHED, BUTTON_POSITIVE));
    }

    @Test
    public void cancelOnMyOrdersRefreshesIt() throws Exception {
        TestSupport.resetServer();
        MyOrderActivity a = open(MyOrderActivity.class).get();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) a.findViewById(R.id.refresh_layout);
        TestSupport.waitFor(() -> !refresh.isRefreshing());
        send(a, ORDER_CANCEL).getButton(BUTTON_POSITIVE).performClick();
        // Running a single task performs only the tap's work, so the refresh indicator can be seen
        // before the server's answer ends it.
        shadowOf(Looper.getMainLooper()).runOneTask();  // the tap only, before the server answers
        assertTrue(refresh.isRefreshing());
        TestSupport.waitFor(() -> !refresh.isRefreshing());
        // On MyOrderActivity, a cancel push refreshes the list in place and starts no other
        // screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void loadingShowsOneProgressHud() {
        PostPaid a = open(PostPaid.class).get();
        a.showLoading(a);
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud instanceof ProgressHUD && hud.isShowing());
        assertNotNull(findText(hud.getWindow().getDecorView(), a.getString(R.string.please_wait)));
        a.hideLoading(a);
        assertFalse(hud.isShowing());
        a.showLoading(a);
        // A second showLoading shows the same HUD instance again rather than creating another
        // dialog.
        assertSame(hud, ShadowDialog.getLatestDialog());
        assertTrue(hud.isShowing());
    }

    @Test
    public void snackBarShowsForItsDurationAndHidesOnTap() {
        PostPaid a = open(PostPaid.class).get();
        View decor = a.getWindow().getDecorView();
        a.snackBarShow("已复制");
        // Still shown after 1999 ms and gone after one more millisecond, so the bar lasts exactly
        // 2 s.
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertTrue(findText(decor, "已复制").isShown());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertNull(findText(decor, "已复制"));
        a.snackBarShow("再试一次");
        findText(decor, "再试一次").performClick();
        assertNull(findText(decor, "再试一次"));
    }

    @Test
    public void permissionCheck() {
        PostPaid a = open(PostPaid.class).get();
        String[] perms = {Manifest.permission.READ_CONTACTS};
        View root = a.findViewById(R.id.order_info);
        View decor = a.getWindow().getDecorView();
        int[] accepted = {0};
        PermissionCallback cb = () -> accepted[0]++;

        shadowOf(a.getApplication()).denyPermissions(perms);
        a.myCheckPermission(perms, "需要通讯录", "请在设置中开启", 3, root, cb);
        assertEquals(3, shadowOf(a).getLastRequestedPermission().requestCode);
        // The first denied request stores a flag keyed by the request code, so the next call with
        // code 3 takes the settings path instead of asking again.
        assertTrue(prefs().getBoolean("notFirstLocPer3", false));
        a.myCheckPermission(perms, "需要通讯录", "请在设置中开启", 3, root, cb);
        ((ViewGroup) findText(decor, "请在设置中开启").getParent()).getChildAt(1).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());

        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(perms[0], true);
        // With a rationale due, a new code 4 shows the rationale text instead, and its action
        // requests the permission again with code 4.
        a.myCheckPermission(perms, "需要通讯录", "请在设置中开启", 4, root, cb);
        ((ViewGroup) findText(decor, "需要通讯录").getParent()).getChildAt(1).performClick();
        assertEquals(4, shadowOf(a).getLastRequestedPermission().requestCode);
        // Neither path calls the callback while the permission is denied.
        assertEquals(0, accepted[0]);

        shadowOf(a.getApplication()).grantPermissions(perms);
        // Once the permission is granted, the callback runs at once and no request is made.
        a.myCheckPermission(perms, "需要通讯录", "请在设置中开启", 3, root, cb);
        assertEquals(1, accepted[0]);
    }
}
