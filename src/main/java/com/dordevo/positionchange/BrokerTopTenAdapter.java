/*
 * Binds a mixed list of broker top-ten ranking rows to three layouts: a header row, one data row
 * per stock, and an empty or error row, chosen by each bean's item type. The ranking type (1 to 4)
 * on each bean picks the header captions, how the change column is formatted, and the sort and
 * query arguments sent when a row is tapped. Column widths are set at bind time as fractions of
 * the screen width, so header and data columns line up. Tapping a data row opens the broker-stock
 * screen, and tapping its name cell opens quote detail; both report a click carrying the page tag
 * given to setPageTag.
 */
package com.dordevo.positionchange;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordevo.positionchange.bean.BrokerTopTenBean;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.MarketIconMapper;
import com.draledor.stock.ui.market.PageContentBundles;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.position.PositionAnalysisTracker;
import router.ProviderHub;

@Instrumented
public class BrokerTopTenAdapter extends BaseMultiItemQuickAdapter<BrokerTopTenBean, BaseViewHolder> {

    /**
     * Used for the screen width, text colours and as the context for opening screens; the
     * name-cell click casts it to FragmentActivity, so callers must pass one.
     */
    private Activity activity;

    /**
     * Sent with every stock click event; it starts non-null so the tracker never gets null unless
     * setPageTag is given null.
     */
    private String pageTag = "";


    /**
     * Registers one layout per item type; convert only fills in types 1 (header), 2 (data row) and
     * 3 (empty or error row), which are the values the detail fragment assigns.
     */
    public BrokerTopTenAdapter(Activity activity, List<BrokerTopTenBean> data) {
        super(data);
        this.activity = activity;
        addItemType(1,R.layout.pc_item_head_broker_top_ten);
        addItemType(2,R.layout.pc_item_data_broker_top_ten);
        addItemType(3,R.layout.pc_item_wrong_broker_top_ten);
    }

