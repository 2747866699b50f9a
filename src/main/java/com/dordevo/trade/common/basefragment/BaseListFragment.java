/*
 * Runs a paged list screen. onViewCreated wires up the recycler, the pull-to-refresh frame, the
 * load-more footer and the status view, shows loading and calls the subclass's loadData. A
 * request's ListCallback ends the refresh, records the page that answered and passes the result to
 * handleResult. onDataLoaded then clears on page one, appends rows and updates hasMore. page is
 * the page being requested and lastPage the last one that answered, so load-more counts on from
 * lastPage. Subclasses supply the adapter, the request, the has-more test and the group keys; an
 * optional group-header decoration reads those keys.
 */
package com.dordevo.trade.common.basefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapter.HeaderFooterAdapter;

import com.dordevo.trade.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.recyclerView.group.GroupItemDecoration;
import com.draledor.fragment.BaseFragment;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * NETT is the response type handed to callbacks and hasMoreData; T is the row type held by the
 * adapter and grouped by getGroupKey.
 */
public abstract class BaseListFragment<NETT, T> extends LazyFragment {

    protected ViewStub stubTop;
    protected ViewStub stubSuspend;
    protected HsRecyclerView recyclerView;
    protected LoadMoreRecyclerContainer loadMoreContainer;
    protected PtrClassicFrameLayout ptrFrame;
    protected LoadingStatusView loadingStatusView;
    private LinearLayoutManager layoutManager;
    /**
     * Page the next loadData call should request; 1 means a first page, which clearIfFirstPage and
     * the callbacks treat as a refresh.
     */
    protected int page = 1;
    /**
     * Set only in onResult, so advancePage counts from the last page that answered. Example:
     * lastPage 1, load-more sets page 2, the request fails, and the next load-more sets page 2
     * again.
     */
    private int lastPage = 1;
    protected final int pageSize = 20;

    /**
     * This gates onLoadMore. It is set through applyHasMore after a non-empty page, and cleared
     * by an empty later page.
     */
    private boolean hasMore = true;

