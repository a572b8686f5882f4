/*
 * Shows a paged list of notices. onCreate clears the haveNewNotice flag, registers itself as the
 * XListView's refresh and load-more listener, asks MessageNotifiPresenter for page 0 and attaches
 * the presenter's adapter. The presenter drives the list back through showLoadMore, hideLoadMore
 * and xListStopRefresh. Pull to refresh clears presenter.activeNoticeInfos and resets page to 0,
 * while load more advances page. Each request is posted one second later on a Handler made in
 * onCreate.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.presenter.MessageNotifiPresenter;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.jiujiuzhuanche.viewInterface.MessageNotifiViewInterface;
import com.taltanix.daijia.consumer.jiujiuzhuanche.xlist.XListView;

public class MessageNotifiActionActivity extends BaseActivity implements MessageNotifiViewInterface,XListView.IXListViewListener{

    /**
     * This is the zero-based page index sent to pageNotice. The delayed runnables read it when
     * they run, not when they are posted.
     */
    int  page = 0;

    @InjectView(R.id.message_xlist)
    XListView xListView;

    MessageNotifiPresenter presenter;

    @InjectView(R.id.no_msg)
    TextView no_msg;

    Handler handler;

    String phone ;

    SharedPreferences  preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_inform);
        ButterKnife.inject(this);
        presenter = new MessageNotifiPresenter(this,this);

        /**
         * 设置已查HaveNotice标志位
         * **/
        preferences =getMyPreferences();
        SharedPreferences.Editor medit = preferences.edit();
        // Opening this screen marks notices as seen, so haveNewNotice is false from here on. apply
        // writes the change asynchronously.
        medit.putBoolean("haveNewNotice",false);
        medit.apply();
        // phone holds the saved phone number, or an empty string if none is stored.
        phone = preferences.getString("phone","");
        // Load more stays off until the presenter calls showLoadMore.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        presenter.pageNotice(page);
        xListView.setAdapter(presenter.adapter);
        handler = new Handler();

    }

    @Override
    public void hideLoadMore() {
        xListView.setPullLoadEnable(false);
    }


    @Override
    public void showLoadMore() {
        xListView.setPullLoadEnable(true);
    }

    @Override
    public void xListStopRefresh() {
        String date =DateFormatUtils.format(System.currentTimeMillis(),"yyyy-MM-dd HH:mm");
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(date);
        // The empty-state text is shown exactly when the presenter's list is empty after a refresh
        // or load finishes.
        if(presenter.activeNoticeInfos.size()!=0){
            no_msg.setVisibility(View.GONE);
        }else{
            no_msg.setVisibility(View.VISIBLE);
        }
    }

    public void backAction(View view) {
        finish();
        overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
    }


    /**
     * Back finishes the activity with the same slide animation as backAction. The method returns
     * false for every key, back included.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode ==event.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
        }
        return false;
    }
    @Override
    public void onRefresh() {
        // The list is emptied and load more disabled before the delayed fetch, so the page-0
        // request starts from an empty list.
        presenter.activeNoticeInfos.clear();
        xListView.setPullLoadEnable(false);
        page = 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.pageNotice(page);
            }
        },1000);

    }

    @Override
    public void onLoadMore() {
        // page is incremented before posting: after page 0, the first load more requests page 1,
        // the next page 2.
        page ++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.pageNotice(page);
            }
        },1000);

    }
}
