/*
 * Builds per-action call trees from instrumented trace packets and links each action to the events
 * it causes. handleEvent maps every packet's raw type through mapEventType and drops kinds
 * switched off by setEnabledTypes. It then either starts or ends a root action via addNode, or
 * hangs the packet under an open node that findMatchingNode picks from the per-thread lists in
 * threadNodes. Each action keeps an unclosed-node count and a list of pending async nodes;
 * closeAction finishes it when forced, or when the count is zero, the list is empty and the state
 * is OBSOLETE, then queues its event for drainEvents or parks its EventNode in waitingRelations
 * until receiveEvent or onTimerFired releases it. Timers posted on the handler from setHandler
 * close nodes that never see an end packet, and backgrounding or a non-custom crash force-closes
 * the active actions.
 */
package com.welvilio.sdk.callrelation;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welvilio.sdk.action.ThreadEventData;
import com.welvilio.sdk.action.ViewEventHelper;
import com.welvilio.sdk.activity.ActivityTraceEvent;
import com.welvilio.sdk.agent.business.entity.ActionEventInfoBean;
import com.welvilio.sdk.agent.business.entity.ActionMethodNode;
import com.welvilio.sdk.agent.business.entity.AppStateData;
import com.welvilio.sdk.agent.business.entity.BaseEventInfo;
import com.welvilio.sdk.agent.business.entity.CrashEventInfoBean;
import com.welvilio.sdk.agent.business.entity.EventBean;
import com.welvilio.sdk.config.AgentConfig;
import com.welvilio.sdk.device.DeviceInfo;
import com.welvilio.sdk.dispatch.EventRouter;
import com.welvilio.sdk.launch.LaunchTraceEvent;
import com.welvilio.sdk.logging.AgentLogger;
import com.welvilio.sdk.logging.AgentLoggerFactory;
import com.welvilio.sdk.tag.ViewTagHelper;
import com.welvilio.sdk.trace.DataPacket;
import com.welvilio.sdk.util.EventUtils2;
import com.welvilio.sdk.util.HostUtils;

import j$.util.DesugarCollections;
import j$.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * getInstance returns one shared instance, but the constructor is public, so a separately
 * constructed manager keeps its own independent maps, lists and handler.
 */
public class CallRelationManager {
    private final AgentLogger logger;
    /**
     * Nesting depth per trigger-action key. updateKeyCount raises it on each start packet and
     * lowers it on each end, so only the outermost start and the matching last end of a key reach
     * addNode.
     */
    private final Map<String, Integer> keyCounts = DesugarCollections.synchronizedMap(new HashMap<>());
    /**
     * Open candidate nodes per thread id, where the id is parsed from the packet's thread string.
     * A new packet on that thread attaches to, or ends, one of these. Lists are created on demand
     * and never removed from the map, only emptied entry by entry.
     */
    private final Map<Long, List<ActionMethodNode>> threadNodes = DesugarCollections.synchronizedMap(new HashMap<>());
    /**
     * Actions created by addNode and not yet finished. closeAction removes an entry, through the
     * caller's iterator when the caller is iterating this list at that moment.
     */
    private final List<ActionEventInfoBean> activeActions = DesugarCollections.synchronizedList(new ArrayList<>());
    /**
     * Send, span and H5 nodes by packet uuid. findMatchingNode uses it as the fallback for
     * RECEIVE_NETWORK packets, and closeChildAction removes entries from it when given a uuid.
     */
    private final Map<String, ActionMethodNode> uuidNodes = DesugarCollections.synchronizedMap(new HashMap<>());
    /**
     * Posted timeout runnables keyed by the int passed to addTimer: a node hash, or hash + 1 for a
     * send's second timer. TimeoutTask.run acts only while its key is still present, so dropping
     * the entry disarms a task even if the handler still runs it.
     */
    private final Map<Integer, TimeoutTask> timeoutTasks = DesugarCollections.synchronizedMap(new HashMap<>());
    private static final String TAG = "BRSDK-CallRelation";
    /**
     * Finished events waiting to be handed out by drainEvents; several paths append to it,
     * drainEvents is the only one that empties it.
     */
    private final List<EventBean> readyEvents;
    /**
     * EventNode per uuid, forming the relation tree between a root action and the events started
     * under it. It is cleared completely on background and on a non-custom crash.
     */
    private final Map<String, EventNode> callRelations;
    /**
     * Default delay for node timeouts and for the wait message sent from closeAction. Network
     * sends use at most this value plus 15000, see addTimer.
     */
    private static final int TIMEOUT_MS = 30000;
    /**
     * Cap on an action's childrenCount; addMethod drops further start packets for that action once
     * it is reached.
     */
    private static final int METHOD_LIMIT = 300;
    private static final String OKHTTP3_PREFIX = "okhttp3";
    private Handler handler;
    /**
     * Largest allowed gap between the last action's end time and a packet's timestamp for an
     * unmatched span, send or H5 packet to be linked to that action.
     */
    private static final int MAX_ASYNC_DELAY = 500000;
    /**
     * Most recent root node created by addNode, or view-change node without parent. handleEvent
     * compares view and lifecycle packets against its event node, addMethod links unmatched async
     * packets to it, and DelayedCloseTask clears it when the node it holds finishes.
     */
    private ActionMethodNode lastActionNode;
    /**
     * Relation nodes of closed actions whose event has not arrived yet, keyed by uuid.
     * receiveEvent, onTimerFired, background and crash handling move their events into readyEvents
     * and remove the entry.
     */
    private final Map<String, EventNode> waitingRelations;
    /**
     * Lifecycle-enter packets that found no node to attach to; they are replayed through addMethod
     * when a launch starts.
     */
    private final List<DataPacket> pendingEnters;
    /**
     * Packet flag values: FLAG_NONE marks a method start and any other flag is treated as an end,
     * with FLAG_ONE being the end value most checks test. FLAG_TWO is also reused as the
     * Message.what of the wait message in closeAction.
     */
    public static final int FLAG_NONE = 0;
    private static final int FLAG_ONE = 1;
    private static final int FLAG_TWO = 2;
    /**
     * Switches set by setEnabledTypes; handleEvent drops packets of a disabled kind before any
     * tree work is done.
     */
    boolean launchEnabled = true;
    boolean viewEnabled = true;
    boolean actionEnabled = true;

    /**
     * Every collection is a synchronized wrapper; code that iterates or does check-then-act still
     * locks the collection itself, as the wrappers require.
     */
    public CallRelationManager() {
        logger = AgentLoggerFactory.getLogger();
        readyEvents = DesugarCollections.synchronizedList(new ArrayList<>());
        callRelations = DesugarCollections.synchronizedMap(new HashMap<>());
        lastActionNode = null;
        waitingRelations = DesugarCollections.synchronizedMap(new HashMap<>());
        pendingEnters = DesugarCollections.synchronizedList(new ArrayList<>());

    }
    /**
     * Entry point for every trace packet. mapEventType runs inside the filter and writes the trace
     * type onto the packet, so all later checks see the mapped type. Unknown raw types,
     * onItemSelected callbacks and disabled kinds are dropped, and any throwable is logged and
     * swallowed so the caller never sees it.
     */
    public void handleEvent(DataPacket packet){
        try {
            if (packet == null ||
                    !mapEventType(packet) ||
                    TextUtils.equals("onItemSelected",packet.getMethodName()) ||
                    (packet.getTraceType() == DataPacket.TraceEventType.LAUNCH.getValue() && !launchEnabled) ||
                    ((packet.getTraceType() == DataPacket.TraceEventType.LIFE_CYCLE_QUIT.getValue() ||
                    packet.getTraceType() == DataPacket.TraceEventType.LIFE_CYCLE_ENTER.getValue() ||
                    packet.getTraceType() == DataPacket.TraceEventType.VIEW_CHANGE.getValue()) &&
                    !viewEnabled) ||
                    (packet.getTraceType() == DataPacket.TraceEventType.TRIGGER_ACTION.getValue()
                    && !actionEnabled)){
                // 检查开关
                return;
            }

            // A custom action end (raw type 15) skips tree building and force-closes the whole
            // action in endCustomAction.
            if (packet.getRawType() == DataPacket.TraceEventType.CUSTOM_ACTION_END.getValue()) {
                endCustomAction(packet);
                return;
            }


            // Raw type 5 is TRIGGER_ACTION, which goes through the key counter, so nested starts
            // and ends for the same key collapse into one root action.
            if (packet instanceof ThreadEventData) {
                if (packet.getRawType() != 5) {
                    // A view change or activity enter either joins the last action or opens a new
                    // root. Example: an end packet (FLAG_ONE) whose method name equals the last
                    // action's event node name goes to addNode to end it; a packet with another
                    // uuid, or of the same type as that event node, attaches as a child; any other
                    // case, and a missing event node, opens a new root.
                    if (packet.getTraceType() == DataPacket.TraceEventType.VIEW_CHANGE.getValue() ||
                            packet.getTraceType() == DataPacket.TraceEventType.LIFE_CYCLE_ENTER.getValue()) {
                        if (lastActionNode != null) {
                            EventNode eventNode = lastActionNode.getEventNode();
                            logger.debug("mLastActionNode=" + lastActionNode.toString());

                            if (eventNode != null && TextUtils.equals(eventNode.getMethodName(), packet.getMethodName()) && packet.getFlag() == FLAG_ONE) {
                                addNode(packet);
                            } else if (eventNode != null && (!TextUtils.equals(eventNode.getUuid(), packet.getUuid()) || eventNode.getType() == packet.getTraceType())) {
                                addMethod(handler, packet);
                            } else {
                                addNode(packet);
                            }
                        } else {
                            addNode(packet);
                        }
                    } else if (packet.getTraceType() == DataPacket.TraceEventType.LAUNCH.getValue()) {
                        addNode(packet);
                    } else {
                        addMethod(handler, packet);
                    }
                } else {
                    if (updateKeyCount(packet)) {
                        addNode(packet);
                    }
                }
            } else if (packet instanceof ActivityTraceEvent) {
                addMethod(handler, packet);
            } else if (packet instanceof LaunchTraceEvent) {
                addNode(packet);
            }
        }catch (Throwable e){
            logger.exception("addMethod error:",e);
        }
    }

    /**
     * End timestamp of the last action's node, or 0 when no action has been recorded.
     */
    private Long getLastActionEndTime() {
        if (lastActionNode != null) {
            return lastActionNode.getEndTime();
        }
        return 0L;
    }


