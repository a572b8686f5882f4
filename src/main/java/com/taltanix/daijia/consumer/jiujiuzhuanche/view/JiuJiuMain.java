/*
 * Drives the home screen. onCreate loads eight service labels from string resources, builds the
 * presenter and sets up the advert pager. Each service tile opens its booking screen when the
 * stored "login" flag is true, and the login screen otherwise; all tiles but the city line pass
 * one label as the serviceType extra. initAdvert asks the presenter for "zhuanche" adverts near
 * the stored location, and showAdv receives them and decides, from a stored highest id and a
 * per-day check, whether to pop up the advert panel. currentQueryType is shared by that request
 * and by showAdv's preference keys. The back key needs two presses within two seconds to exit.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.adapter.AdvertAdapter;
import com.taltanix.daijia.consumer.jiujiuzhuanche.adapter.AppManager;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.Event;
import com.taltanix.daijia.consumer.jiujiuzhuanche.presenter.JiuJiuMainPresenter;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.StringUtils;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.Utils;
import com.taltanix.daijia.consumer.jiujiuzhuanche.viewInterface.JiuJiuMainView;
import com.taltanix.daijia.consumer.jiujiuzhuanche.widget.IndicatorView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class JiuJiuMain extends BaseActivity implements JiuJiuMainView {

    /**
     * Set in onCreate from string resources; the tile handlers send these texts as the serviceType
     * extra, so the booking screen receives resource text rather than a code.
     */
    String STR_LIJI;
    String STR_YUYUE;
    String STR_JIEJI;
    String STR_SONGJI;
    String STR_JIEZHAN;
    String STR_SONGZHAN;
    String STR_BANRIZU;
    String STR_RIZU;

    private JiuJiuMainPresenter jiuPresenter;

    @OnClick(R.id.personal_center)
    void toPersonal() {
        // A missing "login" key counts as logged out, in which case the login screen opens with
        // the slide transition instead of the personal centre.
        boolean isLogin = getMyPreferences().getBoolean("login", false);
        if (isLogin) {
            Intent intent = new Intent(this, PersonalCenter.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    @OnClick(R.id.adv_show)
    void toAdbCenter() {
        Intent eventIntent = new Intent(this, EventActivity.class);
        startActivity(eventIntent);
    }


    @OnClick(R.id.yu_yue)
    void appointmentUseCar() {
        boolean isLogin = getMyPreferences().getBoolean("login", false);
        if (isLogin) {
            Intent intent = new Intent(this, ZhuanCheActivity.class);
            intent.putExtra("serviceType", STR_YUYUE);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    @OnClick(R.id.rl_ji)
    void jieSongJi() {
        boolean isLogin = getMyPreferences().getBoolean("login", false);
        if (isLogin) {
            Intent intent = new Intent(this, ZhuanCheActivity.class);
            intent.putExtra("serviceType", STR_JIEJI);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    @OnClick(R.id.rl_train)
    void jieSongZhan() {
        boolean isLogin = getMyPreferences().getBoolean("login", false);
        if (isLogin) {
            Intent intent = new Intent(this, ZhuanCheActivity.class);
            intent.putExtra("serviceType", STR_JIEZHAN);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    @OnClick(R.id.rl_line)
    void cityLine() {
        boolean isLogin = getMyPreferences().getBoolean("login", false);
        if (isLogin) {
            // Unlike the other tiles, the city line screen gets no serviceType extra.
            Intent intent = new Intent(this, CityLineActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    @OnClick(R.id.rl_use_now)
    void useNow() {
        boolean isLogin = getMyPreferences().getBoolean("login", false);
        if (isLogin) {
            Intent intent = new Intent(this, ZhuanCheActivity.class);
            intent.putExtra("serviceType", STR_LIJI);
            startActivity(intent);
            // Only this tile slides the booking screen in from the bottom with no exit animation;
            // the other booking tiles use the default transition.
            overridePendingTransition(R.anim.slide_bottom_in, 0);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    @OnClick(R.id.rl_rizu)
    void useRizu() {
        boolean isLogin = getMyPreferences().getBoolean("login", false);
        if (isLogin) {
            Intent intent = new Intent(this, ZhuanCheActivity.class);
            intent.putExtra("serviceType", STR_RIZU);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    @InjectView(R.id.advert_vp)
    ViewPager advertVp;

    @InjectView(R.id.vp_indicator)
    IndicatorView indicatorView;

    AdvertAdapter advertAdapter;

    @InjectView(R.id.advert_layout)
    RelativeLayout advert_layout;

    private GeoCoder geoCoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiu_jiu_main);
        ButterKnife.inject(this);
        STR_LIJI = getString(R.string.use_car_now);
        STR_YUYUE = getString(R.string.appointment_use_car);
        STR_JIEJI = getString(R.string.jieji);
        STR_SONGJI = getString(R.string.songji);
        STR_JIEZHAN = getString(R.string.jiezhan);
        STR_SONGZHAN = getString(R.string.songzhan);
        STR_BANRIZU = getString(R.string.ban_ri_zhu);
        STR_RIZU = getString(R.string.ri_zhu);


        jiuPresenter = new JiuJiuMainPresenter(this, this);
        // Must follow the presenter's creation, as initAdvert calls it straight away.
        initAdvert();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.advert_close)
    void closeAdvertLayout() {
        hideAdvert();
    }

    private void initAdvert() {
        advertAdapter = new AdvertAdapter(this);
        advertVp.setAdapter(advertAdapter);
        SharedPreferences preferences = getMyPreferences();
        // With no stored location both values default to 0, so the query is sent with 0, 0.
        float lat = preferences.getFloat("lat", 0);
        float lng = preferences.getFloat("lng", 0);
        // Set before the query because showAdv builds its preference keys from it, e.g.
        // "zhuanchemaxId" and "zhuancheshowTime".
        currentQueryType = "zhuanche";
        jiuPresenter.queryActivityByService("", currentQueryType, lat, lng);
        advertAdapter.setOnItemClickListener(new AdvertAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String chainedUrl) {
                Intent intent = new Intent(JiuJiuMain.this, WebBrowserActivity.class);
                intent.putExtra("title", JiuJiuMain.this.getResources().getString(R.string.active));
                // The intent is built first, but a blank link returns without opening anything.
                if (StringUtils.isBlank(chainedUrl)) {
                    return;
                } else {
                    intent.putExtra("url", chainedUrl);
                    startActivity(intent);
                }
            }
        });
        advertVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the indicator dot in step with the page the user swipes to.
                indicatorView.setCurrent(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    String currentQueryType;

    @Override
    public void showAdv(List<Event> adverts) {
        // A null or empty list hides the panel and stores nothing.
        if (null == adverts || adverts.isEmpty()) {
            advert_layout.setVisibility(View.GONE);
        } else {
            // Finds the highest advert id; since max starts at 0, ids at or below 0 leave it at 0.
            // For ids 3, 7, 5 max is 7: with a stored 5 the panel shows and 7 is stored, while
            // with a stored 7 it shows only if Utils.isNextDay reports true for this type.
            long max = 0;
            for (Event e : adverts) {
                if (e.id > max) {
                    max = e.id;
                }
            }
            SharedPreferences preferences = getMyPreferences();
            long max_id = preferences.getLong(currentQueryType + "maxId", 0);
            // Show again only for newer adverts or once per day
            if (max_id < max || Utils.isNextDay(this, currentQueryType)) {
                showAdvert();
                advertAdapter.setList(adverts);
                // Jumps to the first page without a scroll animation, and the indicator count is
                // set to the list size so its dots match the pages.
                advertVp.setCurrentItem(0, false);
                indicatorView.setCount(adverts.size());
                SharedPreferences.Editor editor = getPreferencesEditor();
                editor.putLong(currentQueryType + "maxId", max);
                // Records when the panel was shown for this query type, next to the highest id
                // seen.
                editor.putLong(currentQueryType + "showTime", System.currentTimeMillis());
                editor.apply();
            }
        }
    }

    private void showAdvert() {
        advert_layout.setVisibility(View.VISIBLE);
        // Grows the panel from nothing to full size over 400 ms around a pivot at 90% of its width
        // and 10% of its height; fillAfter keeps it at full size once done.
        Animation mScaleAnimation = new ScaleAnimation(0.0f, 1.0F, 0.0f, 1.0F, Animation.RELATIVE_TO_SELF, 0.9f, Animation.RELATIVE_TO_SELF, 0.1f);
        mScaleAnimation.setDuration(400);
        mScaleAnimation.setFillAfter(true);
        advert_layout.startAnimation(mScaleAnimation);
    }

    private void hideAdvert() {
        // The reverse shrink; fillAfter is false, so the panel is set to GONE in onAnimationEnd,
        // after it has finished shrinking, rather than snapping back.
        Animation mScaleAnimation = new ScaleAnimation(1.0f, 0.0F, 1.0f, 0.0F, Animation.RELATIVE_TO_SELF, 0.9f, Animation.RELATIVE_TO_SELF, 0.1f);
        mScaleAnimation.setDuration(400);
        mScaleAnimation.setFillAfter(false);
        mScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                advert_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        advert_layout.startAnimation(mScaleAnimation);
    }

    /**
     * Static, so it is shared by every instance; the UI thread sets it and the Timer thread clears
     * it.
     */
    private static Boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;

    }

    private void exitBy2Click() {
        // A new Timer is made on each first press; its thread resets the flag after 2000 ms and
        // then cancels the Timer, so the thread ends.
        final Timer tExit;
        if (isExit == false) {
            isExit = true;
            Toast.makeText(this, getResources().getString(R.string.exit), Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    tExit.cancel();
                }
            }, 2000);

        } else {
            // A second press while the flag is still set finishes every activity through
            // AppManager and then ends the process with System.exit(0).
            AppManager.getAppManager().finishAllActivity();
            System.exit(0);
        }
    }
}
