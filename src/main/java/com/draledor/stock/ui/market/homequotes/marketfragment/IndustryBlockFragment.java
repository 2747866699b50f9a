/*
 * Shows a short grid of industry blocks for one market, each with its leading stock, and sends
 * taps to the block's quote detail or to the full industry list. onAttach reads the market code
 * into stockType and picks a study index before the base class builds the view. initHeaderView
 * then sets marketName, which row clicks and the more button read when they fire. The base class
 * reloads through loadData on first show, timer ticks and pull-to-refresh, and each non-empty
 * reply replaces all rows.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.quotation.IndustryBlockBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.MarketApi;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.market.homequotes.marketfragment.blocklist.BlockListFragment;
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
public class IndustryBlockFragment extends MarketBlockBaseFragment<IndustryBlockBean> {

    /**
     * Market label for path bundles and click events; null until initHeaderView runs.
     */
    private String marketName;
    public static IndustryBlockFragment newInstance(int stockType) {
        Bundle bundle = new Bundle();
        // Stored under "stock_type", the key onAttach reads back with 10000 as default.
        bundle.putInt("stock_type", stockType);
        FontManager.setFontModuleQuote(bundle);
        IndustryBlockFragment fragment = new IndustryBlockFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Passed to the header in initHeaderView; onAttach sets it only for HK, US and third-market
     * codes.
     */
    private int studyIndex;

    @Override
    protected void loadData() {
        // Requests page pageIndex of pageSize items in sortOrder (0, 3 and "DESC" by default),
        // which fills one row of the three-column grid.
        MarketApi.queryRankPage(pageIndex, pageSize, getStockType(), sortOrder, getRequestType(), new JsonResponseCallback<List<IndustryBlockBean>>() {
            @Override
            public void onResult(List<IndustryBlockBean> data) {
                // An empty reply keeps the previous rows rather than clearing them.
                if (CollectionUtils2.isEmptyCollection(data)) return;
                recyclerAdapter.setData(data);
            }
        });
    }

    protected String getRequestType() {
        // The industry URL constant, passed as the request type by loadData.
        return MarketApi.industryBlockUrl;
    }

    @Override
    protected HeaderFooterAdapter<IndustryBlockBean> getRecyclerAdapter() {
        return new HeaderFooterAdapter<IndustryBlockBean>(getActivity(), R.layout.item_market_block) {
            @Override
            protected void convert(ItemViewHolder holder, final IndustryBlockBean item) {
                TextView tvBlockName = (TextView) holder.findView(R.id.block_name);
                RiseFallTextView tvBlockZdf = (RiseFallTextView) holder.findView(R.id.block_zdf);
                TextView tvBlockNzg = (TextView) holder.findView(R.id.block_nzg);
                TextView tvBlockNzgZdf = (TextView) holder.findView(R.id.block_nzgzdf);
                // Name and change of the industry block, then the name and change of the row's
                // stock; a missing percent shows "0.00" through the fallback.
                tvBlockName.setText(item.industryName);
                tvBlockZdf.setText(TextFormatUtils.signedPercentOrFallback(item.highAndLowLimited, "0.00"));
                // Only the block change is coloured; the stock's percent keeps its layout colour.
                tvBlockZdf.setTextColorByRefer(item.highAndLowLimited);
                tvBlockNzg.setText(item.name);
                tvBlockNzgZdf.setText(TextFormatUtils.signedPercentOrFallback(item.stockHighAndLowLimited, "0.00"));
                holder.getItemView().setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        StockBaseInfo stockBaseInfo = new StockBaseInfo();
                        // The detail page is for the industry block: its name, securityCode and
                        // dataTypeNew.
                        stockBaseInfo.stockName = item.industryName;
                        stockBaseInfo.stockCode = item.securityCode;
                        stockBaseInfo.dataType = item.dataTypeNew;
                        Bundle bundle = new Bundle();
                        PageContentBundles.putContent(bundle,"quotes","市场",marketName,"行业板块");
                        ProviderHub.openQuotesDetail(IndustryBlockFragment.this.getActivity(), stockBaseInfo, bundle);
                        // The event records dataTypeNew as a string, together with the marketName
                        // read at click time.
                        ClickTracker.trackStockClick(item.securityCode, String.valueOf(item.dataTypeNew), marketName,"行业板块");
                    }
                });
            }
        };
    }

    @Override
    protected void initHeaderView(View view) {
        // Both stay null unless the market is HK or US, so other markets' headers get null
        // tracking values.
        String growingIONode = null;
        String growingIONodeName = null;

        if (StockCodeUtils.isHkMarket(stockType)) {
            marketName = "港股";
            growingIONode = "hk_industry_invest";
            growingIONodeName = "港股行业板块投教入口";
        } else if (StockCodeUtils.isUsMarket(stockType)) {
            marketName = "美股";
            growingIONode = "us_industry_invest";
            growingIONodeName = "美股行业板块投教入口";
        } else {
            marketName = "沪深";
        }

        MarketCommonHeader commonHeader = view.findViewById(R.id.common_header);
        commonHeader.setTitleText(getString(R.string.market_block_industry));
        // Wired before the third-market return, so the more button works for every market.
        commonHeader.setRightBtnClickEvent(this::onMoreClick);
        // Third-market codes skip the tracking node and the study index.
        if (StockCodeUtils.isThirdMarket(stockType)) {
            return;
        }
        commonHeader.setGrowingIOEvent(growingIONode, growingIONodeName);
        commonHeader.setStudyIndex(studyIndex);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        stockType = getArguments().getInt("stock_type", 10000);
        // HK gets 12, and US and third market get 15. Any other code leaves studyIndex at 0 on a
        // fresh instance, and that 0 is what initHeaderView passes.
        if (StockCodeUtils.isHkMarket(stockType)) {
            studyIndex = 12;
        } else if (StockCodeUtils.isUsMarket(stockType)) {
            studyIndex = 15;
        } else if (StockCodeUtils.isThirdMarket(stockType)) {
            studyIndex = 15;
        }
    }

    @SensorsDataInstrumented
    private void onMoreClick(View v) {
        MethodInfo.onClickEventEnter(v, IndustryBlockFragment.class);
        // Opens the full list with 1 as its first int, where the concept fragment passes 2, plus
        // the market path bundle.
        BlockListFragment.start(getActivity(), 1,
                stockType,
                PageContentBundles.toBundle("quotes","市场",marketName,"行业板块"));
        EventTracker2.logEventArgs("Market_Plate_More_attack", "市场更多按钮点击", new String[]{"type", marketName},
                new String[]{"para", "行业板块"});
        // Auto-tracking runs, then the MethodInfo end call closes the bracket opened at the top of
        // the handler.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
}
