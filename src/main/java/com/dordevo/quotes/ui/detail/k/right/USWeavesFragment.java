/*
 * Shows a scrolling list of US trade ticks for one stock. The first page comes from an HTTP
 * request handled by TradeDataCallback, which caches the answer under cacheKey and sets the cursor
 * that load-more requests send; fetchData reads that cache back. Pushed tick notifications passed
 * to updateView are turned into display rows on SingleThreadPoolExecutor and posted back through
 * HandlerUtil. There they are appended at once or held in pendingList until onVisibilityChanged
 * flushes them. For US options, the lot size fetched by LotSizeCallback scales the turnover of
 * pushed ticks.
 */
package com.dordevo.quotes.ui.detail.k.right;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.hs.kmp.biz.util.MarketTypeChecker;
import com.hs.quotes.common.pool.SingleThreadPoolExecutor;
import com.dordevo.push.protobuf.notify.TradeTickerNotifyProto;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.k.bean.USWeavesDataEntity;
import com.dordevo.quotes.ui.detail.widget.LeftRightTextView;
import com.dordevo.quotes.util.TimeUpdateUtil;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.market.hq.EveryTradeBeanUS;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.bean.timeupdate.HttpTimeUpdateBean;
import com.draledor.stock.bean.timeupdate.PushTimeUpdateBean;
import com.draledor.stock.ui.k.fragment.KlineRightBaseFragment;
import com.draledor.stock.ui.market.PriceTrendStyles;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.quotes.com.NumberConfig;

import adapter.ItemViewHolder;
import app.api.market.ApiLocator;
import common.json.JsonParser;
import ui.scroll.ScrollableViewHost;
import app.api2.ApiProvider;
import handler.HandlerUtil;

import java.util.ArrayList;
import java.util.List;

public class USWeavesFragment extends WeavesBaseFragment<EveryTradeBeanUS.DataEntity> implements KlineRightBaseFragment.Refreshable, ScrollableViewHost {

    /**
     * lastTime and lastTradeNumber form the load-more cursor, taken from the first row of each
     * first-page answer; until then lastTime is null and lastTradeNumber is -1.
     */
    protected String lastTime;
    /**
     * Set in onAttach from the stock code plus a fixed suffix, so each stock has its own cached
     * first page.
     */
    protected String cacheKey;
    protected int lastTradeNumber = -1;
    /**
     * Passed to both trade requests and read by getSourceType, where null selects the default
     * source type.
     */
    protected String tradeType = null;
    /**
     * Used for pushed turnover until an option lot size arrives; only non-zero answers replace it.
     */
    private long lotSize = 100L;
    /**
     * Holds the last value from onVisibilityChanged; together with isVisibleToUser it decides
     * whether pushed rows are shown now or buffered.
     */
    private boolean visible = true;
    /**
     * Pushed rows built while the list is not shown, kept in arrival order until
     * onVisibilityChanged appends them.
     */
    private List<EveryTradeBeanUS.DataEntity> pendingList = new ArrayList<>();

    // Accessors for the response callbacks in this package.
    static void setLotSize(USWeavesFragment fragment, long lotSize) {
        fragment.lotSize = lotSize;
    }

    static void showNoData(USWeavesFragment fragment) {
        fragment.showEmptyView();
    }

    /**
     * Clearing the adapter as well as showing the no-data text keeps earlier rows off the screen.
     */
    private void showEmptyView() {
        loadingView.emptyOnlyText(ResourceUtils.getStringById(R.string.qt_no_weave));
        adapter.setData(new ArrayList<>());
    }

    @Override
    protected void bindItem(ItemViewHolder holder, EveryTradeBeanUS.DataEntity dataEntity) {
        TextView timeView = (TextView) holder.findView(R.id.time);
        LeftRightTextView contentView = (LeftRightTextView) holder.findView(R.id.text);
        ImageView iconView = (ImageView) holder.findView(R.id.iv);


        timeView.setText(TextFormatUtils.formatTimeHm(dataEntity.getTime()));
        iconView.setImageDrawable(getTypeIcon(dataEntity.getType()));
        // Pushed rows arrive as USWeavesDataEntity with their text and colours already computed;
        // rows from HTTP are formatted here at bind time.
        if (dataEntity instanceof USWeavesDataEntity) {
            USWeavesDataEntity bean = (USWeavesDataEntity) dataEntity;
            contentView.setTextAndColor(
                    TextFormatUtils.fallbackIfEmpty(dataEntity.getPrice(), "")
                    , bean.getFormatStr(), bean.getTextColor(), bean.getVolColor());
        } else {
            // An unparsable dataType parses to 0 before the volume format is chosen; the price
            // colour compares against preClosePrice, with hs_text_left as the fallback.
            String volumeText = NumberConfig.Companion.formatForMode(dataEntity.getVolume(), dataEntity.getTurnOver(), TextFormatUtils.parseIntOrZero(dataType));
            contentView.setTextAndColor(TextFormatUtils.fallbackIfEmpty(dataEntity.getPrice(), ""), volumeText, ColorUtils2.getCompareColorOr(activity, preClosePrice, dataEntity.getPrice(), R.color.hs_text_left), PriceTrendStyles.getTextColor(dataEntity.getType()));
        }
        // Only the last row of each push batch carries a timing bean. It is marked shown and
        // reported, then cleared, so rebinding the same row does not report again.
        if (dataEntity.getPushTimeUpdateBean() != null) {
            PushTimeUpdateBean bean = dataEntity.getPushTimeUpdateBean();
            TimeUpdateUtil.markShowDataTime(bean);
            TimeUpdateUtil.INSTANCE.collectWeavePush(bean, getSourceType());
            dataEntity.setPushTimeUpdateBean(null);
        }
    }

