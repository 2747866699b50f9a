/*
 * Manages one shared operations banner on a securities account screen, which shows either a single
 * promotional image or a rotating list of trade coupons to every registered listener. The first
 * register call fetches banner data from the trade config API. Coupon data is then enriched with
 * stock names and last prices from a quote API before being shown, and a 4-second handler timer
 * rotates through the coupons while more than one is cached. Later registrations reuse the cached
 * tickets and bannerType instead of querying again. Closing the banner stores an expiry time in
 * preferences, and register hides new listeners until that time passes.
 */
package com.dordevo.trade.promote;

import android.app.Activity;
import android.content.Context;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.hs_ads.helper.AdsSensorManager;
import com.dordevo.trade.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UserTrackPreferences;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.tool.EventTracker2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api2.TradeApiFactory;
import app.api2.ApiProvider;
import app.log.Logger;
import app.model6.StringEntry;
import callback.ResultObserver;
import handler.HandlerUtil;
import router.ProviderHub;

/**
 * 证券账户运营位控制类
 */
@Instrumented
public class TicketBannerManager {
    /**
     * Listeners keyed by the register flag, so registering the same flag again replaces the
     * earlier listener. The map is null rather than empty whenever no listener is registered, and
     * refresh and queryTickets treat null as "nobody to show to".
     */
    private HashMap<String, BannerListener> listeners;
    //交易代金券运营位展示状态：图片，券，未显示
    private TransTicketsBean.BannerType bannerType = TransTicketsBean.BannerType.NONE;
    //市场类别
    private int marketType;
    //滚动状态
    private boolean flipRunning = false;
    //可开始滚动定时器
    private boolean flipEnabled = false;
    //滚动刻度
    private int currentIndex = 0;
    //代金券关闭天数
    private int closeDays;
    //代金券运营位数据缓存
    private List<TransTicketsBean.TicketBean> tickets;
    //券查询中
    private boolean queryInProgress = false;

    /**
     * Private constructor; the only instance is the one held by InstanceHolder and returned by
     * getInstance.
     */
    private TicketBannerManager() {
    }

    public final static TicketBannerManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Holder class so the singleton is created on first use of getInstance, with initialization
     * ordering guaranteed by JVM class loading.
     */
    private static class InstanceHolder {
        private final static TicketBannerManager instance = new TicketBannerManager();

        static TicketBannerManager get() {
            return InstanceHolder.instance;
        }
    }

    //刷新
    public void refresh() {
        Logger.info("TransTicketsUtil", "..................refresh");
        if (listeners != null) {
            queryTickets();
        }
    }

    /**
     * 注册运营位监听，全局单例，unregister后需重新注册
     */
    public void register(String flag, BannerListener listener, Context context) {
        // A non-numeric flag becomes 0 here, which getMarketName reports as 港股 in tracking events.
        marketType = TextFormatUtils.parseIntOrZero(flag);
        Logger.info("TransTicketsUtil", "register-------->>>tag------->>>>" + flag);
        // The close check runs before the listener is stored, so a listener rejected here is never
        // notified later and must register again once the close period ends.
        if (isBannerClosed(context)) {
            //用户主动关闭后，在关闭期限内不再展示
            listener.hide();
            return;
        }
        // Only the first listener after the map was cleared triggers a network query; the else
        // branch replays whatever state is cached.
        if (listeners == null) {
            listeners = new HashMap<>();
            listeners.put(flag, listener);
            queryTickets();
        } else {
            //已有监听时，直接用缓存数据刷新
            listeners.put(flag, listener);
            switch (bannerType) {
                case STOCK_COUPON:
                    // Flipping is switched off before replay; showCachedTickets switches it back
                    // on only when more than one coupon is cached.
                    notifyFlippable(false);
                    showCachedTickets();
                    break;
                case AD_IMG:
                    showImageBanner(tickets);
                    break;
                default:
                    hideAll();
                    break;
            }
        }
        Logger.info("TransTicketsUtil", "register-------->>>" + listeners.size());
    }

