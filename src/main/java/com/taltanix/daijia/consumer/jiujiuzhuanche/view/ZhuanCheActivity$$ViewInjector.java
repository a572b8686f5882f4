/*
 * Binds the views of ZhuanCheActivity's layout to its fields and attaches its click handlers,
 * following ButterKnife's injector contract. inject finds each required view in the source by
 * resource id, casts it to the field's type and stores it on the target. For clickable views it
 * also attaches a debouncing listener that forwards the tap to a method of the target. reset later
 * clears the stored view fields. ButterKnife.inject(this) in the activity's onCreate runs inject,
 * so these fields are null before that call.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;

public class ZhuanCheActivity$$ViewInjector<T extends ZhuanCheActivity>
    implements ButterKnife.Injector<T> {
  /**
   * Each required lookup fails at once if its id is missing from the source, and the quoted
   * description names the field or method in that failure. A layout that drops one of these ids
   * therefore breaks the screen at injection rather than at first use. target is final because the
   * anonymous click listeners below capture it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = finder.castView(view, R.id.number, "field 'number'");
    // end_place is both a field and a click target, so one lookup serves both. The view is cast
    // into the field, and the same view gets the listener that calls chooseEnd.
    view = finder.findRequiredView(source, R.id.end_place, "field 'end_place' and method 'chooseEnd'");
    target.end_place = finder.castView(view, R.id.end_place, "field 'end_place'");
    // The debouncing base class filters rapid repeat taps and then calls doClick, which forwards
    // to the target's method. The clicked view p0 is not used.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.chooseEnd();
        }
      });
    view = finder.findRequiredView(source, R.id.start_place, "field 'start_place' and method 'chooseStart'");
    target.start_place = finder.castView(view, R.id.start_place, "field 'start_place'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.chooseStart();
        }
      });
    view = finder.findRequiredView(source, R.id.total_car_number, "field 'tv_car_number'");
    target.tv_car_number = finder.castView(view, R.id.total_car_number, "field 'tv_car_number'");
    view = finder.findRequiredView(source, R.id.total_money, "field 'tv_total_money'");
    target.tv_total_money = finder.castView(view, R.id.total_money, "field 'tv_total_money'");
    view = finder.findRequiredView(source, R.id.user_phone, "field 'etUserPhone'");
    target.etUserPhone = finder.castView(view, R.id.user_phone, "field 'etUserPhone'");
    view = finder.findRequiredView(source, R.id.remark_tv, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.remark_tv, "field 'tvRemark'");
    view = finder.findRequiredView(source, R.id.l_money, "field 'lMoney'");
    target.lMoney = finder.castView(view, R.id.l_money, "field 'lMoney'");
    view = finder.findRequiredView(source, R.id.l_coupon, "field 'lCoupon'");
    target.lCoupon = finder.castView(view, R.id.l_coupon, "field 'lCoupon'");
    view = finder.findRequiredView(source, R.id.coupon_money, "field 'coupon_money'");
    target.coupon_money = finder.castView(view, R.id.coupon_money, "field 'coupon_money'");
    view = finder.findRequiredView(source, R.id.jie_song_tv, "field 'jie_song_tv'");
    target.jie_song_tv = finder.castView(view, R.id.jie_song_tv, "field 'jie_song_tv'");
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.ll_banci, "field 'll_banci'");
    target.ll_banci = finder.castView(view, R.id.ll_banci, "field 'll_banci'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.zhuan_jie, "field 'zhuanJie'");
    target.zhuanJie = finder.castView(view, R.id.zhuan_jie, "field 'zhuanJie'");
    view = finder.findRequiredView(source, R.id.zhuan_song, "field 'zhuanSong'");
    target.zhuanSong = finder.castView(view, R.id.zhuan_song, "field 'zhuanSong'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tv_company'");
    target.tv_company = finder.castView(view, R.id.tv_company, "field 'tv_company'");
    // From here on, views are bound only for clicks. No field is assigned, so the activity keeps
    // no reference to them and reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.order_company, "method 'chooseCompany'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.chooseCompany();
        }
      });
    view = finder.findRequiredView(source, R.id.phone, "method 'toPhone'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toPhone();
        }
      });
    view = finder.findRequiredView(source, R.id.create_car, "method 'createCar'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.createCar();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_car, "method 'chooseCar'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.chooseCar();
        }
      });
    view = finder.findRequiredView(source, R.id.set_time, "method 'setTime'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setTime();
        }
      });
    view = finder.findRequiredView(source, R.id.to_remark, "method 'toRemark'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toRemark();
        }
      });
  }

  /**
   * Sets every injected field back to null. The listeners already set on the views stay in place,
   * and views bound only for clicks are not touched because they have no field.
   */
  @Override public void reset(T target) {
    target.timeTv = null;
    target.number = null;
    target.end_place = null;
    target.start_place = null;
    target.tv_car_number = null;
    target.tv_total_money = null;
    target.etUserPhone = null;
    target.tvRemark = null;
    target.lMoney = null;
    target.lCoupon = null;
    target.coupon_money = null;
    target.jie_song_tv = null;
    target.type = null;
    target.ll_banci = null;
    target.rootView = null;
    target.radioGroup = null;
    target.zhuanJie = null;
    target.zhuanSong = null;
    target.tv_company = null;
  }
}
