/*
 * Binds ChooseCityActivity's city list and current-city label to its fields by view id.
 * findRequiredView fails when either id is missing from the layout, and reset sets both fields
 * back to null.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;

public class ChooseCityActivity$$ViewInjector<T extends com.taltanix.daijia.consumer.jiujiuzhuanche.view.ChooseCityActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.city_recycler_view, "field 'city_recycler_view'");
    target.city_recycler_view = finder.castView(view, R.id.city_recycler_view, "field 'city_recycler_view'");
    view = finder.findRequiredView(source, R.id.current_city, "field 'current_city'");
    target.current_city = finder.castView(view, R.id.current_city, "field 'current_city'");
  }

  @Override public void reset(T target) {
    target.city_recycler_view = null;
    target.current_city = null;
  }
}