    public void unregister(String flag) {
        if (listeners != null) {
            listeners.remove(flag);
            Logger.info("TransTicketsUtil", "unregister-------->>>" + listeners.size());
            // When the last listener leaves, the timer stops and the map becomes null, but tickets
            // and bannerType are kept, so a later register replays them without a query.
            if (listeners.isEmpty()) {
                //没有监听时停止滚动
                stopFlipping();
                listeners = null;
            }
        }
    }

    //清除全部监听和券缓存
    public void unregisterAll() {
        Logger.info("TransTicketsUtil", "..................unregisterAll");
        stopFlipping();
        tickets = null;
        listeners = null;
    }

    /**
     * 标题点击逻辑
     *
     * @param context
     */
    public void onBannerClick(Activity context) {
        // The click is tracked before the cache check, so it is reported even when nothing
        // happens.
        EventTracker2.logWithSpans("securitiesAccClick", "证券账户页流量位点击", new StringEntry("type", getMarketName()), new StringEntry("module_var", "中间运营位"), new StringEntry("positionName_var", "点击链接"));
        if (tickets == null || tickets.isEmpty()) return;
        TransTicketsBean.TicketBean ticket;
        switch (bannerType) {
            case STOCK_COUPON:
                // In coupon mode the click follows the coupon currently on screen; currentIndex is
                // kept within the cache size by the flip timer.
                ticket = tickets.get(currentIndex);
                if (ticket == null || ticket.getRedirect() == null || ticket.getRedirect().getRedirectValue() == null || TextFormatUtils.isBlank(ticket.getRedirect().getRedirectValue().getUrl()))
                    return;
                ProviderHub.openLiveUrl(context, ticket.getRedirect().getRedirectValue().getUrl());
                break;
            case AD_IMG:
                // Image mode only ever displays the first ticket, so clicks always use that one
                // and are also reported as an ad click.
                ticket = tickets.get(0);
                if (ticket == null || ticket.getRedirect() == null || ticket.getRedirect().getRedirectValue() == null || TextFormatUtils.isBlank(ticket.getRedirect().getRedirectValue().getUrl()))
                    return;
                ProviderHub.openLiveUrl(context, ticket.getRedirect().getRedirectValue().getUrl());
                AdsSensorManager.instance.appBannerClick("APP交易-小小运营位", 72, "", ticket.getTitleCN());
                break;
        }
    }

    /**
     * 标题关闭逻辑
     *
     * @param context
     */
    public void onBannerClose(Context context) {
        // The expiry time is computed from the closeDays returned by the last successful query.
        saveCloseTime(context);
        if (bannerType == TransTicketsBean.BannerType.STOCK_COUPON) {
            ToastUtil.showShortToast(R.string.ts_account_tickets_close);
        }
        // hideAll has to run before listeners is nulled, because it hides the banner by iterating
        // that map.
        hideAll();
        listeners = null;
        bannerType = TransTicketsBean.BannerType.NONE;
        tickets =null;
        EventTracker2.logWithSpans("securitiesAccClick", "证券账户页流量位点击", new StringEntry("type", getMarketName()), new StringEntry("module_var", "中间运营位"), new StringEntry("positionName_var", "关闭"));
    }

    /**
     * 运营位隐藏
     */
    private void hideAll() {
        stopFlipping();
        if (listeners != null && !listeners.isEmpty()) {
            for (BannerListener listener : listeners.values()) {
                listener.hide();
            }
        }
    }

    /**
     * 滚动开关
     * @param able
     */
    private void notifyFlippable(boolean able) {
        if (listeners != null && !listeners.isEmpty()) {
            for (BannerListener listener : listeners.values()) {
                listener.setFlippable(able);
            }
        }
    }

    /**
     * 通知各监听展示券信息
     * @param code
     * @param money
     * @param end
     */
    private void notifyTicketInfo(String code, String money, String end) {
        if (listeners != null && !listeners.isEmpty()) {
            for (BannerListener listener : listeners.values()) {
                listener.showTicketInfo(code, money, end);
            }
        }
    }

