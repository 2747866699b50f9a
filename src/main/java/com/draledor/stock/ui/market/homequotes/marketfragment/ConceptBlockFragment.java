/*
 * Shows a short grid of concept blocks for one market and sends taps to quote detail or to the
 * full block list. The factory stores the market code in the arguments. onAttach reads it back
 * into stockType and picks the study index. The base class then inflates the view, builds the
 * adapter from getRecyclerAdapter and calls initHeaderView, which sets marketName. The base class
 * calls loadData on first show, on timer ticks and on pull-to-refresh, and each non-empty reply
 * replaces the rows. Row clicks and the more button read marketName when they fire, so it is
 * already set before any tap can reach them.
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
import com.draledor.stock.bean.quotation.ConceptBlockBean;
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
public class ConceptBlockFragment extends MarketBlockBaseFragment<ConceptBlockBean> {

    /**
     * Market label used in page-path bundles and click events; set in initHeaderView from
     * stockType and null before that.
     */
    private String marketName;
    /**
     * Value handed to the header's setStudyIndex; chosen in onAttach from the market.
     */
    private int studyIndex;


    /**
     * The caller's market code goes under "stock_type", the key onAttach reads back; the same
     * bundle also passes through FontManager.setFontModuleQuote before it becomes the arguments.
     */
    public static ConceptBlockFragment newInstance(int stockType) {
        Bundle bundle = new Bundle();
        bundle.putInt("stock_type", stockType);
        FontManager.setFontModuleQuote(bundle);
        ConceptBlockFragment fragment = new ConceptBlockFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData() {
        // Uses the base class's pageIndex, pageSize and sortOrder, so by default this asks for
        // page 0 holding three items in "DESC" order, one row of the three-column grid.
        MarketApi.queryRankPage(pageIndex, pageSize, getStockType(), sortOrder, getRequestType(), new JsonResponseCallback<List<ConceptBlockBean>>() {
            @Override
            public void onResult(List<ConceptBlockBean> data) {
                // An empty reply returns early, so the rows from the previous load stay on screen
                // instead of being cleared.
                if (CollectionUtils2.isEmptyCollection(data)) return;
                recyclerAdapter.setData(data);
            }
        });
    }

    /**
     * loadData passes this URL constant as the request type.
     */
    protected String getRequestType() {
        return MarketApi.conceptBlockUrl;
    }

    @Override
    protected HeaderFooterAdapter<ConceptBlockBean> getRecyclerAdapter() {
        return new HeaderFooterAdapter<ConceptBlockBean>(getActivity(), R.layout.item_market_block) {
            @Override
            protected void convert(ItemViewHolder holder, final ConceptBlockBean item) {
                TextView tvBlockName = (TextView) holder.findView(R.id.block_name);
                RiseFallTextView tvBlockZdf = (RiseFallTextView) holder.findView(R.id.block_zdf);
                TextView tvBlockNzg = (TextView) holder.findView(R.id.block_nzg);
                TextView tvBlockNzgZdf = (TextView) holder.findView(R.id.block_nzgzdf);
                // Binds the block name and its change percent, then the name and change percent of
                // the stock carried in the row; a missing percent shows "0.00" through the
                // fallback.
                tvBlockName.setText(item.getConceptName());
                tvBlockZdf.setText(TextFormatUtils.signedPercentOrFallback(item.getConceptHighAndLowLimited(), "0.00"));
                // Only the block's change is coloured by rise or fall; the stock percent is a
                // plain TextView and keeps its layout colour.
                tvBlockZdf.setTextColorByRefer(item.getConceptHighAndLowLimited());
                tvBlockNzg.setText(item.getStockName());
                tvBlockNzgZdf.setText(TextFormatUtils.signedPercentOrFallback(item.stockHighAndLowLimited, "0.00"));
                holder.getItemView().setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // The detail page opens the concept block itself, not the listed stock:
                        // name from the concept, code from securityCode and type from dataTypeNew.
                        StockBaseInfo stockBaseInfo = new StockBaseInfo();
                        stockBaseInfo.stockName = item.getConceptName();
                        stockBaseInfo.stockCode = item.securityCode;
                        stockBaseInfo.dataType = item.dataTypeNew;
                        Bundle bundle = new Bundle();
                        // marketName is read at click time, so it holds whatever initHeaderView
                        // set.
                        PageContentBundles.putContent(bundle,"quotes","市场",marketName,"概念板块");
                        ProviderHub.openQuotesDetail(ConceptBlockFragment.this.getActivity(), stockBaseInfo, bundle);
                        ClickTracker.trackStockClick(item.securityCode, String.valueOf(item.dataTypeNew), marketName, "概念板块");
                    }
                });
            }
        };
    }

    @Override
    protected void initHeaderView(View view) {
        // Both stay null for codes that are neither HK nor US; HK and US each set their own node
        // and label.
        String growingIONode = null;
        String growingIONodeName = null;
        if (StockCodeUtils.isHkMarket(stockType)) {
            marketName = "港股";
            growingIONode = "hk_concept_invest";
            growingIONodeName = "港股概念板块投教入口";
        } else if (StockCodeUtils.isUsMarket(stockType)) {
            marketName = "美股";
            growingIONode = "us_concept_invest";
            growingIONodeName = "美股概念板块投教入口";
        } else {
            marketName = "沪深";
        }

        MarketCommonHeader commonHeader = view.findViewById(R.id.common_header);
        commonHeader.setTitleText(getString(R.string.market_block_gainian));
        // The more button is wired before the early return, so it works for third-market codes
        // too.
        commonHeader.setRightBtnClickEvent(this::onMoreClick);
        //板块投教入口不显示
        if (StockCodeUtils.isThirdMarket(stockType)) {
            return;
        }
        commonHeader.setGrowingIOEvent(growingIONode, growingIONodeName);
        commonHeader.setStudyIndex(studyIndex);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A missing argument falls back to 10000. This runs before onCreateView, so initHeaderView
        // and loadData already see the market.
        stockType = getArguments().getInt("stock_type", 10000);
        if (StockCodeUtils.isHkMarket(stockType)) {
            // HK gets 13; US and every other market share 16.
            studyIndex = 13;
        } else if (StockCodeUtils.isUsMarket(stockType)) {
            studyIndex = 16;
        } else {
            studyIndex = 16;
        }
    }

    @SensorsDataInstrumented
    private void onMoreClick(View view) {
        // MethodInfo enter and end bracket the whole handler body.
        MethodInfo.onClickEventEnter(view, ConceptBlockFragment.class);
        // Opens the full block list with 2 as its first int, where the industry fragment passes 1,
        // plus the market path bundle.
        BlockListFragment.start(getActivity(), 2, stockType,
                PageContentBundles.toBundle("quotes", "市场", marketName, "概念板块"));
        EventTracker2.logEventArgs("Market_Plate_More_attack", "市场更多按钮点击", new String[]{"type", marketName},
                new String[]{"para", "概念板块"});
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }
}
