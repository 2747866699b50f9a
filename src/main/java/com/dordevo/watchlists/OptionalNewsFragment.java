/*
 * Shows a news list for the watchlist's stocks, with an optional financial-report card pinned at
 * the top of the inherited items list. onRefresh asks for the first 15 news items (anchor "0")
 * and, when a login token exists, for the report card. newsCallback rebuilds items and puts the
 * card back first, while loadMoreCallback appends the page asked for with the last item's
 * contentId as anchor. Each callback places the card itself, so the list ends up the same
 * whichever response comes first. Visibility changes log page events and bind the statistics
 * reporter to the list, and an exposure helper reports batches of visible rows.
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
import com.dordevo.platformcomm.gio.NewsSensorManager;
import com.dordevo.watchlists.bean.OptinnaNewsV3Bean;
import com.dordevo.watchlists.bean.OptionalMessageItemBean;
import com.dordevo.watchlists.bean.StockFinReportV3Bean;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.ui.widget.recyclerview.LoadMoreFooterView;

import content.api.StockContentApi;
import net.valnelor.JsonResponseCallback;
import statistics.StatisticsReporter;

import java.util.List;

public class OptionalNewsFragment extends OptionalBaseFragment<OptionalMessageItemBean> {

    /**
     * Created in createAdapter. Every callback pushes the shared items list into it and then
     * notifies it.
     */
    private OptionalNewsAdapter adapter;
    private int page = 1;
    /**
     * 财报数据
     */
    private OptionalMessageItemBean finReportItem;

    /**
     * Builds the report card from the response and pins it at index 0. A null response or null
     * data leaves both the list and the previous card untouched.
     */
    private final JsonResponseCallback<StockFinReportV3Bean> finReportCallback = new JsonResponseCallback<StockFinReportV3Bean>() {

        @Override
        public void onResult(StockFinReportV3Bean response) {
            if (response == null || response.data == null) {
                return;
            }
            finReportItem = new OptionalMessageItemBean();
            finReportItem.title = response.data.stockCodesStr;
            finReportItem.stockLogo = response.data.imgUrl;
            finReportItem.contentUrl = response.data.url;
            finReportItem.type = "FinReport";
            finReportItem.length=response.data.length;
            // The type check stops a second card from being added. For example [A, B] becomes
            // [FinReport, A, B], but [FinReport, A] stays as it is; the field still gets the new
            // bean while the list keeps the old one.
            if (0 < items.size()) {
                if (!items.get(0).type.equals("FinReport")) {
                    items.add(0, finReportItem);
                }
            } else {
                items.add(0, finReportItem);
            }

            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Handles the first page. It replaces the list rather than appending to it, then sets up
     * paging from hasMoreData.
     */
    private final JsonResponseCallback<OptinnaNewsV3Bean> newsCallback = new JsonResponseCallback<OptinnaNewsV3Bean>() {

        @Override
        public void onComplete() {
            loadingView.success();
        }

        @Override
        public void logError(String tag, String message, @Nullable Exception ex) {
            super.logError(tag, message, ex);
            // emptyState 1 marks a failed load, and 0 (set in onResult and onRefresh) marks an
            // empty result. Load-more stays on only if earlier or cached items are still shown.
            adapter.emptyState = 1;
            adapter.notifyDataSetChanged();
            recyclerView.setRefreshing(false);
            recyclerView.setLoadMoreEnabled(!items.isEmpty());
        }

        @Override
        public void onResult(OptinnaNewsV3Bean data) {
            if (data == null || data.data == null) {
                return;
            }

            // Items are replaced only when a news list is present. Otherwise the old rows stay,
            // but the refresh and paging state below is still updated.
            if (data.data.getStockNewsList() != null) {
                items.clear();

                // The clear above also dropped the card, so the card from the latest report
                // response goes back in at index 0 before the news.
                if (finReportItem != null) {
                    //添加到第一条
                    if (0 < items.size()) {
                        if (!items.get(0).type.equals("FinReport")) {
                            items.add(0, finReportItem);
                        }
                    } else {
                        items.add(0, finReportItem);
                    }
                }

                items.addAll(data.data.getStockNewsList());


                StatisticsReporter.getInstance().updateDates(items);
            }

            recyclerView.setRefreshing(false);
            if (!items.isEmpty()) {
                recyclerView.setLoadMoreEnabled(true);
                // THE_END is set only when the server reports no more data. Otherwise the footer
                // keeps the GONE status that onRefresh set.
                if (!data.data.hasMoreData) {
                    loadMoreFooter.setStatus(LoadMoreFooterView.LoadState.THE_END);
                }
            } else {
                recyclerView.setLoadMoreEnabled(false);
                adapter.emptyState = 0;
            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();


            // The second update passes only the news rows, without the report card.
            StatisticsReporter.getInstance().updateDates(data.data.getStockNewsList());
        }
    };

    /**
     * Appends the next page to items. The last appended row's contentId then becomes the anchor
     * for the following onLoadMore.
     */
    private final JsonResponseCallback<OptinnaNewsV3Bean> loadMoreCallback = new JsonResponseCallback<OptinnaNewsV3Bean>() {

        @Override
        public void logError(String tag, String message, @Nullable Exception ex) {
            super.logError(tag, message, ex);

            recyclerView.setRefreshing(false);
            adapter.notifyDataSetChanged();

            loadMoreFooter.setStatus(LoadMoreFooterView.LoadState.ERROR);
        }

        @Override
        public void onResult(OptinnaNewsV3Bean data) {
            // A missing body is treated as the end of the list, not as an error. The footer shows
            // THE_END instead of ERROR.
            if (data == null || data.data == null) {
                recyclerView.setRefreshing(false);
                adapter.notifyDataSetChanged();
                loadMoreFooter.setStatus(LoadMoreFooterView.LoadState.THE_END);
                return;
            }
            items.addAll(data.data.getStockNewsList());

            StatisticsReporter.getInstance().addCells(data.data.getStockNewsList());

            recyclerView.setRefreshing(false);
            adapter.notifyDataSetChanged();
            if (!data.data.hasMoreData) {
                loadMoreFooter.setStatus(LoadMoreFooterView.LoadState.THE_END);
            } else {
                // GONE replaces the LOADING status that onLoadMore set before the request.
                loadMoreFooter.setStatus(LoadMoreFooterView.LoadState.GONE);
            }
        }
    };

    /**
     * Each exposed position is reported to both sensor managers with fixed page labels.
     * Single-item exposures are ignored, and only batches are reported.
     */
    private void setupItemExposure() {
        new ItemExposureHelper(recyclerView, new ItemExposureHelper.ExposureListener() {
            @Override
            public void onItemExposed(int position) {
            }

            @Override
            public boolean onBatchExposed(@Nullable List<Integer> positions) {
                // A null or empty batch counts as handled.
                if (positions == null || positions.size() == 0) {
                    return true;
                }
                for (Integer pos : positions) {
                    // A position beyond the current list stops the batch and returns false.
                    // Positions earlier in the same batch have already been reported by then.
                    if (pos >= items.size()) {
                        return false;
                    }
                    OptionalMessageItemBean messageItemBean = items.get(pos);
                    NewsSensorManager.newsDetailExposure(messageItemBean.contentId, messageItemBean.title,
                            "自选新闻", "news");
                    CommunitySensorManager.reportNewsExplicitExposure(messageItemBean.contentId, messageItemBean.title,
                            "资讯-自选");
                }
                return true;
            }
        });
    }


    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        EventTracker2.logPageView(activity, "资讯-自选-新闻页");
        // Releases the cells bound in onVisible2.
        StatisticsReporter.getInstance().releaseCells();
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
        EventTracker2.logPageClose(activity, "资讯-自选-新闻页");


        // Binds the reporter to this list and its current items each time the page becomes
        // visible.
        StatisticsReporter.getInstance().initCells(recyclerView, "305", items);
    }

    @Override
    protected String getCacheFileName() {
        // Used by the base class both to read items in onCreateView and to write them in onPause.
        return "OptionalNewsFragment_news.json";
    }

    @Override
    public String getReadCacheName() {
        return "OptionalNewsFragment_read_news.json";
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Kept in the field so the response callbacks can update and notify the same adapter.
        adapter = new OptionalNewsAdapter(getContext(), items, readStates, true);
        return adapter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must be set before super.onCreateView, which uses it to parse the cached JSON into
        // items.
        itemClass = OptionalMessageItemBean.class;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onLoadMore() {
        // The request is anchored on the contentId of the last row and asks for 15 more. With no
        // rows there is no anchor, so the footer just shows THE_END.
        if (loadMoreFooter.canLoadMore() && adapter.getItemCount() > 0 && !items.isEmpty()) {
            loadMoreFooter.setStatus(LoadMoreFooterView.LoadState.LOADING);
            StockContentApi.INSTANCE.fetchOptionalStockNews(15, items.get(items.size()-1).contentId, userToken,null, loadMoreCallback);
        } else {
            loadMoreFooter.setStatus(LoadMoreFooterView.LoadState.THE_END);
        }
    }

    @Override
    public void onRefresh() {
        loadMoreFooter.setStatus(LoadMoreFooterView.LoadState.GONE);
        // userToken holds the comma-joined stock codes set by OptionalTabFragment. When it is
        // blank there are no watched stocks: the list is emptied and the empty state shown without
        // any request.
        if (StringUtils2.isNonBlank(userToken)) {
            page = 1;
            // The report card is asked for only when a login token exists. Otherwise it is
            // dropped, so the next news response won't pin a stale card.
            if (!LoginStateUtil.isTokenEmpty()) {
                StockContentApi.INSTANCE.fetchStockFinReport(null, finReportCallback);
            } else {
                finReportItem = null;
            }

            // Anchor "0" asks for the first page, and newsCallback then replaces the whole list.
            StockContentApi.INSTANCE.fetchOptionalStockNews(15, "0", userToken,null, newsCallback);
        } else {


            items.clear();
            StatisticsReporter.getInstance().clearDates();


            recyclerView.setRefreshing(false);
            recyclerView.setLoadMoreEnabled(false);
            adapter.emptyState = 0;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super has created recyclerView, which the exposure helper attaches to.
        setupItemExposure();
    }
}
