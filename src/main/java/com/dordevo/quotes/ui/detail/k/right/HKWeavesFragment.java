/*
 * Shows a stock's trade-by-trade list. An initial page comes over HTTP, older pages are prepended
 * on load-more, and pushed ticks are appended live. requestData fetches the newest page with
 * offset -1, caches the response under cacheKey for fetchData, and stores the server offset that
 * loadMoreData passes to get earlier trades. Pushed notifications are turned into entities on a
 * single background thread, then posted to the main thread, where updateData either appends them
 * or holds them in tempPushList until onVisibilityChanged finds the page visible. Timing beans
 * follow both HTTP and push data to measure latency up to the moment a row is bound.
 */
package com.dordevo.quotes.ui.detail.k.right;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.hs.quotes.common.pool.SingleThreadPoolExecutor;
import com.dordevo.push.protobuf.notify.TradeTickerNotifyProto;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.k.bean.HKWeavesDataEntity;
import com.dordevo.quotes.ui.detail.widget.LeftRightTextView;
import com.dordevo.quotes.util.TimeUpdateUtil;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hq.EveryTradeBean;
import com.draledor.stock.bean.timeupdate.HttpTimeUpdateBean;
import com.draledor.stock.bean.timeupdate.PushTimeUpdateBean;
import com.draledor.stock.ui.k.fragment.KlineRightBaseFragment;
import com.draledor.stock.ui.market.PriceTrendStyles;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.quotes.com.NumberConfig;

import adapter.ItemViewHolder;
import app.api.market.ApiLocator;
import handler.HandlerUtil;
import common.json.JsonParser;
import ui.scroll.ScrollableViewHost;

import java.util.ArrayList;
import java.util.List;

public class HKWeavesFragment extends WeavesBaseFragment<EveryTradeBean.DataEntity> implements KlineRightBaseFragment.Refreshable, ScrollableViewHost {
    /**
     * Server cursor for paging. It stays -1 until the first page arrives, then takes each
     * response's offset so loadMoreData asks for the trades before what is shown.
     */
    private int offset = -1;
    /**
     * 默认当前页面可见
     */
    private boolean visible = true;
    /**
     * Entities built from pushes that could not be shown yet; filled and drained only in
     * updateData and onVisibilityChanged, both of which append in arrival order.
     */
    private List<EveryTradeBean.DataEntity> tempPushList = new ArrayList<>();
    private String cacheKey;

    @Override
    public void onVisibilityChanged(boolean visibility) {

        visible = visibility;
        // Both the local flag and isVisibleToUser must hold; if either is false, buffered trades
        // stay queued until the next change.
        if (visible && isVisibleToUser() && tempPushList.size() > 0) {
            //如果变得可见则直接上屏
            appendItems(tempPushList);
            tempPushList.clear();
        }
    }