    /**
     * Holder idiom: the class initialiser of SingletonHolder2 creates INSTANCE once, on the first
     * call, under the JVM's class-initialisation lock.
     */
    public static CallRelationManager getInstance() {
        return CallRelationManager.SingletonHolder2.INSTANCE;
    }

    /**
     * Looks up the relation node for a uuid under the map lock; a null or empty uuid returns null
     * without touching the map.
     */
    public EventNode getEventCallRelation(String uuid){
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        synchronized (callRelations) {
            EventNode eventNode = callRelations.get(uuid);
            if (eventNode != null) {
                logger.info("%s getEventCallRelation : %s", TAG, eventNode);
            }
            return eventNode;
        }
    }

    /**
     * Purges queued events of one type string; the iterator's remove runs inside the list lock, so
     * wrapper calls from other threads wait until the purge is done.
     */
    private void removeEventsOfType(String eventType) {
        synchronized (readyEvents) {
            Iterator<EventBean> it = readyEvents.iterator();
            while (it.hasNext()) {
                EventBean eb = it.next();
                if (eb != null && Objects.equals(eb.mEventType, eventType)) {
                    it.remove();
                }
            }
        }
    }

    private static class SingletonHolder2 {
        private static final CallRelationManager INSTANCE = new CallRelationManager();
    }

    /**
     * Handler used for all timers and delayed closes. While it is null, addTimer, the
     * DelayedCloseTask post and the wait message in closeAction are skipped, so nodes then close
     * only through end packets or the forced paths.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Only BACKGROUND is handled; other states are ignored. Each active action is marked
     * forceEndReason 1, its async list is emptied, its load time is filled in if still 0, all open
     * nodes are ended at the current timestamp, and closeAction with force removes it through the
     * iterator. Afterwards the relation cache is cleared and each waiting relation's event, when
     * present, is released.
     */
    public void onAppStateChanged(AppStateData stateData) {
        try {
            if (stateData != null) {
                if (stateData == AppStateData.BACKGROUND) {
                    synchronized (activeActions) {
                        Iterator<ActionEventInfoBean> iter = activeActions.iterator();
                        while (iter.hasNext()) {
                            ActionEventInfoBean mEventInfo = iter.next();
                            mEventInfo.forceEndReason=1;
                            mEventInfo.getAsyncNodes().clear();

                            // Load time runs from the action's start event time to now, and is
                            // only set here when no earlier end already set it.
                            if (mEventInfo.mLoadTime == 0) {
                                mEventInfo.mLoadTime = EventUtils2.convertTime(DeviceInfo.currentEventTime() - mEventInfo.mStartTime);

                            }
                            long stamp = DeviceInfo.currentTimestamp();
                            closeNodeTree(mEventInfo.mMethod, stamp);
                            // Passing the iterator lets closeAction remove the entry without a
                            // ConcurrentModificationException in this loop.
                            closeAction(mEventInfo, true, false, iter);
                        }
                    }
                    updateCallRelation(CacheOp.CLEAR, null, null);
                    synchronized (waitingRelations) {
                        for (Map.Entry<String, EventNode> entry : waitingRelations.entrySet()) {
                            EventBean eventBean = entry.getValue().getCurrentEvent();
                            if (eventBean != null) {
                                readyEvents.add(eventBean);
                            }
                        }
                    }
                    // Clearing the map disarms every pending TimeoutTask, because run checks for
                    // its key, although the runnables stay queued on the handler.
                    timeoutTasks.clear();
                    waitingRelations.clear();
                }
            }
        } catch (Throwable e) {
            logger.error("%s onAppStateData error: %s", TAG, e);
        }
    }

    /**
     * Gives the thread slot back to the parent: the finished node leaves the list and its parent
     * is appended, so the parent becomes the newest candidate for the next packet. Nothing happens
     * when the thread has no list.
     */
    private void popNodeToParent(ActionMethodNode node,long threadId) {
        synchronized (threadNodes) {
            List<ActionMethodNode> methodNodes = threadNodes.get(threadId);
            if (methodNodes != null) {
                methodNodes.remove(node);
                if (node.getParent() != null) {
                    methodNodes.add(node.getParent());
                }
            }
        }
    }

    /**
     * Same as popNodeToParent, except the parent is appended to the list of the thread the parent
     * itself runs on; it is skipped when that thread has no list.
     */
    private void popNodeToParentInThread(ActionMethodNode node,long threadId) {
        synchronized (threadNodes) {
            List<ActionMethodNode> methodNodes = threadNodes.get(threadId);
            if (methodNodes != null) {
                methodNodes.remove(node);
                if (node.getParent() != null) {
                    List<ActionMethodNode> parentThreadNodes = threadNodes.get(node.getParent().getThreadId());
                    if (parentThreadNodes != null) {
                        parentThreadNodes.add(node.getParent());
                    }
                }
            }
        }
    }

    /**
     * Acts only when the node's uuid is still in waitingRelations, checking and removing it in one
     * locked step. A relation already served by receiveEvent, or cleared on background or crash,
     * is ignored. Any throwable is logged.
     */
    public void onTimerFired(EventNode node) {
        if (node != null) {
            logger.debug("%s onTimer: %s", TAG, node);
            try {
                boolean waiting;
                synchronized (waitingRelations) {
                    waiting = waitingRelations.containsKey(node.getUuid());
                    waitingRelations.remove(node.getUuid());
                }
                if (waiting) {
                    EventBean eventBean = node.getCurrentEvent();
                    logger.debug("%s onTimer eventBean : %s", TAG, eventBean);
                    if (eventBean != null) {
                        // For an activity-enter node, the parent's related events other than this
                        // event are copied into the event's own related list, so the activity
                        // event carries the rest of its action's events.
                        if (node.getType() == DataPacket.TraceEventType.LIFE_CYCLE_ENTER.getValue()) {
                            if (node.getParent() != null) {
                                List<EventBean> events = node.getParent().getRelatedEvents();
                                if (events != null) {
                                    events.remove(eventBean);
                                    if (eventBean.mRelatedEvents == null) {
                                        eventBean.mRelatedEvents = new ArrayList<>(events);
                                    } else {
                                        eventBean.mRelatedEvents.addAll(events);
                                    }
                                }
                            }
                        }
                        synchronized (readyEvents) {
                            readyEvents.add(eventBean);
                        }
                    } else {
                        // No event arrived: the whole subtree, starting at the parent when there
                        // is one, is harvested. Each event's relation type is reset to FLAG_NONE,
                        // network events are posted to the event center as NETWORK_BACK and all
                        // others go to readyEvents.
                        logger.debug("%s onTimer: Event is null; node:%s", TAG, node);
                        if (node.getParent() != null) {
                            node = node.getParent();
                        }
                        List<EventBean> events = new ArrayList<>();
                        collectEvents(node, events);
                        for (EventBean bean : events) {
                            bean.mRelatedEventsType = FLAG_NONE;
                            if (Objects.equals(bean.mEventType, "network")) {
                                EventCenter.getInstance().postEvent(EventRouter.EventType.NETWORK_BACK, bean);
                            } else {
                                synchronized (readyEvents) {
                                    readyEvents.add(bean);
                                }
                            }
                        }
                    }
                    // Drops the node used above, which is the parent in the no-event case, and all
                    // its descendants from callRelations, so later lookups cannot link to this
                    // tree.
                    removeCallRelation(node);
                }
            } catch (Throwable e) {
                logger.error("%s onTimer error: %s", TAG, e);
            }
        }
    }

    /**
     * Translates the instrumentation raw type into the trace type used everywhere else and stores
     * it on the packet. It returns false for unknown raw types and for activity callbacks other
     * than onCreate, onStart, onResume, onStop and onPause, which makes handleEvent drop them. Raw
     * type 0 is split by packet class, and raw 16 is a second source of LAUNCH.
     */
    private boolean mapEventType(DataPacket packet) {
        if (packet.getRawType() == 13) {
            packet.setTraceType(DataPacket.TraceEventType.SEND_NETWORK.getValue());
        } else if (packet.getRawType() == 14) {
            packet.setTraceType(DataPacket.TraceEventType.RECEIVE_NETWORK.getValue());
        } else if (packet.getRawType() == 10) {
            packet.setTraceType(DataPacket.TraceEventType.VIEW_CHANGE.getValue());
        } else if (packet.getRawType() == 0 && packet instanceof ActivityTraceEvent) {
            if (TextUtils.equals("onCreate",packet.getMethodName())||
                    TextUtils.equals("onStart",packet.getMethodName())||
                    TextUtils.equals("onResume",packet.getMethodName())) {
                packet.setTraceType(DataPacket.TraceEventType.LIFE_CYCLE_ENTER.getValue());
            } else if (TextUtils.equals("onStop",packet.getMethodName())||
                    TextUtils.equals("onPause",packet.getMethodName())) {
                packet.setTraceType(DataPacket.TraceEventType.LIFE_CYCLE_QUIT.getValue());
            }else{
                return false;
            }
        } else if (packet.getRawType() == 0 && packet instanceof LaunchTraceEvent) {
            packet.setTraceType(DataPacket.TraceEventType.LAUNCH.getValue());
        } else if (packet.getRawType() == 11) {
            packet.setTraceType(DataPacket.TraceEventType.START_ASYNC.getValue());
        } else if (packet.getRawType() == 12) {
            packet.setTraceType(DataPacket.TraceEventType.TASK_EXEC.getValue());
        } else if (packet.getRawType() == 5) {
            packet.setTraceType(DataPacket.TraceEventType.TRIGGER_ACTION.getValue());
        }else if (packet.getRawType() == 15) {
            packet.setTraceType(DataPacket.TraceEventType.CUSTOM_ACTION_END.getValue());
        }else if (packet.getRawType() == 16) {
            packet.setTraceType(DataPacket.TraceEventType.LAUNCH.getValue());
        } else if (packet.getRawType() == 17) {
            packet.setTraceType(DataPacket.TraceEventType.SPAN.getValue());
        } else  if (packet.getRawType() == 20){
            packet.setTraceType(DataPacket.TraceEventType.H5.getValue());
        }  else {
            return false;
        }
        return true;
    }

