/*
 * Fragment base for an order-book (bid/ask levels) display that gets the stock from its arguments
 * in onAttach, builds its views and both adapters in onCreateView, then takes level data through
 * applyTradeBean. applyTradeBean picks the level lists from the bean by its market-time type,
 * records level one, hands the bean to the subclass's setData and redraws both adapters through
 * refreshAdapters. Each adapter gets exactly stallMode entries, padded with nulls.
 * publishTradeData also posts the buy/sell imbalance ratio on EventBus. A matching clearing event
 * on the main thread empties both sides. The fragment is registered with EventBus from onCreate to
 * onDestroy.
 */
package com.draledor.stock.ui.market.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.quote.util.TradeSessionType;
import com.dordevo.quotes.ui.detail.stall.StallUtil;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.StockTradeBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.market.QuoteBeanMapper;
import com.draledor.stock.ui.market.fragment.OrderBookAdapter;
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity;
import app.view.BasicDataEvent;
import app.view.EntrustRatioEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.log.Logger;

/**
 * 买卖盘展示基类：维护买卖档位数据，并按当前档位数刷新买卖盘适配器。
 */
@Instrumented
public abstract class BaseTradeFragment extends LazyTimerFragment {
    protected List<BuySellEntity> bidLevels = new ArrayList<>();   //买盘档位信息
    protected List<BuySellEntity> askLevels = new ArrayList<>();   //卖盘档位信息
    private List<BuySellEntity> cachedLevels = new ArrayList<>();
    public int stockType;
    public String stockCode;

    protected StockBaseInfo stockBaseInfo;
    protected String preClosePrice;


    protected View rootView;
    protected double buyLevelOneVolume;
    protected double sellLevelOneVolume;
    protected OrderBookAdapter buyAdapter;
    protected OrderBookAdapter sellAdapter;
    /**
     * Number of levels shown per side, kept as text; refreshAdapters parses it into the row count,
     * so the default "10" gives ten rows each.
     */
    public String stallMode = "10";
    protected String stallCheckedKey = "defaultStallChecked";

    /**
     * Posts (buy − sell) / (buy + sell) over all levels: bids totalling 300 and asks 100 give 200
     * / 400 = 0.5, passed with 2 as the digits argument. Nothing is posted for the two listed
     * stock types, when a subclass opts out, or when either side sums to zero, which also avoids
     * dividing by zero.
     */
    private void postImbalanceEvent() {
        if (stockType == 10003 || stockType == 10004 || 
            shouldSkipImbalance()) {
            return;
        }
        // Totals are double so fractional and large level quantities are summed like level one.
        double buyTotal = 0;
        double sellTotal = 0;
        for (BuySellEntity level : bidLevels) {
            buyTotal += TextFormatUtils.parseDoubleOrZero(level.getAggregateQuantity());
        }
        for (BuySellEntity level : askLevels) {
            sellTotal += TextFormatUtils.parseDoubleOrZero(level.getAggregateQuantity());
        }
        if (buyTotal == 0 || sellTotal == 0) return;
        EventBus.getDefault().post(new EntrustRatioEvent(
                TextFormatUtils.formatPercentFromRatio((double) (buyTotal - sellTotal) / (buyTotal + sellTotal), 2)));
    }

    /**
     * Subclasses return true to suppress the imbalance event.
     */
    protected boolean shouldSkipImbalance() {
        return false;
    }

    /**
     * Returns a new list of exactly count entries, so the adapters always get a fixed row count.
     * With count 5, three source levels plus two nulls are returned, seven source levels are cut
     * to their first five, and a null source gives five nulls. Callers must handle null entries.
     */
    private List<BuySellEntity> padLevels(List<BuySellEntity> source, int count) {
        List<BuySellEntity> result = new ArrayList<>();
        if (source == null) {
            for (int i = 0; i < count; i++) result.add(null);
        } else if (source.size() < count) {
            result.addAll(source);
            for (int i = 0; i < count - source.size(); i++) result.add(null);
        } else {
            for (int i = 0; i < count; i++) result.add(source.get(i));
        }
        return result;
    }

    @Override
    protected abstract int getLayoutRes();

    protected abstract void bindViews();

    @Override
    protected void notifyVisible(boolean isVisible) {
        super.notifyVisible(isVisible);
        // On each show after the first, the persisted level choice is compared with stallMode so a change made
        // elsewhere reaches onChange.
        if (!isVisible) {
            String checked = StallUtil.INSTANCE.getStallChecked(stockType, stockCode);
            if (!TextUtils.equals(checked, stallMode)) {
                onChange(checked);
            }
        }
    }

    // 子类可覆写：监听档位切换等变化事件
    protected void onChange(String checked) {
    }

    protected void setupListeners() {
    }

    protected void setupAdapters() {
    }

    /**
     * Posts the imbalance from the current lists first. It then wraps those lists and the previous
     * close into a fresh bean and sends it through applyTradeBean, which reassigns the fields from
     * that bean and redraws.
     */
    protected void publishTradeData() {
        postImbalanceEvent();
        StockTradeBean data = new StockTradeBean();
        data.setBidLevelList(bidLevels);
        data.setAskLevelList(askLevels);
        data.setPreClosePrice(preClosePrice);
        applyTradeBean(data);
    }

