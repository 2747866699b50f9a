/*
 * Android service that runs each named push connection on its own HandlerThread. Callers send
 * operation intents through operate or startPush. onStartCommand queues each intent on the handler
 * for its push name, and handleIntent, running on that thread, creates the Push on first use from
 * the intent's Param, wires its callbacks and then performs the operation chosen by the integer
 * code. Start params are kept in the static paramMap, so start intents can be resent when an
 * operation arrives for a name with no Push. Callbacks from each Push go back to the PushClient
 * whose ClientType name equals the push name.
 */
package com.dordevo.push.core;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.error.ErrorMessage;
import app.push2.PushResponseChecker;
import app.util.PushMessageHelper;
import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.google.protobuf.GeneratedMessageV3;
import com.dordevo.push.PushClient;
import com.dordevo.push.PushConfig;
import com.dordevo.push.PushLog;
import com.dordevo.push.ToggleCache;
import com.dordevo.push.biz.Topic;
import com.dordevo.push.protobuf.notify.NotifyMsgTypeProto;
import com.dordevo.push.protobuf.notify.NotifyProto;
import com.dordevo.push.protobuf.request.RequestMsgTypeProto;
import com.dordevo.push.protobuf.response.ResponseProto;
import com.draledor.base.app.BaseApp;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import common.ChannelRegistry;
import common.TopicCache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 启动服务
 * <p>
 * 继承{@linkplain Service}
 *
 * @see HandlerThread
 */
public class PushService extends Service {
    /**
     * Static, so it outlives a service instance; only startPush fills it and restartPushes reads
     * it.
     */
    static Map<String, Param> paramMap = new ConcurrentHashMap<>();
    /**
     * Replaced by an empty map in onCreate, so a recreated service starts with no Push objects and
     * builds them again from start intents.
     */
    static volatile Map<String, Push> pushMap;
    /**
     * Plain HashMap, written in onStartCommand and read by getHandler from the handler threads.
     */
    private volatile Map<String, ServiceHandler> handlers;
    /**
     * Holds the latest disconnect task per name, so a later disconnect or connect can cancel it.
     */
    private volatile Map<String, Runnable> pendingDisconnects;

    /**
     * Keeps at most one pending disconnect per name by removing the previous task before posting
     * the new one. Example: requests with delays of 5000 and then 0 ms leave only the second,
     * which runs at once on that name's thread.
     */
    private synchronized void scheduleDisconnect(String name, Push push, long delay) {
        Runnable disconnectTask = new Runnable() {
            @Override
            public void run() {
                disconnectClient(push);
            }
        };
        getHandler(name).removeCallbacks(pendingDisconnects.get(name));
        getHandler(name).postDelayed(disconnectTask, delay);
        pendingDisconnects.put(name, disconnectTask);
    }

    private Handler getHandler(String pushName) {
        return handlers.get(pushName);
    }

    public static void operate(Context context, String pushName, int operate, Bundle operateArgs) {
        Intent intent = buildOperate(pushName, operate, operateArgs);
        intent.setComponent(new ComponentName(context, PushService.class));
        sendIntent(context, intent);
    }

    /**
     * Arguments travel as one Bundle under push_operation_args; start intents built by
     * sendStartIntent carry none.
     */
    static Intent buildOperate(String pushName, int operate, Bundle operateArgs) {
        Intent intent = new Intent();
        intent.putExtra("push_name", pushName);
        intent.putExtra("push_operation", operate);
        intent.putExtra("push_operation_args", operateArgs);
        return intent;
    }

    public static void startPush(Context context, String pushName, Param param) {
        sendStartIntent(context, pushName, param);
        paramMap.put(pushName, param);
    }

