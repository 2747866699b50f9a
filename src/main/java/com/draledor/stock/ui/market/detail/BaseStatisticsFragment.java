package com.draledor.stock.ui.market.detail;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hs.kmp.biz.quote.permisson.PermissionType;
import com.hs.kmp.biz.quote.util.FunctionPermissions;
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil;
import com.dordevo.push.TopicSubscriber;
import com.dordevo.push.bean.StockCodeBean;
import com.dordevo.push.protobuf.notify.StatisticsNotifyProto;
import com.dordevo.quotes.R;
import com.draledor.common.config.AppConfig;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.market.HqBasicBean;
import com.draledor.stock.bean.market.hq.HqNotPushBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.tool.MarketDisplayUtil;
import com.draledor.stock.tool.StockUrlBuilder;
import com.draledor.stock.ui.market.QuoteBeanMapper;

import java.util.List;

import app.api.market.ApiLocator;
import app.push.notify.StatisticsNotifyAltData;
import app.view.BasicDataEvent;
import app.view.EntrustRatioEvent;
import events.EventBusHelper;
import kotlin.Unit;
import theme.ThemeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the quote statistics headers (SingleDetailFragment, SimpleStatisticsFragment). It loads
 * the security's basic quote, keeps it current from the timer, the quote push and clearing
 * notices, and hands each stage to the page: a full load to bindBasicData, every later change to
 * onBasicDataUpdated.
 */
public abstract class BaseStatisticsFragment extends BasicCommonFragment {
    public StockBaseInfo baseInfo;
    /** Subtype of the security; the quote field helper picks its fields by it. */
    protected String extraInfo;
    /** Last full quote; null until the first basic load. */
    public HqBasicBean basicData;
    /** True while the quote push feeds this page; polling then skips the basic reloads. */
    protected boolean subscribed;
    protected TextView statusView;
    protected int riseColor, fallColor, normalColor;

    protected abstract void onEntrustRatioChanged(String entrustRatio);

    /** A US quote permission changed. */
    protected abstract void refreshOnPermission();

    protected abstract void bindBasicData(HqBasicBean basicData);

    protected abstract void onNotPushData(HqNotPushBean notPush);

    protected abstract void onClearingNotice();

    protected abstract void onBasicDataUpdated(HqBasicBean data);

    /** Any other quote permission changed. */
    protected void reloadOnPermission() {
        loadBasicData();
    }

    /** An HK quote permission changed. */
    protected void startRealtimeSubscriptionIfNeeded() {
        startRealtimeSubscription();
    }

    protected void onStockEntityLoaded(StockEntity data) {
    }

    protected void onLoadFailed() {
    }

    protected boolean isTimingEnabled() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getNonNullArgs();
        baseInfo = args.getParcelable("stock_base_info");
        if (baseInfo == null) {
            baseInfo = new StockBaseInfo(args.getString("NAME"), args.getString("stock_code"), args.getInt("stock_type"));
        }
        stockCode = baseInfo.stockCode;
        dataType = baseInfo.dataType;
        EventBusHelper.register(this);
        PermissionsKt.monitorPermissions(this, FunctionPermissions.PermissionChangeForAnyType.getBitMask(), this::onPermissionChanged);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    private Unit onPermissionChanged(PermissionType type, Boolean permitted) {
        if (type == PermissionType.CurrentUsAll.INSTANCE || type == PermissionType.CurrentUsBasic.INSTANCE) {
            refreshOnPermission();
        } else if (type == PermissionType.CurrentHkLv1.INSTANCE || type == PermissionType.CurrentHkLv2.INSTANCE) {
            if (StockCodeUtils.isHkMarket(dataType)) {
                startRealtimeSubscriptionIfNeeded();
            }
        } else {
            reloadOnPermission();
        }
        return Unit.INSTANCE;
    }

    protected void initTextColors() {
        riseColor = ThemeUtils.getAttrColor(getActivity(), R.attr.riseTextColor);
        fallColor = ThemeUtils.getAttrColor(getActivity(), R.attr.fallTextColor);
        normalColor = ResourceUtils.getColor(R.color.hszq_text_normal_dark);
    }

