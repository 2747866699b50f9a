/*
 * Shows the US ETF main blocks in a three-column grid and reloads the whole list on each
 * onTimingTick call. onCreateView calls initViews, which creates the adapter before making the
 * first loadData request, because the response callback writes into that adapter. Each cell shows
 * the type name, the security name, the last price and the formatted change, and the price and
 * change are both colored by the same rise/fall value. Tapping a cell opens the ETF filter screen
 * for that type and records the click; the header's more button opens the same screen with no
 * type.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.quotation.USETFBean;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.market.MarketApi;
import com.draledor.stock.ui.market.widget.MarketCommonHeader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.market.ClickTracker;
import net.valnelor.JsonResponseCallback;
import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import router.ProviderHub;

import java.util.List;
import java.util.Objects;

/**
 * 美股的ETF界面
 */
@Instrumented
public class USETFFragment extends LazyTimerFragment {
    /**
     * Created and attached in initViews; every non-empty loadData response replaces its data.
     */
    private HeaderFooterAdapter<USETFBean> adapter;

    public static USETFFragment newInstance() {
        return new USETFFragment();
    }

    private void loadData() {
        MarketApi.queryUsEtfMainBlock(new JsonResponseCallback<List<USETFBean>>() {
            @Override
            public void onResult(List<USETFBean> beans) {
                // A null or empty response keeps the previous cells instead of clearing the grid.
                if (beans != null && !beans.isEmpty()) {
                    adapter.setData(beans);
                }
            }
        });
    }

    @Override
    protected boolean timerDelayStart() {
        return true;
    }

    /**
     * Each tick re-queries the full list; initViews has already made the first request.
     */
    @Override
    public void onTimingTick() {
        loadData();
    }

    private void initViews(View layout) {
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.block_recyclerview);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter = new HeaderFooterAdapter<USETFBean>(getActivity(), R.layout.item_us_etf) {
            @SensorsDataInstrumented
            private void onItemClick(USETFBean etfBean, View v) {
                MethodInfo.onClickEventEnter(v, getClass());
                ProviderHub.getEtfProvider().startEtfFilterFragment(USETFFragment.this.activity, 20000, etfBean.getMainTypeCode(), null,
                        "quotes", "市场", "美股", "ETF");
                //埋点
                ClickTracker.instance.trackStockClick(etfBean.getSecurityCode(), String.valueOf(20002), "美股", "美股ETF");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }

            @Override
            protected void convert(ItemViewHolder holder, USETFBean etfBean) {
                holder.setText(R.id.etf_name, etfBean.getMainTypeName());
                TextView etfStockName = (TextView) holder.findView(R.id.etf_stock_name);
                etfStockName.setText(etfBean.getName());
                //现价
                RiseFallTextView etfLastPrice = (RiseFallTextView) holder.findView(R.id.etf_last_price);
                //涨跌幅
                RiseFallTextView etfHighLowLimit = (RiseFallTextView) holder.findView(R.id.etf_high_low_limit);

                etfLastPrice.setText(etfBean.getSecLastPrice());//设置现价
                etfLastPrice.setTextColorByRefer(etfBean.getSecHighAndLow());//设置现价颜色

                etfHighLowLimit.setText(TextFormatUtils.formatByPattern(etfBean.getSecHighAndLowLimited(), "0.00%"));
                etfHighLowLimit.setTextColorByRefer(etfBean.getSecHighAndLow());

                // A new listener is set on every bind, so a recycled view opens the ETF it
                // currently shows.
                holder.getItemView().setOnClickListener(v -> onItemClick(etfBean, v));
            }
        });
        loadData();
        initHeaderView(layout);

    }

    protected void initHeaderView(View layout) {
        MarketCommonHeader commonHeader = layout.findViewById(R.id.common_header);
        commonHeader.setTitleText("ETF");
        commonHeader.setRightBtnClickEvent(v -> onMoreClick(v));
        commonHeader.setGrowingIOEvent("us_etf_invest", "美股ETF投教入口");
        commonHeader.setStudyIndex(17);
    }

    @SensorsDataInstrumented
    private void onMoreClick(View v) {
        MethodInfo.onClickEventEnter(v, USETFFragment.class);
        ProviderHub.getEtfProvider().startEtfFilterFragment(activity, 20000, null, null, "quotes", "市场", "美股", "ETF");
        EventTracker2.logEventArgs("Market_Plate_More_attack", "市场更多按钮点击",
                new String[]{"type", "美股tab"}, new String[]{"para", "ETF"});
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        View layout;
        // Inflated without a parent, so the root's layout params are not resolved against a
        // container.
        if (!Objects.nonNull(inflater)) {
            layout = inflater.inflate(R.layout.fragment_market_block, null);
        } else {
            layout = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_market_block, null);
        }
        // The adapter and header are set up here, before onViewCreated, and this also starts the
        // first load.
        initViews(layout);
        return layout;
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        // Applies the quote font settings to this fragment before the base class parses the
        // arguments.
        FontManager.setFontModuleQuoteFragment(this);
        return super.parseArgs(context, args);
    }
}
