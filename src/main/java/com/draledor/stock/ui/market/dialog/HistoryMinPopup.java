/*
 * Shows one past trading day of a stock as a popup with a minute price chart, a volume chart below
 * it, and a header with last price, change, limit change, volume or turnover, and average price.
 * show() stores the stock and the day's quote, takes the day from the quote name, and loads that
 * day's minutes from either the bond index API or the general history API. applyMaxShow then sets
 * how many minute points the chart spans, and trades are merged in when the user is logged in.
 * Touching the chart moves the header to the touched minute, and clearing the cross moves it back.
 * The arrows ask a SwitchListener to move to another day, which arrives through setData. The
 * shared flags touching and autoRefresh decide when loaders may overwrite the header and when
 * failures are shown.
 */
package com.draledor.stock.ui.market.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil;
import com.hs.kmp.biz.quote.biz.basic.StockBasicExtKt;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.hs.kmp.biz.util.StockDataTypeItem;
import com.hs.quotes.common.util.KmpQuoteCalculate;
import com.dordevo.kchart.biz.bean.BondMinsLineBean;
import com.dordevo.kchart.biz.ext.BondKlineExtKt;
import com.dordevo.kchart.biz.ext.MinExtKt;
import com.dordevo.kchart.biz.net.API;
import com.dordevo.kchart.biz.net.BondKApi;
import com.dordevo.kchart.biz.server.MinIndexServer;
import com.dordevo.kchart.biz.view.CommonMultiStockView;
import com.dordevo.quotes.R;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.RxUtils;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.StringExtKt;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.tool.FormatUtil;
import com.draledor.stock.tool.FutureDataTypeUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.ui.market.detail.chart.util.HistoryDealUtil;
import com.draledor.stock.ui.utils.CalculateUtils;
import com.draledor.stock.ui.utils.QtBondIndexUtil;
import com.draledor.stock.ui.widget.kChart.entity.basebean.MinsDataBean;
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.ChartDataBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote;
import com.draledor.stock.ui.widget.kChart.gesture.BaseGestureLayout;
import com.draledor.stock.ui.widget.kChart.gesture.ScrollListenerHelper;
import com.draledor.stock.ui.widget.kChart.server.TouchEvent;
import com.draledor.stock.ui.widget.kChart.server.AbstractChartServer;
import com.draledor.stock.ui.widget.kChart.utils.ChartColors;
import com.draledor.stock.ui.widget.kChart.views.BaseQuotaView;
import com.draledor.stock.ui.widget.kChart.views.IndexContainer;
import com.draledor.stock.ui.widget.kChart.views.MultiStockView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

import app.chart5.ChartDimens;
import app.chart5.ChartSizes;
import app.ui.click.SingleClickListener;
import handler.HandlerUtil;
import callback.ListCallback;
import callback.ResultCallback;
import app.quotation.LastDayDealHelper;
import callback.BaseBeanObserver;
import callback.ResultObserver;
import network.NetworkRefreshConfig;
import router.ProviderHub;
import app.api.market.ApiLocator;
import app.api.market.QuoteService;
import app.quote.session.TradingHours;

/**
 * show() must run before any loading or touch handling, because stockInfo is read without a null
 * check by the loaders, the header methods and the draw callback.
 */
