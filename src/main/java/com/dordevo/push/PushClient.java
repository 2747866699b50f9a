/*
 * Keeps one PushClient per ClientType in a static map, and each one starts, updates and drives its
 * own PushService channel by sending numbered actions with Bundles through the application
 * context. init must run first: it stores the context, fills the static Param values and registers
 * the connectivity receiver. start then sets the sid and starts the quotation and platform clients
 * from their access points. Commands go out only while a client's connected flag is true;
 * onConnected sets that flag and the delayed disconnectTask clears it. Listeners live in a
 * per-client NotifyDispatcher, and lifecycle hosts drop out of it on destroy.
 */
package com.dordevo.push;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.google.protobuf.GeneratedMessageV3;
import com.dordevo.global.AppLifecycleObserver;
import com.dordevo.push.biz.Topic;
import com.dordevo.push.core.NetChangedReceiver;
import com.dordevo.push.core.Param;
import com.dordevo.push.core.Push;
import com.dordevo.push.core.PushConnection;
import com.dordevo.push.core.PushService;
import com.dordevo.push.extra.AccessPointBean;
import com.dordevo.push.extra.AccessPointParam;
import com.dordevo.push.protobuf.request.RequestMsgTypeProto;
import com.draledor.activity.LifecycleChangedCallback;
import com.draledor.activity.LifecycleHost;

import dispatch.Dispatcher;
import dispatch.NotifyDispatcher;

import net.SocketHostManager;

import app.util.IntParser;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/*
 * 推送客户端，负责 socket 服务的启动停止、参数更新，
 * 并代理 push 和 topicDispatcher，连接 socket 服务与业务代码
 * */
