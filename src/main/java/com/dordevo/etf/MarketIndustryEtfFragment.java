/*
 * Shows a short list of industry ETFs for either the Hong Kong or the US market and opens the ETF
 * filter screen from it. The factory stores the ETF type in the arguments. parseArgs derives the
 * market flag, market code and title from that type, and loadData, the header and the click
 * handlers all read those fields afterwards. loadData requests the list, and DataCallback hands a
 * non-empty result to the row adapter. Both the rows and the header's right button launch
 * EtfFilterFragment and record analytics.
 */
package com.dordevo.etf;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.api.market.ApiLocator;
import app.market.ClickTracker;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.MarketEtfIndustryBean;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.market.homequotes.marketfragment.MarketBlockBaseFragment;
import com.draledor.stock.ui.market.widget.MarketCommonHeader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@Instrumented
public class MarketIndustryEtfFragment extends MarketBlockBaseFragment<MarketEtfIndustryBean> {

    /**
     * Set by parseArgs and true only when the ETF type is 10000; it picks the market code, the
     * title and the analytics labels.
     */
    private boolean hongKong;
    private String marketCode;
    /**
     * Stays empty until parseArgs replaces it with the market-specific title, which the header and
     * both launch bundles reuse.
     */
    private String title = "";
    private int etfType;

    /**
     * Callers must use this factory so that parseArgs finds ETF_TYPE; the font module flag is
     * written into the same Bundle.
     */
    public static Fragment instance(int etfType) {
        MarketIndustryEtfFragment etfFragment = new MarketIndustryEtfFragment();

        Bundle args = new Bundle();
        FontManager.setFontModuleQuote(args);
        args.putInt("ETF_TYPE", etfType);
        etfFragment.setArguments(args);

        return etfFragment;
    }

    @Override
    protected void loadData() {
        // marketCode is only set in parseArgs, so that must run before this request. The result is
        // delivered to DataCallback, not bound here.
        ApiLocator.getNewsApi()
                .getEtfOfIndustry(marketCode, 0, 3)
                .subscribe(new DataCallback(this));
    }

    @Override
    protected HeaderFooterAdapter<MarketEtfIndustryBean> getRecyclerAdapter() {
        return new HeaderFooterAdapter<MarketEtfIndustryBean>(getActivity(),
                R.layout.item_us_etf) {
            @Override
            protected void convert(ItemViewHolder holder, MarketEtfIndustryBean bean) {
                // Each row shows the industry name, the ETF name, the last price and the signed
                // change rate; price and rate are both coloured against the same getHighAndLow
                // reference.
                holder.setText(R.ViewIds.etf_name, bean.getIndustryName());
                ((TextView) holder.findView(R.ViewIds.etf_stock_name)).setText(bean.getName());

                RiseFallTextView lastPrice = (RiseFallTextView) holder.findView(R.ViewIds.etf_last_price);
                RiseFallTextView limitedRate = (RiseFallTextView) holder.findView(R.ViewIds.etf_high_low_limit);

                lastPrice.setText(bean.getLastPrice());
                lastPrice.setTextColorByRefer(bean.getHighAndLow());
                // The text 0.00% is passed to the formatter as the fallback for the rate.
                limitedRate.setText(TextFormatUtils.signedPercentOrFallback(bean.getHighAndLowLimited(), "0.00%"));
                limitedRate.setTextColorByRefer(bean.getHighAndLow());

                // The listener is reattached on every bind, so a recycled row always opens the
                // industry of the bean it currently shows.
                holder.getItemView().setOnClickListener(v -> onItemClick(bean,v));
            }

            @SensorsDataInstrumented
            private void onItemClick(MarketEtfIndustryBean bean,View v){
                MethodInfo.onClickEventEnter(v, getClass());
                // Opens the filter screen with this row's industry code preselected, whereas the
                // header button passes null for it.
                EtfFilterFragment.start(MarketIndustryEtfFragment.this.activity, etfType, null, bean.getIndustryCode(), PageContentBundles.toBundle("quotes", "市场", "ETF", title));
                // The click is reported under a market-specific label chosen by hongKong.
                ClickTracker.instance.trackStockClick(bean.getIndustryCode(), String.valueOf(bean.getDataType()), "ETF", hongKong ? "港股行业ETF" : "美股行业ETF");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        };
    }

    @Override
    protected void initHeaderView(View headerView) {
        MarketCommonHeader commonHeader = headerView.findViewById(R.ViewIds.common_header);
        commonHeader.setTitleText(title);
        // The header's right button opens the filter screen without an industry.
        commonHeader.setRightBtnClickEvent(v -> onRightButtonClick(v));
    }

    @SensorsDataInstrumented
    private void onRightButtonClick(View v){
        MethodInfo.onClickEventEnter(v, MarketIndustryEtfFragment.class);
        // Passes null for the industry code, so no industry is preselected.
        EtfFilterFragment.start(activity, etfType, null, null, PageContentBundles.toBundle("quotes", "市场", "ETF", title));
        EventTracker2.logEventArgs(hongKong ? "HQ_Capital_HKETF_Trade" : "HQ_Capital_USETF_Trade", "市场更多按钮点击", new String[][]{{"value", "更多点击"}});
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        // A missing ETF_TYPE defaults to 20000, which counts as the US market; only 10000 selects
        // Hong Kong. For example, 10000 gives marketCode hk and the HK title, while any other
        // value gives us.
        etfType = args.getInt("ETF_TYPE", 20000);
        hongKong = etfType == 10000;
        marketCode = hongKong ? "hk" : "us";
        title = getString(hongKong ? R.string.etf_industry_hk : R.string.etf_industry_us);
        return true;
    }

    /**
     * Static nested class, so it keeps its own explicit reference to the fragment it fills.
     */
    static class DataCallback extends BaseFragment.ValueObserver<List<MarketEtfIndustryBean>> {
        final MarketIndustryEtfFragment fragment;

        DataCallback(MarketIndustryEtfFragment fragment) {
            // ValueObserver is an inner class of BaseFragment, so its constructor needs an
            // enclosing instance, which this qualified super call supplies.
            fragment.super();
            this.fragment = fragment;
        }

        @Override
        public void onResult(@NonNull List<MarketEtfIndustryBean> bean) {
            // An empty result is ignored, so rows already shown stay in place instead of being
            // cleared.
            if (!CollectionUtils2.isEmptyCollection(bean)) {
                fragment.recyclerAdapter.setData(bean);
            }
        }
    }
}