    /**
     * Thread ids arrive as strings; null, empty or non-numeric input maps to 0, so all such
     * packets share the list kept for thread 0.
     */
    private long parseThreadId(String threadId) {
        if (TextUtils.isEmpty(threadId)) {
            return 0;
        }
        try {
            return Long.parseLong(threadId);
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * A custom crash only tags every active action with its identifier and leaves them open. Any
     * other event, including one whose info is not a CrashEventInfoBean and so has an empty
     * identifier, force-closes each non-null active action with its open nodes ended at the
     * event's time. It then clears the relation cache and releases the waiting relations' events.
     */
    public void addCrashEvent(EventBean eventBean) {
        if (eventBean != null) {
            logger.debug("%s addCrashEvent : %s", TAG, eventBean);
            try {
                String identifier = "";
                BaseEventInfo eventInfo = eventBean.mEventInfo;
                if (eventInfo instanceof CrashEventInfoBean) {
                    CrashEventInfoBean crashEventInfo = (CrashEventInfoBean)eventInfo;
                    if (crashEventInfo.iscustom) {
                        synchronized (activeActions) {
                            for (ActionEventInfoBean action : activeActions) {
                                action.addCrashId(crashEventInfo.identifier);
                            }
                        }
                        return;
                    }
                    identifier = crashEventInfo.identifier;
                }

                synchronized (activeActions) {
                    Iterator<ActionEventInfoBean> iter = activeActions.iterator();
                    while (iter.hasNext()) {
                        ActionEventInfoBean mEventInfo = iter.next();
                        if (mEventInfo == null) {
                            continue;
                        }
                        mEventInfo.getAsyncNodes().clear();
                        // The crash id is attached only when non-empty, so a non-crash event
                        // closes the actions without tagging them.
                        if (identifier.length() > 0) {
                            mEventInfo.addCrashId(identifier);
                        }
                        if (mEventInfo.mLoadTime == 0) {
                            mEventInfo.mLoadTime = EventUtils2.convertTime(DeviceInfo.currentEventTime() - mEventInfo.mStartTime);
                        }
                        closeNodeTree(mEventInfo.mMethod, eventBean.getEventTime());
                        closeAction(mEventInfo, true, false, iter);
                    }
                }
                updateCallRelation(CacheOp.CLEAR, null, null);
                synchronized (waitingRelations) {
                    for (Map.Entry<String, EventNode> entry : waitingRelations.entrySet()) {
                        EventBean eb = entry.getValue().getCurrentEvent();
                        if (eb != null) {
                            readyEvents.add(eb);
                        }
                    }
                    waitingRelations.clear();
                }
            } catch (Throwable e) {
                logger.error("%s addCrashEvent error: %s", TAG, e);
            }
        }
    }

    /**
     * Appends the node to the thread's open list, creating a synchronized list on first use; the
     * same node may be appended more than once.
     */
    private void addNodeToThread(ActionMethodNode node, long threadId) {
        synchronized (threadNodes) {
            List<ActionMethodNode> methodNodes = threadNodes.get(threadId);
            if (methodNodes == null) {
                methodNodes = DesugarCollections.synchronizedList(new ArrayList<>());
                threadNodes.put(threadId, methodNodes);
            }
            methodNodes.add(node);
        }
    }

    /**
     * Removes one occurrence of the node from its thread's list; a thread without a list is left
     * alone.
     */
    private void removeNodeFromThread(ActionMethodNode node, long threadId) {
        synchronized (threadNodes) {
            List<ActionMethodNode> methodNodes = threadNodes.get(threadId);
            if (methodNodes != null) {
                methodNodes.remove(node);
            }
        }
    }

    /**
     * Returns true only at a key's outer boundaries. Example: start, start, end, end for key K
     * gives counts 1 (true), 2 (false), 1 (false), 0 (true), so addNode sees one start and one
     * end. An end with no count, and any packet with a null key, returns false.
     */
    private boolean updateKeyCount(DataPacket packet) {
        if (packet.getKey() == null) {
            return false;
        }
        String key = packet.getKey();
        int flag = packet.getFlag();
        Integer count = keyCounts.get(key);

        if (count == null || count == 0) {
            if (flag == FLAG_NONE) {
                keyCounts.put(key, 1);
                return true;
            }
            return false;
        } else {
            if (flag != FLAG_NONE) {
                keyCounts.put(key, count - 1);
                return count - 1 == 0;
            } else {
                keyCounts.put(key, count + 1);
                return false;
            }
        }
    }

    /**
     * Returns a copy of the ready events and empties the queue in one locked step, so no event is
     * handed out twice.
     */
    public List<EventBean> drainEvents() {
        synchronized (readyEvents) {
            List<EventBean> events = DesugarCollections.synchronizedList(new ArrayList<>());
            events.addAll(readyEvents);
            readyEvents.clear();
            return events;
        }
    }

    /**
     * Ends a subtree depth first: children first, then the node itself if still open. Each newly
     * ended non-span node lowers the action's unclosed count, which never goes below zero. Every
     * visited node is also taken off the list of its own thread and of its async thread, where -1
     * means it has none.
     */
    private void closeNodeTree(ActionMethodNode node, long endTime) {
        if (node == null) return;
        if (node.getChildren() != null && !node.getChildren().isEmpty()) {
            for (ActionMethodNode child : node.getChildren()) {
                closeNodeTree(child, endTime);
            }
        }
        if (node.getEndTime() == 0) {
            node.setEndTime(endTime);
            if (node.getType() != DataPacket.TraceEventType.SPAN.getValue()) {
                AtomicInteger count = node.getRootNode().getUncloseNodeCount();
                if (count.get() > 0) {
                    count.decrementAndGet();
                }
            }
        }
        // Removal runs whether or not the node was already ended, so previously closed nodes also
        // leave the thread lists.
        synchronized (threadNodes) {
            removeNodeFromList(threadNodes.get(node.getThreadId()), node);
            if (node.getAsyncThreadId() != -1) {
                removeNodeFromList(threadNodes.get(node.getAsyncThreadId()), node);
            }
        }
    }

    /**
     * Swaps the parent for the new child as the thread's candidate, so later packets on this
     * thread nest under the child; a missing list is created first.
     */
    private void attachNodeToThread(ActionMethodNode node, long threadId) {
        synchronized (threadNodes) {
            List<ActionMethodNode> methodNodes = threadNodes.get(threadId);
            if (methodNodes != null) {
                methodNodes.remove(node.getParent());
            } else {
                methodNodes = DesugarCollections.synchronizedList(new ArrayList<>());
                threadNodes.put(threadId, methodNodes);
            }
            methodNodes.add(node);
        }
    }

    /**
     * List.remove drops one occurrence per call, so view-change and lifecycle nodes can lose up to
     * two entries here, other types one.
     */
    private void removeNodeFromList(List<ActionMethodNode> list, ActionMethodNode node) {
        if (list != null) {
            list.remove(node);
            if (node.getType() == DataPacket.TraceEventType.VIEW_CHANGE.getValue()
                    || node.getType() == DataPacket.TraceEventType.LIFE_CYCLE_ENTER.getValue()
                    || node.getType() == DataPacket.TraceEventType.LIFE_CYCLE_QUIT.getValue()) {
                list.remove(node);
            }
        }
    }

    /**
     * Attaches a packet to an open action or ends a matched node. View changes off the main thread
     * are ignored. With no match, lifecycle enters are buffered for a later launch and span, send
     * or H5 packets may be linked as async children of the last action. With a match, a start
     * packet creates a child node and an end packet closes the matched node and frees its thread
     * slot.
     */
    private void addMethod(Handler handler, DataPacket packet) {
        if (packet.getTraceType() == DataPacket.TraceEventType.VIEW_CHANGE.getValue() &&
                !packet.getThreadId().equals(String.valueOf(Looper.getMainLooper().getThread().getId()))) {
            return;
        }
        logger.debug("%s addMethod: %s %d %s", TAG, packet.getMethodName(), packet.getFlag(), packet.getThreadId());
        ActionMethodNode node = null;
        node = findMatchingNode(packet);
        logger.debug("%s addMethod cNode: %s", TAG, node);

        if (node == null) {
            if (packet.getTraceType() == DataPacket.TraceEventType.LIFE_CYCLE_ENTER.getValue()) {
                pendingEnters.add(packet);
            }
            // Sends whose URL contains the first part returned by HostUtils.splitHost for the
            // configured upload host are dropped; an error during this check is logged and the
            // packet goes on.
            if (packet.getTraceType() == DataPacket.TraceEventType.SPAN.getValue() || packet.getTraceType() == DataPacket.TraceEventType.SEND_NETWORK.getValue()) {
                if (lastActionNode != null && packet.getTraceType() == DataPacket.TraceEventType.SEND_NETWORK.getValue()) {
                    try {
                        if (packet instanceof ThreadEventData) {
                            String url = ((ThreadEventData) packet).getUrl();
                            String[] agentHosts = HostUtils.splitHost(AgentConfig.getInstance().getUploadHost());
                            if (!TextUtils.isEmpty(url) && agentHosts != null && url.contains(agentHosts[0])) {
                                return;
                            }
                        }
                    } catch (Throwable throwable) {
                        logger.exception(" addMethod error ", throwable);
                    }
                }
            }
            if (packet.getTraceType() == DataPacket.TraceEventType.SPAN.getValue() ||
                    packet.getTraceType() == DataPacket.TraceEventType.SEND_NETWORK.getValue() ||
                    packet.getTraceType() == DataPacket.TraceEventType.H5.getValue()) {
                logger.debug("%s association in addMethod , uuid %s, type %s", TAG, packet.getUuid(), packet.getTraceType());
                // Linking needs the packet within MAX_ASYNC_DELAY of the last action's end time.
                // If addChild on the last action's event node accepts the new EventNode, it is
                // typed 1, an untyped parent becomes 0, and a separate ActionMethodNode one level
                // below the last action is put on the async list, registered by uuid, cached as a
                // relation and made its thread's candidate.
                if ((packet.getTimestamp() - getLastActionEndTime()) <= MAX_ASYNC_DELAY) {
                    EventNode eventNode = new EventNode(packet.getUuid(), packet.getMethodName(), packet.getTraceType());
                    if (lastActionNode.getEventNode().addChild(eventNode)) {
                        eventNode.eventsType = 1;
                        if (eventNode.getParent()!=null&&eventNode.getParent().eventsType==null) {
                            eventNode.getParent().eventsType=0;
                        }
                        ActionEventInfoBean bean = lastActionNode.getEventNode().getActionInfo();
                        if (bean != null) {
                            ActionMethodNode actionNode = new ActionMethodNode(packet.getMethodName());
                            actionNode.setRootNode(bean);
                            actionNode.setType(packet.getTraceType());
                            actionNode.setUuid(packet.getUuid());
                            actionNode.setMethodLevel(lastActionNode.getMethodLevel() + 1);
                            bean.addAsyncNodes(actionNode);
                            uuidNodes.put(packet.getUuid(), actionNode);
                            updateCallRelation(CacheOp.PUT, packet.getUuid(), eventNode);
                            attachNodeToThread(actionNode, parseThreadId(packet.getThreadId()));
                            logger.debug("%s association in ok , uuid = %s", TAG, packet.getUuid());
                            // Linked spans and sends get a timeout, H5 does not; sends use key
                            // hash + 1, which is also the key closeChildAction removes for send
                            // nodes.
                            if (packet.getTraceType() != DataPacket.TraceEventType.H5.getValue()) {
                                if (packet.getTraceType() == DataPacket.TraceEventType.SEND_NETWORK.getValue()) {
                                    addTimer(actionNode, packet, handler, actionNode.hashCode() + 1);
                                } else {
                                    addTimer(actionNode, packet, handler, actionNode.hashCode());
                                }
                            }
                        }
                    }
                } else {
                    logger.debug("%s association in not , uuid %s", TAG, packet.getUuid());
                }
            }
        } else {
            // Matched node found: the thread id is parsed once here for both the start and the end
            // branch.
            long threadId = parseThreadId(packet.getThreadId());
            if (packet.getFlag() == FLAG_NONE) {
                // The cap is checked per action; once childrenCount reaches METHOD_LIMIT new
                // starts are dropped, while end packets still close nodes.
                if (node.getRootNode().childrenCount >= METHOD_LIMIT) {
                    logger.debug("%s add method more than methodLimit: %s", TAG, METHOD_LIMIT);
                    return;
                }
                // Under an open START_ASYNC node only a TASK_EXEC may start; any other start on
                // that thread is dropped.
                if (node.getType() == DataPacket.TraceEventType.START_ASYNC.getValue()) {
                    if (packet.getTraceType() != DataPacket.TraceEventType.TASK_EXEC.getValue()) {
                        return;
                    }
                }
                // A retrofit2, okhttp2 or okhttp3 send nested under another send is attached to
                // that send's parent instead, so the nested sends become siblings rather than a
                // chain.
                if (node.getType() == DataPacket.TraceEventType.SEND_NETWORK.getValue() && packet.getTraceType() == DataPacket.TraceEventType.SEND_NETWORK.getValue()) {
                    String methodName = packet.getMethodName();
                    if (methodName.startsWith("retrofit2") ||
                            methodName.startsWith("okhttp2") ||
                            methodName.startsWith(OKHTTP3_PREFIX)) {
                        node = node.getParent();
                    }
                }
                ActionMethodNode newNode = new ActionMethodNode(packet.getMethodName());
                newNode.setThreadId(threadId);
                newNode.setThreadName(packet.getThreadName());
                newNode.setMain(packet.isMain());
                newNode.setUuid(packet.getUuid());
                newNode.setIntents(packet.getIntents());
                newNode.setType(packet.getTraceType());
                newNode.setStartTime(packet.getTimestamp());
                // Lifecycle nodes are named from EventUtils2.simpleName of the view name plus the
                // method, such as X/onResume; the end branch rebuilds the same form to match them.
                if (packet.getTraceType() == DataPacket.TraceEventType.LIFE_CYCLE_ENTER.getValue() ||
                        packet.getTraceType() == DataPacket.TraceEventType.LIFE_CYCLE_QUIT.getValue()) {
                    newNode.setMethodName(EventUtils2.simpleName(packet.getViewName()) + "/" + packet.getMethodName());
                }
                // Only the first what value is stored, 0 when the packet has none; a later
                // TASK_EXEC start is matched to this START_ASYNC node when one of its what values
                // equals it.
                int[] type = packet.getWhats();
                newNode.setWhat(type != null ? type[0] : 0);
                // The child inherits the matched node's root and event node, sits one level
                // deeper, and raises the action's childrenCount used by the METHOD_LIMIT check.
                newNode.setParent(node);
                newNode.setRootNode(node.getRootNode());
                node.getRootNode().childrenCount++;
                newNode.setMethodLevel(node.getMethodLevel() + 1);
                node.addChildren(newNode);
                newNode.setEventNode(node.getEventNode());
                attachNodeToThread(newNode, threadId);
                // A task starting ends the wait for the START_ASYNC node it came from: that node's
                // timer is cancelled and it leaves the action's async list.
                if (packet.getTraceType() == DataPacket.TraceEventType.TASK_EXEC.getValue()) {
                    removeTimer(handler, node.hashCode());
                    node.getRootNode().removeAsyncNodes(node);
                }
                // Async-type starts get a timeout and join the async list, which blocks a normal
                // close until they finish or time out. A receive also cancels the matched node's
                // timer, and a send gets a second timer under hash + 1.
                if (packet.getTraceType() == DataPacket.TraceEventType.START_ASYNC.getValue() ||
                        packet.getTraceType() == DataPacket.TraceEventType.TASK_EXEC.getValue()||
                        packet.getTraceType() == DataPacket.TraceEventType.SEND_NETWORK.getValue()||
                        packet.getTraceType()== DataPacket.TraceEventType.RECEIVE_NETWORK.getValue()||
                        packet.getTraceType()== DataPacket.TraceEventType.SPAN.getValue()) {
                    if (handler != null) {
                        addTimer(newNode, packet, handler, newNode.hashCode());
                    }
                    if (packet.getTraceType() == DataPacket.TraceEventType.RECEIVE_NETWORK.getValue()){
                        removeTimer(handler, node.hashCode());
                    }
                    node.getRootNode().addAsyncNodes(newNode);
                    if (packet.getTraceType() == DataPacket.TraceEventType.SEND_NETWORK.getValue()) {
                        addTimer(newNode, packet, handler, newNode.hashCode() + 1);
                    }
                }
                if (packet.getTraceType() == DataPacket.TraceEventType.VIEW_CHANGE.getValue() &&
                        newNode.getParent() == null) {
                    lastActionNode = newNode;
                }
                // Send, span and H5 nodes are registered by uuid for RECEIVE_NETWORK matching and
                // for closeChildAction.
                if (packet.getTraceType() == DataPacket.TraceEventType.SEND_NETWORK.getValue() || packet.getTraceType() == DataPacket.TraceEventType.SPAN.getValue() ||
                        packet.getTraceType() == DataPacket.TraceEventType.H5.getValue()) {
                    uuidNodes.put(packet.getUuid(), newNode);
                }
                    if (packet.getTraceType() == DataPacket.TraceEventType.LIFE_CYCLE_QUIT.getValue() && TextUtils.equals("finish",packet.getMethodName()) ||
                            packet.getTraceType() == DataPacket.TraceEventType.SPAN.getValue()){
                        // finish and spans are not counted as unclosed nodes
                    }else {
                        node.getRootNode().getUncloseNodeCount().incrementAndGet();
                    }

                // The call uuid passes down from the matched node unless replaced below, and names
                // the relation node that new relations hang from.
                newNode.setCallUuid(node.getCallUuid());
                if (packet.getTraceType() == DataPacket.TraceEventType.LIFE_CYCLE_ENTER.getValue() ||
                        packet.getTraceType() == DataPacket.TraceEventType.SEND_NETWORK.getValue() ||
                        packet.getTraceType() == DataPacket.TraceEventType.SPAN.getValue() ||
                        packet.getTraceType() == DataPacket.TraceEventType.VIEW_CHANGE.getValue() ||
                        packet.getTraceType() == DataPacket.TraceEventType.H5.getValue()) {
                    // Relation nodes are made for sends, spans, view changes and H5, for activity
                    // onCreate, and for onStart or onResume directly under a launch node. A uuid
                    // already in callRelations keeps its existing relation node.
                    if ((packet.getTraceType() != DataPacket.TraceEventType.LIFE_CYCLE_ENTER.getValue()
                            || "onCreate".equals(packet.getMethodName()) || (("onStart".equals(packet.getMethodName()) || "onResume".equals(packet.getMethodName())) &&
                                    node.getType() == DataPacket.TraceEventType.LAUNCH.getValue()))
                                    || packet.getTraceType() == DataPacket.TraceEventType.SEND_NETWORK.getValue()
                                    || packet.getTraceType() == DataPacket.TraceEventType.VIEW_CHANGE.getValue()||packet.getTraceType() == DataPacket.TraceEventType.H5.getValue()
                            ) {
                        if (callRelations.get(packet.getUuid()) == null) {
                            EventNode eventNode = new EventNode(packet.getUuid(), packet.getMethodName(), packet.getTraceType());
                            newNode.setEventNode(eventNode);
                            EventNode pNode = callRelations.get(node.getCallUuid());
                            // Linking needs the parent's relation node; without it the new
                            // EventNode stays only on the method node and is never cached. The
                            // child is typed 2 and the parent typed 0 unless it is already 2.
                            if (pNode != null) {
                                eventNode.eventsType=2;
                                if (pNode.eventsType==null||pNode.eventsType!=2) {
                                    pNode.eventsType=0;
                                }
                                if (pNode.addChild(eventNode)) {
                                    updateCallRelation(CacheOp.PUT, packet.getUuid(), eventNode);
                                }
                            }
                        }
                    }
                    // Spans, enters and view changes start a new relation scope: their descendants
                    // use this uuid as call uuid. A span also hands its thread slot straight back
                    // to its parent, so later packets on the thread nest under the parent.
                    if (packet.getTraceType() == DataPacket.TraceEventType.SPAN.getValue() ||
                            packet.getTraceType() == DataPacket.TraceEventType.LIFE_CYCLE_ENTER.getValue() ||
                            packet.getTraceType() == DataPacket.TraceEventType.VIEW_CHANGE.getValue()) {
                        newNode.setCallUuid(packet.getUuid());
                        if (packet.getTraceType() == DataPacket.TraceEventType.SPAN.getValue()){
                            popNodeToParent(newNode,threadId);
                        }

                    }
                }
            } else {
                // End packets that do not belong to the matched node are ignored: a span with
                // another uuid, a differing method name (lifecycle nodes also accept the
                // view/method form), or a node that already has an end time.
                if (packet.getTraceType() == DataPacket.TraceEventType.SPAN.getValue() && !TextUtils.equals(node.getUuid(), packet.getUuid()) ||
                        (!node.getMethodName().equals(packet.getMethodName()) &&
                                (!(node.getType() == DataPacket.TraceEventType.LIFE_CYCLE_ENTER.getValue() ||
                                        node.getType() == DataPacket.TraceEventType.LIFE_CYCLE_QUIT.getValue()) ||
                                        !TextUtils.equals(node.getMethodName(), EventUtils2.simpleName(packet.getViewName()) + "/" + packet.getMethodName()))) ||
                        node.getEndTime() != 0) {
                    return;
                }
                // From here on the end handling runs per node type, then always ends with a
                // counted close attempt on the action.
                node.setEndTime(packet.getTimestamp());
                if (node.getType() == DataPacket.TraceEventType.TASK_EXEC.getValue()) {
                    removeTimer(handler, node.hashCode());
                    node.getRootNode().removeAsyncNodes(node);
                }
                // A send's first timer is cancelled on end; okhttp3 sends get a fresh timer under
                // the same key.
                if (node.getType()== DataPacket.TraceEventType.SEND_NETWORK.getValue()) {
                    removeTimer(handler, node.hashCode());
                    if (node.getMethodName().startsWith(OKHTTP3_PREFIX)){

                        addTimer(node,packet,handler,node.hashCode());
                    }
                }
                // A START_ASYNC node is recorded on its async thread, so the task packet arriving
                // there finds it, and its own thread's slot returns to the parent.
                if (node.getType() == DataPacket.TraceEventType.START_ASYNC.getValue()) {
                    node.setAsyncThreadId(parseThreadId(packet.getAsyncThreadId()));
                    addNodeToThread(node, parseThreadId(packet.getAsyncThreadId()));
                    popNodeToParent(node,threadId);

                } else if (node.getType() == DataPacket.TraceEventType.VIEW_CHANGE.getValue()) {
                    // A view change returns the slot to its parent but is then re-added as a
                    // candidate and put on the async list, which keeps the action open for work
                    // the view change starts.
                    popNodeToParent(node,threadId);
                    addNodeToThread(node, threadId);
                    node.getRootNode().addAsyncNodes(node);
                } else if (node.getType() == DataPacket.TraceEventType.LIFE_CYCLE_ENTER.getValue()) {
                    // An onResume end: under a launch root the parent becomes the candidate again,
                    // otherwise the node just leaves the list; either way the parent leaves the
                    // async list.
                    if (node.getMethodName() != null && node.getMethodName().endsWith("onResume")) {
                        ActionMethodNode parent = node.getParent();
                        while (parent != null) {
                            if (parent.getType() == DataPacket.TraceEventType.VIEW_CHANGE.getValue()) {
                                break;
                            }
                            parent = parent.getParent();
                        }
                        if (node.getRootNode().mMethod.getType() == DataPacket.TraceEventType.LAUNCH.getValue()) {
                            popNodeToParent(node,threadId);
                        } else {
                            removeNodeFromThread(node,threadId);
                        }
                        node.getRootNode().removeAsyncNodes(node.getParent());
                    } else if (node.getRootNode().getAsyncNodes().contains(node.getParent())) {
                        // Other enters, and an onResume-less enter under an async parent, give the
                        // slot back to the parent.
                        popNodeToParent(node,threadId);
                    } else if (node.getType() != DataPacket.TraceEventType.VIEW_CHANGE.getValue()) {
                        popNodeToParent(node,threadId);
                    } else {
                        removeNodeFromThread(node,threadId);
                    }
                } else if (node.getType() == DataPacket.TraceEventType.LIFE_CYCLE_QUIT.getValue()) {
                    // A quit always returns the slot to its parent.
                    popNodeToParent(node,threadId);
                } else if (node.getType() == DataPacket.TraceEventType.SEND_NETWORK.getValue()) {
                    // A send returns the slot to its parent when the parent is absent, still open,
                    // or a lifecycle or view node; otherwise the send just leaves the list.
                    if (node.getParent() == null || node.getParent().getEndTime() == 0 || node.getParent().getType() == DataPacket.TraceEventType.LIFE_CYCLE_ENTER.getValue() ||
                            node.getParent().getType() == DataPacket.TraceEventType.VIEW_CHANGE.getValue()) {
                        popNodeToParent(node,threadId);
                    } else {
                        removeNodeFromThread(node,threadId);
                    }
                } else if (node.getType() == DataPacket.TraceEventType.RECEIVE_NETWORK.getValue()) {
                    // A receive leaves its thread list only when it came from ThreadEventData, and
                    // always stops its timer and leaves the async list.
                    if (packet instanceof ThreadEventData) {
                        removeNodeFromThread(node,threadId);
                    }
                    removeTimer(handler, node.hashCode());
                    node.getRootNode().removeAsyncNodes(node);
                } else if (node.getType() == DataPacket.TraceEventType.TASK_EXEC.getValue()) {
                    // A task under a non-START_ASYNC parent returns the slot to that parent; a
                    // task under START_ASYNC, or without parent, just leaves the list.
                    if (node.getParent() != null && node.getParent().getType() != DataPacket.TraceEventType.START_ASYNC.getValue()) {
                        popNodeToParent(node,threadId);
                    } else {
                        removeNodeFromThread(node,threadId);
                    }
                } else if (node.getType() == DataPacket.TraceEventType.LAUNCH.getValue()) {
                    // A launch end prunes view-change async nodes with no children, so empty view
                    // changes do not keep the launch action open.
                    if (!node.getRootNode().getAsyncNodes().isEmpty()) {
                        List<ActionMethodNode> asyncNodes=node.getRootNode().getAsyncNodes();
                        synchronized (asyncNodes) {
                            Iterator<ActionMethodNode> it = asyncNodes.iterator();
                            while (it.hasNext()) {
                                ActionMethodNode asyncNode = it.next();
                                if (asyncNode.getType() == DataPacket.TraceEventType.VIEW_CHANGE.getValue()) {
                                    if (asyncNode.getChildren() == null || asyncNode.getChildren().isEmpty()) {
                                        it.remove();
                                    }
                                }
                            }
                        }
                    }
                }else if (node.getType() == DataPacket.TraceEventType.H5.getValue()) {
                    // An H5 end re-arms its timeout and returns the slot on the parent's own
                    // thread.
                    addTimer(node, packet, handler, node.hashCode());
                    popNodeToParentInThread(node, threadId);
                } else {
                    popNodeToParent(node,threadId);
                }
                // Every accepted end tries a normal close; hasMethod true counts this node off the
                // unclosed total.
                closeAction(node.getRootNode(), false, true, null);
            }
            // After a launch start every buffered enter is replayed through addMethod; after a
            // launch end the buffer is emptied.
            if (packet.getTraceType() == DataPacket.TraceEventType.LAUNCH.getValue()){
                if (packet.getFlag() == FLAG_NONE) {
                    for (int i = 0; i < pendingEnters.size(); i++) {
                        DataPacket pendingPacket = pendingEnters.get(i);
                        addMethod(handler, pendingPacket);
                    }
                }else {
                    pendingEnters.clear();
                }
            }
        }
    }

    /**
     * Chooses the open node a packet belongs to from its thread's list; a single-entry list
     * matches any packet. When the thread list yields nothing, RECEIVE_NETWORK packets from
     * ThreadEventData fall back to uuidNodes and all others return null.
     */
    private ActionMethodNode findMatchingNode(DataPacket packet) {
        synchronized (threadNodes) {
            List<ActionMethodNode> nodes = threadNodes.get(parseThreadId(packet.getThreadId()));
            if (nodes != null) {
                if (nodes.size() == 1) {
                    return nodes.get(0);
                }
                // Enters scan newest first: a start prefers a view change and an end prefers an
                // enter; failing that, the newest launch node, or the launch root of any listed
                // node, is used.
                if (packet.getTraceType() == DataPacket.TraceEventType.LIFE_CYCLE_ENTER.getValue()) {
                    for (int i = nodes.size() - 1; i >= 0; i--) {
                        ActionMethodNode node = nodes.get(i);
                        if (packet.getFlag() == FLAG_NONE) {
                            if (node.getType() == DataPacket.TraceEventType.VIEW_CHANGE.getValue()) {
                                return node;
                            }
                        }else {
                            if (node.getType() == DataPacket.TraceEventType.LIFE_CYCLE_ENTER.getValue()){
                                return node;
                            }
                        }
                    }
                    for (int i = nodes.size()-1 ;i >=0; i--){
                        ActionMethodNode node=nodes.get(i);
                        if (node.getType()==DataPacket.TraceEventType.LAUNCH.getValue()){
                            return node;
                        } else if (node.getRootNode() != null){
                            ActionMethodNode rootNode=node.getRootNode().mMethod;
                            if (rootNode!=null&&rootNode.getType()==DataPacket.TraceEventType.LAUNCH.getValue()){
                                return rootNode;
                            }
                        }
                    }
                } else if (packet.getTraceType() == DataPacket.TraceEventType.LIFE_CYCLE_QUIT.getValue()) {
                    // A quit matches only on an end, and only a listed quit node, newest first.
                    for (int i = nodes.size() - 1; i >= 0; i--) {
                        ActionMethodNode node = nodes.get(i);
                        if (packet.getFlag() == FLAG_ONE) {
                            if (node.getType() == DataPacket.TraceEventType.LIFE_CYCLE_QUIT.getValue()) {
                                return node;
                            }
                        }
                    }
                } else if(packet.getTraceType()==DataPacket.TraceEventType.TASK_EXEC.getValue()){
                    // A task end matches the first TASK_EXEC, or a CUSTOM node with a TASK_EXEC
                    // ancestor; a task start matches a START_ASYNC whose what value appears in the
                    // packet's whats array.
                    if (packet.getFlag()==FLAG_ONE) {
                        for (ActionMethodNode node : nodes) {
                            if (node.getType()==DataPacket.TraceEventType.TASK_EXEC.getValue()) {
                                return node;
                            } else if (node.getType()==DataPacket.TraceEventType.CUSTOM.getValue()) {
                                ActionMethodNode parent=node.getParent();
                                while (parent != null) {
                                    if (parent.getType()==DataPacket.TraceEventType.TASK_EXEC.getValue()) {
                                        return node;
                                    }
                                    parent=parent.getParent();
                                }
                            }
                        }
                    } else {
                        for (ActionMethodNode node : nodes) {
                            if (node.getType()==DataPacket.TraceEventType.START_ASYNC.getValue()) {
                                int[] type = packet.getWhats();
                                if (type != null) {
                                    for (int item : type) {
                                        if (item == node.getWhat()) {
                                            return node;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }else {
                    // Other packets: an end matches an open node with the same method name;
                    // otherwise the last node whose thread id string equals the packet's is
                    // returned.
                    ActionMethodNode cNode=null;
                    for (ActionMethodNode node : nodes) {
                        if (TextUtils.equals(String.valueOf(node.getThreadId()), packet.getThreadId())) {
                            if (TextUtils.equals(node.getMethodName(), packet.getMethodName()) && node.getEndTime() == 0 && packet.getFlag() == FLAG_ONE) {
                                return node;
                            }
                            cNode=node;
                        }

                    }
                    if (cNode != null) {
                        return cNode;
                    }
                }
            }
        }
        // Uuid fallback for receives: a start returns the node registered for the uuid, an end
        // returns that node's first child.
        if (packet.getTraceType() == DataPacket.TraceEventType.RECEIVE_NETWORK.getValue() && packet instanceof ThreadEventData) {
            if (packet.getFlag() == FLAG_NONE) {
                return uuidNodes.get(packet.getUuid());
            } else {
                ActionMethodNode parent=uuidNodes.get(packet.getUuid());
                if (parent != null) {
                    List<ActionMethodNode> chindrens = parent.getChildren();
                    if (chindrens != null && !chindrens.isEmpty()) {
                        return chindrens.get(0);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Posts a TimeoutTask and records it only if postDelayed accepted it; with no handler nothing
     * is posted. The delay is 30000 by default and 60005 for H5.
     */
    private void addTimer(ActionMethodNode node, DataPacket packet, Handler handler, int hashCode) {
        if (handler != null) {
            String actionId = (node.getRootNode() != null) ? node.getRootNode().mActionId : "";
            logger.debug("%s addTimer: actionID=%s %s %s", TAG, actionId, node.getMethodName(), hashCode);
            int timeoutMs = TIMEOUT_MS;
            // A send uses its own response timeout when it lies in 1..30000, plus 15000. Example:
            // a timeout of 10000 gives 25000, while 0 or 60000 falls back to 30000 and gives
            // 45000.
            if (packet.getTraceType() == DataPacket.TraceEventType.SEND_NETWORK.getValue() && packet instanceof ThreadEventData) {
                int responseTimeout = ((ThreadEventData) packet).getTimeout();
                if (responseTimeout <= TIMEOUT_MS && responseTimeout > 0) {
                    timeoutMs = responseTimeout;
                }
                timeoutMs += 15000;
            } else if (packet.getTraceType() == DataPacket.TraceEventType.H5.getValue()) {
                timeoutMs = 60005;
            }
            TimeoutTask task = new TimeoutTask(node, timeoutMs, hashCode);
            if(handler.postDelayed(task, timeoutMs)) {
                timeoutTasks.put(hashCode, task);
            }
        }

    }

    /**
     * Cancels the posted task when a handler is given, and always drops the key, so a task that
     * still runs finds no key and does nothing. timeoutClose passes null and relies on the key
     * removal alone.
     */
    private void removeTimer(Handler handler, int hashCode) {
        logger.debug("%s removeTimer: %s", TAG, hashCode);
        TimeoutTask timeoutTask = timeoutTasks.get(hashCode);
        if (timeoutTask != null && handler!=null){
            // On API 29 and later, removal is guarded by Handler.hasCallbacks; on older levels
            // removeCallbacks is called directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (handler.hasCallbacks(timeoutTask)) {
                    handler.removeCallbacks(timeoutTask);
                }
            } else {
                handler.removeCallbacks(timeoutTask);
            }
        }

        timeoutTasks.remove(hashCode);
    }

    /**
     * Switching a kind off also purges queued events whose type string is launch, view or action.
     */
    public void setEnabledTypes(boolean launch, boolean view, boolean action) {
        this.launchEnabled = launch;
        this.viewEnabled = view;
        this.actionEnabled = action;
        if (!launch) removeEventsOfType("launch");
        if (!view)   removeEventsOfType("view");
        if (!action) removeEventsOfType("action");
    }
    /**
     * Runnable posted by addTimer; it remembers the node, the delay used and its key in
     * timeoutTasks.
     */
    private class TimeoutTask implements Runnable {
        private final ActionMethodNode methodNode;
        private final int timeout;
        private final int hashKey;

        public TimeoutTask(ActionMethodNode node, int timeout,int hashCode) {
            this.methodNode = node;
            this.timeout = timeout;
            this.hashKey=hashCode;
        }

        /**
         * Calls timeoutClose only while the key is still registered and the node is either still
         * open or of type start-async, task, H5, send or span, which are passed on even after
         * their end time is set.
         */
        @Override
        public void run() {
            logger.debug("%s timeoutClose:%s  ",TAG,hashKey);
            if (methodNode != null &&
                    (methodNode.getEndTime() == 0 || methodNode.getType() == DataPacket.TraceEventType.START_ASYNC.getValue()
                            || methodNode.getType() == DataPacket.TraceEventType.TASK_EXEC.getValue() || methodNode.getType() == DataPacket.TraceEventType.H5.getValue()
                            || methodNode.getType() == DataPacket.TraceEventType.SEND_NETWORK.getValue() || methodNode.getType() ==DataPacket.TraceEventType.SPAN.getValue()) &&
            timeoutTasks.containsKey(hashKey)) {
                timeoutClose(methodNode, timeout, hashKey);
            }
        }
    }

    /**
     * Forces an overdue node closed, but only while its action still has unclosed nodes or async
     * nodes; the key and the node's relation entry are dropped first. Any throwable is logged.
     */
    private void timeoutClose(ActionMethodNode node,int timeout,int hashCode){
        try {
            if (node != null) {
                if (node.getRootNode() != null &&
                        (node.getRootNode().getUncloseNodeCount().get() != 0 || !node.getRootNode().getAsyncNodes().isEmpty())) {
                    logger.debug("%s timeoutClose:%s %s level:%d",TAG,node.getMethodName(),hashCode,node.getMethodLevel());
                    long startTime = node.getStartTime();
                    // Synthetic end time is start + timeout * 1000, or start minus that amount for
                    // a non-positive start. Example: start 5,000,000 with timeout 45000 gives
                    // 50,000,000.
                    long endTime = startTime > 0L ? (startTime + (timeout * 1000L)) : (startTime - (timeout * 1000L));
                    removeTimer(null, hashCode);
                    updateCallRelation(CacheOp.REMOVE, node.getUuid(), null);
                    // Start-async and send nodes: only the timer under the node's own hash marks
                    // it timed out and sets the end time; a send's hash + 1 timer instead forgets
                    // its uuid, relation and async entry. The thread slot then goes back to the
                    // parent or is dropped, and the action gets a close attempt.
                    if (node.getType() == DataPacket.TraceEventType.START_ASYNC.getValue() || node.getType() == DataPacket.TraceEventType.SEND_NETWORK.getValue()) {
                        boolean closeResult=false;
                        if (node.getEndTime() == 0 && node.hashCode() == hashCode) {
                            node.setTimeOut(true);
                            node.setEndTime(endTime);
                            closeResult=true;
                        }
                        if (node.getType() == DataPacket.TraceEventType.SEND_NETWORK.getValue()){
                            if (node.hashCode() != hashCode) {
                                uuidNodes.remove(node.getUuid());
                                updateCallRelation(CacheOp.REMOVE, node.getUuid(), null);
                                node.getRootNode().removeAsyncNodes(node);
                            }
                        }else {
                            node.getRootNode().removeAsyncNodes(node);
                        }

                        synchronized (threadNodes) {
                            List<ActionMethodNode> methods = threadNodes.get(node.getThreadId());
                            if (methods != null) {
                                if (node.getType() == DataPacket.TraceEventType.SEND_NETWORK.getValue()) {
                                    if (node.getParent() == null || node.getParent().getEndTime() == 0) {
                                        popNodeToParent(node,node.getThreadId());
                                    } else {
                                        removeNodeFromThread(node,node.getThreadId());
                                    }
                                } else {
                                    methods.remove(node);
                                }
                            }
                        }
                        closeAction(node.getRootNode(), false, closeResult, null);
                        return;
                    }
                    // Receive and task nodes leave the async list and go on to the walk below.
                    if (node.getType() == DataPacket.TraceEventType.RECEIVE_NETWORK.getValue() || node.getType() == DataPacket.TraceEventType.TASK_EXEC.getValue()) {
                        node.getRootNode().removeAsyncNodes(node);
                    }
                    // Spans and H5 nodes leave uuidNodes and the async list and get an uncounted
                    // close attempt; they never reach the thread-list walk.
                    if (node.getType() == DataPacket.TraceEventType.SPAN.getValue()) {
                        uuidNodes.remove(node.getUuid());
                        node.getRootNode().removeAsyncNodes(node);
                        closeAction(node.getRootNode(), false, false, null);
                        return;
                    }
                    if (node.getType() == DataPacket.TraceEventType.H5.getValue()) {
                        uuidNodes.remove(node.getUuid());
                        node.getRootNode().removeAsyncNodes(node);
                        closeAction(node.getRootNode(), false, false, null);
                        return;
                    }


                    // Finds the listed node that is this node or has it as an open ancestor; a
                    // single-entry list is taken as is.
                    List<ActionMethodNode> methods = threadNodes.get(node.getThreadId());
                    if (methods != null) {
                        ActionMethodNode nNode = null;
                        if (methods.size() == 1) {
                            nNode = methods.get(0);
                        } else {
                            synchronized (methods) {
                                for (ActionMethodNode actionMethodNode : methods) {
                                    ActionMethodNode tempNode = actionMethodNode;
                                    while (tempNode != null) {
                                        if (tempNode == node && tempNode.getEndTime() == 0) {
                                            nNode = actionMethodNode;
                                            break;
                                        }
                                        tempNode = tempNode.getParent();
                                    }
                                }
                            }
                        }
                        // Walks up from the found node; at each still-open step the timed-out node
                        // gets the end time, leaves its thread list and the action gets a counted
                        // close attempt. The walk stops at the node itself or once the action
                        // closes.
                        if (nNode != null) {
                            node.setTimeOut(true);
                            while (nNode != null) {
                                if (nNode.getEndTime() == 0) {
                                    node.setEndTime(endTime);
                                    synchronized (threadNodes) {
                                        List<ActionMethodNode> methodNodes = threadNodes.get(node.getThreadId());
                                        if (methodNodes != null) {
                                            methodNodes.remove(node);
                                        }
                                    }
                                    if (closeAction(node.getRootNode(), false, true, null)) {
                                        return;
                                    }
                                }
                                if (nNode == node) {
                                    return;
                                }
                                nNode = nNode.getParent();
                            }
                        }
                    }
                }
            }
        }catch (Throwable throwable){
            logger.exception("timeoutClose error:", throwable);
        }
    }

    /**
     * Opens or ends a root action. A start builds a level-1 root and a new ActionEventInfoBean,
     * registers the root on its thread, in activeActions and in callRelations, and makes it
     * lastActionNode with state WAIT.
     */
    private void addNode(DataPacket packet) {
        logger.debug("%s addNode:%s tid:%d", TAG, packet,Thread.currentThread().getId());
        if (packet.getFlag() == FLAG_NONE) {
            ActionMethodNode newNode = new ActionMethodNode(packet.getMethodName());
            newNode.setMethodLevel(FLAG_ONE);
            newNode.setThreadId(parseThreadId(packet.getThreadId()));
            newNode.setThreadName(packet.getThreadName());
            newNode.setMain(packet.isMain());
            newNode.setType(packet.getTraceType());
            newNode.setStartTime(packet.getTimestamp());
            newNode.setUuid(packet.getUuid());
            ActionEventInfoBean action = new ActionEventInfoBean();
            // Only trigger actions capture a state index at start; closeAction copies it onto the
            // action event it builds.
            if (packet.getTraceType()==DataPacket.TraceEventType.TRIGGER_ACTION.getValue()) {
                action.uploadStateKeyTemp= EventBean.getStateIndex("");
            }
            action.mIsCustomEnd=false;
            action.setUncloseNodeCount(new AtomicInteger());
            action.mActionId = packet.getUuid();
            action.mMethod = newNode;
            action.isSlow = false;
            action.mMode = 2;
            action.viewCorrelationId=EventCenter.getInstance().getCorrelationId();
            if (packet.isCustom()) {
                action.mType = 2;
            } else {
                action.mType = 1;
            }
            action.mControlInfo = new ActionEventInfoBean.ControlInfo();
            // ViewEventHelper.prepare and ViewTagHelper.apply are called before the view's class
            // name, id, text and target are read; a missing class name falls back to View's simple
            // name.
            if (packet instanceof ThreadEventData) {
                ThreadEventData eventData = (ThreadEventData)packet;
                ViewEventHelper.prepare(eventData);
                action.isRage = eventData.isRage();
                ViewTagHelper.apply(eventData);
                action.mName = (eventData.getViewClassName() != null) ? eventData.getViewClassName() : View.class.getSimpleName();
                action.mControlInfo.viewId = eventData.getViewId();
                action.mControlInfo.typeDescription = action.mName;
                action.mControlInfo.text = eventData.getText();
                action.mSourceAction = 0;
                action.mViewName = packet.getViewName();
                if (packet.getViewType() != null) {
                    action.mViewType = packet.getViewType().getCode();
                }
                action.mInfo = action.mName + "." + packet.getMethodName() + EventUtils2.formatInfo(eventData.getTarget(), eventData.getTargetDetail());
            }
            action.mStartTime = packet.getEventTime();
            newNode.setActionEventId(action.mActionId);
            newNode.setRootNode(action);
            // The root counts as the first child and the first unclosed node, so the action cannot
            // close normally before its own end is counted off.
            action.childrenCount++;
            action.getUncloseNodeCount().getAndIncrement();
            addNodeToThread(newNode, parseThreadId(packet.getThreadId()));
            activeActions.add(action);
            EventNode mNode = new EventNode(packet.getUuid(), packet.getMethodName(), packet.getTraceType());
            newNode.setEventNode(mNode);
            newNode.setCallUuid(packet.getUuid());
            updateCallRelation(CacheOp.PUT, mNode.getUuid(), mNode);
            mNode.setActionInfo(action);
            lastActionNode = newNode;
            mNode.eventsType=0;
            action.setState(ActionEventInfoBean.EventState.WAIT);
            // A launch start replays the buffered lifecycle enters, which now have a node to
            // attach to.
            if (packet.getTraceType() == DataPacket.TraceEventType.LAUNCH.getValue()) {
                List<DataPacket> enters = new ArrayList<>(pendingEnters);
                pendingEnters.clear();
                for (DataPacket pendingPacket : enters) {
                    addMethod(handler, pendingPacket);
                }
            }
        } else {
            // A launch end discards the buffered lifecycle enters.
            if (packet.getTraceType() == DataPacket.TraceEventType.LAUNCH.getValue()) {
                pendingEnters.clear();
            }
            // End path: a relation already marked closed makes this end a duplicate and it is
            // ignored; otherwise it is marked closed. An end without a relation still searches the
            // thread list.
            EventNode mEventNode = callRelations.get(packet.getUuid());
            if (mEventNode != null) {
                if (mEventNode.getClosed()) {
                    return;
                }
                mEventNode.setClosed(true);
            }
            synchronized (threadNodes) {
                List<ActionMethodNode> methods = threadNodes.get(parseThreadId(packet.getThreadId()));
                if (methods != null) {
                    // First pass: a listed node whose name or type equals the packet's is the one
                    // ending.
                    for (ActionMethodNode method : methods) {
                        if (method.getMethodName().equals(packet.getMethodName()) || method.getType() == packet.getTraceType()) {
                            finishNode(method, packet, methods);
                            return;
                        }
                    }
                    // Second pass: the parent of a listed node is tried, and the scan stops at the
                    // first enter or view-change entry.
                    for (ActionMethodNode node : methods) {
                        if (node.getType() == DataPacket.TraceEventType.LIFE_CYCLE_ENTER.getValue() || node.getType() == DataPacket.TraceEventType.VIEW_CHANGE.getValue()) {
                            break;
                        }
                        ActionMethodNode parent = node.getParent();
                        if (parent != null && (parent.getMethodName().equals(packet.getMethodName()) || parent.getType() == packet.getTraceType())) {
                            finishNode(parent, packet, methods);
                            return;
                        }
                    }
                    // Third pass: a send on the main thread has its ancestor with the packet's
                    // method name ended, the action gets a counted close attempt and the send
                    // leaves the list. Sends on other threads are skipped; other entries are
                    // checked by parent as before.
                    for (ActionMethodNode node : methods) {
                        if (node.getType() == DataPacket.TraceEventType.SEND_NETWORK.getValue()) {
                            long mainThreadId = Looper.getMainLooper().getThread().getId();
                            if (node.getThreadId() == mainThreadId) {
                                ActionMethodNode n = node;
                                while (n != null) {
                                    if (Objects.equals(n.getMethodName(), packet.getMethodName())) {
                                        updateNodeEndTime(n, packet);
                                        break;
                                    }
                                    n = n.getParent();
                                }
                                closeAction(node.getRootNode(), false, true, null);
                                methods.remove(node);
                                return;
                            }
                            continue;
                        }
                        ActionMethodNode parent = node.getParent();
                        if (parent != null && (parent.getMethodName().equals(packet.getMethodName()) || parent.getType() == packet.getTraceType())) {
                            finishNode(parent, packet, methods);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the end time (and load time on the first end), tries a counted close, and takes the
     * node off the thread list.
     */
    private void finishNode(ActionMethodNode node, DataPacket packet, List<ActionMethodNode> methods) {
        updateNodeEndTime(node, packet);
        closeAction(node.getRootNode(), false, true, null);
        // removeAll drops every occurrence of the node, while a view change loses only one.
        if (node.getType() != DataPacket.TraceEventType.VIEW_CHANGE.getValue()) {
            List<ActionMethodNode> nodesToRemove = new ArrayList<>();
            nodesToRemove.add(node);
            methods.removeAll(nodesToRemove);
        } else {
            methods.remove(node);
        }
        // The delayed task marks the action OBSOLETE 500 ms later; closeAction needs that state
        // for a normal close, so without a handler this path never finishes the action normally.
        DelayedCloseTask closeTask = new DelayedCloseTask(node);
        if (handler != null) {
            handler.postDelayed(closeTask, 500);
        }
    }

    /**
     * Gathers related events depth first; each node's list is emptied as it is read, so a second
     * call over the same nodes finds nothing.
     */
    private void collectEvents(EventNode node, List<EventBean> events) {
        if (node != null) {
            List<EventBean> related = node.getRelatedEvents();
            if (related != null) {
                events.addAll(related);
                related.clear();
            }
            List<EventNode> children = node.getChildren();
            if (children != null) {
                synchronized (children) {
                    for (EventNode child : children) {
                        collectEvents(child, events);
                    }
                }
            }
        }
    }

    /**
     * Relation-cache writes routed here run under the map lock; CLEAR ignores uuid and node, and
     * REMOVE ignores node.
     */
    public void updateCallRelation(CacheOp cacheOp, String uuid, EventNode node) {
        synchronized (callRelations) {
            if (cacheOp == CacheOp.PUT) {
                callRelations.put(uuid, node);
            }
            else if (cacheOp == CacheOp.REMOVE) {
                callRelations.remove(uuid);
            }
            else if (cacheOp == CacheOp.CLEAR) {
                callRelations.clear();
            }
        }
    }


    /**
     * Runnable posted 500 ms after finishNode for the node that ended.
     */
    private class DelayedCloseTask implements Runnable {
        private final ActionMethodNode methodNode;

        public DelayedCloseTask(ActionMethodNode node) {
            this.methodNode = node;
        }

        /**
         * Releases lastActionNode if it still points at this node; then, unless the action already
         * finished, marks it OBSOLETE, the only place that state is set, and tries a counted
         * close.
         */
        @Override
        public void run() {
            if (methodNode != null) {
                logger.debug("%s time related runnable closeAction uuid:%s ", TAG, methodNode.getUuid());
                ActionEventInfoBean eventInfo = methodNode.getRootNode();
                if (eventInfo != null) {
                    int count = eventInfo.getUncloseNodeCount().get();
                    logger.debug("%s time related runnable closeAction mActionId:%s count:%d AsyncNodes:%d", TAG, eventInfo.mActionId, count,
                            eventInfo.getAsyncNodes().size());
                    if (lastActionNode == methodNode) {
                        lastActionNode = null;
                    }
                    if (eventInfo.getState() != ActionEventInfoBean.EventState.FINISH) {
                        eventInfo.setState(ActionEventInfoBean.EventState.OBSOLETE);
                        closeAction(eventInfo, false, true, null);
                    }
                }
            }
        }
    }

    /**
     * Tries to finish an action; returns true when it finished, or when its relation was parked in
     * the first branch below. With hasMethod, a nonzero unclosed count is lowered first.
     */
    private boolean closeAction(ActionEventInfoBean actionInfo, boolean force, boolean hasMethod, Iterator<ActionEventInfoBean> iterator) {
        int count = actionInfo.getUncloseNodeCount().get();
        if (count != 0 && hasMethod) {
            count = actionInfo.getUncloseNodeCount().decrementAndGet();
        }
        logger.debug("%s closeAction mActionId:%s count:%d AsyncNodes:%d", TAG, actionInfo.mActionId, count,
                actionInfo.getAsyncNodes().size());
        List<ActionMethodNode> asyncNodes=actionInfo.getAsyncNodes();
        // Traversal is wrapped in the list lock, as synchronized wrappers require for iteration.
        synchronized (asyncNodes) {
            for (ActionMethodNode asyncNode : asyncNodes) {
                logger.debug("%s asyncNode:%s", TAG, asyncNode);
            }
        }

        // Unless forced, the close stops while nodes are unclosed, async nodes pend, or the state
        // is not OBSOLETE.
        if (!force && (count != 0 ||
                !actionInfo.getAsyncNodes().isEmpty() || actionInfo.getState() != ActionEventInfoBean.EventState.OBSOLETE)) {
            logger.debug("%s in closeAction return false,asyncNode size =%d,count=%s,isClose=%s", TAG, actionInfo.getAsyncNodes().size(), count, actionInfo.getState());
            return false;
        }

        // A finished action is never closed twice, even when forced.
        if (actionInfo.getState() == ActionEventInfoBean.EventState.FINISH) {
            return false;
        }

        // The caller's iterator is used when given, so the loops in onAppStateChanged and
        // addCrashEvent stay valid.
        if (iterator != null) {
            iterator.remove();
        } else {
            activeActions.remove(actionInfo);
        }
        String uuid = actionInfo.mMethod.getUuid();
        EventNode node = callRelations.get(uuid);
        EventBean currentEvent = null;
        if (node != null && node.getCurrentEvent() != null) {
            currentEvent = node.getCurrentEvent();
        }
        // A trigger action with no event yet gets one built from the action info, provided the
        // configured event types include action; processEventInfo runs on it, and a forced close
        // queues it and finishes at once.
        if (actionInfo.mMethod.getType() == DataPacket.TraceEventType.TRIGGER_ACTION.getValue() && currentEvent == null) {
            List<String> list = AgentConfig.getInstance().getEventTypes();
            if (list != null &&list.contains("action")) {
                synchronized (readyEvents) {
                    currentEvent = new EventBean();
                    ActionMethodNode mMethod = actionInfo.mMethod;
                    if (mMethod != null) {
                        currentEvent.setEventTime(mMethod.getStartTime());
                        currentEvent.mEventType = "action";
                        currentEvent.mEventInfo = actionInfo;
                        if (actionInfo.uploadStateKeyTemp!= null) {
                            currentEvent.mStateIndex = actionInfo.uploadStateKeyTemp;
                        }
                        currentEvent.uuid = actionInfo.mActionId;
                        EventCenter.getInstance().processEventInfo(currentEvent);
                        if (force) {
                            readyEvents.add(currentEvent);
                            actionInfo.setState(ActionEventInfoBean.EventState.FINISH);
                            logger.debug("%s on Crash closeAction %s -- success!", TAG, actionInfo.mActionId);
                            return true;
                        }
                    }
                }
            }
        }

        // No relation, or one whose getCloseNodeCount is 0: a launch root parks a relation that
        // has no event and queues one that has; other roots park when no event is known and
        // otherwise queue it. Parking returns early; otherwise the relation tree is dropped and
        // the action marked FINISH.
        if (node == null || node.getCloseNodeCount() == 0) {
            ActionMethodNode rootCallNode = actionInfo.mMethod;
            if (rootCallNode != null && rootCallNode.getType() == DataPacket.TraceEventType.LAUNCH.getValue()) {
                logger.debug("%s in launch delayed 500 closeAction ", TAG);
                if (node != null) {
                    if (node.getCurrentEvent() == null) {
                        waitingRelations.put(uuid, node);
                        logger.debug("%s closeAction wait %s -- success!", TAG, actionInfo.mActionId);
                        return true;
                    } else {
                        readyEvents.add(currentEvent);
                    }
                }
            } else {
                if (currentEvent == null) {
                    waitingRelations.put(uuid, node);
                    logger.debug("%s closeAction wait %s -- success!", TAG, actionInfo.mActionId);
                    return true;
                } else {

                    readyEvents.add(currentEvent);
                }
            }
            logger.debug("%s closeAction %s -- success!", TAG, actionInfo.mActionId);
            waitingRelations.remove(uuid);
            removeCallRelation(node);
            List<ActionMethodNode> methodNodes = threadNodes.get(actionInfo.mMethod.getThreadId());
            if (methodNodes != null) {
                methodNodes.remove(actionInfo.mMethod);
            }
            actionInfo.setState(ActionEventInfoBean.EventState.FINISH);
            return true;
        } else {
            logger.debug("%s closeAction  NotCloseNodeCount:%d ", TAG, node.getCloseNodeCount());
            // Relation still has open children: for a view-change root the waiting node moves to a
            // child, the last enter overridden by the last startActivity or startActivities child,
            // which takes the other children's events and nodes.
            if (handler != null) {
                if (actionInfo.mMethod.getType() == DataPacket.TraceEventType.VIEW_CHANGE.getValue()) {
                    List<EventNode> children = node.getChildren();
                    if (children != null && !children.isEmpty()) {
                        EventNode activity = node;
                        String activityId = uuid;
                        for (EventNode child : children) {
                            if (child.getType() == DataPacket.TraceEventType.LIFE_CYCLE_ENTER.getValue()) {
                                activity = child;
                                activityId = child.getUuid();
                            }
                        }
                        for (EventNode child : children) {
                            if (TextUtils.equals(child.getMethodName(), "startActivity") ||
                                    TextUtils.equals(child.getMethodName(), "startActivities")) {
                                activity = child;
                                activityId = child.getUuid();
                            }
                        }
                        children.remove(activity);
                        for (EventNode child : children) {
                            if (activity.getCurrentEvent() != null && child.getCurrentEvent() != null) {
                                if (activity.getCurrentEvent().mRelatedEvents == null) {
                                    activity.getCurrentEvent().mRelatedEvents = new ArrayList<>();
                                }
                                if (!activity.getCurrentEvent().mRelatedEvents.contains(child.getCurrentEvent())) {
                                    activity.getCurrentEvent().mRelatedEvents.add(child.getCurrentEvent());
                                }
                            }
                        }
                        if (activity.getChildren() == null) {
                            activity.setChildren(children);
                        } else if (activity.getChildren() != children) {
                            activity.getChildren().addAll(children);
                        }
                        // the selected child node is the one that waits for its event
                        node = activity;
                        uuid = activityId;
                    }
                }
                // The chosen node is sent to the handler after TIMEOUT_MS as message FLAG_TWO and
                // parked; false is returned, and without a handler nothing is parked.
                Message timeoutMsg = Message.obtain();
                timeoutMsg.what = FLAG_TWO;
                timeoutMsg.obj = node;
                handler.sendMessageDelayed(timeoutMsg, TIMEOUT_MS);
                waitingRelations.put(uuid, node);
                logger.debug("%s closeAction mWaitNodeMap put: = %s", TAG, uuid);
            }
            return false;
        }
    }

    /**
     * Delivers an event for a parked uuid; events for keys not waiting are dropped. Check and
     * removal share the lock used by onTimerFired, so only one of them releases a given relation.
     */
    public void receiveEvent(String key, EventBean eventBean) {
        logger.debug("%s receiveEvent key=%s ,haskey=%s,   eventBean=%s", TAG, waitingRelations.containsKey(key), key, eventBean);
        synchronized (waitingRelations) {
            if (waitingRelations.containsKey(key)) {
                readyEvents.add(eventBean);
                waitingRelations.remove(key);
            }
        }
    }

    /**
     * Removes the node and all its descendants from callRelations recursively; null is ignored.
     */
    private void removeCallRelation(EventNode node) {
        if (node != null) {
            callRelations.remove(node.getUuid());
            if (node.getChildren() != null) {
                for (EventNode child : node.getChildren()) {
                    removeCallRelation(child);
                }
            }
        }
    }

    /**
     * Removes the uuid from uuidNodes, so each uuid is handled once. The matching timer is
     * cancelled (hash + 1 for sends), the node leaves the async list and the action gets a counted
     * close attempt; unknown uuids are only logged.
     */
    public void closeChildAction(String uuid) {
        logger.debug("%s in closeChildAction uuid :%s", TAG, uuid);
        try {
            ActionMethodNode actionMethodNode = uuidNodes.remove(uuid);
            if (actionMethodNode != null) {
                if (actionMethodNode.getType() == DataPacket.TraceEventType.SEND_NETWORK.getValue()) {
                    removeTimer(handler, actionMethodNode.hashCode() + 1);
                } else {
                    removeTimer(handler, actionMethodNode.hashCode());
                }
                actionMethodNode.getRootNode().removeAsyncNodes(actionMethodNode);
                closeAction(actionMethodNode.getRootNode(), false, true, null);
            } else {
                logger.debug("%s in closeChildAction actionMethodNode get is null!! ", TAG);
            }
        } catch (Throwable throwable) {
            logger.exception("closeChildAction error ", throwable);
        }
    }

    /**
     * Sets the end timestamp and fills the action's load time from the packet's event time only on
     * the first end; for example, start 1000 and event time 1800 give convertTime(800).
     */
    private void updateNodeEndTime(ActionMethodNode method, DataPacket packet) {
        method.setEndTime(packet.getTimestamp());
        ActionEventInfoBean eventInfo = method.getRootNode();
        if (eventInfo.mLoadTime == 0) {
            eventInfo.mLoadTime = EventUtils2.convertTime(packet.getEventTime() - eventInfo.mStartTime);
            if (method.getEndTime() == 0) {
                method.setEndTime(packet.getTimestamp());
            }
        }
    }

    /**
     * Ends a custom action from whichever node the packet's thread resolves to: marks the custom
     * end, sets load time if unset, ends the whole tree at the packet time, empties the async list
     * and force-closes. No match means the packet is ignored.
     */
    private void endCustomAction(DataPacket packet) {
        ActionMethodNode actionNode = findMatchingNode(packet);
        if (actionNode == null) {
            return;
        }
        actionNode.setCustomEnd(true);
        ActionEventInfoBean rootNode = actionNode.getRootNode();
        rootNode.mIsCustomEnd = true;
        if (rootNode.mLoadTime == 0) {
            rootNode.mLoadTime = EventUtils2.convertTime(packet.getEventTime() - rootNode.mStartTime);
        }
        closeNodeTree(rootNode.mMethod, packet.getTimestamp());
        actionNode.getRootNode().getAsyncNodes().clear();
        closeAction(actionNode.getRootNode(), true, true, null);
    }

    /**
     * Operations accepted by updateCallRelation.
     */
    public enum CacheOp {
        PUT,
        REMOVE,
        CLEAR
    }
}
