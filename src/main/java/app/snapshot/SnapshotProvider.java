/*
 * Delivers per-stock data to SnapshotListener subscribers from two sources: SnapshotPoller polling
 * for quote subscriptions and push topics for statistics subscriptions. Subscribing indexes a
 * Subscription by stock code, which routes pushes, and by subscriber, which gathers the codes to
 * poll and routes poll results. It then attaches the subscriber's ProviderListener either to the
 * poller or to a TopicSubscriber. Except for error pushes, callbacks reach only subscriptions
 * whose subscriber maps to the receiving ProviderListener. unsubscribe reverses this, either for
 * the given codes or, with an empty list, for everything.
 */
package app.snapshot;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevo.core.model.StockCode;
import com.dordevo.push.TopicSubscriber;
import com.dordevo.push.bean.StockCodeBean;
import com.dordevo.push.protobuf.notify.StatisticsNotifyProto;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.TextFormatUtils;

import executor.BackgroundExecutor;
import app.geom.MetricsBean;
import app.geom.MetricsSnapshot;
import app.log.Logger;
import app.push.notify.StatisticsNotifyAltData;
import app.quote.api.SnapshotRepository;

import j$.util.Objects;
import j$.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 快照数据提供者，
 * <ul>
 * <li>每3秒进行一次交易价格数据轮询（提供行情添加与移除能力）</li>
 * <li>推送订阅管理</li>
 * </ul>
 */
public final class SnapshotProvider {

    /**
     * Created eagerly; the constructor is private, so getInstance is the only way to reach it.
     */
    private static final SnapshotProvider INSTANCE = new SnapshotProvider();

    //key: StockCode.Code, value: Subscription list
    private final Map<String, List<Subscription<?>>> subscribersByCode = new ConcurrentHashMap<>();

    //key: Subscription, value: StockCode list
    private final Map<Subscription<?>, List<StockCode>> codesBySubscription = new ConcurrentHashMap<>();

    //key: SnapshotListener, value: ProviderListener
    private final Map<Object, ProviderListener> listenerByKey = new ConcurrentHashMap<>();
    /**
     * Supplies the cached snapshots sent to new quote subscribers and the base price used in
     * convertNotify, and is handed to the poller as its data source.
     */
    private final SnapshotRepository snapshotCache = new SnapshotRepository();
    /**
     * Goes to a new subscriber only when listenerByKey is empty at that moment; every other new
     * subscriber gets its own ProviderListener.
     */
    private final ProviderListener defaultListener = new ProviderListener(this);

    /**
     * Created lazily on the first updatePolling call.
     */
    private SnapshotPoller snapshotPoller;

    private SnapshotProvider() {
    }

    /**
     * Maps each StockCode to a StockCodeBean with the same code and type, in the same order.
     * unsubscribe-all passes an empty list here and gets an empty array.
     */
    private StockCodeBean[] toStockCodeBeans(List<StockCode> stockCodes) {
        int asize = stockCodes.size();
        StockCodeBean[] array = new StockCodeBean[asize];
        for (int i = 0; i < asize; i++) {
            StockCode item = stockCodes.get(i);
            array[i] = new StockCodeBean(item.getCode(), item.getType());
        }
        return array;
    }

    /**
     * Builds a MetricsBean holding the price change (endX), the change percent (endY) and the push
     * price (startY), labelled with the code. Returns null when the price or the code is empty, or
     * when the cached price is zero or negative. For example, a push price of 10.5 against a
     * cached 10.0 gives endX 0.5 and endY 0.5 / 10.0 * 100 = 5.0.
     */
    @Nullable
    private MetricsBean convertNotify(StatisticsNotifyAltData broadcast) {
        StatisticsNotifyProto.StatisticsNotify notify = broadcast.getStatisticsNotify();
        String price = notify.getLastPrice();
        String code = notify.getStockCode();
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(code)) {
            return null;
        }

