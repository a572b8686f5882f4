/*
 * Builds UpdateDialog, CityPickerDialog and MyPopupWindow on an EventActivity host, the way a
 * screen would, and checks their views, dialog flags, saved preferences, toasts and listener
 * calls. The update tests share builder and the record listener, which appends each reported
 * button's which value to clicks, so a test can check both which buttons fired and their order.
 * The Wi-Fi test puts a connected Wi-Fi network into the ConnectivityManager shadow before
 * building the dialog. The other tests leave Robolectric's default network, which the first test
 * shows does not count as Wi-Fi, since it gets the wifi_tops toast.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.*;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.app.App;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.City;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.Province;
import com.taltanix.daijia.consumer.jiujiuzhuanche.view.EventActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** UpdateDialog and MyPopupWindow called as a screen would. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * JUnit creates a new test instance for each test method, so clicks starts empty in every
     * test.
     */
    private final List<Integer> clicks = new ArrayList<>();
    private final DialogInterface.OnClickListener record = (d, which) -> clicks.add(which);

    private UpdateDialog.Builder builder(Activity a, String info, boolean force) {
        // A size of 2048 appears as "2.0MB" in the size line, so the value is divided by 1024
        // once.
        return new UpdateDialog.Builder().setContext(a).setVersionName("2.1").setUpdateInfo(info).setUpdateSize(2048)
                .setPositiveButton(record).setNegativeButton(record).setForceUpdate(force);
    }

    @Test
    public void updateDialogOffWifiShowsInfoAndIgnoringSavesTheVersion() {
        Activity a = Robolectric.buildActivity(EventActivity.class).setup().get();
        UpdateDialog d = builder(a, "修复了一些问题", false).create();
        // The off-Wi-Fi toast comes from create alone, before the dialog is shown.
        assertEquals(a.getString(R.string.wifi_tops), ShadowToast.getTextOfLatestToast());
        d.show();
        assertEquals("修复了一些问题", ((TextView) d.findViewById(R.id.umeng_update_content)).getText().toString());
        assertEquals(a.getString(R.string.package_size) + "2.0MB", ((TextView) d.findViewById(R.id.umeng_update_size)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.force_update).getVisibility());
        assertTrue(shadowOf(d).isCancelableOnTouchOutside());
        // OK reports BUTTON_POSITIVE and leaves the dialog up, so the ignore box can still be
        // ticked before cancel.
        d.findViewById(R.id.umeng_update_id_ok).performClick();
        CheckBox ignore = (CheckBox) d.findViewById(R.id.umeng_update_id_check);
        assertEquals(View.VISIBLE, ignore.getVisibility());
        ignore.setChecked(true);
        // With the box ticked, cancel reports BUTTON_NEGATIVE and stores "ignore" true and version
        // "2.1" in App's preferences. The host activity stays open.
        d.findViewById(R.id.umeng_update_id_cancel).performClick();
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks);
        SharedPreferences p = App.me().getSharedPreferences();
        assertTrue(p.getBoolean("ignore", false));
        assertEquals("2.1", p.getString("ignoreVersion", null));
        assertFalse(a.isFinishing());
    }

    @Test
    public void forcedUpdateOnWifiCannotBeDismissedAndCancelClosesTheApp() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before the activity and dialog are built, so create finds Wi-Fi and shows no toast.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity a = Robolectric.buildActivity(EventActivity.class).setup().get();
        // An info text of one space leaves the content line hidden.
        UpdateDialog d = builder(a, " ", true).create();
        assertNull(ShadowToast.getLatestToast());
        d.show();
        assertEquals(View.GONE, d.findViewById(R.id.umeng_update_content).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.force_update).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.umeng_update_id_check).getVisibility());
        assertFalse(shadowOf(d).isCancelableOnTouchOutside());
        // In forced mode the back key neither dismisses the dialog nor reports a button.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(d.isShowing());
        // Cancel on a forced update finishes the host activity and saves no ignore flag.
        d.findViewById(R.id.umeng_update_id_cancel).performClick();
        assertEquals(Arrays.asList(DialogInterface.BUTTON_NEGATIVE), clicks);
        assertTrue(a.isFinishing());
        assertFalse(App.me().getSharedPreferences().getBoolean("ignore", false));
    }

    @Test
    public void cityPickerConfirmsNothingForACityWithoutCompanies() {
        Activity a = Robolectric.buildActivity(EventActivity.class).setup().get();
        City city = new City();
        city.name = "苏州";
        city.cityCompanys = new ArrayList<>();
        Province province = new Province();
        province.name = "江苏";
        province.citys = Arrays.asList(city);
        CityPickerDialog picker = new CityPickerDialog(a, Arrays.asList(province), "江苏", "苏州", "");
        List<String> confirmed = new ArrayList<>();
        // The city has an empty company list, so confirm closes the dialog without calling this
        // listener.
        picker.setOnConfirmListener((p, c, company, id) -> confirmed.add(company));
        picker.show();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        shown.findViewById(R.id.btn_confirm).performClick();
        assertTrue(confirmed.isEmpty());
        assertFalse(shown.isShowing());
    }

    @Test
    public void popupMenuShowsUnderAnchorHidesRowsAndHandsClicksOn() {
        Activity a = Robolectric.buildActivity(EventActivity.class).setup().get();
        FrameLayout root = new FrameLayout(a);
        View anchor = new View(a);
        // A 100 by 50 anchor shifted 200 pixels right gives the popup a position to match. Idling
        // after setContentView lays it out.
        root.addView(anchor, new FrameLayout.LayoutParams(100, 50));
        anchor.setTranslationX(200);
        a.setContentView(root);
        ShadowLooper.idleMainLooper();

        // Built with true, the menu starts with p_chui_chui and pop_line hidden and the emergency
        // row shown. hideJinji then hides that row and its line.
        MyPopupWindow popup = new MyPopupWindow(a, true);
        View menu = popup.getContentView();
        assertEquals(View.GONE, menu.findViewById(R.id.p_chui_chui).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.pop_line).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.call_emergencyPhone).getVisibility());
        popup.hideJinji();
        assertEquals(View.GONE, menu.findViewById(R.id.call_emergencyPhone).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.call_line).getVisibility());

        popup.show(anchor);
        ShadowLooper.idleMainLooper();
        assertTrue(popup.isShowing());
        // a wrap-content window at the popup's place: the arrow's centre is over the anchor's, the popup just below it
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) menu.getRootView().getLayoutParams();
        View arrow = menu.findViewById(R.id.popup_jiantou);
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        // The one-pixel tolerance allows for halving odd widths. For example, if at[0] is 200, the
        // arrow's centre must be at 250 ± 1.
        assertEquals(at[0] + anchor.getWidth() / 2, lp.x + arrow.getLeft() + arrow.getWidth() / 2, 1);
        assertEquals(at[1] + anchor.getHeight(), lp.y);

        menu.findViewById(R.id.p_cancel).performClick();
        // No click listener is set yet, and tapping p_cancel leaves the popup showing.
        assertTrue(popup.isShowing());
        List<View> picked = new ArrayList<>();
        popup.setOnClickListener(picked::add);
        // Once the listener is set, a row tap passes that row's view to it and closes the popup.
        menu.findViewById(R.id.p_call_service).performClick();
        assertSame(menu.findViewById(R.id.p_call_service), picked.get(0));
        assertFalse(popup.isShowing());
    }
}
