/*
 * Checks the main screen's entries, sign-in, the advert overlay and event centre, the back-to-exit
 * rule, the personal centre and the agreement screen under Robolectric. Screens open through
 * open(). click() idles the main looper after each click, then takes the started intent, and
 * started() reads that intent's class name, so it needs a click that started something. Sign-in
 * state lives in the "em" shared preferences, which several tests write directly to switch between
 * signed-in and signed-out paths.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.data.Event;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.Member;
import com.taltanix.daijia.consumer.jiujiuzhuanche.view.*;
import com.taltanix.daijia.consumer.jiujiuzhuanche.widget.IndicatorView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.Collections;

/** Main screen, sign-in and the screens it opens (the launcher is in StartAppTest). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("em", Context.MODE_PRIVATE);
    }

    private static <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /** Clicks a view and returns what it started (ButterKnife's debounce needs the looper between clicks). */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        // Null when the click started nothing; started() would then fail on getComponent.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String started(Activity a, int id) {
        return click(a, id).getComponent().getClassName();
    }

    private static JiuJiuMain mainWithAdverts() throws Exception {
        JiuJiuMain m = open(JiuJiuMain.class);
        // Adverts arrive after the screen opens, so the test waits until the overlay becomes
        // visible.
        TestSupport.waitFor(() -> m.findViewById(R.id.advert_layout).getVisibility() == View.VISIBLE);
        return m;
    }

    @Test
    public void entriesOpenTheirScreensOrLoginWhenSignedOut() {
        JiuJiuMain m = open(JiuJiuMain.class);
        // The first five ids open the car-hire screen and line up with labels below; the last two
        // open their own screens.
        int[] ids = {R.id.rl_use_now, R.id.yu_yue, R.id.rl_ji, R.id.rl_train, R.id.rl_rizu, R.id.rl_line, R.id.personal_center};
        for (int id : ids) {
            // Preferences start empty in each Robolectric test, so with no login flag each entry
            // opens the login screen.
            assertEquals(LoginActivity.class.getName(), started(m, id));
        }
        prefs().edit().putBoolean("login", true).apply();
        // labels[i] is the serviceType extra expected for ids[i].
        String[] labels = {"立即用车", "预约用车", "接送机", "接送站", "日租"};
        for (int i = 0; i < labels.length; i++) {
            Intent next = click(m, ids[i]);
            assertEquals(ZhuanCheActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(labels[i], next.getStringExtra("serviceType"));
        }
        assertEquals(CityLineActivity.class.getName(), started(m, R.id.rl_line));
        assertEquals(PersonalCenter.class.getName(), started(m, R.id.personal_center));
        assertEquals(EventActivity.class.getName(), started(m, R.id.adv_show));
    }

    @Test
    public void loginSignsInSavesMemberAndGoesBack() throws Exception {
        LoginActivity a = open(LoginActivity.class);
        ((EditText) a.findViewById(R.id.et_phone)).setText("13912345678");
        a.findViewById(R.id.login).performClick();
        // Only a phone number is entered; success is shown by the screen finishing.
        TestSupport.waitFor(a::isFinishing);
        SharedPreferences p = prefs();
        assertTrue(p.getBoolean("login", false));
        assertEquals("13912345678", p.getString("phone", null));
        // Company and city come from the server's sign-in answer for this number.
        assertEquals("北京顺达出行", p.getString("companyName", null));
        assertEquals(1, p.getLong("companyID", 0));
        assertEquals("北京", p.getString("city", null));
        // The member is stored locally under the memberID saved in preferences.
        Member member = Member.findOne(p.getLong("memberID", 0));
        // The name is 乘客 followed by the last four digits of the number, 5678.
        assertEquals("乘客5678", member.memberName);
        assertEquals("北京顺达出行", member.memberCompanyName);
    }

    @Test
    public void loginRefusesEmptyNumber() {
        LoginActivity a = open(LoginActivity.class);
        ((EditText) a.findViewById(R.id.et_phone)).setText("  ");
        a.findViewById(R.id.login).performClick();
        assertEquals(a.getString(R.string.input_phone_number), ShadowToast.getTextOfLatestToast());
        // Idles so pending work runs before the test checks that the screen stays open and nothing
        // is stored.
        ShadowLooper.idleMainLooper();
        assertFalse(a.isFinishing());
        // Spaces only count as an empty number, so no sign-in happens.
        assertFalse(prefs().getBoolean("login", false));
    }

    @Test
    public void advertsShowPageOpenTheirLinkAndClose() throws Exception {
        JiuJiuMain m = mainWithAdverts();
        ViewPager vp = m.findViewById(R.id.advert_vp);
        // Two adverts give two pages and two indicator dots.
        assertEquals(2, vp.getChildCount());
        assertEquals(2, ((IndicatorView) m.findViewById(R.id.vp_indicator)).getChildCount());
        // The focused and normal dot drawables are different objects.
        Object focus = dot(m, 0), normal = dot(m, 1);
        assertNotSame(focus, normal);
        // After moving to page 1 the two drawables swap dots, and assertSame shows the same
        // objects are reused.
        vp.setCurrentItem(1, false);
        assertSame(focus, dot(m, 1));
        assertSame(normal, dot(m, 0));
        // Pages are found by text, so the test does not depend on child order.
        for (int i = 0; i < vp.getChildCount(); i++) {
            if ("接送机八折".equals(((TextView) vp.getChildAt(i)).getText().toString())) {
                vp.getChildAt(i).performClick();
            }
        }
        Intent web = shadowOf(m).getNextStartedActivity();
        WebBrowserActivity w = Robolectric.buildActivity(WebBrowserActivity.class, web).setup().get();
        assertEquals("活动", ((TextView) w.findViewById(R.id.web_title)).getText().toString());
        // The advert's link is loaded in the web view under the title 活动.
        assertEquals("http://taxi.example/activity/32.html", shadowOf((WebView) w.findViewById(R.id.web_view)).getLastLoadedUrl());
        m.findViewById(R.id.advert_close).performClick();
        // Advances the clock half a second so the delayed hiding of the overlay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, m.findViewById(R.id.advert_layout).getVisibility());
    }

    @Test
    public void eventCentreListsEveryServiceTypeAndOpensTheLink() throws Exception {
        EventActivity a = open(EventActivity.class);
        ListView list = a.findViewById(R.id.event_list);
        // Three events come back across service types; item 2 is the intercity weekend offer.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("城际专线周末特惠", list.getAdapter().getItem(2));
        list.performItemClick(null, 2, 2); // a blank link opens nothing
        assertNull(shadowOf(a).getNextStartedActivity());
        // Item 1 has a link, so clicking it opens the web screen.
        list.performItemClick(null, 1, 1);
        WebBrowserActivity w = Robolectric.buildActivity(WebBrowserActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("活动", ((TextView) w.findViewById(R.id.web_title)).getText().toString());
        assertEquals("http://taxi.example/activity/32.html", shadowOf((WebView) w.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    private static Object dot(Activity m, int i) {
        return ((ImageView) ((IndicatorView) m.findViewById(R.id.vp_indicator)).getChildAt(i)).getDrawable();
    }

    @Test
    public void advertsShowForNewerIdOrNewDayOnly() throws Exception {
        JiuJiuMain m = mainWithAdverts(); // stored: the server's highest id (32) and today
        View overlay = m.findViewById(R.id.advert_layout);
        Event e = new Event();
        // Each check hides the overlay first, so only a showAdv call can make it visible again.
        overlay.setVisibility(View.GONE);
        // The same id 32 on the same day shows nothing.
        e.id = 32;
        m.showAdv(Collections.singletonList(e));
        assertEquals("neither", View.GONE, overlay.getVisibility());
        // The id 33 is above the stored 32, so the overlay shows.
        e.id = 33;
        m.showAdv(Collections.singletonList(e));
        assertEquals("newer id", View.VISIBLE, overlay.getVisibility());
        overlay.setVisibility(View.GONE);
        // Moves the stored show time 2 × 86,400,000 ms, that is 48 hours, back, so the next call
        // falls on a later day.
        prefs().edit().putLong("zhuancheshowTime", System.currentTimeMillis() - 2 * 86400000L).apply();
        m.showAdv(Collections.singletonList(e));
        assertEquals("next day", View.VISIBLE, overlay.getVisibility());
    }

    @Test
    public void backOnceWarnsTwiceClosesEverything() {
        JiuJiuMain m = open(JiuJiuMain.class);
        // A second open screen checks that the exit closes more than the main screen.
        PersonalCenter other = open(PersonalCenter.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only warns with the exit toast.
        m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(m.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        // the second press calls System.exit(0): stopped so that the test JVM lives on
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows all permissions so that only the exit check is blocked.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Puts the status in the message so the test can check that it is 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // Reached only if the second press returned without calling exit.
            fail("no exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        // Both screens must already be finishing when exit is called.
        assertTrue(m.isFinishing() && other.isFinishing());
    }

    @Test
    public void personalCenterEntriesOpenTheirScreens() {
        PersonalCenter p = open(PersonalCenter.class);
        // Each entry opens its own screen.
        assertEquals(MyOrderActivity.class.getName(), started(p, R.id.my_order));
        assertEquals(MyAccount.class.getName(), started(p, R.id.my_account));
        assertEquals(InvoiceApplyActivity.class.getName(), started(p, R.id.invoice_apply));
        assertEquals(MessageNotifiActionActivity.class.getName(), started(p, R.id.message_notice));
    }

    @Test
    public void agreeingSetsIsAgreedAndGoesBack() {
        AgreementActivity a = open(AgreementActivity.class);
        // Agreeing stores isAgreed and closes the screen.
        a.findViewById(R.id.agree).performClick();
        assertTrue(prefs().getBoolean("isAgreed", false));
        assertTrue(a.isFinishing());
    }
}
