/*
 * Receives push-operation intents and runs each one on a background thread owned by the client
 * name carried in the intent. dispatchIntent hops to the main thread, which creates the singleton
 * and calls onStart. onStart checks the intent, finds or creates that name's OperationHandler, and
 * queues the intent on it. handleIntent then runs there: it builds the Push for the name on first
 * use, wires the listeners that forward events back to the matching PushClient, and runs the
 * requested operation. The handlers map, pendingDisconnects and the static PushService.pushMap are
 * shared across these steps, and all three are keyed by the same client name.
 */
package com.dordevo.push.core;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.google.protobuf.GeneratedMessageV3;
import com.dordevo.push.PushClient;
import com.dordevo.push.PushConfig;
import com.dordevo.push.PushLog;
import com.dordevo.push.biz.Topic;
import com.dordevo.push.protobuf.notify.NotifyMsgTypeProto;
import com.dordevo.push.protobuf.notify.NotifyProto;
import com.dordevo.push.protobuf.request.RequestMsgTypeProto;
import com.dordevo.push.protobuf.response.ResponseProto;
import com.draledor.base.app.BaseApp;

import common.ChannelRegistry;
import common.TopicCache;
import app.error.ErrorMessage;
import handler.HandlerUtil;
import app.push2.PushResponseChecker;
import app.util.PushMessageHelper;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PushDispatcher {

	// 单例
	private static volatile PushDispatcher instance = null;

	/**
	 * One OperationHandler per client name, created lazily in onStart, so all operations for one
	 * name run in arrival order on one thread.
	 */
	private volatile Map<String, OperationHandler> handlers;
	/**
	 * The last disconnect Runnable posted for each name. An entry is kept after it runs or is
	 * cancelled, and only replaced by the next schedule.
	 */
	private volatile Map<String, Runnable> pendingDisconnects;

	/**
	 * Posts the disconnect on this client's own looper and stores it under the name so operation
	 * 19 can cancel it. A later call cancels and replaces the stored task, so at most one is
	 * pending.
	 */
	private synchronized void scheduleDisconnect(String n, Push push, long delay) {
		var disconnectTask =
				new Runnable() {
					@Override
					public void run() {
						disconnectClient(push);
					}
				};
		getHandler(n).removeCallbacks(pendingDisconnects.get(n));
		getHandler(n).postDelayed(disconnectTask, delay);
		pendingDisconnects.put(n, disconnectTask);
	}

	private Handler getHandler(String n) {
		return handlers.get(n);
	}

	/**
	 * The name must spell a PushClient.ClientType constant; otherwise Enum.valueOf throws
	 * IllegalArgumentException.
	 */
	private PushClient getPushSession(String n) {
		return PushClient.getClient(PushClient.ClientType.valueOf(n));
	}

	/**
	 * Only called from the main-thread task in dispatchIntent. It creates the single instance and
	 * fills its maps before any intent is handled.
	 */
	private static void ensureInstance() {
		if (instance == null) {
			synchronized (PushDispatcher.class) {
				if (instance == null) {
					instance = new PushDispatcher();
					instance.initMaps();
				}
			}
		}
	}

	/**
	 * Each client name gets its own started HandlerThread, named after the client so its thread
	 * can be told apart.
	 */
	private OperationHandler createLooperHandler(String name) {
		HandlerThread handlerThread = new HandlerThread("PushCore[" + name + "]");
		handlerThread.start();
		// 获取线程 looper 对象
		return new OperationHandler(handlerThread.getLooper());
	}

	/**
	 * Runs on the name's handler thread. A Push is built from the "push_param" parcel only when
	 * pushMap has none for this name; without that parcel the intent is dropped.
	 */
	private void handleIntent(Intent intent) {
		var name = intent.getStringExtra("push_name");
		var push = PushService.pushMap.get(name);
		if (push == null) {
			var param = (Param) intent.getParcelableExtra("push_param");
			if (param == null) {
				PushLog.debug("PushCore", "(" + name + ")" + " onHandleIntent param is null");
				return;
			}
			push = PushFactory.createPush(PushClient.getContext(), param);
			synchronized (this) {
				PushService.pushMap.put(name, push);
			}
			push.setSocketName(name + "-socket");
			push.setNotifyListener(new NotifyForwarder(name));
			push.setInitListener(new InitSuccessListener(name));
			push.setConnectCallback(new ConnectionCallbackAdapter(name));
			// The Push gets the same handler, so its own posts share this client's thread and
			// queue.
			push.setHandler(getHandler(name));
		}

		// A missing extra yields -1, which is rejected. Any other unknown code falls to default,
		// does nothing, and is still reported to the listener.
		var operation = intent.getIntExtra("push_operation", -1);
		if (operation == -1) {
			PushLog.debug("PushCore", String.format("operation非法(%d)", operation));
			return;
		} else {
			PushLog.debug("PushCore", String.format("outOP：%s", operation));
		}
		// Holds the operation code and, for subscribe or unsubscribe, the topic id. It is passed
		// to the configured listener after the operation runs.
		Map<String, Object> map = new HashMap<>();
		map.put("push_operation", operation);
		Bundle bundle;
		bundle = intent.getBundleExtra("push_operation_args");
		switch (operation) {
			case 18:
				// For example, a delay of 5000 disconnects five seconds later on this client's
				// thread, unless operation 19 arrives first and removes the task.
				long delay = bundle.getLong("push_disconnect_delay", 0L);
				scheduleDisconnect(name, push, delay);
				break;
			case 19:
				// Cancels any pending delayed disconnect, then turns auto-reconnect back on, since
				// disconnectClient turned it off.
				var disconnectTask = pendingDisconnects.get(name);
				getHandler(name).removeCallbacks(disconnectTask);
				push.setAutoReconnect(true);
				push.connect();
				break;
			case 16:
				Topic topic = (Topic) bundle.getSerializable("serializable_topic");
				if (topic != null) {
					map.put("topicId", topic.getTopicId());
				}
				push.subscribe(topic);
				break;
			case 17:
				Topic unsubscribeTopic = (Topic) bundle.getSerializable("serializable_topic");
				if (unsubscribeTopic != null) {
					map.put("topicId", unsubscribeTopic.getTopicId());
				}
				// The callback clears the topic from the PushClient only when the unsubscribe
				// response counts as successful.
				push.unSubscribe(unsubscribeTopic, new TopicSubscribeCallback(name, unsubscribeTopic));
				break;
			case 21:
				int type = bundle.getInt("request_type");
				var payload = (GeneratedMessageV3) bundle.getSerializable("request_payload");
				// The request type comes in as its protobuf number; forNumber gives null for a
				// number with no matching enum value.
				push.sendRequest(RequestMsgTypeProto.RequestMsgType.forNumber(type), payload);
				break;
			case 20:
				var updateParam = (Param) bundle.getParcelable("parcelable_param");
				push.updateParam(updateParam);
				break;
			case 9:
				var info = (NetworkInfo) bundle.getParcelable("parcelable_param");
				push.sendNetworkInfo(info);
				break;
			default:
		}
		var listener = PushConfig.getInstance().getListener();
		if (listener != null) {
			listener.onCommand("PushCore", map);
		}
	}

	/**
	 * Runs on the main thread. A null intent, a production build or an empty sid shuts down every
	 * client; an empty name is only logged and ignored. Exceptions are posted on EventBus as
	 * ErrorMessage.
	 */
	private void onStart(Intent intent) {
		PushLog.debug("PushCore", "onStart startId");
		try {
			if (null == intent) {
				PushLog.debug("PushCore", "onStart intent is null");
				shutdown();
				return;
			}
			if (BaseApp.isProduction() || TextUtils.isEmpty(Param.getSid())) {
				PushLog.debug("PushCore", "Service非正常启动");
				shutdown();
				return;
			}
			String name = intent.getStringExtra("push_name");
			if (TextUtils.isEmpty(name)) {
				PushLog.debug("PushCore", "onStart name is empty");
				return;
			}
			OperationHandler handler = handlers.get(name);
			if (handler == null) {
				handler = createLooperHandler(name);
				handlers.put(name, handler);
			}
			// The intent rides in msg.obj, and OperationHandler casts it back before calling
			// handleIntent.
			Message msg = handler.obtainMessage();
			msg.obj = intent;
			handler.sendMessage(msg);
			PushLog.debug("PushCore", String.format("onStart %s sendMessage", handler.getLooper()));
		} catch (Exception e) {
			EventBus.getDefault().post(new ErrorMessage(String.format("onStartCommand异常：%s", e.getMessage())));
		}
	}

	/**
	 * Auto-reconnect is switched off first, so the disconnect is not undone by the Push
	 * reconnecting by itself.
	 */
	private void disconnectClient(Push push) {
		if (push != null) {
			push.setAutoReconnect(false);
			push.disconnect();
		}
	}

	/**
	 * Entry point. The operation is logged with 0 when absent, and all further work is posted to
	 * the main looper.
	 */
	static void dispatchIntent(Intent intent) {
		PushLog.debug("PushCore", String.format("inOP：%s", intent.getIntExtra("push_operation", 0)));
		HandlerUtil.getMainHandler()
				.post(
						() -> {
							ensureInstance();
							if (instance != null) {
								instance.onStart(intent);
							}
						});
	}

	/**
	 * Replaces the static PushService.pushMap too, so any Push instances stored there before are
	 * no longer reachable through it.
	 */
	public void initMaps() {
		handlers = new ConcurrentHashMap<>();
		PushService.pushMap = new ConcurrentHashMap<>();
		pendingDisconnects = new ConcurrentHashMap<>();
	}

	/**
	 * Schedules a disconnect (delay 0) on every client thread that has a Push, then clears
	 * pushMap. The handlers themselves stay in the map.
	 */
	public void shutdown() {
		for (var entry : handlers.entrySet()) {
			var push = PushService.pushMap.get(entry.getKey());
			if (push != null) {
				scheduleDisconnect(entry.getKey(), push, 0L);
			}
		}
		// Each disconnect task already holds its Push, so clearing the map now is fine. The next
		// intent for a name must carry "push_param" to rebuild its Push.
		PushService.pushMap.clear();
		PushLog.debug("PushCore", "Service onDestroy");
	}

	/**
	 * After init, each cached topic that has a registered client is subscribed again. For topics
	 * that map to a notify type, a notify with id -1 is posted to that client.
	 */
	private final class InitSuccessListener implements Push.InitListener2 {

		final String clientName;

		InitSuccessListener(String clientName) {
			this.clientName = clientName;
		}

		@Override
		public void onInitSuccess() {
			for (var topic : TopicCache.getAllTopics()) {
				var client = ChannelRegistry.getClient(topic.getTopicId());
				if (client == null) {
					continue;
				}
				client.subscribe(topic);
				NotifyMsgTypeProto.NotifyMsgType type = PushMessageHelper.toNotifyMsgType(topic.getTopicId());
				if (type != null) {
					client.post2(NotifyProto.PBNotify.newBuilder().setNotifyId(-1).setNotifyMsgType(type).build());
				}
			}
		}
	}

	private final class TopicSubscribeCallback implements ResponseCallback<ResponseProto.PBResponse> {

		final String clientName;
		final Topic topic;

		TopicSubscribeCallback(String clientName, Topic topic) {
			this.clientName = clientName;
			this.topic = topic;
		}

		@Override
		public void onResponse(ResponseProto.PBResponse response) {
			if (PushResponseChecker.isSuccess(response)) {
				var client = getPushSession(clientName);
				if (client != null) {
					client.clearTopic(topic);
				}
			}
		}
	}

	/**
	 * Passes every notify from the Push to the PushClient of the same name.
	 */
	private final class NotifyForwarder implements Push.NotifyListener {

		final String clientName;

		NotifyForwarder(String clientName) {
			this.clientName = clientName;
		}

		@Override
		public void onNotify(NotifyProto.PBNotify notify) {
			getPushSession(clientName).post2(notify);
		}
	}

	/**
	 * Relays each connection event unchanged to the PushClient of the same name.
	 */
	private final class ConnectionCallbackAdapter implements Push.ConnectCallback {

		final String clientName;

		ConnectionCallbackAdapter(String clientName) {
			this.clientName = clientName;
		}

		@Override
		public void notifyConnectState(Param param, boolean connected) {
			getPushSession(clientName).notifyConnectState(param, connected);
		}

		@Override
		public void onConnectFailed(Param param) {
			getPushSession(clientName).onConnectFailed(param);
		}

		@Override
		public void onConnectSuccess(Param param) {
			getPushSession(clientName).onConnectSuccess(param);
		}
	}

	/** 在专属线程上处理推送操作 */
	@Instrumented
	private final class OperationHandler extends Handler {

		OperationHandler(Looper looper) {
			super(looper);
		}

		/**
		 * The instrumentation begin and end calls wrap handleIntent, so the traced span covers
		 * only the work done for this one message.
		 */
		@Override
		public void handleMessage(Message msg) {
			AsynchronousInstrumentation.handlerMessageBegin(this, msg);
			handleIntent((Intent) msg.obj);
			AsynchronousInstrumentation.handlerMessageEnd();
		}
	}
}
