/*
 * Fragment listing news for the stock named in its arguments. The first page loads when the
 * fragment first becomes visible. The load-more footer then pages forward, using the last item's
 * content id as the cursor. Pull-to-refresh and onPtrRefresh both restart from cursor "0". The
 * callback classes update this fragment's views and shared list through its static accessors. A
 * read history greys out titles already opened and is written back on detach. Exposure statistics
 * start over the list when the fragment becomes visible and are released when it becomes
 * invisible.
 */
package com.draledor.stock.ui.market.fragment.rank;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.quotation.NewsData;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.SearchHistory;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import statistics.StatisticsReporter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrRefresh;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import router.ProviderHub;
import skin.support.widget.SkinCompatNestedScrollView;

import app.api.market.ApiLocator;
import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

@Instrumented
public class SectionNewsFragment extends LazyFragment implements ScrollableHelper.ScrollableViewProvider, PtrRefresh {
    private View noDataView;
    private ProgressBar loadingBar;
    private TextView loadingTip;
    private LoadMoreRecyclerContainer loadMoreContainer;
    private HeaderFooterAdapter<NewsData> adapter;
    /**
     * One list instance is shared by the adapter and every callback. It is only mutated in place,
     * never reassigned.
     */
    private final List<NewsData> newsList = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private StockBaseInfo stockInfo;
    private SkinCompatNestedScrollView scrollView;

    /**
     * The callbacks compare page sizes with the literal 10, so a change here must be matched
     * there.
     */
    private final int pageSize = 10;
    /**
     * Cursor for the next page: the content id of the last loaded item, or "0" when nothing is
     * loaded.
     */
    private String lastContentId;
    private SearchHistory readCache;
    /**
     * Read from the "ptr_enable" argument. When false, the pull handler never allows a refresh.
     */
    private boolean ptrEnabled = false;

    public SectionNewsFragment() {
        scrollYThreshold = 0;
    }

    /**
     * The callback classes are separate classes in this package, so they reach private state
     * through these static accessors.
     */
    static HeaderFooterAdapter<NewsData> getAdapter(SectionNewsFragment fragment) {
        return fragment.adapter;
    }

    static List<NewsData> getNewsList(SectionNewsFragment fragment) {
        return fragment.newsList;
    }

    static LoadMoreRecyclerContainer getLoadMoreContainer(SectionNewsFragment fragment) {
        return fragment.loadMoreContainer;
    }

    static View getNoDataView(SectionNewsFragment fragment) {
        return fragment.noDataView;
    }

    static StockBaseInfo getStockInfo(SectionNewsFragment fragment) {
        return fragment.stockInfo;
    }

    static void showStatusFor(SectionNewsFragment fragment, boolean isLoading, boolean isShow, int msg) {
        fragment.showStatus(isLoading, isShow, msg);
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        FontManager.changeAllQuoteActivityForbid(this);
        return super.parseArgs(context, args);
    }

    /**
     * Last vertical offset of the scroll view. Pull-to-refresh is allowed only while it is 0 or
     * less.
     */
    private int scrollYThreshold = 0;

