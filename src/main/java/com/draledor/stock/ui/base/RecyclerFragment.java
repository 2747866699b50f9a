/*
 * Abstract fragment that builds a RecyclerView list screen and picks its layout and features from
 * getLoadMode: a plain list, footer load-more, pull-to-refresh, scroll load-more or swipe menus.
 * onCreateView inflates the layout, and initViews wires the pull frame, layout manager,
 * decoration, status view and an adapter that forwards binding to convertItem. Subclasses fetch
 * data from onRefresh or onLoadMore and report back through onDataLoaded or onLoadError.
 * onDataLoaded advances one paging cursor chosen by getPagingType, then either replaces or appends
 * the list. Visibility callbacks start and stop an optional PeriodicTask that calls
 * onLoadingTimeout.
 */
package com.draledor.stock.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.ViewHelper;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.scroll.ScrollItemGroup;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;
import com.draledor.stock.ui.utils.PeriodicTask;
import com.draledor.stock.ui.utils.TextSizeCache;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wq.controls.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.h_2;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import app.page.PageParamProvider;
import app.refresh.RefreshListener;
import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import base.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 根据getLoadMode()来进行不同的下拉刷新、分页加载等操作
 *
 */
@Instrumented
public abstract class RecyclerFragment<E, P extends Presenter> extends LazyFragment<P>
    implements RefreshListener, ActionCallback {
    /**
     * Default period handed to the PeriodicTask built in syncTimeoutHelper (3000 ms), unless
     * getRefreshTimeout is overridden.
     */
    private static final long REFRESH_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(3);
    public RecyclerView recyclerView;
    /**
     * Created in initViews only when getItemLayoutRes is positive; onDataLoaded, setListData and
     * onLoadError use it without a null check.
     */
    public HeaderFooterAdapter<E> adapter;
    protected RecyclerView.ItemDecoration itemDecoration;
    public LoadingStatusView statusView;
    /**
     * Looked up only in scroll load mode (4) and null otherwise, which is why every use here is
     * guarded.
     */
    protected View loadingContainer;
    public PtrClassicFrameLayout ptrLayout;
    public ViewStub topViewStub;
    /**
     * Stays null until initLoadMoreIfNeeded runs on the first onDataLoaded in a load-more mode, so
     * early footer calls are skipped.
     */
    public LoadMoreRecyclerContainer loadMoreContainer;
    protected ScrollItemGroup scrollHelper2;
    /**
     * Created lazily by syncTimeoutHelper, and only when getLoadingMode is nonzero.
     */
    protected PeriodicTask timeoutHelper;
    /**
     * completeRefresh leaves the pull frame alone when it is in this list; membership is checked
     * by identity in containsAttachedView.
     */
    private final List<View> attachedViews = new ArrayList<>();
    private final TextSizeCache stateHolder = new TextSizeCache();

    /**
     * Cursor for paging type 17: 1 means the first page, and each onDataLoaded in a load-more mode
     * adds one.
     */
    protected int pageIndex = 1; // 分页是1

    /**
     * 分页参数，第一页是没有参数的
     */
    public String pageParam = "";

    /**
     * Cursor for paging type 18: a running total of the items received, with a null page adding
     * nothing.
     */
    protected int loadedCount = 0; // 已加载数量，

    /**
     * hasMoreData treats a page with at least this many items as a sign that more pages exist.
     */
    public int pageSize = 20; // 每页20条


    @Override
    public void onStart2() {
        syncTimeoutHelper();
    }

    @Override
    protected void onFirstVisible() {
        // The refresh is posted to the list's message queue, so it runs after the current UI work
        // instead of inside the visibility callback; the status view shows loading before
        // onRefresh asks for data.
        if (canAutoRefresh()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    statusView.loading();
                    onRefresh();
                }
            });
        }
    }

    @Override
    protected void onInvisible2() {
        // Stops the timeout task so onLoadingTimeout does not fire while the fragment is hidden.
        super.onInvisible2();
        onFinish2();
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
        onStart2();
    }

    protected boolean canAutoRefresh() {
        return true;
    }

    /**
     * 数据加载完成时候调用
     * */
    public void onDataLoaded(List<E> result) {
        // Results that arrive when isLive is false are dropped. Without load-more, the list is
        // simply replaced.
        if (this.isLive()) {
            if (!hasLoadMore()) {
                setListData(result);
                return;
            }

            initLoadMoreIfNeeded(result);
            int type = getPagingType();

            // Must be read before the switch moves the cursor. Example for type 17: pageIndex 1
            // gives true, then becomes 2 and the list is replaced; the next call sees 2 and
            // appends.
            boolean hasData = isFirstPage();

            switch(type) {
                case 16:
                    // The next page parameter comes from the last item only; an empty or null page
                    // leaves pageParam unchanged.
                    if (result != null && !result.isEmpty()) {
                        E last = result.get(result.size() - 1);
                        if (last instanceof PageParamProvider) {
                            pageParam = ((PageParamProvider)last).getPageParam();
                        }
                    }
                    break;
                case 17:
                    pageIndex += 1;
                    break;
                case 18:
                    loadedCount += (result == null ? 0 : result.size());
                    break;
                default:
                    break;
            }
            if (hasData) {
                this.setListData(result);
            } else {
                this.adapter.addData(result);
            }
            // The footer is updated only when the list holds rows; an empty first page leaves it
            // alone and setListData shows the empty state instead.
            if (adapter.getDataSize() > 0) {
                if (this.loadMoreContainer != null) {
                    // With pageSize 20, a 20-item page keeps load-more open and a 7-item page
                    // marks the end.
                    this.loadMoreContainer.loadMoreFinish(false, hasMoreData(result));
                }
            }
        }
    }

    public void showEmpty3() {
        this.showEmptyMessage(null);
    }

    /**
     * Shows the empty state with msg, reveals the loading container when present, and ends any
     * pull-to-refresh animation.
     */
    public void showEmptyMessage(String msg) {
        this.statusView.empty(msg);
        if (this.loadingContainer != null) {
            this.loadingContainer.setVisibility(View.VISIBLE);
        }
        this.completeRefresh();
    }


    protected void setListData(List<E> result) { // 设置返回数据
        // A null and an empty result both clear the adapter and show the empty state; either way
        // the pull refresh is ended.
        if (result != null && !result.isEmpty()) {
            this.adapter.setData(result);
            this.statusView.success();
            if (this.loadingContainer != null) {
                this.loadingContainer.setVisibility(View.GONE);
            }
        } else {
            this.adapter.clearData();
            this.showEmpty3();
        }

        this.completeRefresh();
    }

    @Override
    public void onFinish2() {
        // Stops only a running task, so repeated hide and detach calls are harmless.
        if (this.timeoutHelper != null && !timeoutHelper.isStopped()) {
            timeoutHelper.stop(); // 终止
        }
    }

    /**
     * The value is returned unchanged from the adapter's convertPayloads override; the default
     * false does no partial binding.
     */
    protected boolean convertPayloads(@NonNull ItemViewHolder holder, E item, @NonNull List<Object> payloads) {
        return false;
    }

    public void showError() {
        this.showErrorMessage(null);
    }

    public void showErrorMessage(String msg) {
        this.statusView.failed(msg);
        if (this.loadingContainer != null) {
            this.loadingContainer.setVisibility(View.VISIBLE);
        }

        this.completeRefresh();
    }

    protected void initLoadMoreIfNeeded(List<E> result) {
        // Creates the container once, on the first loaded page; result is not read here.
        if (this.hasLoadMore() && this.loadMoreContainer == null) {
            this.initLoadMoreContainer();
        }
    }

    /**
     * Mode values as used by getLayoutRes, hasPtr and hasLoadMore: 0 plain list, 1 footer
     * load-more, 2 pull-to-refresh, 3 pull plus load-more, 4 scroll load-more, 5 pull plus
     * load-more with swipe menus.
     */
    protected int getLoadMode() {
        return 0;
    }

    /**
     * 16 pages by last-item parameter, 17 by page index, 18 by loaded count; any other value
     * counts every load as the first page.
     */
    protected int getPagingType() {
        return 16;
    }

    /**
     * 0 means no timeout task; 2 starts it after one interval; any other nonzero value starts it
     * at once.
     */
    protected int getLoadingMode() {
        return 0;
    }

    private void syncTimeoutHelper() {
        // Creates the task at most once and restarts it only when stopped, so calling this on
        // every visibility change does not stack tasks.
        int mode = this.getLoadingMode();
        if (mode != 0 && this.timeoutHelper == null) { // 不为默认
            this.timeoutHelper = new PeriodicTask(this.getRefreshTimeout()) {
                @Override
                public void execute() {
                    RecyclerFragment.this.onLoadingTimeout();
                }
            };
        }

        if (this.timeoutHelper != null && this.timeoutHelper.isStopped()) {
            if (mode == 2) { // 间隔后启动
                this.timeoutHelper.startAfterInterval();
            } else {
                this.timeoutHelper.start();
            }
        }

    }

    protected void onLoadingTimeout() {
    }

    protected long getRefreshTimeout() {
        return REFRESH_TIMEOUT_MILLIS;
    }

    protected com.yanzhenjie.recyclerview.swipe.g createSwipeMenuCreator() {
        return null;
    }

    protected h_2 createSwipeItemClickListener() {
        return null;
    }

    private boolean hasPtr() { // PTR就是PullToRefresh的缩写，指在Android的APP上有一种操作方式：下拉刷新。
        int mode = this.getLoadMode();
        // Modes 2, 3 and 5 have a pull frame, so initViews looks up ptr_frame only for them.
        return mode == 2 || mode == 3 || mode == 5;
    }

    private boolean isScrollLoadMode() {
        return this.getLoadMode() == 4;
    }

    protected boolean hasMoreData(List<E> result) {
        // A null result means no more; exactly pageSize items still counts as more, so a final
        // full page costs one extra empty request.
        return result != null && result.size() >= this.pageSize;
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new SpaceItemDecoration();
    }

    /**
     * initLoadMoreContainer copies whatever manager is installed here into the load-more
     * container.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this.activity);
    }

    @Override
    protected int getLayoutRes() {
        // The chosen layout must hold the ids initViews dereferences: sticky_recycler_view,
        // layout_top and sticky_empty_view, plus ptr_frame for modes 2, 3 and 5, and
        // loadMoreRecycler for the load-more modes.
        switch(this.getLoadMode()) {
            case 1:
                return R.layout.base_recyler_list_with_loadmore;
            case 2:
                return R.layout.base_recyler_ptr;
            case 4:
                return R.layout.base_recyler_list_with_scroll_loadmore;
            case 3:
                return R.layout.base_recyler_ptr_loadmore;
            case 5:
                return R.layout.base_recyler_ptr_loadmore_swipe;
            default:
                return R.layout.base_recyler_list;
        }
    }

    protected void createItemView(View view, int viewType) {
    }

    protected abstract void convertItem(ItemViewHolder holder, E item);

    protected abstract int getItemLayoutRes();

    public void onLoadMore() {
    }

    protected void initLoadMoreContainer() {// 滑动列表，初始化加载底部视图
        // Needs getView, so it does nothing before onCreateView has returned; the footer's load
        // request is routed to onLoadMore.
        View listView = this.getView();
        if (listView != null) {
            this.loadMoreContainer = listView.findViewById(R.id.loadMoreRecycler);
            this.loadMoreContainer.setRecyclerLayoutManager(this.recyclerView.getLayoutManager());
            this.loadMoreContainer.useDefaultFooter();
            this.loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer container) {
                    RecyclerFragment.this.onLoadMore();
                }
            });
            if (this.shouldSiftEnd()) {
                // Applied only when a subclass returns true from shouldSiftEnd.
                this.loadMoreContainer.setSiftEndForCoordinator(true);
            }
        }
    }

    /** False turns pull-to-refresh off (a search list, for one). */
    protected boolean isRefreshEnabled() {
        return true;
    }

    protected void initPtrLayout(View listView) {
        this.ptrLayout = listView.findViewById(R.id.ptr_frame);
        // Horizontal drags do not start a pull, so horizontally scrolling rows keep their
        // gestures.
        this.ptrLayout.disableWhenHorizontalMove(true);
        this.ptrLayout.setLastUpdateTimeRelateObject(this);
        this.ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull-down check uses recyclerView rather than the content argument, so a
                // pull starts only when the list is scrolled to its top and refreshing is enabled.
                return isRefreshEnabled() && PtrDefaultHandler.checkContentCanBePulledDown(frame, RecyclerFragment.this.recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A completed pull calls onRefresh; the spinner is stopped later by
                // completeRefresh through setListData, showEmptyMessage or showErrorMessage.
                RecyclerFragment.this.onRefresh();
            }
        });
    }

    protected View inflateTopLayout(View rootView) {
        // The stub's layout root must be a RecyclerView because of the cast, and a ViewStub can be
        // inflated only once.
        RecyclerView rv = (RecyclerView)this.topViewStub.inflate();
        ViewHelper.setupRecyclerView(rootView, rv);
        return rv;
    }

    protected void initViews(View rootView) {
        // The pull frame is set up first; the list and status views are then found by id in the
        // same root.
        if (this.hasPtr()) {
            this.initPtrLayout(rootView);
        }

        topViewStub = rootView.findViewById(R.id.layout_top);
        recyclerView = rootView.findViewById(R.id.sticky_recycler_view);
        RecyclerView.LayoutManager layoutManager = this.getLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        // Swipe menus apply only in mode 5 and only when the list really is a
        // SwipeMenuRecyclerView; click positions pass through adapter.toDataPosition before
        // reaching the listener.
        if (this.getLoadMode() == 5) { // 侧滑
            RecyclerView list = this.recyclerView;
            if (list instanceof SwipeMenuRecyclerView) {
                SwipeMenuRecyclerView swipeList = (SwipeMenuRecyclerView)list;
                com.yanzhenjie.recyclerview.swipe.g creator = this.createSwipeMenuCreator();
                if (creator != null) {
                    swipeList.setSwipeMenuCreator(creator);
                }

                final h_2 listener = this.createSwipeItemClickListener();
                if (listener != null) {
                    swipeList.setSwipeMenuItemClickListener((bridge, position) -> {
                        if (RecyclerFragment.this.adapter != null) {
                            listener.a(bridge, RecyclerFragment.this.adapter.toDataPosition(position));
                        }
                    });
                }
            }
        }

        this.itemDecoration = this.getItemDecoration();
        if (this.itemDecoration != null) {
            recyclerView.addItemDecoration(this.itemDecoration);
        }

        int layoutId = this.getItemLayoutRes(); // 条目布局
        // With a zero or negative layout id, no adapter is created and a subclass has to supply
        // one.
        if (layoutId > 0) {
            adapter = new HeaderFooterAdapter<E>(this.activity, layoutId) {
                @Override
                protected void convert(ItemViewHolder holder, E item) {
                    RecyclerFragment.this.convertItem(holder, item);
                }

                @Override
                protected boolean convertPayloads(ItemViewHolder holder, E item, @NonNull List<Object> payloads) {
                    return RecyclerFragment.this.convertPayloads(holder, item, payloads);
                }

                @Override
                protected void onCreateItemView(View view, int viewType) {
                    super.onCreateItemView(view, viewType);
                    RecyclerFragment.this.createItemView(view, viewType);
                }
            };
            recyclerView.setAdapter(adapter);
        }

        statusView = rootView.findViewById(R.id.sticky_empty_view);
        // Tapping the failed state shows loading and repeats onRefresh.
        statusView.setOnLoadingFailedListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, RecyclerFragment.class);
                RecyclerFragment.this.statusView.loading();
                RecyclerFragment.this.onRefresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        if (this.isScrollLoadMode()) { // 滚动
            this.loadingContainer = rootView.findViewById(R.id.loading_container);
        }

    }

    protected boolean isDataEmpty() {
        // A missing adapter counts as empty.
        return this.adapter != null ? CollectionUtils2.isEmptyCollection(this.adapter.getData()) : true;
    }

    public boolean isFirstPage() {
        // Each paging type checks only its own cursor; an unknown type always reports the first
        // page.
        switch(this.getPagingType()) {
            case 16:
                return "".equals(this.pageParam);
            case 17:
                return this.pageIndex == 1;
            case 18:
                return this.loadedCount == 0;
            default:
                return true;
        }
    }


    protected boolean containsAttachedView(View view) {
        for (View attached : this.attachedViews) {
            if (view == attached) {
                return true;
            }
        }
        return false;
    }

    public boolean hasLoadMore() {
        int mode = this.getLoadMode();
        return mode == 1 || mode == 3 || mode == 4 || mode == 5;
    }

    protected void completeRefresh() { // 完成刷新
        // refreshComplete is skipped when there is no pull frame or when the frame is registered
        // in attachedViews.
        if (this.ptrLayout != null && !this.containsAttachedView(this.ptrLayout)) {
            this.ptrLayout.refreshComplete(); // 刷新完成
        }

    }

    protected void resetPaging() {
        // Only the cursor for the current paging type is reset, so the next onDataLoaded replaces
        // the list instead of appending.
        switch(this.getPagingType()) {
            case 16:
                this.pageParam = "";
                break;
            case 17:
                this.pageIndex = 1;
                break;
            case 18:
                this.loadedCount = 0;
                break;
            default:
                break;
        }

    }

    protected boolean shouldSiftEnd() {
        return false;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews runs before the root is returned, so the view fields are set by the time later
        // lifecycle callbacks run.
        int layoutRes = this.getLayoutRes();
        View rootView;
        if(!Objects.nonNull(inflater)){
             rootView = inflater.inflate(layoutRes,container,false);
        }else {
            rootView = XMLParseInstrumentation.inflate(inflater, layoutRes, container, false);

        }

        this.initViews(rootView);
        return rootView;
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching also stops the timeout task, matching onInvisible2.
        this.onFinish2();
    }

    protected void initScrollHelper(@IdRes int viewId, View scrollingGroup) { // 滚动助手
        // Built once; later calls with another id or group are ignored.
        if (this.scrollHelper2 == null) {
            this.scrollHelper2 = new ScrollItemGroup(this.recyclerView, scrollingGroup, viewId);
        }

    }

    public void onLoadError(String msg) { // 加载错误
        // A first-page failure with rows already shown only shows a toast and keeps the list; with
        // no rows it shows the error state. A later-page failure goes to the footer with code 0.
        if (this.isFirstPage()) {
            if (this.adapter.getDataSize() > 0) {
                UiUtil.showToast(activity, msg);
            } else {
                this.showErrorMessage(msg); // 显示错误信息
            }
        } else {
            if (this.loadMoreContainer != null) {
                this.loadMoreContainer.loadMoreError(0, msg); // 加载错误
            }

        }
    }
}
