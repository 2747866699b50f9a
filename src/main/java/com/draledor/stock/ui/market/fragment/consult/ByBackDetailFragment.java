/*
 * Shows a stock's share buyback records as a list whose rows scroll sideways together with a
 * shared header. newInstance stores the stock code and data type in the arguments, and parseArgs
 * reads them back into fields. requestData sends them to FinancialDataFetcher, whose success
 * callback hands rows to onDataLoaded and whose failure callback calls onLoadError. onRefresh and
 * onLoadMore only set pageSize before requesting, so each load-more asks for 20 more rows than the
 * last request. convertItem formats each row; volumes and amounts are scaled by formatAmount into
 * K, M, B and T units in English, or into the wan and yi units otherwise.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hs.kmp.biz.quote.biz.financial.bean.RepurchaseBean;
import com.dordevo.quotes.R;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.ui.widget.kChart.utils.ErrorCodeClassifier;

import java.math.BigDecimal;
import java.util.List;

import adapter.ItemViewHolder;
import callback.ResultCallback;
import app.etf.FinancialDataFetcher;
import kotlin.Pair;
import base.presenter.Presenter;

public class ByBackDetailFragment<P extends Presenter> extends RecyclerFragment<RepurchaseBean, P> {

    private String stockCode;
    private int dataType;
    private ScrollItemView headerView;
    /**
     * Set on every header scroll change and cleared by resetHeaderScrolled once the header has
     * been still for 500 ms.
     */
    private boolean headerScrolled;
    /**
     * True while the list's scroll state is anything but idle, kept current by the listener added
     * in initViews.
     */
    private boolean scrolling;

    /**
     * Posted with a 500 ms delay from onHeaderScrollChange, which first removes any pending post,
     * so the flag clears only after scrolling pauses.
     */
    private Runnable resetHeaderScrolled = new Runnable() {
        @Override
        public void run() {
            headerScrolled = false;
        }
    };

    /**
     * Returns "--" for a null or empty string, otherwise parses with parseDoubleOrZero and scales.
     * In English the cut points are 1e3, 1e6, 1e9 and 1e12 with two-decimal K, M, B and T output,
     * so 2500000 becomes 2.5 shown with two decimals plus M; isIgnoreSuffix has no effect in this
     * branch.
     */
    private String formatAmount(String s, boolean isIgnoreSuffix) {
        if (TextUtils.isEmpty(s)) {
            return "--";
        }
        double value = TextFormatUtils.parseDoubleOrZero(s);
        if (LanguageUtils.isEnglishSelected()) {
            BigDecimal tRange = new BigDecimal("1000000000000");
            BigDecimal current = new BigDecimal(value);
            if (value < 1000) {
                return TextFormatUtils.formatFixedDouble(value, 2);
            } else if (value >= 1000 && value < 1_000_000) {
                return TextFormatUtils.formatFixedDouble(DecimalUtils.divideByInt(value, 1000), 2) + "K";
            } else if (value >= 1_000_000 && value < 1_000_000_000) {
                return TextFormatUtils.formatFixedDouble(DecimalUtils.divideByInt(value, 1_000_000), 2) + "M";
            } else if (value >= 1_000_000_000 && current.compareTo(tRange) < 0) {
                return TextFormatUtils.formatFixedDouble(DecimalUtils.divideByInt(value, 1_000_000_000), 2) + "B";
            } else {
                // One trillion and above is divided with BigDecimal at scale 2, half up, so 1.5e12
                // gives 1.50T.
                return current.divide(tRange, 2, BigDecimal.ROUND_HALF_UP).toString() + "T";
            }
        }
        // Outside English, values up to 10,000 are rounded to two decimals and printed through
        // String.valueOf(double) with no unit, so 5000 prints as 5000.0.
        if (value <= 1_0000) {
            BigDecimal wanValue = new BigDecimal(value);
            return String.valueOf(wanValue.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        } else if (value > 1_0000 && value <= 1_0000_0000) {
            BigDecimal wanValue = new BigDecimal(value / 1_0000);
            return String.valueOf(isIgnoreSuffix ? wanValue.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() : (wanValue.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + getResources().getString(R.string.wan)));
        } else {
            // Larger values are shown in units of one hundred million with R.string.yi, so
            // 250000000 gives 2.5.
            BigDecimal wanValue = new BigDecimal(value / 1_0000_0000);
            return String.valueOf(isIgnoreSuffix ? wanValue.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() : (wanValue.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + getResources().getString(R.string.yi)));
        }
    }



    @Override
    protected void initViews(View view) {
        super.initViews(view);

        ((HsRecyclerView) recyclerView).setItemHorizontalScrollOptimize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // No implementation needed
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
        //回购一次性20条
        recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);
        // The header row is inflated without being attached and then added through
        // inflateTopLayout; initScrollHelper receives the row item's scroll view id together with
        // the header's ScrollItemView.
        View header = getLayoutInflater().inflate(R.layout.buyback_listed_header, (ViewGroup) view, false);
        headerView = header.findViewById(R.ViewIds.hsv_header);
        initScrollHelper(R.ViewIds.hsv_item, headerView);
        headerView.addOnScrollChangeListener((scrolledView, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            onHeaderScrollChange(scrolledView, scrollX, scrollY, oldScrollX, oldScrollY);
        });
        inflateTopLayout(header);
    }

    private void onHeaderScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        headerScrolled = true;
        headerView.removeCallbacks(resetHeaderScrolled);
        headerView.postDelayed(resetHeaderScrolled, 500);
    }

    @Override
    public boolean parseArgs(Context cxt, @NonNull Bundle bundle) {
        // The fields are read without a null check, so the bundle must hold a StockBaseInfo under
        // this key, as newInstance puts there.
        StockBaseInfo stockBaseInfo = bundle.getParcelable("stock_base_info");
        this.stockCode = stockBaseInfo.stockCode;
        this.dataType = stockBaseInfo.dataType;
        return super.parseArgs(cxt, bundle);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.buyback_listed_item;
    }

    @Override
    protected void convertItem(ItemViewHolder viewHolder, RepurchaseBean item) {
        viewHolder.setText3(R.ViewIds.bBDate, item.getBbDate());
        // The average price is rounded to the precision returned by ErrorCodeClassifier for 10000;
        // volumes and amounts go through formatAmount with units, and both ratios get a percent
        // sign or "--".
        int precision = ErrorCodeClassifier.classifyErrorCode(10000);
        viewHolder.setText3(R.ViewIds.bBAveragePrice, TextFormatUtils.formatStringRounded(item.getAvgBbPrice(), precision));
        viewHolder.setText3(R.ViewIds.bBAmount, formatAmount(item.getBbVolume(), false));
        viewHolder.setText3(R.ViewIds.bBPrice, formatAmount(item.getBbAmount(), false));
        viewHolder.setText3(R.ViewIds.bBTotalAmount, TextFormatUtils.appendPercentOrFallback(item.getBbVolumeRatio(), "--"));
        viewHolder.setText3(R.ViewIds.bBYearAmount, formatAmount(item.getYearBbVolume(), false));
        viewHolder.setText3(R.ViewIds.bBTotalVolume, TextFormatUtils.appendPercentOrFallback(item.getYearBbVolumeRatio(), "--"));
    }

    @Override
    protected int getLoadMode() {
        return 1;
    }

    @Override
    protected int getPagingType() {
        return 18;
    }

    @Override
    protected boolean canAutoRefresh() {
        return true;
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at 20 rows; onLoadMore adds 20 each time, so successive load-mores ask
        // for 40, 60 and so on.
        pageSize = 20;
        requestData();
    }

    @Override
    public void onLoadMore() {
        pageSize += 20;
        requestData();
    }

    @Override
    public boolean isFirstPage() {
        // Every request is reported as a first page.
        return (true);
    }

    private void requestData() {

        FinancialDataFetcher.INSTANCE.fetchRepurchase(stockCode, dataType + "",
                loadedCount + "",
                pageSize + "", //回购为每页加载20条,然后一直加,直到服务器没数据返回
                new ResultCallback<List<RepurchaseBean>>() {
                    @Override
                    public void onResult(List<RepurchaseBean> result) {
                        onDataLoaded(result);
                        // A response shorter than pageSize closes load-more: with pageSize 40 and
                        // 35 rows back, num == pageSize is false. The footer is only updated when
                        // the adapter holds rows; a null result counts as 0.
                        int num = result == null ? 0 : result.size();
                        if (adapter.getDataCount() > 0) {
                            loadMoreContainer.loadMoreFinish(false, num == pageSize);
                        }
                        // With loadedCount set back to 0 after each response, every later request
                        // starts at offset 0 and asks for the whole grown pageSize.
                        loadedCount = 0;
                    }
                },
                new ResultCallback<Pair<String, String>>() {
                    @Override
                    public void onResult(Pair<String, String> tup2) {
                        // Only the second element of the error pair is passed to onLoadError.
                        onLoadError(tup2.getSecond());
                    }
                });
    }

    /**
     * Packs stockCode and dataType into a StockBaseInfo under the key that parseArgs reads.
     */
    public static ByBackDetailFragment newInstance(String stockCode, int dataType) {
        ByBackDetailFragment newFragment = new ByBackDetailFragment();
        StockBaseInfo dto = new StockBaseInfo("", stockCode, dataType);
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_base_info", dto);
        newFragment.setArguments(bundle);
        return newFragment;
    }

}
