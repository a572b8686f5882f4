/*
 * Binds four view fields of a CityLineActivity to views found by id in source, and clears them
 * again on reset.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;

public class CityLineActivity$$ViewInjector<T extends CityLineActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a missing id makes the finder fail with the quoted field
        // name; castView then converts the view to the field's type.
        view = finder.findRequiredView(source, R.id.zx_edit, "field 'zxEdit'");
        target.zxEdit = finder.castView(view, R.id.zx_edit, "field 'zxEdit'");
        view = finder.findRequiredView(source, R.id.stateView, "field 'stateView'");
        target.stateView = finder.castView(view, R.id.stateView, "field 'stateView'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
        // recyclerView is bound to the view with id more.
        view = finder.findRequiredView(source, R.id.more, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.more, "field 'recyclerView'");
    }

    @Override
    public void reset(T target) {
        // Nulling the fields releases the target's view references.
        target.zxEdit = null;
        target.stateView = null;
        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
