/*
 * Keeps one long-lived TCP connection to a push server over Netty, authenticates it with an init
 * request, and then carries protobuf requests, responses, server notifications and heartbeats over
 * it. connect() opens the socket, and when the channel becomes active the init request goes out.
 * Only a successful response to that request sets authenticated, after which other requests may be
 * written and queued ones are flushed. Failed connects retry immediately up to three times in a
 * row before a 5-second reconnect timer takes over, and a channel going inactive also starts that
 * timer unless disconnect() was called. Delayed init retries and timeouts run through the Handler
 * given to setHandler, and responses reach callbacks by matching request ids; connect() and
 * closeChannel(), the two methods that assign channelFuture, synchronize on the client instance.
 */
package com.dordevo.push.core;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Handler;

import app.push2.PushResponseChecker;
import push.codec.PushFrameEncoder;
import push.codec.PushFrameDecoder;
import app.util.PushMessageHelper;

import com.google.protobuf.Any;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Message;
import com.dordevo.push.PushLog;
import com.dordevo.push.biz.Topic;
import com.dordevo.push.extra.AccessPointParam;
import com.dordevo.push.protobuf.heartbeat.HeartBeatProto.HeartBeat;
import com.dordevo.push.protobuf.notify.NotifyProto.PBNotify;
import com.dordevo.push.protobuf.request.PushsubscribeRequestProto;
import com.dordevo.push.protobuf.request.PushunsubscribeRequestProto;
import com.dordevo.push.protobuf.request.RequestMsgTypeProto.RequestMsgType;
import com.dordevo.push.protobuf.request.RequestProto.PBRequest;
import com.dordevo.push.protobuf.request.SocketInitRequestProto;
import com.dordevo.push.protobuf.response.ResponseProto.PBResponse;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