@Instrumented
public class HistoryMinPopup extends PopupWindow {
    private Activity activity;
    public BaseGestureLayout gestureLayout;
    public MultiStockView mainView;
    protected IndexContainer indexContainer;
    private View rootView;
    /**
     * Draws the main minute chart and holds its current data; loadTradeList reads that data to
     * merge deals, and setScale passes the price scale to it.
     */
    private com.dordevo.quotes.ui.detail.k.server.MinuteChartServer drawServer;
    /**
     * One TouchEvent is shared by the main draw server and the volume index server, so a touch on
     * either chart reaches touchListener.
     */
    private final TouchEvent touchEvent;
    //varieties data
    protected StockQuote entity;
    protected StockBaseInfo stockInfo;
    /**
     * The last loaded minute data, whose final point gives the header and average after a touch
     * ends and after each load.
     */
    protected MinsChartData minsEntity;
    //views
    private RiseFallTextView lastPriceView;
    private RiseFallTextView highAndLowView;
    private RiseFallTextView highAndLowLimitedView;
    private TextView volumeTitleView;
    private TextView volumeValueView;
    private TextView averageView;
    private RelativeLayout floatWindow;
    private View beforeView;
    private View afterView;
    private View closeView;
    private TextView dateView;
    protected Button refreshButton;
    /**
     * True from onTouch until onTouchCrossCleared; while it is set, loaders leave the header alone
     * so a refresh does not overwrite the touched minute.
     */
    protected boolean touching = false;
    /**
     * Mirrors disableNext from updateNavArrows, so it is true only when there is no later day; it
     * turns on polling, hides load failures, and on the bond path skips reloading the trade list.
     */
    protected boolean autoRefresh = false;
    private RotateAnimation rotateAnimation;
    /**
     * The last database row found by applyStockBoard, reused by applyMaxShow when its wind code
     * matches the stock code so the database is not read again.
     */
    private StockBean stockBean;

    /**
     * On touch, moves the cross, sets the container's top value, and writes the touched minute's
     * full header (simple is true, so volume too) plus its average; release only updates the top
     * value, and the header is restored later in onTouchCrossCleared.
     */
    private TouchEvent.TouchListener touchListener = new TouchEvent.TouchListener<LastDayQuote>() {

        @Override
        public void onTouch(LastDayQuote entity, int position, float x, float y, String axisY) {
            gestureLayout.setTouchXY(entity, x, y);
            indexContainer.setTopValue(entity);
            showTradeInfo(entity, true);
            averageView.setText(getAveragePrice(entity.textValue));
            touching = true;
        }

        @Override
        public void onRelease(LastDayQuote entity) {
            indexContainer.setTopValue(entity);
        }
    };

