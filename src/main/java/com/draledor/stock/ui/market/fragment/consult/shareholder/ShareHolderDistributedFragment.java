/*
 * Shows a stock's shareholder distribution by investor type as a pie chart plus one row per type,
 * each row giving its outstanding-share percentage and chain ratio. Data is loaded when the
 * fragment becomes visible (with a loading state) and on pull-to-refresh (without one); an empty
 * list or a failed request shows the empty state. stockInfo, read in parseArgs, must be set before
 * anything else runs, because the loads, the delayed tracking task and every click handler read
 * it. The shared colors list, filled in onViewCreated, colours both the pie slices and each row's
 * dot, so the two stay matched by index.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.common.tools.CollectionUtils2;
import com.hs.kmp.biz.quote.biz.financial.bean.DistributedBeanContent;
import com.hs.kmp.biz.quote.biz.financial.bean.ShareholderDistributedBean;
import com.dordevo.quotes.R;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.fragment.consult.shareholder.view.XStateController;
import com.draledor.stock.ui.widget.CircleView;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry2;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.server.PieChartRenderer2;
import com.draledor.stock.ui.widget.chart.view.PieView;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;

import ui.scroll.ScrollableViewHost;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import app.chart.series.TotalSeries;

import app.chart.dataset.LabelDataSet;

import app.invest.InvestTipProvider;

import app.etf.FinancialDataFetcher;

import router.ProviderHub;

import app.stat.ShareholderClickTask;

import app.ui.click.SingleClickListener;

import callback.ResultCallback;

import handler.HandlerUtil;

@Instrumented
public class ShareHolderDistributedFragment extends LazyFragment implements ScrollableViewHost, PtrRefresh {

    ImageView accumulativeImage;
    TextView moreView;
    TextView updatedTimeView;
    PieView pieChart;
    LinearLayout itemContainer;
    private StockBaseInfo stockInfo;
    XStateController stateController;
    /**
     * Filled from R.array.etf_assets_colors in onViewCreated; both the chart and the rows read it
     * by index.
     */
    ArrayList<Integer> colors = new ArrayList<>();


    /**
     * Built on first visibility change and reused after that, so the same instance can be both
     * posted and removed.
     */
    private ShareholderClickTask refreshTask;

    /**
     * @param isVisibleToUser 是否显示
     */
    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        if (refreshTask == null) {
            refreshTask = new ShareholderClickTask(stockInfo.stockCode, stockInfo.dataType, "股东分布");
        }
        // Posts only when the passed flag and isVisibleToUser() both agree. If the fragment is
        // hidden within the 3000 ms, removeCallbacks cancels the pending run, so the task only
        // fires after the fragment stays visible that long.
        if (isVisibleToUser && isVisibleToUser()) {
            HandlerUtil.postDelayed(refreshTask, 3000L);
        } else {
            HandlerUtil.getHandler().removeCallbacks(refreshTask);
        }
    }


    @Override

    protected int getLayoutRes() {
        return R.layout.qt_fragment_shareholder_distributed;
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle arguments) {
        stockInfo = getArguments().getParcelable("stock_base_info");
        return super.parseArgs(context, arguments);

    }

    @Override
    public void onPtrRefresh() {
        loadData(false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: the listeners below and every later load use the fields that initView
        // binds.
        initView(view);
        moreView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                StockDetailTracker.reportStockModuleClick(stockInfo, "资料-股东股本",
                        "股东分布");
                // Writes the tab index into this fragment's own arguments bundle before passing
                // that bundle on, so the value stays in the bundle after the call.
                getArguments().putInt("tab_index", 0);
                ShareHolderStockTabParticular.start(getContext(), getArguments());
            }
        });
        accumulativeImage.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                EventTracker2.logEventArgs("hq_Stock_F10_ShareholerClick", "个股-资料-股东股本的小模块点击",
                        new String[]{"datatype", "" + stockInfo.dataType},
                        new String[]{"code", "" + stockInfo.stockCode},
                        new String[]{"para", "股东分布"});
                // Asks InvestTipProvider for a tip; its result comes back through onAdClicked.
                loadAdBanner(127);

            }
        });
        // Copies the colour resource array into the list. For example, a five-colour array gives
        // colors indices 0 to 4.
        int[] intColor = ResourceUtils.getIntArray2(R.array.etf_assets_colors);
        for (int i : intColor) {
            colors.add(i);
        }
        ((TextView) getView().findViewById(R.id.endTitle)).setText(R.string.proportion);
        getView().findViewById(R.id.middleTitle).setVisibility(View.GONE);
    }

    @Override
    public View getScrollContainer() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ScrollStockUI) {
            // Returns the view of the host's current fragment when the activity is a
            // ScrollStockUI, and null in any other host.
            return ((ScrollStockUI) activity).getCurrentFragment().getView();
        }
        return null;
    }

    @NonNull
    @Override
    public int[] getScrollableViewIds() {
        return new int[]{R.id.scrollableLayout, R.id.scroll_shareHolder};
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        if (visible) {
            // Every change to visible reloads the data with the loading state shown; becoming
            // hidden loads nothing.
            loadData(true);
        }
    }

    private void loadData(final boolean showProgressBar) {
        if (showProgressBar) {
            stateController.showLoading();
        }
        // The data type is sent as its decimal string, for example 1 becomes "1".
        FinancialDataFetcher.INSTANCE.fetchShareholderDistributed(stockInfo.stockCode, String.valueOf(stockInfo.dataType), new ResultCallback<ShareholderDistributedBean>() {
            @Override
            public void onResult(ShareholderDistributedBean model) {
                // The update time, chart and rows are refreshed only for a non-empty list, so an
                // empty reply leaves the old chart and rows in place behind the empty state.
                if (!CollectionUtils2.isEmptyCollection(model.getDistributionVos())) {
                    stateController.showContent();
                    updatedTimeView.setText(model.getUpdateTime());
                    drawPieChart(model.getDistributionVos());
                    populateItems(model.getDistributionVos());
                } else {
                    stateController.showEmpty();
                }
            }
        }, new ResultCallback<Pair<String, String>>() {
            @Override
            public void onResult(Pair<String, String> model) {
                // The error's code and message pair is ignored; a failure looks the same as an
                // empty result.
                stateController.showEmpty();
            }
        });

    }
    private void loadAdBanner(int tabPos) {
        InvestTipProvider.getInstance().queryTip(tabPos, this::onAdClicked);
    }

    private void onAdClicked(ADImgesBean.DataBean data) {
        // A null tip, or one whose redirect URL is blank, does nothing.
        if (data == null) {
            return;
        }
        if (TextFormatUtils.isNonBlank(data.getRedirectUrl())) {
            ProviderHub.openLiveUrl(getActivity(), data.getRedirectUrl());
        }
    }

    private void drawPieChart(List<DistributedBeanContent> distributedBeanContents) {
        // A new renderer is built and installed on every draw, so data from an earlier load is
        // never merged into the new one.
        PieChartRenderer2 pieChartRenderer2 = new PieChartRenderer2(null);
        pieChart.setBaseDrawServer(pieChartRenderer2);
        List<ChartEntry2> entries = new ArrayList<ChartEntry2>();
        for (DistributedBeanContent item : distributedBeanContents) {
            String sharesOutstandingPer;
            // Only values ending in "%" are kept, with the sign removed: "35.2%" becomes "35.2",
            // while "35.2" or "--" becomes "0", so such a type gets a zero slice.
            if (item.getSharesOutstandingPer().endsWith("%")) {
                sharesOutstandingPer = item.getSharesOutstandingPer().replace("%", "");
            } else {
                sharesOutstandingPer = "0";
            }
            ChartEntry2 chartEntry2 = new ChartEntry2(sharesOutstandingPer, item.getInvestorType(), false);
            entries.add(chartEntry2);
        }

        // The slices use colors in list order, the same order populateItems uses for the row dots.
        LabelDataSet<ChartEntry2> dataSet = new LabelDataSet<>(entries, "DataSet 1");
        dataSet.setRotation(-90);
        dataSet.setOffsetX(UiUtil.dipToPx(getContext(), 18));
        dataSet.setColors(colors);
        TotalSeries<LabelDataSet<ChartEntry2>> entryTotalSeries = new TotalSeries<>(dataSet);
        pieChartRenderer2.setData(entryTotalSeries);
        ChartPadding chartPadding = new ChartPadding();
        chartPadding.paddingRight = 0;
        chartPadding.paddingLeft = 0;
        chartPadding.paddingBottom = 0;
        chartPadding.paddingTop = 0;
        // All four paddings are zero, so the pie fills the view; invalidate then redraws with the
        // new renderer.
        pieChart.setStockChartEntity(chartPadding);
        pieChart.invalidate();
    }

    private void initView(View view) {
        accumulativeImage = (ImageView) view.findViewById(R.id.mImgAccumulative);
        moreView = (TextView) view.findViewById(R.id.more);
        updatedTimeView = (TextView) view.findViewById(R.id.mTvUpdatedTime);
        pieChart = (PieView) view.findViewById(R.id.mChartView);
        itemContainer = (LinearLayout) view.findViewById(R.id.layout);
        stateController = (XStateController) view.findViewById(R.id.xStateController);

    }

    public void populateItems(List<DistributedBeanContent> distributedBeanContent) {
        // Clears old rows first, so repeated loads replace the rows instead of stacking them.
        itemContainer.removeAllViews();
        for (int i = 0; i < distributedBeanContent.size(); i++) {
            DistributedBeanContent item = distributedBeanContent.get(i);
            // Inflates with attachToRoot false, so the row can be filled in before addView appends
            // it at the end of the loop.
            View inflate = XMLParseInstrumentation.inflate(getLayoutInflater(), R.layout.qt_item_shareholder_distributed, itemContainer, false);
            CircleView circleView = (CircleView) inflate.findViewById(R.id.mCircleView);
            TextView mTvName = (TextView) inflate.findViewById(R.id.mTvName);
            TextView mTvPercentage = (TextView) inflate.findViewById(R.id.mTvPercentage);
            RiseFallTextView mRiseFallTextView = (RiseFallTextView) inflate.findViewById(R.id.mRiseFallTextView);
            // Wraps the colour index to stay in range. For example, with 5 colours the seventh row
            // (i = 6) uses colors[1], so rows past the palette reuse its colours.
            circleView.setCircleColor(colors.get(i % colors.size()));
            mTvName.setText(TextFormatUtils.orDoubleDash(item.getInvestorType()));
            mTvPercentage.setText(TextFormatUtils.orDoubleDash(item.getSharesOutstandingPer()));
            // Shows the chain ratio through signedIfPositive, with "--" as the fallback text, and
            // colours it by the same value.
            mRiseFallTextView.setText(TextFormatUtils.signedIfPositive(item.getChainRatio(), "--"));
            mRiseFallTextView.setTextColorByRefer(item.getChainRatio());
            inflate.setOnClickListener(new SingleClickListener() {
                @Override
                public void onMultiClick(View v) {
                    EventTracker2.logEventArgs("hq_Stock_F10_ShareholerClick", "个股-资料-股东股本的小模块点击",
                            new String[]{"datatype", "" + stockInfo.dataType},
                            new String[]{"code", "" + stockInfo.stockCode},
                            new String[]{"para", "股东分布"});
                    // Sets the same tab index that the "more" link uses, and also passes this
                    // row's investor type id so the detail screen can open on that type.
                    getArguments().putInt("tab_index", 0);
                    ShareHolderStockTabParticular.start(getContext(), getArguments(), item.getInvestorTypeId());

                }
            });
            itemContainer.addView(inflate);
        }
    }

}
