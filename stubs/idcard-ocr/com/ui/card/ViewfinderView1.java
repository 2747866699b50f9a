/* Stand-in for the ID-card OCR SDK's viewfinder (part of stubs/idcard-ocr): a card-shaped frame centred on the
 * screen over a dimmed preview; its rectangle in preview pixels is what the capture screen crops. */
package com.ui.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class ViewfinderView1 extends View {
    /** Width over height of an ID card. */
    private static final float CARD_RATIO = 1.58f;

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int screenWidth;
    private int screenHeight;
    private int previewWidth;
    private int previewHeight;

    public ViewfinderView1(Context context) {
        super(context);
        maskPaint.setColor(0x99000000);
        framePaint.setColor(Color.GREEN);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4f);
    }

    public void SetViewfinderSize(int screenWidth, int screenHeight, int previewWidth, int previewHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        invalidate();
    }

    /** The frame on screen: 80% of the width, card-shaped, at most 80% of the height. */
    Rect getFramingRect() {
        int width = screenWidth * 4 / 5;
        int height = Math.round(width / CARD_RATIO);
        if (height > screenHeight * 4 / 5) {
            height = screenHeight * 4 / 5;
            width = Math.round(height * CARD_RATIO);
        }
        int left = (screenWidth - width) / 2;
        int top = (screenHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    /** The frame scaled from screen to preview pixels. */
    public Rect getFramingRectInPreview() {
        Rect frame = getFramingRect();
        if (screenWidth == 0 || screenHeight == 0) return frame;
        return new Rect(frame.left * previewWidth / screenWidth, frame.top * previewHeight / screenHeight,
                frame.right * previewWidth / screenWidth, frame.bottom * previewHeight / screenHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (screenWidth == 0 || screenHeight == 0) return;
        Rect frame = getFramingRect();
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, w, h, maskPaint);
        canvas.drawRect(frame, framePaint);
    }
}