    @Override
    public View getScrollableView() {
        // Null until onCreateView has run.
        return scrollView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView;
        if (!Objects.nonNull(inflater)) {
            rootView = inflater.inflate(R.layout.fragment_news, container, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_news, container, false);
        }
        // The read history is created once and kept when the view is recreated, so marks not yet
        // saved are not lost. It is written back in onDetach.
        if (readCache == null) {
            readCache = new SearchHistory(getActivity(), SearchHistory.newsType);
        }
        // The arguments must carry "stock_base_info". Every request and the AI entry call
        // dereference stockInfo.
        stockInfo = getArguments().getParcelable("stock_base_info");
        ptrEnabled = getArguments().getBoolean("ptr_enable", false);
        recyclerView = rootView.findViewById(R.id.recycle);
        noDataView = rootView.findViewById(R.id.nodata);
        loadingBar = rootView.findViewById(R.id.loading_progress_bar);
        loadingTip = rootView.findViewById(R.id.loading_tip);
        // Retries the first page. showStatus enables the tip only for the load-failed state.
        loadingTip.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, SectionNewsFragment.class);
            requestFirstPage(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        scrollView = rootView.findViewById(R.id.scroll);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
        final PtrClassicFrameLayout ptrFrame = rootView.findViewById(R.id.ptr_frame);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // For example, after scrolling to 120 this returns false until the view is back at
                // the top.
                return ptrEnabled && scrollYThreshold <= 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The header is retracted at once instead of waiting for the response.
                // requestFirstPage(true) then swaps the list for the loading status.
                ptrFrame.refreshComplete();
                requestFirstPage(true);
            }


        });

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built on newsList, so in-place changes to that list are what it shows.
        adapter = new HeaderFooterAdapter<NewsData>(getActivity(), newsList, R.layout.fragment_news_item) {
            @Override
            protected void convert(final ItemViewHolder holder, final NewsData data) {
                TextView titleTv = (TextView) holder.findView(R.id.consult_title_tv);
                TextView timeTv = (TextView) holder.findView(R.id.consult_time_tv);
                TextView typeTag = (TextView) holder.findView(R.id.type_tag);

                titleTv.setText(data.getTitle());
                // Titles whose content id is in the read history use the secondary text color.
                if (readCache.hasHistory(data.getContentId())) {
                    titleTv.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
                } else {
                    titleTv.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                }
                timeTv.setText(data.getReleasedDate());
                // Tag 0 hides the label, and 1 and 2 show a styled label. Any other value leaves
                // the tag's visibility, text and background as they were.
                switch (data.getShowTag()) {
                    case 0:
                        typeTag.setVisibility(View.GONE);
                        break;
                    case 1:
                        typeTag.setVisibility(View.VISIBLE);
                        typeTag.setText(R.string.txt_dujia);
                        typeTag.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_white));
                        typeTag.setBackground(getActivity().getResources().getDrawable(R.drawable.solid_15_ff8200));
                        break;
                    case 2:
                        //最新
                        typeTag.setVisibility(View.VISIBLE);
                        typeTag.setText(R.string.txt_new);
                        typeTag.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_white));
                        typeTag.setBackground(getActivity().getResources().getDrawable(R.drawable.solid_15_ed4155));
                        break;
                    default:
                        break;
                }

                holder.getItemView().setOnClickListener(v -> {
                    MethodInfo.onClickEventEnter(v, SectionNewsFragment.class);
                    // A non-blank content URL wins. Otherwise the configured CMS content URL plus
                    // the content id and "&from=stockNews" is opened, if that configuration
                    // exists. If neither applies, no page is opened, but the item is still marked
                    // read.
                    if (TextFormatUtils.isNonBlank(data.getContentUrl())) {
                        ProviderHub.openWebPageWithTitle(getActivity(), data.getContentUrl(), getString(R.string.newsDetail));
                    } else if (AppSession.appConfig != null && AppSession.appConfig.config != null
                            && AppSession.appConfig.config.h5Urls != null && AppSession.appConfig.config.h5Urls.cmsContent != null) {
                        ProviderHub.openWebPageWithTitle(getActivity(),
                                AppConfigBean.getH5Url().cmsContent + data.getContentId() + "&from=stockNews", getString(R.string.newsDetail));

                    }
                    readCache.addHistory(data.getContentId());
                    // Rebinding after marking the item read redraws its title in the secondary
                    // color.
                    adapter.setData(newsList);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                });
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(UiUtil.dipToPxInt(16)));

        loadMoreContainer = rootView.findViewById(R.id.ptr_loadMore);
        loadMoreContainer.useDefaultFooter();
        // Reaching the footer requests the page after the last loaded item.
        loadMoreContainer.setLoadMoreHandler(loadMore -> requestNextPage());
        loadMoreContainer.setRecyclerLayoutManager(layoutManager);
        // Puts the footer in the state the callbacks use for "more may follow" before any page has
        // arrived.
        loadMoreContainer.loadMoreFinish(false, true);

        return rootView;
    }
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        scrollYThreshold = scrollY;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (readCache != null) {
            // Read marks added while browsing are persisted only here.
            readCache.saveAll();
        }
    }

    @Override
    public void onPtrRefresh() {
        // Unlike the pull handler, this shows no loading status and keeps the list when the result
        // is empty.
        requestRefresh();
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // The AI entry is requested each time the view is created, against this new root view.
        loadAiEntry(rootView);
    }

    private void loadAiEntry(View rootView) {
        // dataType is turned into a string by concatenating it with an empty string.
        ApiLocator.getMarketDataApi()
                .getAiSummary(stockInfo.stockName,stockInfo.stockCode,stockInfo.dataType+"")
                .request(new SectionNewsFragment$AiEntryCallback(this, rootView));
    }

    @Override
    protected void onFirstVisible() {
        requestFirstPage(true);
    }

    @Override
    protected void onInvisible2() {
        // Exposure cells are released before the superclass handles invisibility. initCells runs
        // after the superclass on becoming visible.
        StatisticsReporter.getInstance().releaseCells();
        super.onInvisible2();
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
        StatisticsReporter.getInstance().initCells(recyclerView, "101", newsList);
    }

    private void requestFirstPage(boolean displayStatus) {
        if (displayStatus) {
            // When displayStatus is false, no loading status is shown.
            showStatus(true, true, R.string.tip_loading);
        }
        ApiLocator.getMarketDataApi()
                .getPlateContents(stockInfo.stockCode, "0", pageSize)
                .request(new SectionNewsFragment$FirstPageCallback(this));
    }

    private void requestNextPage() {
        final int lastIndex;
        // An empty list falls back to "0", the same cursor as the first page. Otherwise, after 10
        // items, the cursor is the 10th item's content id.
        if (newsList == null || newsList.isEmpty()) {
            lastContentId = "0";
        } else {
            lastIndex = newsList.size() - 1;
            lastContentId = newsList.get(lastIndex).getContentId();
        }
        ApiLocator.getMarketDataApi()
                .getPlateContents(stockInfo.stockCode, lastContentId, pageSize)
                .request(new SectionNewsFragment$LoadMoreCallback(this));
    }

    private void showStatus(boolean isLoading, boolean isShow, int msg) {
        // Every status hides the list and shows the status view. The combinations used are:
        // loading (true, true), no data (false, true) and load failed (false, false). Only the
        // last leaves the tip enabled for retry.
        noDataView.setVisibility(View.VISIBLE);
        loadMoreContainer.setVisibility(View.GONE);
        if (isLoading) {
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            loadingBar.setVisibility(View.GONE);
        }
        loadingTip.setText(msg);
        loadingTip.setEnabled(!isShow);
    }

    public void requestRefresh() {
        // Same request as the first page, but it is handled by the refresh callback, which stores
        // no content id.
        ApiLocator.getMarketDataApi()
                .getPlateContents(stockInfo.stockCode, "0", pageSize)
                .request(new SectionNewsFragment$RefreshCallback(this));
    }
}
