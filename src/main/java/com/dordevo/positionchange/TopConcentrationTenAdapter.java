/*
 * Binds a multi-type list of top-ten concentration rankings. Item type 1 is a header, 2 a stock
 * row and 3 an empty or error placeholder, and the constructor registers one layout for each.
 * Header and placeholder wording follows rankingType: 1 and 3 use the increase strings, 2 and 4
 * the reduce strings. The header date comes from updateDate, which setUpdateDate must fill before
 * headers bind. Tapping a stock row opens BrokerStockFragment with a sort order and tab chosen by
 * rankingType.
 */
package com.dordevo.positionchange;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordevo.positionchange.bean.TopConcentrationWrapper.TopConcentrationBean;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.LoadingStatusView;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@Instrumented
public class TopConcentrationTenAdapter
        extends BaseMultiItemQuickAdapter<TopConcentrationBean, BaseViewHolder> {
    /**
     * Used to pick text colours and as the context that starts the detail screen.
     */
    private Activity activity;
    /**
     * Stays empty until setUpdateDate is called, and is formatted into every header row.
     */
    private String updateDate = "";

    public TopConcentrationTenAdapter(Activity activity, List<TopConcentrationBean> data) {
        super(data);
        this.activity = activity;
        // These type numbers must match what each bean's getItemType returns; a type with no
        // registered layout has nothing to inflate.
        addItemType(1, R.layout.pc_item_head_concentration_top_ten);
        addItemType(2, R.layout.pc_item_data_concentration_top_ten);
        addItemType(3, R.layout.pc_item_wrong_concentration_top_ten);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopConcentrationBean item) {
        switch (item.getItemType()) {
            case 1:
                int rankingType = item.getRankingType();
                // Only values 1 to 4 set the title and change labels; any other value leaves both
                // texts unset here.
                switch (rankingType) {
                    case 1:
                        helper.setText(R.id.broker_top_head_top, ResourceUtils.getStringById(R.string.qt_broker_top_ten_increase));
                        helper.setText(R.id.concentration_top_head_change, ResourceUtils.getStringById(R.string.qt_concentration_increase_change));
                        break;
                    case 2:
                        helper.setText(R.id.broker_top_head_top, ResourceUtils.getStringById(R.string.qt_broker_top_ten_reduce));
                        helper.setText(R.id.concentration_top_head_change, ResourceUtils.getStringById(R.string.qt_concentration_reduce_change));
                        break;
                    case 3:
                        helper.setText(R.id.broker_top_head_top, ResourceUtils.getStringById(R.string.qt_broker_top_ten_increase));
                        helper.setText(R.id.concentration_top_head_change, ResourceUtils.getStringById(R.string.qt_concentration_increase_change));
                        break;
                    case 4:
                        helper.setText(R.id.broker_top_head_top, ResourceUtils.getStringById(R.string.qt_broker_top_ten_reduce));
                        helper.setText(R.id.concentration_top_head_change, ResourceUtils.getStringById(R.string.qt_concentration_reduce_change));
                        break;
                }
                // The top-5 label and update time are set for every header, whatever the
                // rankingType.
                helper.setText(R.id.concentration_top_head_ratio, ResourceUtils.getStringById(R.string.qt_concentration_top_5));
                helper.setText(R.id.update_time, String.format(ResourceUtils.getAppResources().getString(R.string.update_time),
                        DateUtil2.formatShortDate(updateDate, "yyyy-MM-dd")));
                break;
            case 2:
                helper.setText(R.id.name, item.getStockName());
                // The code shown comes from appendSuffixIfHk, given the item's dataType along with
                // its code.
                helper.setText(R.id.code, StockCodeUtils.appendSuffixIfHk(item.getDataType(), item.getStockCode()));

                helper.setText(R.id.concentration_ratio, TextFormatUtils.appendPercentOrFallback(item.getTop5Percent(), "--"));
                helper.setText(R.id.change, TextFormatUtils.signedPercentOrFallback(item.getChangePercent(), "--"));
                helper.setTextColor(R.id.change, ColorUtils2.getTextColor(activity, item.getChangePercent()));
                // The row's divider is shown or hidden from the item's own showDivider flag.
                helper.setVisible(R.id.brokerTop_divider, item.isShowDivider());
                helper.itemView.setOnClickListener(view -> openStockDetail(item, view));
                break;
            case 3:
                // 显示错误提示
                LoadingStatusView statusView = helper.getView(R.id.broker_top_wrong_loading);
                // wrongType 5 shows an empty message chosen by ranking direction, and 6 shows the
                // no-network failure text; any other value leaves the status view as it was.
                switch (item.getWrongType()) {
                    case 5:
                        switch (item.getRankingType()) {
                            case 1:
                            case 3:
                                statusView.emptyOnlyText(ResourceUtils.getStringById(R.string.qt_broker_top_ten_add_wrong));
                                break;
                            case 2:
                            case 4:
                                statusView.emptyOnlyText(ResourceUtils.getStringById(R.string.qt_broker_top_ten_reduce_wrong));
                                break;
                        }

                        break;
                    case 6:
                        statusView.failedOnlyText(ResourceUtils.getStringById(R.string.data_no_net));
                        break;
                }
                break;
        }
    }

    @SensorsDataInstrumented
    private void openStockDetail(TopConcentrationBean item, View v) {
        MethodInfo.onClickEventEnter(v, TopConcentrationTenAdapter.class);
        StockBaseInfo baseInfo = new StockBaseInfo();
        baseInfo.stockCode = item.getStockCode();
        baseInfo.dataType = item.getDataType();
        baseInfo.stockName = item.getStockName();
        Bundle args = new Bundle();
        args.putParcelable("stock_base_info", baseInfo);
        args.putString("broker_data_order_by", "changeHolding");
        // Order and tab both follow rankingType: for example 3 gives DESC, query type 0 and tab 1,
        // and 2 gives ASC and tab 0. Any other value adds only order_by and path_from.
        switch (item.getRankingType()) {
            case 1:
                args.putString("broker_data_order", "DESC");           //DESC 降序， ASC升序
                args.putInt("broker_data_query_type", 0);
                args.putInt("tab_position", 0);
                break;
            case 2:
                args.putString("broker_data_order", "ASC");           //DESC 降序， ASC升序
                args.putInt("broker_data_query_type", 0);
                args.putInt("tab_position", 0);
                break;
            case 3:
                args.putString("broker_data_order", "DESC");           //DESC 降序， ASC升序
                args.putInt("broker_data_query_type", 0);
                args.putInt("tab_position", 1);
                break;
            case 4:
                args.putString("broker_data_order", "ASC");           //DESC 降序， ASC升序
                args.putInt("broker_data_query_type", 0);
                args.putInt("tab_position", 1);
                break;
        }

        // Rows from this adapter always send path_from "4".
        args.putString("path_from", "4");
        BrokerStockFragment.start(activity, args);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Only stores the date; headers show it the next time they are bound.
     */
    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
