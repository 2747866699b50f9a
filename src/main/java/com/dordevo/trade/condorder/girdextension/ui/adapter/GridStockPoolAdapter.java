/*
 * Binds grid stock-pool entries to a list in which at most one row, chosen by stock code, is
 * expanded to show three action buttons and a kline chart with a volume pane. setSelectedStock
 * picks or toggles that row and rebinds every row. convert lays out each row, and convertPayloads
 * handles partial updates of the last price or of the selected row's chart. showChart serves kline
 * data from an in-memory cache keyed by stock code or queries it, then drawChart builds the
 * renderers and feeds the candles to the container. Async callbacks and delayed draws can outlive
 * a binding, so each one checks isBoundTo against the selection and the container's tag first.
 */
package com.dordevo.trade.condorder.girdextension.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordevo.trade.R;
import com.dordevo.trade.condorder.girdextension.bean.GridStockPoolListBean.GridStockPoolBean;
import com.dordevo.trade.condorder.girdextension.ui.kchart.GridRangeRenderer;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.tool.DrawableUtils2;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.draledor.stock.ui.widget.kChart.entity.basebean.KlineBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity;
import com.draledor.stock.ui.widget.kChart.gesture.BaseGestureLayout;
import com.draledor.stock.ui.widget.kChart.gesture.GestureLayout;
import com.draledor.stock.ui.widget.kChart.server.IndexRenderer;
import com.draledor.stock.ui.widget.kChart.utils.ChartDataUtils;
import com.draledor.stock.ui.widget.kChart.views.IndexContainer;
import com.draledor.stock.ui.widget.kChart.views.MultiStockView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import api2.TradeApiFactory;
import callback.ResultObserver;
import app.chart5.ChartDimens;
import app.chart5.ChartSizes;
import chartentity.StockChartEntity;
import handler.HandlerUtil;

@Instrumented
public class GridStockPoolAdapter extends BaseQuickAdapter<GridStockPoolBean, BaseViewHolder>
{
    /**
     * Payload codes read by convertPayloads: 1 rewrites only the last price, 2 redraws the chart
     * of the selected row.
     */
    public static int TYPE_LAST_PRICE = 1;
    public static int TYPE_VOL = 2;
    
    //当前选中股票
    private String selectedStockCode = null;
    
    public GridStockPoolAdapter()
    {
        super(R.layout.ts_item_grid_stock_pool);
    }
    
    /**
     * Holds only non-empty kline responses, keyed by stock code, and nothing here removes entries.
     * Once a stock is cached, showChart draws from the cache and does not query again.
     */
    private HashMap<String, KlineBean> klineCache = new HashMap<>();
    
    /**
     * Only delegates, so the selection, the kline cache and the main renderer all survive new
     * data.
     */
    @Override
    public void setNewData(@Nullable List<GridStockPoolBean> data)
    {
        super.setNewData(data);
    }
    
    /**
     * Empty data leaves the selection untouched. Each branch that changes the selection calls
     * notifyDataSetChanged so every row rebinds through convert. Example: with rows A and B and A
     * selected, "A" collapses it, and a later unknown "Z" finds nothing selected and falls back to
     * A.
     */
    public void setSelectedStock(String code)
    {
        List<GridStockPoolBean> data = getData();
        if (CollectionUtils2.isEmptyCollection(data))
        {
            return;
        }
    
        //null则直接第一个
        if (TextFormatUtils.isBlank(code))
        {
            selectedStockCode = data.get(0).getStockCode();
            notifyDataSetChanged();
            return;
        }
        
        //相同则关闭
        if (TextUtils.equals(selectedStockCode, code))
        {
            selectedStockCode = null;
            notifyDataSetChanged();
            return;
        }
        
        //查找对应数据展示
        for (GridStockPoolBean item : data)
        {
            if (TextUtils.equals(item.getStockCode(), code))
            {
                selectedStockCode = code;
                notifyDataSetChanged();
                return;
            }
        }
        
        //查看当前没有选中项，置为第一个
        if (TextFormatUtils.isBlank(selectedStockCode))
        {
            selectedStockCode = data.get(0).getStockCode();
            notifyDataSetChanged();
        }
    }
    