    @Override
    public void requestData() {
        // 耗时计算-准备http时间对象
        TimeUpdateUtil timeUpdateUtil = TimeUpdateUtil.INSTANCE;
        // The bean may be null; the null check guards its setters, while markHttpTime receives it
        // either way.
        HttpTimeUpdateBean httpTimeUpdateBean = timeUpdateUtil.createHttpBean();
        if (httpTimeUpdateBean != null) {
            httpTimeUpdateBean.setStock_code(stockCode);
            if (stockInfo != null) {
                httpTimeUpdateBean.setStock_name(stockInfo.stockName);
                httpTimeUpdateBean.setDataType(stockInfo.dataType);
            }
            //依次为接口url和来源页面
            httpTimeUpdateBean.setHttp_url("/hq/queryHqTradeData");
            httpTimeUpdateBean.setSource_page("1");
        }
        // 耗时计算-记录接口请求时间
        timeUpdateUtil.markHttpTime(httpTimeUpdateBean);


        ApiLocator.getFuturesApi().getTradeData(dataType, stockCode, -1, pageSize).subscribe(new BaseFragment.BeanObserver<EveryTradeBean>() {
            @Override
            public void onResult(@NonNull EveryTradeBean dataBean) {
                // The old cache entry is dropped first, so an empty reply leaves nothing for
                // fetchData to restore.
                quoteTool.remove(cacheKey);
                if (CollectionUtils2.isEmptyCollection(dataBean.getData())) {
                    // On an empty reply the no-trades text is shown with an empty adapter and the
                    // method stops here, so no response time or performance report is recorded.
                    displayEmptyState();
                    checkAndRefresh();
                    return;
                }

                TimeUpdateUtil.INSTANCE.markHttpResponseTime(httpTimeUpdateBean);

                loadingView.success();
                // 60 * 60 * 48 is 172800, the number of seconds in 48 hours; the stored body is
                // what fetchData parses back.
                quoteTool.putWithTimeout(cacheKey, getBody(), 60 * 60 * 48);
                List<EveryTradeBean.DataEntity> dataEntityList = dataBean.getData();
                preClosePrice = String.valueOf(dataBean.preClosePrice);
                // Saved so the next loadMoreData continues from where this page ends.
                offset = dataBean.offset;
                adapter.setData(dataEntityList);
                // Newest trades sit at the end of the list, so the view jumps to the bottom after
                // a full reload.
                scrollToBottom();
                checkAndRefresh();

                // A short page means the server has no older trades: 12 rows for a pageSize of 20
                // turns load-more off, while a full page keeps it on.
                if (dataEntityList.size() < pageSize) {
                    //没有更多了
                    setHasMore(false);
                } else {
                    setHasMore(true);
                }

                if (httpTimeUpdateBean != null) {
                    EveryTradeBean.UpdateTime httpUpdateTime = dataBean.getUpdateTime();
                    if (httpUpdateTime != null) {
                        httpTimeUpdateBean.setHttp_sourceTime(httpUpdateTime.getSourceTimeL());
                        httpTimeUpdateBean.setHttp_sourceRecvTime(httpUpdateTime.getSourceRecvTimeL());
                        httpTimeUpdateBean.setHttp_sourcePushTime(httpUpdateTime.getSourcePushTimeL());


                        // 耗时计算-填充后续http阶段耗时
                        timeUpdateUtil.fillHttpElapsedTimes(httpTimeUpdateBean);

                        timeUpdateUtil.reportHttpPerformance(httpTimeUpdateBean);


                    }
                }

            }
        });

    }

    @Override
    protected List<EveryTradeBean.DataEntity> fetchData() {
        // Rebuilds the list from the cached HTTP body and restores preClosePrice so price colours
        // compare against the same base; returns null when nothing is cached or the cached list is
        // empty.
        String json = quoteTool.getAsString(cacheKey);
        EveryTradeBean tradeBean = JsonParser.parseObjectWithDefaults(json, EveryTradeBean.class);
        if (tradeBean != null && tradeBean.getData() != null && tradeBean.getData().size() > 0) {
            preClosePrice = String.valueOf(tradeBean.preClosePrice);
            return tradeBean.getData();
        }
        return null;
    }