    //终端查询交易券
    private void queryTickets() {
        // Prevents overlapping requests; each callback clears the flag before doing anything else.
        if(queryInProgress){
            return;
        }
        queryInProgress = true;
        Logger.info("TransTicketsUtil", "query---->>>");
        TradeApiFactory.tradeConfigApi().querySmallBanner().subscribe(new ResultObserver<TransTicketsBean>() {
            @Override
            public void onResult(TransTicketsBean data) {
                queryInProgress = false;
                // Stops any running rotation and resets currentIndex to 0, so new data always
                // starts from its first coupon.
                stopFlipping();
                if (data == null || data.getData() == null) {
                    bannerType = TransTicketsBean.BannerType.NONE;
                    hideAll();
                    return;
                }
                closeDays = data.getCloseDays();
                // Dispatch happens before bannerType is updated, so showImageBanner still sees the
                // previous type. A type other than the two handled here shows and hides nothing.
                switch (data.getType()) {
                    case STOCK_COUPON:
                        showCouponBanner(data.getData());
                        break;
                    case AD_IMG:
                        showImageBanner(data.getData());
                        break;
                }
                bannerType = data.getType();
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                super.onFailed(errorCode, errorMsg);
                queryInProgress = false;
                stopFlipping();
                bannerType = TransTicketsBean.BannerType.NONE;
                // A failed query drops the cache, so a later register goes through
                // showCachedTickets or hideAll with nothing cached.
                tickets = null;
                hideAll();
            }
        });
    }


