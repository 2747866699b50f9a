/*
 * Models one node of a call-relation tree built from traced method calls: a uuid, method name,
 * type, parent, children and the business event bound to the node. Tree-wide counters live on the
 * top node, which each node added through addChild reaches through root. addChild raises both
 * counters there, and decrementCloseCount lowers the close count as events link in, so the top
 * node knows how many children still lack an event.
 */
package com.welvilio.sdk.callrelation;

import com.welvilio.sdk.agent.business.entity.ActionEventInfoBean;
import com.welvilio.sdk.agent.business.entity.EventBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description:节点
 */
public class EventNode {

    private String uuid;
    private String methodName;
    private int type;
    private EventNode parent;
    private List<EventNode> children;
    /**
     * 防止无限地分配系统资源，
     * 加一个节点数量的限制控制
     */
    public static final int MAX_CHILDREN = 200;

    /**
     * Top node of the tree. It is null on the top node itself, which is why the counter methods
     * branch on it.
     */
    public EventNode root;
    /**
     * Number of nodes added to the tree while this node was its root. transient keeps these
     * counters out of Java serialization.
     */
    public transient AtomicInteger childrenCount = new AtomicInteger(0);
    /**
     * Nodes added minus events linked through decrementCloseCount; nothing stops it from going
     * below zero.
     */
    public transient AtomicInteger closeNodeCount = new AtomicInteger(0);
    private EventBean currentEvent;
    private List<EventBean> relatedEvents;
    private ActionEventInfoBean actionInfo;

    /**
     * Copied into each event's mRelatedEventsType by processEventInfo.
     */
    public Integer eventsType;

    private boolean closed = false;


    public EventNode(String uuid, String methodName, int type) {
        this.uuid = uuid;
        this.methodName = methodName;
        this.type = type;
    }

    //node 只记录层级关系
    public boolean addChild(EventNode node) {
        // Example: top node R adds A, which sets A.root to R and R's counts to 1. A then adds B;
        // since A.root is set, B.root becomes R and R's counts reach 2. Returns false for a null
        // node or once the tree holds MAX_CHILDREN nodes.
        if (node == null || (getChildrenCount() >= MAX_CHILDREN)) {
            return false;
        }
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(node);
        node.setParent(this);

        if (root == null) {
            node.root = this;
            this.incrementCounts();
        } else {
            //所有子node的root节点是相同的
            node.root = root;
            root.incrementCounts();
        }

        return true;
    }

    public void decrementCloseCount() {
        if (root == null) {
            closeNodeCount.decrementAndGet();
        } else {
            root.closeNodeCount.decrementAndGet();
        }
    }

    public List<EventBean> getRelatedEvents() {
        return relatedEvents;
    }

    public List<EventNode> getChildren() {
        return children;
    }

    public EventBean getCurrentEvent() {
        return currentEvent;
    }

    public ActionEventInfoBean getActionInfo() {
        return actionInfo;
    }

    public String getMethodName() {
        return methodName;
    }

    public int getCloseNodeCount() {
        // Reads the tree-wide count from the root, unlike the closeNodeCount field on a child.
        if (root == null) {
            return closeNodeCount.get();
        } else {
            return root.closeNodeCount.get();
        }
    }

    public EventNode getParent() {
        return parent;
    }

    public int getChildrenCount() {
        if (root == null) {
            return childrenCount.get();
        } else {
            return root.getChildrenCount();
        }
    }

    public int getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean getClosed() {
        return closed;
    }

    @Override
    public String toString() {
        // childrenCount prints this node's own counter, which addChild raises only on a node that
        // had no root, and the children are printed recursively.
        return "EventNode{" +
                "uuid='" + uuid + '\'' +
                "mMethodName='" + methodName + '\'' +
                "mType='" + type + '\'' +
                ", mCurrentEventBean=" + (currentEvent != null ? currentEvent.mEventType : null) +
                ", mChildrenEventNodes=" + (children != null ? Arrays.toString(children.toArray()) : null) +
                ", childrenCount=" + childrenCount +
                '}';
    }

    public void setParent(EventNode parent) {
        this.parent = parent;
    }

    public void setChildren(List<EventNode> children) {
        this.children = children;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void incrementCounts() {
        childrenCount.incrementAndGet();
        closeNodeCount.incrementAndGet();
    }

    public void setCurrentEvent(EventBean currentEvent) {
        this.currentEvent = currentEvent;
    }

    public void setRelatedEvents(List<EventBean> relatedEvents) {
        this.relatedEvents = relatedEvents;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setActionInfo(ActionEventInfoBean actionInfo) {
        this.actionInfo = actionInfo;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }
}