    @Override
    public View getScrollContainer() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ScrollStockUI) {
            // Only an activity of type ScrollStockUI provides a container, taken from its current
            // fragment's view; any other host yields null.
            return ((ScrollStockUI) activity).getCurrentFragment().getView();
        }
        return null;
    }

    @Override
    protected void updateView(List<TradeTickerNotifyProto.TradeTickerNotify> pushList) {
        // The loading view is switched to success on the calling thread before entity building is
        // handed off.
        loadingView.success();
        // 耗时的实体类组装计算放到子线程完成
        SingleThreadPoolExecutor.execute(()->{
            buildTradeEntities(pushList);
        });
    }

    /**
     * 组装交易实体类（耗时任务放到子线程）
     * @param pushList
     */
    private void buildTradeEntities(List<TradeTickerNotifyProto.TradeTickerNotify> pushList) {

        List<EveryTradeBean.DataEntity> tempAddData = new ArrayList<>();

        for (TradeTickerNotifyProto.TradeTickerNotify bean : pushList) {
            HKWeavesDataEntity ent = new HKWeavesDataEntity();
            ent.setDataType(dataType);
            ent.setPrice(bean.getPrice());
            ent.setVolume(bean.getVolume());

            //成交额心得算法，是成交量(手) * 还是价格(保留原始单位 ) = 单位

            double rawTurnOver = DecimalUtils.product(TextFormatUtils.parseDoubleOrZero(bean.getVolume()), TextFormatUtils.parseDoubleOrZero(bean.getPrice()));
            // Turnover is volume times price, both parsed with zero as fallback, then scaled by
            // NumberConfig using dataType and 100L before being stored as text.
            double showTurnOver = NumberConfig.Companion.scaleByLot(rawTurnOver, TextFormatUtils.parseIntOrZero(dataType), 100L);
            ent.setTurnOver(showTurnOver + "");
            ent.setSecurityCode(stockCode);
            ent.setTime(bean.getTradeTime());
            ent.setType(bean.getSide());
            //后续格式化会依赖dataType，所以放在后面
            ent.setFormatStr(NumberConfig.Companion.formatForMode(ent.getVolume(), ent.getTurnOver(), TextFormatUtils.parseIntOrZero(dataType)));
            ent.setVolColor(PriceTrendStyles.getTextColor(ent.getType()));
            // The price colour comes from comparing the trade price with preClosePrice, falling
            // back to hs_text_left.
            ent.setTextColor(ColorUtils2.getCompareColorOr(activity, preClosePrice, ent.getPrice(), R.color.hs_text_left));
            tempAddData.add(ent);
        }

        // 当前业务场景交易队列，取最新的一笔即可
        int index = tempAddData.size() - 1;
        if (index >= 0) {
            EveryTradeBean.DataEntity dataEntity = tempAddData.get(index);
            TimeUpdateUtil timeUpdateUtil = TimeUpdateUtil.INSTANCE;
            PushTimeUpdateBean createPushBean = timeUpdateUtil.createPushBean();
            if (createPushBean!=null) {
                createPushBean.setStock_code(stockCode);
                if (stockInfo!=null) {
                    createPushBean.setStock_name(stockInfo.stockName);
                    createPushBean.setDataType(stockInfo.dataType);
                }
                // 页面来源
                createPushBean.setSource_page("1");

                if (!pushList.isEmpty()) {
                    TradeTickerNotifyProto.TradeTickerNotify tradeTickerNotify = pushList.get(0);
                    // 取第一条推送的时间
                    createPushBean.setSourceTime(TextFormatUtils.parseLongOrZero(tradeTickerNotify.getSourceTime()));
                    createPushBean.setSourcePushTime(TextFormatUtils.parseLongOrZero(tradeTickerNotify.getSourcePushTime()));
                    createPushBean.setSourceRecvTime(TextFormatUtils.parseLongOrZero(tradeTickerNotify.getSourceRecvTime()));
                }
            }
            // 记录app收到推送数据的时间
            timeUpdateUtil.markAppGetTime(createPushBean);

            if (createPushBean!=null) {
                dataEntity.pushTimeUpdateBean = createPushBean;
            }
        }
        HandlerUtil.post(()-> {
            updateData(tempAddData);
        });
    }

    /**
     * 根据界面可见情况，决定是否缓存未上屏的数据
     * @param pushList
     */
    private void updateData(List<EveryTradeBean.DataEntity> pushList) {
        // In both branches the batch joins tempPushList first, so older buffered trades are
        // appended before the new ones and order is kept.
        if (!visible || !isVisibleToUser()) {
            //如果不可见则暂时缓存数据
            tempPushList.addAll(pushList);
        } else {
            //如果可见则正常追加
            tempPushList.addAll(pushList);
            appendItems(tempPushList);
            //缓存设置为空
            tempPushList.clear();
        }
    }



    @Override
    protected void bindItem(ItemViewHolder holder, EveryTradeBean.DataEntity entity) {

        TextView time = (TextView) holder.findView(R.ViewIds.time);
        LeftRightTextView rightbigTextView = (LeftRightTextView) holder.findView(R.ViewIds.text);
        ImageView iv = (ImageView) holder.findView(R.ViewIds.iv);
        // The end index is length minus three, cutting the last three characters of the trade
        // time; if substringRange follows String.substring, 10:15:30 shows as 10:15.
        time.setText(TextFormatUtils.substringRange(entity.getTime(),0,entity.getTime().length()-3));
        iv.setImageDrawable(getTypeIcon(entity.getType()));
        PushTimeUpdateBean pointShowTimeBean = null;

        // Push-built entities carry precomputed text and colours, while entities from HTTP are
        // formatted and coloured here on each bind.
        if (entity instanceof  HKWeavesDataEntity) {
            HKWeavesDataEntity weaveDetail = (HKWeavesDataEntity)entity;
            rightbigTextView.setTextAndColor(TextFormatUtils.fallbackIfEmpty(entity.getPrice(),""), weaveDetail.getFormatStr(), weaveDetail.getTextColor(), weaveDetail.getVolColor());
        } else {
            rightbigTextView.setTextAndColor(TextFormatUtils.fallbackIfEmpty(entity.getPrice(),""), NumberConfig.Companion.formatForMode(entity.getVolume(), entity.getTurnOver(), TextFormatUtils.parseIntOrZero(dataType)), ColorUtils2.getCompareColorOr(activity, preClosePrice, entity.getPrice(), R.color.hs_text_left), PriceTrendStyles.getTextColor(entity.getType()));
        }

        PushTimeUpdateBean showTimeBean = entity.pushTimeUpdateBean;
        if (showTimeBean!=null) {
            pointShowTimeBean = showTimeBean;
        }
        if (pointShowTimeBean!=null) {
            // 标识数据上屏时间
            TimeUpdateUtil.markShowDataTime(pointShowTimeBean);
            // 收集列表数据各项耗时
            TimeUpdateUtil.INSTANCE.collectWeavePush(pointShowTimeBean, 14L);
            // 后置清空，保证是仅当前条目的
            entity.pushTimeUpdateBean = null;
        }

    }

    @Override
    protected int getHighlightColor(EveryTradeBean.DataEntity entity) {
        return PriceTrendStyles.getBackgroundColor(entity.getType());
    }

    @Override
    protected void refreshData() {

        // Clears the list and shows the empty text before refetching, so stale rows never mix with
        // the new page.
        displayEmptyState();
        requestData();

    }

    private void displayEmptyState() {
        loadingView.emptyOnlyText(ResourceUtils.getStringById(R.string.qt_no_weave));
        List<EveryTradeBean.DataEntity> dataEntityList = new ArrayList<>();
        adapter.setData(dataEntityList);
    }



    @Override
    @NonNull
    public int[] getScrollableViewIds() {
        return new int[]{
                R.ViewIds.scrollableLayout,
                R.ViewIds.scroll};
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built from stockCode, so each stock has its own cache entry; for example, ABC gives
        // ABCEveryTradeBean.
        cacheKey = stockCode + "EveryTradeBean";
    }

    @Override
    public void onPtrRefresh() {
        requestData();
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        // Fonts are applied before the base class parses the arguments and decides the result.
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(context, bundle);
    }

    @Override
    protected void loadMoreData() {

        // Continues from the stored offset to fetch the page before the oldest shown trade.
        ApiLocator.getFuturesApi().getTradeData(dataType, stockCode, offset, pageSize).subscribe(new BaseFragment.BeanObserver<EveryTradeBean>() {
            @Override
            public void onResult(EveryTradeBean dataBean) {
                if (dataBean == null) {
                    // A null or empty reply resets the loading footer without touching offset, so
                    // the next load-more repeats the same request.
                    resetLoading();
                    return;
                }

                List<EveryTradeBean.DataEntity> dataEntityList = dataBean.getData();
                if (dataEntityList == null || dataEntityList.size() == 0) {
                    resetLoading();
                    return;
                }

                offset = dataBean.offset;
                // Older trades go in front, keeping the newest at the end of the list.
                prependItems(dataEntityList);
                // Same rule as the first page: fewer than pageSize rows ends load-more.
                if (dataEntityList.size() < pageSize) {
                    finishLoadWithMore(false);
                } else {
                    finishLoadWithMore(true);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                // A failed request resets the footer through the failure path, and offset is
                // unchanged.
                resetLoadingOnFailure();
            }
        });
    }
}
