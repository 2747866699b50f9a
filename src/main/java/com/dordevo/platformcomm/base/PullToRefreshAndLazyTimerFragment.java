/*
 * Base fragment that shows a pull-to-refresh list with paged loading, leaving content setup,
 * refresh, load-more and the cache key to subclasses. onCreateView inflates a shared layout, wires
 * the refresh header and the load-more container, makes sure dataList exists, calls initContent,
 * then starts an automatic refresh that reaches onRefreshData. updateEmptyState and onLoadFailed
 * switch between the list and an empty view based on dataList, and onPause writes a nonempty
 * dataList as JSON under the cache key.
 */
package com.dordevo.platformcomm.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.dordevo.platformcomm.R;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.FileUtil2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.scrollable.NestedScrollableLayout;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * T is the bean type held in dataList, and K is the adapter type that subclasses assign to
 * adapter.
 */
@Instrumented
public abstract class PullToRefreshAndLazyTimerFragment<T extends BaseBean, K extends BaseMultiItemQuickAdapter> extends LazyTimerFragment {
    protected NestedScrollableLayout scrollableLayout;
    protected PtrClassicFrameLayout refreshLayout;
    protected LoadMoreRecyclerContainer loadMoreContainer;
    protected RecyclerView recyclerView;
    protected View emptyView;
    protected ImageView emptyIcon;
    protected TextView emptyTip;
    protected GridView gridView;
    protected LinearLayout tagFrame;
    protected RelativeLayout rootLayout;

    /**
     * Created in onCreateView before initContent when still null, so subclasses can fill it; a
     * list set earlier is kept.
     */
    protected List<T> dataList;
    public K adapter;

    /**
     * Paging start index and size for subclasses; this class itself never reads or changes them.
     */
    protected int pageNum = 0;
    protected int pageSize = 20;
    /**
     * Relative folder such as /cache/pull/ with Unix separators, passed with the cache key to
     * FileUtil2.writeFile in onPause.
     */
    private final String cacheDir = File.separator + "cache" + File.separator + "pull" + File.separator;

    /**
     * Reports the failure to the load-more footer with code 0 and the given message.
     */
    protected void showLoadMoreError(String errorMsg) {
        loadMoreContainer.loadMoreError(0, errorMsg);
    }

    /**
     * Puts the empty view into its no-network state. The toast shows only when rows are still on
     * screen, because an empty list already shows that view.
     */
    protected void onLoadFailed(String errorMsg) {
        updateEmptyState(false);
        if (dataList.size() > 0) {
            UiUtil.showToast(getActivity(), errorMsg);
        }
        loadMoreContainer.loadMoreFinish(false, true);
    }

    /**
     * Visibility follows dataList alone, while the tip and icon follow requestSucceeded. An empty
     * list after success shows no-data, but after failure shows no-network; the tip and icon are
     * set even while hidden.
     */
    protected void updateEmptyState(boolean requestSucceeded) {
        if (dataList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        if (requestSucceeded) {
            emptyTip.setText(R.string.txt_no_data);
            emptyIcon.setImageResource(R.drawable.view_empty_data);
        } else {
            emptyTip.setText(R.string.txt_no_network);
            emptyIcon.setImageResource(R.drawable.icon_no_network);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        if (!Objects.nonNull(inflater)) {
            rootView = inflater.inflate(R.layout.fragment_pull_to_refresh, container, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_pull_to_refresh, container, false);
        }
        refreshLayout = rootView.findViewById(R.ViewIds.pull_to_refresh_layout);
        scrollableLayout = rootView.findViewById(R.ViewIds.scrollableLayout);
        loadMoreContainer = rootView.findViewById(R.ViewIds.load_more);
        recyclerView = rootView.findViewById(R.ViewIds.listView);
        emptyView = rootView.findViewById(R.ViewIds.no_data_root);
        emptyIcon = rootView.findViewById(R.ViewIds.no_data_icon);
        emptyTip = rootView.findViewById(R.ViewIds.no_data_tip);
        // The grid selector becomes a transparent ColorDrawable, so touched cells draw no
        // highlight.
        gridView=rootView.findViewById(R.ViewIds.gridView_7);
        gridView.setSelector(new ColorDrawable(0));
        tagFrame=rootView.findViewById(R.ViewIds.frame_7_tag);
        rootLayout=rootView.findViewById(R.ViewIds.whole_root);

        refreshLayout.getHeader().setTip(getString(R.string.pull_refresh));
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setKeepHeaderWhenRefresh(false);
        refreshLayout.disableWhenHorizontalMove(false);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (scrollableLayout.isCanPullToRefresh()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollableLayout, header);
                }
                return false;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                onRefreshData();
                refreshLayout.postDelayed(() -> completeRefresh(), 300);
            }

            private void completeRefresh() {
                refreshLayout.refreshComplete();
            }
        });

        // Posted, so the scrollable layout learns about the RecyclerView only after this method
        // returns.
        refreshLayout.post(() -> setupScrollHelper());
        if (dataList == null) {
            dataList = new ArrayList();
        }
        // 子类配置具体内容
        initContent(rootView);
        // Hidden until a result arrives, so the empty view does not flash before the first
        // automatic refresh.
        emptyView.setVisibility(View.GONE);
        // Triggers the PtrHandler above, so onRefreshData runs without a user pull.
        refreshLayout.autoRefresh();
        // Reads the layout manager after initContent, so subclasses must set it on recyclerView
        // there, or null is passed.
        loadMoreContainer.setRecyclerLayoutManager(recyclerView.getLayoutManager());
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                PullToRefreshAndLazyTimerFragment.this.onLoadMore();
            }
        });
        return rootView;
    }

    /**
     * Called on each view creation after the views are bound and dataList exists, before load-more
     * reads the layout manager.
     */
    protected abstract void initContent(View rootView);

    /**
     * 刷新会自行触发
     */
    protected abstract void onRefreshData();

    /**
     * 加载更多需要自行触发
     */
    protected abstract void onLoadMore();

    /**
     * A blank key turns off the write in onPause.
     */
    protected abstract String getCacheKey();

    @Override
    public void onPause() {
        super.onPause();
        // Saves only when the key is nonblank and dataList has rows, so an empty list never
        // triggers a write.
        if (TextFormatUtils.isNonBlank(getCacheKey()) && !dataList.isEmpty()) {
            FileUtil2.writeFile(getContext(), cacheDir, getCacheKey(), FastJsonInstrumentation.toJSONString(dataList));
        }
    }

    private View getRecyclerView() {
        return this.recyclerView;
    }

    /**
     * The provider reads the recyclerView field on each call, so a later replacement of that field
     * is picked up.
     */
    private void setupScrollHelper() {
        scrollableLayout.getHelper().setScrollableProvider(() -> getRecyclerView());
    }
}