public class PushClient implements PushConnection, Dispatcher,
        AppLifecycleObserver.OnForegroundChangedListener, Push.ConnectCallback {

    /**
     * appContext is stored first, so a non-numeric client or channel string throws
     * NumberFormatException with only the context set. Each call registers another receiver
     * instance.
     */
    public static void init(Application app, String sellClientStr, String sellChannelStr,
                            String secretKey, int appType, @NonNull ConnectionCheck check) {
        appContext = app;
        Param.setSellClient(Integer.parseInt(sellClientStr));
        Param.setSellChannel(Integer.parseInt(sellChannelStr));
        Param.setSecretKey(secretKey);
        Param.setAppType(appType);
        ToggleCache.Companion.setToggle(check);

        IntentFilter statusFilter = new IntentFilter();
        statusFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        app.registerReceiver(new NetChangedReceiver(), statusFilter);
    }

    /**
     * An empty or null sid only logs and returns, so both clients stay unstarted. Otherwise one
     * shared sid is stored, and each client builds its own Param from its bean; a null bean leaves
     * just that client unstarted.
     */
    public static void start(@NonNull String sid, AccessPointBean quotation, AccessPointBean platform) {
        if (TextUtils.isEmpty(sid)) {
            PushLog.info(String.format("启动socket服务失败，sid为非法值：%s", sid));
            return;
        }
        PushLog.debug("start：" + quotation + " " + platform);
        PushClient.setSid(sid);
        PushClient.quotation().startPush(quotation);
        PushClient.platform().startPush(platform);
    }

    /**
     * started and param change only when a Param could be built; started is what lets updateParam
     * and onForegroundChanged act later.
     */
    private void startPush(AccessPointBean access) {
        Param param = buildParam(type, access);
        if (param == null) {
            return;
        }
        started = true;
        this.param = param;
        PushService.startPush(appContext, type.name(), param);
        // The flag is set right after the start request without waiting for a connect callback, so
        // pending subscriptions are flushed at once.
        onConnected();
    }

    /**
     * Only null returns false, because every enum constant matches itself in values().
     */
    private static boolean isValidType(ClientType type) {
        for (ClientType check : ClientType.values()) {
            if (check == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates at most one client per type name and adds it to the foreground observer only when it
     * is created.
     */
    public static PushClient getClient(ClientType type) {
        if (!isValidType(type)) {
            throw new PushArgumentException();
        }

        String typeName = type.name();
        PushClient client = clients.get(typeName);
        if (client == null) {
            client = new PushClient(type);
            clients.put(typeName, client);
            AppLifecycleObserver.getInstance().addListener(client);
        }
        return client;
    }

    public static PushClient platform() {
        return getClient(ClientType.PLATFORM);
    }

    public static PushClient quotation() {
        return getClient(ClientType.QUOTATION);
    }

    /**
     * Every type gets the same bean and picks its own host in buildParam; clients that were never
     * started ignore the update.
     */
    public static void updateAllAccessPoints(AccessPointBean access) {
        for (ClientType type : ClientType.values()) {
            getClient(type).updateAccessPoint(access);
        }
    }

    /**
     * Only clients created so far get the info, and each forwards it only while connected.
     */
    public static void onNetworkChanged(NetworkInfo info) {
        for (Map.Entry<String, PushClient> client : clients.entrySet()) {
            client.getValue().sendNetworkInfo(info);
        }
    }

    /**
     * Background grace period of 15000 ms before the connected flag is cleared.
     */
    private static final long disconnectDelayMs = TimeUnit.SECONDS.toMillis(15);
    private final static Map<String, PushClient> clients = new HashMap<>();
    private static Context appContext;

    /**
     * Created when the class initializes, so it uses that thread's Looper; disconnect and
     * foreground tasks run on it.
     */
    private static Handler mainHandler = new Handler();

    /**
     * Keeps the callback added to each registered LifecycleHost, so that exact callback can be
     * removed later.
     */
    private Map<Object, LifecycleChangedCallback> lifecycleCallbacks = new HashMap<>();
    /**
     * Monitor that TopicSubscriber also takes through getLock; it guards the connected flag
     * together with the pending flush.
     */
    private Object lock = new Object();
    private boolean started;
    private boolean connected;
    private ClientType type;
    private Dispatcher topicDispatcher;
    /**
     * Last Param passed to the service, replaced by startPush and updateParam.
     */
    private Param param;

    private PushClient(ClientType type) {
        this.type = type;
        this.topicDispatcher = new NotifyDispatcher();
    }

    private void sendCommand(int action) {
        sendCommandWithBundle(action, null);

    }

    /**
     * While not connected the action is only logged and dropped, not queued.
     */
    private void sendCommandWithBundle(int action, Bundle info) {
        if (type == null || !connected) {
            PushLog.debug(type + "-operate failed " + connected);
            return;
        }
        PushService.operate(appContext, type.name(), action, info);
    }

    /**
     * QUOTATION takes the first entry of findPushHost and PLATFORM the second. A host string that
     * splits into fewer than two parts gives null, so the client is neither started nor updated.
     */
    private static Param buildParam(ClientType type, @Nullable AccessPointBean access) {
        if (access == null) {
            return null;
        }

        String hostPort = null;
        String[] hostPorts = access.findPushHost();
        switch (type) {
            case QUOTATION:
                hostPort = hostPorts[0];
                break;
            case PLATFORM:
                hostPort = hostPorts[1];
                break;
        }
        PushLog.debug(type + " HostPort " + hostPort);

        Param param = parseParam(hostPort);
        if (param != null) {
            param.setChannel(type.name());
            param.setAccessPoint(AccessPointParam.fromBean(access));
        }
        return param;
    }

    /**
     * Action 18 carries the delay to the service, and the local flag is cleared after 110% of it.
     * For example, the 15000 ms background delay gives 16500 ms, and disconnect() with 0 clears it
     * on the next handler turn.
     */
    private void scheduleDisconnect(long delayMs) {
        Bundle bundle = new Bundle();
        bundle.putLong("push_disconnect_delay", delayMs);
        sendCommandWithBundle(18, bundle);
        getHandler().postDelayed(disconnectTask, (long) (delayMs * 1.1f));
    }

    /**
     * On ON_DESTROY the callback unregisters the host, and that also removes this callback through
     * removeLifecycleCallback.
     */
    private void addLifecycleCallback(final LifecycleHost host) {
        LifecycleChangedCallback callback = new LifecycleChangedCallback() {
            @Override
            public void onLifecycleChanged(Lifecycle.Event lastEvent) {
                if (lastEvent == Lifecycle.Event.ON_DESTROY) {
                    unregister(host);
                }
            }
        };
        host.addOnLifecycleChangedCallback(callback);
        lifecycleCallbacks.put(host, callback);
    }

    /**
     * Does nothing for a host that was never added.
     */
    private void removeLifecycleCallback(LifecycleHost host) {
        LifecycleChangedCallback removed = lifecycleCallbacks.remove(host);
        if (removed != null) {
            host.removeOnLifecycleChangedCallback(removed);
        }
    }

    /**
     * A non-numeric second segment becomes port 0 through parseIntOrZero rather than failing.
     */
    @Nullable
    private static Param parseParam(String hostPort) {
        String[] segments = Param.splitHostPort(hostPort);
        if (segments == null || segments.length < 2) {
            return null;
        }
        String host = segments[0];
        int port = IntParser.parseIntOrZero(segments[1]);
        return new Param().setHost(host).setPort(port);
    }

    /**
     * A pending disconnectTask is cancelled first, so a queued background disconnect cannot clear
     * the flag after a reconnect. The flag and the flush share lock with TopicSubscriber.register,
     * so a subscriber either sees connected or is queued before the flush.
     */
    private void onConnected() {
        getHandler().removeCallbacks(disconnectTask);
        synchronized (lock) {
            connected = true;
            PendingSubscriptions.INSTANCE.subscribe(this);
        }
    }

    public static Context getContext() {
        return appContext;
    }

    public static Handler getHandler() {
        return mainHandler;
    }

    /**
     * Passed to ToggleCache by init; PushConfig.isAllowed reads ToggleCache.
     */
    public interface ConnectionCheck {
        public boolean check();
    }

    public enum ClientType {
        //平台事件客户端
        PLATFORM,
        //行情客户端
        QUOTATION
    }

    public Object getLock() {
        return lock;
    }

    /**
     * Uses action 17, not the action 16 that subscribe sends.
     */
    public void sendTopic(Topic topic) {
        Bundle info = new Bundle();
        info.putSerializable("serializable_topic", topic);
        sendCommandWithBundle(17, info);
    }

    @Override
    public void notifyConnectState(Param param, boolean succeeded) {
        // Records the outcome for this client type with SocketHostManager, using the access point
        // held in the given Param.
        SocketHostManager.getInstance().setAccessPointParam(type, succeeded, param.getAccessPoint());
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public void sendNetworkInfo(NetworkInfo info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_param", info);
        sendCommandWithBundle(9, bundle);
    }

    @Override
    public void clearTopic(Topic topic) {
        topicDispatcher.clearTopic(topic);
    }

    @Override
    public void disconnect() {
        scheduleDisconnect(0);
    }

    /**
     * A bean without a usable host gives a null Param, which updateParam ignores.
     */
    public void updateAccessPoint(AccessPointBean dataAccessPoint) {
        PushLog.debug(String.format("update：%s", dataAccessPoint));
        updateParam(buildParam(type, dataAccessPoint));
    }

    @Override
    public void updateParam(@Nullable Param param) {
        // Ignored until startPush has succeeded. It calls PushService.operate directly, so unlike
        // the other commands it is sent even while connected is false.
        if (!started || param == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_param", param);
        // Conn mode 0 is logged as automatic; any other value is logged as manual.
        PushLog.debug(String.format("updateParam_连接模式：%s", Param.getConnMode() == 0 ? "自动" : "手动"));
        PushService.operate(appContext, type.name(), 20, bundle);
        this.param = param;
    }

    @Override
    public void onForegroundChanged(boolean foreground) {
        // Foreground marks the client connected at once, then posts action 19 so it is sent after
        // the flag is set. Background schedules action 18 with the 15 s delay.
        if (!started) {
            return;
        }
        PushLog.debug(type + " App进入" + (foreground ? "前台" : "后台"));
        if (foreground) {
            onConnected();
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    sendCommand(19);
                }
            });
        } else {
            scheduleDisconnect(disconnectDelayMs);
        }
    }

    @Override
    public void onConnectFailed(Param param) {
        // In conn mode 0 the host manager moves to the next access point before the failure is
        // recorded.
        if (Param.getConnMode() == 0) {
            SocketHostManager.getInstance().switchNextPointFor(type);
        }
        SocketHostManager.getInstance().setAccessPointParam(type, false, param.getAccessPoint());
    }

    @Override
    public void subscribe(Topic topic) {
        // A related param that exists but is empty is rejected; a null related param is allowed
        // and sent as is.
        boolean illegal = topic == null ||
                (topic.getRelatedParam() != null && topic.getRelatedParam().empty());
        if (illegal) {
            PushLog.debug(topic == null ? "topic为null" : "topic参数为空，订阅失败");
            return;
        }

        Bundle info = new Bundle();
        info.putSerializable("serializable_topic", topic);
        sendCommandWithBundle(16, info);
    }

    @Override
    public void sendRequest(RequestMsgTypeProto.RequestMsgType type, GeneratedMessageV3 data) {
        Bundle info = new Bundle();
        info.putInt("request_type", type.getNumber());
        info.putSerializable("request_payload", data);
        sendCommandWithBundle(21, info);
    }

    @Override
    public boolean isRegistered(Object target) {
        return topicDispatcher.isRegistered(target);
    }

    @Override
    public void onConnectSuccess(Param result) {
        SocketHostManager.getInstance().setAccessPointParam(type, true, result.getAccessPoint());
    }

    @Override
    public void post2(Object event) {
        topicDispatcher.post2(event);
    }

    /**
     * Lifecycle hosts also get a destroy callback, so they leave the dispatcher without an
     * explicit unregister.
     */
    @Override
    public void register(Object target) {
        topicDispatcher.register(target);
        if (target instanceof LifecycleHost) {
            addLifecycleCallback((LifecycleHost) target);
        }
    }

    @Override
    public void unregister(Object target) {
        topicDispatcher.unregister(target);
        if (target instanceof LifecycleHost) {
            removeLifecycleCallback((LifecycleHost) target);
        }
    }

    public Param getParam() {
        return param;
    }

    /**
     * Clears only the local flag; the service was sent action 18 when the task was scheduled.
     */
    private Runnable disconnectTask = new Runnable() {
        @Override
        public void run() {
            connected = false;
        }
    };

    /**
     * The shared static sid is written only when it differs; a null sid throws
     * NullPointerException.
     */
    public static void setSid(@NonNull String sid) {
        if (!sid.equals(Param.getSid())) {
            Param.setSid(sid);
        }
    }
}
