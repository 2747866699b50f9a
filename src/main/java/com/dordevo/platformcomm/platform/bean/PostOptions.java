/*
 * Mutable option holder whose constructor sets enabled, mode, type and count. text stays null
 * until setText, and every field is public, so it can also be changed directly.
 */
package com.dordevo.platformcomm.platform.bean;

public class PostOptions {
    public int count;
    public boolean enabled;
    public int mode;
    public String text;
    public int type;

    public PostOptions(boolean enabled, int mode, int type, int count) {
        this.enabled = enabled;
        this.mode = mode;
        this.type = type;
        this.count = count;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
