/*
 * Clips the image to a pill shape whose rounded ends have a radius of half the view's height.
 * onLayout stores the width and height. onDraw builds a path of straight top and bottom edges
 * joined by quadratic curves at each corner, then clips the canvas before the image draws.
 */
package com.dordevo.trade.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatImageView;

/**
 * <p>Description: 将图片裁剪为圆角半径为高度一半的形状</p>
 *
 */
public class TransTicketsBannerImageView extends SkinCompatImageView {
    public TransTicketsBannerImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public TransTicketsBannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, null);
    }

    public TransTicketsBannerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, null);
    }

    /**
     * Reads no attributes and does nothing; every constructor passes null.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        // For example, with width 300 and height 60, the top edge runs from x 30 to 270, and each
        // corner curve spans 30 px.
        path.moveTo(height / 2, 0);
        path.lineTo(width - height / 2, 0);
        path.quadTo(width, 0, width, height / 2);
        // height - height / 2 equals height / 2 in float math, so this right-side straight segment
        // has zero length.
        path.lineTo(width, height - height / 2);
        path.quadTo(width, height, width - height / 2, height);
        path.lineTo(height / 2, height);
        path.quadTo(0, height, 0, height - height / 2);
        path.lineTo(0, height / 2);
        path.quadTo(0, 0, height / 2, 0);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    float width;
    float height;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }
}
