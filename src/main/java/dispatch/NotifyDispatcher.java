/*
 * Accepts raw PBNotify messages, turns each payload into a typed ProtoItem wrapper and forwards
 * wrappers to the EventDispatcher2 bus. Direct-pull wrappers are posted at once; the rest are
 * throttled per key of message type, title and optional key, so each key is dispatched at most
 * once per minIntervalMs. Throttling uses Handler messages booked at an uptime on
 * SocketDispatchThread: a newer notification cancels the queued one for its key, and handleMessage
 * later posts the cached wrapper or a batch of accumulated raw messages. clearTopic drops the
 * per-key state for a topic's securities.
 */
package dispatch;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.protobuf.Any;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dordevo.push.PushLog;
import com.dordevo.push.bean.SecurityCodesBean;
import com.dordevo.push.bean.StockCodeBean;
import com.dordevo.push.biz.Topic;
import com.dordevo.push.protobuf.notify.BizNotifyProto;
import com.dordevo.push.protobuf.notify.BrokerQueueNotifyProto;
import com.dordevo.push.protobuf.notify.HqGeneralDataNotifyProto;
import com.dordevo.push.protobuf.notify.HqPermissionChangeNotifyProto;
import com.dordevo.push.protobuf.notify.NotifyMsgTypeProto;
import com.dordevo.push.protobuf.notify.NotifyProto;
import com.dordevo.push.protobuf.notify.OrderBookFullNotifyProto;
import com.dordevo.push.protobuf.notify.OrderBookNotifyProto;
import com.dordevo.push.protobuf.notify.SocketServerIpChangedNotifyProto;
import com.dordevo.push.protobuf.notify.SpStockDeliverNotifyProto;
import com.dordevo.push.protobuf.notify.StareNotifyProto;
import com.dordevo.push.protobuf.notify.StatisticsNotifyProto;
import com.dordevo.push.protobuf.notify.StockDeliverNotifyProto;
import com.dordevo.push.protobuf.notify.StockRiskRemindNotifyProto;
import com.dordevo.push.protobuf.notify.ToQueryBasicNotifyProto;
import com.dordevo.push.protobuf.notify.TradeTickerNotifyProto;
import com.dordevo.push.protobuf.response.HqQueryVcmTirggerDataResponseProto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.model5.ProtoItem;
import app.push.FallbackStockCode;
import app.push.notify.BizNotifyData;
import app.push.notify.BrokerQueueNotifyData;
import app.push.notify.EmptyNotifyData;
import app.push.notify.HqPermissionChangeNotifyData;
import app.push.notify.OrderBookFullNotifyData;
import app.push.notify.OrderBookFullNotifyItem;
import app.push.notify.OrderBookNotifyData;
import app.push.notify.SocketServerIpChangedData;
import app.push.notify.StareNotifyData;
import app.push.notify.StatisticsNotifyAltData;
import app.push.notify.StatisticsNotifyData;
import app.push.notify.StockDeliverNotifyData;
import app.push.notify.StockRiskRemindNotifyData;
import app.push.notify.ToQueryBasicNotifyData;
import app.push.notify.TradeTickerNotifyData;
import app.push.notify.VcmTriggerResponseData;
import app.util.PushMessageHelper;
import common.ParamSet;

/**
 * 按类型和标的合并推送，同一键值的分发时间间隔默认为200毫秒
 */

public class NotifyDispatcher implements Dispatcher, Handler.Callback{
    /**
     * Public, static and writable, so a change applies to every instance at the next scheduling
     * decision in handleNotify.
     */
    public static int minIntervalMs = 200;//最小的间隔时间

    /**
     * Per key, the uptime at which the latest dispatch was booked, which may lie in the future;
     * handleNotify compares it with now to pick the next slot.
     */
    private final Map<String, Long> lastSendTimes = new HashMap<>();
    /**
     * Per key, raw messages from wrappers that report themselves unavailable, kept until
     * handleMessage posts them as one batch; guarded by its own monitor because handleMessage
     * reads and clears it on the dispatch thread. After a flush the emptied list stays in the map.
     */
    private final Map<String, List<GeneratedMessageV3>> pendingMessages = new HashMap<>();
    /**
     * Per key, the most recent available wrapper; it identifies the queued Handler message to
     * cancel and is the merge source for header wrappers.
     */
    private final Map<String, ProtoItem> cachedWrappers = new HashMap<>();
    /**
     * Bound to the dispatch thread's looper with this class as callback, so every throttled
     * wrapper ends up in handleMessage on that thread.
     */
    private final Handler handler;
    private final Dispatcher dispatcher = EventDispatcher2.getInstance();


