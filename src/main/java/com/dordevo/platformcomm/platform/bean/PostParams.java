/*
 * Mutable parameter holder around a Status, with index, level, state, visibility, a lock flag and
 * an extra string. The (state, index, status) constructor leaves level at 0 and sets extra to "0",
 * while the (status, index, level, extra) constructor sets state to -1. Both constructors start
 * with visible true and locked false.
 */
package com.dordevo.platformcomm.platform.bean;

public class PostParams {
    public String extra;
    public boolean locked;
    public int index;
    public int level;
    public boolean visible;
    public int state;
    public Status status;

    public PostParams(int state, int index, Status status) {
        this.visible = true;
        this.extra = "0";
        this.locked = false;
        this.status = status;
        this.state = state;
        this.index = index;
    }

    public int getState() {
        return state;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setState(int state) {
        this.state = state;
    }

    public PostParams(Status status, int index, int level, String extra) {
        this.visible = true;
        this.state = -1;
        this.locked = false;
        this.status = status;
        this.index = index;
        this.level = level;
        this.extra = extra;
    }
}