    /**
     * Type -1, -2 or 9 reads the nested pHqdata. The night-session type reads overnightData. Both
     * fall back to empty lists and an empty price when that part is null. Any other type uses the
     * bean's own lists. The lists are stored by reference, not copied.
     */
    protected void applyTradeBean(StockTradeBean stockTradeBean) {
        int type = TextFormatUtils.parseIntOrZero(stockTradeBean.getMktTmType());
        if (type == -1 || type == -2 || type == 9) {
            if (stockTradeBean.getpHqdata() != null) {
                bidLevels = stockTradeBean.getpHqdata().getBidLevelList();
                askLevels = stockTradeBean.getpHqdata().getAskLevelList();
                preClosePrice = stockTradeBean.getpHqdata().getPreClosePrice();
            } else {
                bidLevels = new ArrayList<>();
                askLevels = new ArrayList<>();
                preClosePrice = "";
            }
        } else if (type == TradeSessionType.NIGHT.getType()) {
            if (stockTradeBean.getOvernightData() != null) {
                bidLevels = stockTradeBean.getOvernightData().getBidLevelList();
                askLevels = stockTradeBean.getOvernightData().getAskLevelList();
                preClosePrice = stockTradeBean.getOvernightData().getPreClosePrice();
            } else {
                bidLevels = new ArrayList<>();
                askLevels = new ArrayList<>();
                preClosePrice = "";
            }
        } else {
            bidLevels = stockTradeBean.getBidLevelList();
            askLevels = stockTradeBean.getAskLevelList();
            preClosePrice = stockTradeBean.getPreClosePrice();
        }
        // Null lists become empty here, so padLevels, the imbalance loops and replaceLevels can
        // rely on non-null fields.
        if (bidLevels == null) bidLevels = new ArrayList<>();
        if (askLevels == null) askLevels = new ArrayList<>();
        // Level one and its volume are updated only when the first entry exists; otherwise the
        // earlier volume values stay as they were.
        if (bidLevels != null && bidLevels.size() > 0 && bidLevels.get(0) != null) {
            BuySellEntity level = bidLevels.get(0);
            setLevelOne(true, level);
            buyLevelOneVolume = TextFormatUtils.parseDoubleOrZero(level.getAggregateQuantity());
        }
        if (askLevels != null && askLevels.size() > 0 && askLevels.get(0) != null) {
            BuySellEntity level = askLevels.get(0);
            setLevelOne(false, level);
            sellLevelOneVolume = TextFormatUtils.parseDoubleOrZero(level.getAggregateQuantity());
        }
        // setData runs before the redraw, so the subclass sees the new bean before the adapters
        // are refreshed. refreshAdapters needs both adapters, so this must not run before
        // onCreateView.
        setData(stockTradeBean);
        refreshAdapters();
    }

    protected void setLevelOne(boolean isBuy, BuySellEntity level) {
    }

    /**
     * Copies into the existing list in place, so the field keeps the same list object; a null
     * input leaves the side unchanged.
     */
    protected void replaceLevels(boolean isBuy, List<BuySellEntity> levels) {
        if (levels == null) return;
        if (isBuy) {
            if (bidLevels == null) bidLevels = new ArrayList<>();
            bidLevels.clear();
            bidLevels.addAll(levels);
        } else {
            if (askLevels == null) askLevels = new ArrayList<>();
            askLevels.clear();
            askLevels.addAll(levels);
        }
    }

    protected abstract void receiveOrderBook(boolean isBuy, List<BuySellEntity> levels);

    /**
     * Both sides use the same count, so bid and ask tables always have equal row counts.
     */
    protected void refreshAdapters() {
        int count = TextFormatUtils.parseIntOrZero(stallMode);
        buyAdapter.updateData(padLevels(bidLevels, count), preClosePrice);
        sellAdapter.updateData(padLevels(askLevels, count), preClosePrice);
    }

    protected abstract void setData(StockTradeBean stockTradeBean);

    protected abstract void refreshDisplay();

    protected abstract OrderBookAdapter getBuyAdapter();

    protected abstract OrderBookAdapter getSellAdapter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires arguments holding a "stock_base_info" parcelable; stockType and stockCode come
        // only from it.
        stockBaseInfo = getArguments().getParcelable("stock_base_info");
        stockType = stockBaseInfo.dataType;
        stockCode = stockBaseInfo.stockCode;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps a repeated onCreate from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutRes = getLayoutRes();
        if (!Objects.nonNull(inflater)) {
            rootView = inflater.inflate(layoutRes, container, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, layoutRes, container, false);
        }
        // The adapters are fetched before setupAdapters, bindViews and setupListeners, so those
        // hooks can use buyAdapter and sellAdapter.
        buyAdapter = getBuyAdapter();
        sellAdapter = getSellAdapter();
        setupAdapters();
        bindViews();
        setupListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, matching the registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryBasicData(BasicDataEvent event) {
        // 清盘通知：匹配当前股票时清空买卖盘
        boolean matched = QuoteBeanMapper.isCleared(event.getType(), stockType, stockCode);
        Logger.debug("ClearingNotice", "[清盘通知] BaseTradeFragment | type=" + event.getType() + " | stockType=" + stockType + " | code=" + stockCode + " | matched=" + matched);
        // On a match, applyTradeBean gets empty level lists but keeps the current previous close,
        // so both tables show only null rows. The subclass then redraws through refreshDisplay,
        // and the timer tick runs.
        if (matched) {
            StockTradeBean clearBean = new StockTradeBean();
            clearBean.setAskLevelList(new ArrayList<>());
            clearBean.setBidLevelList(new ArrayList<>());
            clearBean.setPreClosePrice(preClosePrice);
            applyTradeBean(clearBean);
            refreshDisplay();
            onTimingTick();
        }
    }
}
