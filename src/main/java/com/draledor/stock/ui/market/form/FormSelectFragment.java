/*
 * Lets the user mark a run of candles on a K-line chart, save it as a named shape, and browse,
 * reopen or delete saved shapes in a paged list under the chart. onViewCreated builds the views
 * and wires the gesture, scale and offset listeners. loadInitialData then fetches 500 candles for
 * stockInfo and the first page of shapes. After a fresh load the next chart offset change selects
 * the last 20 candles in the DragView; dragging and scaling then move the half-open range
 * rangeStartIndex..rangeEndIndex. updateRangeDates turns that range into dates, which the save
 * dialog and the check dialog send on. Opening a saved shape reloads the chart for that shape's
 * stock and window, and stockInfo is reverted to loadedStockInfo when a load fails.
 */
package com.draledor.stock.ui.market.form;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.kchart.biz.server.KlineServer;
import com.dordevo.quotes.R;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.activity.CommonActivity;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.IndicatorDialog.IndicatorBuilder;
import com.draledor.controls.IndicatorDialog.IndicatorPopup;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.BaseFragment;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.market.hq.StockShapeBean;
import com.draledor.stock.bean.market.hq.StockShapeCandleBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.DrawableUtils2;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreDefaultFooterView;
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;
import com.draledor.stock.ui.widget.chart.entity.CandleEntity;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.server.CandleChartRenderer;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;
import com.draledor.stock.ui.widget.chart.view.LineView;
import com.draledor.stock.ui.widget.kChart.entity.basebean.KlineBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.AbstractKlineChartBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote;
import com.draledor.stock.ui.widget.kChart.gesture.BaseGestureLayout;
import com.draledor.stock.ui.widget.kChart.gesture.ScrollListenerHelper;
import com.draledor.stock.ui.widget.kChart.server.CandleServer;
import com.draledor.stock.ui.widget.kChart.server.TouchEvent;
import com.draledor.stock.ui.widget.kChart.utils.ChartDataUtils;
import com.draledor.stock.ui.widget.kChart.views.IndexContainer;
import com.draledor.stock.ui.widget.kChart.views.MultiStockView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import ads.AdManager;
import app.api.market.ApiLocator;
import app.ui.click.SingleClickListener;
import handler.HandlerUtil;
import callback.ResultCallback;
import app.chart.dataset.CandleDataSet;
import app.chart.dataset.CandleDataSet2;
import datetime.DateUtil2;
import app.chart5.ChartDimens;
import app.chart5.ChartSizes;
import eventbus.EventBus2;
import chartentity.StockChartEntity;
import app.chart.series.LineSeries;
import user.settings.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class FormSelectFragment extends LazyFragment implements EventBus2.EventListener {

    /**
     * Save button that onViewCreated builds in code and adds to the title bar; dragging, scroll
     * stops and DragView changes enable it, while opening a shape or a successful save disables it
     * again.
     */
    private TextView saveView;
    /**
     * Header above the shape list; refreshShapeList hides it when there is no login token.
     */
    private View titleFormView;
    private TextView nameView, codeView, marketView, rangeLabelView, tipView;
    /**
     * Holds the candles drawn in the main chart; the range indices are positions in its
     * getCandleEntity().cellTradeEntities list.
     */
    protected IndexContainer chartContainer;
    private HeaderFooterAdapter<StockShapeBean> shapeAdapter;
    public MultiStockView mainChartView;
    public BaseGestureLayout gestureLayout;
    /**
     * Overlay on the chart that draws the selected range and reports the new start and end indices
     * through its NumChangeListener.
     */
    private DragView dragView;
    private LoadingStatusView loadingView;
    private LoadMoreRecyclerContainer loadMoreContainer;
    /**
     * Holds the candles of each shape, keyed by shape id, so a recycled list row is drawn without
     * a new request. An entry is dropped when its shape is updated under the same id, so the next
     * bind requests the new candles.
     */
    private HashMap<String, List<StockShapeCandleBean>> candleCache = new HashMap();
    /**
     * Row charts waiting on an in-flight candle request, keyed by shape id; while a key is present
     * a request for that shape is pending, so rebinding the same shape does not send a second one.
     */
    private HashMap<String, LineView> pendingCandleViews = new HashMap<>();
    /**
     * Marks the shape last opened; showStockShape clears it before adding one entry, so at most
     * one row is highlighted.
     */
    private HashMap<String, Boolean> selectedShapes = new HashMap();
    /**
     * Market code shown in the range selector, one of the five codes in marketOptions;
     * onViewCreated replaces it with the stored choice, and opening a shape replaces it with that
     * shape's market.
     */
    private String selectedMarket = "STOCK";
    private RelativeLayout rangeLayout;
    private IndicatorPopup optionPopup;
    /**
     * Market codes offered in the popup, in the order they are listed; each is turned into a label
     * by marketLabel.
     */
    private List<String> marketOptions;
    /**
     * Start of the selected range, inclusive, as an index into the chart's candle list; for 100
     * candles the default selection is start 80, end 100.
     */
    private int rangeStartIndex = 0;
    /**
     * End of the selected range, exclusive, so the selection holds rangeEndIndex - rangeStartIndex
     * candles and its last candle is at rangeEndIndex - 1.
     */
    private int rangeEndIndex = 20;
    /**
     * rangeStartDate and rangeEndDate are the formatted dates of the first and last selected
     * candle; showStartDate and showEndDate are the dates of the first and last candle loaded in
     * the chart.
     */
    private String rangeStartDate, rangeEndDate, showStartDate, showEndDate;
    /**
     * Name and id of the shape last opened; a save under that same name updates this shape instead
     * of creating a new one.
     */
    private String shapeName = "";
    private String shapeId = "";
    /**
     * Shape list paging: refreshShapeList resets pageNumber to 1 and loadNextShapePage increments
     * it before each request; a page shorter than pageSize ends the paging.
     */
    private int pageNumber = 1, pageSize = 20;
    /**
     * Set when requestKlineData succeeds; the next offset change consumes it to reset the
     * selection to the last 20 candles.
     */
    private boolean dataLoaded = false;
    /**
     * Set after a shape's candles load; the next offset change redraws the DragView at the shape's
     * own indices instead of resetting them.
     */
    private boolean pendingScroll = false;
    /**
     * Lets loadEarlierKline and loadLaterKline run one extension request at a time; it is cleared
     * on both success and failure.
     */
    protected boolean loadingKline = false;
    /**
     * Stock the header and all requests use; it can run ahead of loadedStockInfo while a load is
     * still pending.
     */
    private StockBaseInfo stockInfo;
    /**
     * The stock whose candles the chart currently shows, or null before the first load.
     */
    private StockBaseInfo loadedStockInfo;

    /**
     * 查看形化
     */
    private void showStockShape(StockShapeBean bean) {
        //清除之前的选中项
        selectedShapes.clear();
        // Highlights the opened row; the full notifyDataSetChanged rebinds every row so the old
        // highlight is removed.
        selectedShapes.put(bean.getShapeId(), true);
        shapeAdapter.notifyDataSetChanged();
        // An opened shape starts unchanged, so saving waits until the user moves the selection.
        saveView.setEnabled(false);
        //设置市场
        selectedMarket = bean.getReferMarket();
        // Shows the shape's market; the stored choice under "qt_form_stock" is left as it was.
        marketView.setText(marketLabel(selectedMarket));
        shapeName = bean.getShapeName();
        shapeId = bean.getShapeId();
        // The shape's data type as an int, used both as the request's period argument and by
        // buildKlineData to build the chart data.
        int dateTime = TextFormatUtils.parseIntOrZero(bean.getDataType());
        String stockCode = bean.getStockCode();
        // Requests only the shape's display window, with the dashes removed from its start and end
        // dates so they match the compact form the loop below compares against.
        ApiLocator.getFuturesApi().getKlineByDate(stockCode, "2", "1",
                TextFormatUtils.replaceIfNotBlank(bean.getDisplayStartDate(), "-", ""),
                TextFormatUtils.replaceIfNotBlank(bean.getDisplayEndDate(), "-", ""),
                dateTime)
                .subscribe(new BaseFragment.ValueObserver<KlineBean>() {
                    @Override
                    public void onFailed(String msgCode, String msg) {
                        // Shows the error and puts the header back to the stock the chart still
                        // shows.
                        restoreLoadedStock(msg);
                    }

                    @Override
                    public void onResult(@NonNull KlineBean data) {
                        AbstractKlineChartBean stockData = ChartDataUtils.buildKlineData(data, dateTime);
                        if (stockData != null) {
                            List<StockQuote> entities = stockData.allKlineTradeEntities;
                            if (!CollectionUtils2.isEmptyCollection(entities)) {
                                int count = entities.size();//k线总数量
                                // Fits the whole window on screen: the chart width divided by the
                                // candle count gives the width per candle, and that divided by the
                                // default cell width gives the zoom; for example 1000 px over 50
                                // candles is 20 px, which over a 10 px default is a zoom of 2,
                                // while 10 candles would give 10 and be capped at 5.
                                float position = chartContainer.getMain().getQuotaView().getTopRect().width() / count;//原先单个的宽
                                float scale = position / chartContainer.cellWidthDefault;//计算出的缩放比例
                                chartContainer.setmScaleFactor(scale > 5.0F ? 5.0F : scale);//缩放比例
                                showStartDate = DateUtil2.formatTradeTime(entities.get(0).name, 3);//开始
                                showEndDate = DateUtil2.formatTradeTime(entities.get(entities.size() - 1).name, 3);//结束
                                // The saved range dates are compared with each candle's formatted
                                // date; when a date is not found, the matching index keeps its
                                // previous value.
                                rangeStartDate = TextFormatUtils.replaceIfNotBlank(bean.getStartDate(), "-", "");
                                rangeEndDate = TextFormatUtils.replaceIfNotBlank(bean.getEndDate(), "-", "");
                                for (int i = 0; i < entities.size(); i++) {
                                    String time = DateUtil2.formatTradeTime(entities.get(i).name, 3);
                                    if (TextUtils.equals(rangeStartDate, time)) {
                                        rangeStartIndex = i;
                                    } else if (TextUtils.equals(rangeEndDate, time)) {
                                        rangeEndIndex = i + 1;//由于前闭后开，所以+1
                                    }
                                }
                                // setData moves the chart offset, and the offset listener then
                                // uses this flag to place the DragView at the indices found above.
                                pendingScroll = true;
                                chartContainer.setData(stockData, false);
                                // Only a successful load records the stock the chart now shows,
                                // which restoreLoadedStock falls back to.
                                loadedStockInfo = stockInfo;
                            }
                        }
                    }
                });
        // The header and stockInfo switch to the shape's stock right away, while the candle
        // request is still pending. A failed request switches them back to the stock the chart shows.
        StockBaseInfo info;
        // Picks the name in the app language, using the traditional Chinese name when neither
        // English nor simplified Chinese is selected, as the list rows do.
        String stockName;
        if (LanguageUtils.isEnglishSelected()) {
            stockName = bean.getStockNameEn();
        } else if (LanguageUtils.isSimplifiedChineseSelected()) {
            stockName = bean.getStockNameCn();
        } else {
            stockName = bean.getStockNameTc();
        }
        // Built from the shape's code and data type so that later paging, saving and checking use
        // the shape's stock.
        info = new StockBaseInfo(stockName, stockCode, dateTime);
        this.stockInfo = info;
        showStockHeader();
    }

    /**
     * 删除形选弹框
     */
    private void deleteShape(StockShapeBean shape) {
        // Asks for confirmation first; the cancel button only closes the dialog, and confirm
        // closes it before sending the delete.
        DialogWidget dialog = new DialogWidget(activity);
        dialog.addNoTitleView(ResourceUtils.getStringById(R.string.qt_sure_delete_form), true);
        dialog.setLeftButton(ResourceUtils.getStringById(R.string.cancel), new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Each click handler is wrapped by the onClickEventEnter and onClickEventEnd calls
                // with trackViewOnClick between them, and the body runs inside that wrapper.
                MethodInfo.onClickEventEnter(v, FormSelectFragment.class);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setRightButton(ResourceUtils.getStringById(R.string.confirm), new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, FormSelectFragment.class);
                dialog.dismiss();
                // A successful delete reloads the list from page 1, so rows loaded from later
                // pages are dropped until the user pages again.
                ApiLocator.getOptionApi().deleteUserStockShape(shape.getShapeId()).subscribe(new BaseFragment.ValueObserver<BaseBean>() {
                    @Override
                    public void onResult(@NonNull BaseBean data) {
                        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.qt_delete_success));
                        refreshShapeList();
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();
    }

    /**
     * 加载盘形展图表
     */
    private void loadCandleChart(final StockShapeBean bean, final LineView candle) {
        // The row view is tagged with the shape id because rows are recycled; the response checks
        // the tag before drawing.
        final String shapeId = bean.getShapeId();
        candle.setTag(shapeId);
        // A cached list is drawn at once, while a miss starts a request unless one is already
        // pending for this shape id.
        List<StockShapeCandleBean> cacheData = candleCache.get(shapeId);
        if (cacheData == null) {
            // A request already pending for this shape draws into the row bound last.
            if (pendingCandleViews.put(shapeId, candle) != null) {
                return;
            }
            ApiLocator.getOptionApi().getUserShapeData(shapeId).subscribe(new BaseFragment.ValueObserver<List<StockShapeCandleBean>>() {
                @Override
                public void onResult(@NonNull List<StockShapeCandleBean> data) {
                    // The pending entry is removed and the data cached before drawing, so later
                    // binds of this shape go through the cache.
                    LineView target = pendingCandleViews.remove(shapeId);
                    candleCache.put(shapeId, data);
                    // The last registered row may have been rebound to another shape meanwhile;
                    // then nothing is drawn, but the cached data draws it on its next bind.
                    if (target != null && shapeId.equals(target.getTag())) {
                        drawCandleSeries(data, target);
                    }
                }

                @Override
                public void onFailed(String msgCode, String msg) {
                    // Only the pending entry is cleared on failure, so the next bind of this shape
                    // sends the request again.
                    pendingCandleViews.remove(shapeId);
                }
            });
        } else {
            drawCandleSeries(cacheData, candle);
        }
    }

    /**
     * Gives each row's small chart 8 dp of padding on every side.
     */
    private ChartPadding createLineStyle() {
        ChartPadding style = new ChartPadding();
        int padding = UiUtil.dipToPxInt(8);
        style.paddingLeft = padding;
        style.paddingTop = padding;
        style.paddingRight = padding;
        style.paddingBottom = padding;
        return style;
    }

    /**
     * Called from onViewCreated after the chart, adapter and load-more container exist, since both
     * requests use them.
     */
    private void loadInitialData() {
        requestKlineData();
        refreshShapeList();
    }

    /**
     * 请求行情数据
     */
    private void requestKlineData() {
        // Loads 500 candles for the current stockInfo with an empty date argument, whereas the
        // paging methods pass the date of an edge candle.
        ApiLocator.getFuturesApi().getKline(stockInfo.stockCode, String.valueOf(2), String.valueOf(1), "", "0", 500, stockInfo.dataType)
                .subscribe(new BaseFragment.ValueObserver<KlineBean>() {
                    @Override
                    public void onResult(@NonNull KlineBean data) {
                        // Set before setData, whose offset change is handled in a posted runnable
                        // that reads this flag to reset the selection.
                        dataLoaded = true;
                        IndexCandleEntity stockData = ChartDataUtils.buildKlineData(data, stockInfo.dataType);
                        chartContainer.setData(stockData, false);
                        loadedStockInfo = stockInfo;
                    }

                    @Override
                    public void onFailed(String msgCode, String msg) {
                        // On failure the header falls back to the last stock that loaded, if there
                        // was one.
                        restoreLoadedStock(msg);
                    }
                });
    }

    /**
     * 显示提示信息
     */
    private void showTipText(TextView tipView) {
        String msg = ResourceUtils.getStringById(R.string.qt_form_tip);
        // The image tag's src is the drawable's resource id written as a decimal number, which the
        // ImageGetter below reads back with Integer.valueOf.
        Spanned span = Html.fromHtml(String.format(msg + " <img src='%1$s'>", Integer.valueOf(R.drawable.question))
                , new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        int id = Integer.valueOf(source);
                        Drawable drawable = getResources().getDrawable(id);
                        // Bounds must be set for Html to lay the image out; here they are the
                        // drawable's minimum size, so the icon is drawn at its own size.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        return drawable;
                    }
                }, null);
        tipView.setText(span);
    }

    private void showAdviceDialog(View view) {
        // Asks AdManager for the content under id 108 and shows it in a dialog once it arrives.
        AdManager.getInstance().loadAd(108, bean -> showAdviceContent(bean));
    }

    private void showAdviceContent(ADImgesBean.DataBean bean) {
        // When no content comes back, no dialog is shown.
        if (bean == null) {
            return;
        }
        // The dialog shows plain text, so the content's break tags become newlines.
        String content = TextFormatUtils.replaceIfNotBlank(bean.getContent(), "<br />", "\n");
        new DialogWidget(activity).showMessageWithButton(content, ResourceUtils.getStringById(R.string.dialog_tittle_know), null);
    }

    /**
     * 设置K线的样式
     */
    private StockChartEntity createKlineStyle() {
        StockChartEntity chartStyle = new StockChartEntity();
        //内边距为0
        chartStyle.marginBottom = 0;
        chartStyle.marginTop = 0;
        chartStyle.marginLeft = 0;
        chartStyle.marginRight = 0;
        chartStyle.barWidth = ChartSizes.volumeBarWidth;
        chartStyle.textSize = ChartDimens.labelTextSize;
        chartStyle.showGrid = true;
        chartStyle.tickLength = ChartDimens.tickLength;
        return chartStyle;
    }

    /**
     * 加载更多数据
     */
    private void loadNextShapePage() {
        // The page is advanced before the request and is not rolled back, so a failed request
        // leaves pageNumber one ahead.
        pageNumber++;
        ApiLocator.getOptionApi().pageUserStockShape(pageNumber, pageSize).subscribe(new BaseFragment.ValueObserver<List<StockShapeBean>>() {
            @Override
            public void onResult(@NonNull List<StockShapeBean> data) {
                shapeAdapter.addData(data);
                // A page shorter than pageSize means the list is complete; for example, 13 rows
                // with pageSize 20 stop further loading, and exactly 20 keep it open.
                if (data.size() < pageSize) {
                    loadMoreContainer.loadMoreFinish(false, false);
                } else {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
            }
        });
    }

    private void loadEarlierKline() {
        if (!loadingKline) {
            // Paging only works on IndexCandleEntity data that has at least one candle, because
            // the first candle's date is the anchor of the request.
            AbstractKlineChartBean candleEntity = chartContainer.getCandleEntity();
            if (candleEntity instanceof IndexCandleEntity) {
                IndexCandleEntity index = (IndexCandleEntity) candleEntity;
                List<StockQuote> allKlineTradeEntities = index.allKlineTradeEntities;
                if (!CollectionUtils2.isEmptyCollection(allKlineTradeEntities)) {
                    loadingKline = true;
                    String date = DateUtil2.formatKLineDate(allKlineTradeEntities.get(0).name);
                    // Asks for up to 500 candles around the oldest one loaded, passing "0" where
                    // the newer-side request passes "1".
                    ApiLocator.getFuturesApi().getKline(stockInfo.stockCode, String.valueOf(2), String.valueOf(1), date, "0", 500, stockInfo.dataType)
                            .subscribe(new BaseFragment.ValueObserver<KlineBean>() {
                                @Override
                                public void onResult(@NonNull KlineBean data) {
                                    ArrayList dataList = data.getTradeData();
                                    if (!CollectionUtils2.isEmptyCollection(dataList)) {
                                        // filterSameDayHead combines the new rows with the loaded
                                        // data, and setData replaces what the chart holds; an
                                        // empty reply leaves the chart as it was.
                                        IndexCandleEntity entity = ChartDataUtils.filterSameDayHead(index, dataList);
                                        chartContainer.setData(entity, true);
                                    }
                                    loadingKline = false;
                                }

                                @Override
                                public void onFailed(String msgCode, String msg) {
                                    loadingKline = false;
                                }
                            });
                }
            }
        }
    }

    private void loadLaterKline() {
        // Mirrors loadEarlierKline for the newer side: it uses the last candle's date, passes "1",
        // and appends through addNewData.
        if (!loadingKline) {
            AbstractKlineChartBean candleEntity = chartContainer.getCandleEntity();
            if (candleEntity instanceof IndexCandleEntity) {
                IndexCandleEntity index = (IndexCandleEntity) candleEntity;
                List<StockQuote> allKlineTradeEntities = index.allKlineTradeEntities;
                if (!CollectionUtils2.isEmptyCollection(allKlineTradeEntities)) {
                    loadingKline = true;
                    String date = DateUtil2.formatKLineDate(allKlineTradeEntities.get(allKlineTradeEntities.size() - 1).name);
                    ApiLocator.getFuturesApi().getKline(stockInfo.stockCode, String.valueOf(2), String.valueOf(1), date, "1", 500, stockInfo.dataType)
                            .subscribe(new BaseFragment.ValueObserver<KlineBean>() {
                                @Override
                                public void onResult(@NonNull KlineBean data) {
                                    ArrayList dataList = data.getTradeData();
                                    if (!CollectionUtils2.isEmptyCollection(dataList)) {
                                        // filterSameDayTail combines the new rows with the loaded
                                        // data before they are appended.
                                        IndexCandleEntity entity = ChartDataUtils.filterSameDayTail(index, dataList);
                                        chartContainer.addNewData(entity, true);
                                    }
                                    loadingKline = false;
                                }

                                @Override
                                public void onFailed(String msgCode, String msg) {
                                    loadingKline = false;
                                }
                            });
                }
            }
        }
    }

    /**
     * 获取市场提示语
     */
    private String marketLabel(String data) {
        // Codes other than the five handled here get an empty label; a null code throws
        // NullPointerException, because switching on a null String does.
        switch (data) {
            case "STOCK":
                return ResourceUtils.getStringById(R.string.qt_market_stock);
            case "ALL":
                return ResourceUtils.getStringById(R.string.qt_all_stock);
            case "HK":
                return ResourceUtils.getStringById(R.string.qt_stock_hk);
            case "US":
                return ResourceUtils.getStringById(R.string.qt_stock_us);
            case "CN":
                return ResourceUtils.getStringById(R.string.qt_stock_hs);
            default:
                return "";
        }
    }

    /**
     * 更新或刷新形选列表
     */
    private void refreshShapeList() {
        // Without a login token the list header is hidden and the empty view shows blank text, and
        // no request is sent.
        if (LoginStateUtil.isTokenEmpty()) {
            titleFormView.setVisibility(View.GONE);
            loadingView.emptyOnlyText("");
        } else {
            titleFormView.setVisibility(View.VISIBLE);
            // A refresh always restarts at page 1 and replaces the adapter data, so later pages
            // must be loaded again by scrolling.
            pageNumber = 1;
            ApiLocator.getOptionApi().pageUserStockShape(pageNumber, pageSize).subscribe(new BaseFragment.ValueObserver<List<StockShapeBean>>() {
                @Override
                public void onFailed(String msgCode, String msg) {
                    loadingView.failed();
                }

                @Override
                public void onResult(@NonNull List<StockShapeBean> data) {
                    // An empty first page switches to the empty view without calling setData on
                    // the adapter.
                    if (CollectionUtils2.isEmptyCollection(data)) {
                        loadingView.emptyOnlyText();
                    } else {
                        loadingView.success();
                        shapeAdapter.setData(data);
                        // Same page-length rule as loadNextShapePage, which tells the footer
                        // whether a next page may exist.
                        if (data.size() < pageSize) {
                            loadMoreContainer.loadMoreFinish(false, false);
                        } else {
                            loadMoreContainer.loadMoreFinish(false, true);
                        }
                    }
                }
            });
        }
    }

    private void bindListeners() {
        rangeLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A new popup is built on each click, so its rows always highlight the current
                // selectedMarket.
                optionPopup = new IndicatorBuilder(activity).width(UiUtil.dipToPxInt(145))
                        .height(-1).radius(12).bgColor(ResourceUtils.getColor(R.color.hs_foreground)).dimEnabled(true).gravity(688)
                        .arrowRatio(0).arrowSize(8).dimAmount(0.2f).layoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false)).adapter(new HeaderFooterAdapter<String>(activity, marketOptions, R.layout.qt_form_pop) {
                            @Override
                            protected void convert(final ItemViewHolder holder, final String data) {
                                TextView textView = (TextView) holder.findView(R.id.tv);
                                textView.setText(marketLabel(data));
                                if (TextUtils.equals(selectedMarket, data)) {
                                    textView.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                                } else {
                                    textView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                                }
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @SensorsDataInstrumented
                                    @Override
                                    public void onClick(View v) {
                                        MethodInfo.onClickEventEnter(v, FormSelectFragment.class);
                                        if (optionPopup != null) {
                                            optionPopup.dismiss();
                                        }
                                        // Picking a market updates the label and stores the code
                                        // under "qt_form_stock", which onViewCreated reads back as
                                        // the starting market.
                                        selectedMarket = data;
                                        marketView.setText(marketLabel(selectedMarket));
                                        //记录下用户上次查找的选项
                                        AppSettings.getInstance().putString("qt_form_stock", selectedMarket);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        MethodInfo.onClickEventEnd();
                                    }
                                });
                            }
                        }).create();
                optionPopup.setOutsideTouchable(true);
                optionPopup.showAsDropDown(rangeLayout, 0, UiUtil.dipToPxInt(10));
            }
        });
        // Dragging the range handles writes the new half-open indices directly and allows saving.
        dragView.setNumChange(new DragView.NumChangeListener() {
            @Override
            public void onNumChange(int start, int end) {
                rangeStartIndex = start;
                rangeEndIndex = end;
                saveView.setEnabled(true);
            }
        });
        tipView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, FormSelectFragment.class);
                showAdviceDialog(tipView);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        // Registered here and unregistered in onDestroyView, so each created view registers once.
        EventBus2.getInstance().register(this);
    }

    /**
     * 更新显示区间
     */
    private void updateVisibleRange() {
        AbstractKlineChartBean candleEntity = chartContainer.getCandleEntity();
        if (candleEntity != null) {
            List<StockQuote> list = candleEntity.cellTradeEntities;
            if (!CollectionUtils2.isEmptyCollection(list)) {
                // The width is taken before the loop, which may move either index to where its
                // stored date now sits.
                int visibleCount = rangeEndIndex - rangeStartIndex;
                for (int i = 0; i < list.size(); i++) {
                    String time = DateUtil2.formatTradeTime(list.get(i).name, 3);
                    if (TextUtils.equals(rangeStartDate, time)) {
                        rangeStartIndex = i;
                    } else if (TextUtils.equals(rangeEndDate, time)) {
                        rangeEndIndex = i + 1;
                    }
                }
                if (rangeStartIndex < 0) {
                    rangeStartIndex = 0;
                    rangeEndIndex = visibleCount;
                }
                // When the end runs past the list, the range is shifted left to keep its width:
                // with 15 candles, an end of 30 and a width of 20, the end becomes 15 and the
                // start -5, which the next check clamps to 0, leaving [0, 15).
                if (rangeEndIndex > list.size()) {
                    rangeEndIndex = list.size();
                    rangeStartIndex = rangeEndIndex - visibleCount;//end - start = visibleCount
                }
                if (rangeStartIndex < 0) {
                    rangeStartIndex = 0;
                }
                if (rangeEndIndex > list.size()) {
                    rangeEndIndex = list.size();
                }
            }
        }
    }

    /**
     * 根据选中区间更新日期
     */
    private void updateRangeDates() {
        AbstractKlineChartBean candleEntity = chartContainer.getCandleEntity();
        if (candleEntity != null) {
            List<StockQuote> list = candleEntity.cellTradeEntities;
            if (!CollectionUtils2.isEmptyCollection(list)) {
                showStartDate = DateUtil2.formatTradeTime(list.get(0).name, 3);//开始
                showEndDate = DateUtil2.formatTradeTime(list.get(list.size() - 1).name, 3);//结束
                // Clamping example: with 50 candles, a start of 60 and an end of 70 become 49 and
                // 50, so both dates are the last candle's; rangeEndIndex must be at least 1
                // because its previous candle is read.
                if (rangeStartIndex > list.size() - 1) {
                    rangeStartIndex = list.size() - 1;
                }
                if (rangeEndIndex > list.size()) {
                    rangeEndIndex = list.size();
                }
                rangeStartDate = DateUtil2.formatTradeTime(list.get(rangeStartIndex).name, 3);
                rangeEndDate = DateUtil2.formatTradeTime(list.get(rangeEndIndex - 1).name, 3);
            }
        }
    }

    /**
     * Opens the name dialog for saving the current selection; the confirm callback gets the
     * entered name, and cancel only reports the click.
     */
    private void showFormDialog() {
        final FormDialog formDialog = new FormDialog();
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        formDialog.setConfirmCallback(new ResultCallback<String>() {
            @Override
            public void onResult(String data) {
                //点击确认之后更新显示时间
                updateRangeDates();
                // A name equal to the shape last opened updates that shape by id, and any other
                // name saves a new shape; the last argument is the candle count, rangeEndIndex -
                // rangeStartIndex.
                if (TextUtils.equals(shapeName, data)) {
                    ApiLocator.getOptionApi().updateUserStockShape(shapeId, data, stockInfo.stockCode, stockInfo.dataType, selectedMarket,
                            rangeStartDate, rangeEndDate, showStartDate, showEndDate, rangeEndIndex - rangeStartIndex).subscribe(new BaseFragment.ValueObserver<BaseBean>() {
                        @Override
                        public void onFailed(String msgCode, String msg) {
                            ToastUtil.showShortText(msg);
                        }

                        @Override
                        public void onResult(@NonNull BaseBean data) {
                            saveView.setEnabled(false);
                            // The updated shape keeps its id, so its cached candles are dropped
                            // and the refreshed row requests the new ones.
                            candleCache.remove(shapeId);
                            refreshShapeList();
                        }
                    });
                } else {
                    ApiLocator.getOptionApi().saveUserStockShape(data, stockInfo.stockCode, stockInfo.dataType, selectedMarket, rangeStartDate, rangeEndDate, showStartDate, showEndDate, rangeEndIndex - rangeStartIndex).subscribe(new BaseFragment.ValueObserver<BaseBean>() {
                        @Override
                        public void onFailed(String msgCode, String msg) {
                            ToastUtil.showShortText(msg);
                        }

                        @Override
                        public void onResult(@NonNull BaseBean data) {
                            saveView.setEnabled(false);
                            refreshShapeList();
                        }
                    });
                }
                // Reported when the dialog confirms, before the save or update request has
                // returned.
                CandlesSelectorStats.INSTANCE.reportConfirmClick(true, stockInfo.stockCode, stockInfo.dataType);
            }
        });
        formDialog.setCancelCallback(new ResultCallback<String>() {
            @Override
            public void onResult(String data) {
                CandlesSelectorStats.INSTANCE.reportConfirmClick(false, stockInfo.stockCode, stockInfo.dataType);
            }
        });
        formDialog.show(ft, "FormDialog");
    }

    /**
     * Reads the stock picked on the search screen; a missing data type falls back to 10000.
     */
    private void readStockFromIntent(Intent data) {
        String code = data.getStringExtra("stock_code");
        int dataType = data.getIntExtra("data_type", 10000);
        String stockName = data.getStringExtra("stock_name");
        StockBaseInfo info = new StockBaseInfo(stockName, code, dataType);
        this.stockInfo = info;
        // The chart is reloaded and the header switches at once; a failed load puts back
        // loadedStockInfo.
        requestKlineData();
        showStockHeader();
    }

    /**
     * Draws a saved shape's candles into a row chart: 20 or more become a close-price line, and
     * fewer are drawn as candles; a fresh renderer is set and cleared first, so empty data leaves
     * the chart blank.
     */
    private void drawCandleSeries(List<StockShapeCandleBean> data, LineView candle) {
        final ChartRenderer proxy = new CandleChartRenderer<>(null);
        candle.setBaseDrawServer(proxy);
        candle.setStockChartEntity(createLineStyle());
        candle.clearDraw();
        if (CollectionUtils2.isEmptyCollection(data)) {
            return;
        }
        int size = data.size();
        // For the line, each point's x is its index as a string and its y the close price, and all
        // points are shown at once.
        if (size >= 20) {
            // 数据较多时只画收盘价折线
            List<ChartEntry> entries = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                StockShapeCandleBean candleBean = data.get(i);
                ChartEntry entry = new ChartEntry();
                entry.setX(i + "");
                entry.setY(candleBean.getClose());
                entries.add(entry);
            }
            CandleDataSet2<ChartEntry> dataSet2 = new CandleDataSet2<>(entries, "");
            dataSet2.setVisibleCount(size);
            dataSet2.setColor(ResourceUtils.getColor(R.color.minsline));
            dataSet2.setMinPadding(1);
            dataSet2.setMaxPadding(1);
            dataSet2.setAutoScale(false);
            ArrayList list = new ArrayList<>();
            list.add(dataSet2);
            LineSeries dataProvider = new LineSeries<>(list);
            dataProvider.setLineWidth(0);
            dataProvider.setShowFill(false);
            dataProvider.setShowHighlight(false);
            // The line branch replaces the candle renderer set above with a separate renderer that
            // carries the line data.
            ChartRenderer server = new ChartRenderer<>(null);
            server.setDataProvider(dataProvider);
            candle.setBaseDrawServer(server);
            candle.setStockChartEntity(createLineStyle());
            candle.clearDraw();
        } else {
            List<CandleEntity> cellTradeEntities = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                StockShapeCandleBean candleBean = data.get(i);
                CandleEntity candleEntity = new CandleEntity();
                // A null row still gets an entry with its x index but no price values, so the
                // later candles keep their positions.
                if (candleBean != null) {
                    candleEntity.setValues(candleBean.getHigh(), candleBean.getOpen(), candleBean.getLow(), candleBean.getClose(), candleBean.getPreClose());
                }
                candleEntity.setX(i + "");//设置横坐标的值
                cellTradeEntities.add(candleEntity);
            }
            // With 10 or fewer candles the chart keeps 10 slots and leading nulls push the candles
            // toward the middle: 4 candles get (10 - 4) / 2 = 3 nulls in front, and 9 candles get
            // none, because integer division gives 0.
            if (size <= 10) {
                //在X轴上显示时，要注意前后间加入一定空间，否则展示的数值将不能居中
                int padding = (10 - size) / 2;
                for (int i = 0; i < padding; i++) {
                    cellTradeEntities.add(0, null);
                }
            }
            CandleDataSet dataSet = new CandleDataSet<>(cellTradeEntities, "");
            // Eleven to nineteen candles fill the width exactly, with one slot per candle.
            if (size <= 10) {
                dataSet.setVisibleCount(10);
            } else {
                dataSet.setVisibleCount(size);
            }
            dataSet.setLabelOffset(1);
            dataSet.setValueOffset(UiUtil.dipToPxInt(1));
            dataSet.setMaxPadding(1);
            dataSet.setMinPadding(1);
            dataSet.setZeroMin(false);
            dataSet.setVisible(false);
            dataSet.setInverted2(false);
            dataSet.setAutoScale(false);

            LineSeries dataSeries = new LineSeries<>(dataSet);
            dataSeries.setIndexAll(-1);
            dataSeries.setValueAll(9f);
            dataSeries.setLineWidth(0);
            dataSeries.setShowAxis(false);
            dataSeries.setShowFill(false);
            // The candle data goes into the renderer set on the row at the top of the method, then
            // the view is cleared to redraw.
            proxy.setDataProvider(dataSeries);
            candle.clearDraw();
        }
    }

    @Override
    public void onSkinChanged() {
        // Posted to the main handler, where the main chart gets a fresh style.
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                mainChartView.getQuotaView().setStockChartEntity(createKlineStyle());
            }
        });
    }

    private void showStockHeader() {
        // The header shows the code after stripExchangeSuffix together with the stock name.
        codeView.setText(StockCodeUtils.stripExchangeSuffix(stockInfo.stockCode));
        nameView.setText(stockInfo.stockName);
    }

    /**
     * Used by both chart loads on failure; before the first successful load there is nothing to
     * revert to, so only the toast appears.
     */
    private void restoreLoadedStock(String msg) {
        ToastUtil.showShortText(msg);
        if (loadedStockInfo != null) {
            stockInfo = loadedStockInfo;
            showStockHeader();
        }
    }

    @Override
    protected void notifyVisible(boolean visibleToUser) {
        super.notifyVisible(visibleToUser);
        // The list is refreshed when the fragment is reported hidden, and the view event is
        // reported on every visibility change.
        if (!visibleToUser) {
            refreshShapeList();
        }
        CandlesSelectorStats.INSTANCE.reportView(stockInfo.stockCode, stockInfo.dataType);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_fragment_form_select;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one the search button uses when it starts FormSearchFragment.
        if (requestCode == 1 && data != null) {
            readStockFromIntent(data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in bindListeners.
        EventBus2.getInstance().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The window pans instead of resizing when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The stock must arrive in the arguments under "stock_base_info", since the header and the
        // first chart load read it below.
        stockInfo = getArguments().getParcelable("stock_base_info");
        HsTitleBar rightTitleBar = getHsTitleBar();
        // Restores the market last chosen in the popup, starting from "STOCK" when none has been
        // stored.
        selectedMarket = AppSettings.getInstance().getString("qt_form_stock", "STOCK");
        if (rightTitleBar != null) {
            rightTitleBar.setTitleText(ResourceUtils.getStringById(R.string.qt_form_select));
        }
        saveView = new TextView(activity);
        saveView.setText(ResourceUtils.getStringById(R.string.cm_btn_save));
        saveView.setPadding(UiUtil.dipToPxInt(12), UiUtil.dipToPxInt(5), UiUtil.dipToPxInt(12), UiUtil.dipToPxInt(5));
        // The enabled-state selector shows the accent fill when saving is allowed and the disabled
        // colour otherwise.
        saveView.setBackground(DrawableUtils2.createEnabledSelector(DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.hs_accent), UiUtil.dipToPxInt(2)),
                DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.hs_text_disable), UiUtil.dipToPxInt(2))));
        saveView.setTextColor(ResourceUtils.getColor(R.color.hs_text_white));
        if (rightTitleBar != null) {
            rightTitleBar.addViewForRight(saveView);
        }
        saveView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, FormSelectFragment.class);
                // Saving opens the name dialog only when needLogin returns false.
                if (!LoginStateUtil.needLogin()) {
                    showFormDialog();
                    CandlesSelectorStats.INSTANCE.reportSaveClick(stockInfo.stockCode, stockInfo.dataType);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        // The layout params exist only once the button has been added to the title bar's right
        // side, so this follows addViewForRight.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) saveView.getLayoutParams();
        int margin = UiUtil.dipToPxInt(10);
        params.rightMargin = margin;
        params.setMarginEnd(margin);

        FragmentActivity fragmentActivity = activity;
        // Turns off swipe-back on the host activity so horizontal drags stay with the chart.
        if (fragmentActivity instanceof SwipeBackActivity) {
            ((SwipeBackActivity) fragmentActivity).setSwipeBackEnable(false);
        }
        //筛选市场
        marketOptions = new ArrayList<>();
        marketOptions.add("STOCK");
        marketOptions.add("ALL");
        marketOptions.add("HK");
        marketOptions.add("US");
        marketOptions.add("CN");
        rangeLayout = (RelativeLayout) view.findViewById(R.id.range_layout);
        rangeLabelView = (TextView) view.findViewById(R.id.range);
        // Keeps the layout's label text and adds a colon to it.
        String range = rangeLabelView.getText().toString();
        rangeLabelView.setText(range + ":");
        marketView = (TextView) view.findViewById(R.id.market);
        marketView.setText(marketLabel(selectedMarket));
        rangeLayout.setBackground(DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.hs_divider), UiUtil.dipToPxInt(12)));
        nameView = (TextView) view.findViewById(R.id.name);
        codeView = (TextView) view.findViewById(R.id.code);
        tipView = (TextView) view.findViewById(R.id.tip);
        titleFormView = view.findViewById(R.id.tittle_form);
        showStockHeader();
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle);
        loadingView = (LoadingStatusView) view.findViewById(R.id.loadingView);
        mainChartView = (MultiStockView) view.findViewById(R.id.main_view);
        // The tag and the hidden top area configure the main chart view before its draw server is
        // set.
        mainChartView.setTag("MAIN");
        mainChartView.setTopInVisible();
        gestureLayout = (BaseGestureLayout) view.findViewById(R.id.gesture);
        chartContainer = (IndexContainer) view.findViewById(R.id.container);
        chartContainer.setViewType(3);
        dragView = (DragView) view.findViewById(R.id.drag);
        TouchEvent tOuter = new TouchEvent(activity);
        // The main chart is drawn by a KlineServer with main-index drawing turned off, using the
        // zero-margin style.
        CandleServer<IndexCandleEntity, StockQuote> mainDrawServer = new KlineServer(tOuter, false, null, activity);
        mainDrawServer.setMainIndex(false);
        mainChartView.getQuotaView().setBaseDrawServer(mainDrawServer);
        mainChartView.getQuotaView().setStockChartEntity(createKlineStyle());
        // Long press is turned off, so gestures on the chart only scroll and zoom.
        gestureLayout.setLongPressable(false);
        gestureLayout.setScrollListener(new BaseGestureLayout.ScrollListener() {

            @Override
            public void onTouchCrossCleared() {
                chartContainer.setTouchUp();
            }

            @Override
            public void onScrolled(float dx) {
                chartContainer.setScrollDistance(dx);
            }

            @Override
            public void onScrollChanged(float dx, boolean operative) {
                ScrollListenerHelper.notifyScrollChanged(this, dx, operative);
            }

            // The end of a scroll moves which candles sit under the selection, so saving is
            // enabled.
            @Override
            public void stopScroll() {
                chartContainer.stopScroll();
                //拖动结束后可以保存
                saveView.setEnabled(true);
            }
        });
        gestureLayout.setScaleListener(new BaseGestureLayout.ScaleListener() {
            @Override
            public void onScaleChanged(float factor, int direction) {
                // After zooming, the range is relocated by date and the DragView is redrawn with
                // the new cell count, cell width and indices.
                chartContainer.setScale(factor, direction);
                updateVisibleRange();
                if (chartContainer.getCandleEntity() != null && chartContainer.getCandleEntity().cellTradeEntities != null) {
                    dragView.setCellSize(chartContainer.getCandleEntity().cellTradeEntities.size());
                }
                dragView.setCellWidthWithDraw(chartContainer.getCellWidth(), UiUtil.dipToPxInt(7), rangeStartIndex, rangeEndIndex);
            }
        });
        // The callback names run opposite to the data: onLoadPrevious fetches newer candles and
        // onLoadNext fetches older ones.
        chartContainer.setGetMoreCallBack(new IndexContainer.GetMoreCallBack() {
            @Override
            public void onLoadPrevious(int value) {
                //最新时间加载更晚的数据
                loadLaterKline();
            }

            @Override
            public void onLoadNext(int value) {
                //最早时间加载更早的数据
                loadEarlierKline();
            }
        });
        chartContainer.setOffsetChangeListener(new IndexContainer.OffsetChangeListener() {
            @Override
            public void onOffsetChanged() {
                // Posted so that the container has finished its layout for the new offset before
                // the cell width is read.
                HandlerUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        // After a fresh load the selection defaults to the last 20 candles: 500
                        // candles give [480, 500), and 12 give [0, 12).
                        if (dataLoaded) {
                            dragView.setVisibility(View.VISIBLE);
                            //重置每个格子的宽度
                            AbstractKlineChartBean candleEntity = chartContainer.getCandleEntity();
                            if (candleEntity != null) {
                                List<StockQuote> list = candleEntity.cellTradeEntities;
                                if (!CollectionUtils2.isEmptyCollection(list)) {
                                    //默认选中最后20根
                                    rangeEndIndex = list.size();
                                    if (rangeEndIndex >= 20) {
                                        rangeStartIndex = rangeEndIndex - 20;
                                    } else {
                                        rangeStartIndex = 0;
                                    }
                                    showStartDate = DateUtil2.formatTradeTime(list.get(0).name, 3);//开始
                                    showEndDate = DateUtil2.formatTradeTime(list.get(list.size() - 1).name, 3);//结束
                                    rangeStartDate = DateUtil2.formatTradeTime(list.get(rangeStartIndex).name, 3);
                                    rangeEndDate = DateUtil2.formatTradeTime(list.get(rangeEndIndex - 1).name, 3);
                                    dragView.setCellSize(list.size());
                                    dragView.setCellWidth(chartContainer.getCellWidth(), UiUtil.dipToPxInt(7), rangeStartIndex, rangeEndIndex);
                                    // Cleared so that later offset changes from scrolling do not
                                    // reset the user's selection.
                                    dataLoaded = false;//重置
                                }
                            }
                        } else if (pendingScroll) {
                            dragView.setCellWidth(chartContainer.getCellWidth(), UiUtil.dipToPxInt(7), rangeStartIndex, rangeEndIndex);
                            pendingScroll = false;
                        }
                    }
                });
            }
        });

        view.findViewById(R.id.check).setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                AbstractKlineChartBean candleEntity = chartContainer.getCandleEntity();
                // Checking needs loaded candles; the range dates, stock and market go into a
                // bundle for CalculateDialog.
                if (candleEntity != null && !CollectionUtils2.isEmptyCollection(candleEntity.cellTradeEntities)) {
                    updateRangeDates();
                    CalculateDialog dialog = new CalculateDialog();
                    final Bundle bundle = new Bundle();
                    bundle.putParcelable("stock_base_info", stockInfo);
                    bundle.putString("START", rangeStartDate);
                    bundle.putString("END", rangeEndDate);
                    bundle.putString("show_start", showStartDate);
                    bundle.putString("show_end", showEndDate);
                    bundle.putString("TYPE", selectedMarket);
                    dialog.setArguments(bundle);
                    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                    dialog.setCallback(new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean data) {
                            // On a true result, while the fragment is live, the same bundle gets
                            // the zoom and candle count and is passed to FormResultFragment.
                            if (data && isLive()) {
                                bundle.putFloat("DATA", chartContainer.getmScaleFactor());
                                bundle.putInt("SIZE", chartContainer.getCandleEntity().cellTradeEntities.size());
                                new CommonActivity.ActivityBuilder().setTargetClass(FormResultFragment.class).setBundle(bundle).setTitleBar(true).start3(activity);
                            }
                        }
                    });
                    dialog.show(ft, "CalculateDialog");
                    CandlesSelectorStats.INSTANCE.reportSearchClick(stockInfo.stockCode, stockInfo.dataType);
                }
            }
        });
        view.findViewById(R.id.search).setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The picked stock comes back in onActivityResult under request code 1.
                new CommonActivity.ActivityBuilder().setTargetClass(FormSearchFragment.class).setTitleBar(true).startFragmentForResult(FormSelectFragment.this, 1);
            }
        });

        // Binds each saved shape: a name in the app language, a highlight for the opened shape,
        // the code, the date range, a small chart, a delete button and a tap that opens the shape.
        shapeAdapter = new HeaderFooterAdapter<StockShapeBean>(activity, R.layout.qt_item_form_select) {
            @Override
            protected void convert(ItemViewHolder holder, final StockShapeBean data) {
                String stockName;
                if (LanguageUtils.isEnglishSelected()) {
                    stockName = data.getStockNameEn();
                } else if (LanguageUtils.isSimplifiedChineseSelected()) {
                    stockName = data.getStockNameCn();
                } else {
                    stockName = data.getStockNameTc();
                }

                TextView shapeView = (TextView) holder.findView(R.id.shape_name);
                shapeView.setText(data.getShapeName());

                Boolean select = selectedShapes.get(data.getShapeId());
                if (select != null && select) {
                    shapeView.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                } else {
                    shapeView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                }

                holder.setText3(R.id.code, StockCodeUtils.stripExchangeSuffix(data.getStockCode()));
                holder.setText3(R.id.name, stockName);
                holder.setText3(R.id.date, data.getStartDate() + " - " + data.getEndDate());
                LineView chartView = (LineView) holder.findView(R.id.chart);
                // Called on every bind; it draws from candleCache, or requests the candles once
                // and draws when they arrive.
                loadCandleChart(data, chartView);

                holder.findView(R.id.delete).setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        deleteShape(data);
                    }
                });
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, FormSelectFragment.class);
                        showStockShape(data);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }
        };
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(lm);
        // Rows are spaced 15 dp apart, including after the last row.
        recyclerView.addItemDecoration(new SpaceItemDecoration.Builder().setSpacing(UiUtil.dipToPxInt(15)).setDrawLast(true).build());
        recyclerView.setAdapter(shapeAdapter);

        loadMoreContainer = (LoadMoreRecyclerContainer) view.findViewById(R.id.ptr_loadMore);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadNextShapePage();
            }
        });
        loadMoreContainer.setRecyclerLayoutManager(lm);
        // Marked as having more before the first page arrives; refreshShapeList then sets the real
        // state from the page length.
        loadMoreContainer.loadMoreFinish(false, true);
        LoadMoreDefaultFooterView footerView = (LoadMoreDefaultFooterView) loadMoreContainer.getFooterView();
        if (footerView != null && footerView.getTextView() != null) {
            footerView.getTextView().setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
        }
        // The data load comes before bindListeners, which attaches the remaining click listeners
        // and registers for events.
        loadInitialData();
        bindListeners();
        showTipText(tipView);
    }

}
