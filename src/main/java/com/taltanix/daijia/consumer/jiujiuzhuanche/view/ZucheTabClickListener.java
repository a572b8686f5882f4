/*
 * Handles clicks on the txtzuche tab in MapActivity. It hides the web view and the swipe-refresh
 * list, records a service click, sets currentServiceType to str_zuCe and clears isFreight and
 * isPaotui. It then resets every tab in noScrollContainer to no background and black text before
 * highlighting txtzuche.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;

class ZucheTabClickListener implements View.OnClickListener
{
    final TextView txtzuche;

    ZucheTabClickListener(MapActivity mapactivity, TextView textview)
    {
        this.activity=mapactivity;
        txtzuche = textview;
    }
private MapActivity activity;


    public void onClick(View view)
    {
        activity.map_webView.setVisibility(android.view.View.GONE);
        activity.swipeRefreshLayout.setVisibility(android.view.View.GONE);
        activity.isServiceOnclick = true;
        activity.currentServiceType = activity.str_zuCe;
        activity.isFreight = false;
        activity.isPaotui = false;
        // Each child of noScrollContainer must contain a TextView with id service_type, because
        // the result of findViewById is used without a check.
        for(int i = 0; i < activity.noScrollContainer.getChildCount(); i++)
        {
            TextView textview = (TextView)activity.noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
            textview.setBackgroundDrawable(null);
            textview.setTextColor(activity.getResources().getColor(R.color.black_bg));
        }

        // The highlight is applied after the loop, so the reset cannot undo it if txtzuche is one
        // of those children.
        txtzuche.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.corners_service_type));
        txtzuche.setTextColor(activity.getResources().getColor(R.color.white));
    }
}
