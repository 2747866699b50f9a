/*
 * Lists the stocks behind a broker holding as a page built on BrokerDetailBaseFragment's hooks.
 * initExtraViews maps the tab_position argument to a day window and binds the radio that asks the
 * parent BrokerHoldDetailFragment to switch to the industry view. applyDateRange writes the
 * highlighted statistics period into the parent's time view. Tapping a row's left side opens the
 * stock's quote page; the right side opens BrokerHoldingDetailUI for that stock together with the
 * code and name held by the grandparent fragment.
 */
package com.dordevo.positionchange;

import android.view.View;

import com.dordevo.positionchange.bean.BrokerRelatedBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.SpanTextUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.ten.BrokerHoldingDetailUI;

import java.util.ArrayList;

import app.ui.click.SingleClickListener;
import base.presenter.Presenter;
import router.ProviderHub;

public class BrokerHoldStockFragment<P extends Presenter> extends BrokerDetailBaseFragment {
    private View industryRadio;

    private void bindIndustryClick() {

        industryRadio.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                BrokerHoldDetailFragment holdDetailFragment = (BrokerHoldDetailFragment) getParentFragment();
                holdDetailFragment.toggleFragment();
                EventTracker2.logEventArgs("SC_brokerposition_type", "券商持股类型", new String[][]{{"para", "行业分布"}});

            }
        });
    }

    /**
     * parentFragment is the grandparent, two levels up, and setRightClick reads its code and extra
     * code.
     */
    @Override
    protected void initHeaderState() {
        parentFragment = (BrokerBaseFragment) ((BrokerHoldDetailFragment) getParentFragment()).getParentFragment();
    }

    /**
     * Example: tab_position 2 gives days 20; with no arguments the inherited sourceType is used. A
     * value outside 0 to 3 leaves days unchanged; sourceType 4 takes explicit dates in
     * applyDateRange instead. type is always 2 here.
     */
    @Override
    protected void initExtraViews(View view) {
        if (getArguments() != null) {
            sourceType = getArguments().getInt("tab_position", 0);
        }
        switch (sourceType) {
            case 0:
                days = 1;
                break;
            case 1:
                days = 5;
                break;
            case 2:
                days = 20;
                break;
            case 3:
                days = 60;
                break;
        }
        type = 2;
        industryRadio = view.findViewById(R.id.radio_industry);
        bindIndustryClick();
    }

    @Override
    protected void loadParams() {
        headerNameView.setText(ResourceUtils.getStringById(R.string.qt_stock_name));
    }

    /**
     * Position 4 shows startDate and endDate, while every other position shows the rolling range.
     * Each value passes through orDoubleDash before it is cut and formatted.
     */
    @Override
    protected void applyDateRange() {
        String startTime;
        String endTime;
        if (sourceType == 4) {
            startTime = TextFormatUtils.orDoubleDash(startDate);
            endTime = TextFormatUtils.orDoubleDash(endDate);
        } else {
            startTime = TextFormatUtils.orDoubleDash(rangeStartDate);
            endTime = TextFormatUtils.orDoubleDash(rangeEndDate);
        }
        String startHighlight = TextFormatUtils.substringRange(startTime, 5, startTime.length());
        String endHighlight = TextFormatUtils.substringRange(endTime, 5, endTime.length());
        String statisticsTime = String.format(getResources().getString(R.string.broker_statistics_time), startTime, endTime);
        // The same highlighting as the industry page: each date's part from index 5 onward is
        // coloured.
        CharSequence spanStr = SpanTextUtils.highlightAll(12, ResourceUtils.getColor(R.color.hs_accent), statisticsTime, false, true, new String[]{startHighlight, endHighlight});
        BrokerHoldDetailFragment parentFragment = (BrokerHoldDetailFragment) getParentFragment();
        if (parentFragment != null) {
            parentFragment.getTimeView().setText(spanStr);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pc_fragment_broker_stock_detail;
    }

    /**
     * Opens the quote page for the tapped row, carrying its code, data type and name.
     */
    @Override
    protected void setLeftClick(BrokerRelatedBean.DataBean.ChangeListBean item, int position) {
        StockBaseInfo stockBaseInfo = new StockBaseInfo();
        stockBaseInfo.stockCode = item.getCode();
        stockBaseInfo.dataType = item.getDataType();
        stockBaseInfo.stockName = item.getName();
        ProviderHub.openQuotesDetail(activity, stockBaseInfo);
    }

    /**
     * The tapped stock is the first argument. The list holds one entry built from the
     * grandparent's getCode and getExtraCode, and 0 selects that entry.
     */
    @Override
    protected void setRightClick(BrokerRelatedBean.DataBean.ChangeListBean item, int position) {
        StockBaseInfo stockBase = new StockBaseInfo();
        stockBase.stockCode = item.getCode();
        stockBase.dataType = item.getDataType();
        stockBase.stockName = item.getName();

        ArrayList<StockBaseInfo> stockBaseInfos = new ArrayList<StockBaseInfo>();
        StockBaseInfo stockBaseInfo = new StockBaseInfo();
        stockBaseInfo.stockCode = parentFragment.getCode();
        stockBaseInfo.stockName = parentFragment.getExtraCode();
        stockBaseInfos.add(stockBaseInfo);
        BrokerHoldingDetailUI.start(activity, stockBase, stockBaseInfos, 0);
    }
}
