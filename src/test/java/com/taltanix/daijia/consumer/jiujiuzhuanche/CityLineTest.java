/*
 * Drives the city-line list screen, its booking screen and the city chooser under Robolectric
 * against the test server. The list is read through the ListView inside MRecyclerView. Item counts
 * include a footer row, so 11 means a first page of 10 lines and 13 means all 12 lines. Failure
 * cases move the JVM-wide http.proxyPort to a port with nothing listening, and tearDown calls
 * TestSupport.startServer() after each test so the next test reaches the server again. The booking
 * and chooser tests build their own intents from four fixed lines instead of loading them.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.data.CityLine;
import com.taltanix.daijia.consumer.jiujiuzhuanche.view.ChooseCityActivity;
import com.taltanix.daijia.consumer.jiujiuzhuanche.view.CityLineActivity;
import com.taltanix.daijia.consumer.jiujiuzhuanche.view.LoginActivity;
import com.taltanix.daijia.consumer.jiujiuzhuanche.view.ManuallyLocateActivity;
import com.taltanix.daijia.consumer.jiujiuzhuanche.view.ZhuanxianVerifyActivity;
import com.taltanix.daijia.consumer.jiujiuzhuanche.widget.more.MRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** City lines (list, paging, search, booking screen, city choice) with the server stand-in (12 lines of the member's company). */
@RunWith(RobolectricTestRunner.class)
public class CityLineTest {

    @Before
    public void setUp() {
        TestSupport.resetServer();
    }

    /**
     * Runs even after a failed assertion, so a port set by breakServer cannot leak into the next
     * test.
     */
    @After
    public void tearDown() {
        TestSupport.startServer(); // points the proxy back at the server after a test broke it
    }

    /**
     * http.proxyPort is a JVM-wide system property, so the break lasts until startServer runs.
     */
    private static void breakServer() {
        System.setProperty("http.proxyPort", "1"); // nothing listens: every request fails to connect
    }

    private static CityLineActivity start() {
        // setup() takes the activity through create, start and resume, which starts the first page
        // load.
        return Robolectric.buildActivity(CityLineActivity.class).setup().get();
    }

    private static MRecyclerView list(Activity a) {
        return a.findViewById(R.id.more);
    }

    /** Rows with the footer. */
    private static int count(Activity a) {
        // The footer row is counted too, so 11 is 10 lines plus the footer.
        return list(a).getAdapter().getItemCount();
    }

    /** Scrolls to the list's end, which asks for the next page. */
    private static void scrollToEnd(Activity a) {
        // Relies on the MRecyclerView keeping its ListView as its first child.
        ListView lv = (ListView) list(a).getChildAt(0);
        // Selecting position count-1 brings the footer into view; idling the main looper lets the
        // scroll handling run and request the next page.
        lv.setSelection(count(a) - 1);
        ShadowLooper.idleMainLooper();
    }

    private static String footer(Activity a) {
        ListView lv = (ListView) list(a).getChildAt(0);
        // The footer is the last laid-out child of the ListView, so this reads correctly only
        // while the list is scrolled to its end.
        return ((TextView) lv.getChildAt(lv.getChildCount() - 1)).getText().toString();
    }

    private static View stateText(Activity a) {
        ViewGroup state = a.findViewById(R.id.stateView);
        // Returns null unless the last child of the state view is a visible TextView, so null
        // means no error or empty state is shown.
        View v = state.getChildAt(state.getChildCount() - 1);
        return v instanceof TextView && v.getVisibility() == View.VISIBLE ? v : null;
    }