    /**
     * Order matters: a StateListDrawable uses the first state set that matches, and the empty set
     * matches every state, so the pressed entry must be added first or it would never show.
     */
    private StateListDrawable createPressedSelector(Drawable p, Drawable n){
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[] {android.R.attr.state_pressed},p);
        selector.addState(new int[] {},n);
        return selector;
    }

    /**
     * Builds the stock identity and the broker-stock query arguments from the tapped row, opens
     * BrokerStockFragment, then records the click. The MethodInfo enter and end calls bracket the
     * whole handler.
     */
    @SensorsDataInstrumented
    private void openBrokerStock(BrokerTopTenBean item, View v) {
        MethodInfo.onClickEventEnter(v, BrokerTopTenAdapter.class);
        StockBaseInfo baseInfo = new StockBaseInfo();
        baseInfo.dataType = TextFormatUtils.parseIntOrZero(item.getDataType());
        baseInfo.stockCode = item.getStockCode();
        baseInfo.stockName = item.getStockName();
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_base_info", baseInfo);
        bundle.putString("broker_data_order_by", "changeHolding");
        // rankingType 1、3 增持 2、4 减持
        switch (item.getRankingType()) {
            case 1:
                bundle.putString("broker_data_order", "DESC");//排序方式 DESC 降序
                bundle.putInt("broker_data_query_type", 0);
                break;
            case 2:
                bundle.putString("broker_data_order", "");
                bundle.putInt("broker_data_query_type", 0);
                break;
            case 3:
                bundle.putString("broker_data_order", "DESC");
                bundle.putInt("broker_data_query_type", 2);
                break;
            case 4:
                bundle.putString("broker_data_order", "");
                bundle.putInt("broker_data_query_type", 2);
                break;
            default:
                break;
        }
        bundle.putString("path_from", "4");
        BrokerStockFragment.start(activity, bundle);

        PositionAnalysisTracker.trackBrokerChangeStockClick(pageTag, item.getStockCode(), "");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    protected void convert(BaseViewHolder helper, BrokerTopTenBean item) {
        // Read on every bind; every column width and margin below is a fraction of this value.
        int screenWidth = UiUtil.getScreenWidth(activity);
        switch (item.getItemType()){
            case 1:
                LinearLayout headRoot = helper.getView(R.id.head_root);
                TextView headName = helper.getView(R.id.head_name);
                TextView headBroker = helper.getView(R.id.head_broker);
                TextView headType = helper.getView(R.id.broker_top_head_type);
                TextView headChange = helper.getView(R.id.broker_top_head_change);

                // 各列宽度按屏幕宽度比例分配
                int horizontal_margin = (int) (screenWidth * 0.04);
                // On a 1080 px wide screen this gives a 43 px margin on each side, a 302 px name
                // column, a 237 px broker column and two 216 px value columns.
                headRoot.setPadding(horizontal_margin,0,horizontal_margin,0);

                // The name column is sized through its LayoutParams, which only works because its
                // parent is a LinearLayout; the other columns are TextViews and use setWidth.
                LinearLayout.LayoutParams nameLp = (LinearLayout.LayoutParams) headName.getLayoutParams();
                int name_width = (int) (screenWidth * 0.28);
                nameLp.width = name_width;
                headName.setLayoutParams(nameLp);

                int broker_width = (int) (screenWidth * 0.22);
                headBroker.setWidth(broker_width);

                int common_width = (int) (screenWidth * 0.2);
                headType.setWidth(common_width);
                headChange.setWidth(common_width);

                // Types 1 and 3 share the increase title and types 2 and 4 the reduce title; the
                // two value-column captions differ between types 1 and 2 and types 3 and 4. Any
                // other type keeps the layout's default text.
                switch (item.getRankingType()){
                    case 1:
                        helper.setText(R.id.broker_top_head_top,ResourceUtils.getStringById(R.string.qt_broker_top_ten_increase));
                        helper.setText(R.id.broker_top_head_type,ResourceUtils.getStringById(R.string.qt_broker_top_ten_add_percent));
                        helper.setText(R.id.broker_top_head_change,ResourceUtils.getStringById(R.string.qt_broker_top_ten_share_holding));
                        break;
                    case 2:
                        helper.setText(R.id.broker_top_head_top,ResourceUtils.getStringById(R.string.qt_broker_top_ten_reduce));
                        helper.setText(R.id.broker_top_head_type,ResourceUtils.getStringById(R.string.qt_broker_top_ten_reduce_percent));
                        helper.setText(R.id.broker_top_head_change,ResourceUtils.getStringById(R.string.qt_broker_top_ten_share_holding));
                        break;
                    case 3:
                        helper.setText(R.id.broker_top_head_top,ResourceUtils.getStringById(R.string.qt_broker_top_ten_increase));
                        helper.setText(R.id.broker_top_head_type,ResourceUtils.getStringById(R.string.qt_broker_top_ten_add_mkt));
                        helper.setText(R.id.broker_top_head_change,ResourceUtils.getStringById(R.string.qt_broker_top_ten_mkt_holding));
                        break;
                    case 4:
                        helper.setText(R.id.broker_top_head_top,ResourceUtils.getStringById(R.string.qt_broker_top_ten_reduce));
                        helper.setText(R.id.broker_top_head_type,ResourceUtils.getStringById(R.string.qt_broker_top_ten_reduce_mkt));
                        helper.setText(R.id.broker_top_head_change,ResourceUtils.getStringById(R.string.qt_broker_top_ten_mkt_holding));
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                LinearLayout data_root = helper.getView(R.id.data_root);
                LinearLayout data_name = helper.getView(R.id.data_name);
                TextView data_broker_name = helper.getView(R.id.brokerTop_brokerName);
                TextView data_broker_type = helper.getView(R.id.brokerTop_changeNum);
                TextView data_broker_change = helper.getView(R.id.brokerTop_holdingNum);


                // The left margin is padding inside the name cell, not on the row, so the name
                // cell's pressed background reaches the screen edge while its text still starts 4%
                // in, as in the header.
                int data_horizontal_margin = (int) (screenWidth * 0.04);
                data_name.setPadding(data_horizontal_margin,0,0,0);
                data_root.setPadding(0,0,data_horizontal_margin,0);

                // 0.32 is the 0.04 padding plus the header's 0.28 name width, so the name text and
                // the broker column start where the header columns do.
                LinearLayout.LayoutParams data_nameLp = (LinearLayout.LayoutParams) data_name.getLayoutParams();
                int data_name_width = (int) (screenWidth * 0.32);
                data_nameLp.width = data_name_width;
                data_name.setLayoutParams(data_nameLp);

                int data_broker_width = (int) (screenWidth * 0.22);
                data_broker_name.setWidth(data_broker_width);

                int data_common_width = (int) (screenWidth * 0.2);
                data_broker_type.setWidth(data_common_width);
                data_broker_change.setWidth(data_common_width);

                helper.setText(R.id.brokerTop_stockName,item.getStockName());
                // The displayed code is the stock code after stripSuffixBySymbol, which is also
                // given the data type; the full code is still used for the icon and for clicks.
                helper.setText(R.id.brokerTop_stockCode, StockCodeUtils.stripSuffixBySymbol(item.getDataType(), item.getStockCode()));
                if(TextFormatUtils.isEqualNonBlank("",item.getBrokerCode())) {
                    helper.setTextColor(R.id.brokerTop_brokerName,ResourceUtils.getColor(R.color.hs_red));
                } else {
                    helper.setTextColor(R.id.brokerTop_brokerName,ResourceUtils.getColor(R.color.hs_text_primary));
                }
                helper.setText(R.id.brokerTop_brokerName,item.getBrokerName());
                helper.setImageResource(R.id.brokerTop_icon,
                        MarketIconMapper.getIconByStockType(item.getStockCode(), item.getDataType()));


                // The colour comes from the raw change text, so it applies to both the percent and
                // the plain-number formats below.
                helper.setTextColor(R.id.brokerTop_changeNum, ColorUtils2.getTextColor(activity,item.getChangeNum()));
                // Types 1 and 2 show a signed percent, or "--" when it cannot be formatted. Types
                // 3 and 4 format the absolute value and add the sign back by hand.
                switch (item.getRankingType()) {
                    case 1:
                    case 2:
                        helper.setText(R.id.brokerTop_changeNum,TextFormatUtils.signedPercentOrFallback(item.getChangeNum(), "--"));
                        break;
                    case 3:
                    case 4:
                        // For example, a change of "-1234.5" parses to -1234.5; formatAbsolute
                        // gives its unsigned form with two decimals, and the negative branch
                        // prefixes "-". A change of zero gets no sign.
                        String formatChange = NumberFormatter.formatAbsolute(TextFormatUtils.formatPlainNumber(TextFormatUtils.parseDoubleOrZero(item.getChangeNum())),2);
                        if(TextFormatUtils.parseDoubleOrZero(item.getChangeNum()) > 0) {
                            helper.setText(R.id.brokerTop_changeNum, "+"+formatChange);
                        } else if(TextFormatUtils.parseDoubleOrZero(item.getChangeNum()) == 0) {
                            helper.setText(R.id.brokerTop_changeNum, formatChange);
                        } else  {
                            helper.setText(R.id.brokerTop_changeNum, "-"+formatChange);
                        }
                        break;
                }


                // Holdings go through the same parse-and-absolute formatting, but no sign is
                // added.
                helper.setText(R.id.brokerTop_holdingNum, NumberFormatter.formatAbsolute(TextFormatUtils.formatPlainNumber(TextFormatUtils.parseDoubleOrZero(item.getHoldingNum())),2));

                // Only the last increase row has this flag set by the detail fragment, so a
                // divider separates the increase block from the reduce block.
                helper.setVisible(R.id.brokerTop_divider, item.isShowDivider());

                // Listeners are set again on every bind, so a recycled holder always acts on the
                // item it currently shows.
                data_root.setOnClickListener(v -> {
                    openBrokerStock(item,v);
                });

                // The name cell has its own listener, so a tap on it is handled here and opens
                // quote detail instead of the broker-stock screen set on the row.
                data_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, BrokerTopTenAdapter.class);
                        StockBaseInfo baseInfo = new StockBaseInfo();
                        baseInfo.dataType = TextFormatUtils.parseIntOrZero(item.getDataType());
                        baseInfo.stockCode = item.getStockCode();
                        baseInfo.stockName = item.getStockName();

                        /**
                         * 页面来源信息
                         */
                        Bundle bundle = PageContentBundles.toBundleFromActivity((FragmentActivity) activity);
                        // The bundle built from the host activity carries page-source information
                        // into the quote-detail screen.
                        ProviderHub.openQuotesDetail(activity, baseInfo, bundle);
                        PositionAnalysisTracker.trackBrokerChangeStockClick(pageTag, item.getStockCode(), "");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });

                // New pressed and normal colour drawables are built on every bind, one selector
                // for each view, so each view has its own drawable state.
                data_name.setBackground(createPressedSelector(new ColorDrawable(ResourceUtils.getColor(R.color.hs_pressed)), new ColorDrawable(ResourceUtils.getColor(R.color.hs_foreground))));
                data_root.setBackground(createPressedSelector(new ColorDrawable(ResourceUtils.getColor(R.color.hs_pressed)), new ColorDrawable(ResourceUtils.getColor(R.color.hs_foreground))));
                break;
            // The error row shows text only: wrong type 5 uses the empty message for the increase
            // or reduce list, and wrong type 6 uses the no-network failure message. Any other
            // wrong type, or a ranking type outside 1 to 4 under type 5, leaves the view as it
            // was.
            case 3:
                LoadingStatusView broker_wrong = helper.getView(R.id.broker_top_wrong_loading);
                switch (item.getWrongType()) {
                    case 5:
                        switch (item.getRankingType()){
                            case 1:
                            case 3:
                                broker_wrong.emptyOnlyText(ResourceUtils.getStringById(R.string.qt_broker_top_ten_add_wrong));
                                break;
                            case 2:
                            case 4:
                                broker_wrong.emptyOnlyText(ResourceUtils.getStringById(R.string.qt_broker_top_ten_reduce_wrong));
                                break;
                        }
                        break;
                    case 6:
                        broker_wrong.failedOnlyText(ResourceUtils.getStringById(R.string.data_no_net));
                        break;
                }
                break;
        }
    }

    /**
     * The tag is read when a row is clicked, not when it is bound, so it takes effect for later
     * clicks even if set after binding.
     */
    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

}