    /**
     * true makes the recycler visible and calls loadMoreFinish(false, true); false calls
     * loadMoreFinish(false, false) through finishLoadMore and leaves the recycler's visibility as
     * it is.
     */
    void applyHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (hasMore) {
            showListSuccess();
        } else {
            finishLoadMore();
        }
    }

    /**
     * Asked only after a non-empty page; its answer becomes hasMore and chooses which
     * loadMoreFinish variant the footer gets.
     */
    protected abstract boolean hasMoreData(NETT result);

    public abstract class ListCallback extends BaseFragment.ValueObserver<NETT> {

        protected ListCallback() {
            super();
        }

        @Override
        public void onFailed(String errorCode, String msg) {
            super.onFailed(errorCode, msg);
            finishRefresh();
            if (isFirstPage()) {
                showListFailure(errorCode, msg);
            } else {
                showLoadMoreError(TextFormatUtils.parseIntOrZero(errorCode), msg);
            }
        }

        @Override
        public final void onResult(@NonNull NETT result) {
            lastPage = page;//保存已加载的page
            finishRefresh();
            handleResult(result);
        }

        protected abstract void handleResult(@NonNull NETT result);
    }

    /**
     * Example on page 3 with 0 rows: nothing is cleared, hasMore becomes false and showEmptyState
     * ends the footer because earlier rows remain. On page 1 with 0 rows the adapter is emptied
     * and the empty view replaces the list.
     */
    public void onDataLoaded(@NonNull NETT data, @NonNull List<T> realData) {
        // Clearing first makes a refresh replace rows instead of appending. An empty later page
        // keeps the rows and ends the list.
        clearIfFirstPage();
        if (CollectionUtils2.isEmptyCollection(realData)) {
            if (!isFirstPage()) {
                hasMore = false;
            }
            showEmptyState();
        } else {
            getAdapter().addData(realData);
            applyHasMore(hasMoreData(data));
        }
    }

    protected boolean isFirstPage() {
        return page == 1;
    }

    protected void resetPage() {
        page = 1;
    }

    protected void advancePage() {
        page = lastPage + 1;
    }

    public void showLoading() {
        loadingStatusView.loading();
    }

    /**
     * With rows already in the adapter it only ends load-more; with none it shows the empty view
     * and hides the recycler. Either way page returns to 1, so the next request counts as a first
     * page.
     */
    public void showEmptyState() {
        clearIfFirstPage();
        if (getAdapter().getDataSize() > 0) {
            finishLoadMore();
        } else {
            loadingStatusView.empty();
            getAdapter().clearData();
            recyclerView.setVisibility(View.GONE);
        }
        resetPage();
    }

    public void showListSuccess() {
        recyclerView.setVisibility(View.VISIBLE);
        loadMoreContainer.loadMoreFinish(false, true);
        loadingStatusView.success();
    }

    public void showListFailure(String errorCode, String msg) {
        // The failure view replaces the list only when the adapter is empty, so a failed refresh
        // leaves old rows on screen.
        if (getAdapter().getDataSize() <= 0) {
            recyclerView.setVisibility(View.GONE);
            loadingStatusView.failed();
        }
    }

    void showLoadMoreError(int code, String msg) {
        loadMoreContainer.loadMoreError(code, msg);
    }

    public void finishLoadMore() {
        loadMoreContainer.loadMoreFinish(false, false);
        loadingStatusView.success();
    }

    public void finishRefresh() {
        ptrFrame.refreshComplete();
    }

    /**
     * 如果首页则先做清理
     */
    protected void clearIfFirstPage() {
        if (isFirstPage()) {
            resetPage();
            getAdapter().clearData();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.ts_base_list_fragment, container, false);
        // Views are bound before readArguments so that an override can already use them.
        initView(mainView);
        if (getArguments() != null) {
            readArguments(getArguments());
        }
        return mainView;
    }

    /**
     * 如果子类需要使用Bundle的响应参数则使用重写readArguments
     */
    protected void readArguments(Bundle arguments) {

    }

    private void initView(View mainView) {
        stubTop = mainView.findViewById(R.id.stub_top);
        stubSuspend = mainView.findViewById(R.id.stub_suspend);
        recyclerView = mainView.findViewById(R.id.recyclerview);
        loadMoreContainer = mainView.findViewById(R.id.loadMoreRecycler);
        loadingStatusView = mainView.findViewById(R.id.loadingView);
        ptrFrame = mainView.findViewById(R.id.ptr_frame);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup comes before loadData so that a quick callback finds the adapter attached and the
        // load-more handler installed.
        setupRecyclerView();
        showLoading();
        loadData();
    }

    public void onLoadMore() {
        // Once hasMore is false, footer triggers do nothing until applyHasMore sets it back.
        if (hasMore) {
            advancePage();
            loadData();
        }
    }

    public void onRefresh() {
        // Resetting to page 1 makes onDataLoaded replace the rows instead of appending to them.
        resetPage();
        loadData();
    }

    /**
     * 初始化Recyclerview内容
     */
    protected void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(getAdapter());
        //关闭Item的横向滑动优化
        recyclerView.setItemHorizontalScrollOptimize(false);
        recyclerView.setItemAnimator(null);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 20);
        loadMoreContainer.setRecyclerLayoutManager(layoutManager);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(this::loadMoreFromContainer);
        loadMoreContainer.loadMoreFinish(false, true);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        // Horizontal drags do not start a refresh, and checkCanDoRefresh lets one start only when
        // the recycler cannot scroll further up.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
        // Both retry buttons call loadData with page unchanged, so they repeat the last request.
        loadingStatusView.setOnLoadingEmptyClickListener(this::onEmptyRetryClick);
        loadingStatusView.setOnLoadingFailedListener(this::onFailedRetryClick);

        // A subclass returns 0 from getGroupLabelLayout to skip the group-header decoration
        // entirely.
        if (getGroupLabelLayout() == 0) return;

        recyclerView.addItemDecoration(
                new GroupItemDecoration.Builder()
                        .setGroupListener(
                                new GroupItemDecoration.GroupListener() {
                                    @Override
                                    public String getGroupName(int position) {
                                        return getGroupKey(getAdapter().getItem(position));
                                    }

                                    @Override
                                    public boolean isFirstInGroup(int position) {
                                        // Positions past the data rows, such as a footer, never
                                        // open a group. Example keys A, A, B: positions 0 and 2
                                        // start groups. getGroupKey must not return null for data
                                        // rows, because its result is compared with equals.
                                        if (position >= getAdapter().getDataSize()) {
                                            return false;
                                        }
                                        if (position == 0) {
                                            return true;
                                        } else {
                                            String preKey = getGroupKey(getAdapter().getItem(position - 1));
                                            String curKey = getGroupKey(getAdapter().getItem(position));
                                            return !preKey.equals(curKey);
                                        }
                                    }

                                    @Override
                                    public boolean isGroupEnabled() {
                                        return isGroupingEnabled();
                                    }
                                }
                        )
                        .setHeaderAdapter(
                                new GroupItemDecoration.HeaderAdapter<T>(getContext(), getAdapter().getData(), getGroupLabelLayout()) {
                                    @Override
                                    public void bindView(GroupItemDecoration.HeaderViewHolder holder, int position) {
                                        bindGroupTitle(holder, position);
                                    }
                                }
                        ).build()
        );
    }

    protected boolean isGroupingEnabled() {
        return true;
    }

    @LayoutRes
    protected int getGroupLabelLayout() {
        return R.layout.trans_bond_group_label;
    }

    protected void bindGroupTitle(GroupItemDecoration.HeaderViewHolder holder, int position) {
        // The default title is the row's group key, written only when the header layout has a
        // titleTV view.
        TextView label = (TextView) holder.getView(R.id.titleTV);
        if (label != null) {
            label.setText(getGroupKey(getAdapter().getItem(position)));
        }
    }

    //private

    private void loadMoreFromContainer(LoadMoreContainer container) {
        onLoadMore();
    }

    private void onEmptyRetryClick(View v) {
        loadData();
    }

    private void onFailedRetryClick(View v) {
        loadData();
    }

    //子类方法
    protected View inflateSuspendView(@LayoutRes int layoutId) {
        // Layout 0 returns null. A ViewStub removes itself when inflated, so a non-zero layout can
        // be inflated only once per view.
        if (layoutId != 0) {
            stubSuspend.setLayoutResource(layoutId);
            return stubSuspend.inflate();
        }
        return null;
    }

    @NonNull
    protected abstract HeaderFooterAdapter<T> getAdapter();
    protected abstract String getGroupKey(T data);
    protected abstract void loadData();
}
