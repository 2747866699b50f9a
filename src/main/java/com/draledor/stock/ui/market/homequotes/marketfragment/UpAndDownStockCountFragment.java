/*
 * Shows the up/down/flat company counts of an index, block or trade type in one distribution bar.
 * A request is made on first visibility, on each onTimingTick call and on pull-to-refresh.
 * UpAndDownStockCountCallback then passes the first result bean to updateCounts. The endpoint and
 * parameters depend on the arguments read in onAttach: a trade type, one of the listed stock
 * types, or any other stock type with an index code.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.widget.StocksDistributionLayout;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.quotation.IndexComHighLowBean;
import com.draledor.stock.ui.base.LazyTimerFragment;
import app.api.market.ApiLocator;
import app.quotes.AppConfig;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.HashMap;
import java.util.Objects;

/**
 * 首页指数涨跌分布界面
 */
@Instrumented
public class UpAndDownStockCountFragment extends LazyTimerFragment implements PtrRefresh {
    private int stockType;
    StocksDistributionLayout distributionLayout;
    private String stockCode;
    private int tradeType;
    /**
     * Set for stock types StockCodeUtils.isHkMarket accepts; timer ticks are then skipped while
     * QuotesConfig reports no real-time quotes.
     */
    private boolean configGated;

    void updateCounts(IndexComHighLowBean bean) {
        float upCount = TextFormatUtils.parseFloatOrZero(bean.getUpCompany());
        float downCount = TextFormatUtils.parseFloatOrZero(bean.getDownCompany());
        // Flat is total minus up minus down: up "30", down "10" and total "50" give weights 30, 10
        // and 10. An all-zero result falls back to weights of 1, 1 and 1.
        float flatCount = TextFormatUtils.parseFloatOrZero(bean.getTotalCompany()) - upCount - downCount;
        if (upCount == 0 && downCount == 0 && flatCount == 0) {
            upCount = downCount = flatCount = 1;
        }
        distributionLayout.setTextViewWeight(upCount, downCount, flatCount);
        distributionLayout.setUpAndDownCount(bean.getUpCompany(), bean.getDownCompany());
    }

    /**
     * Used for index or block counts. tradeType is not stored, so Bundle.getInt returns 0 for it
     * in onAttach.
     */
    public static UpAndDownStockCountFragment newInstance(int stockType, String stockCode) {

        Bundle args = new Bundle();
        args.putInt("stock_type", stockType);
        args.putString("stock_code", stockCode);
        UpAndDownStockCountFragment fragment = new UpAndDownStockCountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used for trade-type counts. stock_type and stock_code are absent, so stockType reads 0 and
     * stockCode reads null.
     */
    public static UpAndDownStockCountFragment newInstance(int tradeType) {
        Bundle args = new Bundle();
        args.putInt("tradeType", tradeType);
        UpAndDownStockCountFragment fragment = new UpAndDownStockCountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean timerDelayStart() {
        return true;
    }

    @Override
    protected void onFirstVisible() {
        requestCounts();
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
        distributionLayout.setVisibleDrawable();
    }

    private void requestCounts() {
        String baseUrl = AppConfig.hqBaseUrl;
        HashMap<String, Object> params = new HashMap<>();
        String url;
        // A non-zero tradeType takes precedence over any stock type: newInstance(3) queries the
        // block endpoint with only tradeType=3.
        if (tradeType != 0) {
            url = baseUrl + "/hq/queryBlockComHighLow";
            params.put("tradeType", tradeType);
        } else if (stockType == 10000 ||
                stockType == 20000 ||
                stockType == 30000 ||
                stockType == 10006 ||
                stockType == 10007 ||
                stockType == 20006 ||
                stockType == 20007 ||
                stockType == 30006 ||
                stockType == 30007) {
            // The listed stock types use the block endpoint, and securityCode is sent only when a
            // stock code was given.
            url = baseUrl + "/hq/queryBlockComHighLow";
            if (!TextUtils.isEmpty(stockCode))
                params.put("securityCode", stockCode);
            params.put("dataType", stockType);
        } else {
            // Every other stock type is queried as an index, with stockCode sent as indexCode even
            // when it is null.
            url = baseUrl + "/hq/queryIndexComHighLow";
            params.put("indexCode", stockCode);
            params.put("dataType", stockType);
        }
        ApiLocator.getIpoApi().queryIndexComHighLow(url, params).subscribe(new UpAndDownStockCountCallback(this));
    }

    @Override
    public void onTimingTick() {
        // Only timer ticks are gated; onFirstVisible and onPtrRefresh still request.
        if (configGated && QuotesConfig.instance.isNoRealtime()) {
            return;
        }
        requestCounts();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            stockCode = arguments.getString("stock_code");
            stockType = arguments.getInt("stock_type");
            tradeType = arguments.getInt("tradeType");
            configGated =  StockCodeUtils.isHkMarket(stockType);
        }
        // Applied even when there are no arguments.
        FontManager.changeAllQuoteFragment(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        distributionLayout = view.findViewById(R.id.rise_fall_layout);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (!Objects.nonNull(inflater)) {
            return inflater.inflate(R.layout.fragment_up_and_down_stock_count, container, false);
        }
        return XMLParseInstrumentation.inflate(inflater, R.layout.fragment_up_and_down_stock_count, container, false);
    }

    @Override
    public void onPtrRefresh() {
        requestCounts();
    }
}