import j$.util.Objects;
import j$.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PushClient implements Push {

    /**
     * Period of the reconnect timer, and the delay before its first run unless fastRetry is set:
     * 5000 ms.
     */
    private static final long RECONNECT_INTERVAL_MS = TimeUnit.SECONDS.toMillis(5);

    /**
     * 调试Tag
     */
    private String tag = PushClient.class.getSimpleName();
    private Context context;
    private Param param;
    /**
     * True after the last TCP connect attempt succeeded and reset at the start of each retry;
     * notifyConnectCallback reports this value.
     */
    private boolean connectSucceeded;
    /**
     * 长连接，初始化认证成功则代表建立了，否则未建立
     */
    private boolean authenticated;
    /**
     * Built once in the constructor and reused by every connect().
     */
    private Bootstrap bootstrap;
    /**
     * Non-null from the start of a connect until closeChannel; while it is set, connect() returns
     * early and writeMessage may write to its channel.
     */
    private ChannelFuture channelFuture;

    /**
     * 指示是否连接Socket
     */
    private boolean connectEnabled;
    /**
     * 控制是否创建掉线定时器
     */
    private final AtomicBoolean timerStarted = new AtomicBoolean();
    /**
     * Set by disconnect() and cleared by connect(); it is read on the event-loop thread in
     * channelInactive, which skips starting the reconnect timer while it is set.
     */
    private volatile boolean disconnectRequested;
    private Timer reconnectTimer;
    /**
     * 快速重连（默认false）
     * 为true时，断线定时器立即执行首次重连，否则延迟5s
     */
    private boolean fastRetry;
    /**
     * Counts consecutive failed connects; retryConnect resets it to zero on the third, so the
     * stored value stays below 3. A successful connect does not reset it.
     */
    private int reconnectAttempts;

    private ConnectCallback connectCallback;

    /**
     * 初始化回调
     */
    private InitListener2 initListener;
    /**
     * 通知回调
     */
    private NotifyListener notifyListener;
    private Handler mainHandler;
    /**
     * 待发送的请求队列。
     */
    private final List<PBRequest> queuedRequests = new ArrayList<>();
    /**
     * Request id of the latest init request. writeMessage lets only this id through before
     * authentication, and ResponseHandler compares incoming ids against it; each resend replaces
     * it, so a response to an older init request is handled as an ordinary response.
     */
    private String initRequestId;
    /**
     * Requests waiting for a response callback, keyed by request id; sendWithCallback adds entries
     * and ResponseHandler removes them on the event-loop thread.
     */
    private Map<String, PendingRequest> pendingRequests = new ConcurrentHashMap<>();

    public PushClient(Context context, Param param) {
        this.context = context;
        this.param = param;
        // Only prepares the Bootstrap; no connection is made until connect() is called with auto
        // reconnect enabled.
        initBootstrap();
    }
    /**
     * Runs every RECONNECT_INTERVAL_MS on the Timer's own thread and calls connect(), which does
     * nothing while a channel exists or connecting is disabled.
     */
    private class ReconnectTask extends TimerTask {
        @Override
        public void run() {
            // An existing channel means a connection is open or in progress, so the timer is
            // cancelled and the flag cleared instead of connecting again.
            if (channelFuture != null) {
                cancelReconnectTimer();
            }
            // 如果定时任务被取消了，直接结束
            if (!timerStarted.get()) {
                return;
            }
            PushLog.debug(tag, "断线定时器触发，重新发起连接");
            connect();
        }
    }

    /**
     * 构建一个基础的请求对象的Builder
     * @return 请求Builder
     */
    private PBRequest.Builder newBaseRequestBuilder() {
        PBRequest.Builder builder = PBRequest.newBuilder();
        // A random UUID gives each request its own id, which ResponseHandler uses to match a
        // response to pendingRequests or to initRequestId.
        String requestId = UUID.randomUUID().toString();
        builder.setRequestId(requestId);
        builder.setRequestTime(System.currentTimeMillis());
        builder.setSid(Param.getSid());
        return builder;
    }

    /**
     * 构建请求对象
     * @param requestMsgType RequestType
     * @param message Message
     * @return Request对象
     */
    private PBRequest buildRequest(RequestMsgType requestMsgType, Message message) {
        PBRequest.Builder builder = newBaseRequestBuilder();
        builder.setRequestMsgType(requestMsgType);
        // A null message leaves the payload unset, so a request can carry only its type and the
        // base fields.
        if (message != null) {
            builder.setPayload(Any.pack(message));
        }
        return builder.build();
    }

    /**
     * Reports connectSucceeded as it stands at the moment of the call, so the same method serves
     * connect success, connect failure and access-point changes.
     */
    private void notifyConnectCallback(ConnectCallback callback) {
        if (callback == null) {
            return;
        }
        if (connectSucceeded) {
            callback.onConnectSuccess(param);
        } else {
            callback.onConnectFailed(param);
        }
    }

    private void initBootstrap() {
        NioEventLoopGroup workGroup = new NioEventLoopGroup();
        bootstrap = new Bootstrap();
        // TCP connects give up after 3000 ms; the failed future then reaches the listener in
        // connect() and goes to retryConnect.
        bootstrap.group(workGroup)
                // 开启TCP_NODELAY
                .option(ChannelOption.TCP_NODELAY, true)
                // 保持长连接，是否开启TCP底层心跳机制。true为开启
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 3000)
                .channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel socketChannel) throws Exception {
                        // A new pipeline with new handler instances is built for each channel, so
                        // per-connection counters such as missedHeartbeats start at zero.
                        // IdleStateHandler fires an IdleStateEvent after 30 seconds without a
                        // write, which drives HeartBeatHandler. Each SimpleChannelInboundHandler
                        // takes only messages of its own type and passes the rest along.
                        socketChannel.pipeline()
                                .addLast(new IdleStateHandler(0, 30, 0))
                                .addLast("RequestEncoder", new PushFrameEncoder())
                                .addLast("ResponseDecoder", new PushFrameDecoder())
                                .addLast("HeartbeatHandler", new HeartBeatHandler())
                                .addLast("ResponseHandler", new ResponseHandler())
                                .addLast("NotifyHandler", new NotifyHandler());
                    }
                });
    }

    /**
     * 尝试进行重连
     */
    private void retryConnect(ConnectCallback connectCallback) {
        try {
            connectSucceeded = false;
            reconnectAttempts++;
            // Closing first clears channelFuture, which connect() requires to be null before it
            // will open a new channel.
            closeChannel();
            // Example: after the first and second failures the client reconnects at once; the
            // third failure resets the count to 0, starts the 5-second timer, and is the only one
            // reported to the callback as a failure.
            if (reconnectAttempts == 3) {
                reconnectAttempts = 0;
                // 启动Timer重连
                startReconnectTimer();
                notifyConnectCallback(connectCallback);
            } else {
                PushLog.info(String.format("连接重试：%s", reconnectAttempts));
                // When connect() itself finds no network it calls back into this method, so this
                // recursion goes at most three levels deep before the timer takes over.
                connect();
            }
        } catch (Exception e) {
            PushLog.info("连接重试异常");
        }
    }


    /**
     * Called from the connect listener on the event-loop thread once TCP connects; the init
     * request is sent separately, by NotifyHandler.channelActive.
     */
    private void onConnected(ConnectCallback connectCallback) {
        connectSucceeded = true;
        // 通知回调
        notifyConnectCallback(connectCallback);
        // 取消定时重连
        cancelReconnectTimer();
    }

    /**
     * 发送初始请求超时任务
     */
    private final Runnable initTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Posted 10 seconds after each init request and removed when an init response arrives.
            // If it still runs while unauthenticated, closing the channel lets channelInactive
            // start the reconnect timer.
            if (authenticated) {
                return;
            }
            closeChannel();
        }
    };

    /**
     * 初始化请求重试任务
     */
    private final Runnable heartbeatTask = new Runnable() {
        // Counts resend runs across failures and survives between connections until a run sees
        // authenticated or the limit is passed.
        int attempts = 0;

        @Override
        public void run() {
            if (authenticated) {
                attempts = 0;
                return;
            }
            // Example: each failed init response schedules this run 2.5 seconds later. Runs one to
            // three resend the init request, and the fourth, reached only if all three resends
            // also fail, closes the channel instead.
            if (++attempts > 3) {
                // 超过最大尝试次数
                attempts = 0;
                closeChannel();
                return;
            }
            sendInitRequest();
        }
    };

    /**
     * 关闭Socket通道
     */
    private synchronized void closeChannel() {
        // Returns at once when no channel exists, so repeated calls do nothing.
        if (channelFuture == null) {
            return;
        }
        try {
            final Channel channel = channelFuture.channel();
            if (channel != null) {
                // close() is asynchronous; channelInactive runs later on the event-loop thread and
                // may find channelFuture already cleared.
                channel.close();
            }
        } catch (Exception e) {
            PushLog.debug(tag, "close exception " + e.getMessage());
        } finally {
            PushLog.debug(tag, "close channel finished");
            // Cleared in finally so the state resets even if close throws. This lets the next
            // connect() proceed and makes writeMessage refuse non-init messages until the client
            // authenticates again.
            channelFuture = null;
            authenticated = false;
        }
    }

    private void scheduleInitRetry() {
        // Uses mainHandler, so setHandler must have been called before an init failure arrives.
        mainHandler.postDelayed(heartbeatTask, 2500);
    }

    /**
     * 发送初始化请求
     */
    private synchronized void sendInitRequest() {
        // Built from the static Param getters plus this client's connection point info; it asks
        // for compression with the snappy algorithm.
        final SocketInitRequestProto.SocketInitRequest initRequest =
                SocketInitRequestProto.SocketInitRequest.newBuilder()
                        .setSellClient(String.valueOf(Param.getSellClient()))
                        .setSellChannel(String.valueOf(Param.getSellChannel()))
                        .setAppType(Param.getAppType())
                        .setDeviceNo(Param.getDeviceNo())
                        .addAllExtAttr(PushMessageHelper.toSocketExtAttrs(Param.getExtAttrs()))
                        .setRequireCompress("YES")
                        .setAcceptAlgorithm("snappy")
                        .setConnPointInfo(param.getConnPointInfo())
                        .build();
        final PBRequest.Builder builder = newBaseRequestBuilder();
        // Recorded before sending, because writeMessage lets an unauthenticated request through
        // only when its id matches initRequestId.
        initRequestId = builder.getRequestId();
        builder.setRequestMsgType(RequestMsgType.SocketInitRequestMsgType);
        builder.setPayload(Any.pack(initRequest));
        // 先发送初始化请求
        send(builder.build());
        // 安排超时任务
        mainHandler.postDelayed(initTimeoutTask, 10 * 1000);
    }

    private void flushPendingRequests() {
        // Runs on mainHandler's thread after authentication; a request whose send fails stays in
        // the list for the next successful init.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                final Iterator<PBRequest> iterator = queuedRequests.iterator();
                while (iterator.hasNext()) {
                    final PBRequest request = iterator.next();
                    StringBuilder log = new StringBuilder("发送Pending请求：type = " + request.getRequestMsgType() + " " + request.getPayload());
                    if (send(request)) {
                        iterator.remove();
                        log.append("成功");
                    } else {
                        log.append("失败");
                    }
                    PushLog.info(tag, log.toString());
                }
            }
        });
    }

    /**
     * 启动定时重连任务，如果不需要自动重连，请设置
     * {@link #setAutoReconnect(boolean)}
     */
    private void startReconnectTimer() {
        PushLog.debug(tag, "connectEnable: " + connectEnabled + "  timerWorked：" + timerStarted.get());
        // Keeps at most one Timer: nothing happens while one is flagged as running or while auto
        // reconnect is off.
        if (connectEnabled && !timerStarted.get()) {
            PushLog.debug(tag, "启动断线定时任务");
            // fastRetry, set by updateParam, makes the first run immediate; after that a run
            // follows every 5 seconds.
            long delay = fastRetry ? 0 : RECONNECT_INTERVAL_MS;
            // Each start creates a new Timer with its own thread, because a cancelled Timer cannot
            // be scheduled again.
            reconnectTimer = new Timer();
            reconnectTimer.schedule(new ReconnectTask(), delay, RECONNECT_INTERVAL_MS);
            timerStarted.set(true);
        }
    }

    /**
     * 取消定时重连
     */
    private void cancelReconnectTimer() {
        if (timerStarted.get() && reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer.purge();
        }
        // The flag is cleared even when no timer was running; a ReconnectTask that is already
        // running then returns without connecting.
        timerStarted.set(false);
    }

    /**
     * Without a callback the request is sent fire-and-forget; with one, its id is registered so
     * that the response can reach it.
     */
    public boolean sendRequest(PBRequest request, ResponseCallback<PBResponse> callback) {
        if (callback == null) {
            return send(request);
        } else {
            return sendWithCallback(request, callback);
        }
    }

    /**
     * 发送请求，并登记响应回调
     *
     * @param msg 要发送的请求
     */
    private boolean sendWithCallback(PBRequest msg, ResponseCallback<PBResponse> callback) {
        String requestId = msg.getRequestId();
        PendingRequest pendingRequest = new PendingRequest(requestId, msg, callback);
        // Registered before writing so a quick response can always find its callback. The entry is
        // removed when the response with the same id arrives, or when the write is refused.
        pendingRequests.put(requestId, pendingRequest);
        boolean sent = writeMessage(msg);
        if (!sent) {
            pendingRequests.remove(requestId);
        }
        return sent;
    }

    /**
     * Pairs a request with the callback that ResponseHandler invokes when a response with the same
     * id arrives.
     */
    private static class PendingRequest {
        final String requestId;
        final PBRequest request;
        final ResponseCallback<PBResponse> callback;

        public PendingRequest(String requestId, PBRequest request, ResponseCallback<PBResponse> callback) {
            this.requestId = requestId;
            this.request = request;
            this.callback = callback;
        }
    }

    /**
     * 发送请求，应用主动调用，未认证成功不发送
     *
     * @param msg 要发送的请求
     */
    public boolean send(PBRequest msg) {
        // Unlike sendRequest(RequestMsgType, ...), this does not queue a refused request; the
        // caller only sees false.
        return writeMessage(msg);
    }

    private synchronized boolean writeMessage(Object msg) {
        // With no channel this starts a connect and reports failure; the message itself is not
        // kept for later.
        if (channelFuture == null) {
            PushLog.debug(tag, "channelFuture is null");
            connect();
            return false;
        }
        // Takes Object so that HeartBeat messages share this path; only a PBRequest carrying the
        // current init id counts as the init request.
        boolean init = msg instanceof PBRequest && ((PBRequest) msg).getRequestId().equals(initRequestId);
        if (!authenticated && !init) {
            PushLog.debug(tag, "未认证成功时，拦截非认证请求");
            return false;
        }
        if (msg instanceof PBRequest) {
            PushLog.debug(tag, "RequestID：" + ((PBRequest) msg).getRequestId());
        }
        // 如果获取TCP通道失败
        Channel channel = channelFuture.channel();
        if (channel == null) {
            PushLog.debug(tag, "channel is null，write failed");
            return false;
        }
        // true means only that the message was handed to Netty; writeAndFlush completes
        // asynchronously and its outcome is not checked.
        channel.writeAndFlush(msg);
        return true;
    }

    @Override
    public void sendNetworkInfo(NetworkInfo networkInfo) {
        // A lost network is only logged; nothing is closed here.
        if (null == networkInfo) {
            PushLog.debug(tag, "onNetChanged 网络已断开");
        } else {
            if (networkInfo.isConnected()) {
                PushLog.debug(tag, "onNetChanged 网络已恢复");
                // connect() does nothing if a channel already exists, so repeated network events
                // do not open extra connections.
                connect();
            }
        }
    }

    /**
     * 主动重新连接服务器
     */
    @Override
    public synchronized void connect() {
        // Checks run in this order: connecting disabled, then a connection already open or in
        // progress, then no network.
        if (!connectEnabled) {
            return;
        }
        // 避免重复调用
        if (channelFuture != null) {
            return;
        }
        // Cleared so that a later channelInactive on this new connection starts the reconnect
        // timer again.
        disconnectRequested = false;
        // 无网络时不建立连接直接退出，尝试重连
        if (!PushMessageHelper.isNetworkConnected(context, param.getHost())) {
            PushLog.debug(tag, "无法连接到服务器，建立长连接失败");
            retryConnect(connectCallback);
            startReconnectTimer();
            return;
        }
        // Cleared once a real connect starts, so a later timer start waits the normal 5 seconds.
        fastRetry = false;
        PushLog.debug(tag, "尝试连接TCP服务器：" + param.getHost() + ":" + param.getPort() + " " + Thread.currentThread());
        // Assigned before the connect completes, so other calls see a connection in progress and
        // return early.
        channelFuture = bootstrap.connect(param.getHost(), param.getPort());
        channelFuture.addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) throws Exception {
                if (future.isDone()) {
                    // On failure, retryConnect closes this future's channel and clears
                    // channelFuture before it tries again.
                    if (future.isSuccess()) {
                        // 连接成功
                        PushLog.debug(tag, "TCP连接成功");
                        // 回调连接结果
                        onConnected(connectCallback);
                    } else {
                        PushLog.debug(tag, "TCP连接失败: " + future.cause());
                        // 重新发起连接或等待定时重连
                        retryConnect(connectCallback);
                    }
                }
            }
        });

    }

    @Override
    public void setInitListener(InitListener2 initListener) {
        this.initListener = initListener;
    }

    /**
     * 主动关闭连接
     */
    @Override
    public void disconnect() {
        PushLog.debug(tag, "disconnect");
        // Set before closing so that the following channelInactive does not start the reconnect
        // timer. connectEnabled is left unchanged, so a later connect(), for example from
        // writeMessage or a network change, connects again.
        disconnectRequested = true;
        closeChannel();
        cancelReconnectTimer();
    }

    /**
     * 主动修改重连参数
     */
    @Override
    public void updateParam(Param param) {
        if (param == null) {
            return;
        }
        // A Param that differs by its equals replaces the old one. Closing the channel makes
        // channelInactive start the timer, whose first run is then immediate because of fastRetry,
        // and it connects with the new host and port.
        if (!param.equals(this.param)) {
            this.param = param;
            if (connectEnabled) {
                fastRetry = true;
                closeChannel();
            }
        } else {
            // 仅接入点信息发生变更时，更新接入点并回调
            AccessPointParam accessPoint = param.getAccessPoint();
            AccessPointParam currAccessPoint = this.param.getAccessPoint();
            if (!Objects.equals(accessPoint, currAccessPoint)) {
                // The access point is copied into the current Param instead of replacing it, and
                // the callback reports the current connection state, success or failure.
                this.param.setAccessPoint(accessPoint);
                notifyConnectCallback(connectCallback);
            }
        }
    }

    @Override
    public void setNotifyListener(NotifyListener notifyListener) {
        this.notifyListener = notifyListener;
    }

    /**
     * 处理请求的响应消息
     */
    private class ResponseHandler extends SimpleChannelInboundHandler<PBResponse> {

        @Override
        protected void channelRead0(ChannelHandlerContext channelHandlerContext, PBResponse pbResponse) throws Exception {
            String requestId = pbResponse.getRequestId();
            if (requestId == null) {
                return;
            }
            // Any init-type response cancels the pending timeout, even one that answers an older
            // init request.
            if (pbResponse.getRequestMsgType() == RequestMsgType.SocketInitRequestMsgType) {
                mainHandler.removeCallbacks(initTimeoutTask);
            }
            if (requestId.equals(initRequestId)) {
                // The result comes from PushResponseChecker. On failure the same init request is retried
                // by the delayed task.
                authenticated = PushResponseChecker.isSuccess(pbResponse);
                PushLog.debug(tag, "初始化认证：" + (authenticated ? "成功" : "失败 - " + pbResponse.getResponseMsg()));
                if (!authenticated) {
                    // 如果认证失败，安排定时任务重试
                    scheduleInitRetry();
                    return;
                }
                // Queued requests are flushed before the init listener is told; both happen only
                // on success.
                flushPendingRequests();
                if (initListener != null) {
                    initListener.onInitSuccess();
                }
            } else {
                PushLog.debug(tag, "响应消息：" + pbResponse.getResponseMsg() + "(" + pbResponse.getResponseCode() + ") " + requestId);
                // remove() makes each callback fire at most once; a response with no registered
                // entry is only logged.
                PendingRequest pendingRequest = pendingRequests.remove(requestId);
                if (pendingRequest != null) {
                    // 如果等待回调
                    pendingRequest.callback.onResponse(pbResponse);
                }
            }
        }
    }

    /**
     * 这里处理下发消息
     */
    private class NotifyHandler extends SimpleChannelInboundHandler<PBNotify> {
        @Override
        protected void channelRead0(ChannelHandlerContext channelHandlerContext, PBNotify pbNotify) throws Exception {
            // Called on the channel's event-loop thread, not posted through mainHandler.
            if (notifyListener != null) {
                notifyListener.onNotify(pbNotify);
            }
        }

        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            super.channelActive(ctx);
            PushLog.debug(tag, "channelActive");
            // The init request goes out as soon as the TCP channel is active. sendInitRequest
            // posts its timeout through mainHandler, so setHandler must be called before
            // connecting.
            sendInitRequest();
        }

        // 断开连接，需要重连
        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            super.channelInactive(ctx);
            PushLog.debug(tag, "channelInactive");
            // Closes the future if it still belongs to this channel and schedules reconnection
            // unless disconnect() was called. The timer only starts if connecting is enabled.
            synchronized (PushClient.this) {
                // Comparing the channels keeps the inactive event of an old channel from clearing
                // a newer connection started in the meantime.
                if (channelFuture != null && channelFuture.channel() == ctx.channel()) {
                    closeChannel();
                }
            }
            if (!disconnectRequested) {
                startReconnectTimer();
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
            // super passes the exception on down the pipeline; nothing is closed here.
            super.exceptionCaught(ctx, cause);
            PushLog.debug(tag, "exceptionCaught：" + cause);
        }
    }

    private class HeartBeatHandler extends SimpleChannelInboundHandler<HeartBeat> {
        /**
         * Counts heartbeats sent since the last HeartBeat was received; it is kept per channel
         * because each pipeline gets a new handler.
         */
        int missedHeartbeats;

        @Override
        protected void channelRead0(ChannelHandlerContext channelHandlerContext, HeartBeat heartBeat) throws Exception {
            // Any HeartBeat from the server resets the count.
            missedHeartbeats = 0;
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            if (!authenticated) {
                // 未上线前不起作用
                return;
            }
            // Only writer-idle events are configured, one after each 30 seconds without a write.
            if (evt instanceof IdleStateEvent) {
                PushLog.debug(tag, "发送心跳消息：");
                writeMessage(HeartBeat.newBuilder().build());
                // 心跳发送超过三次，则断开连接
                if (++missedHeartbeats >= 3) {
                    PushLog.debug(tag, "心跳失败到达上线，重新建立连接");
                    closeChannel();
                }
            }
        }
    }

    /**
     * 设置回调的上下文环境
     */
    @Override
    public void setHandler(Handler handler) {
        // Delayed init retries, init timeouts and pending-request flushes all run on this
        // Handler's thread.
        this.mainHandler = handler;
    }

    /**
     * 设置日志输出使用的tag
     *
     * @param tag 日志标识
     */
    @Override
    public void setSocketName(String tag) {
        // Changes only the tag used by calls that pass it; some PushLog.info calls take no tag.
        this.tag = tag;
    }

    @Override
    public void setConnectCallback(ConnectCallback callback) {
        // Receives success or failure from connect attempts and access-point changes through
        // notifyConnectCallback.
        connectCallback = callback;
    }

    @Override
    public synchronized void setAutoReconnect(boolean connectEnable) {
        // Defaults to false, so connect() and the reconnect timer do nothing until this is
        // enabled; disabling it does not close an open channel.
        this.connectEnabled = connectEnable;
    }

    /**
     * 订阅自定义主题
     *
     * @param topic 要订阅的主题
     */
    @Override
    public void subscribe(Topic topic) {
        PushsubscribeRequestProto.PushsubscribeRequest.Builder builder = PushsubscribeRequestProto.PushsubscribeRequest.newBuilder();
        builder.setTopicId(String.valueOf(topic.getTopicId()));
        builder.setRelatedParam(topic.getRelatedJson());
        StringBuilder log = new StringBuilder("发送订阅：topicId = " + topic.getTopicId() + " " + builder.getRelatedParam());
        // Sent fire-and-forget: a refused subscribe is logged but neither queued nor retried.
        boolean isSuccess = send(buildRequest(RequestMsgType.PushsubscribeRequestMsgType, builder.build()));
        log.append(isSuccess ? "成功" : "失败");
        PushLog.info(tag, log.toString());
    }

    /**
     * 取消订阅自定义主题
     *
     * @param topic 要取消的主题
     */
    @Override
    public void unSubscribe(Topic topic, ResponseCallback<PBResponse> callback) {
        PushunsubscribeRequestProto.PushunsubscribeRequest.Builder builder = PushunsubscribeRequestProto.PushunsubscribeRequest.newBuilder();
        builder.setTopicId(String.valueOf(topic.getTopicId()));
        builder.setRelatedParam(topic.getRelatedJson());
        StringBuilder log = new StringBuilder("取消订阅：topicId = " + topic.getTopicId() + " " + builder.getRelatedParam());
        // The callback is optional; a refused unsubscribe is not queued.
        boolean isSuccess = sendRequest(buildRequest(RequestMsgType.PushunsubscribeRequestMsgType, builder.build()), callback);
        log.append(isSuccess ? "成功" : "失败");
        PushLog.info(tag, log.toString());
    }

    /**
     * 发送网关内消息体中的请求
     *
     * @param requestMsgType Request消息体类型对应enum
     * @param message        Request消息体
     */
    @Override
    public void sendRequest(RequestMsgType requestMsgType, GeneratedMessageV3 message) {
        PBRequest request = buildRequest(requestMsgType, message);
        StringBuilder log = new StringBuilder("发送请求：type = " + requestMsgType + " " + message);
        boolean isSuccess = send(request);
        log.append(isSuccess ? "成功" : "失败");
        PushLog.info(tag, log.toString());
        // Refused requests are queued for flushPendingRequests after the next successful init,
        // unless the type is UNRECOGNIZED. Queued entries are later sent without a response
        // callback.
        if (!isSuccess && requestMsgType != RequestMsgType.UNRECOGNIZED) {
            queuedRequests.add(request);
        }
    }
}
