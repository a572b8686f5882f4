/*
 * Binds ChooseCarActivity's two RecyclerViews and its car-count TextView to the activity's fields
 * by view id. It also routes taps on the ensure view to the activity's ensureCar method. inject
 * must run before the activity reads those fields, and reset clears them again.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;

public class ChooseCarActivity$$ViewInjector<T extends com.taltanix.daijia.consumer.jiujiuzhuanche.view.ChooseCarActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is missing from the layout, so
    // every view listed here must exist. castView converts each view to the declared type of its
    // field.
    view = finder.findRequiredView(source, R.id.driver_recyclerView, "field 'driverRecyclerView'");
    target.driverRecyclerView = finder.castView(view, R.id.driver_recyclerView, "field 'driverRecyclerView'");
    view = finder.findRequiredView(source, R.id.car_recyclerView, "field 'carRecyclerView'");
    target.carRecyclerView = finder.castView(view, R.id.car_recyclerView, "field 'carRecyclerView'");
    view = finder.findRequiredView(source, R.id.car_total, "field 'car_total'");
    target.car_total = finder.castView(view, R.id.car_total, "field 'car_total'");
    view = finder.findRequiredView(source, R.id.ensure, "method 'ensureCar'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap calls ensureCar only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.ensureCar();
      }
    });
  }

  /**
   * Only the three fields are cleared; the click listener stays attached to the ensure view.
   */
  @Override public void reset(T target) {
    target.driverRecyclerView = null;
    target.carRecyclerView = null;
    target.car_total = null;
  }
}
