/*
 * Shows the first few ETFs for one market in a grid and sends taps to quote detail or to an ETF
 * list or filter page. Unlike the block fragments, the factory's value is stored under "etfType",
 * and onAttach puts it in studyIndex. That value then steers the page: 30002 picks the A-share
 * URL, enables timer refresh, names the market 沪深 and routes the more button to the ETF list.
 * 20002 names the market 美股, and any other value gets the HK URL, name and more-button route. The
 * header's tracking branches test stockType instead.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.quotes.common.util.QuotesFormatUtil;
import com.dordevo.quotes.R;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.quotation.EtfBlockBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.MarketApi;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.market.widget.MarketCommonHeader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.market.ClickTracker;
import app.ui.click.SingleClickListener;
import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import net.valnelor.JsonResponseCallback;
import router.ProviderHub;

import java.util.List;

@Instrumented
public class ETFBlockFragment extends MarketBlockBaseFragment<EtfBlockBean> {
    /**
     * Market label for the detail path bundle and click events, set in initHeaderView from
     * studyIndex.
     */
    private String marketName;
    /**
     * Holds the "etfType" argument; compared against 30002 and 20002 throughout.
     */
    private int studyIndex;

    public static ETFBlockFragment newInstance(int stockType) {
        Bundle bundle = new Bundle();
        // Stored as "etfType"; onAttach reads it with no default, so a missing key gives 0 and
        // therefore the HK URL, HK name and refresh disabled.
        bundle.putInt("etfType", stockType);
        FontManager.setFontModuleQuote(bundle);
        ETFBlockFragment fragment = new ETFBlockFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData() {
        // Same one-page request as the block fragments, but the request type depends on
        // studyIndex; an empty reply leaves the old rows in place.
        MarketApi.queryRankPage(pageIndex, pageSize, getStockType(), sortOrder, getRequestType(), new JsonResponseCallback<List<EtfBlockBean>>() {
            @Override
            public void onResult(List<EtfBlockBean> data) {
                if (CollectionUtils2.isEmptyCollection(data)) return;
                recyclerAdapter.setData(data);
            }
        });
    }

    protected String getRequestType() {
        // Only 30002 selects the A-share URL; 20002 and all other values share the HK URL.
        if (30002 == studyIndex)
            return MarketApi.etfBlockOfAShareUrl;
        return MarketApi.etfHkBlockUrl;
    }

    @Override
    protected HeaderFooterAdapter<EtfBlockBean> getRecyclerAdapter() {
        return new HeaderFooterAdapter<EtfBlockBean>(getActivity(), R.layout.item_market_blocke_etf) {
            @Override
            protected void convert(ItemViewHolder holder, final EtfBlockBean item) {
                TextView tvBlockName = (TextView) holder.findView(R.id.block_name);
                RiseFallTextView tvBlockZdf = (RiseFallTextView) holder.findView(R.id.block_zdf);
                RiseFallTextView tvBlockNzg = (RiseFallTextView) holder.findView(R.id.block_nzg);
                RiseFallTextView tvBlockNzgZdf = (RiseFallTextView) holder.findView(R.id.block_nzgzdf);
                tvBlockName.setText(item.name);

                // This column shows the last price, formatted with the parsed dataType and "--" as
                // fallback text, yet its colour follows highAndLow, the change.
                tvBlockZdf.setText(QuotesFormatUtil.instance.formatPrice(item.lastPrice,
                        TextFormatUtils.parseIntOrZero(item.dataType),
                        item.lastPrice, "--"));
                tvBlockZdf.setTextColorByRefer(item.highAndLow);

                // The change is formatted the same way with an empty fallback, then signed; if
                // signing falls back, the text is "0.00".
                tvBlockNzg.setText(TextFormatUtils.signedOrFallback(
                        QuotesFormatUtil.instance.formatPrice(item.highAndLow,
                                TextFormatUtils.parseIntOrZero(item.dataType),
                                item.lastPrice, ""), "0.00"));
                tvBlockNzg.setTextColorByRefer(item.highAndLow);

                // The sign is added first and the percent sign after, so the fallback case reads
                // "0.00%".
                tvBlockNzgZdf.setText(String.format("%s%%", TextFormatUtils.signedOrFallback(item.highAndLowLimited, "0.00")));
                // All three number columns take their colour from highAndLow, so a row rises or
                // falls as one.
                tvBlockNzgZdf.setTextColorByRefer(item.highAndLow);

                holder.getItemView().setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        StockBaseInfo stockBaseInfo = new StockBaseInfo();
                        stockBaseInfo.stockCode = item.securityCode;
                        stockBaseInfo.stockName = item.name;
                        // A dataType that is not a number gives 0.
                        stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero(item.dataType);
                        Bundle bundle = new Bundle();
                        PageContentBundles.putContent(bundle,"quotes","市场",marketName,"ETF");
                        ProviderHub.openQuotesDetail(ETFBlockFragment.this.getActivity(), stockBaseInfo, bundle);
                        // The event passes the raw dataType string, while the detail page got the
                        // parsed int.
                        ClickTracker.trackStockClick(item.securityCode, String.valueOf(item.dataType), marketName,"ETF");
                    }
                });
            }
        };
    }

    @Override
    protected void initHeaderView(View view) {
        // 30002 maps to 沪深, 20002 to 美股, and anything else, including 0, to 港股.
        if (30002 == studyIndex) {
            marketName = "沪深";
        } else if (20002 == studyIndex) {
            marketName = "美股";
        } else {
            marketName = "港股";
        }

        MarketCommonHeader commonHeader = view.findViewById(R.id.common_header);
        commonHeader.setTitleText("ETF");
        // Wired before the third-market return, so the more button is active for every market.
        commonHeader.setRightBtnClickEvent(this::onMoreClick);
        //板块投教入口不显示
        if (StockCodeUtils.isThirdMarket(stockType)) {
            return;
        }

        String growingIONode = null;
        String growingIONodeName = null;

        // Only HK sets a tracking node; other markets reach setGrowingIOEvent with two nulls.
        if (StockCodeUtils.isHkMarket(stockType)) {
            growingIONode = "hk_etf_invest";
            growingIONodeName = "港股行业板块投教入口";
        }

        commonHeader.setGrowingIOEvent(growingIONode, growingIONodeName);
        // The study index here is the constant 14, not the studyIndex field.
        commonHeader.setStudyIndex(14);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before onCreateView, so loadData, getRequestType and initHeaderView all see this
        // value.
        studyIndex = getArguments().getInt("etfType");
        //目前只有A股支持刷新
        if (30002 == studyIndex) {
            setRefreshEnabled(true);
        } else {
            // A false flag stops timer reloads only when the base class also sees an HK stockType
            // without realtime quotes; pull-to-refresh ignores it.
            setRefreshEnabled(false);
        }
    }

    @SensorsDataInstrumented
    private void onMoreClick(View v) {
        MethodInfo.onClickEventEnter(v, ETFBlockFragment.class);
        // A-share opens the ETF list with 30000 and logs its own context event. Every other value
        // opens the filter page with 10000, two null arguments and the market path.
        if (30002 == studyIndex) {
            ProviderHub.getEtfProvider().startEtfListFragment(activity, 30000);
            EventTracker2.logContextEvent(getActivity(), "HQ_A_ETF", "沪深市场-ETF-列表入口");
        } else {
            ProviderHub.getEtfProvider().startEtfFilterFragment(activity,
                    10000, null, null,
                    "quotes","市场",marketName,"ETF");
        }
        // The shared more-button event is logged for both branches with the current marketName.
        EventTracker2.logEventArgs("Market_Plate_More_attack", "市场更多按钮点击", new String[]{"type", marketName},
                new String[]{"para", "ETF"});
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
}