    private PushClient getPushClient(String pushName) {
        // Enum valueOf throws IllegalArgumentException for unknown names, so every push name must
        // equal a ClientType constant name.
        PushClient.ClientType clientType = PushClient.ClientType.valueOf(pushName);
        return PushClient.getClient(clientType);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; all work arrives as start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handlers = new HashMap<>();
        pushMap = new ConcurrentHashMap<>();
        pendingDisconnects = new ConcurrentHashMap<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The local copy ties the removal runnables to this map even if a later onCreate assigns a
        // new one.
        final Map<String, Push> pushes = pushMap;
        for (Map.Entry<String, ServiceHandler> entry : handlers.entrySet()) {
            final ServiceHandler handler = entry.getValue();
            final String name = entry.getKey();
            Message message = handler.obtainMessage();
            // Each thread first gets a disconnect with no delay, then a task that drops the Push
            // and ends the looper. quitSafely still delivers messages already due, including the
            // disconnect task posted while the first message is handled.
            message.obj = buildOperate(name, 18, new Bundle());
            handler.sendMessage(message);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    pushes.remove(name);
                    handler.getLooper().quitSafely();
                }
            });
        }
        PushLog.debug("Service onDestroy");
    }

    private ServiceHandler createHandler(String pushName) {
        HandlerThread handlerThread = new HandlerThread("PushService[" + pushName + "]");
        handlerThread.start();
        Looper serviceLooper = handlerThread.getLooper();
        return new ServiceHandler(serviceLooper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        PushLog.debug(String.format("onStart startId：%s", startId));
        try {
            if (intent == null) {
                PushLog.debug("onStart intent is null");
                stopSelf();
                return START_NOT_STICKY;
            }
            // Intents are queued only when BaseApp.isProduction() is false and a sid is set;
            // otherwise the service stops itself.
            if (!BaseApp.isProduction() && !TextUtils.isEmpty(Param.getSid())) {
                String pushName = intent.getStringExtra("push_name");
                if (TextUtils.isEmpty(pushName)) {
                    PushLog.debug("onStart name is empty");
                    return START_NOT_STICKY;
                }
                // 每个pushName使用各自的Handler线程处理
                ServiceHandler serviceHandler = handlers.get(pushName);
                // Handlers are created once per name and reused, so operations for one name run
                // one at a time in arrival order while different names run in parallel.
                if (serviceHandler == null) {
                    serviceHandler = createHandler(pushName);
                    handlers.put(pushName, serviceHandler);
                }
                Message msg = serviceHandler.obtainMessage();
                msg.arg1 = startId;
                msg.obj = intent;
                serviceHandler.sendMessage(msg);
                PushLog.debug(String.format("onStart %s sendMessage", serviceHandler.getLooper()));
            } else {
                PushLog.debug("Service非正常启动");
                stopSelf();
                return START_NOT_STICKY;
            }
        } catch (Exception e) {
            // Failures are posted to EventBus as an ErrorMessage instead of propagating.
            EventBus.getDefault().post(new ErrorMessage(String.format("onStartCommand异常：%s", e.getMessage())));
        }

        return START_NOT_STICKY;
    }

    @SuppressLint("DefaultLocale")
    private void handleIntent(Intent intent) {
        String pushName = intent.getStringExtra("push_name");
        // Runs on the handler thread of this push name.
        Push push = pushMap.get(pushName);
        if (push == null) {
            Param param = intent.getParcelableExtra("push_param");
            // Only start intents carry push_param. With no Push and no param, a start intent is
            // resent for every remembered name and this operation is dropped.
            if (param == null) {
                restartPushes(getApplication());
                PushLog.debug("(" + pushName + ") onHandleIntent param is null");
                return;
            }
            push = PushFactory.createPush(this, param);
            // Guarded by the service monitor, the same lock scheduleDisconnect holds.
            synchronized (this) {
                pushMap.put(pushName, push);
            }
            // Wiring finishes before any operation runs on the new Push; its handler is this
            // name's ServiceHandler.
            push.setSocketName(pushName + "-socket");
            push.setNotifyListener(new NotifyCallback(pushName));
            push.setInitListener(new InitCallback(pushName));
            push.setConnectCallback(new ConnectListener(pushName));
            push.setHandler(getHandler(pushName));
        }
        int operate = intent.getIntExtra("push_operation", -1);
        // -1 is the default when the extra is missing, so intents without an operation stop here.
        if (operate == -1) {
            PushLog.debug(String.format("operation非法(%d)", operate));
            return;
        }
        PushLog.debug(String.format("outOP：%s", operate));
        final Map<String, Object> operateMap = new HashMap<>();
        operateMap.put("push_operation", operate);
        // Null for start intents; code 19 does not read it, while the other codes do.
        Bundle bundle = intent.getBundleExtra("push_operation_args");
        switch (operate) {
            case 16:
                // Code 16 subscribes; the topic id is recorded for the listener only when a topic
                // is present.
                final Topic topic = (Topic) bundle.getSerializable("serializable_topic");
                if (topic != null) operateMap.put("topicId", topic.getTopicId());
                push.subscribe(topic);
                break;
            case 17:
                Topic topic1 = (Topic) bundle.getSerializable("serializable_topic");
                if (topic1 != null) operateMap.put("topicId", topic1.getTopicId());
                // Code 17 unsubscribes, and the callback clears the topic from the client once the
                // response passes PushResponseChecker.
                push.unSubscribe(topic1, new UnsubscribeCallback(pushName, topic1));
                break;
            case 18:
                // Code 18 schedules a disconnect after push_disconnect_delay milliseconds, 0 when
                // the key is absent.
                scheduleDisconnect(pushName, push, bundle.getLong("push_disconnect_delay", 0));
                break;
            case 9:
                // Code 9 forwards the network info stored under parcelable_param.
                push.sendNetworkInfo(bundle.getParcelable("parcelable_param"));
                break;
            case 19:
                // Code 19 first cancels any pending disconnect so it cannot drop the new
                // connection, then turns auto reconnect back on, which disconnectClient had turned
                // off.
                Runnable disconnectTask = pendingDisconnects.get(pushName);
                getHandler(pushName).removeCallbacks(disconnectTask);
                push.setAutoReconnect(true);
                push.connect();
                break;
            case 20:
                // Code 20 replaces the Push's connection parameters.
                Param updatedParam = bundle.getParcelable("parcelable_param");
                push.updateParam(updatedParam);
                break;
            case 21:
                int requestType = bundle.getInt("request_type");
                GeneratedMessageV3 data = (GeneratedMessageV3) bundle.getSerializable("request_payload");
                // Code 21 sends a request; forNumber returns null for a number with no matching
                // type.
                push.sendRequest(RequestMsgTypeProto.RequestMsgType.forNumber(requestType), data);
                break;
        }
        // Every operation that gets past the -1 check is reported with its code, including codes
        // with no case, plus the topic id for codes 16 and 17 when present.
        PushConfig.CommandListener listener = PushConfig.getInstance().getListener();
        if (listener != null) {
            listener.onCommand("PushService", operateMap);
        }
    }

    private void disconnectClient(Push push) {
        if (push != null) {
            // Auto reconnect is turned off first, so this disconnect is not followed by a
            // reconnect.
            push.setAutoReconnect(false);
            push.disconnect();
        }
    }

    private static void sendStartIntent(Context context, String pushName, Param param) {
        Intent intent = new Intent(context, PushService.class);
        intent.putExtra("push_name", pushName);
        intent.putExtra("push_param", param);
        // Operation 19 makes handleIntent connect right after creating the Push from push_param.
        intent.putExtra("push_operation", 19);
        sendIntent(context, intent);
    }

    /**
     * Resends a start intent for every name passed to startPush.
     */
    private static void restartPushes(Context context) {
        for(Map.Entry<String, Param> map : paramMap.entrySet()) {
            Param param = map.getValue();
            String name = map.getKey();
            sendStartIntent(context, name, param);
        }
    }

    private static void sendIntent(Context context, Intent intent) {
        // When the toggle is on, intents go to PushDispatcher instead of startService and are not
        // logged here.
        if (ToggleCache.Companion.isEnabled()) {
            PushDispatcher.dispatchIntent(intent);
        } else {
            PushLog.debug(String.format("inOP：%s", intent.getIntExtra("push_operation", 0)));
            try {
                // startService can throw, for example IllegalStateException when the app may not
                // start services from the background; the failure is posted with the operation
                // code.
                context.startService(intent);
            } catch (Exception e) {
                EventBus.getDefault().post(new ErrorMessage(String.format("启动服务失败：%s", e.getMessage()
                        + " - " + intent.getIntExtra("push_operation", 0))));
            }
        }
    }

    /**
     * Forwards connection events to the PushClient for this push name.
     */
    private final class ConnectListener implements Push.ConnectCallback {
        final String pushName;

        ConnectListener(String pushName) {
            this.pushName = pushName;
        }

        @Override
        public void notifyConnectState(Param param, boolean success) {
            getPushClient(pushName).notifyConnectState(param, success);
        }

        @Override
        public void onConnectFailed(Param param) {
            getPushClient(pushName).onConnectFailed(param);
        }

        @Override
        public void onConnectSuccess(Param param) {
            getPushClient(pushName).onConnectSuccess(param);
        }
    }

    @Instrumented
    private final class ServiceHandler extends Handler {

        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Instrumentation brackets each message; msg.obj is expected to be an Intent, which is
            // what onStartCommand and onDestroy queue.
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            handleIntent((Intent) msg.obj);
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    }

    /**
     * After a Push initializes, every cached topic is subscribed again through the client
     * registered for its topic id, which may belong to a different push name.
     */
    private final class InitCallback implements Push.InitListener2 {
        final String pushName;

        InitCallback(String pushName) {
            this.pushName = pushName;
        }

        @Override
        public void onInitSuccess() {
            // 本地订阅话题重新订阅服务器
            for (Topic topic : TopicCache.getAllTopics()) {
                PushClient client = ChannelRegistry.getClient(topic.getTopicId());
                if (client != null) {
                    client.subscribe(topic);
                    // For topics that map to a notify type, a notification built with only id -1
                    // and that type is posted locally to the same client.
                    NotifyMsgTypeProto.NotifyMsgType type = PushMessageHelper.toNotifyMsgType(topic.getTopicId());
                    if (type != null) {
                        NotifyProto.PBNotify notify = NotifyProto.PBNotify.newBuilder()
                                .setNotifyId(-1)
                                .setNotifyMsgType(type)
                                .build();
                        client.post2(notify);
                    }
                }
            }
        }
    }

    private final class NotifyCallback implements Push.NotifyListener {
        final String pushName;

        NotifyCallback(String pushName) {
            this.pushName = pushName;
        }

        @Override
        public void onNotify(NotifyProto.PBNotify notify) {
            // Server notifications are posted to the PushClient for this push name.
            getPushClient(pushName).post2(notify);
        }
    }

    private final class UnsubscribeCallback implements ResponseCallback<ResponseProto.PBResponse> {
        final String pushName;
        final Topic topic;

        UnsubscribeCallback(String pushName, Topic topic) {
            this.pushName = pushName;
            this.topic = topic;
        }

        @Override
        public void onResponse(ResponseProto.PBResponse response) {
            // The topic is cleared only on a successful response; on failure the client keeps it.
            if (PushResponseChecker.isSuccess(response)) {
                PushClient client = getPushClient(pushName);
                if (client != null) {
                    client.clearTopic(topic);
                }
            }
        }
    }
}
