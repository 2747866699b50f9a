/*
 * Binds a list of NoticeBean rows of three item types into a list view through
 * BaseMultiItemQuickAdapter. The constructor picks a layout for each type, and convert fills the
 * views for each type. Quote rows read prices from quotesMap, which callers get through
 * getQuotesMap and fill by stock code. A row with no entry shows blank price fields. Every row
 * gets a click listener that either opens the notice URL through PageRouter or opens the stock's
 * quote page through ProviderHub, wrapped in click-tracking calls.
 */
package com.dordevo.message_center.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordevo.message_center.R;
import com.dordevo.message_center.bean.QuotesBean;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.bean.information.NoticeBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.DrawableUtils2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

import router.PageRouter;
import router.ProviderHub;

public class NoticeAdapter extends BaseMultiItemQuickAdapter<NoticeBean, BaseViewHolder> {

    /**
     * Quote cache keyed by stock code and shared with callers through getQuotesMap; convert only
     * reads it, so a row shows whatever entry exists at the moment it is bound.
     */
    private HashMap<String, QuotesBean> quotesMap = new HashMap<>();

    private Activity activity;

    /**
     * Registers a layout for item types 0, 1 and 2; convert's switch binds nothing for any other
     * value returned by NoticeBean.getItemType.
     */
    public NoticeAdapter(Activity activity, List<NoticeBean> noticeMessage) {
        super(noticeMessage);
        this.activity = activity;
        addItemType(1, R.layout.me_item_head_notice);
        addItemType(2, R.layout.me_item_foot_notice);
        addItemType(0, R.layout.me_item_data_notice);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeBean item) {
        // Type 0 shows only a title and opens the notice URL, type 1 is a stock quote row, and
        // type 2 is a footer title row.
        switch (item.getItemType()) {
            case 0:
                TextView textView = helper.getView(R.ViewIds.tittle);
                textView.setText(item.getTitle());

                helper.itemView.setOnClickListener(getHeadItemClickListene(item));
                break;
            case 1:
                TextView tvCode = helper.getView(R.ViewIds.code);
                TextView tvName = helper.getView(R.ViewIds.name);
                RelativeLayout preContainer = helper.getView(R.ViewIds.pre_container);
                View tvCb = helper.getView(R.ViewIds.label);
                TextView tv_cb_value = helper.getView(R.ViewIds.highAndLowLimited);
                TextView preTvCb = helper.getView(R.ViewIds.pre_label);
                CustomTextView preTvPrice = helper.getView(R.ViewIds.pre_price);
                CustomTextView preTvPriceDiff = helper.getView(R.ViewIds.pre_zd_zdf);
                TextView tvLast = helper.getView(R.ViewIds.last);

                tvName.setText(item.getStockName());
                tvCode.setText("(" + item.getStockCode() + ")");
                // Rounds only the corners given by the first two radius arguments (8dp each); the
                // type 2 title rounds the last two instead, so a quote row and a footer row fit
                // together as one card.
                helper.itemView.setBackground(DrawableUtils2.solidRoundRectRadii(ResourceUtils.getColor(R.color.hs_foreground), UiUtil.dipToPxInt(8), UiUtil.dipToPxInt(8),0,0));

                String stockCode = item.getStockCode();
                // With no quote for this code, the else branch clears the price text and hides the
                // extended-hours block; clearing is needed because recycled views would otherwise
                // keep another stock's values.
                QuotesBean quotesBean = quotesMap.get(stockCode);
                if (quotesBean != null) {
                    // The limit value falls back to "--" when it cannot be formatted, while the
                    // pre-market change below passes null as its fallback.
                    tv_cb_value.setText(TextFormatUtils.signedPercentOrFallback(quotesBean.getHighAndLowLimited(), "--"));
                    tvLast.setText(quotesBean.getLastPrice());
                    // One colour, derived from the up/down value with hs_text_second as the
                    // default, is applied to the last price, the limit text and the label
                    // background so all three match.
                    int colorInt = ColorUtils2.getTextColorOr(activity, quotesBean.getHighAndLow(), R.color.hs_text_second);
                    tvLast.setTextColor(colorInt);
                    tv_cb_value.setTextColor(colorInt);
                    tvCb.setBackgroundColor(colorInt);
                    // The extended-hours block is considered only for US symbols, judged from the
                    // item's data type; for every other market it is hidden.
                    if(StockCodeUtils.isUsSymbol(item.getDataType())) {
                        //美股时间类型，0：盘中，-1：盘前, -2: 盘后
                        int preMarketType = quotesBean.getPreMarketType();
                        // Example: preMarketType -1 shows the "before" label with the pre-market
                        // price and change, -2 shows the "after" label, and 0 hides the block; any
                        // other non-zero value shows the block and leaves the label text as the
                        // recycled view had it.
                        if (preMarketType == 0) {
                            preContainer.setVisibility(View.GONE);
                        } else {
                            if (preMarketType == -1) {
                                preTvCb.setText(ResourceUtils.getStringById(R.string.me_txt_before));
                            } else if (preMarketType == -2) {
                                preTvCb.setText(ResourceUtils.getStringById(R.string.me_txt_after));
                            }
                            preTvCb.setBackground(DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.me_notice_item_bg),UiUtil.dipToPxInt(1)));
                            preTvPrice.setText(quotesBean.getPreLastPrice());
                            preTvPriceDiff.setText(TextFormatUtils.signedPercentOrFallback(quotesBean.getPreZdf(), null));
                            preContainer.setVisibility(View.VISIBLE);
                        }
                    }else{
                        preContainer.setVisibility(View.GONE);
                    }
                } else {
                    tvLast.setText("");
                    tv_cb_value.setText("");
                    preContainer.setVisibility(View.GONE);
                }
                helper.itemView.setOnClickListener(getDataItemClickListener(item));
                break;
            case 2:

