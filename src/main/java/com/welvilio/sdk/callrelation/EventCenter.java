/*
 * Routes call-trace data and business events into the call-relation trees kept by
 * CallRelationManager. Trace data (activity track events, launch traces and thread reports) goes
 * through dispatchData. Business events (network, action, view, crash, span, h5) come in through
 * notifyEvent. After start has run, both kinds are posted as messages and handleMessage handles
 * them on a dedicated thread. processEventInfo binds each event to the EventNode with the same
 * uuid and links the event into its parent's related-event list. drainEvents later hands out the
 * finished trees, with each network event stamped with the id of the action that encloses it.
 */
package com.welvilio.sdk.callrelation;

import android.os.Message;
import android.text.TextUtils;

import com.welvilio.sdk.agent.business.entity.ANREventInfoBean;
import com.welvilio.sdk.agent.business.entity.ActionEventInfoBean;
import com.welvilio.sdk.agent.business.entity.AppStateData;
import com.welvilio.sdk.agent.business.entity.BaseEventInfo;
import com.welvilio.sdk.agent.business.entity.CrashEventInfoBean;
import com.welvilio.sdk.agent.business.entity.EventBean;
import com.welvilio.sdk.agent.business.entity.NetworkEventInfoBean;
import com.welvilio.sdk.agent.business.entity.ViewEventInfoBean;
import com.welvilio.sdk.appstate.AppStateRegistry;
import com.welvilio.sdk.appstate.IAppStateListener;
import com.welvilio.sdk.appstate.ThreadEventData;
import com.welvilio.sdk.config.ServiceConfig;
import com.welvilio.sdk.core.ServiceInfo;
import com.welvilio.sdk.core.ThreadManager;
import com.welvilio.sdk.data.DataPacket;
import com.welvilio.sdk.device.DeviceInfo;
import com.welvilio.sdk.launch.LaunchTraceEvent;
import com.welvilio.sdk.lifecycle.ManagedService;
import com.welvilio.sdk.lifecycle.ServiceRegistry;
import com.welvilio.sdk.service.BaseService;
import com.welvilio.sdk.service.EventDispatcher.EventCallback;
import com.welvilio.sdk.service.EventDispatcher.EventListener;
import com.welvilio.sdk.service.EventDispatcher.EventType;
import com.welvilio.sdk.service.EventDispatcher.SpanListener;
import com.welvilio.sdk.track.ActivityTraceEvent;
import com.welvilio.sdk.track.TrackEventListener;
import com.welvilio.sdk.track.TrackRegistry;

import j$.util.DesugarCollections;
import j$.util.Objects;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 数据处理主流程
 */
public class EventCenter extends BaseService implements IAppStateListener, ManagedService, EventListener, TrackEventListener, SpanListener {

    private final String tag = "BRSDK-DataCenterService";
    /**
     * Used both to start the worker thread in start and to remove it in stop, so the two uses must
     * name the same thread.
     */
    private final String threadName = "BR-DataCenter-Thread";
    /**
     * Message codes read by handleMessage: MSG_PROCESS_EVENT runs processEventInfo,
     * MSG_PAGE_CHANGE feeds trace data to the manager, MSG_REMOVE_NODE passes an EventNode to
     * onTimerFired and MSG_CRASH_EVENT stores a crash event.
     */
    public static final int MSG_PROCESS_EVENT = 0;
    private static final int MSG_PAGE_CHANGE = 1;
    public static final int MSG_REMOVE_NODE = 2;
    public static final int MSG_CRASH_EVENT = 3;
    private CallRelationManager nodeManager;
    /**
     * Method name plus phase of the last track event that was not a finish, such as "onCreate0".
     * handleTrackEvent compares the next phase-0 event against it to spot a nested call of the
     * same method.
     */
    private String lastEventKey = "";

    /**
     * True while the most recent track event was a finish call. Another finish that follows
     * straight after it is dropped.
     */
    private boolean lastFinish = false;

    /**
     * Counts the nested phase-0 repeats that were swallowed. Each one later swallows one phase-1
     * event instead of dispatching it.
     */
    private int pendingFinishCount;


    /**
     * Written from view events in model 1 on whatever thread calls notifyEvent, read through
     * getCorrelationId and cleared by stop. It is volatile so readers on other threads see the
     * latest write.
     */
    private volatile String correlationId;

