package app.invest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.common.tools.StringUtils2;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import app.api2.ApiProvider;
import app.log.Logger;
import callback.ResultObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投教数据提供器（单例）。
 * 优先读取内存缓存，未命中时发起网络请求补查。
 */
public class InvestTipProvider {
    public static int POSITION_204 = 204;
    public static int POSITION_212 = 212;
    public static int POSITION_220 = 220;
    public static int POSITION_230 = 230;
    public static int POSITION_236 = 236;
    public static int POSITION_237 = 237;
    public static int POSITION_239 = 239;
    public static int POSITION_240 = 240;
    public static int POSITION_241 = 241;
    public static int POSITION_242 = 242;
    public static int POSITION_243 = 243;
    public static int POSITION_244 = 244;
    public static int POSITION_245 = 245;
    public static int POSITION_246 = 246;
    public static int POSITION_247 = 247;
    public static int POSITION_248 = 248;

    public static int POSITION_175 = 175;
    public static int POSITION_176 = 176;
    public static int POSITION_103 = 177-74;
    public static int POSITION_178 = 178;
    public static int POSITION_183 = 183;
    public static int POSITION_184 = 184;
    public static int POSITION_185 = 185;
    public static int POSITION_186 = 186;
    public static int POSITION_187 = 187;
    public static int POSITION_188 = 188;
    public static int POSITION_189 = 189;
    public static int POSITION_190 = 190;
    public static int POSITION_191 = 191;
    public static int POSITION_192 = 192;
    public static int POSITION_194 = 194;
    public static int POSITION_196 = 196;
    public static int POSITION_203 = 203;
    public static int POSITION_205 = 205;
    public static int POSITION_206 = 206;
    public static int POSITION_207 = 207;
    public static int POSITION_208 = 208;

    /*
     * Slots the trade screens ask for by name. Their server ids appear nowhere in the code, so each
     * holds an id the server never sends (negative): queryTip answers null and the tip stays hidden
     * until the real id is filled in.
     */
    public static int CODE_C = -1;
    public static int CODE_HK = -2;
    public static int CODE_US = -3;
    public static int CODE_FUTURES = -4;
    public static int CODE_LOW_F = -5;
    public static int TRADE_PERIOD_TIP = -6;
    public static int COND_ORDER_TIP = -7;
    public static int LAST_TRADE_DAY_TIP_CODE = -8;


    public static InvestTipProvider getInstance() {
        return INSTANCE;
    }

    private static final InvestTipProvider INSTANCE = new InvestTipProvider();

    /* The bond screens' slots (account top banner, detail help link): their server ids appear
     * nowhere in the code, so each holds a negative id the server never sends (queryTip answers null). */
    public static int CODE_LOW_G = -21;
    public static int CODE_LOW_H = -22;
    /* The overnight ranking's title help link (USOverNightFragment); same kind of slot as above. */
    public static int CODE_LOW_Z = -23;
    /* The option combo strategy lessons' "learn more" links (OptionComboEduDialog); same kind of slot. */
    public static int INVESTMENT_SINGLE_LEG = -31;
    public static int INVESTMENT_VERTICAL = -32;
    public static int INVESTMENT_COVERED = -33;
    public static int INVESTMENT_STRADDLE = -34;
    public static int INVESTMENT_WIDE_STRANGLE = -35;
    public static int INVESTMENT_CALENDAR = -36;
    public static int INVESTMENT_DIAGONAL = -37;
    /* The trade-details page's study link (HeaderStockDetailFragment); same kind of slot as above. */
    public static int CODE_LOW_T = -41;
    /* The option settlement card's index help link (OptionSettlementView); same kind of slot as above. */
    public static int CODE_LOW_V = -42;
    /* The stock icons popup's study entry and its redirect (IconAdapter); same kind of slot as above. */
    public static int CODE_LOW_I = -43;
    public static int CODE_F = -44;
    /* The study entries of the stock basics popup (BasicCommonFragment) and the trade quote (TradeQuoteFragment); same kind of slot as above. */
    public static int CODE_LOW_S = -45;
    /* The GEX trading assistant's help link (GexTradingAssistantFragment); same kind of slot as above. */
    public static int CODE_D = -46;
    /* The option pre-market quote row's study link (StockQuoteTabFragment); same kind of slot as above. */
    public static int OPTION_PRE_TIP = -47;
    /* The order page's night-session and pre-market labels' study links (StockInfoFragment); same kind of slot as above. */
    public static int NIGHT_SESSION_STUDY_ID = -61;
    public static int PRE_MARKET_STUDY_ID = -62;