                TextView titleView = helper.getView(R.ViewIds.tittle);
                View footer = helper.getView(R.ViewIds.footer);

                // The footer view is hidden when isLast is true and shown otherwise; both branches
                // are needed because rows are recycled.
                if(item.isLast()){
                    footer.setVisibility(View.GONE);
                }else{
                    footer.setVisibility(View.VISIBLE);
                }
                titleView.setText(item.getTitle());
                titleView.setBackground(DrawableUtils2.solidRoundRectRadii(ResourceUtils.getColor(R.color.hs_foreground), 0,0,UiUtil.dipToPxInt(8),UiUtil.dipToPxInt(8)));
                helper.itemView.setOnClickListener(getFootItemClickListener(item));
                break;
        }
    }

    /**
     * Listener for type 0 rows: opens the item URL through PageRouter.openUrlChecked with an empty
     * second argument, between the MethodInfo enter and end calls and the Sensors click tracking.
     */
    private View.OnClickListener getHeadItemClickListene(final NoticeBean item) {
        return new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, NoticeAdapter.class);
                PageRouter.openUrlChecked(activity, "", item.getUrl());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        };
    }

    /**
     * Listener for quote rows: builds a StockBaseInfo from the item's code, name and data type,
     * converting the data type from a string with parseIntOrZero, then opens the quote detail
     * page.
     */
    private View.OnClickListener getDataItemClickListener(final NoticeBean item) {
        return new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, NoticeAdapter.class);
                StockBaseInfo stockBaseInfo = new StockBaseInfo();
                stockBaseInfo.stockCode = item.getStockCode();
                stockBaseInfo.stockName = item.getStockName();
                stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero(item.getDataType());
                ProviderHub.openQuotesDetail(activity, stockBaseInfo);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        };
    }

    /**
     * Footer rows route exactly like type 0 rows, using the same URL call and the same tracking
     * sequence.
     */
    private View.OnClickListener getFootItemClickListener(final NoticeBean item) {
        return new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, NoticeAdapter.class);
                PageRouter.openUrlChecked(activity, "", item.getUrl());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        };
    }

    /**
     * Returns the live map rather than a copy, so callers add quotes by stock code, and a row
     * shows a new quote only once it is bound again.
     */
    public HashMap<String, QuotesBean> getQuotesMap() {
        return quotesMap;
    }
}
