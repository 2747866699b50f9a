/*
 * Shows a live list of trades for one stock on a page that loads lazily and refreshes on a timer,
 * leaving layouts, fetching, row binding and scrolling to subclasses. parseArgs reads the stock
 * from the arguments, and onCreateView builds a HeaderFooterAdapter that hands each row to
 * bindItem and briefly tints the newest appended row. Data comes from fetchData on first
 * visibility and from requestData when the page becomes visible, on timer ticks and on
 * number-switch events. Trade-ticker pushes either trigger a refetch or go to updateView. Push
 * subscriptions are dropped when the page is hidden and added again in checkAndRefresh.
 */
package com.dordevo.quotes.ui.detail.k.right;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.dordevo.push.TopicSubscriber;
import com.dordevo.push.bean.StockCodeBean;
import com.dordevo.push.protobuf.notify.TradeTickerNotifyProto;
import com.dordevo.quotes.util.TimeUpdateUtil;
import com.draledor.common.config.AppConfig;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.DiskStringCache;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.market.QuoteBeanMapper;
import com.draledor.stock.ui.market.weavesdetail.StockDetailExposureTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.push.notify.TradeTickerNotifyData;
import app.view.BasicDataEvent;
import app.view.NumberSwitchEvent;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import handler.HandlerUtil;

