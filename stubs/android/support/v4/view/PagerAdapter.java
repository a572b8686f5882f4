// Stand-in for the Android support library (v4 PagerAdapter): supplies the pages of a ViewPager.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    ViewPager pager;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    /** Makes the pager drop its pages and build them again from this adapter. */
    public void notifyDataSetChanged() {
        // Rebuilds every page; the library keeps the pages whose getItemPosition reports them
        // unchanged.
        if (pager != null) pager.dataSetChanged();
    }
}
