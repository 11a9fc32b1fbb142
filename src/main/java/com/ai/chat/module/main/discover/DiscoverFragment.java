/*
 * Shows AI entries in a two-column grid that loads page by page through a presenter, with
 * pull-to-refresh and load-more on a SmartRefreshLayout and a diamond balance read from
 * preferences. initListeners builds the views and calls startLoad, which goes through refreshData
 * and requestPage to presenter.loadPage. The presenter answers with onPageLoaded or onLoadFailure,
 * and both end the loading state through finishRefresh. The fields loading, haveMore and lastId
 * hold the paging state between a request and its response. forceRefresh, called when the fragment
 * resumes visible, does nothing within ten seconds of the last load and reloads only an empty
 * list.
 */
package com.ai.chat.module.main.discover;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.presenter.AiInfoPageApi;
import app.chat.presenter.AiInfoPagePresenter;
import app.prefs.AppPrefs;
import app.util.ActionBarUtil;
import app.util.LogUtils;
import app.util.NumberFormatUtils;

import com.ai.chat.app.AppApplication;
import com.ai.chat.base.BaseFragment;
import com.ai.chat.common.adapter.AiListAdapter;
import com.ai.chat.entity.common.PageBean;
import com.ai.chat.entity.request.PageRequest;
import com.ai.chat.entity.response.AiInfoResponse;
import com.ai.chat.module.detail.DetailActivity;
import com.ai.chat.service.FetchUserInfoService;
import com.ai.chat.widgets.custom.WrapContentGirdLayoutManager;
import com.ai.chat.widgets.custom.font.FontMediueTextView;
import com.hiai.chat.chatgpt.ai.chatbot.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import contract.AiInfoPageView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BaseFragment implements AiInfoPageView {

    private SmartRefreshLayout refreshLayout;
    private LinearLayout noDataLayout;
    private LinearLayout diamondCountLayout;
    private RecyclerView recyclerView;
    private FontMediueTextView diamondCountView;
    private View topSpace;
    private ProgressBar initProgress;

    /**
     * Created in initViews. Until then requestPage does nothing and does not set the loading flag.
     */
    private AiInfoPageApi presenter;
    private List<AiInfoResponse> aiList;
    private AiListAdapter adapter;

    /**
     * Taken from the last page's haveMore value. loadMore sends no request while this is false.
     */
    private boolean haveMore = false;
    private boolean loading = false;
    /**
     * Paging cursor sent with each request. A null value means the next response counts as the
     * first page and replaces the list.
     */
    private String lastId;
    /**
     * Time of the last throttled load, used by forceRefresh and set by startLoad.
     */
    private long lastRefreshTime;

    /**
     * 请求分页数据
     */
    private void requestPage() {
        // Only one page request may be in flight. The flag is cleared by finishRefresh when a page
        // arrives or fails, or by refreshData.
        if (loading) {
            return;
        }

        if (presenter != null) {
            PageRequest request = new PageRequest();
            request.setLastId(lastId);
            request.setPageSize(40);
            presenter.loadPage(request);
            // The flag is set only after the request has been handed to the presenter, so a
            // missing presenter never blocks later calls.
            loading = true;
        }
    }

    private void initView() {
        topSpace = rootView.findViewById(R.id.view_top_space);
        ActionBarUtil.applyTopPadding(getContext(), topSpace);

        diamondCountView = rootView.findViewById(R.id.tv_diamond_count);
        diamondCountLayout = rootView.findViewById(R.id.layout_diamond_count);
        noDataLayout = rootView.findViewById(R.id.layout_no_data);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        initProgress = rootView.findViewById(R.id.pb_init);

        diamondCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().goToPay();
            }
        });

        // bindList changes this list in place and never assigns a new one, then notifies the
        // adapter that was built with it.
        aiList = new ArrayList<AiInfoResponse>();

        adapter = new AiListAdapter(getContext(), aiList);
        adapter.setListener(new AiListAdapter.OnAiListener() {

            @Override
            public void onItemClick(AiInfoResponse info) {
                openDetail(info);
            }
        });
        // Two items per row.
        recyclerView.setLayoutManager(new WrapContentGirdLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                refreshData();
            }
        });

        // Load-more starts off, and bindList turns it on only when a page reports more data.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadMore();
            }
        });
    }

    /**
     * 结束下拉刷新或加载更多
     */
    private void finishRefresh() {
        // Both the refresh and the load-more indicator are finished, because this runs after
        // either gesture or after the first load.
        loading = false;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        LogUtils.logInfo("hiai_tag", "loadMore!! mHaveMore=" + haveMore);
        // Stops after a page that reported no more data, even if the gesture fires.
        if (haveMore == false) {
            return;
        }
        LogUtils.logInfo("hiai_tag", "loadMore!!");
        requestPage();
    }

    public static DiscoverFragment newInstance(String info) {
        Bundle bundle = new Bundle();
        bundle.putString("info", info);
        DiscoverFragment fragment = new DiscoverFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 加载第一页
     */
    private void refreshData() {
        LogUtils.logInfo("hiai_tag", "refresh!!");
        // Clearing loading first lets a pull-to-refresh start a new request while a load-more is
        // still pending. The null cursor makes onPageLoaded treat the answer as the first page.
        loading = false;
        lastId = null;
        requestPage();
    }

    /**
     * 加载成功之后的处理
     */
    private void bindList(List<AiInfoResponse> toBindList, boolean replace, boolean haveMore) {
        try {

            // A null or empty page leaves the current items in place, even on a refresh, but
            // load-more and the empty view are still updated below.
            if (toBindList != null && toBindList.size() > 0) {
                if (aiList == null) {
                    aiList = new ArrayList<AiInfoResponse>();
                }

                if (replace) {
                    aiList.clear();
                }

                int existCount = aiList.size();
                int incCount = toBindList.size();

                aiList.addAll(toBindList);
                if (adapter != null) {
                    if (replace) {
                        adapter.notifyDataSetChanged();
                    } else {
                        // existCount is the size before the append. For example, 40 existing and
                        // 40 new items notify 40 items inserted at position 40.
                        adapter.notifyItemRangeInserted(existCount, incCount);
                    }
                }
            }


            // updateEmptyView, which runs next, turns load-more off again when the list is still
            // empty.
            if (haveMore) {
                refreshLayout.setEnableLoadMore(true);
            } else {
                refreshLayout.setEnableLoadMore(false);
            }

            updateEmptyView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开详情页面
     */
    private void openDetail(AiInfoResponse info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_obj", info);
        // Uses the same "parcelable_obj" key that MessageFragment.openAiDetail uses to open
        // DetailActivity.
        startActivityWithExtras(DetailActivity.class, bundle);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_discover;
    }

    @Override
    public void initListeners() {
        // The views must exist before startLoad, which shows the progress bar and starts the first
        // request.
        initView();
        startLoad();
    }

    @Override
    public void initViews() {
        presenter = new AiInfoPagePresenter(this);
    }

    @Override
    protected void readArguments() {
        Bundle args = getArguments();

    }

    @Override
    public void onFirstHide() {

    }

    @Override
    public void onShow() {
        updateDiamondCount();
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onResumeVisible() {

        // The reload is throttled. The balance is updated here and again inside forceRefresh when
        // that call passes the throttle.
        forceRefresh();
        updateDiamondCount();
    }

    @Override
    public void onLoadFailure(int code, String message) {
        // Only ends the indicators and clears loading. The list and the cursor stay as they were,
        // so the next load-more asks for the same page again.
        finishRefresh();
    }

    @Override
    public void onPageLoaded(List<AiInfoResponse> list, PageBean pageBean) {
        finishRefresh();

        String nextId = "";
        boolean haveMore = false;
        if (pageBean != null) {
            haveMore = pageBean.getHaveMore() == 1;
            nextId = pageBean.getLastId();
        }

        // This must be read before lastId is overwritten below. For example, a request sent with a
        // null cursor gives isRefresh true, so the page replaces the list, while a request sent
        // with a non-empty cursor appends.
        boolean isRefresh = TextUtils.isEmpty(lastId);

        this.haveMore = haveMore;
        LogUtils.logInfo("hiai_tag", "setup mLastId=" + lastId + "，haveMore=" + haveMore);
        lastId = nextId;
        // An empty next cursor is stored as null, so the following request is treated as a first
        // page.
        if (TextUtils.isEmpty(nextId)) {
            lastId = null;
        }

        bindList(list, isRefresh, haveMore);
    }

    @Override
    public void releaseResources() {
        if (presenter != null) {
            presenter.release();
        }

    }

    /**
     * 强制刷新数据
     */
    public void forceRefresh() {
        long now = System.currentTimeMillis();
        // For example, if startLoad ran at time t, a resume at t+3s returns here and a resume at
        // t+12s goes on.
        if (now - lastRefreshTime <= 10 * 1000) {
            //10秒内做一次
            return;
        }
        LogUtils.logInfo("hiai_tag", "强制刷新");
        lastRefreshTime = System.currentTimeMillis();
        if (adapter != null) {
            // A list that already has items is not reloaded. This path is the only automatic
            // reload once updateEmptyView has turned pull-to-refresh off for an empty list.
            boolean isEmpty = adapter.getItemCount() == 0;
            if (isEmpty) {
                refreshData();
            }
            updateDiamondCount();
        }

        // This is outside the adapter check, so user info is fetched every time the throttle
        // passes.
        FetchUserInfoService.startFetchUserInfo(AppApplication.getInstance());
    }

    @Override
    public void onFirstShow() {

    }

    public void startLoad() {
        if (initProgress != null) {
            initProgress.setVisibility(View.VISIBLE);
        }
        updateDiamondCount();
        refreshData();
        // Stamping after the request means a resume within ten seconds of the first load does not
        // send a second one.
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * 更新钻石余额
     */
    public void updateDiamondCount() {
        try {

            if (diamondCountView != null) {
                // The balance comes from locally stored preferences, not from the page response.
                long count = AppPrefs.getTokenCount();
                diamondCountView.setText(NumberFormatUtils.formatNumber(count));
            }

        } catch (Exception e) {
            // Unlike the other UI helpers here, which print the error and go on, this one rethrows
            // any failure as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * 更新空视图
     */
    private void updateEmptyView() {
        try {

            if (noDataLayout != null) {
                if (aiList != null && aiList.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);

                    refreshLayout.setEnableRefresh(true);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    // With no items, pull-to-refresh and load-more are both turned off, so only
                    // forceRefresh can load the list again.
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableLoadMore(false);
                }
            }

            // Hides the first-load spinner the first time a page is bound.
            if (initProgress != null && initProgress.getVisibility() == View.VISIBLE) {
                initProgress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters only if registered, so this stays consistent with the guarded registration
        // in onStart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart can run many times, and EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onTaskFailure(int statusCode, String errorMsg) {
        super.onTaskFailure(statusCode, errorMsg);

    }
}