    protected void setTextWithColor(TextView textView, String text, int color) {
        if (textView != null) {
            textView.setText(text);
            textView.setTextColor(color);
        }
    }

    /** Full quote: replaces basicData, binds it, then (re)subscribes to the push. */
    public void loadBasicData() {
        ApiLocator.getFuturesApi().getBasicData(stockCode, dataType).subscribe(new ValueObserver<List<String>>() {
            @Override
            public void onResult(List<String> response) {
                if (!isLive() || response == null || response.isEmpty()
                        || !MarketDisplayUtil.isExtendedFeatureSupported(dataType, response.size())) {
                    return;
                }
                basicData = QuoteBeanMapper.parseBasicBean(response, dataType);
                if (statusView != null) {
                    statusView.setText(basicData.tradingDay);
                }
                bindBasicData(basicData);
                startRealtimeSubscription();
            }

            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);
                onLoadFailed();
            }
        });
    }

    /** Polls the changed fields and merges them into basicData; needs a full quote first. */
    public void loadLegacyBasicData() {
        ApiLocator.getFuturesApi().getHqStatistics(stockCode, dataType).subscribe(new ValueObserver<List<String>>() {
            @Override
            public void onResult(List<String> response) {
                if (!isLive() || basicData == null || response == null || response.isEmpty()
                        || !MarketDisplayUtil.isBasicFeatureSupported(dataType, response.size())) {
                    return;
                }
                basicData = QuoteBeanMapper.applyUpdate(basicData,
                        QuoteBeanMapper.buildUpdateBean(basicData, response, dataType), dataType);
                onBasicDataUpdated(basicData);
            }
        });
    }

    public void loadStockEntity() {
        ApiLocator.getBondApi().getStockDetail(StockUrlBuilder.buildUrl(dataType), stockCode, dataType)
                .subscribe(new ValueObserver<StockEntity>() {
                    @Override
                    public void onResult(StockEntity data) {
                        onStockEntityLoaded(data);
                    }
                });
    }

    /**
     * With the quote socket on and the page shown, subscribes to the quote push when the quote
     * permission allows it and drops the subscription when it does not (polling then takes over).
     */
    protected void startRealtimeSubscription() {
        if (!AppConfig.isDisabled() || !isVisibleToUser()) {
            return;
        }
        TopicSubscriber subscriber = TopicSubscriber.ofCodesQuote(new StockCodeBean(stockCode, dataType));
        if (QuotesPermissionUtil.INSTANCE.hasQuotePermission(String.valueOf(dataType), stockCode)) {
            subscriber.subscribe(this);
            subscribed = true;
        } else {
            subscriber.unsubscribe(this);
            subscribed = false;
        }
    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        TopicSubscriber.ofCodesQuote(new StockCodeBean(stockCode, dataType)).unsubscribe(this);
        subscribed = false;
    }

    @Override
    public void onStart2() {
        if (isTimingEnabled()) {
            super.onStart2();
        }
    }

    /** Each tick fetches the fields the push does not carry. */
    @Override
    public void onTimingTick() {
        ApiLocator.getFuturesApi().getNotPushData(stockCode, dataType).subscribe(new ValueObserver<List<String>>() {
            @Override
            public void onResult(List<String> response) {
                if (isLive() && response != null && !response.isEmpty()) {
                    onNotPushData(QuoteBeanMapper.parseNotPushBean(response, dataType));
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatisticsNotify(StatisticsNotifyAltData notify) {
        if (notify.isError()) {
            loadBasicData();
            return;
        }
        StatisticsNotifyProto.StatisticsNotify message = notify.getStatisticsNotify();
        if (basicData == null || !message.getStockCode().equals(stockCode)) {
            return;
        }
        basicData = QuoteBeanMapper.applyUpdate(basicData,
                QuoteBeanMapper.buildUpdateFromNotify(basicData, message, dataType), dataType);
        onBasicDataUpdated(basicData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBasicDataEvent(BasicDataEvent event) {
        if (QuoteBeanMapper.isCleared(event.getType(), dataType, stockCode)) {
            onClearingNotice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEntrustRatioEvent(EntrustRatioEvent event) {
        onEntrustRatioChanged(event.getEntrustRatio());
    }
}