    /**
     * Replaced whole, never changed in place, and volatile so getCached can read it without the
     * lock. Null until the first successful response; a failed request leaves it as it was.
     */
    private volatile Map<Integer, ADImgesBean.DataBean> cache;

    /**
     * Set on the first request and never reset, so prefetch runs at most once even if that request
     * fails. addRefreshListener does not check it.
     */
    private boolean fetched;

    /**
     * Stops overlapping requests; cleared in dispatchResults on both success and failure.
     */
    private boolean fetching;

    /**
     * Waiters keyed by id. Created lazily and dropped after each dispatch, so every waiter is
     * called exactly once.
     */
    private HashMap<Integer, List<TipCallback>> pendingCallbacks;

    private final List<RefreshCallback2> refreshListeners = new ArrayList<>();

    private InvestTipProvider() {}

    /**
     * Null callbacks are ignored. Several callbacks for one id are all kept and called in the
     * order they were added.
     */
    private void addPendingCallback(int id, TipCallback callback) {
        if(callback==null){
            return;
        }

        if(pendingCallbacks==null){
            pendingCallbacks = new HashMap<>();
        }

        List<TipCallback> callbacks = pendingCallbacks.get(id);
        if(callbacks==null){
            callbacks = new ArrayList<>();
            pendingCallbacks.put(id,callbacks);
        }
        callbacks.add(callback) ;
    }

    public interface TipCallback {
        void onTip(@Nullable ADImgesBean.DataBean bean);
    }

    /**
     * 先查内存缓存，未命中则补查一次。
     * 返回的 Disposable 可由调用方在不再需要结果时 dispose。
     */
    private Disposable queryWithFallback(int id, TipCallback callback) {
        InvestTipProvider self = this;

        // The cache read runs on the subscribing thread. A null result makes the Maybe empty,
        // which triggers fetchMissing. The fallback sits after the main-thread hop, so a fetched
        // result is not posted back to the main thread. Each path calls the callback once: bean,
        // null on error, or null when nothing is found.
        return Maybe
                .fromCallable(() -> self.getCached(id))
                .observeOn(AndroidSchedulers.mainThread())
                .switchIfEmpty(Maybe.<ADImgesBean.DataBean>create(emitter -> self.fetchMissing(id, emitter)))
                .subscribe(bean -> {
                    if (callback != null) callback.onTip(bean);
                }, e -> {
                    Logger.warn("InvestStudyProvider", "投教查询失败 id=" + id + ": " + e);
                    if (callback != null) callback.onTip(null);
                }, () -> {
                    if (callback != null) callback.onTip(null);
                });
    }

    /**
     * A null list gives an empty map. If two entries parse to the same key, the later one wins.
     */
    private HashMap<Integer, ADImgesBean.DataBean> toMap(List<ADImgesBean.DataBean> data) {
        HashMap<Integer, ADImgesBean.DataBean> map = new HashMap<>();
        if (data != null) {
            for (ADImgesBean.DataBean bean : data) {
                map.put(StringUtils2.parseIntOrZero(bean.getId()), bean);
            }
        }
        return map;
    }

    private ADImgesBean.DataBean getCached(int id) throws Exception {
        // Read the field once so the null check and the lookup use the same map.
        Map<Integer, ADImgesBean.DataBean> snapshot = cache;
        if (snapshot == null) return null;
        return snapshot.get(id);
    }

    /**
     * Checked before and after the request because the subscriber may dispose while it is in
     * flight. A null bean becomes onComplete, so the subscriber sees an empty result.
     */
    private void fetchMissing(int id, MaybeEmitter<ADImgesBean.DataBean> emitter) throws Exception {
        if (emitter.isDisposed()) return;
        Logger.info("InvestStudyProvider", "缓存未命中，补查一次 id=" + id);
        queryOrFetch(id, bean -> {
            if (emitter.isDisposed()) return;
            if (bean != null) emitter.onSuccess(bean);
            else emitter.onComplete();
        });
    }

    /**
     * 请求完成后，将结果分发给所有等待回调
     */

