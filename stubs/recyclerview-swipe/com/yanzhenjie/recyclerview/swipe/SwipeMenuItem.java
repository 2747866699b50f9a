package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;

/**
 * Stand-in for SwipeRecyclerView's SwipeMenuItem (not served): one menu button, set up fluently
 * with its background colour (m, or k from a colour resource), width (q), height (n), text (o) and text colour (p).
 */
public class SwipeMenuItem {
    private final Context context;
    private int backgroundColor;
    private int width;
    private int height;
    private String text;
    private int textColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem m(int color) {
        backgroundColor = color;
        return this;
    }

    public SwipeMenuItem k(int colorRes) {
        backgroundColor = androidx.core.content.ContextCompat.getColor(context, colorRes);
        return this;
    }

    public SwipeMenuItem q(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem n(int height) {
        this.height = height;
        return this;
    }

    public SwipeMenuItem o(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem p(int color) {
        textColor = color;
        return this;
    }
}
