/*
 * Wires JiuJiuMain's views: it looks up and casts three fields, the advert pager, its indicator
 * and the advert panel, and attaches click listeners to nine views that each call one of the
 * activity's handler methods. findRequiredView makes every one of these ids mandatory in the
 * layout, and the quoted text names the field or method in the error raised when an id is missing.
 * Each listener is a ButterKnife DebouncingOnClickListener, so a quick second tap, on this view or
 * another debounced one, is ignored until the first click has been handled.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.widget.IndicatorView;

public class JiuJiuMain$$ViewInjector<T extends JiuJiuMain> implements ButterKnife.Injector<T> {
  /**
   * target is final because the anonymous listeners below keep it and call its methods when a view
   * is clicked.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.advert_vp, "field 'advertVp'");
    target.advertVp = finder.castView(view, R.id.advert_vp, "field 'advertVp'");
    view = finder.findRequiredView(source, R.id.vp_indicator, "field 'indicatorView'");
    target.indicatorView = finder.castView(view, R.id.vp_indicator, "field 'indicatorView'");
    view = finder.findRequiredView(source, R.id.advert_layout, "field 'advert_layout'");
    target.advert_layout = finder.castView(view, R.id.advert_layout, "field 'advert_layout'");
    // For click targets only the listener is set; no field keeps the view.
    view = finder.findRequiredView(source, R.id.personal_center, "method 'toPersonal'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toPersonal();
        }
      });
    view = finder.findRequiredView(source, R.id.adv_show, "method 'toAdbCenter'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toAdbCenter();
        }
      });
    view = finder.findRequiredView(source, R.id.yu_yue, "method 'appointmentUseCar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.appointmentUseCar();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_ji, "method 'jieSongJi'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.jieSongJi();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_train, "method 'jieSongZhan'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.jieSongZhan();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_line, "method 'cityLine'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.cityLine();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_use_now, "method 'useNow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.useNow();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_rizu, "method 'useRizu'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.useRizu();
        }
      });
    // The close button on the advert panel routes to closeAdvertLayout, which runs the shrink
    // animation.
    view = finder.findRequiredView(source, R.id.advert_close, "method 'closeAdvertLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.closeAdvertLayout();
        }
      });
  }

  /**
   * Clears only the three view fields; the click listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.advertVp = null;
    target.indicatorView = null;
    target.advert_layout = null;
  }
}
