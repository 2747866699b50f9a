/*
 * Stand-in for BubbleView (com.cpiz.android.bubbleview), a bubble-shaped view library that no
 * registry serves; written from the app's calls only.
 */
package com.cpiz.android.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** A LinearLayout drawn as a bubble with an arrow (see BubbleStyle). */
public class BubbleLinearLayout extends LinearLayout implements BubbleStyle {
    private final BubbleImpl bubble;

    public BubbleLinearLayout(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attrs reach only LinearLayout, not BubbleImpl, so this stub ignores the bubble's XML
        // attributes, unlike BubbleView, which reads its arrow and colour settings from them.
        bubble = new BubbleImpl(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bubble.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void setArrowDirection(ArrowDirection direction) {
        bubble.setArrowDirection(direction);
    }

    @Override
    public ArrowDirection getArrowDirection() {
        return bubble.getArrowDirection();
    }

    @Override
    public void setArrowPosPolicy(ArrowPosPolicy policy) {
        bubble.setArrowPosPolicy(policy);
    }

    @Override
    public ArrowPosPolicy getArrowPosPolicy() {
        return bubble.getArrowPosPolicy();
    }

    @Override
    public void setArrowPosDelta(float delta) {
        bubble.setArrowPosDelta(delta);
    }

    @Override
    public float getArrowPosDelta() {
        return bubble.getArrowPosDelta();
    }

    @Override
    public void setArrowTo(View targetView) {
        bubble.setArrowTo(targetView);
    }

    @Override
    public void setFillColor(int color) {
        bubble.setFillColor(color);
    }

    @Override
    public void setBorderColor(int color) {
        bubble.setBorderColor(color);
    }
}