    @Override
    protected void convertPayloads(@NonNull BaseViewHolder holder, GridStockPoolBean item, @NonNull List<Object> payloads)
    {
        // Every payload in the batch is handled in turn and non-Integer payloads are ignored, so
        // one bind can refresh both the price and the chart.
        for (Object payload : payloads)
        {
            if (payload instanceof Integer)
            {
                int payloadInt = (Integer) payload;
                if (payloadInt == TYPE_LAST_PRICE)
                {
                    RiseFallTextView tvLastPrice = holder.getView(R.id.tv_last_price);
                    tvLastPrice.setTextColorByRefer(item.getHighAndLow());
                    tvLastPrice.setText(TextFormatUtils.formatDisplayNumber(item.getLastPrice()));
                }
                else if (payloadInt == TYPE_VOL)
                {
                    //只刷新当前选中项
                    if (!TextUtils.equals(selectedStockCode, item.getStockCode()))
                    {
                        continue;
                    }
                    
                    MultiStockView vol = holder.getView(R.id.vol);
                    IndexContainer container = holder.getView(R.id.container);
                    TextView tvTips = holder.getView(R.id.tv_tips);
                    TextView tvRefresh = holder.getView(R.id.tv_refresh);
                    
                    // Resets the container as convert does, but it does not reapply gesture flags
                    // or chart styles; those set by the earlier full bind stay in place.
                    container.setViewType(3);
                    container.clearDraw();
                    showChart(item, container, vol, tvTips, tvRefresh);
                }
            }
        }
    }
    
