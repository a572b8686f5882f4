/*
 * Binds MessageNotifiActionActivity's message_xlist and no_msg views to its xListView and no_msg
 * fields, failing if either id is missing from source. reset sets both fields back to null.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.xlist.XListView;

public class MessageNotifiActionActivity$$ViewInjector<T extends MessageNotifiActionActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.message_xlist, "field 'xListView'");
        target.xListView = finder.castView(view, R.id.message_xlist, "field 'xListView'");
        view = finder.findRequiredView(source, R.id.no_msg, "field 'no_msg'");
        target.no_msg = finder.castView(view, R.id.no_msg, "field 'no_msg'");
    }

    @Override
    public void reset(T target) {
        target.xListView = null;
        target.no_msg = null;
    }
}
