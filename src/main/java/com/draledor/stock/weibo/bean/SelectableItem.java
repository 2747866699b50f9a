package com.draledor.stock.weibo.bean;

import com.draledor.common.domain.IBean;

/**
 * Wraps an IBean in data but is not an IBean itself.
 */
public class SelectableItem {

    public int position = 0;
    public String title;
    /**
     * Starts as "0", so getText returns "0" rather than null before setText is called.
     */
    private String text = "0";
    public boolean clickable;
    public boolean hidden;
    public boolean enabled;
    public boolean selected;
    public boolean multiSelect;
    /** Whether the list that refreshes on this event shows its loading state meanwhile. */
    public boolean showLoading;
    /** Set on the event sent after a post's comment: whether it was posted in comment mode. */
    public boolean commentMode;

    private IBean data;
    /** The feed mode (WeiboMode value) whose list is to refresh. */
    private int mode;
    /** Set when only the follow state changed, so pages showing the user need no reload. */
    private boolean followOnly;


    /**
     * Only these two flags are set here; hidden, enabled and selected start false.
     */
    public SelectableItem(boolean multiSelect, boolean clickable) {
        this.multiSelect = multiSelect;
        this.clickable = clickable;
    }

    public String getText() {
        return text;
    }

    public IBean getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setData(IBean data) {
        this.data = data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isFollowOnly() {
        return followOnly;
    }
}
