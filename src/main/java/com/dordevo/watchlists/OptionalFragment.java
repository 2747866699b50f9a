/*
 * Lists one kind of watch-list content, picked by an int "type" argument that onCreateView reads
 * and validates before the base class builds the view. The type picks the cache file names, the
 * page-tracking labels and which StockContentApi fetch runs. onRefresh asks for a first page and
 * refreshCallback replaces items with it. onLoadMore sends the last item as a cursor and
 * loadMoreCallback appends the result. Both callbacks change the items list shared with the
 * adapter and then notify it. Once the view exists, an exposure helper reports the batches of
 * visible items.
 */
package com.dordevo.watchlists;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.exposure.ItemExposureHelper;
import com.dordevo.platformcomm.gio.CommunitySensorManager;
import com.dordevo.watchlists.bean.OptionalNewsBean;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.widget.recyclerview.LoadMoreFooterView;
import content.api.StockContentApi;
import net.valnelor.JsonResponseCallback;

import java.util.List;

public class OptionalFragment extends OptionalBaseFragment<OptionalNewsBean.OptionalNewsDataBean> {

    private int type; // 0: 新闻, 1: 公告, 2: 研报
    /**
     * Built over the same items list and readStates map, so changes to items show after
     * notifyDataSetChanged.
     */
    private OptionalNewsAdapter2 adapter;

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        // Type 0 logs nothing here.
        switch (type) {
            case 1:
                EventTracker2.logPageView(activity, "\u8d44\u8baf-\u81ea\u9009-\u516c\u544a\u9875");
                break;
            case 2:
                EventTracker2.logPageView(activity, "\u8d44\u8baf-\u81ea\u9009-\u7814\u62a5\u9875");
                break;
        }
    }

    @Override
    protected void notifyVisible(boolean isVisible) {
        super.notifyVisible(isVisible);
        switch (type) {
            case 1:
                EventTracker2.logPageClose(activity, "\u8d44\u8baf-\u81ea\u9009-\u516c\u544a\u9875");
                break;
            case 2:
                EventTracker2.logPageClose(activity, "\u8d44\u8baf-\u81ea\u9009-\u7814\u62a5\u9875");
                break;
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Stores the new adapter as a side effect, so the field holds the latest instance. In the
        // base onCreateView that is the one passed to setIAdapter.
        return adapter = new OptionalNewsAdapter2(getContext(), type, items, readStates);
    }

    @Override
    protected String getCacheFileName() {
        // Any other type returns null, so the base class skips the item cache; for example, type 5
        // gets no item cache.
        switch (type) {
            case 0:
                return "OptionalNewsFragment_news.json";
            case 1:
                return "OptionalNewsFragment_notice.json";
            case 2:
                return"OptionalNewsFragment_report.json";
        }
        return null;
    }

    @Override
    public String getReadCacheName() {
        // The name is built from the number, for example type 2 gives
        // "OptionalNewsFragment_read_2.json", so it is never blank, even for unlisted types.
        return "OptionalNewsFragment_read_" + type + ".json";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The type must be supplied under this key. A missing key gives -1 and throws, while any
        // other int is accepted.
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalArgumentException("arguments \u4e0d\u80fd\u4e3a\u7a7a");
        }
        type = args.getInt("com.draledor.stock.ui.information.fragments.OptionalFragment_type", -1);
        if (type == -1) {
            throw new IllegalArgumentException("type \u4e0d\u5408\u6cd5");
        }

        // This must come before super.onCreateView, which checks itemClass before parsing the item
        // cache.
        itemClass = OptionalNewsBean.OptionalNewsDataBean.class;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onLoadMore() {
        // Each request asks for 15 items.
        int aboutnumber = 15;
        // 加载过且可加载更多
        if (loadMoreFooter.canLoadMore() && adapter.getItemCount() > 0 && !items.isEmpty()) {
            loadMoreFooter.setStatus(LoadMoreFooterView.LoadState.LOADING);
            // Notices page by the last item's createdDate, and reports page by the last item's
            // time and id.
            switch (type) {
                case 0:
                    break;
                case 1:
                    EventTracker2.logContextEvent(activity, "HS_OptAnnouncement_Load", "\u81ea\u9009\u516c\u544a\u52a0\u8f7d\u6b21\u6570");
                    StockContentApi.INSTANCE.fetchOptionalStockNotice(aboutnumber, items.get(items.size() - 1).createdDate, userToken, null, loadMoreCallback);
                    break;
                case 2:
                    EventTracker2.logContextEvent(activity, "HS_OptReport_Loading", "\u81ea\u9009\u7814\u62a5\u52a0\u8f7d\u6b21\u6570");
                    StockContentApi.INSTANCE.fetchOptionalStockReport(aboutnumber, items.get(items.size() - 1).time, items.get(items.size() - 1).id, userToken, null, loadMoreCallback);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        int aboutnumber = 15;
        // The footer is hidden while a fresh first page loads.
        loadMoreFooter.setStatus(LoadMoreFooterView.LoadState.GONE);
        // Without a token no request is made; the list is emptied and shown with emptyState 0 and
        // load-more turned off.
        if (TextFormatUtils.isNonBlank(userToken)) {
            switch (type) {
                case 0:
                    break;
                case 1:
                    // Empty cursor values ("" and 0L) are passed here, where paging passes the
                    // last item's fields.
                    StockContentApi.INSTANCE.fetchOptionalStockNotice(aboutnumber, "", userToken, null, refreshCallback);
                    break;
                case 2:
                    StockContentApi.INSTANCE.fetchOptionalStockReport(aboutnumber, "", 0L, userToken, null, refreshCallback);
                    break;
                default:
                    break;
            }
        } else {
            items.clear();
            recyclerView.setRefreshing(false);
            recyclerView.setLoadMoreEnabled(false);
            adapter.emptyState = 0;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles refresh responses by replacing the list.
     */
    private final JsonResponseCallback<OptionalNewsBean> refreshCallback = new JsonResponseCallback<OptionalNewsBean>() {
        @Override
        public void onComplete() {
            // Marks the loading view as finished.
            loadingView.success();
        }

        @Override
        public void logError(String errorCode, String errorMessage, @Nullable Exception exception) {
            super.logError(errorCode, errorMessage, exception);
            // A failure sets emptyState 1, while an empty successful result sets 0, so the adapter
            // can tell the two apart. Load-more stays on if earlier items remain.
            adapter.emptyState = 1;
            adapter.notifyDataSetChanged();
            recyclerView.setRefreshing(false);
            recyclerView.setLoadMoreEnabled(!items.isEmpty());
        }

        @Override
        public void onResult(OptionalNewsBean dataTeskBeans) {
            // The list is cleared before adding, so a refresh replaces rather than appends. Null
            // data leaves an empty list with emptyState 0.
            items.clear();
            if (dataTeskBeans.data != null) {
                items.addAll(dataTeskBeans.data);
            }
            recyclerView.setRefreshing(false);
            if (!items.isEmpty()) {
                recyclerView.setLoadMoreEnabled(true);
            } else {
                recyclerView.setLoadMoreEnabled(false);
                adapter.emptyState = 0;
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Handles paging responses by appending to the list.
     */
    private final JsonResponseCallback<OptionalNewsBean> loadMoreCallback = new JsonResponseCallback<OptionalNewsBean>() {
        @Override
        public void logError(String errorCode, String errorMessage, @Nullable Exception exception) {
            super.logError(errorCode, errorMessage, exception);
            recyclerView.setRefreshing(false);
            adapter.notifyDataSetChanged();
            // ERROR lets the footer's retry listener, set in the base class, call onLoadMore
            // again.
            loadMoreFooter.setStatus(LoadMoreFooterView.LoadState.ERROR);
        }

        @Override
        public void onResult(OptionalNewsBean dataTeskBeans) {
            // A null or empty page sets the footer to THE_END instead of appending.
            if (dataTeskBeans.data != null && !dataTeskBeans.data.isEmpty()) {
                items.addAll(dataTeskBeans.data);
                recyclerView.setRefreshing(false);
                adapter.notifyDataSetChanged();
                loadMoreFooter.setStatus(LoadMoreFooterView.LoadState.GONE);
            } else {
                recyclerView.setRefreshing(false);
                adapter.notifyDataSetChanged();
                loadMoreFooter.setStatus(LoadMoreFooterView.LoadState.THE_END);
            }
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so recyclerView is already set.
        trackItemExposure();
    }

    private void trackItemExposure() {
        ItemExposureHelper itemExposureHelper = new ItemExposureHelper(recyclerView, new ItemExposureHelper.ExposureListener() {
            @Override
            public void onItemExposed(int position) {

            }

            @Override
            public boolean onBatchExposed(@Nullable List<Integer> positions) {
                // An empty or null batch counts as handled.
                if (positions == null || positions.size() == 0) {
                    return true;
                }
                for (Integer position : positions) {
                    // A position past the list stops the batch and returns false, after the
                    // earlier positions were already reported. With 5 items and positions [3, 9],
                    // item 3 is reported and then false is returned.
                    if (position >= items.size()) {
                        return false;
                    }
                    OptionalNewsBean.OptionalNewsDataBean item = items.get(position);
                    // The numeric contentId is joined with "" to pass it as a string.
                    CommunitySensorManager.reportNewsExplicitExposure(item.contentId + "", item.title, "\u8d44\u8baf-\u81ea\u9009");
                }
                return true;
            }
        });
    }
}
