/*
 * Binds the views of MapActivity's layout to the activity's fields and attaches click handlers,
 * then clears those fields again on reset. inject asks the Finder for each id in source, which
 * fails at once if a required id is absent, and casts the found view to the type of the field it
 * fills. Six views get debounced listeners that call setTime, useCar, clickMore, getAgain,
 * closeAdvertLayout and getContacts on the target. reset nulls every field inject assigned but
 * leaves the listeners on the views.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.widget.IndicatorView;

/**
 * T lets this binder serve MapActivity and any subclass of it. The fields and handler methods are
 * reached directly from this separate class, so none of them can be private on the activity.
 */
public class MapActivity$$ViewInjector<T extends com.taltanix.daijia.consumer.jiujiuzhuanche.view.MapActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup passes a description string that is used in the error message when the view is
   * missing or has the wrong type. A bad layout therefore fails here, naming the field, rather
   * than later with a null.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener must run right after its
    // own findRequiredView, before view is reassigned.
    View view;
    view = finder.findRequiredView(source, R.id.adv_show, "field 'adv_show'");
    // castView returns whatever type the target field declares. If the layout has a view of
    // another class under this id, the failure is reported here.
    target.adv_show = finder.castView(view, R.id.adv_show, "field 'adv_show'");
    view = finder.findRequiredView(source, R.id.personal_center, "field 'personal_center'");
    target.personal_center = finder.castView(view, R.id.personal_center, "field 'personal_center'");
    view = finder.findRequiredView(source, R.id.driver_map_view, "field 'driver_map_view'");
    target.driver_map_view = finder.castView(view, R.id.driver_map_view, "field 'driver_map_view'");
    // The id no_scroll_service_type fills noScrollContainer. ZucheTabClickListener walks this
    // container's children to reset each tab's style.
    view = finder.findRequiredView(source, R.id.no_scroll_service_type, "field 'noScrollContainer'");
    target.noScrollContainer = finder.castView(view, R.id.no_scroll_service_type, "field 'noScrollContainer'");
    view = finder.findRequiredView(source, R.id.map_center_point, "field 'map_center_point'");
    target.map_center_point = finder.castView(view, R.id.map_center_point, "field 'map_center_point'");
    // map_webView is one of the views ZucheTabClickListener hides when its tab is clicked.
    view = finder.findRequiredView(source, R.id.map_webView, "field 'map_webView'");
    target.map_webView = finder.castView(view, R.id.map_webView, "field 'map_webView'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.advert_layout, "field 'advert_layout'");
    target.advert_layout = finder.castView(view, R.id.advert_layout, "field 'advert_layout'");
    view = finder.findRequiredView(source, R.id.advert_vp, "field 'advertVp'");
    target.advertVp = finder.castView(view, R.id.advert_vp, "field 'advertVp'");
    view = finder.findRequiredView(source, R.id.vp_indicator, "field 'indicatorView'");
    target.indicatorView = finder.castView(view, R.id.vp_indicator, "field 'indicatorView'");
    view = finder.findRequiredView(source, R.id.message_con, "field 'messageCon'");
    target.messageCon = finder.castView(view, R.id.message_con, "field 'messageCon'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'");
    target.tv_msg = finder.castView(view, R.id.tv_msg, "field 'tv_msg'");
    view = finder.findRequiredView(source, R.id.rl_person_number, "field 'rl_person_number'");
    target.rl_person_number = finder.castView(view, R.id.rl_person_number, "field 'rl_person_number'");
    // rl_time is both a field and a click target. Its description names both uses, so a missing
    // view reports both.
    view = finder.findRequiredView(source, R.id.rl_time, "field 'rl_time' and method 'setTime'");
    target.rl_time = finder.castView(view, R.id.rl_time, "field 'rl_time'");
    // target is final, so the anonymous listener can capture it. The clicked view p0 is ignored;
    // the handler simply calls setTime on the activity.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setTime();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_do, "field 'rl_do'");
    target.rl_do = finder.castView(view, R.id.rl_do, "field 'rl_do'");
    view = finder.findRequiredView(source, R.id.rl_phone, "field 'rl_phone'");
    target.rl_phone = finder.castView(view, R.id.rl_phone, "field 'rl_phone'");
    view = finder.findRequiredView(source, R.id.rl_ban_ci, "field 'rl_ban_ci'");
    target.rl_ban_ci = finder.castView(view, R.id.rl_ban_ci, "field 'rl_ban_ci'");
    view = finder.findRequiredView(source, R.id.rl_out_set_place, "field 'rl_out_set_place'");
    target.rl_out_set_place = finder.castView(view, R.id.rl_out_set_place, "field 'rl_out_set_place'");
    view = finder.findRequiredView(source, R.id.rl_money_coupon, "field 'rl_money_coupon'");
    target.rl_money_coupon = finder.castView(view, R.id.rl_money_coupon, "field 'rl_money_coupon'");
    // The ensure view triggers useCar through the same debounced listener pattern.
    view = finder.findRequiredView(source, R.id.ensure, "field 'ensure' and method 'useCar'");
    target.ensure = finder.castView(view, R.id.ensure, "field 'ensure'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.useCar();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_banci, "field 'iv_banci'");
    target.iv_banci = finder.castView(view, R.id.iv_banci, "field 'iv_banci'");
    view = finder.findRequiredView(source, R.id.et_ban_ci, "field 'et_ban_ci'");
    target.et_ban_ci = finder.castView(view, R.id.et_ban_ci, "field 'et_ban_ci'");
    view = finder.findRequiredView(source, R.id.tv_out_set_place, "field 'tv_out_set_place'");
    target.tv_out_set_place = finder.castView(view, R.id.tv_out_set_place, "field 'tv_out_set_place'");
    view = finder.findRequiredView(source, R.id.rl_to_place, "field 'rl_to_place'");
    target.rl_to_place = finder.castView(view, R.id.rl_to_place, "field 'rl_to_place'");
    view = finder.findRequiredView(source, R.id.tv_to_place, "field 'tv_to_place'");
    target.tv_to_place = finder.castView(view, R.id.tv_to_place, "field 'tv_to_place'");
    view = finder.findRequiredView(source, R.id.tv_do, "field 'tv_do'");
    target.tv_do = finder.castView(view, R.id.tv_do, "field 'tv_do'");
    view = finder.findRequiredView(source, R.id.rl_collect_out_set_place, "field 'rl_collect_out_set_place'");
    target.rl_collect_out_set_place = finder.castView(view, R.id.rl_collect_out_set_place, "field 'rl_collect_out_set_place'");
    view = finder.findRequiredView(source, R.id.rl_collect_to_place, "field 'rl_collect_to_place'");
    target.rl_collect_to_place = finder.castView(view, R.id.rl_collect_to_place, "field 'rl_collect_to_place'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'time_tv'");
    target.time_tv = finder.castView(view, R.id.time_tv, "field 'time_tv'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.bottom_refresh, "field 'bottom_refresh'");
    target.bottom_refresh = finder.castView(view, R.id.bottom_refresh, "field 'bottom_refresh'");
    // rl_more is kept as a field and also calls clickMore on click.
    view = finder.findRequiredView(source, R.id.rl_more, "field 'rl_more' and method 'clickMore'");
    target.rl_more = finder.castView(view, R.id.rl_more, "field 'rl_more'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickMore();
        }
      });
    view = finder.findRequiredView(source, R.id.total_money, "field 'total_money'");
    target.total_money = finder.castView(view, R.id.total_money, "field 'total_money'");
    view = finder.findRequiredView(source, R.id.tv_coupon, "field 'tv_coupon'");
    target.tv_coupon = finder.castView(view, R.id.tv_coupon, "field 'tv_coupon'");
    view = finder.findRequiredView(source, R.id.l_money, "field 'l_money'");
    target.l_money = finder.castView(view, R.id.l_money, "field 'l_money'");
    // The field name differs from the id here: swipe_container fills swipeRefreshLayout, which
    // ZucheTabClickListener also hides.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'swipeRefreshLayout'");
    // The id zhuanxian_list fills zhuanxianRecyclerView.
    view = finder.findRequiredView(source, R.id.zhuanxian_list, "field 'zhuanxianRecyclerView'");
    target.zhuanxianRecyclerView = finder.castView(view, R.id.zhuanxian_list, "field 'zhuanxianRecyclerView'");
    view = finder.findRequiredView(source, R.id.rl_freight, "field 'rl_freight'");
    target.rl_freight = finder.castView(view, R.id.rl_freight, "field 'rl_freight'");
    view = finder.findRequiredView(source, R.id.tv_carrying_capacity, "field 'tv_carrying_capacity'");
    target.tv_carrying_capacity = finder.castView(view, R.id.tv_carrying_capacity, "field 'tv_carrying_capacity'");
    view = finder.findRequiredView(source, R.id.tv_len_width_height, "field 'tv_len_width_height'");
    target.tv_len_width_height = finder.castView(view, R.id.tv_len_width_height, "field 'tv_len_width_height'");
    view = finder.findRequiredView(source, R.id.tv_normal_routes, "field 'tv_normal_routes'");
    target.tv_normal_routes = finder.castView(view, R.id.tv_normal_routes, "field 'tv_normal_routes'");
    view = finder.findRequiredView(source, R.id.loading_cash_container, "field 'loading_cash_container'");
    target.loading_cash_container = finder.castView(view, R.id.loading_cash_container, "field 'loading_cash_container'");
    view = finder.findRequiredView(source, R.id.loading_cash, "field 'loading_cash'");
    target.loading_cash = finder.castView(view, R.id.loading_cash, "field 'loading_cash'");
    // get_price_again is both stored and wired to getAgain, so tapping it calls back into the
    // activity.
    view = finder.findRequiredView(source, R.id.get_price_again, "field 'get_price_again' and method 'getAgain'");
    target.get_price_again = finder.castView(view, R.id.get_price_again, "field 'get_price_again'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getAgain();
        }
      });
    // advert_close is looked up only to attach a listener. No field keeps it, so reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.advert_close, "method 'closeAdvertLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.closeAdvertLayout();
        }
      });
    // imv_contacts, like advert_close, is bound only for its getContacts click handler and is not
    // stored on the target.
    view = finder.findRequiredView(source, R.id.imv_contacts, "method 'getContacts'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getContacts();
        }
      });
  }

  /**
   * Nulls each field set by inject, in the same order, so the target stops referencing the views
   * after unbinding. The click listeners set in inject are not removed here.
   */
  @Override public void reset(T target) {
    target.adv_show = null;
    target.personal_center = null;
    target.driver_map_view = null;
    target.noScrollContainer = null;
    target.map_center_point = null;
    target.map_webView = null;
    target.rootView = null;
    target.advert_layout = null;
    target.advertVp = null;
    target.indicatorView = null;
    target.messageCon = null;
    target.tv_msg = null;
    target.rl_person_number = null;
    target.rl_time = null;
    target.rl_do = null;
    target.rl_phone = null;
    target.rl_ban_ci = null;
    target.rl_out_set_place = null;
    target.rl_money_coupon = null;
    target.ensure = null;
    target.iv_banci = null;
    target.et_ban_ci = null;
    target.tv_out_set_place = null;
    target.rl_to_place = null;
    target.tv_to_place = null;
    target.tv_do = null;
    target.rl_collect_out_set_place = null;
    target.rl_collect_to_place = null;
    target.time_tv = null;
    target.et_phone = null;
    target.bottom_refresh = null;
    target.rl_more = null;
    target.total_money = null;
    target.tv_coupon = null;
    target.l_money = null;
    target.swipeRefreshLayout = null;
    target.zhuanxianRecyclerView = null;
    target.rl_freight = null;
    target.tv_carrying_capacity = null;
    target.tv_len_width_height = null;
    target.tv_normal_routes = null;
    target.loading_cash_container = null;
    target.loading_cash = null;
    target.get_price_again = null;
  }
}
