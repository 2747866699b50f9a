/*
 * Draws each wheel cell as centred text. ScrollPickerView picks the item for each cell and passes
 * its distance from the centre; drawItem derives size, colour and alpha from that distance alone.
 * The setters only store values and invalidate, so changes show on the next draw.
 */
package com.dordevo.settings.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A ScrollPickerView of texts: the selected text in the selected colour at the largest size, the
 * others in the normal colour, shrinking toward the smallest size away from the center unless
 * setItemGradientColor turns the fading on.
 */
public class StringScrollPicker extends ScrollPickerView<String> {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor = 0xFF333333;
    private int normalColor = 0xFF999999;
    private int minTextSize = 24;
    private int maxTextSize = 32;
    private boolean itemGradientColor = true;
    private String unit = "";

    public StringScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With centre alignment, the x passed to drawText is the middle of the text, which both
        // branches below rely on.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setColor(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        invalidate();
    }

    public void setTextSize(int minTextSize, int maxTextSize) {
        this.minTextSize = minTextSize;
        this.maxTextSize = maxTextSize;
        invalidate();
    }

    public void setItemGradientColor(boolean itemGradientColor) {
        this.itemGradientColor = itemGradientColor;
        invalidate();
    }

    /** Appended to the selected text only. */
    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    @Override
    protected void drawItem(Canvas canvas, String item, int distance, float cellStart, float cellSize) {
        int far = Math.abs(distance);
        // Size drops by half the min-max span per cell, floored at minTextSize: with 24 and 32,
        // distances 0, 1, 2 and 3 give 32, 28, 24 and 24.
        paint.setTextSize(far == 0 ? maxTextSize : Math.max(minTextSize, maxTextSize - far * (maxTextSize - minTextSize) / 2f));
        // setColor also sets the alpha, so it clears the fade left by the previous cell; the fade
        // must come after it.
        paint.setColor(far == 0 ? selectedColor : normalColor);
        if (itemGradientColor && far > 0) {
            // Distances 1, 2 and 3 give alpha 175, 95 and 60.
            paint.setAlpha(Math.max(60, 255 - far * 80));
        }
        String text = far == 0 ? item + unit : item;
        float center = cellStart + cellSize / 2;
        // Ascent is negative, so half of descent plus ascent is the glyphs' middle relative to the
        // baseline; subtracting it centres the text on y.
        float baseline = (paint.descent() + paint.ascent()) / 2;
        if (isHorizontal()) {
            canvas.drawText(text, center, getHeight() / 2f - baseline, paint);
        } else {
            canvas.drawText(text, getWidth() / 2f, center - baseline, paint);
        }
    }
}
