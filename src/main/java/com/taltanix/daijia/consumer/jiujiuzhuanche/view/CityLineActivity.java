/*
 * Shows a paged, searchable list of city lines with pull-to-refresh, load-more and a
 * content/empty/error state view, driven by a ZXPresenter that is handed this activity as its
 * ZXView. onCreate injects the views before the list is set up, because setup dereferences every
 * injected field. Text edits, swipe refresh, error retry and reaching the list end all go to the
 * presenter, while loadSucceed and loadFail update the adapter, state view, footer and spinner.
 * Tapping one of three row actions opens ZhuanxianVerifyActivity when the login flag is set,
 * otherwise LoginActivity.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.R;
import com.taltanix.daijia.consumer.jiujiuzhuanche.adapter.ZhuanxianAdapter;
import com.taltanix.daijia.consumer.jiujiuzhuanche.data.CityLine;
import com.taltanix.daijia.consumer.jiujiuzhuanche.presenter.ZXPresenter;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.ToastUtil;
import com.taltanix.daijia.consumer.jiujiuzhuanche.utils.Utils;
import com.taltanix.daijia.consumer.jiujiuzhuanche.viewInterface.ZXView;
import com.taltanix.daijia.consumer.jiujiuzhuanche.widget.MultiStateView;
import com.taltanix.daijia.consumer.jiujiuzhuanche.widget.more.MRecyclerView;

import java.util.List;

public class CityLineActivity extends BaseActivity implements ZXView {

    @InjectView(R.id.zx_edit)
    EditText zxEdit;
    @InjectView(R.id.stateView)
    MultiStateView stateView;
    @InjectView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @InjectView(R.id.more)
    MRecyclerView recyclerView;

    private ZhuanxianAdapter zhuanxianAdapter;
    private ZXPresenter zxPresenter;

    private String myCity;
    private long companyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_line);
        // Must run before initZhuanXianRecycler; without it zxEdit, stateView, refreshLayout and
        // recyclerView are still null there.
        ButterKnife.inject(this);

        // Falls back to 0 when no companyID preference is stored.
        companyId = getMyPreferences().getLong("companyID", 0);

        // Passing this works because the activity implements ZXView, which gives the presenter the
        // callback methods below.
        zxPresenter = new ZXPresenter(this);
        initZhuanXianRecycler();
    }

    private void initZhuanXianRecycler() {
        // The Done key only closes input; searching does not depend on it because afterTextChanged
        // already searches.
        zxEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // 输入变化即搜索
        zxEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each typed or deleted character starts a search with the whole current text.
                zxPresenter.search(s.toString());
            }
        });
        zhuanxianAdapter = new ZhuanxianAdapter(this);
        stateView.setOnClickStateListener(new MultiStateView.OnClickStateListener() {
            @Override
            public void onClickState(int status, View view) {
                // 10004: 错误状态, 点击重试
                if (status == MultiStateView.STATUS_ERROR) {
                    // Switches back to content and starts the spinner before refreshing, so the
                    // list area is visible while refreshData runs and a later loadSucceed or
                    // loadFail stops the spinner.
                    stateView.setStatus(MultiStateView.STATUS_CONTENT);
                    refreshLayout.setRefreshing(true);
                    zxPresenter.refreshData();
                }
            }
        });
        // The spinner's end offset is 24dp converted to pixels for this screen; for example, at
        // density 2.0 it is 48px.
        refreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                        refreshLayout.getResources().getDisplayMetrics()));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no connection the presenter is not asked to load, so the spinner that the
                // swipe started has to be stopped here.
                if (Utils.isNetworkConnected(CityLineActivity.this))
                    zxPresenter.refreshData();
                else {
                    ToastUtil.showMessage(CityLineActivity.this, "网络异常");
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        // Shows the spinner for the first load; loadSucceed or loadFail turns it off.
        refreshLayout.setRefreshing(true);

        //recyclerView
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(zhuanxianAdapter);
        // Reaching the list end asks the presenter for the next page; loadSucceed then sets the
        // footer with loadNoMore or loadComplete.
        recyclerView.setOnLoadMoreListener(new MRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                zxPresenter.loadData();
            }
        });
        zxPresenter.loadData();

        //拼车 包车 即获的点击事件
        zhuanxianAdapter.setOnCityLineClickListener(new ZhuanxianAdapter.OnCityLineClickListener() {
            @Override
            public void onPinCheClick(int position) {
                // The login flag defaults to false, so a user with no stored flag is sent to
                // login.
                if (getMyPreferences().getBoolean("login", false)) {
                    Intent intent = new Intent(CityLineActivity.this, ZhuanxianVerifyActivity.class);
                    // zxType records which of the three actions was tapped; the whole adapter list
                    // goes along with the clicked position, so the next screen can read the row
                    // itself.
                    intent.putExtra("zxType", "pinche");
                    intent.putExtra("clickPosition", position);
                    intent.putParcelableArrayListExtra("cityLines", zhuanxianAdapter.getList());
                    startActivity(intent);
                } else {
                    //未登录则去登录
                    Intent intent = new Intent(CityLineActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // Plays a slide transition when LoginActivity opens.
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }
            }

            @Override
            public void onBaoCheClick(int position) {
                // Same flow as onPinCheClick, but zxType is baoche.
                if (getMyPreferences().getBoolean("login", false)) {
                    Intent intent = new Intent(CityLineActivity.this, ZhuanxianVerifyActivity.class);
                    intent.putExtra("zxType", "baoche");
                    intent.putExtra("clickPosition", position);
                    intent.putParcelableArrayListExtra("cityLines", zhuanxianAdapter.getList());
                    startActivity(intent);
                } else {
                    //未登录则去登录
                    Intent intent = new Intent(CityLineActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }
            }

            @Override
            public void onJiHuoClick(int position) {
                // Same flow as onPinCheClick, but zxType is jihuo.
                if (getMyPreferences().getBoolean("login", false)) {
                    Intent intent = new Intent(CityLineActivity.this, ZhuanxianVerifyActivity.class);
                    intent.putExtra("zxType", "jihuo");
                    intent.putExtra("clickPosition", position);
                    intent.putParcelableArrayListExtra("cityLines", zhuanxianAdapter.getList());
                    startActivity(intent);
                } else {
                    //未登录则去登录
                    Intent intent = new Intent(CityLineActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }
            }
        });

        zxPresenter.loadData();
    }

    @Override
    public void loadFail(boolean isFirst) {
        // The spinner is stopped on every failure, whether it came from a refresh or a page load.
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        // A failed first load shows the full-screen error state, which retries when tapped; a
        // failed later page only marks the load-more footer, so rows already shown stay visible.
        if (isFirst)
            stateView.setStatus(MultiStateView.STATUS_ERROR);
        else
            recyclerView.loadError();
    }

    @Override
    public void loadSucceed(List<CityLine> newlyItems, boolean isLastPage, boolean isFirstPage) {
        // Only an empty first page shows the empty state and leaves the adapter untouched. An
        // empty later page still reaches addData and the footer: page 3 with 0 items and
        // isLastPage true ends in loadNoMore.
        if (isFirstPage && newlyItems.isEmpty())
            stateView.setStatus(MultiStateView.STATUS_EMPTY);
        else {
            stateView.setStatus(MultiStateView.STATUS_CONTENT);
            zhuanxianAdapter.addData(newlyItems, isFirstPage);
            // The footer either stops further load-more calls or re-arms them.
            if (isLastPage)
                recyclerView.loadNoMore();
            else
                recyclerView.loadComplete();
        }
        // Runs in both branches, so an empty first page also stops the spinner.
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void showZXLoading() {
        // The null check skips the call when refreshLayout is unset, such as before injection or
        // after reset clears it.
        if (refreshLayout != null)
            refreshLayout.setRefreshing(true);
    }
}
