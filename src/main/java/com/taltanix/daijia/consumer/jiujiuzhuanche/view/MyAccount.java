/*
 * Shows the user's account records in a paged XListView. onCreate finds the list and the
 * empty-state text, takes the adapter from MyAccountPresenter and requests page 0 through
 * queryAccount, passing the page as a string. The presenter calls back xlistStopRefresh,
 * showLoadMore and hideLoadMore. Refresh resets page to 0 and load more increments it; each
 * schedules the query two seconds later on mHandler, and page is read when the runnable runs.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.adapter.MyAccountAdapter;
import com.taltanix.daijia.consumer.jiujiuzhuanche.presenter.MyAccountPresenter;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.jiujiuzhuanche.viewInterface.MyAccountViewInterface;
import com.taltanix.daijia.consumer.jiujiuzhuanche.xlist.XListView;

public class MyAccount extends BaseActivity implements MyAccountViewInterface,XListView.IXListViewListener{

    private XListView accountList;

    private TextView no_record;

    Handler mHandler;

    MyAccountAdapter adapter;

    MyAccountPresenter presenter;

    /**
     * This is the page index, sent as a decimal string: page 2 becomes "2".
     */
    int page = 0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        accountList =(XListView) findViewById(R.id.my_account_xlist);
        no_record =(TextView) findViewById(R.id.no_record);
        mHandler = new Handler();
        presenter = new MyAccountPresenter(this,this);
        adapter = presenter.adapter;
        initXList();
        presenter.queryAccount(String.valueOf(page));
    }

    private void initXList(){
        accountList .setAdapter(adapter);
        // Load more starts disabled and is enabled only when the presenter calls showLoadMore.
        accountList.setPullLoadEnable(false);
        accountList.setAdapter(presenter.adapter);
        accountList.setXListViewListener(this);
    }

    @Override
    public void xlistStopRefresh() {
        String date = DateFormatUtils.format(System.currentTimeMillis(),"yyyy-MM-dd HH:mm");
        accountList.stopRefresh();
        accountList.stopLoadMore();
        accountList.setRefreshTime(date);
        // no_record is visible exactly when presenter.accounts is empty once refresh or load more
        // has stopped.
        if(presenter.accounts.size()!=0){
            no_record.setVisibility(View.GONE);
        }else{
            no_record.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadMore() {
        accountList.setPullLoadEnable(true);
    }

    @Override
    public void hideLoadMore() {
        accountList.setPullLoadEnable(false);
    }

    @Override
    public void onRefresh() {
        // page is reset before posting, so the delayed runnable requests "0" even if load more had
        // advanced it.
        page = 0 ;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.queryAccount(String.valueOf(page));
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // After the initial page 0, the first load more queries "1".
        page ++ ;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.queryAccount(String.valueOf(page));
            }
        }, 2000);
    }

    public void backAction(View view) {
        finish();
        overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
    }


    /**
     * Back closes the screen with the slide animation. false is returned for every key, back
     * included.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode ==event.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
        }
        return false;
    }
}