    public NotifyDispatcher() {
        // The thread is started before getLooper, which waits for the looper to exist and returns
        // null if the thread is not alive.
        SocketDispatchThread socketDispatchThread = new SocketDispatchThread();
        socketDispatchThread.start();
        handler = new Handler(socketDispatchThread.getLooper(), this);
    }

    /**
     * Runs on the thread calling post2: builds the wrapper, then either posts it directly or books
     * a dispatch time for its key and queues a Handler message for that time.
     */
    private void handleNotify(NotifyProto.PBNotify pbNotify) {
        final NotifyMsgTypeProto.NotifyMsgType msgType = pbNotify.getNotifyMsgType();
        final Any any = pbNotify.getPayload();
        ProtoItem notifyWrapper = createWrapper(any, msgType);
        if (notifyWrapper != null) {
            long notifyId = pbNotify.getNotifyId();
            // A notify id of -1 marks the wrapper as selected, a direct pull answer that skips
            // throttling.
            if (notifyId == -1) {
                notifyWrapper.setSelected(true);
            }

            int receiveType = -1;
            // getNumber throws for an UNRECOGNIZED value; receiveType then stays -1, which keeps
            // the wrapper off the throttled branch.
            try {
                receiveType = msgType.getNumber();
            } catch (Exception e) {
                e.printStackTrace();
            }
            PushLog.info(" receive=" + receiveType + " " + Integer.toHexString(notifyWrapper.hashCode()));

            if (notifyWrapper.isSelected()) {//指定取数
                PushLog.info(" dispatch BasePull" + (receiveType));
                // Selected wrappers touch none of the per-key maps, so they neither delay nor are
                // delayed by throttled traffic for the same key.
                dispatcher.post2(notifyWrapper);//立即分发
            } else if (receiveType != -1 && notifyWrapper.getMessage() != null) {
                // Only wrappers with a readable type and a non-null message reach this branch;
                // unselected ones failing either test are not dispatched at all.
                String hashKey = buildKey(notifyWrapper, receiveType);
                final long lastSendTime;

                {
                    Long aLong = lastSendTimes.get(hashKey);
                    lastSendTime = aLong == null ? 0 : aLong;
                }

                // uptimeMillis is the time base sendMessageAtTime expects, so delay below is an
                // absolute time, not a duration.
                final long now = SystemClock.uptimeMillis();
                long diff = now - lastSendTime;
                // With minIntervalMs 200 and a booked slot of 1000: at now 900 the slot is still
                // ahead, so delay stays 1000 and this wrapper takes the queued one's place; at
                // 1100 diff is 100, giving 1200; at 1250 diff is 250, so it goes at once. A stored
                // 0 means the key has no history.
                final long delay;
                if (lastSendTime == 0) {//第一次
                    delay = now;//立即取
                } else if (diff < 0) {//上一次分发时间尚未到达，沿用该时间
                    delay = lastSendTime;
                } else if (diff >= minIntervalMs) {
                    delay = now;//立即取
                } else {
                    delay = lastSendTime + minIntervalMs;//在上一次分发时间上推后
                }

                //融合数据并且跳过数据分发
                ProtoItem lastNotifyWrapper = cachedWrappers.get(hashKey);
                // If the previous wrapper for this key is still queued, its message is removed by
                // type and by that same object; if it already ran, nothing is removed and the new
                // message below is simply added.
                if (notifyWrapper.isSameKey(lastNotifyWrapper)) {//同类型，同一标的
                    handler.removeMessages(receiveType, lastNotifyWrapper);//本次将会被延后或是立即发送
                }
                // A header wrapper is handed the previous cached wrapper through mergeFrom2 before
                // it replaces that entry in the cache.
                if (notifyWrapper.isHeader()) {
                    notifyWrapper.mergeFrom2(lastNotifyWrapper);//与上一次取数融合，并放入本次取数对象
                }

                //1、放入缓存容器
                lastSendTimes.put(hashKey, delay);
                // lastSendTimes now holds the booked slot rather than now, so the next
                // notification measures its interval from that slot. Available wrappers replace
                // the cached one; unavailable ones append their raw message to the key's batch
                // list.
                if (notifyWrapper.isAvailable()) {
                    cachedWrappers.put(hashKey, notifyWrapper);//暂存最新的数据
                } else {//当前数据不可用
                    synchronized (pendingMessages) {
                        List<GeneratedMessageV3> cachedMessages = pendingMessages.get(hashKey);
                        if (cachedMessages == null) {
                            cachedMessages = new ArrayList<>();
                            pendingMessages.put(hashKey, cachedMessages);
                        }
                        cachedMessages.add(notifyWrapper.getMessage());//临时存储，注意数据合并情形
                    }
                }

                //2、发送消息
                Message message = handler.obtainMessage(receiveType);
                // what carries the type so removeMessages can match it and handleMessage can
                // rebuild the key; obj carries the wrapper to cancel or post.
                message.obj = notifyWrapper;
                // A delay equal to now is due immediately, but still runs on the dispatch thread
                // after messages that were already due.
                handler.sendMessageAtTime(message, delay);
            }
        }
    }

