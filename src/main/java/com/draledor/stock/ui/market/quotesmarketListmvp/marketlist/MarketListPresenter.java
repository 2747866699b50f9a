/*
 * Loads and pages quote lists for MarketListActivity and keeps the rows on screen in stockList.
 * The constructor builds a ListParams request from list type, stock type and order through
 * MarketListHelper. getDataList replaces the list starting at the request's own offset, loadMore
 * appends the next page, autoRefresh re-fetches every row already shown, and reOrderList flips
 * ASC/DESC and reloads. Each result is pushed to the view along with footer and load-more updates.
 * For requests whose dataType is below 20000, a market setting changed since launch makes loadMore
 * and autoRefresh restart the screen instead of fetching.
 */
package com.draledor.stock.ui.market.quotesmarketListmvp.marketlist;

import com.dordevo.quotes.R;
import com.draledor.common.config.AppConfig;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.stock.bean.quotation.StockInfoBean;
import com.draledor.stock.ui.market.MarketApi;
import com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils.ActivityRestartView;
import com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils.BaseMarketListPresenter;
import com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils.ListParams;
import com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils.DataListCallback;
import com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils.MarketListHelper;
import com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils.MarketListView;

import java.util.ArrayList;
import java.util.List;

public class MarketListPresenter extends BaseMarketListPresenter {
    /**
     * status is the market setting the activity captured at launch; order tracks the current sort
     * direction and changes on every reOrderList.
     */
    private int stockType;
    private String status;
    private ActivityRestartView restartView;
    private int listType;
    private String order;

    /**
     * Rows currently shown, in display order: getDataList and autoRefresh replace them, loadMore
     * extends them, and their count sizes the next page and the refresh.
     */
    public List<StockInfoBean> stockList = new ArrayList<>();
    private final StockListFetcher fetcher;
    private ListParams request;

    /**
     * The request is built before bindHeader receives it, so the base class gets the parameters
     * for the initial order.
     */
    public MarketListPresenter(MarketListView marketListView, ActivityRestartView view, int listType, int stockType, String order, String status) {
        super(marketListView);
        this.restartView = view;
        this.status = status;
        this.listType = listType;
        this.stockType = stockType;
        this.order = order;
        fetcher = new StockListFetcher();
        request = createRequest();
        bindHeader(request);
    }

    @Override
    public void autoRefresh() {
        // For dataType below 20000, a changed market setting restarts the screen; with the setting
        // unchanged but quotes not real-time, no refresh is made.
        if (request.dataType < 20000) {
            if (!AppConfig.defaultMarket.equals(status)) {
                restartView.restartActivity();
                return;
            } else if (QuotesConfig.instance.isNoRealtime()) {
                return;
            }
        }
        // A refresh re-reads every row already shown in one request. With 60 rows loaded and
        // request offset 0, it asks for limit 60 from offset 0 and replaces stockList with the
        // result. Nothing is fetched while the list is empty.
        if (stockList.size() > 0) {
            request.params.put("limit", stockList.size());
            request.params.put("offset", request.offset);

            fetcher.loadStockList(request, new DataListCallback<StockInfoBean>() {
                @Override
                public void onDataLoaded(List<StockInfoBean> infoBeanList) {
                    view.bindItemView(infoBeanList);
                    stockList.clear();
                    stockList.addAll(infoBeanList);
                }
            });
        }
    }

    @Override
    public void reOrderList() {
        // The request is rebuilt while order still holds the old direction. Each branch below then
        // swaps the URL for list types 1 to 4, sets the title for type 12, or puts the new
        // direction into the "order" param, before the arrow flips and the first page reloads.
        request = createRequest();
        if (order.equals("DESC")) {
            order = "ASC";
            if (listType == 1 || listType == 2) {
                request.url = MarketApi.lowListUrl;
                request.headerTitle = ResourceUtils.getStringById(R.string.market_block_dfb);
                view.setHeaderTitle(request.headerTitle);
            } else if (listType == 3 || listType == 4) {
                request.url = MarketApi.downSpeedListUrl;
                request.headerTitle = ResourceUtils.getStringById(R.string.market_block_dsb);
                view.setHeaderTitle(request.headerTitle);
            } else if (listType == 12) {
                request.headerTitle = ResourceUtils.getStringById(R.string.market_block_dfb);
                view.setHeaderTitle(request.headerTitle);
                request.params.put("order", order);
            } else {
                request.params.put("order", "ASC");
            }
            view.setUpNarrow();
        } else {
            order = "DESC";
            if (listType == 1 || listType == 2) {
                request.url = MarketApi.upListUrl;
                request.headerTitle = ResourceUtils.getStringById(R.string.market_block_zfb);
                view.setHeaderTitle(request.headerTitle);
            } else if (listType == 3 || listType == 4) {
                request.url = MarketApi.upSpeedListUrl;
                request.headerTitle = ResourceUtils.getStringById(R.string.market_block_zsb);
                view.setHeaderTitle(request.headerTitle);
            } else if (listType == 12) {
                request.headerTitle = ResourceUtils.getStringById(R.string.market_block_zfb);
                view.setHeaderTitle(request.headerTitle);
                request.params.put("order", order);
            } else {
                request.params.put("order", "DESC");
            }
            view.setDownNarrow();
        }
        getDataList();
    }

    @Override
    public void loadMore() {
        // Same market-change restart rule as autoRefresh, but an unchanged setting without
        // real-time quotes does not block paging.
        if (request.dataType < 20000 && !AppConfig.defaultMarket.equals(status)) {
            restartView.restartActivity();
            return;
        } else {
            // The offset is the number of rows already held and the limit is the request's page
            // size. With limit 20 and 40 rows held, a 7-row reply gives 47 rows; since 7 is below
            // 20, the footer is added and load-more is turned off. A full 20-row reply keeps
            // load-more on.
            if (stockList.size() > 0) {
                request.params.put("offset", stockList.size());
                request.params.put("limit", request.limit);
                fetcher.refreshStockList(request, new DataListCallback<StockInfoBean>() {
                    @Override
                    public void onDataLoaded(List<StockInfoBean> infoBeanList) {
                        stockList.addAll(infoBeanList);
                        view.bindItemView(stockList);
                        if (infoBeanList.size() < request.limit) {
                            //没有更多数据
                            view.addFooterView();
                            view.setLoadMoreUnable();
                        } else {
                            view.setLoadMoreEnable();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void getDataList() {
        // Loads from the request's own offset and replaces the list. Where isHkMarket(stockType)
        // holds and quotes are not real-time, paging is always turned off and the footer shown;
        // otherwise a page shorter than the limit ends paging.
        request.params.put("offset", request.offset);
        request.params.put("limit", request.limit);
        fetcher.loadCachedStockList(request, new DataListCallback<StockInfoBean>() {
            @Override
            public void onDataLoaded(List<StockInfoBean> infoBeanList) {
                stockList.clear();
                stockList.addAll(infoBeanList);
                view.bindItemView(stockList);
                if (StockCodeUtils.isHkMarket(stockType) && QuotesConfig.instance.isNoRealtime()) {
                    view.addFooterView();
                    view.setLoadMoreUnable();
                } else {
                    if (infoBeanList.size() < request.limit) {
                        view.addFooterView();
                        view.setLoadMoreUnable();
                    } else {
                        view.setLoadMoreEnable();
                    }
                }
            }
        });
    }

    /**
     * reOrderList calls this again, so each sort change starts from a request freshly built by
     * MarketListHelper.
     */
    protected ListParams createRequest() {
        return MarketListHelper.createBlockParams(listType, stockType, order);
    }

}