    @Override
    public View getScrollContainer() {
        // Returns the view of the host's current fragment only when the activity is a
        // ScrollStockUI, otherwise null.
        FragmentActivity activity = getActivity();
        if (activity instanceof ScrollStockUI) {
            return ((ScrollStockUI) activity).getCurrentFragment().getView();
        }
        return null;
    }

    @Override
    protected void refreshData() {
        // A full refresh clears the list first, unlike onPtrRefresh, which keeps the rows while
        // reloading.
        showEmptyView();
        requestData();
    }

    @Override
    public void onPtrRefresh() {
        requestData();
    }


    @Override
    protected void loadMoreData() {
        // The request carries lastTime and lastTradeNumber, so it relies on a first page having
        // set them.
        getMoreObservable().subscribe(new MoreDataCallback.USWeaves(this));
    }

    @Override
    protected List<EveryTradeBeanUS.DataEntity> fetchData() {
        // Reads back the answer that TradeDataCallback cached. Returns null when nothing is cached
        // or the answer has no row list; otherwise it also restores preClosePrice.
        EveryTradeBeanUS every = JsonParser.parseObjectWithDefaults(quoteTool.getAsString(cacheKey), EveryTradeBeanUS.class);
        if (every == null || every.getData() == null) {
            return null;
        }
        preClosePrice = String.valueOf(every.preClosePrice);
        return every.getData();
    }

    @Override
    protected void requestData() {
        // createHttpBean may return null; then no fields are filled, but the request still goes
        // out and the null bean reaches the callback.
        HttpTimeUpdateBean httpTimeUpdateBean = TimeUpdateUtil.INSTANCE.createHttpBean();
        if (httpTimeUpdateBean != null) {
            httpTimeUpdateBean.setStock_code(stockCode);
            if (stockInfo != null) {
                httpTimeUpdateBean.setStock_name(stockInfo.stockName);
                httpTimeUpdateBean.setDataType(stockInfo.dataType);
            }
            httpTimeUpdateBean.setHttp_url("/hq/queryHqTradeDataUsNew");
            httpTimeUpdateBean.setSource_page("1");
        }
        TimeUpdateUtil.INSTANCE.markHttpTime(httpTimeUpdateBean);
        getDataObservable().subscribe(new TradeDataCallback(this, httpTimeUpdateBean));
    }

    @Override
    protected int getHighlightColor(EveryTradeBeanUS.DataEntity item) {
        return PriceTrendStyles.getBackgroundColor(item.getType());
    }

    protected MainThreadObservable<EveryTradeBeanUS> getDataObservable() {
        return ApiLocator.getFuturesApi().getUsTradeDataNew(stockCode, dataType, tradeType, pageSize);
    }

    protected MainThreadObservable<EveryTradeBeanUS> getMoreObservable() {
        return ApiLocator.getFuturesApi().getUsTradeData(stockCode, dataType, tradeType, pageSize, lastTime, lastTradeNumber);
    }

    @NonNull
    @Override
    public int[] getScrollableViewIds() {
        return new int[]{R.id.scrollableLayout, R.id.scroll};
    }

    // Source type reported with the push timing, chosen by the trade type.
    private long getSourceType() {
        // For example, tradeType "-1" gives 25, "-2" gives 26, and null or any other value gives
        // 14.
        if (tradeType != null) {
            if (TextUtils.equals("-1", tradeType)) {
                return 25L;
            } else if (TextUtils.equals("-2", tradeType)) {
                return 26L;
            }
        }
        return 14L;
    }