    private void dispatchResults(boolean success) {
        Map<Integer, List<InvestTipProvider.TipCallback>> callbacks;
        Map<Integer, ADImgesBean.DataBean> cacheSnapshot;
        List<RefreshCallback2> listenersCopy;
        // State is swapped under the lock, but callbacks run outside it. Because fetching is
        // already false, a callback that queries again or adds a listener starts a new round
        // instead of joining this one.
        synchronized (this) {
            callbacks = pendingCallbacks;
            // On failure every waiter gets null, even if an older cache still holds its id.
            cacheSnapshot = success ? cache : null;
            listenersCopy = new ArrayList<>(refreshListeners);
            pendingCallbacks = null;
            refreshListeners.clear();
            fetching = false;
        }

        if (callbacks != null) {
            for (Map.Entry<Integer, List<InvestTipProvider.TipCallback>> entry : callbacks.entrySet()) {
                ADImgesBean.DataBean bean = null;
                if (cacheSnapshot != null) {
                    bean = cacheSnapshot.get(entry.getKey());
                }
                Logger.info("InvestStudyProvider", "查询完成 id=" + entry.getKey() + " success=" + success + " found=" + (bean != null));
                // Exceptions from TipCallback are not caught here, unlike refresh listeners, so
                // one that throws stops the rest.
                for (InvestTipProvider.TipCallback cb : entry.getValue()) {
                    cb.onTip(bean);
                }
            }
        }
        for (RefreshCallback2 listener : listenersCopy) {
            try {
                listener.onRefresh(success);
            } catch (Exception e) {
                Logger.warn("InvestStudyProvider", "投教刷新回调失败: " + e);
            }
        }
    }

    /** 发起网络请求，仅 fetching 为 false 时允许发起 */
    private synchronized void requestFromNetwork() {
        if(fetching) return;
        fetching=true;
        fetched=true;
        Logger.info("InvestStudyProvider", "发起网络请求: /pdp/tip/position/all");
        ApiProvider.getHomeApi().fetchTipPositionAll().subscribe(new ResultObserver<List<ADImgesBean.DataBean>>() {
            @Override
            public void onFailed(String code, String msg) {
                Logger.warn("InvestStudyProvider", "投教请求失败 code=" + code + " msg=" + msg);
                dispatchResults(false);
            }

            @Override
            public void onResult(@NonNull List<ADImgesBean.DataBean> beans) {
                Map<Integer, ADImgesBean.DataBean> newCache = toMap(beans);
                // Published before dispatchResults so the snapshot it takes holds the new data.
                synchronized (InvestTipProvider.this) {
                    cache = newCache;
                }
                Logger.info("InvestStudyProvider", "投教数据已更新到内存 count=" + newCache.size());
                dispatchResults(true);
            }
        });
    }

    /**
     * 缓存命中则直接回调，否则登记等待回调并发起请求
     */
    private synchronized void queryOrFetch(int id, TipCallback callback){
        // On a hit the callback runs synchronously while the provider's lock is held.
        ADImgesBean.DataBean cached = cache==null?null:cache.get(id);
        if(cached!=null){
            callback.onTip(cached);
            return;
        }

        addPendingCallback(id,callback);
        requestFromNetwork();
    }

    /**
     * 查询指定 id 的投教数据，先查缓存，未命中时补查
     */
    public synchronized  Disposable queryTip(int id, TipCallback callback){
        Logger.info("InvestStudyProvider","getFirst----->>>"+id);
        return queryWithFallback(id,callback);
    }

    /**
     * 启动预拉取，仅在尚未发起过请求时执行
     */
    public synchronized void prefetch() {
        if(fetched){
            return;
        }

        Logger.info("InvestStudyProvider", "启动预拉取投教数据");
        requestFromNetwork();
    }

    public interface RefreshCallback2 {
        void onRefresh(boolean success);
    }

    /**
     * 注册刷新回调并触发请求，请求结束后（成功或失败）回调一次
     */
    public synchronized void addRefreshListener(RefreshCallback2 listener) {
        // A null listener is skipped, but the request is still made.
        if(listener!=null){
            refreshListeners.add(listener);
        }
        requestFromNetwork();
    }

    /**
     * 检查指定position的投教是否有待跳转的redirectUrl
     * @return redirectUrl 非空返回true
     */
    public synchronized boolean hasRedirect(int position) {
        // Reads the cache only and never starts a request, so it returns false until a fetch has
        // succeeded.
        if(cache == null) return false;
        ADImgesBean.DataBean bean = cache.get(position);
        return bean != null && StringUtils2.isNonBlank(bean.getRedirectUrl());
    }
}
