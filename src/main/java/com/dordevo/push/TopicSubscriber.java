/*
 * Pairs one Topic with the PushClient that carries it, and turns subscribe and unsubscribe calls
 * for a target into incremental requests. Static factories build topics with fixed or given ids:
 * the account and stare topics go on the platform client and code topics on the quotation client.
 * Each constructor records the topic id's client in ChannelRegistry. register and unsubscribe run
 * under the class lock; while the client is disconnected the pair waits in PendingSubscriptions
 * until onConnected flushes it. TopicCache keeps each target's stored params, so a later register
 * can send only the computed difference.
 */
package com.dordevo.push;

import androidx.annotation.NonNull;

import app.util.PushMessageHelper;

import common.ChannelRegistry;
import common.ParamSet;
import common.TopicCache;

import com.dordevo.push.bean.SecurityCodesBean;
import com.dordevo.push.bean.StareRelatedParam;
import com.dordevo.push.bean.StockCodeBean;
import com.dordevo.push.biz.Topic;
import com.dordevo.push.protobuf.request.RequestMsgTypeProto;
import com.dordevo.push.protobuf.request.SocketExtAttrRequestProto;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class TopicSubscriber {

    /**
     * With communicateFinally, each cached topic is first sent through sendTopic on the client
     * registered for its id, and ids with no client are skipped. Both clients then disconnect. A
     * client that is already disconnected drops these sends.
     */
    public static void disconnectAll(boolean communicateFinally) {
        if (communicateFinally) {
            PushClient client;
            for (Topic topic : TopicCache.getAllTopics()) {
                client = ChannelRegistry.getClient(topic.getTopicId());
                if (client == null) {
                    continue;
                }
                client.sendTopic(topic);
            }
        }

        PushClient.quotation().disconnect();
        PushClient.platform().disconnect();
    }

    /**
     * Targets always go to the platform client's dispatcher here, whichever client carries the
     * topic.
     */
    public static void register(Object target) {
        PushClient.platform().register(target);
    }

    public static void unregister(Object target) {
        PushClient.platform().unregister(target);
    }

    public static TopicSubscriber ofAccount() {
        Topic<?> topic = new Topic<>(21);
        return new TopicSubscriber(PushClient.platform(), topic);
    }

    /**
     * Clones the param, so later changes to the caller's object do not reach the topic.
     */
    public static TopicSubscriber ofStare(@NonNull StareRelatedParam param) {
        checkNotNull(param);
        Topic topic = new Topic<>(4, (StareRelatedParam) param.clone());
        return new TopicSubscriber(PushClient.platform(), topic);
    }

    public static TopicSubscriber ofCodesWithTypeQuote(int type, @NonNull StockCodeBean... stockCodes) {
        checkNotNull(stockCodes);
        // Arrays.asList wraps the varargs array without copying it, so the list reflects later
        // writes to that array.
        final List<StockCodeBean> codes = Arrays.asList(stockCodes);
        Topic<SecurityCodesBean> topic = new Topic<>(type);
        topic.setRelatedParam(new SecurityCodesBean(codes));
        return new TopicSubscriber(PushClient.quotation(), topic);
    }

    public static TopicSubscriber ofCodesQuote(@NonNull StockCodeBean... stockCodes) {
        checkNotNull(stockCodes);
        final List<StockCodeBean> codes = Arrays.asList(stockCodes);
        Topic<SecurityCodesBean> topic = new Topic<>(11);
        topic.setRelatedParam(new SecurityCodesBean(codes));
        return new TopicSubscriber(PushClient.quotation(), topic);
    }

    /**
     * Carries one code under topic id 16; unsubscribeCode and unsubscribeCodes both use id 17.
     */
    public static TopicSubscriber ofCode(@NonNull StockCodeBean stockCode) {
        checkNotNull(stockCode);
        Topic<SecurityCodesBean> topic = new Topic<>(16);
        topic.setRelatedParam(new SecurityCodesBean(stockCode));
        return new TopicSubscriber(PushClient.quotation(), topic);
    }

    public static TopicSubscriber ofCodes(@NonNull StockCodeBean... stockCodes) {
        checkNotNull(stockCodes);
        final List<StockCodeBean> codes = Arrays.asList(stockCodes);
        Topic<SecurityCodesBean> topic = new Topic<>(23);
        topic.setRelatedParam(new SecurityCodesBean(codes));
        return new TopicSubscriber(PushClient.quotation(), topic);
    }

    public static TopicSubscriber ofCodeWithType(@NonNull StockCodeBean stockCode, int type) {
        checkNotNull(stockCode);
        Topic<SecurityCodesBean> topic = new Topic<>(type);
        topic.setRelatedParam(new SecurityCodesBean(stockCode));
        return new TopicSubscriber(PushClient.quotation(), topic);
    }

    public static TopicSubscriber ofCodesWithType(int type, @NonNull StockCodeBean... stockCodes) {
        checkNotNull(stockCodes);
        final List<StockCodeBean> codes = Arrays.asList(stockCodes);
        Topic<SecurityCodesBean> topic = new Topic<>(type);
        topic.setRelatedParam(new SecurityCodesBean(codes));
        return new TopicSubscriber(PushClient.quotation(), topic);
    }

    public static TopicSubscriber ofTypedCodes(int type, @NonNull StockCodeBean... stockCodes) {
        checkNotNull(stockCodes);
        final List<StockCodeBean> codes = Arrays.asList(stockCodes);
        Topic<SecurityCodesBean> topic = new Topic<>(type);
        topic.setRelatedParam(new SecurityCodesBean(codes));
        return new TopicSubscriber(PushClient.quotation(), topic);
    }

    public static TopicSubscriber unsubscribeCode(@NonNull StockCodeBean stockCode) {
        checkNotNull(stockCode);
        Topic<SecurityCodesBean> topic = new Topic<>(17);
        topic.setRelatedParam(new SecurityCodesBean(stockCode));
        return new TopicSubscriber(PushClient.quotation(), topic);
    }

    public static TopicSubscriber unsubscribeCodes(@NonNull StockCodeBean... stockCodes) {
        checkNotNull(stockCodes);
        final List<StockCodeBean> codes = Arrays.asList(stockCodes);
        Topic<SecurityCodesBean> topic = new Topic<>(17);
        topic.setRelatedParam(new SecurityCodesBean(codes));
        return new TopicSubscriber(PushClient.quotation(), topic);
    }

    /**
     * Sent only on the quotation client, and dropped if that client is not connected.
     */
    public static void sendExtAttrs(@NonNull Map<String, String> extAttrs) {
        SocketExtAttrRequestProto.SocketExtAttrRequest r = SocketExtAttrRequestProto.SocketExtAttrRequest.newBuilder()
                .addAllExtAttr(PushMessageHelper.toSocketExtAttrs(extAttrs)).build();
        PushClient.quotation().sendRequest(RequestMsgTypeProto.RequestMsgType.SocketExtAttrRequestMsgType, r);
    }

    private PushClient client;
    private Topic topic;

    /**
     * Varargs called with no arguments give an empty array, not null, so only an explicit null
     * array or bean is rejected.
     */
    private static void checkNotNull(Object o) {
        if (o == null) {
            throw new IllegalArgumentException("订阅参数为空");
        }
    }

    /**
     * Maps the topic id to this client in ChannelRegistry as soon as the subscriber is built;
     * disconnectAll looks clients up there.
     */
    public TopicSubscriber(PushClient client, Topic topic) {
        this.client = client;
        this.topic = topic;
        ChannelRegistry.register(topic.getTopicId(), client);
    }

    /**
     * With resetParam true the full param set is sent and cached without comparing it to stored
     * params.
     */
    public void subscribe(Object target) {
        register(target, true);
    }

    public void register(Object target, boolean resetParam) {
        synchronized (TopicSubscriber.class) {
            /*
            未连接时，将当前Topic放入待订阅列表
            * */
            synchronized (client.getLock()) {
                // Checking under the client's lock pairs with onConnected, so the pair is either
                // queued before the flush or sees the client connected.
                if (!client.isConnected()) {
                    PendingSubscriptions.INSTANCE.add(this, target);
                    return;
                }
            }

            ParamSet topicParam = topic.getRelatedParam();
            // With resetParam an empty set stops here before the target is registered. Without it,
            // an empty set goes on to the diff against stored params.
            if (resetParam && (topicParam != null) && topicParam.empty()) {
                PushLog.debug("订阅参数为空");
                return;
            }

            // Adds the target to the client's dispatcher only once.
            if (!client.isRegistered(target)) {
                PushLog.debug("register：" + target);
                client.register(target);
            }

            // 存储关联参数
            if ((resetParam) || topicParam == null) {
                client.subscribe(topic);
                TopicCache.addRelatedParam(target, topic);
                return;
            }

            // 未存储过参数时直接订阅
            int type = topic.getTopicId();
            ParamSet targetParam = TopicCache.getParam(type, target);
            if (targetParam == null) {
                client.subscribe(topic);
                TopicCache.addRelatedParam(target, topic);
                return;
            }

            // 根据已存参数计算无效参数
            ParamSet invalidParam = targetParam.computeInvalid(topicParam);
            TopicCache.removeOtherParams(type, invalidParam, target);
            if (!invalidParam.empty()) {
                client.sendTopic(new Topic(type, invalidParam));
            }

            // 根据已存参数计算增量参数
            ParamSet addedParam = targetParam.computeAdded(topicParam);
            if (!addedParam.empty()) {
                client.subscribe(new Topic(type, addedParam));
            } else {
                PushLog.debug("无新增订阅，不发送请阅请求");
            }
            // 存储最新参数
            TopicCache.putParam(target, topic);
        }
    }

    public void unsubscribe(Object target) {
        synchronized (TopicSubscriber.class) {
            /*
            先从待订阅列表中将对象移除，防止连接成功后进行订阅
             */
            PendingSubscriptions.INSTANCE.remove(this, target);
            //socket未连接，直接返回
            if (!client.isConnected()) {
                return;
            }

            // Checks TopicCache, not the dispatcher, so a target with no cached params for this
            // topic returns early.
            if (!isRegistered(target)) {
                return;
            }
            int type = topic.getTopicId();
            ParamSet topicParam = topic.getRelatedParam();

            // An empty set means everything stored: a clone of the stored set replaces this
            // subscriber's own topic param. Later calls on this subscriber then use that restored
            // set.
            if ((topicParam != null) && topicParam.empty()) {
                ParamSet paramSet = TopicCache.getParam(type, target);
                if (paramSet != null) {
                    topic.setRelatedParam((ParamSet) paramSet.clone());
                }
            }

            TopicCache.removeParam(target, topic);

            // The target leaves the dispatcher only when no cached params of this type are left
            // for it.
            if (TopicCache.hasNoParams(target, type)) {
                PushLog.debug("unregister：" + target + " " + topic.getRelatedJson());
                client.unregister(target);
            }

            topicParam = topic.getRelatedParam();
            TopicCache.removeOtherParams(type, topicParam, target);

            //订阅参数都失效了，此时不用请求。
            if ((topicParam == null) || !topicParam.empty()) {
                PushLog.debug("unSubscribe：" + topic.getRelatedJson());
                client.sendTopic(topic);
            }
        }
    }

    PushClient getClient() {
        return client;
    }

    Topic getTopic() {
        return topic;
    }

    /**
     * True when TopicCache holds this topic's params for the target.
     */
    public boolean isRegistered(Object target) {
        return TopicCache.containsParam(target, topic);
    }
}
