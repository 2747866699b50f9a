/*
 * One touch or hover sample: the masked action, the event time, and per-pointer coordinates,
 * pressures and sizes kept in parallel lists. BaseBehaviorFragment.recordMotion fills it by
 * appending to the lists returned by the getters, so list index i refers to the same pointer in
 * all three.
 */
package com.drabelio.android.phone.zbehavior.data;

import java.util.ArrayList;
import java.util.List;

public class MotionData extends BehaviorData {
    /**
     * 手势最重要的属性，指的是此次点击事件的一系列，或者距离，或者状态，详见 MotionEvent#actionToString(int)
     */
    private int action;
    /**
     * 点按位置的横坐标和纵坐标，左上角为原点
     */
    private List<List<Float>> coordinate;
    /**
     * 每个触摸点的压力大小
     */
    private List<Float> pressure;
    /**
     * 触摸区域的大小
     */
    private List<Float> size;
    /**
     * 此次事件的采样点时间
     */
    private Long eventTime;

    /**
     * Lists start empty rather than null so callers can append through the getters without calling
     * the setters first.
     */
    public MotionData() {
        this.coordinate = new ArrayList<>();
        this.pressure = new ArrayList<>();
        this.size = new ArrayList<>();
    }

    public int getAction() {
        return action;
    }

    /**
     * Returns the live list, so appending changes this sample; each entry is an [x, y] pair for
     * one pointer, in pointer index order.
     */
    public List<List<Float>> getCoordinate() {
        return this.coordinate;
    }

    public Long getEventTime() {
        return eventTime;
    }

    public List<Float> getPressure() {
        return this.pressure;
    }

    public List<Float> getSize() {
        return this.size;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setCoordinate(List<List<Float>> coordinate) {
        this.coordinate = coordinate;
    }

    public void setEventTime(Long eventTime) {
        this.eventTime = eventTime;
    }

    public void setPressure(List<Float> pressure) {
        this.pressure = pressure;
    }

    public void setSize(List<Float> size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "MotionData{" +
                "action=" + action +
                ", coordinate=" + coordinate +
                ", pressure=" + pressure +
                ", size=" + size +
                ", eventTime" + eventTime +
                "}";
    }
}