    @NonNull
    private String buildKey(ProtoItem notifyWrapper, int receiveType) {
        StringBuilder hashKeyBuilder = new StringBuilder();
        hashKeyBuilder.append(receiveType).append("_");
        hashKeyBuilder.append(notifyWrapper.getTitle());
        String key = notifyWrapper.getKey();
        if (key != null) {
            hashKeyBuilder.append("_").append(key);
        }
        return hashKeyBuilder.toString();
    }

    @Nullable
    private ProtoItem createWrapper(Any any, NotifyMsgTypeProto.NotifyMsgType notifyMsgType) {
        switch (notifyMsgType) {
            case StatisticsMsgType:
            case StatisticsPreIpoMsgType:
            case StatisticsOvernightMsgType:
                return new StatisticsNotifyAltData(unpack(any, StatisticsNotifyProto.StatisticsNotify.class));//统计
            case StatisticsBfAfMsgType:
                return new StatisticsNotifyData(unpack(any, StatisticsNotifyProto.StatisticsNotify.class));//统计

            case TradeTickerMsgType:
            case TradeTickerPreIpoMsgType:
            case TradeTickerBfMsgType:
            case TradeTickerAfMsgType:
            case TradeTickerOvernightMsgType:
                return new TradeTickerNotifyData(unpack(any, TradeTickerNotifyProto.TradeTickerNotify.class));//逐笔
            case OrderBookerFullMsgType:
            case OrderBookerPreIpoFullMsgType:
            case OrderBookerOvernightMsgType:
            case OrderBookerFullBfAfMsgType:
                return new OrderBookFullNotifyItem(unpack(any, OrderBookFullNotifyProto.OrderBookFullNotify.class));
            case OrderBookerOneMsgType:
                return new OrderBookNotifyData(unpack(any, OrderBookNotifyProto.OrderBookNotify.class));
            case OrderDepthBookerFullMsgType:
                return new OrderBookFullNotifyData(unpack(any, OrderBookFullNotifyProto.OrderBookFullNotify.class));
            case BrokerQueueMsgType:
            case BrokerQueuePreIpoMsgType:
                return new BrokerQueueNotifyData(unpack(any, BrokerQueueNotifyProto.BrokerQueueNotify.class));//经纪商队列
            case HqLv2ChangeNotifyMsgType:
                return new EmptyNotifyData();
            case ToQueryBasicMsgType:
                return new ToQueryBasicNotifyData(unpack(any, ToQueryBasicNotifyProto.ToQueryBasicNotify.class));
            case SocketServerIpChangedMsgType:
            case SocketConnectionPointChangedMsgType://连接点变更
                return new SocketServerIpChangedData(unpack(any, SocketServerIpChangedNotifyProto.SocketServerIpChangedNotify.class));
            case StareNotifyMsgType:
                return new StareNotifyData(unpack(any, StareNotifyProto.StareNotify.class));
            case StockDeliverNotifyMsgType:
                return new StockDeliverNotifyData(unpack(any, StockDeliverNotifyProto.StockDeliverNotify.class));
            case StockRiskRemindNotifyMsgType:
                return new StockRiskRemindNotifyData(unpack(any, StockRiskRemindNotifyProto.StockRiskRemindNotify.class));//风控预警
            case HqPermissionChangeNotifyMsgType:
                return new HqPermissionChangeNotifyData(unpack(any, HqPermissionChangeNotifyProto.HqPermissionChangeNotify.class));//行情权限变更消息
            case HqGeneralDataNotifyMsgType:
                HqGeneralDataNotifyProto.HqGeneralDataNotify hqGeneralDataNotify = unpack(any, HqGeneralDataNotifyProto.HqGeneralDataNotify.class);
                // The default Any, which clearTopic passes, unpacks to null; a wrapper without a
                // response is still returned, which lets clearTopic build keys for this type. The
                // cast selects the constructor taking that response type.
                if (hqGeneralDataNotify == null) {
                    return new VcmTriggerResponseData((HqQueryVcmTirggerDataResponseProto.HqQueryVcmTirggerDataResponse) null);
                }
                switch (hqGeneralDataNotify.getGeneralPushMsgType()) {
                    case HqVcmTirggerDataMsgType:
                        HqQueryVcmTirggerDataResponseProto.HqQueryVcmTirggerDataResponse vcmTirggerDataResponse = unpack(hqGeneralDataNotify.getPayload(), HqQueryVcmTirggerDataResponseProto.HqQueryVcmTirggerDataResponse.class);
                        return new VcmTriggerResponseData(vcmTirggerDataResponse);
                    default:
                        return null;
                }
            case SpStockDeliverNotifyMsgType:
                return new SpStockDeliverWrapper(unpack(any, SpStockDeliverNotifyProto.SpStockDeliverNotify.class));
            case BizNotifyMsgType:
                return new BizNotifyData(unpack(any, BizNotifyProto.BizNotify.class));
        }
        return null;
    }


