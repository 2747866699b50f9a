/*
 * Two settable values feed draw: the text and the dimmed flag. Each setter invalidates the
 * drawable so its host redraws. draw fills the current bounds with a pill and centres the text on
 * it. It sets both paints' alpha from the dimmed flag each time, so a value passed to setAlpha
 * lasts only until the next draw.
 */
package com.draledor.stock.ui.fragment.chip_distribution.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;

/**
 * The thumb of TextProgress: a rounded pill that shows the selected date, drawn at about half
 * opacity while it is dimmed (a single-item or empty list).
 */
public class PointDrawable extends Drawable {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF pill = new RectF();
    private String text = "";
    private boolean dimmed;

    public PointDrawable() {
        fillPaint.setColor(ResourceUtils.getColor(R.color.hs_accent));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 10 dp turned into pixels for this screen.
        textPaint.setTextSize(UiUtil.dipToPxInt(10));
    }

    public void updateTextContent(String text) {
        // null is stored as an empty string, so drawText always gets a string.
        this.text = text == null ? "" : text;
        invalidateSelf();
    }

    public void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // These are the preferred 44 × 20 dp; draw uses whatever bounds the host sets.
        return UiUtil.dipToPxInt(44);
    }

    @Override
    public int getIntrinsicHeight() {
        return UiUtil.dipToPxInt(20);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // 125 of 255 is about half opacity.
        int alpha = dimmed ? 125 : 255;
        fillPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        pill.set(bounds);
        // A radius of half the height makes both ends semicircles; at 20 dp high, the radius is 10
        // dp.
        float radius = bounds.height() / 2f;
        canvas.drawRoundRect(pill, radius, radius, fillPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // The ascent is negative and the descent positive. Example: with an ascent of −9 and a
        // descent of 3 the average is −3, so the baseline sits 3 px below the centre and the
        // glyphs are centred vertically.
        float baseline = bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The corners outside the pill are transparent, so the drawable can't be opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
