/*
 * Provides a reusable scrolling list screen for a stock. It inflates a layout that holds a
 * RecyclerView, an empty view, a loading status view, a nested scroll view, a pull-to-refresh
 * frame and a load-more container, and wires them to hooks that subclasses fill in. Subclasses
 * supply the adapter through createAdapter, fetch further pages in onLoadMore, reload in onRetry,
 * and switch states with showContent, showEmpty and showError. Pull-to-refresh and the retry
 * button both end in onRetry, and the last vertical scroll position is kept so a refresh can only
 * start at the top. Exposure batches from ItemExposureHelper are mapped back to adapter items and
 * handed one by one to onItemExposed.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import adapter.HeaderFooterAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.exposure.ItemExposureHelper;
import com.dordevo.quotes.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;
import java.util.Objects;

import skin.support.widget.SkinCompatNestedScrollView;

@Instrumented
public abstract class BaseConsultListFragment<T> extends LazyFragment {

    protected RecyclerView recyclerView;
    protected View emptyView;
    protected LoadingStatusView loadingStatusView;
    /**
     * Last vertical offset reported by the nested scroll view; pull-to-refresh is allowed only
     * while it is 0 or less.
     */
    private int scrollY;
    /**
     * Set from the ptr_enable argument in parseArgs; while false, the pull gesture never starts a
     * refresh.
     */
    protected boolean ptrEnabled;
    protected StockBaseInfo stockInfo;
    protected HeaderFooterAdapter<T> adapter;
    protected LoadMoreRecyclerContainer loadMoreContainer;
    protected ProgressBar progressBar;
    protected SkinCompatNestedScrollView scrollView;

    public BaseConsultListFragment() {
        this.ptrEnabled = false;
        scrollY = 0;
    }




    /**
     * 设置数据曝光
     *
     * {@link ItemExposureHelper}
     */
    private void setupItemExposure() {
        new ItemExposureHelper(recyclerView, new ItemExposureHelper.ExposureListener() {

            @Override
            public void onItemExposed(int position) {

            }

            @Override
            public boolean onBatchExposed(@Nullable List<Integer> indexList) {
                // An empty or missing batch counts as handled.
                if (indexList == null || indexList.size() == 0) {
                    return true;
                }
                for (Integer index : indexList) {
                    // Stops at the first index that has no matching non-null item and returns
                    // false; items earlier in the same batch have already been passed to
                    // onItemExposed.
                    if (adapter.getData() == null || index >= adapter.getData().size() || adapter.getData().get(index) == null) {
                        return false;
                    }
                    BaseConsultListFragment.this.onItemExposed(adapter.getData().get(index));
                }
                return true;
            }
        });
    }

    protected void onItemExposed(T item) {

    }

    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        this.scrollY = scrollY;
    }

    /**
     * Error and empty states both reveal emptyView, which also makes getCurrentVisibleView return
     * it; showContent hides it again.
     */
    protected void showError() {
        loadingStatusView.failed();
        emptyView.setVisibility(View.VISIBLE);
    }

    protected void showContent() {
        loadingStatusView.success();
        emptyView.setVisibility(View.GONE);
    }

    protected void onRetry() {

    }

    protected void showEmpty() {
        loadingStatusView.empty();
        emptyView.setVisibility(View.VISIBLE);
    }

    protected int getLayoutId() {
        return R.layout.qt_fragment_consult_list;
    }

    protected void initView(View view) {

    }

    /**
     * Returns null until onCreateView has found both views; after that, emptyView while it is
     * visible, otherwise the list.
     */
    public View getCurrentVisibleView() {
        if (emptyView != null && recyclerView != null) {
            if (emptyView.getVisibility() == View.VISIBLE) {
                return emptyView;
            }
            return recyclerView;
        }
        return null;
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        ptrEnabled = bundle.getBoolean("ptr_enable", false);
        return super.parseArgs(context, bundle);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = !Objects.nonNull(inflater) ? inflater.inflate(getLayoutId(), container, false) : XMLParseInstrumentation.inflate(inflater, getLayoutId(), container, false);
        // The arguments must exist; stockInfo stays null when they lack stock_base_info.
        stockInfo = getArguments().getParcelable("stock_base_info");
        recyclerView = view.findViewById(R.id.recycle);
        emptyView = view.findViewById(R.id.nodata);
        progressBar = view.findViewById(R.id.loading_progress_bar);
        loadingStatusView = view.findViewById(R.id.loadingView);
        loadingStatusView.setOnLoadingFailedListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, BaseConsultListFragment.class);
                onRetry();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        scrollView = view.findViewById(R.id.scroll);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollChanged);
        PtrClassicFrameLayout ptrFrame = view.findViewById(R.id.ptr_frame);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh starts only when the arguments enabled it and the scroll view sits at
                // the top, as tracked by onScrollChanged.
                return ptrEnabled && scrollY <= 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The pull header closes at once, and the reload itself runs in onRetry without
                // holding the header open.
                ptrFrame.refreshComplete();
                onRetry();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        // Adds a 16 dp vertical gap between items, converted to pixels.
        recyclerView.addItemDecoration(new SpaceItemDecoration.Builder2()
                .setSpace(UiUtil.dipToPxInt(16))
                .vertical(true)
                .build());

        loadMoreContainer = view.findViewById(R.id.ptr_loadMore);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                BaseConsultListFragment.this.onLoadMore();
            }
        });
        loadMoreContainer.setRecyclerLayoutManager(layoutManager);
        loadMoreContainer.loadMoreFinish(false, true);
        // initView runs after the adapter and containers exist, so subclasses can use them there;
        // exposure tracking comes last because its listener reads the adapter's data.
        initView(view);
        setupItemExposure();
        return view;
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract HeaderFooterAdapter<T> createAdapter();

    protected abstract void onLoadMore();
}