    /**
     * Removes the exact key; only when that finds no entry does it scan every entry and remove
     * each whose key starts with it, so 12_T removes 12_T_K1 and 12_T_K2. Removal goes through the
     * iterator so the scan does not throw ConcurrentModificationException.
     */
    private void removeByPrefix(Map<String, ?> map, String key) {
        if (map.remove(key) == null) {//在Map表中没有直接标识这一类的情形
            for (Iterator<? extends Map.Entry<String, ?>> iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, ?> entry = iterator.next();
                String entryKey = entry.getKey();
                if (entryKey.startsWith(key)) {//全部按值和业务码加了前缀，所以能定位到该类
                    iterator.remove();
                }
            }
        }
    }


    /**
     * Returns null for an unset payload, which the getter returns as the shared default instance
     * and identity therefore catches, and for a payload whose type or bytes do not match the
     * requested class.
     */
    public static <T extends com.google.protobuf.Message> T unpack(Any any, Class<T> type) {
        if (any != Any.getDefaultInstance()) {
            try {
                return any.unpack(type);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    @Override
    public void clearTopic(Topic topic) {//清除缓存
        NotifyMsgTypeProto.NotifyMsgType notifyMsgType = PushMessageHelper.toNotifyMsgType(topic.getTopicId());
        if (notifyMsgType != null && notifyMsgType != NotifyMsgTypeProto.NotifyMsgType.UNRECOGNIZED) {
            ParamSet relatedParam = topic.getRelatedParam();
            ProtoItem notifyWrapper = createWrapper(Any.getDefaultInstance(), notifyMsgType);
            if (relatedParam instanceof SecurityCodesBean) {
                List<StockCodeBean> stockCodeBeans = ((SecurityCodesBean) relatedParam).getSecurityCodes();
                for (StockCodeBean stockCodeBean : stockCodeBeans) {
                    FallbackStockCode fallbackStockCode = new FallbackStockCode(stockCodeBean, notifyWrapper);
                    String hashKey = buildKey(fallbackStockCode, notifyMsgType.getNumber());
                    removeByPrefix(lastSendTimes, hashKey);
                    if (fallbackStockCode.isAvailable()) {
                        removeByPrefix(cachedWrappers, hashKey);
                    } else {
                        synchronized (pendingMessages) {
                            removeByPrefix(pendingMessages, hashKey);
                        }
                    }
                }
            }
        }
    }


    @Override
    public boolean handleMessage(Message message) {
        ProtoItem notifyWrapper = (ProtoItem) message.obj;
        PushLog.info(" dispatch=" + message.what + " " + Integer.toHexString(notifyWrapper.hashCode()) + " notifyWrapper(" + notifyWrapper.isSelected() + ", " + notifyWrapper.getMessage() + ", " + notifyWrapper.getItems() + ")");
        if (notifyWrapper.isAvailable()) {
            dispatcher.post2(notifyWrapper);
        } else {
            synchronized (pendingMessages) {
                List<GeneratedMessageV3> cachedMessages = pendingMessages.get(buildKey(notifyWrapper, message.what));
                // No list means clearTopic removed this key, an empty one that an earlier message
                // already delivered the batch; nothing is posted.
                if (cachedMessages != null && !cachedMessages.isEmpty()) {
                    notifyWrapper.setItems(new ArrayList<>(cachedMessages));
                    dispatcher.post2(notifyWrapper);
                    cachedMessages.clear();
                }
            }
        }

        return true;
    }

    @Override
    public void register(Object subscriber) {
        // Subscriber calls go straight to the shared EventDispatcher2 bus, where both immediate
        // and throttled wrappers are posted.
        dispatcher.register(subscriber);
    }

    @Override
    public boolean isRegistered(Object subscriber) {
        return dispatcher.isRegistered(subscriber);
    }

    @Override
    public void unregister(Object subscriber) {
        dispatcher.unregister(subscriber);
    }

    @Override
    public void post2(Object object) {
        // Only PBNotify objects enter the pipeline; anything else is logged at debug level and
        // discarded.
        if (object instanceof NotifyProto.PBNotify) {
            handleNotify((NotifyProto.PBNotify) object);
        } else {
            PushLog.debug("This message is not instance of PBNotify");
        }
    }
}
