/*
 * Shows an index quote page: a header with last price, change and percent change, a grid of
 * labelled fields, a trading status and a running quote clock. Data comes three ways.
 * loadBasicData fetches the full quote through BasicDataCallback. loadUpdatedData polls statistics
 * through UpdateDataCallback, and push notifications arrive on the event bus; both of these merge
 * into quoteBean. quoteBean is the shared state: onTimingTick reloads the full quote while it is
 * null, and both merge paths need it. After each full load, requestPushSubscription decides
 * whether to subscribe to push, which stops statistics polling through the subscribed flag, and
 * whether to start the once-per-second clock.
 */
package com.draledor.stock.ui.market;

import app.chart2.WatchlistHelper;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.hs.kmp.biz.quote.permisson.PermissionType;
import com.hs.kmp.biz.quote.util.FunctionPermissions;
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.hs.quotes.common.util.KmpFunctionUtil;
import com.dordevo.push.TopicSubscriber;
import com.dordevo.push.bean.StockCodeBean;
import com.dordevo.push.protobuf.notify.StatisticsNotifyProto;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.basic.vm.StockRemindVM;
import com.draledor.common.config.AppConfig;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.ToActivityBean;
import com.draledor.stock.bean.market.HqBasicBean;
import com.draledor.stock.bean.market.HqUpdateBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.ui.market.detail.BasicCommonFragment;
import com.draledor.stock.ui.market.util.StockBasicUtil;
import com.draledor.stock.ui.widget.DetailView;

import app.api.market.ApiLocator;
import app.etf.RiskFreeRateHolder;
import app.log.Logger;
import app.quote.labels.QuoteFieldHelper;
import app.quotes.QuotesPermission;
import app.push.notify.StatisticsNotifyAltData;
import app.ui.click.SingleClickListener;
import app.view.BasicDataEvent;
import router.ProviderHub;
import handler.HandlerUtil;
import events.EventBusHelper;
import event.QuoteStatusEvent;
import theme.ThemeUtils;
import app.quotes.ThemeMode;

import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 指数详情页
 */
public class IndexDetailFragment extends BasicCommonFragment {
    /**
     * Latest full quote, null until BasicDataCallback first parses one; read by the merge paths,
     * the clock and the market-cap click.
     */
    HqBasicBean quoteBean;

    /**
     * Receives price and change after each paint; when null nothing is forwarded.
     */
    private ToActivityListener quoteListener;
    private StockBaseInfo stockInfo;
    private LinearLayout tagContainer;

    /**
     * Keys of the field grid cells, set in onCreateView; while null, both apply methods return
     * before painting anything.
     */
    private String[] tagKeys;
    private TextView lastPriceView, changeView, changePercentView;
    TextView updateTimeView;
    private TextView tradeStatusView, delayView;

    private ImageView arrowImage;
    /**
     * Resolved once in loadColors: rise and fall come from theme attributes, normal from a fixed
     * colour resource.
     */
    private int riseColor;
    private int fallColor;
    private int normalColor;
    /**
     * True while push is subscribed; loadUpdatedData skips polling then, and for the six listed
     * data types onTimingTick stops reloading.
     */
    private boolean subscribed;
    /**
     * Quote time in epoch milliseconds, set from the parsed quote and then moved forward each
     * second by updateTransTime.
     */
    long quoteTimestamp;
    /**
     * Gap between SystemClock.uptimeMillis and quoteTimestamp, fixed in startRefresh so the clock
     * advances with uptime from the quote's time.
     */
    private long elapsedTime;

    /**
     * 设置数据更新的监听器
     */
    public void setQuoteListener(ToActivityListener listener) {
        this.quoteListener = listener;
    }


    /**
     * 加载基础信息
     */
    public void loadBasicData() {
        // Each call creates a new BasicDataCallback bound to this fragment, which parses and
        // paints the reply.
        ApiLocator.getFuturesApi().getBasicData(stockCode, dataType)
                .subscribe(new BasicDataCallback(this));
    }