    /**
     * Runs on every full bind. Row views are reused, so both the expanded and the collapsed branch
     * set the visibility of the group and of the divider.
     */
    @Override
    protected void convert(BaseViewHolder helper, GridStockPoolBean item)
    {
        StockBaseInfoView stockBaseInfoView = helper.getView(R.id.stock_base_info_view);
        RiseFallTextView tvLastPrice = helper.getView(R.id.tv_last_price);
        RiseFallTextView tvBestYield = helper.getView(R.id.tv_best_yield);
        TextView tvAmplitude = helper.getView(R.id.tv_amplitude);
        
        IndexContainer container = helper.getView(R.id.container);
        // Tags the container with this row's stock code; isBoundTo compares this tag so late
        // callbacks skip a view that now shows another stock.
        container.setTag(R.id.container, item.getStockCode());
        BaseGestureLayout gesture = (GestureLayout) helper.getView(R.id.gesture);
        MultiStockView main = helper.getView(R.id.main_view);
        MultiStockView vol = helper.getView(R.id.vol);
        Group group = helper.getView(R.id.group);
        View viewDivideLine = helper.getView(R.id.view_divide_line);
        
        TextView tvTips = helper.getView(R.id.tv_tips);
        TextView tvRefresh = helper.getView(R.id.tv_refresh);
        
        ((View)tvTips.getParent()).setVisibility(View.GONE);
        
        
        // The stroke width is integer-divided: a 1dp value of 3px gives 1px, and one of 1px gives
        // 0.
        tvRefresh.setBackground(DrawableUtils2.solidRoundRectWithStroke(
                ResourceUtils.getColor(R.color.hs_foreground),
                UiUtil.dipToPxInt(2), ResourceUtils.getColor(R.color.hs_text_primary), UiUtil.dipToPxInt(1) / 2));
        
        //set base info
        stockBaseInfoView.setNameSize(16);
        stockBaseInfoView.setSockInfoOnlyOption(item.getStockName(), item.getStockCode(), TextFormatUtils.parseIntOrZero(item.getDataType()));
        tvLastPrice.setTextColorByRefer(item.getHighAndLow());
        tvLastPrice.setText(TextFormatUtils.formatDisplayNumber(item.getLastPrice()));
        tvBestYield.setTextColorByRefer(item.getBestYield());
        tvBestYield.setText(TextFormatUtils.signedPercentOrFallback(item.getBestYield(), "--"));
        tvAmplitude.setText(TextFormatUtils.appendPercentOrDash(item.getSwing()));
        
        // Only the selected row gets the chart setup and the click registrations of the three
        // action frames.
        if (TextUtils.equals(selectedStockCode, item.getStockCode()))
        {
            //展开状态
            group.setVisibility(View.VISIBLE);
            viewDivideLine.setVisibility(View.GONE);
            helper.addOnClickListener(R.id.fl_look_quote);
            helper.addOnClickListener(R.id.fl_grid_back_test);
            helper.addOnClickListener(R.id.fl_new_grid);
            
            //init chart
            container.setViewType(3);
            container.clearDraw();
            
            gesture.setLongPressable(false);
            gesture.setCanDrag(false);
            main.setTopInVisible();
            vol.setTopInVisible();
    
            main.getQuotaView().setStockChartEntity(buildMainChartStyle());
            vol.getQuotaView().setStockChartEntity(buildVolChartStyle());
            
            showChart(item, container, vol, tvTips, tvRefresh);
            
            // The lambda captures this bind's item and views, so a retry redraws into the same
            // row.
            tvRefresh.setOnClickListener(v -> onRefreshClick(item, container, vol, tvTips, tvRefresh, v));
        }
        else
        {
            // A collapsed row shows only the summary line plus the divider.
            group.setVisibility(View.GONE);
            viewDivideLine.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Wraps the retry in the click-tracking enter and end calls. showChart checks the cache first,
     * so the retry sends a query only when nothing is cached for the stock.
     */
    @SensorsDataInstrumented
    private void onRefreshClick(GridStockPoolBean item, IndexContainer container, MultiStockView vol, TextView tvTips, TextView tvRefresh, View v)
    {
        MethodInfo.onClickEventEnter(v, GridStockPoolAdapter.class);
        showChart(item, container, vol, tvTips, tvRefresh);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
    
    /**
     * Zero paddings and margins let the main pane fill its area; bar width, label size and tick
     * length come from shared chart constants.
     */
    private StockChartEntity buildMainChartStyle()
    {
        StockChartEntity chartStyle = new StockChartEntity();
        chartStyle.topPadding = 0;
        chartStyle.bottomPadding = 0;
        chartStyle.rightSpace = 0;
        chartStyle.marginBottom = 0;
        chartStyle.barWidth = ChartSizes.volumeBarWidth;
        
        chartStyle.textSize = ChartDimens.labelTextSize;
        
        chartStyle.showGrid = true;
        chartStyle.tickLength = ChartDimens.tickLength;
        chartStyle.marginTop = 0;
        return chartStyle;
    }
    
    /**
     * Volume pane style with no text, no split line and no margins; the only space it reserves is
     * 1dp on the right.
     */
    private StockChartEntity buildVolChartStyle()
    {
        StockChartEntity volChartStyle = new StockChartEntity();
        volChartStyle.leftSpace = 0;
        
        volChartStyle.rightSpace = UiUtil.dipToPxInt(1);
        volChartStyle.textSize = 0;
        volChartStyle.barWidth = 0;
        volChartStyle.bottomPadding = 0;
        volChartStyle.marginBottom = 0;
        volChartStyle.topPadding = 0;
        volChartStyle.marginTop = 0;
        volChartStyle.showGrid = true;
        volChartStyle.marginRight = 0;
        volChartStyle.marginLeft = 0;
        volChartStyle.hideSplitLine = true;
    
        return volChartStyle;
    }
    
    
    /**
     * The query end date is one day before now, formatted as yyyyMMdd in local time. When
     * isUsSymbol accepts the data type, the same instant is formatted with New York's offset
     * instead, which can name a different calendar day.
     */
    public void showChart(GridStockPoolBean item, IndexContainer container, MultiStockView vol, TextView tvTips, View tvRefresh)
    {
        String symbol = item.getStockCode();
        KlineBean klineBean = klineCache.get(symbol);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        String endDateStr = DateUtil2.formatDate(calendar.getTime(), "yyyyMMdd");
        
        if (StockCodeUtils.isUsSymbol(item.getDataType()))
        {
            long currentMillis = calendar.getTimeInMillis();
            endDateStr = DateUtil2.formatWithTimeZoneId(currentMillis, "yyyyMMdd", DateUtil2.getNewYorkGmtOffset(currentMillis));
        }
        // On a cache miss the chart is loaded asynchronously. The callback writes to the views
        // passed in here while they still show this stock.
        if (klineBean == null)
        {
    
            // Asks for 120 bars ending at endDateStr for the row's parsed data type; drawChart is
            // later given the same count of 120.
            TradeApiFactory.orderApi()
                    .queryKline(item.getStockCode(), "2", "1", endDateStr, "0", 120, TextFormatUtils.parseIntOrZero(item.getDataType()))
                    .observe(new ResultObserver<KlineBean>()
                    {
                        @Override
                        public void onFailed(String code, String msg)
                        {
                            // A failure shows the tip together with the refresh button so the user
                            // can retry through onRefreshClick.
                            if (!isBoundTo(container, symbol))
                            {
                                return;
                            }
                            ((View) tvTips.getParent()).setVisibility(View.VISIBLE);
                            tvRefresh.setVisibility(View.VISIBLE);
                            tvTips.setText(ResourceUtils.getStringById(R.string.data_failed));
                        }
                        
                        @Override
                        public void onResult(@NonNull KlineBean bean)
                        {
                            // An empty result is not cached and hides the refresh button, so the
                            // empty message stays and the next bind of the stock queries again.
                            if (bean.getTradeData() == null || bean.getTradeData().isEmpty())
                            {
                                if (!isBoundTo(container, symbol))
                                {
                                    return;
                                }
                                ((View) tvTips.getParent()).setVisibility(View.VISIBLE);
                                tvRefresh.setVisibility(View.GONE);
                                tvTips.setText(ResourceUtils.getStringById(R.string.data_empty));
                            }
                            else
                            {
                                // The cache is filled before the bound check, so data that arrives
                                // after the user moved away is reused the next time the stock is
                                // shown.
                                klineCache.put(symbol, bean);
                                if (!isBoundTo(container, symbol))
                                {
                                    return;
                                }
                                ((View) tvTips.getParent()).setVisibility(View.GONE);
                                drawChart(item, container, bean, 120, TextFormatUtils.parseIntOrZero(item.getDataType()), vol);
                            }
                        }
                    });
            return;
        }
        
        //延迟到下一次绘制
        HandlerUtil.postDelayed(() -> {
            // The selection or the row's stock can change during the 100 ms delay, so the cached
            // draw makes the same bound check.
            if (!isBoundTo(container, symbol))
            {
                return;
            }
            drawChartWithType(item, container, klineBean, 120, vol);
        }, 100L);
    }
    
    /**
     * Parses the data type from the item and forwards everything else unchanged to drawChart.
     */
    private void drawChartWithType(GridStockPoolBean item, IndexContainer container, KlineBean klineBean, int count, MultiStockView vol)
    {
        drawChart(item, container, klineBean, count, TextFormatUtils.parseIntOrZero(item.getDataType()), vol);
    }
    
    /**
     * Builds a fresh volume renderer on each call and reuses the main renderer while the stock
     * stays the same. It then applies the item's date range and cyclical high and low, sets a zoom
     * that fits every bar into the main width, and hands the candles to the container.
     */
    private void drawChart(GridStockPoolBean item, IndexContainer container, KlineBean klineBean, int count, int dataType, MultiStockView vol)
    {
        //绘制VOL
        IndexRenderer volDrawServer = new IndexRenderer(null, false, null, mContext);
        volDrawServer.setExtraText("VOL");
        volDrawServer.setVolumeTextVisible(false);
        vol.init("VOL", 3);
        vol.getQuotaView().setBaseDrawServer(volDrawServer);
        
        MultiStockView main = container.getMain();
        
        IndexCandleEntity indexCandle = ChartDataUtils.buildKlineData(klineBean, dataType);
        // mainDrawServer is shared by redraws of the same stock and is recreated when the stock
        // changes, so its range toggle and date range do not carry over.
        if (mainDrawServer == null || !TextUtils.equals(mainDrawStockCode, item.getStockCode()))
        {
            mainDrawServer = new GridRangeRenderer(null, false, null, mContext);
            mainDrawStockCode = item.getStockCode();
        }
        mainDrawServer.setMainIndex(false);
        main.getQuotaView().setBaseDrawServer(mainDrawServer);
        
        //点击切换区间显示
        main.getQuotaView().setOnClickListener(new View.OnClickListener()
        {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v)
            {
                MethodInfo.onClickEventEnter(v, GridStockPoolAdapter.class);
                mainDrawServer.toggleRangeVisible();
                main.getQuotaView().invalidate();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        
        //设置日期
        if (TextFormatUtils.isNonBlank(item.getStartDate())
                && TextFormatUtils.isNonBlank(item.getEndDate()))
        {
            // When either date is blank this call is skipped, so a renderer reused for the same
            // stock does not get its range reset.
            mainDrawServer.setDateRange(item.getStartDate(), item.getEndDate());
        }
        
        //绘制循环高低点
        mainDrawServer.setUpAndDown(item.getCyclicalHigh(), item.getCyclicalLow());
        
        //设置缩放比例
        container.setmScaleFactor(main.getQuotaView().getTopRect().width() / klineBean.getTradeData().size() / container.cellWidthDefault);
        
        container.setData(indexCandle, false);
    }
    
    /**
     * Renderer shared by redraws of the stock named in mainDrawStockCode; it is replaced when
     * drawChart runs for a different stock.
     */
    private GridRangeRenderer mainDrawServer;
    
    private String mainDrawStockCode;
    
    /**
     * True only when symbol is non-null, is still the selected stock and is still the container's
     * tag, so the row has not been collapsed, switched to another stock or reused for a different
     * item.
     */
    private boolean isBoundTo(IndexContainer container, String symbol)
    {
        return symbol != null && TextUtils.equals(selectedStockCode, symbol)
                && symbol.equals(container.getTag(R.id.container));
    }
}