    /**
     * Collects texts depth-first in layout order, so index 0 belongs to the first row.
     */
    private static void texts(View v, int id, List<String> out) {
        if (v.getId() == id) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), id, out);
    }

    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        texts(root, id, out);
        return out;
    }

    @Test
    public void listsPagesUntilTheLastAndPullRefreshesFromPageZero() throws Exception {
        CityLineActivity a = start();
        // 11 is the first page of 10 lines plus the footer.
        TestSupport.waitFor(() -> count(a) == 11);
        // The first row is the line 南京 → 苏州.
        assertEquals("南京", texts(list(a), R.id.start_city).get(0));
        assertEquals("苏州", texts(list(a), R.id.end_city).get(0));
        scrollToEnd(a);
        // 13 is all 12 lines of the company plus the footer after the second page.
        TestSupport.waitFor(() -> count(a) == 13);
        // With nothing left to load, another scroll to the end only changes the footer text to
        // no_more.
        scrollToEnd(a);
        assertEquals(a.getString(R.string.no_more), footer(a));
        ((ListView) list(a).getChildAt(0)).setSelection(0); // back at the top, where a pull refreshes
        ShadowLooper.idleMainLooper();
        // Pulling reloads from page zero, so the count drops from 13 back to 11 instead of
        // growing.
        TestSupport.pull(a.findViewById(R.id.refresh_layout));
        TestSupport.waitFor(() -> count(a) == 11);
    }

    @Test
    public void failedFirstPageShowsErrorStateTapRetriesAndFailedLaterPageShowsFooterError() throws Exception {
        // Broken before the activity starts, so the very first page fails.
        breakServer();
        CityLineActivity a = start();
        TestSupport.waitFor(() -> stateText(a) != null);
        assertEquals(a.getString(R.string.load_fail_retry), ((TextView) stateText(a)).getText().toString());
        // The server is restored before the tap so that the retry succeeds.
        TestSupport.startServer();
        stateText(a).performClick();
        TestSupport.waitFor(() -> count(a) == 11);
        // The error state is hidden once rows arrive.
        assertNull(stateText(a));
        // With rows already shown, a failure on a later page appears in the footer instead of the
        // state view.
        breakServer();
        scrollToEnd(a);
        TestSupport.waitFor(() -> a.getString(R.string.load_fail_retry).equals(footer(a)));
    }

    @Test
    public void typingSearchesFromPageZeroAndNoMatchShowsEmptyState() throws Exception {
        CityLineActivity a = start();
        TestSupport.waitFor(() -> count(a) == 11);
        EditText edit = a.findViewById(R.id.zx_edit);
        edit.setText("北京");
        // 3 is two matching rows plus the footer; their start cities are 北京 and 天津.
        TestSupport.waitFor(() -> count(a) == 3);
        assertEquals(Arrays.asList("北京", "天津"), texts(list(a), R.id.start_city));
        edit.setText("扬州");   // another company's line
        TestSupport.waitFor(() -> stateText(a) != null);
        // A search with no match shows the no_data state instead of an empty list.
        assertEquals(a.getString(R.string.no_data), ((TextView) stateText(a)).getText().toString());
    }

    @Test
    public void rowButtonsOpenVerifyScreenOrLoginWhenSignedOut() throws Exception {
        CityLineActivity a = start();
        TestSupport.waitFor(() -> count(a) == 11);
        ListView lv = (ListView) list(a).getChildAt(0);
        // Row 1's pinche button; the intent must carry the type, the clicked position and the
        // lines loaded so far.
        lv.getChildAt(1).findViewById(R.id.pinche).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ZhuanxianVerifyActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("pinche", i.getStringExtra("zxType"));
        assertEquals(1, i.getIntExtra("clickPosition", -1));
        // 10 is only the first page, the lines loaded so far.
        assertEquals(10, i.<CityLine>getParcelableArrayListExtra("cityLines").size());
        // Clearing the login flag makes the next row button open the login screen instead of the
        // booking screen.
        a.getMyPreferences().edit().putBoolean("login", false).apply();
        lv.getChildAt(0).findViewById(R.id.baoche).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Four fixed lines; index 1 is 上海 → 杭州, and 上海 appears at both ends of different lines, which
     * the chooser test depends on.
     */
    private static ArrayList<CityLine> lines() {
        ArrayList<CityLine> lines = new ArrayList<>();
        String[][] pairs = {{"南京", "苏州"}, {"上海", "杭州"}, {"苏州", "上海"}, {"北京", "天津"}};
        for (String[] p : pairs) {
            CityLine l = new CityLine();
            l.startCity = p[0];
            l.endCity = p[1];
            lines.add(l);
        }
        return lines;
    }

    @Test
    public void verifyScreenShowsLineAndPicksStartThenLinkedEnd() throws Exception {
        // Builds the intent the list screen would send; clickPosition 1 selects 上海 → 杭州 from
        // lines().
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ZhuanxianVerifyActivity.class)
                .putExtra("zxType", "baoche").putExtra("clickPosition", 1).putParcelableArrayListExtra("cityLines", lines());
        ZhuanxianVerifyActivity v = Robolectric.buildActivity(ZhuanxianVerifyActivity.class, in).setup().get();
        // The type "baoche" is shown as 包车.
        assertEquals("包车", ((TextView) v.findViewById(R.id.zx_type)).getText().toString());
        assertEquals("上海 → 杭州", ((TextView) v.findViewById(R.id.zx_line)).getText().toString());
        v.findViewById(R.id.zx_start).performClick();
        Intent choose = shadowOf(v).getNextStartedActivity();
        // isStart true asks the chooser for a start city.
        assertEquals(true, choose.getBooleanExtra("isStart", false));
        // the city screen, then the place screen in the tapped city
        ChooseCityActivity c = Robolectric.buildActivity(ChooseCityActivity.class, choose).setup().get();
        // Uses the ListView inside the city list container.
        ListView cities = (ListView) ((ViewGroup) c.findViewById(R.id.city_recycler_view)).getChildAt(0);
        // Idles so the city rows are laid out before one is clicked.
        ShadowLooper.idleMainLooper();
        // Index 2 in the start order 南京, 苏州, 上海.
        cities.getChildAt(2).performClick(); // 上海
        Intent locate = shadowOf(c).getNextStartedActivity();
        assertEquals(ManuallyLocateActivity.class.getName(), locate.getComponent().getClassName());
        assertEquals("上海", locate.getStringExtra("zhuanxianCity"));
        // The place screen's result goes back to the chooser, which must finish with RESULT_OK.
        shadowOf(c).receiveResult(locate, Activity.RESULT_OK, new Intent().putExtra("business", "上海虹桥站")
                .putExtra("detail", "闵行区申贵路").putExtra("lat", 31.19).putExtra("lng", 121.32));
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // The chooser's result is delivered to the verify screen as the answer to its start
        // request.
        shadowOf(v).receiveResult(choose, Activity.RESULT_OK, TestSupport.parcelled(shadowOf(c).getResultIntent()));
        assertEquals("上海", ((TextView) v.findViewById(R.id.start_city_tv)).getText().toString());
        // The place text is the business and detail joined by one space.
        assertEquals("上海虹桥站 闵行区申贵路", ((TextView) v.findViewById(R.id.start_place_tv)).getText().toString());
        v.findViewById(R.id.zx_end).performClick();
        Intent end = shadowOf(v).getNextStartedActivity();
        assertEquals(false, end.getBooleanExtra("isStart", true));
        // The end chooser receives the chosen start city so it can limit its list to cities linked
        // to it.
        assertEquals("上海", end.getStringExtra("city"));
        // This end result carries its own cityName, which becomes end_city_tv.
        shadowOf(v).receiveResult(end, Activity.RESULT_OK, new Intent().putExtra("cityName", "苏州")
                .putExtra("business", "苏州站").putExtra("detail", "姑苏区"));
        assertEquals("苏州", ((TextView) v.findViewById(R.id.end_city_tv)).getText().toString());
        assertEquals("苏州站 姑苏区", ((TextView) v.findViewById(R.id.end_place_tv)).getText().toString());
    }

    /**
     * Opens the chooser over lines() with the given direction and city, then returns the city
     * names in list order.
     */
    private static List<String> cities(boolean isStart, String city) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ChooseCityActivity.class)
                .putParcelableArrayListExtra("cityLines", lines()).putExtra("isStart", isStart).putExtra("city", city);
        ChooseCityActivity c = Robolectric.buildActivity(ChooseCityActivity.class, in).setup().get();
        ShadowLooper.idleMainLooper();
        // The current-city label reads 北京 for both directions.
        assertEquals("北京", ((TextView) c.findViewById(R.id.current_city)).getText().toString());
        return texts(c.findViewById(R.id.city_recycler_view), R.id.city_name);
    }

    @Test
    public void chooseCityListsEveryCityForStartElseOnlyCitiesLinkedToIt() {
        assertEquals(Arrays.asList("南京", "苏州", "上海", "杭州", "北京", "天津"), cities(true, null));
        // Links count in both directions: 上海 → 杭州 gives 杭州, and 苏州 → 上海 gives 苏州.
        assertEquals(Arrays.asList("杭州", "苏州"), cities(false, "上海"));
    }
}