    @Override
    protected void initContentView(View rootView) {
        super.initContentView(rootView);
        // Only US options fetch a lot size; other types keep the default of 100.
        if (MarketTypeChecker.INSTANCE.isUsOption(dataType)) {
            ApiProvider.getStockQuoteApi().getOptionLotSize(stockCode).subscribe(new LotSizeCallback(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // For example, stock code "XYZ" gives the key "XYZEveryTradeBeanUS".
        cacheKey = stockCode + "EveryTradeBeanUS";
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        this.visible = visible;
        // Once shouldDefer turns true, buffered pushed rows are appended in arrival order and the
        // buffer is emptied.
        if (shouldDefer() && pendingList.size() > 0) {
            appendItems(pendingList);
            pendingList.clear();
        }
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        FontManager.changeAllQuoteActivityForbid(this);
        return super.parseArgs(context, args);
    }

    @Override
    protected void updateView(List<TradeTickerNotifyProto.TradeTickerNotify> tradeTickerNotifyList) {
        // dataType, lotSize and stockInfo are copied before the task is queued, so the task uses
        // the values current at this call.
        loadingView.success();
        String dataType = this.dataType;
        long lotSize = this.lotSize;
        StockBaseInfo info = this.stockInfo;
        SingleThreadPoolExecutor.execute(() -> {
            List<EveryTradeBeanUS.DataEntity> entities = new ArrayList<>();
            for (TradeTickerNotifyProto.TradeTickerNotify bean : tradeTickerNotifyList) {
                USWeavesDataEntity tradeBean = new USWeavesDataEntity();
                tradeBean.setDataType(dataType);
                tradeBean.setPrice(bean.getPrice());
                String volume = bean.getVolume();
                tradeBean.setVolume(volume);
                // Turnover is volume times price, scaled by dataType and lot size. For example,
                // volume "3" at price "10.5" gives 31.5 before scaling; unparsable numbers count
                // as 0.
                tradeBean.setTurnOver("" + NumberConfig.Companion.scaleByLot(DecimalUtils.product(TextFormatUtils.parseDoubleOrZero(volume), TextFormatUtils.parseDoubleOrZero(bean.getPrice())), TextFormatUtils.parseIntOrZero(dataType), lotSize));
                tradeBean.setSecurityCode(stockCode);
                tradeBean.setTime(bean.getTradeTime());
                tradeBean.setType(bean.getSide());

                // Text and colours are computed here, so bindItem does no formatting for pushed
                // rows.
                tradeBean.setFormatStr(NumberConfig.Companion.formatForMode(tradeBean.getVolume(), tradeBean.getTurnOver(), TextFormatUtils.parseIntOrZero(dataType)));
                tradeBean.setVolColor(PriceTrendStyles.getTextColor(tradeBean.getType()));
                tradeBean.setTextColor(ColorUtils2.getCompareColorOr(activity, preClosePrice, tradeBean.getPrice(), R.color.hs_text_left));
                entities.add(tradeBean);
            }

            // size is the index of the last row; an empty batch gets no timing bean.
            int size = entities.size() - 1;
            if (size >= 0) {
                EveryTradeBeanUS.DataEntity entity = entities.get(size);
                PushTimeUpdateBean updateBean = TimeUpdateUtil.INSTANCE.createPushBean();
                if (updateBean != null) {
                    updateBean.setStock_code(stockCode);
                    if (info != null) {
                        updateBean.setStock_name(info.stockName);
                        updateBean.setDataType(info.dataType);
                    }
                    updateBean.setSource_page("1");
                    // Source times come from the first notification, although the bean is attached
                    // to the last row.
                    if (!tradeTickerNotifyList.isEmpty()) {
                        TradeTickerNotifyProto.TradeTickerNotify item = tradeTickerNotifyList.get(0);
                        updateBean.setSourceTime(TextFormatUtils.parseLongOrZero(item.getSourceTime()));
                        updateBean.setSourcePushTime(TextFormatUtils.parseLongOrZero(item.getSourcePushTime()));
                        updateBean.setSourceRecvTime(TextFormatUtils.parseLongOrZero(item.getSourceRecvTime()));
                    }
                }
                // Called even when updateBean is null.
                TimeUpdateUtil.INSTANCE.markAppGetTime(updateBean);
                if (updateBean != null) {
                    entity.setPushTimeUpdateBean(updateBean);
                }
            }
            // Rows go back through HandlerUtil, so the adapter and pendingList are changed there
            // rather than on the executor.
            HandlerUtil.post(() -> applyTradeList(entities));
        });
    }

    private void applyTradeList(List<EveryTradeBeanUS.DataEntity> entities) {
        // When shouldDefer is true the rows are appended at once; otherwise they wait in
        // pendingList.
        if (shouldDefer()) {
            appendItems(entities);
            pendingList.clear();
        } else {
            pendingList.addAll(entities);
        }
    }

    private boolean shouldDefer() {
        // True only when the last visibility callback said visible and the fragment is also
        // visible to the user.
        return visible && isVisibleToUser();
    }
}