    public static EventCenter getInstance() {
        return SingletonHolder2.INSTANCE;
    }

    @Override
    public void onAppStateEvent(ThreadEventData threadEventData) {
        if (threadEventData != null) {
            dispatchData(threadEventData);
        }
    }

    public void dispatchData(DataPacket event) {
        // Before start, or after stop, the event is handled at once on the caller's thread. Once
        // started, it is queued for the worker thread instead. onTraceData first drops
        // onPageSelected events whose page is not visible.
        if (event != null && onTraceData(event)) {
            if (started) {
                sendMessage(MSG_PAGE_CHANGE, event);
            } else {
                nodeManager.handleEvent(event);
            }
        }
    }

    @Override
    public boolean start() {
        // A repeated call only logs and still returns true.
        if (!started) {
            logStatus(tag, ServiceInfo.Status.START);
            started = true;
            startThread(threadName);
            AppStateRegistry.getInstance().registerService(this);
            ServiceRegistry.getInstance().registerService(this);
            TrackRegistry.getInstance().registerService(this);
            registerEventListener(EventType.NETWORK, (EventListener) this);
            registerEventListener(EventType.LAUNCH, (EventListener) this);
            registerEventListener(EventType.ACTION, (EventListener) this);
            registerEventListener(EventType.VIEW, (EventListener) this);
            registerEventListener(EventType.CRASH, (EventListener) this);
            registerEventListener(EventType.SPAN, (SpanListener) this);
            registerEventListener(EventType.H5, (EventListener) this);
            // Gives the manager the handler whose messages handleMessage processes, including
            // MSG_REMOVE_NODE messages that carry an EventNode.
            nodeManager.setHandler(handler);
            logStatus(tag, ServiceInfo.Status.START_SUCCESSFUL);
        } else {
            logStatus(tag, ServiceInfo.Status.STARTED);
        }
        return true;
    }

    @Override
    public boolean stop() {
        if (started) {
            logStatus(tag, ServiceInfo.Status.STOP);
            // started is cleared first, so later dispatchData calls fall back to synchronous
            // handling once the thread is gone.
            started = false;
            ThreadManager.getInstance().removeThread(threadName);
            AppStateRegistry.getInstance().unRegisterService(this);
            ServiceRegistry.getInstance().unRegisterService(this);
            TrackRegistry.getInstance().unRegisterService(this);
            unregisterEventListener(EventType.NETWORK, (EventListener) this);
            unregisterEventListener(EventType.LAUNCH, (EventListener) this);
            unregisterEventListener(EventType.SPAN, (EventListener) this);
            unregisterEventListener(EventType.ACTION, (EventListener) this);
            unregisterEventListener(EventType.VIEW, (EventListener) this);
            unregisterEventListener(EventType.CRASH, (EventListener) this);
            unregisterEventListener(EventType.H5, (EventListener) this);
            // The correlation id and any events still waiting in cachedEvents are discarded, not
            // drained.
            this.correlationId = null;
            release();
            cachedEvents.clear();
        } else {
            SdkLogger.info("DataCenterService no need stoped!");
        }
        // Logged whether or not the service was running.
        logStatus(tag, ServiceInfo.Status.STOP_SUCCESSFUL);
        return true;
    }