    /**
     * 刷新静态数据
     */
    public void loadUpdatedData() {
        // While push is subscribed, statistics come from onReceiveStatistics, so a poll would only
        // repeat them.
        if (subscribed) {
            return;
        }
        ApiLocator.getFuturesApi().getHqStatistics(stockCode, dataType)
                .subscribe(new UpdateDataCallback(this));
    }

    /**
     * 刷新权限监听数据
     */
    public void refreshOnPermissionGranted() {
        // With real-time enabled a full reload runs, and its callback calls
        // requestPushSubscription itself; otherwise the push decision is made at once on the
        // current quoteBean.
        if (QuotesPermission.INSTANCE.isRealtimeEnabled()) {
            loadBasicData();
        } else {
            requestPushSubscription();
        }

        updateDelayVisibility();

        // Data type 10001 never refreshes its icons; the same check guards every refreshIcons call
        // in this class.
        if (dataType != 10001) {
            refreshIcons(true);
        }
    }

    /**
     * Called for US permission changes; only redraws icons and loads no data.
     */
    public void onPermissionRestored() {
        if (dataType != 10001) {
            refreshIcons(true);
        }
    }

    private void updateDelayVisibility() {
        // Needs stockInfo, so it can only run after onCreateView; the delay label is visible
        // exactly when checkRealTimePermission returns true.
        if (KmpFunctionUtil.INSTANCE.checkRealTimePermission("" + stockInfo.dataType, stockInfo.stockCode, null)) {
            delayView.setVisibility(View.VISIBLE);
        } else {
            delayView.setVisibility(View.GONE);
        }
    }

