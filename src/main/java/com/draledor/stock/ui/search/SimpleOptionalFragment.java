/*
 * Shows a simple watchlist of names and codes and hands a tapped stock back to a hosting
 * SearchStockActivity. onRefresh reads the entries from WatchList.getStocks("0") on an io thread.
 * Each entry becomes a StockBean either by converting the watchlist entry itself or by matching
 * its code against one StockDao query. The list then reaches onDataLoaded on the main thread, and
 * convertItem binds each row with a market icon, name and code.
 */
package com.draledor.stock.ui.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.ext.StringExtKt;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.dordevo.quotes.R;
import com.dordevo.stock.bean.WatchlistBean;
import com.dordevo.stock.core.WatchList;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.tool.MarketIconMapper;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import base.presenter.Presenter;
import adapter.ItemViewHolder;
import app.chart2.WatchlistHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.List;

/**
 * 简版的自选股，只提供名称、代码
 */
@Instrumented
public class SimpleOptionalFragment<P extends Presenter> extends RecyclerFragment<StockBean, P> {
    /**
     * When true, data type 20005 entries are dropped from both the query and the result. It is
     * filled from the arguments in initViews, so it stays false until then.
     */
    private boolean hideOption;

    public static SimpleOptionalFragment newInstance() {
        return newInstance(false);
    }

    /**
     * The flag is kept in the arguments Bundle under hide_option_compose, so it survives fragment
     * re-creation and is read back in initViews.
     */
    public static SimpleOptionalFragment newInstance(boolean hideOption) {
        Bundle args = new Bundle();
        args.putBoolean("hide_option_compose", hideOption);
        SimpleOptionalFragment fragment = new SimpleOptionalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadOptionalStocks(ObservableEmitter<List<StockBean>> e) throws Exception {
        List<WatchlistBean> stocks = WatchList.getStocks("0");
        // An empty or null watchlist is reported as an error. onLoadError turns it into
        // onDataLoaded(null), not into an empty list.
        if (stocks == null || stocks.isEmpty()) {
            e.onError(new IllegalArgumentException("自选股列表为空"));
            return;
        }
        List<String> codes = new ArrayList<>();
        for (WatchlistBean watchlistBean : stocks) {
            if (MarketIconMapper.shouldSkipLookup(watchlistBean.getDataType())) {
                continue;
            }
            if (hideOption && watchlistBean.getDataType() == 20005) {
                //需要隐藏期权
                continue;
            }
            codes.add(watchlistBean.getSecurityCode());
        }

        List<StockBean> result = new ArrayList<>();
        // All collected codes go into one batched query. A null reply leaves the result empty, but
        // that empty list is still emitted.
        List<StockBean> stockBeans = StockDao.findByWindCodes(codes);
        if (stockBeans != null) {
            // The loop walks the watchlist, not the query result, so rows keep watchlist order:
            // watchlist [A, B] with query result [B, A] gives [A, B]. An entry with no matching
            // windCode and no conversion branch is dropped.
            for (WatchlistBean watchlistBean : stocks) {
                if (hideOption && watchlistBean.getDataType() == 20005) {
                    //需要隐藏期权
                    continue;
                }
                // Custom display types are built from the watchlist entry itself and are never
                // looked up in the query result.
                if (MarketTypeChecker.INSTANCE.isCustomDisplayType(String.valueOf(watchlistBean.getDataType()))) {
                    result.add(WatchlistBean.convertStockBean(watchlistBean));
                    continue;
                }
                // A 90000 entry is added from the watchlist entry but, unlike the branch above, it
                // still falls through to the code match below.
                if (watchlistBean.getDataType() == 90000) {
                    result.add(WatchlistBean.convertStockBean(watchlistBean));
                }
                for (StockBean stockBean : stockBeans) {
                    if (Objects.equals(watchlistBean.getSecurityCode(), stockBean.getWindCode())) {
                        result.add(stockBean);
                        break;
                    }
                }
            }
        }
        e.onNext(result);
        e.onComplete();
    }

    private void onLoadError(Throwable throwable) throws Exception {
        onDataLoaded(null);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.simple_optional_item;
    }

    @Override
    protected void convertItem(ItemViewHolder holder, StockBean stockBean) {
        if (stockBean == null) {
            return;
        }
        int dataType = stockBean.getDataType();
        holder.setImageRes(R.id.label, MarketIconMapper.getMarketIcon(dataType, stockBean.getMarketType()));
        // Custom display types get their name and code bound together by WatchlistHelper. Other
        // types show the pure code formatted with its data type.
        if (MarketTypeChecker.INSTANCE.isCustomDisplayType(String.valueOf(stockBean.getDataType()))) {
            TextView stockNameTV = holder.findView(R.id.stock_name);
            TextView stockCodeTV = holder.findView(R.id.stock_code);
            WatchlistHelper.bindNameAndCode(stockNameTV, stockCodeTV, stockBean.getStockName(), stockBean.getWindCode(), stockBean.getDataType());
        } else {
            holder.setText(R.id.stock_code, StringExtKt.formatHashKeyPair(stockBean.getPureCode(), stockBean.getDataType()));
            holder.setText(R.id.stock_name, stockBean.getStockName());
        }


        // The listener is reset on every bind, so a recycled row always reports the stock it
        // currently shows.
        holder.getItemView().setOnClickListener(v -> onStockClick(stockBean, v));
    }

    @SensorsDataInstrumented
    private void onStockClick(StockBean stockBean, View v) {
        MethodInfo.onClickEventEnter(v, SimpleOptionalFragment.class);
        StockBaseInfo stockBaseInfo = new StockBaseInfo(stockBean.getStockName(), stockBean.getWindCode(), stockBean.getDataType());
        // Only a SearchStockActivity host receives the choice. In any other host the tap is
        // tracked but has no other effect.
        if (activity instanceof SearchStockActivity) {
            ((SearchStockActivity) activity).returnResult(stockBaseInfo);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    protected void initViews(View parentView) {
        hideOption = getArguments() != null && getArguments().getBoolean("hide_option_compose", false);
        super.initViews(parentView);
        LayoutInflater layoutInflater = getLayoutInflater();
        ViewGroup group = (ViewGroup) parentView;
        // Inflates the label header, through the instrumentation wrapper when an inflater is
        // present, and hands it to inflateTopLayout.
        inflateTopLayout(!java.util.Objects.nonNull(layoutInflater)
                ? layoutInflater.inflate(R.layout.simple_optional_label, group, false)
                : XMLParseInstrumentation.inflate(layoutInflater, R.layout.simple_optional_label, group, false));
    }

    @Override
    @SuppressLint("CheckResult")
    public void onRefresh() {
        // Each refresh starts a new load whose subscription is not kept. Results and errors are
        // delivered on the main thread.
        Observable.create(
                this::loadOptionalStocks
        ).subscribeOn(Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()
        ).subscribe(this::onDataLoaded, this::onLoadError);
    }
}