import app.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public abstract class BaseWeaveDetailFragment<T> extends LazyTimerFragment {
    /**
     * Created in onCreateView, so any method that touches it needs the view to exist first.
     */
    protected HeaderFooterAdapter<T> adapter;
    protected String dataType;
    protected String stockCode;
    protected int type;
    protected StockBaseInfo stockInfo;
    /**
     * Set from whether the last page came back full.
     */
    protected boolean hasMore = true;
    protected int pageSize = 100;
    /**
     * Adapter position from which a bound last row gets tinted. Integer.MAX_VALUE means no row
     * qualifies; appendItems sets it and clearHighlight resets it.
     */
    protected int highlightPosition = Integer.MAX_VALUE;
    /**
     * Milliseconds the tint stays before clearHighlightTask removes it.
     */
    private long highlightDelay = 300;

    /**
     * While true, appends also scroll to the end and timer ticks refetch; scrollToBottom sets it
     * back to true.
     */
    protected boolean followLatest = true;
    protected boolean autoRefresh = true;
    /**
     * The row view currently tinted, or null when none is.
     */
    private View highlightView;
    protected DiskStringCache quoteTool;
    protected String extraText;
    /**
     * Push topic type passed to TopicSubscriber.ofTypedCodes together with the stock code and
     * numeric dataType.
     */
    protected int pushType = 14;

    /**
     * getPushHelper builds a new list on each call, so each subscription uses the current
     * stockCode, dataType and pushType.
     */
    private void registerPushHelpers() {
        for (TopicSubscriber helper : getPushHelper()) {
            helper.subscribe(this);
        }
    }

    private void unregisterPushHelpers() {
        for (TopicSubscriber helper : getPushHelper()) {
            helper.unsubscribe(this);
        }
        // Runs after the helpers are unsubscribed, each time the page is hidden.
        TimeUpdateUtil.flushSamples("weave");
    }

    protected void initContentView(View view) {
    }

    @Override
    protected void onFirstVisible() {
        // A null result leaves the adapter as it was. A page shorter than pageSize ends paging;
        // for example, 60 rows with pageSize 100 sets hasMore to false.
        List<T> data = fetchData();
        if (data != null) {
            adapter.setData(data);
            // Posted to the main handler so the scroll runs after the current work, once the
            // adapter holds the new data.
            HandlerUtil.post(this::scrollToBottom);
            if (data.size() < pageSize) {
                hasMore = false;
            } else {
                hasMore = true;
            }
        }
    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        // Pushes stop while the page is hidden.
        unregisterPushHelpers();
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
        // Refetches on every return to visibility, then reports an exposure with getEventPara, the
        // code and the dataType.
        requestData();
        StockDetailExposureTracker.reportExposure(getEventPara(), stockCode, dataType);
    }

    @Override
    public void onTimingTick() {
        // Ticks refetch only while followLatest is true.
        if (followLatest) {
            requestData();
        }
    }

    @Override
    protected boolean timerDelayStart() {
        return true;
    }

    abstract protected void requestData();

    abstract protected List<T> fetchData();

    /**
     * Inserts into the adapter's own list at index 0, redraws the whole list and then calls the
     * subclass hook with the item count.
     */
    protected void prependItems(List<T> items) {
        if (items != null) {
            adapter.getData().addAll(0, items);
            adapter.notifyDataSetChanged();
            notifyItemsInserted(items.size(), 0);
        }
    }

    abstract protected void refreshData();

    /**
     * Default tint for a new row, a partly transparent grey; subclasses may pick a colour per
     * item.
     */
    protected int getHighlightColor(T item) {
        return Color.parseColor("#26999999");
    }

    /**
     * Null or empty input is ignored. When the adapter has no list yet, the new items become its
     * data and the view scrolls to the end.
     */
    protected void appendItems(List<T> newItems) {
        if (newItems == null || newItems.size() == 0) {
            return;
        }
        List<T> data = adapter.getData();
        if (data == null) {
            adapter.setData(newItems);
            scrollToBottom();
            return;
        }

        int size = data.size();
        data.addAll(newItems);
        if (highlightView != null) {
            // Any pending tint is cleared at once and its delayed clear is cancelled. Clearing
            // also resets highlightPosition, so this must run before the new value is set just
            // below.
            HandlerUtil.getHandler().removeCallbacks(clearHighlightTask);
            clearHighlightTask.run();
        }
        // For example, with 100 rows and 3 new ones, positions 100 to 102 are inserted and
        // highlightPosition becomes 100. Only position 102, the last row, is tinted when it is
        // bound.
        highlightPosition = size;
        // Both branches announce the same inserted range; only a page that is following the latest
        // rows also scrolls.
        if (followLatest) {
            adapter.notifyItemRangeInserted(size, newItems.size());
            scrollToBottom();
        } else {
            adapter.notifyItemRangeInserted(size, newItems.size());
        }
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        // Expects a "stock_base_info" parcelable. dataType is kept as a string and turned back
        // into an int with parseIntOrZero wherever a number is needed.
        stockInfo = bundle.getParcelable("stock_base_info");
        type = bundle.getInt("TYPE", 0);
        dataType = "" + stockInfo.dataType;
        stockCode = stockInfo.stockCode;
        return super.parseArgs(context, bundle);
    }

    protected void scrollToBottom() {
        // Scrolls to the last adapter position and resumes following new rows.
        scrollToPosition(adapter.getDataSize() - 1);
        followLatest = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The EventBus registration made here is undone in onDetach.
        quoteTool = DiskStringCache.getDefault(context);
        EventBus.getDefault().register(this);
    }

    /**
     * Kept in a field so appendItems can remove this same Runnable from the handler.
     */
    private final Runnable clearHighlightTask = () -> clearHighlight();

    /**
     * highlightPosition is reset even when no view is tinted.
     */
    private void clearHighlight() {
        highlightPosition = Integer.MAX_VALUE;
        if (highlightView == null) {
            return;
        }
        highlightView.setBackgroundColor(Color.TRANSPARENT);
        highlightView = null;
    }

    abstract protected void bindItem(ItemViewHolder helper, T item);

    abstract protected int getItemLayoutRes();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both inflate branches pass a null root, so the view is not attached to the container
        // here.
        int layoutRes = getLayoutRes();
        View contentView;
        if (!Objects.nonNull(inflater)) {
            contentView = inflater.inflate(layoutRes, null);
        } else {
            contentView = XMLParseInstrumentation.inflate(inflater, layoutRes, null);
        }
        // Built with activity and the subclass row layout; binding is forwarded to bindItem.
        adapter = new HeaderFooterAdapter<T>(activity, getItemLayoutRes()) {
            @Override
            protected void convert(ItemViewHolder helper, T item) {
                BaseWeaveDetailFragment.this.bindItem(helper, item);
            }

            @Override
            public void onBindViewHolder(Holder helper, int position, List<Object> payloads) {
                super.onBindViewHolder(helper, position, payloads);
                // Briefly highlight the newest row after an append
                if (position == adapter.getDataSize() - 1 && position >= highlightPosition) {
                    highlightView = helper.itemView;
                    // The adapter position goes through toDataPosition before it indexes the data
                    // list.
                    T item = adapter.getData().get(toDataPosition(position));
                    highlightView.setBackgroundColor(getHighlightColor(item));
                    // The tint is removed after highlightDelay, 300 ms unless changed.
                    HandlerUtil.getHandler().postDelayed(clearHighlightTask, highlightDelay);
                } else {
                    // Recycled row views may still carry an old tint, so every other row is reset
                    // to transparent.
                    helper.itemView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        };

        initContentView(contentView);
        return contentView;
    }

    @Override
    abstract protected int getLayoutRes();

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNumberSwitchChange(NumberSwitchEvent event) {
        // A number-format switch triggers a full refetch.
        requestData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryBasicData(BasicDataEvent msg) {
        // QuoteBeanMapper.isCleared decides from the event type, the numeric dataType and the code
        // whether this stock is affected. The log line only records these inputs and the result.
        boolean cleared = QuoteBeanMapper.isCleared(msg.getType(), StringUtils2.parseIntOrZero(dataType), stockCode);
        boolean isOption = MarketTypeChecker.INSTANCE.isUsOption(dataType);
        Logger.debug("ClearingNotice",
                "[清盘通知] BaseWeaveDetailFragment | type=" + msg.getType()
                        + " | dataType=" + dataType
                        + "(isOption=" + isOption + ")"
                        + " | code=" + stockCode
                        + " | matched=" + cleared);

        if (cleared) {
            // refreshData runs only when the event matches this stock.
            refreshData();
        }
    }

    abstract protected void scrollToPosition(int position);

    abstract protected void updateView(List<TradeTickerNotifyProto.TradeTickerNotify> data);


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveTradeTicker(final TradeTickerNotifyData tickerNotify) {
        // A push without a message asks for a full refetch. Otherwise its tick is applied incrementally.
        if (tickerNotify.getMessage() == null) {
            HandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    // The refetch is posted to the main handler rather than run inside the event
                    // callback.
                    BaseWeaveDetailFragment.this.requestData();
                }
            });
        } else {
            List<TradeTickerNotifyProto.TradeTickerNotify> tradeTickerNotifies = Collections.singletonList(tickerNotify.getMessage());
            if (tradeTickerNotifies == null || tradeTickerNotifies.isEmpty()) {
                return;
            }

            String stockCode1 = tradeTickerNotifies.get(0).getStockCode();
            // Ticks for any other stock code are dropped.
            if (stockCode.equals(stockCode1)) {
                updateView(tradeTickerNotifies);
            }
        }
    }

    abstract protected void notifyItemsInserted(int fromPosition, int itemCount);


    protected String getEventPara() {
        // Default tracking parameter sent with the exposure report; subclasses may override it.
        return "逐笔明细";
    }

    protected ArrayList<TopicSubscriber> getPushHelper() {
        ArrayList<TopicSubscriber> list = new ArrayList<>();
        // A single subscriber for pushType and this stock's code with its numeric dataType.
        list.add(TopicSubscriber.ofTypedCodes(pushType, new StockCodeBean(stockCode, StringUtils2.parseIntOrZero(dataType))));
        return list;
    }

    /**
     * Posted to the main thread. Pushes and the timer start only when AppConfig.isDisabled() is
     * true, the page is visible, and the code is not disabled; a running timer is left to its one
     * loop.
     */
    protected void checkAndRefresh() {
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                if (AppConfig.isDisabled()) {
                    if (BaseWeaveDetailFragment.this.isVisibleToUser()) {
                        if (!StockTypeUtil.isSpecialCode(stockCode)) {
                            registerPushHelpers();
                            if (timer.isStopped()) timer.start();
                        }
                    }
                }
            }
        });
    }
}