    /**
     * 取消推送订阅并停止刷新
     */
    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        // Leaving view unsubscribes the push topic, stops the clock and clears RiskFreeRateHolder,
        // which the load and update paths fill.
        TopicSubscriber.ofCodesQuote(new StockCodeBean(stockCode, dataType)).unsubscribe(this);
        stopRefresh();
        RiskFreeRateHolder.getInstance().clear();
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
        // Every time the page becomes visible the full quote is reloaded, and that reload runs the
        // push decision again.
        loadBasicData();
    }

    @Override
    protected boolean timerDelayStart() {
        return true;
    }

    @Override
    protected void notifyVisible(boolean isVisible) {
        super.notifyVisible(isVisible);
        // The reminder query runs on every visibility change; its result reaches updateRemindIcons
        // through observeRemindList.
        remindVM.queryStockRemind(stockInfo.stockCode,
                TextFormatUtils.toStringOrEmpty(dataType));
        if (!isVisible && dataType != 10001) {
            refreshIcons(true);
        }
    }

    /**
     * 轮询查请求
     */
    @Override
    public void onTimingTick() {
        // Ticks can come before onCreateView sets stockInfo or after the fragment leaves its
        // activity; both do nothing.
        if (getActivity() == null || stockInfo == null) {
            return;
        }

        // These six data types never poll statistics: they reload the full quote until one exists,
        // and after that only while push is not subscribed.
        if (dataType == 10006 || dataType == 10007
                || dataType == 20006 || dataType == 20007
                || dataType == 30006 || dataType == 30007
        ) {
            if (quoteBean == null) {
                loadBasicData();
                return;
            }
            if (!subscribed) {
                loadBasicData();
            }
        } else {
            // Other types load the full quote once and then poll statistics; loadUpdatedData
            // itself skips while subscribed.
            if (quoteBean == null) {
                loadBasicData();
            } else {
                loadUpdatedData();
            }
        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the @Subscribe handlers stay
        // registered across view recreation.
        EventBusHelper.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_indexdetail,
                container, false);
        //盘口数据 layout
        stockInfo = getArguments().getParcelable("stock_base_info");
        // dataType and stockCode are copied before any request, because every request, permission
        // check and push topic uses them.
        dataType = stockInfo.dataType;
        stockCode = stockInfo.stockCode;
        remindVM = new ViewModelProvider(this).get(StockRemindVM.class);
        arrowImage = view.findViewById(R.id.image);
        lastPriceView = view.findViewById(R.id.fake_zxj);
        changeView = view.findViewById(R.id.fake_zd);
        changePercentView = view.findViewById(R.id.fake_zf);
        updateTimeView = view.findViewById(R.id.trans_time);
        tradeStatusView = view.findViewById(R.id.tradeStatus);
        delayView = view.findViewById(R.id.yanshi);
        tagContainer = view.findViewById(R.id.layout);
        iconContainer = view.findViewById(R.id.zblayout);
        // Colours must be resolved before the first paint, since updateChangeViews reads them.
        loadColors();
        //动态创建layout详情
        String[] titles = QuoteFieldHelper.getInstance().getTitles(stockInfo.dataType);
        tagKeys = QuoteFieldHelper.getInstance().getDisplayTags(stockInfo.dataType);

        // One DetailView per three titles, rounded up: 7 titles give ceil(7 / 3.0) = 3 rows, and m
        // passes offsets 0, 3 and 6 to setTittle.
        int ln = (int) Math.ceil(titles.length / 3.0);
        for (int i = 0, m = 0; i < ln; i++, m += 3) {
            DetailView detailView = new DetailView(activity);
            tagContainer.addView(detailView);
            detailView.setTittle(titles, tagKeys, m);
        }

        if (dataType != 10001) {
            refreshIcons(false);
        }
        rebuildIconViews();
        observeRemindList();
        setupMarketCapClick();
        monitorPermissions();
        return view;
    }

    private void observeRemindList() {
        // Observed with the view lifecycle owner, so delivery follows the view and stops when it
        // is destroyed.
        remindVM.getRemindListData().observe(getViewLifecycleOwner(), this::onRemindListChanged);
    }

    private void setupMarketCapClick() {
        // The market-cap cell gets a helper marker; a click opens the dialog only when
        // isHqCapValid accepts the current quoteBean.
        showWarnHelper(tagContainer, "total_market_tag");
        setWarnHelperClickListener(tagContainer, "total_market_tag", new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!StockBasicUtil.INSTANCE.isHqCapValid(quoteBean)) {
                    return;
                }
                ProviderHub.getQuotesDetailProvider().showMarketCapDialog(
                        getChildFragmentManager(),
                        stockInfo,
                        quoteBean.totalMarketCapOriginal,
                        quoteBean.currency,
                        null
                );
            }
        });

        bindIconClick();
    }

    private void monitorPermissions() {
        // Listens for a change in any permission type; onPermissionChanged picks out the ones that
        // matter.
        PermissionsKt.monitorPermissions(
                this,
                FunctionPermissions.PermissionChangeForAnyType.getBitMask(),
                this::onPermissionChanged
        );
    }

    private void onRemindListChanged(List data) {
        updateRemindIcons(data);
    }

    private Unit onPermissionChanged(PermissionType permissionType, Boolean isPermitted) {
        // US permission changes redraw icons, and only for US types; level-two changes run
        // refreshOnPermissionGranted, and only for HK types; all other types are ignored.
        if (permissionType == PermissionType.CurrentUsAll.INSTANCE ||
                permissionType == PermissionType.CurrentUsBasic.INSTANCE
        ) {
            if (StockCodeUtils.isUsMarket(dataType)) {
                onPermissionRestored();
            }
        } else if (permissionType == PermissionType.Companion.getGrabLv2PermissionType()
                || permissionType == PermissionType.Companion.getOfflineLv2PermissionType()
        ) {
            if (StockCodeUtils.isHkMarket(dataType)) {
                refreshOnPermissionGranted();
            }
        }
        return null;
    }

    /**
     * 显示ui的赋值
     */
    void applyQuoteFromUpdate(HqBasicBean bean) {
        // Paints a merged quote from polling or push. Unlike applyQuoteFromLoad, it fills
        // RiskFreeRateHolder before the activity check and forwards only price and change, through
        // onToActivity. It also leaves the market-cap helper as it was.
        RiskFreeRateHolder.getInstance().setHqBasic(bean);
        if (getActivity() == null) {
            return;
        }

        if (tagKeys != null) {
            for (String key : tagKeys) {
                QuoteFieldHelper.getInstance().bindFieldText(tagContainer, key, bean);
            }
        } else {
            return;
        }
        // High, open and low are each coloured by comparing them with the previous close through
        // getCompareColor.
        QuoteFieldHelper.getInstance().setTagTextAndColor(tagContainer, "high_tag",
                bean.highPrice, ColorUtils2.getCompareColor(getActivity(),
                        bean.preClosePrice, bean.highPrice));
        QuoteFieldHelper.getInstance().setTagTextAndColor(tagContainer, "open_tag",
                bean.openPrice, ColorUtils2.getCompareColor(getActivity(),
                        bean.preClosePrice, bean.openPrice));
        QuoteFieldHelper.getInstance().setTagTextAndColor(tagContainer, "low_tag",
                bean.lowPrice, ColorUtils2.getCompareColor(getActivity(),
                        bean.preClosePrice, bean.lowPrice));
        updateChangeViews(bean);
        tradeStatusView.setText(bean.statusDesc);
        updateStatusColors(bean);

        if (quoteListener != null) {
            ToActivityBean b = new ToActivityBean();
            b.setZd(bean.highAndLow);
            b.setZdf(bean.highAndLowLimited);
            b.setZxj(bean.lastPrice);
            quoteListener.onToActivity(b);
        }
    }

    private void loadColors() {
        riseColor = ThemeUtils.getAttrColor(getActivity(), R.attr.riseTextColor);
        fallColor = ThemeUtils.getAttrColor(getActivity(), R.attr.fallTextColor);
        normalColor = ResourceUtils.getColor(R.color.hszq_text_normal_dark);
    }

    private void updateStatusColors(HqBasicBean bean) {
        // Statuses that isExtendedCategoryType accepts turn the status, time and delay labels to
        // the accent colour; all others use the secondary text colour.
        if (StockTypeUtil.isExtendedCategoryType(bean.status)) {
            tradeStatusView.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
            updateTimeView.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
            delayView.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
        } else {
            tradeStatusView.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
            updateTimeView.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
            delayView.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
        }
    }

    /**
     * 更新时间
     */
    private void updateTransTime() {
        // Runs on the view's thread. Since elapsedTime = start uptime - quoteTimestamp, a tick
        // 3,000 ms of uptime after startRefresh shows the starting quote time plus 3,000 ms.
        updateTimeView.post(new Runnable() {
            @Override
            public void run() {
                long timestamp = SystemClock.uptimeMillis();
                quoteTimestamp = timestamp - elapsedTime;
                String time = DateUtil2.formatMillis(quoteTimestamp, "MM-dd HH:mm:ss");
                // US types add the c_time_est string after the time; others show the time alone.
                if (StockCodeUtils.isUsMarket(dataType)) {
                    updateTimeView.setText(time + "  " + ResourceUtils.getStringById(R
                            .string.c_time_est));
                } else {
                    updateTimeView.setText(time);
                }

            }
        });
    }

    private void updateChangeViews(HqBasicBean bean) {
        // The sign of the parsed change picks the style. Zero uses the normal colour and hides the
        // arrow. Negative uses fallColor, and positive gets a "+" prefix and riseColor.
        if (TextFormatUtils.parseFloatOrZero(bean.highAndLow) == 0f) { // 涨跌为0则颜色为默认颜色
            setTextAndColor(changeView, bean.highAndLow, normalColor);
            setTextAndColor(changePercentView, bean.highAndLowLimited, normalColor);
            setTextAndColor(lastPriceView, bean.lastPrice, normalColor);
            arrowImage.setVisibility(View.GONE);
        } else if (TextFormatUtils.parseFloatOrZero(bean.highAndLow) < 0f) {
            setTextAndColor(changeView, bean.highAndLow, fallColor);
            setTextAndColor(changePercentView, bean.highAndLowLimited, fallColor);
            setTextAndColor(lastPriceView, bean.lastPrice, fallColor);
            // The arrow image depends on the theme as well as the sign, so dark and light themes
            // use different drawables for the same direction.
            if (ThemeMode.isDarkTheme()) {
                arrowImage.setImageResource(R.drawable.greenarr);
            } else {
                arrowImage.setImageResource(R.drawable.redarr2);
            }
            arrowImage.setVisibility(View.VISIBLE);
        } else {
            // The "+" is added only here, since a change that parses below zero already has its
            // minus sign in the text.
            setTextAndColor(changeView, "+" + bean.highAndLow, riseColor);
            setTextAndColor(changePercentView, "+" + bean.highAndLowLimited, riseColor);
            setTextAndColor(lastPriceView, bean.lastPrice, riseColor);
            if (ThemeMode.isDarkTheme()) {
                arrowImage.setImageResource(R.drawable.redarr);
            } else {
                arrowImage.setImageResource(R.drawable.greenarr2);
            }
            arrowImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 动态刷新时间
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Reposts itself before updating, so the clock ticks about once a second until
            // stopRefresh removes the pending post.
            HandlerUtil.postDelayed(refreshTask, 1000L);
            updateTransTime();
        }
    };

    /**
     * 开始动态刷新时间
     */
    private void startRefresh() {
        // Removes any pending tick first, so a second call replaces the loop instead of adding
        // another one.
        stopRefresh();
        // Nothing runs until quoteBean is loaded. The clock runs only when isCategoryCodeC accepts the
        // status.
        if (quoteBean == null || !StockTypeUtil.isCategoryTypeMatched(quoteBean.status)) {
            return;
        }
        // Fixes the gap between uptime and quote time at this moment; each later tick shows quote
        // time plus the uptime passed since.
        elapsedTime = SystemClock.uptimeMillis() - quoteTimestamp;
        HandlerUtil.post(refreshTask);
    }

    /**
     * 停止
     */
    private void stopRefresh() {
        HandlerUtil.getHandler().removeCallbacks(refreshTask);
    }

    /**
     * 有权限时订阅推送，否则取消订阅
     */
    void requestPushSubscription() {
        // Push is used only when AppConfig.isDisabled() is true and the page is visible. Then the
        // quote permission decides between subscribing with the clock started and unsubscribing.
        // Otherwise the clock still starts for types that WatchlistHelper.isSupportedType accepts.
        if (AppConfig.isDisabled() && isVisibleToUser()) {
            TopicSubscriber subscriber = TopicSubscriber.ofCodesQuote(new StockCodeBean(stockCode, dataType));
            // Without permission the topic is unsubscribed and subscribed is cleared, which lets
            // polling resume in loadUpdatedData and onTimingTick.
            if (!QuotesPermissionUtil.INSTANCE.hasQuotePermission(String.valueOf(dataType), stockCode)) {
                subscriber.unsubscribe(this);
                subscribed = false;
                return;
            }
            subscriber.subscribe(this);
            // startRefresh itself returns early unless quoteBean is loaded and its status matches.
            startRefresh();
            subscribed = true;
            return;
        }
        if (WatchlistHelper.isSupportedType(dataType)) {
            startRefresh();
        }
    }

    void applyQuoteFromLoad(HqBasicBean bean) {
        // Paints a freshly loaded full quote. It also forwards name and market type through
        // onToActivityDirect and shows the market-cap helper according to isHqCapValid. The early
        // returns skip all of this when the activity is gone or tagKeys is null.
        if (getActivity() == null) {
            return;
        }

        if (tagKeys != null) {
            for (String key : tagKeys) {
                QuoteFieldHelper.getInstance().bindFieldText(tagContainer, key, bean);
            }
        } else {
            return;
        }
        QuoteFieldHelper.getInstance().setTagTextAndColor(tagContainer,
                "high_tag", bean.highPrice, ColorUtils2.getCompareColor(getActivity(),
                        bean.preClosePrice, bean.highPrice));
        QuoteFieldHelper.getInstance().setTagTextAndColor(tagContainer,
                "open_tag", bean.openPrice, ColorUtils2.getCompareColor(getActivity(),
                        bean.preClosePrice, bean.openPrice));
        QuoteFieldHelper.getInstance().setTagTextAndColor(tagContainer,
                "low_tag", bean.lowPrice, ColorUtils2.getCompareColor(getActivity(),
                        bean.preClosePrice, bean.lowPrice));

        updateChangeViews(bean);
        tradeStatusView.setText(bean.statusDesc);
        updateStatusColors(bean);

        if (quoteListener != null) {
            ToActivityBean b = new ToActivityBean();
            b.setZd(bean.highAndLow);
            b.setZdf(bean.highAndLowLimited);
            b.setZxj(bean.lastPrice);

            b.setName(bean.name);
            b.setMarketType(bean.marketType);

            quoteListener.onToActivityDirect(b);
        }

        // Runs after the listener call, so the market-cap helper shows whether the dialog click
        // will do anything for this bean.
        setWarnHelper(tagContainer, "total_market_tag", StockBasicUtil.INSTANCE.isHqCapValid(bean));
    }


    @Override
    public void onResume() {
        // Delay visibility is recomputed on each resume, before super.onResume, so it reflects the
        // current permission.
        updateDelayVisibility();
        super.onResume();
    }

    public void setTextAndColor(TextView textView, String text, int color) {
        // Null views are skipped, so a paint before the header views are bound does not throw.
        if (textView != null) {
            textView.setText(text);
            textView.setTextColor(color);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    //清盘通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryBasicData(BasicDataEvent event) {
        // isCleared decides from the event type, data type and stock code whether the notice
        // concerns this stock; only then is the full quote reloaded.
        boolean isCleared = QuoteBeanMapper.isCleared(
                event.getType(),
                dataType,
                stockCode
        );

        boolean isUsOption = MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(dataType));
        Logger.debug(
                "ClearingNotice",
                "[\u6E05\u76D8\u901A\u77E5] IndexDetailFragment | type=" + event.getType() + " | dataType=" + dataType +
                        "(isOption=" + isUsOption + ") | code=" + stockCode + " | matched=" + isCleared
        );

        if (isCleared) {
            loadBasicData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuoteStatusChanged(QuoteStatusEvent event) {
        // Only events that report availability reload the full quote; all others are ignored.
        if (event.isAvailable()) {
            loadBasicData();
        }
    }

    //推送处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveStatistics(StatisticsNotifyAltData response) {
        // An error notification falls back to a full reload and does not merge.
        if (response.isError()) {
            loadBasicData();
            return;
        }

        StatisticsNotifyProto.StatisticsNotify statisticsNotify = response.getStatisticsNotify();
        // The match is on stock code only. A matching notification is built into an update bean
        // against quoteBean, merged and painted through applyQuoteFromUpdate.
        if (statisticsNotify.getStockCode().equals(stockCode)) {
            HqUpdateBean updateBean = QuoteBeanMapper.buildUpdateFromNotify(
                    quoteBean,
                    statisticsNotify,
                    dataType
            );
            applyQuoteFromUpdate(QuoteBeanMapper.applyUpdate(quoteBean, updateBean, dataType));
        }
    }

}