    /**
     * 按券代码查询股票名称和最新价
     */
    private void fillStockNames() {
        if (tickets == null || tickets.isEmpty()) return;
        // Each request entry is a map like {"dataType":"...","securityCode":"..."}, serialized as
        // a JSON array. Tickets with a blank code are skipped and keep no name or price.
        List<HashMap<String, String>> queryList = new ArrayList<>();
        for (TransTicketsBean.TicketBean ticket : tickets) {
            if(TextFormatUtils.isBlank(ticket.getSecurityCode())) continue;
            HashMap<String, String> map = new HashMap<>();
            map.put("dataType", ticket.getDataType() + "");
            map.put("securityCode", ticket.getSecurityCode());
            queryList.add(map);
        }
        String ids = FastJsonInstrumentation.toJSONString(queryList);
        ApiProvider.getStockQuoteApi().querySimpleBySecurityCodes(ids).subscribe(new ResultObserver<List<StockEntity>>() {
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                super.onFailed(errorCode, errorMsg);
                // On failure the coupons are still shown, with "--" placeholders for missing names
                // and a default market value.
                showCachedTickets();
            }

            @Override
            public void onResult(List<StockEntity> result) {
                for (StockEntity entity : result) {
                    // The cache can be cleared while the request is in flight, for example by
                    // unregisterAll or onBannerClose; in that case the result is discarded.
                    if (tickets == null) return;
                    for (TransTicketsBean.TicketBean ticket : tickets) {
                        // Matching is by exact security code, so tickets sharing a code all
                        // receive the same name and price.
                        if (entity.getSecurityCode().equals(ticket.getSecurityCode())) {
                            ticket.setStockName(entity.getStockName());
                            ticket.setLastPrice(entity.lastPrice);
                        }
                    }
                }
                showCachedTickets();
            }
        });
    }

    /**
     * 关闭时效设置
     *
     * @param context
     */
    private void saveCloseTime(Context context) {
        // closeDays is cast to long before multiplying; with int arithmetic, 25 or more days would
        // overflow. Example: 3 days adds 259,200,000 ms to the current time.
        UserTrackPreferences.putValueCommit(context, "TRANS_TICKETS_CLOSE_TIME", System.currentTimeMillis() + ((long) closeDays) * 1000 * 60 * 60 * 24);
    }

    /**
     * 券信息描述展示：000xxx xxxxx\n折合市值xx/xx/xx\n待使用xx/xx/xx
     *
     * @param ticket
     */
    private void showTicket(TransTicketsBean.TicketBean ticket) {
        // Builds the first line, e.g. code with exchange suffix removed plus a space plus stock
        // name, with "--" for a missing code or name.
        String code = StockCodeUtils.stripExchangeSuffix(TextFormatUtils.orDoubleDash(ticket.getSecurityCode())) + " " + TextFormatUtils.orDoubleDash(ticket.getStockName());
        String end = "";
        String money;
        // Market value is last price times share quantity, rounded by DecimalUtils; an unparsable
        // price counts as 0, which formatMarketValue turns into the default placeholder.
        double _money = DecimalUtils.productRounded(TextFormatUtils.parseDoubleOrZero(ticket.getLastPrice()), ticket.getStockQuantity());
        money = formatMarketValue(ticket.getDataType(), _money);
        // Status 1 shows the remaining days, status 2 shows the convertible text, and any other
        // status leaves the third line empty.
        switch (ticket.getCouponStatus()) {
            case 1:
                end = ResourceUtils.getFormattedString(R.string.ts_tickets_to_be_used, TextFormatUtils.toStringOrEmpty(ticket.getCouponRemainingDays()));
                break;
            case 2:
                end = ResourceUtils.getStringById(R.string.ts_tickets_convertible);
                break;
        }
        notifyTicketInfo(code, money, end);
    }

    /**
     * 轮询开关定时器
     */
    private final Runnable flipRunnable = new Runnable() {
        @Override
        public void run() {
            // flipRunning is checked because a posted callback can still arrive after the timer
            // was logically turned off.
            if (flipRunning) {
                if (CollectionUtils2.isEmptyCollection(tickets)) {
                    stopFlipping();
                    return;
                }
                notifyFlippable(true);
                int size = tickets.size();
                // Advances with wrap-around: with 3 coupons, index 2 becomes 3, then 3 % 3 = 0.
                // The clamp keeps the index in range if the cache changed size between ticks.
                currentIndex++;
                currentIndex %= size;
                currentIndex = Math.max(0, Math.min(size - 1, currentIndex));
                TransTicketsBean.TicketBean ticket = tickets.get(currentIndex);
                showTicket(ticket);
                // The runnable reposts itself only while more than one coupon exists, giving one
                // step every 4 seconds.
                if (size > 1) {
                    HandlerUtil.postDelayed(flipRunnable, 4000);
                }
            }
        }
    };

    /**
     * flipEnabled records the requested state; updateFlipTimer applies it only when it differs
     * from flipRunning, so repeated starts never post a second callback.
     */
    private void startFlipping() {
        flipEnabled = true;
        updateFlipTimer();
    }

    private void stopFlipping() {
        Logger.info("TransTicketsUtil", "stopFlipping");
        flipEnabled = false;
        updateFlipTimer();
        // The index is reset after the timer is removed, so the next start or replay begins with
        // the first coupon.
        currentIndex = 0;
    }

    /**
     * A股  港股 美股
     *
     * @return
     */
    private String getMarketName() {
        // Maps the parsed register flag to the market label used in tracking: 46 and 23 have their
        // own labels and every other value falls back to 港股.
        switch (marketType) {
            case 46:
                return "A股";
            case 23:
                return "美股";
            default:
                return "港股";
        }
    }

    /**
     * 运营位滚动定时器开关
     */
    private void updateFlipTimer() {
        boolean next = flipEnabled;
        // No-op when the requested state already matches, which keeps exactly one pending
        // flipRunnable at most.
        if (next == flipRunning) return;
        if (next) {
            HandlerUtil.postDelayed(flipRunnable, 4000);
        } else {
            HandlerUtil.getHandler().removeCallbacks(flipRunnable);
        }
        flipRunning = next;
    }

    /**
     * @param value 折合点证价值
     * @return
     */
    private String formatMarketValue(String type, double value) {
        // Zero or negative values, including a missing price, show the default text with no
        // currency suffix.
        if (value <= 0) {
            return ResourceUtils.getFormattedString(R.string.ts_market_value, ResourceUtils.getStringById(R.string.default_value));
        }
        // Formatted to two decimals; the currency suffix is chosen from the ticket's dataType,
        // checking HK first, then US, otherwise yuan.
        String money = TextFormatUtils.formatFixedDouble(value, 2);
        if (StockCodeUtils.isHkSymbol(type)) {
            return ResourceUtils.getFormattedString(R.string.ts_market_value, money) + ResourceUtils.getStringById(R.string.hkmoney);
        }
        if (StockCodeUtils.isUsSymbol(type)) {
            return ResourceUtils.getFormattedString(R.string.ts_market_value, money) + ResourceUtils.getStringById(R.string.dollar);
        }
        return ResourceUtils.getFormattedString(R.string.ts_market_value, money) + ResourceUtils.getStringById(R.string.yuan);
    }

    /**
     * 图片运营位展示
     *
     * @param newTickets
     */
    private void showImageBanner(List<TransTicketsBean.TicketBean> newTickets) {
        //从券轮播切换过来时先停止滚动
        if (bannerType == TransTicketsBean.BannerType.STOCK_COUPON) {
            stopFlipping();
        }
        bannerType = TransTicketsBean.BannerType.AD_IMG;
        // Only the first ticket is displayed, but the whole list is cached, and onBannerClick also
        // reads index 0.
        TransTicketsBean.TicketBean ticket = (newTickets == null || newTickets.isEmpty()) ? null : newTickets.get(0);
        if (ticket == null) {
            // bannerType stays AD_IMG here and the previous cache is cleared.
            tickets = null;
            hideAll();
            return;
        }
        tickets = newTickets;
        // The image URL is pushed to all listeners and one view event is recorded for each call.
        notifyImageUrl(ticket.getImgUrl());
        AdsSensorManager.instance.appBannerViews("APP交易-小小运营位", 72, "", ticket.getTitleCN());
    }

    /**
     * 券的轮询展示，如果有 只能有一种业务的展示
     */
    private void showCouponBanner(List<TransTicketsBean.TicketBean> newTickets) {
        if (newTickets == null || newTickets.isEmpty()) {
            stopFlipping();
            hideAll();
            return;
        }
        // The coupons are cached now but displayed only after fillStockNames completes, on either
        // success or failure.
        tickets = newTickets;
        fillStockNames();
    }

    /**
     * 是否仍在关闭期限内
     *
     * @param context
     * @return
     */
    private boolean isBannerClosed(Context context) {
        long closeTime = UserTrackPreferences.getTrackValue(context, "TRANS_TICKETS_CLOSE_TIME", 0L);
        long currentTime = System.currentTimeMillis();
        // 0 is the preference default, meaning the banner was never closed; otherwise it stays
        // hidden until the stored expiry time is reached.
        return closeTime == 0 ? false : closeTime > currentTime;
    }

    private void notifyImageUrl(String url) {
        if (listeners != null && !listeners.isEmpty()) {
            for (BannerListener listener : listeners.values()) {
                listener.setImageUrl(url);
            }
        }
    }

    //展示本地券信息
    private void showCachedTickets() {

        // Without listeners there is nobody to show to, and refresh would do nothing anyway.
        if (listeners == null || listeners.isEmpty()) return;
        if (tickets == null || tickets.isEmpty()) {
            //券缓存为空时重新查询
            refresh();
            return;
        }
        int size = tickets.size();
        for (BannerListener listener : listeners.values()) {
            listener.onRefresh();
            // Clamps a stale currentIndex to the cache size, e.g. index 4 with 2 cached coupons
            // shows index 1.
            int index = Math.min(size - 1, Math.max(0, currentIndex));
            showTicket(tickets.get(index));
        }
        // A single coupon stays static; rotation starts only when there is something to rotate to.
        if(size > 1) {
            notifyFlippable(true);
            startFlipping();
        }
    }

    /**
     * Callbacks through which the manager drives each banner view: hiding it, toggling rotation,
     * resetting before a coupon replay, showing an image URL, and showing the three coupon text
     * lines.
     */
    public interface BannerListener {

        void hide();

        void setFlippable(boolean enable);

        void onRefresh();

        void setImageUrl(String url);

        void showTicketInfo(String code, String money, String end);
    }

}