        //change and change percent against the cached price
        double cachedPrice = snapshotCache.getPrice(code);
        if (!(cachedPrice <= 0)) {
            MetricsBean bean = new MetricsBean();
            double dif = DecimalUtils.subtractStrings(price, String.valueOf(cachedPrice));
            bean.setEndX(dif);
            bean.setEndY(DecimalUtils.divide(dif, cachedPrice) * 100);
            bean.setLabel(code);
            bean.setStartY(TextFormatUtils.parseDoubleOrZero(price));
            return bean;
        }
        return null;
    }

    /**
     * Copies all six fields one to one, so polled beans carry count and startX, which beans from
     * convertNotify leave unset.
     */
    private MetricsBean convertSnapshot(MetricsSnapshot snapshot) {
        MetricsBean bean = new MetricsBean();
        bean.setLabel(snapshot.getLabel());
        bean.setCount(snapshot.getCount());
        bean.setStartX(snapshot.getStartX());
        bean.setStartY(snapshot.getStartY());
        bean.setEndX(snapshot.getEndX());
        bean.setEndY(snapshot.getEndY());
        return bean;
    }

    private void dispatchSnapshots(SnapshotListener<MetricsBean> listener, List<MetricsSnapshot> snapshots) {
        for (MetricsSnapshot snapshot : snapshots) {
            listener.onSnapshot(convertSnapshot(snapshot));
        }
    }

    /**
     * The unchecked casts rely on the type stored by indexSubscriber. MetricsBean listeners get a
     * converted bean, or nothing when conversion returns null; any other type gets the raw
     * broadcast.
     */
    @SuppressWarnings("unchecked")
    private void dispatchNotify(Subscription<?> subscription, @NonNull StatisticsNotifyAltData broadcast) {
        if (subscription.type == MetricsBean.class) {
            MetricsBean guide = convertNotify(broadcast);
            if (guide != null) {
                ((SnapshotListener<MetricsBean>) subscription.listener).onSnapshot(guide);
            }
            return;
        }
        ((SnapshotListener<StatisticsNotifyAltData>) subscription.listener).onSnapshot(broadcast);
    }

    /**
     * 快照数据提供者实例
     */
    public static SnapshotProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Unions the code lists of all subscriptions, quote and push alike, into a HashSet, so a code
     * that StockCode.equals matches across subscribers is polled once.
     */
    private Collection<StockCode> collectCodes() {
        Set<StockCode> codes = new HashSet<>();
        for (Map.Entry<Subscription<?>, List<StockCode>> entry : codesBySubscription.entrySet()) {
            codes.addAll(entry.getValue());
        }
        return codes;
    }

    /**
     * With start set, this adds the ProviderListener and asks for an immediate poll; otherwise it
     * only removes the listener. Both paths then replace the poller's codes with the current
     * union, so an empty union stops the timer.
     */
    private void updatePolling(SnapshotPoller.PollListener listener, boolean start) {
        if (snapshotPoller == null) {
            synchronized (this) {
                if (snapshotPoller == null) {
                    snapshotPoller = SnapshotPoller.getInstance(snapshotCache);
                }
            }
        }
        if (start) {
            snapshotPoller.addListener(listener);
        } else {
            snapshotPoller.removeListener(listener);
        }
        snapshotPoller.setCodes(collectCodes(), start);
    }

    /**
     * Handles error broadcasts: it visits every subscription under any code and hands the
     * broadcast to non-MetricsBean subscriptions only. Unlike the normal push path, it does not
     * check which ProviderListener owns a subscription.
     */
    private void dispatchStatistics(@NonNull StatisticsNotifyAltData broadcast) {
        StringBuilder unfounded = new StringBuilder();
        List<Subscription<?>> messaged = new ArrayList<>();
        for (Map.Entry<String, List<Subscription<?>>> entry : subscribersByCode.entrySet()) {
            List<Subscription<?>> subscriptions = entry.getValue();
            for (Subscription<?> subscription : subscriptions) {
                // Subscription equality is by listener, so a subscriber listed under three codes
                // is messaged once.
                if (messaged.contains(subscription)) {
                    continue;
                }
                if (subscription.type == MetricsBean.class) {
                    unfounded.append(entry.getKey()).append(",");
                } else {
                    dispatchNotify(subscription, broadcast);
                }
                messaged.add(subscription);
            }
        }
        int len = unfounded.length();
        if (len > 0) {
            //remove last comma
            unfounded.deleteCharAt(len - 1);
        }
    }

    /**
     * Synchronized, so two registerObserver calls cannot interleave the empty check and the put on
     * listenerByKey. A subscriber that is already mapped reuses its ProviderListener. With topic
     * set, that listener registers on a quote TopicSubscriber for the codes, passing imm;
     * otherwise it joins polling.
     */
    private synchronized void registerObserver(SnapshotListener<?> subscriber, List<StockCode> codes, boolean imm, boolean topic) {
        ProviderListener listener = listenerByKey.get(subscriber);
        if (listener == null) {
            if (listenerByKey.isEmpty()) {
                listener = defaultListener;
            } else {
                listener = new ProviderListener(this);
            }
            listenerByKey.put(subscriber, listener);
        }
        ProviderListener finalListener = listener;
        if (topic) {
            TopicSubscriber subscriber1 = TopicSubscriber.ofCodesQuote(toStockCodeBeans(codes));
            subscriber1.register(finalListener, imm);
        } else {
            updatePolling(finalListener, true);
        }
        Logger.debug("SnapshotProvider", "put observer " + listener);
    }

    /**
     * Adds the subscription under each code. A missing list is created under a class-wide lock
     * with a re-check, so concurrent callers end up with one list per code. A listener already
     * present under a code is not added again, whatever its type. The final put replaces any
     * earlier code list for this listener, but an existing equal key keeps its original
     * Subscription object and type.
     */
    private <T> void indexSubscriber(SnapshotListener<T> subscriber, Class<T> type, List<StockCode> stockCodes) {
        if (subscriber == null || stockCodes == null) {
            throw new IllegalArgumentException("subscriber and stockCodes can not be null");
        }
        for (StockCode stockCode : stockCodes) {
            String code = stockCode.getCode();
            List<Subscription<?>> subList = subscribersByCode.get(code);
            if (subList == null) {
                synchronized (SnapshotProvider.class) {
                    subList = subscribersByCode.get(code);
                    if (subList == null) {
                        subList = new CopyOnWriteArrayList<>();
                        subscribersByCode.put(code, subList);
                    }
                }
            }
            Subscription<?> sub = new Subscription<>(subscriber, type);
            if (!subList.contains(sub)) {
                subList.add(sub);
            }
        }
        codesBySubscription.put(new Subscription<>(subscriber, type), stockCodes);
    }

    /**
     * 订阅单个股票的行情（交易价格）快照数据
     *
     * @param subscriber 订阅者
     * @param stockCode  股票代码
     */
    public void subscribeQuote(SnapshotListener<MetricsBean> subscriber, StockCode stockCode) {
        // The immutable singleton list is stored as this subscriber's code list.
        subscribeQuotesAsync(subscriber, true, Collections.singletonList(stockCode));
    }

    /**
     * 订阅多个股票的行情（交易价格）快照数据
     *
     * @param subscriber 订阅者
     */
    public void subscribeQuotes(SnapshotListener<MetricsBean> subscriber, List<StockCode> stockCodes) {
        subscribeQuotesAsync(subscriber, true, stockCodes);
    }

    /**
     * 异步订阅行情快照数据
     */
    public void subscribeQuotesAsync(SnapshotListener<MetricsBean> subscriber, boolean reactive,
                                     List<StockCode> stockCodes) {
        // Runs on the background executor. Cached snapshots are delivered first, so the subscriber
        // has data before any poll. The subscription is then indexed and its ProviderListener
        // joins polling. The subscriber's first callbacks run on the executor's thread.
        BackgroundExecutor.getInstance().execute(() -> {
            List<MetricsSnapshot> snapshots = snapshotCache.loadSnapshots(stockCodes);
            dispatchSnapshots(subscriber, snapshots);
            indexSubscriber(subscriber, MetricsBean.class, stockCodes);
            registerObserver(subscriber, stockCodes, reactive, false);
        });
    }

    /**
     * 订阅单个股票的推送数据监听
     *
     * @param subscriber 订阅者
     * @param stockCode  股票代码
     */
    public void subscribeStatistics(SnapshotListener<StatisticsNotifyAltData> subscriber, StockCode stockCode) {
        subscribeStatisticsList(subscriber, true, Collections.singletonList(stockCode));
    }

    /**
     * 订阅多个股票的推送数据监听
     *
     * @param subscriber 订阅者
     */
    public void subscribeStatisticsList(SnapshotListener<StatisticsNotifyAltData> subscriber, boolean observable, List<StockCode> stockCodes) {
        // Unlike quote subscriptions, this runs on the caller's thread and registers a push topic
        // instead of polling; observable is passed as imm.
        indexSubscriber(subscriber, StatisticsNotifyAltData.class, stockCodes);
        registerObserver(subscriber, stockCodes, observable, true);
    }

    /**
     * 全部解除订阅者订阅的所有数据
     */
    public void unsubscribeAll(SnapshotListener<?> subscriber) {
        // An empty code list is how unsubscribe knows to drop the listener mapping and every code
        // for this subscriber.
        unsubscribe(subscriber, Collections.emptyList());
    }

    /**
     * 解除订阅者订阅的数据
     *
     * @param subscriber 订阅者
     * @param stockCodes Collections.emptyList() or multiple stock codes
     */
    public void unsubscribe(SnapshotListener<?> subscriber, List<StockCode> stockCodes) {
        if (subscriber == null || stockCodes == null) {
            throw new IllegalArgumentException("subscriber and codes can not be null");
        }

        // An unknown subscriber returns here and leaves every map untouched. The listener entry is
        // dropped only when all codes are unsubscribed.
        ProviderListener listener = stockCodes.isEmpty()
                ? listenerByKey.remove(subscriber) : listenerByKey.get(subscriber);
        if (listener == null) {
            return;
        }

        Logger.debug("SnapshotProvider", "remove observer " + listener);
        // The ProviderListener is unregistered from a quote topic built from the given codes,
        // which is an empty array for unsubscribe-all.
        TopicSubscriber subscriber1 = TopicSubscriber.ofCodesQuote(toStockCodeBeans(stockCodes));
        subscriber1.unregister(listener);

        // A null type works for lookups because Subscription equality and hash use only the
        // listener.
        Subscription<?> sub = new Subscription<>(subscriber, null);
        if (stockCodes.isEmpty()) {
            // Iterator removal on a ConcurrentHashMap entry set is supported, so emptied code
            // lists are dropped during the walk.
            Iterator<Map.Entry<String, List<Subscription<?>>>> iter = subscribersByCode.entrySet().iterator();
            while (iter.hasNext()) {
                List<Subscription<?>> subscriptions = iter.next().getValue();
                if (subscriptions.remove(sub)) {
                    if (subscriptions.isEmpty()) {
                        iter.remove();
                    }
                }
            }
        } else {
            for (StockCode stockCode : stockCodes) {
                String code = stockCode.getCode();
                List<Subscription<?>> subscriptions = subscribersByCode.get(code);
                if (subscriptions != null) {
                    // The list loses only this subscription; a list left empty removes the
                    // whole code key.
                    if (subscriptions.remove(sub) && subscriptions.isEmpty()) {
                        subscribersByCode.remove(code);
                    }
                }
            }
        }
        // Removes this subscriber's whole code-list entry in both branches, matched by listener.
        codesBySubscription.remove(sub);

        // Takes the ProviderListener off the poller and sets the remaining code union without an
        // immediate poll.
        updatePolling(listener, false);
    }

    /**
     * Pairs a listener with the data type it asked for. equals and hashCode use only the listener,
     * so a subscriber has at most one key in codesBySubscription and one entry in each code's
     * list, whatever the type.
     */
    private static class Subscription<T> {
        SnapshotListener<T> listener;
        Class<T> type;

        Subscription(SnapshotListener<T> listener, Class<T> type) {
            this.listener = listener;
            this.type = type;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Subscription)) {
                return false;
            }
            Subscription<?> that = (Subscription<?>) o;
            return listener.equals(that.listener);
        }

        @Override
        public int hashCode() {
            return Objects.hash(listener);
        }
    }

    /**
     * Bridges poll results and push events back to the owning SnapshotProvider. Public, as EventBus
     * calls its subscriber method by reflection from its own package.
     */
    public static class ProviderListener implements SnapshotPoller.PollListener {
        final SnapshotProvider owner;

        ProviderListener(SnapshotProvider owner) {
            this.owner = owner;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSnapshots(List<MetricsSnapshot> snapshots) {
            // Every MetricsBean subscription owned by this listener gets every polled snapshot,
            // not only the snapshots for its own codes.
            Set<Subscription<?>> subscriptions = owner.codesBySubscription.keySet();
            for (Subscription<?> subscription : subscriptions) {
                // Identity check on the mapped ProviderListener, so when several ProviderListeners
                // sit on the poller, each subscription is served only by its own listener.
                if (subscription.type == MetricsBean.class
                        && owner.listenerByKey.get(subscription.listener) == this) {
                    owner.dispatchSnapshots(
                            (SnapshotListener<MetricsBean>) subscription.listener,
                            snapshots);
                }
            }
        }

        /**
         * With ThreadMode.ASYNC, EventBus runs this on a separate background thread, not on the
         * posting thread. Error broadcasts go to dispatchStatistics; other pushes are routed by
         * stock code to subscriptions owned by this ProviderListener.
         */
        @Subscribe(threadMode = ThreadMode.ASYNC)
        public void onReceiveStatistics(@NonNull StatisticsNotifyAltData broadcast) {
            if (broadcast.isError()) {
                owner.dispatchStatistics(broadcast);
                return;
            }
            String code = broadcast.getStatisticsNotify().getStockCode();
            List<Subscription<?>> subscriptions = owner.subscribersByCode.get(code);
            if (subscriptions != null) {
                for (Subscription<?> subscription : subscriptions) {
                    if (owner.listenerByKey.get(subscription.listener) == this) {
                        owner.dispatchNotify(subscription, broadcast);
                    }
                }
            }
        }

    }

}