    /**
     * Reposts itself every 3000 ms before any check, so the loop keeps running while it skips;
     * only dismiss() and show() remove it, and a reload happens only while autoRefresh is set and
     * the popup is showing.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            HandlerUtil.postDelayed(this, 3000L);
            if (autoRefresh && isShowing()) {
                // Skips the refresh for category "1" with a delayed (retryable) quote type when
                // realtime quotes are off, so such data is not polled.
                if (StockTypeUtil.getCategoryCode(stockInfo.dataType).equals("1")
                        && NetworkRefreshConfig.isRetryableError(stockInfo.dataType)
                        && QuotesConfig.INSTANCE.isNoRealtime()) {
                    return;
                }
                refreshData();
            }
        }
    };

    /**
     * Loads the day of the current entity and updates the date label; setData cancels and reposts
     * it, so quick switches load only the last chosen day.
     */
    private final Runnable dateRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            String date = getDate();
            loadMins(date);
            dateView.setText(date);
        }
    };

    public HistoryMinPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.qt_dialog_history_min, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        mainView = rootView.findViewById(R.id.main_view);
        mainView.setTopInVisible();
        mainView.setTag("MAIN");
        mainView.getQuotaView().setStockChartEntity(createMainConfig());
        gestureLayout = rootView.findViewById(R.id.gesture);
        indexContainer = rootView.findViewById(R.id.container);
        indexContainer.setViewType(0);
        gestureLayout.setTop_padding(false);
        gestureLayout.setBottom_padding(false);
        // The touch event must be built before addVolumeView, which hands this field to the volume
        // server; called earlier, that server would get null.
        touchEvent = new TouchEvent(activity);
        touchEvent.setListener(touchListener);
        addVolumeView();
        // Only onScrollChanged and onTouchCrossCleared act; the other callbacks are empty.
        gestureLayout.setScrollListener(new BaseGestureLayout.ScrollListener() {
            @Override
            public void onScrolled(float x) {

            }

            @Override
            public void onScrollChanged(float offset, boolean finished) {
                ScrollListenerHelper.notifyScrollChanged(this, offset, finished);
            }

            // showLastTrade writes the last minute's prices with simple false, then showTradeInfo
            // with the day quote writes the volume line; that second call changes prices only if
            // the quote is itself a LastDayQuote.
            @Override
            public void onTouchCrossCleared() {
                indexContainer.setTouchUp();
                showLastTrade();
                showTradeInfo(entity, true);
                updateAverage();
                touching = false;

            }

            @Override
            public void stopScroll() {

            }

        });

        lastPriceView = rootView.findViewById(R.id.last);
        highAndLowView = rootView.findViewById(R.id.highAndLow);
        highAndLowLimitedView = rootView.findViewById(R.id.highAndLowLimited);
        volumeTitleView = rootView.findViewById(R.id.cj_tittle);
        volumeValueView = rootView.findViewById(R.id.cj_value);
        averageView = rootView.findViewById(R.id.average);
        floatWindow = rootView.findViewById(R.id.float_window);
        beforeView = rootView.findViewById(R.id.before);
        afterView = rootView.findViewById(R.id.after);
        closeView = rootView.findViewById(R.id.close);
        dateView = rootView.findViewById(R.id.date);
        refreshButton = rootView.findViewById(R.id.refresh);
        // One full turn around the view's centre in 300 ms, played once per tap on the refresh
        // button.
        rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setRepeatCount(0);
        // Built after touchEvent exists so the main chart reports touches through the same
        // listener as the volume chart.
        drawServer = new com.dordevo.quotes.ui.detail.k.server.MinuteChartServer.Builder2()
                .setTouchEvent(touchEvent)
                .setFromCache(true)
                .setContext(activity).build();
        mainView.getQuotaView().setBaseDrawServer(drawServer);
        mainView.getQuotaView().setStockChartEntity(createMainConfig());

        //Click listener
        bindClickListeners();
    }

    /**
     * Hides the arrows rather than disabling them. Example: disablePrev false and disableNext true
     * keeps the back arrow, hides the forward arrow, and sets autoRefresh so the 3-second poll
     * reloads this day.
     */
    private void updateNavArrows(boolean disablePrev, boolean disableNext) {
        autoRefresh = disableNext;
        if (disablePrev) {
            beforeView.setVisibility(View.INVISIBLE);
        } else {
            beforeView.setVisibility(View.VISIBLE);
        }
        if (disableNext) {
            afterView.setVisibility(View.INVISIBLE);
        } else {
            afterView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts at -1; setScale replaces it only while NumberFormatter reports it as the default
     * scale, so the first usable price fixes it.
     */
    private int scale = -1;

    /**
     * Only for futures or crypto data types. Example: price "3512.50" gives a BigDecimal scale of
     * 2, which is stored and passed to the draw server as its touch index; an unparseable price is
     * ignored and the scale stays unchanged.
     */
    private void setScale(String price) {
        if (FutureDataTypeUtil.isFutureDataType(stockInfo.dataType) || MarketTypeChecker.INSTANCE.isCrypto("" + stockInfo.dataType)) {
            if (app.format.NumberFormatter.INSTANCE.isDefaultScale(scale)) {
                try {
                    scale = new BigDecimal(price).scale();
                    if (drawServer != null) {
                        drawServer.setTouchIndex(scale);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Builds the lower chart with a MinIndexServer labelled VOL on the shared touchEvent, strips
     * the tag's icons and clicks, and fills the index container with it.
     */
    private void addVolumeView() {
        CommonMultiStockView stockView = new CommonMultiStockView(activity);
        stockView.setTopInVisible();
        stockView.getTag_min().setCompoundDrawablesRelative(null, null, null, null);
        stockView.getTag_min().setClickable(false);

        stockView.getQuotaView().setStockChartEntity(createVolumeConfig());
        stockView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        MinIndexServer volumeServer = new MinIndexServer(touchEvent,
                false);
        volumeServer.setExtraText("VOL");
        stockView.init("VOL", 0);

        stockView.getQuotaView().setBaseDrawServer(volumeServer);
        indexContainer.addView(stockView);
    }

    private String getAveragePrice(String currentValue) {
        return CalculateUtils.Companion.getAveragePrice(currentValue, stockInfo.dataType, "");
    }

    /**
     * Same flow as loadMins but through the bond API and BondKlineExtKt, with no scale type step,
     * and the trade list is reloaded only when autoRefresh is off.
     */
    private void loadBondMins(String date) {
        BondKApi api = API.bondKApi();
        api.getHistoryMins(stockInfo.stockCode, stockInfo.dataType, date)
                .observe(new ResultObserver<BondMinsLineBean>() {
                    @Override
                    public void onResult(@NonNull BondMinsLineBean result) {
                        MinsChartData minsChartData = BondKlineExtKt.convertDrawMinsEntity(result, stockInfo.dataType, stockInfo.stockCode);
                        applyMaxShow(stockInfo.dataType, minsChartData, stockInfo.stockCode, new ResultCallback<MinsChartData>() {
                            @Override
                            public void onResult(MinsChartData data) {
                                if (data != null) {
                                    indexContainer.setMinData(data, true);
                                }
                            }
                        });
                        // Assigned right after applyMaxShow is called; on the database branch that
                        // callback may run later, but applyMaxShow changes this same object, so
                        // its maxShow still ends up on minsEntity.
                        minsEntity = minsChartData;
                        if (!touching) {
                            updateAverage();
                        }
                        refreshButton.setVisibility(View.GONE);
                        // No trade data means the day has no minutes, so the header falls back to
                        // dashes instead of stale values.
                        if (result.getTradeData() != null && (result.getTradeData().size() != 0)) {
                            if (!touching) {
                                showLastTrade();
                                showTradeInfo(entity, true);
                            }
                        } else {
                            if (!touching) {
                                resetPrices();
                            }
                        }
                        if (!autoRefresh) {
                            loadTradeList(date);
                        }
                    }

                    @Override
                    public void onFailed(String failCode, String errorMsg) {
                        super.onFailed(failCode, errorMsg);
                        showLoadFailed();
                    }
                });
    }

    /**
     * Needs a non-blank quote name because getDate cuts the day out of it.
     */
    private void refreshData() {
        if (entity != null && !StringUtils2.isBlank(entity.name)) {
            String date = getDate();
            loadMins(date);
        }
    }

    /**
     * The arrows do not change the day themselves; they report -1 or +1 to the listener, which is
     * expected to call setData. Each button also logs a click event, with para 1, 2 or 3 for back,
     * forward and close.
     */
    private void bindClickListeners() {
        beforeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSwitch(-1);
                }
                EventTracker2.logEventArgs("HQDetailsHistoryKButton_Clicks", "历史分时图详情页按钮点击", new String[][]{{"para", "1"}});
            }
        });

        afterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSwitch(1);
                }
                EventTracker2.logEventArgs("HQDetailsHistoryKButton_Clicks", "历史分时图详情页按钮点击", new String[][]{{"para", "2"}});
            }
        });

        closeView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
                EventTracker2.logEventArgs("HQDetailsHistoryKButton_Clicks", "历史分时图详情页按钮点击", new String[][]{{"para", "3"}});
            }
        });

        refreshButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Spins the button once and reloads the current day.
                refreshButton.setAnimation(rotateAnimation);
                refreshButton.startAnimation(rotateAnimation);
                refreshData();
            }
        });
        // After each main chart draw, unless a touch is active or the type is crypto, draws the
        // previous day's deals into floatWindow; the callback parameter has the same name as the
        // field, so the qualified name selects the popup's own draw server.
        mainView.getQuotaView().setDrawCallBack(new BaseQuotaView.DrawCallBack() {
            @Override
            public void onDrawCompleted(AbstractChartServer drawServer) {
                if (!touching && !MarketTypeChecker.INSTANCE.isCrypto("" + stockInfo.dataType)) {
                    LastDayDealHelper.getInstance().drawLastDayDeals(HistoryMinPopup.this.drawServer, floatWindow, activity,
                            mainView.getQuotaView());
                }
            }
        });
    }

    // Sets how many minute points the chart shows for the market, then hands the data on.
    protected void applyMaxShow(int dataType, MinsChartData data, String stockCode, ResultCallback<MinsChartData> callback) {
        // A null input is passed straight to the callback, and every caller in this class skips
        // null.
        if (data == null) {
            callback.onResult(null);
            return;
        }
        // For futures, the point count comes from the data type item for the data's history date;
        // with no matching item the maxShow set earlier is kept.
        if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            StockDataTypeItem item = FutureDataTypeUtil.getDataTypeItemForDate(dataType, data.getHistoryDate());
            if (item != null) {
                data.maxShow = StringUtils2.parseIntOrZero(item.getPoints());
            }
            callback.onResult(data);
        } else if (dataType == 50001) {
            data.maxShow = 331;
            callback.onResult(data);
        } else if (dataType == 50002) {
            data.maxShow = 1440;
            callback.onResult(data);
        } else if (!StockCodeUtils.isThirdMarket(dataType)) {
            Triple<List<String>, List<String>, Integer> triple = TradingHours.INSTANCE.getTradingHours(dataType);
            if (triple != null) {
                data.maxShow = triple.getThird();
            }
            callback.onResult(data);
        } else if (StringUtils2.isNonBlank(stockCode)) {
            if (stockBean != null && StringUtils2.isEqualNonBlank(stockBean.getWindCode(), stockCode)) {
                if (StockCodeUtils.hasSpecialCodePrefix(stockBean.getBoardType())) {
                    data.maxShow = 271;
                    data.starBoard = true;
                } else {
                    data.maxShow = 241;
                    data.starBoard = false;
                }
                callback.onResult(data);
            } else {
                // The lambda's stockBean parameter hides the field; applyStockBoard stores it into
                // the field.
                RxUtils.runOnNewThread(() -> {
                    return StockDao.findByCode(stockCode);
                }, stockBean -> {
                    applyStockBoard(data, callback, stockBean);
                });
            }
        } else {
            data.maxShow = 241;
            data.starBoard = false;
            callback.onResult(data);
        }
    }

    /**
     * Caches a found row for the next call and sets 271 points with starBoard when the board type
     * has the special prefix, otherwise 241; a missing row also gets 241, and the callback always
     * runs.
     */
    private void applyStockBoard(MinsChartData data, ResultCallback<MinsChartData> callback, StockBean bean) {
        if (bean != null) {
            this.stockBean = bean;
            if (StockCodeUtils.hasSpecialCodePrefix(bean.getBoardType())) {
                data.maxShow = 271;
                data.starBoard = true;
            } else {
                data.maxShow = 241;
                data.starBoard = false;
            }
        } else {
            data.maxShow = 241;
            data.starBoard = false;
        }
        callback.onResult(data);
    }

    /**
     * direction is -1 for the earlier day and +1 for the later one.
     */
    public interface SwitchListener {
        public void onSwitch(int direction);
    }

    private SwitchListener listener;

    public void setListener(SwitchListener listener) {
        this.listener = listener;
    }

    /**
     * Puts the default dash in every header value and the neutral colour for a "0" percent; the
     * volume title is left as it was.
     */
    protected void resetPrices() {
        lastPriceView.setText(R.string.default_value);
        highAndLowView.setText(R.string.default_value);
        highAndLowLimitedView.setText(R.string.default_value);
        volumeValueView.setText(R.string.default_value);
        averageView.setText(R.string.default_value);
        int color = ChartColors.getPercentColor("0");
        lastPriceView.setTextColor(color);
        highAndLowView.setTextColor(color);
        highAndLowLimitedView.setTextColor(color);
        averageView.setTextColor(color);
    }

    /**
     * Uses the final minute of the loaded data with simple false, so prices change but the volume
     * value does not.
     */
    protected void showLastTrade() {
        if (minsEntity != null) {
            List<LastDayQuote> lastDayEntities = minsEntity.allMinsTradeEntitysList;
            if (lastDayEntities != null && lastDayEntities.size() > 0) {
                LastDayQuote lastEntity = lastDayEntities.get(lastDayEntities.size() - 1);
                showTradeInfo(lastEntity, false);
            }
        }
    }

    /**
     * Arrows and autoRefresh always update. A quote with the same non-blank name replaces entity
     * without reloading, since it is the same day. Otherwise any pending reload is cancelled and,
     * if showing, reposted after 800 ms; two switches within 800 ms load only the second day.
     */
    public void setData(StockQuote quote, boolean disablePrev, boolean disableNext) {
        updateNavArrows(disablePrev, disableNext);
        if (entity == null) {
            entity = quote;
        } else {
            if (StringUtils2.isEqualNonBlank(entity.name, quote.name)) {
                entity = quote;
                return;
            }
            entity = quote;
        }
        HandlerUtil.getHandler().removeCallbacks(dateRefreshRunnable);
        if (isShowing()) {
            HandlerUtil.postDelayed(dateRefreshRunnable, 800);
        }
    }

    /**
     * Stops the poll loop and clears the deal overlay views before closing.
     */
    @Override
    public void dismiss() {
        HandlerUtil.getHandler().removeCallbacks(refreshRunnable);
        floatWindow.removeAllViews();
        super.dismiss();
    }

    /**
     * Returns the first ten characters of the quote name; loadTradeList reads them as yyyy-MM-dd.
     */
    protected String getDate() {
        return StringUtils2.substringRange(entity.name, 0, 10);
    }

    /**
     * A blank date loads nothing. Bond index types take the bond path; all others use the general
     * history minute API.
     */
    protected void loadMins(String date) {
        if (StringUtils2.isBlank(date)) {
            return;
        }
        if (QtBondIndexUtil.INSTANCE.isBondIndexType(stockInfo.dataType)) {
            loadBondMins(date);
            return;
        }
        QuoteService api = ApiLocator.getFuturesApi();
        api.getHistoryMinute(stockInfo.stockCode, stockInfo.dataType, date).observe(new BaseBeanObserver<MinsDataBean>() {
            @Override
            public void onResult(@NonNull MinsDataBean result) {
                MinsChartData minsChartData = MinExtKt.createMinsEntityWithFormat(result, stockInfo.dataType, stockInfo.stockCode);
                // A result that cannot be converted leaves the chart and header as they were and
                // shows no failure.
                if (minsChartData == null) {
                    return;
                }
                // Set before applyMaxShow because the futures branch looks up its point count by
                // this date.
                minsChartData.setHistoryDate(date);
                // Scale type gives a first point count (961, 841 or 766); applyMaxShow may still
                // overwrite it, for example with the trading hours count or a futures item's
                // points.
                String scaleType = minsChartData.getScaleType();
                if (StringUtils2.isNonBlank(scaleType)) {
                    switch (scaleType) {
                        case "1":
                            minsChartData.maxShow = 961;
                            break;
                        case "2":
                            minsChartData.maxShow = 841;
                            break;
                        case "3":
                            minsChartData.maxShow = 766;
                            break;
                    }
                }
                applyMaxShow(stockInfo.dataType, minsChartData, stockInfo.stockCode, new ResultCallback<MinsChartData>() {
                    @Override
                    public void onResult(MinsChartData data) {
                        if (data != null) {
                            indexContainer.setMinData(data, true);
                        }
                    }
                });
                minsEntity = minsChartData;
                if (!touching) {
                    updateAverage();
                }
                refreshButton.setVisibility(View.GONE);
                if (result.data != null && result.data.tradeData != null && result.data.tradeData.size() != 0) {
                    if (!touching) {
                        showLastTrade();
                        showTradeInfo(entity, true);
                    }
                } else {
                    if (!touching) {
                        resetPrices();
                    }
                }
                // Unlike the bond path, this reloads the trade list on every success, polls
                // included.
                loadTradeList(date);
            }

            @Override
            public void onFailed(String failCode, String errorMsg) {
                // Leaves the view alone during auto refresh; see showLoadFailed.
                showLoadFailed();
            }
        });
    }

    /**
     * Main chart layout with no bottom area or top and bottom padding, a left margin the width of
     * a volume bar, and a top border.
     */
    protected chartentity.StockChartEntity createMainConfig() {
        chartentity.StockChartEntity config = new chartentity.StockChartEntity();
        config.bottomHeight = 0;
        config.topRectPaddingTop = 0;
        config.marginBottom = 0;
        config.topRectPaddingBottom = 0;
        config.marginLeft = ChartSizes.volumeBarWidth;
        config.marginRight = ChartDimens.zeroOffset;
        config.drawTopBorder = true;
        return config;
    }

    /**
     * Volume chart layout with all margins and paddings at zero, a top border, and split lines
     * hidden.
     */
    protected chartentity.StockChartEntity createVolumeConfig() {
        chartentity.StockChartEntity stockChartEntity = new chartentity.StockChartEntity();
        stockChartEntity.marginTop = 0;
        stockChartEntity.marginBottom = 0;
        stockChartEntity.marginRight = 0;
        stockChartEntity.marginLeft = 0;
        stockChartEntity.topRectPaddingTop = 0;
        stockChartEntity.topRectPaddingBottom = 0;
        stockChartEntity.bottomHeight = 0;
        stockChartEntity.topRectMarginTop = 0;
        stockChartEntity.drawTopBorder = true;
        stockChartEntity.hideSplitLine = true;
        return stockChartEntity;
    }

    /**
     * Runs only when the trade provider reports a login. Converts the day from yyyy-MM-dd to
     * yyyyMMdd, fetches the user's trades, merges them into the chart's current data, and redraws
     * after applyMaxShow.
     */
    protected void loadTradeList(String minsDate) {
        if (!ProviderHub.getTradeProvider().isTradeLoggedIn()) {
            return;
        }
        String tradeListDate = DateUtil2.reformatDate(minsDate, "yyyy-MM-dd", "yyyyMMdd");
        final HistoryDealUtil historyDealUtil = HistoryDealUtil.getOrCreateInstance();
        historyDealUtil.getTradeListBean(stockInfo.stockCode, stockInfo.dataType, tradeListDate, new ListCallback<TradeListBean>() {
            @Override
            public void onList(List<TradeListBean> list) {
                // Taken from the draw server when the list arrives, so the merge works on what is
                // currently drawn rather than on minsEntity.
                MinsChartData minsChartData = drawServer.getData();
                HistoryDealUtil.getOrCreateInstance().mergeDealData(minsChartData, list, new util.ResultCallback<MinsChartData>() {
                    @Override
                    public void onResult(MinsChartData redrawEntity) {
                        if (redrawEntity == null) {
                            return;
                        }
                        applyMaxShow(stockInfo.dataType, redrawEntity, stockInfo.stockCode, new ResultCallback<MinsChartData>() {
                            @Override
                            public void onResult(MinsChartData data) {
                                if (data != null) {
                                    indexContainer.setMinData(data, true);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * During auto refresh a failed poll keeps the last chart. Otherwise the header shows dashes,
     * the chart is replaced with an empty series, and the refresh button appears.
     */
    protected void showLoadFailed() {
        if (!autoRefresh) {
            resetPrices();
            indexContainer.setMinData(new MinsChartData(new ArrayList<LastDayQuote>(),
                    0.0F, "", "", stockInfo.dataType, "", stockInfo.stockCode), true);
            refreshButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the average for the final minute of the loaded data; with no data the label keeps its
     * text.
     */
    protected void updateAverage() {
        if (minsEntity != null) {
            List<LastDayQuote> lastDayEntities = minsEntity.allMinsTradeEntitysList;
            if (lastDayEntities != null && lastDayEntities.size() > 0) {
                LastDayQuote lastEntity = lastDayEntities.get(lastDayEntities.size() - 1);
                averageView.setText(getAveragePrice(lastEntity.textValue));
            }
        }
    }

    /**
     * Prices and colours change only for a LastDayQuote, and the volume value only when simple is
     * true, while the volume title is always set. Category "3" shows turnover from the legacy
     * second text, category "2" shows value times 100 (12.5 becomes "1250.0" before formatting),
     * and any other category shows formatted volume.
     */
    protected void showTradeInfo(ChartDataBean entity, boolean simple) {
        if (entity instanceof LastDayQuote) {
            lastPriceView.setText(StockBasicExtKt.priceShow(entity.text, "" + stockInfo.dataType, stockInfo.stockCode));
            highAndLowView.setText(StockBasicExtKt.highAndLowShow(entity.text, String.valueOf(entity.currentValue),
                    "" + stockInfo.dataType, stockInfo.stockCode));
            String limitedText = KmpQuoteCalculate.INSTANCE.kHighAndLowLimited(String.valueOf(entity.numericValue), String.valueOf(entity.currentValue));
            highAndLowLimitedView.setText(limitedText);
            int color = ChartColors.getCompareColor(entity.numericValue, entity.currentValue);
            lastPriceView.setTextColor(color);
            highAndLowView.setTextColor(color);
            highAndLowLimitedView.setTextColor(color);
            averageView.setTextColor(color);
            // A crypto price is rounded to the coin's tick size before its decimal scale is taken.
            if (MarketTypeChecker.INSTANCE.isCrypto("" + stockInfo.dataType)) {
                setScale(CryptocurrencyUtil.INSTANCE.roundPriceToTickSize(entity.text, stockInfo.stockCode));
            } else {
                setScale(entity.text);
            }
        }
        switch (StockTypeUtil.getCategoryCode(stockInfo.dataType)) {
            case "3":
                if (simple) {
                    String cjeString = NumberFormatter.formatByUnitOrDash("" + entity.getLegacySecondText(), "none", 2);
                    volumeValueView.setText(cjeString);
                }
                volumeTitleView.setText(ResourceUtils.getStringById(R.string.qt_history_turnover));
                break;
            case "2":
                if (simple) {
                    String text = NumberFormatter.formatByType("" + entity.getValue() * 100.0, stockInfo.dataType, 2);
                    volumeValueView.setText(text);
                }
                volumeTitleView.setText(ResourceUtils.getStringById(R.string.qt_history_volume));
                break;
            default:
                if (simple) {
                    String value = FormatUtil.formatVolume(StringExtKt.doubleToPlainString(entity.getValue()), stockInfo.dataType, 2, stockInfo.stockCode);
                    volumeValueView.setText(value);
                }
                volumeTitleView.setText(ResourceUtils.getStringById(R.string.qt_history_volume));
                break;
        }
    }

    /**
     * stockInfo must be stored before the container is set up and loadMins runs, because both read
     * it. The poll loop is then restarted with a 3000 ms delay so only one loop runs.
     */
    public void show(StockBaseInfo stock, StockQuote quote, boolean disablePrev, boolean disableNext) {
        updateNavArrows(disablePrev, disableNext);
        entity = quote;
        stockInfo = stock;
        indexContainer.setViewType(0, stockInfo.dataType, stockInfo.stockCode);
        String date = getDate();
        loadMins(date);
        dateView.setText(date);
        //真正显示出来的时候执行刷新操作
        HandlerUtil.getHandler().removeCallbacks(refreshRunnable);
        HandlerUtil.postDelayed(refreshRunnable, 3000);
    }
}