    /**
     * Description: 取出全部事件并补全关联网络事件的actionId
     */
    public List<EventBean> drainEvents() {
        // Each drained tree is walked from its top event with no inherited action id. Network
        // events under an action therefore get that action's id, and those outside any action get
        // null.
        List<EventBean> events = nodeManager.drainEvents();
        for (EventBean event : events) {
            fillActionId(event, null);
        }
        // Cached events are appended after the drained ones without the action-id pass, and the
        // cache is then emptied.
        events.addAll(cachedEvents);
        cachedEvents.clear();
        return events;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    /**
     * 上报当前线程信息
     */
    public void reportCurrentThread() {
        // Does nothing before start. Otherwise it queues a type-15 thread event for the manager,
        // stamped with wall-clock time, elapsed time and the calling thread's id.
        if (started) {
            ThreadEventData event = new ThreadEventData();
            event.setType(15);
            event.setStartTime(DeviceInfo.currentTime());
            event.setElapsedTime(DeviceInfo.elapsedTime());
            event.setThreadId(String.valueOf(Thread.currentThread().getId()));

            sendMessage(MSG_PAGE_CHANGE, event);
        }
    }

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and class
     * initialization runs only once.
     */
    private static class SingletonHolder2 {
        private static final EventCenter INSTANCE = new EventCenter();
    }

    /**
     * The singleton passes a null ServiceConfig to BaseService.
     */
    private EventCenter() {
        this(null);
    }

    @Override
    public void handleTrackEvent(ActivityTraceEvent event) {
        if (event == null) {
            return;
        }
        // Worked case: onCreate phase 0, a nested onCreate phase 0, then two onCreate phase 1
        // events. The first is dispatched and sets lastEventKey to onCreate0. The second matches
        // that key and raises pendingFinishCount to 1. The first phase 1 lowers the count to 0 and
        // is dropped. The second phase 1 finds 0 and is dispatched, so only the outer pair reaches
        // dispatchData.
        try {
            // 1 发生重复finish方法
            if (TextUtils.equals(event.getMethodName(), "finish")) {
                // This check does not look at the phase, so a phase-1 finish that directly follows
                // a phase-0 finish is also dropped here.
                if (lastFinish) {
                    // 重复finish,直接抛弃
                    return;
                } else {
                    lastFinish = true;
                }
            } else {
                lastFinish = false;
            }
            // 2 过滤嵌套的相同方法
            if (event.getPhase() == 0) {
                if (!lastEventKey.equals(event.getMethodName() + event.getPhase())) {
                    pendingFinishCount = 0;
                    dispatchData(event);
                } else {
                    pendingFinishCount++;
                }
            } else if (event.getPhase() == 1) {
                // A phase-1 event is dispatched only once every swallowed nested phase 0 has been
                // matched by a dropped phase 1.
                if (pendingFinishCount == 0) {
                    dispatchData(event);
                } else {
                    pendingFinishCount--;
                }
            }
            //记录本次事件（不算finish）
            if (!lastFinish) {
                // Finish events never update the key. Phases other than 0 and 1 are not
                // dispatched, but they still overwrite the key here.
                lastEventKey = event.getMethodName() + event.getPhase();
            }
        } catch (Exception ignored) {
        }
    }

    public EventCenter(ServiceConfig serviceConfig) {
        super(serviceConfig);
        // Takes its manager from CallRelationManager.getInstance(), both for the singleton and for
        // any instance built with its own config.
        nodeManager = CallRelationManager.getInstance();
        // Wrapped so that each single call on the cache is synchronized.
        cachedEvents = DesugarCollections.synchronizedList(new ArrayList<EventBean>());
    }

    /**
     * Description:核心点,根据uuid找到对应节点,处理事件信息及其关联事件
     */
    public void processEventInfo(final EventBean eventInfo) {
        // resp is true only when the manager has a node for this uuid. The callback hears this
        // result before any linking is done.
        boolean resp = nodeManager.getEventCallRelation(eventInfo.uuid) != null;
        SdkLogger.debug("%s processEventInfo resp: %s,info: %s", tag, resp, eventInfo);
        if (eventInfo.callBack != null) {
            eventInfo.callBack.onResult(resp, eventInfo);
        }
        if (resp && !TextUtils.isEmpty(eventInfo.uuid) && nodeManager.getEventCallRelation(eventInfo.uuid) != null) {
            EventNode node = nodeManager.getEventCallRelation(eventInfo.uuid);
            if (node == null) {
                return;
            }

            //node 已经设置了CurrentEventBean,则认为该node已经处理完成
            if (node.getCurrentEvent() != null) {
                EventBean currentEventBean = node.getCurrentEvent();
                SdkLogger.debug("%s CurrentEventBean: %s", tag, currentEventBean);
                // The same object delivered twice is ignored. A different event for a node that
                // already holds one is published on its own and is not linked into the tree.
                if (currentEventBean == eventInfo) {
                    return;
                }
                //如果currentEventBean有值 那么就作为主事件往外抛出
                SdkLogger.debug("%s CurrentEventBean eventInfo: %s", tag, eventInfo);
                publishEvent(eventInfo);
                return;
            } else {
                //无特殊情况，该Node还未被赋值对应的eventBean
                node.setCurrentEvent(eventInfo);
            }

            EventNode parentNode = node.getParent();

            // view事件的父节点是顶层的startActivity节点时，断开父子关系
            if (parentNode != null && TextUtils.equals(eventInfo.mEventType, "view")
                    && parentNode.getParent() == null && parentNode.getMethodName() != null
                    && parentNode.getMethodName().startsWith("startActivity")) {
                node.setParent(null);
                parentNode = null;
            }
            SdkLogger.debug("%s parentNode: %s", tag, parentNode);
            if (parentNode != null) {
                //设置关联事件
                if (parentNode.getRelatedEvents() == null) {
                    parentNode.setRelatedEvents(new ArrayList<EventBean>());
                }
                // decrementCloseCount acts on the parent's root, or on the parent itself when it
                // is the top node. This way the top node's count tracks the children that still
                // have no event.
                parentNode.decrementCloseCount();
                eventInfo.mRelatedEventsType = node.eventsType;
                parentNode.getRelatedEvents().add(eventInfo);

                if (parentNode.getCurrentEvent() != null) {
                    // The parent's current event holds the same list object, so events linked
                    // later are also visible through it.
                    parentNode.getCurrentEvent().mRelatedEvents = parentNode.getRelatedEvents();
                }


            } else {
                //parentNode 等于 null ，同时子node存在，则说明eventInfo关联对应子集的eventInfo 因此，eventInfo设置子集的关联事件
                if (node.getChildren() != null && node.getChildren().size() > 0) {
                    if (node.getRelatedEvents() == null) {
                        node.setRelatedEvents(new ArrayList<EventBean>());
                    }
                }
                eventInfo.mRelatedEventsType = node.eventsType;
                node.setCurrentEvent(eventInfo);
            }
            SdkLogger.debug("%s node uuid=%s, mCloseNodeCount = %s, mRelatedEvents = %s  ", tag, node.getUuid(), node.closeNodeCount.get(), eventInfo.mRelatedEvents);

            if (!"h5".equals(eventInfo.mEventType)) {
                // h5 events keep whatever mRelatedEvents they arrived with. All other types take
                // the node's list, which is null unless it was created above or a child was
                // linked.
                eventInfo.mRelatedEvents = node.getRelatedEvents();
            }

            //关联事件： 当前节点含有关联事件，同时关闭节点数不为0，则当前关联事件需要等待一会
            boolean waitToClose = eventInfo.mRelatedEvents != null && !(eventInfo.mRelatedEvents.isEmpty()) && (node.closeNodeCount.get() != 0);
            // This reads the node's own closeNodeCount field, which addChild raises only on a node
            // with no root. Example: a top node with two children, one of which has already
            // reported, has a count of 1 and one related event, so its event is held back here.
            if (!waitToClose) {
                nodeManager.receiveEvent(node.getUuid(), eventInfo);
            }

            //当前主事件--并且－－事件开始时间小于0(数据异常)
            if (eventInfo.getEventTime() < 0) {
                // A negative event time is also published directly, on top of the handling above.
                publishEvent(eventInfo);
            }
            if (Objects.equals(eventInfo.mEventType, "network") || Objects.equals(eventInfo.mEventType, "h5") || Objects.equals(eventInfo.mEventType, "span")) {
                // Network, h5 and span events also ask the manager to close the child actions of
                // their node.
                nodeManager.closeChildAction(node.getUuid());
            }
        }
    }

    @Override
    public void onAppStateChanged(AppStateData appStateData) {
        if (appStateData != null) {
            // Passed straight to the manager on the caller's thread, not through the handler.
            nodeManager.onAppStateChanged(appStateData);
        }
    }

    /**
     * Recursive: an action event replaces the inherited id with its own mActionId for its whole
     * subtree. Example: action A with related [network N1, view V], where V's related are [network
     * N2], writes A's id into both N1 and N2. The related events of a network event are not
     * visited. The cast expects every action event to carry an ActionEventInfoBean.
     */
    public static void fillActionId(EventBean eventBean, String actionId) {
        if (TextUtils.equals(eventBean.mEventType, "action")) {
            actionId = ((ActionEventInfoBean) eventBean.mEventInfo).mActionId;
        }

        List<EventBean> eventBeans = eventBean.mRelatedEvents;
        if (eventBeans == null || eventBeans.size() == 0) {
            return;
        }

        for (EventBean bean : eventBean.mRelatedEvents) {
            // 出现关联事件是网络的话，直接写入actionId
            if (TextUtils.equals(bean.mEventType, "network")) {
                ((NetworkEventInfoBean) bean.mEventInfo).mActionId = actionId;
            } else {
                fillActionId(bean, actionId);
            }
        }
    }

    public void collectRelatedEvents(EventBean event, List<EventBean> relatedEvents) {
        // Flattens an event tree depth-first, each event before its related events, calling
        // fillTraceData on each one before adding it. For example, A with related [B, C], where B
        // has related [D], yields A, B, D, C.
        event.fillTraceData();
        relatedEvents.add(event);
        if (event.mRelatedEvents == null || event.mRelatedEvents.size() == 0) {
            return;
        }
        for (EventBean bean : event.mRelatedEvents) {
            collectRelatedEvents(bean, relatedEvents);
        }
    }

    public void handleLaunchTraceEvent(LaunchTraceEvent event) {
        dispatchData(event);
    }

    private boolean onTraceData(DataPacket event) {
        // Only onPageSelected events for a page that is not visible are rejected; every other
        // method passes.
        return !TextUtils.equals("onPageSelected", event.getMethodName()) || event.isPageVisible();
    }

    @Override
    public boolean notifyEvent(EventType eventType, EventBean value) {
        // Returns true only when the event has a uuid that is bound to a node and has been queued
        // for processEventInfo.
        if (eventType == null || value == null) {
            SdkLogger.error("%s association return notifyEvent false,value is null, uuid %s", tag, value != null ? value.uuid : "null");
            return false;
        }

        if (eventType == EventType.VIEW) {
            BaseEventInfo baseEventInfo = value.mEventInfo;
            if (baseEventInfo != null && baseEventInfo instanceof ViewEventInfoBean) {
                ViewEventInfoBean eventInfo = (ViewEventInfoBean) baseEventInfo;
                // A view event in model 1 replaces the stored correlation id.
                if (eventInfo.mModel == 1) {
                    this.correlationId = eventInfo.mCorrelationId;
                }
            }
        }

        // Custom crashes and ANRs are queued to the worker thread. Non-custom crashes go to the
        // manager at once on the calling thread. Crash events with a bound uuid are then also
        // queued for processing below.
        if (eventType == EventType.CRASH) {
            BaseEventInfo baseEventInfo = value.mEventInfo;
            if (baseEventInfo != null) {
                if (baseEventInfo instanceof CrashEventInfoBean) {
                    boolean iscustom = ((CrashEventInfoBean) baseEventInfo).iscustom;
                    if (iscustom) {
                        sendMessage(MSG_CRASH_EVENT, value);
                    } else {
                        nodeManager.addCrashEvent(value);
                    }
                } else if (baseEventInfo instanceof ANREventInfoBean) {
                    sendMessage(MSG_CRASH_EVENT, value);
                }

            }
        }

        if (TextUtils.isEmpty(value.uuid) || nodeManager.getEventCallRelation(value.uuid) == null) {
            return false;
        }
        sendMessage(MSG_PROCESS_EVENT, value);
        return true;
    }


    @Override
    public void notifyEventWithCallback(EventType eventType, EventBean value, EventCallback callback) {
        // Without a callback the event is ignored entirely. The uuid is not checked against the
        // manager here; processEventInfo reports false through the callback when no node exists.
        if (callback == null) {
            return;
        }
        if (eventType == null || value == null || TextUtils.isEmpty(value.uuid)) {
            callback.onResult(false, value);
            return;
        }
        value.callBack = callback;
        sendMessage(MSG_PROCESS_EVENT, value);
    }

    @Override
    protected void handleMessage(Message msg) {
        // Codes other than the four constants are ignored after the base class has seen the
        // message.
        super.handleMessage(msg);
        if (msg != null) {
            if (msg.what == MSG_PROCESS_EVENT) {
                processEventInfo((EventBean) msg.obj);
            } else if (msg.what == MSG_PAGE_CHANGE) {
                nodeManager.handleEvent((DataPacket) msg.obj);
            } else if (msg.what == MSG_REMOVE_NODE) {
                nodeManager.onTimerFired((EventNode) msg.obj);
            } else if (msg.what == MSG_CRASH_EVENT) {
                nodeManager.addCrashEvent((EventBean) msg.obj);
            }
        }
    }

    public void setSwitches(boolean h5Enabled, boolean actEnabled, boolean viewEnabled) {
        nodeManager.setEnabledTypes(h5Enabled, actEnabled, viewEnabled);
    }
}
