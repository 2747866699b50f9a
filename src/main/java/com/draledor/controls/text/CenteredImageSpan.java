/*
 * Draws an image span centered vertically in its line. getSize reshapes the line's font metrics
 * around the drawable's height so the line is tall enough to hold it. draw then translates the
 * canvas so the drawable sits midway between the line's top and bottom. The drawable needs bounds
 * set beforehand, since both methods read getBounds().
 */
package com.draledor.controls.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * description :文本中 图片居中
 */
public class CenteredImageSpan extends ImageSpan {
	public CenteredImageSpan(@NonNull Drawable drawable, int verticalAlignment) {
		super(drawable, verticalAlignment);
	}



	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		canvas.save();

		// Centers in the line box: for example top 0, bottom 60 and a drawable bottom of 40 give
		// (60 - 40) / 2 + 0 = 10. bounds.bottom stands in for the height, which holds only when
		// bounds.top is 0.
		int transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();

	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect bounds = d.getBounds();
		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();

			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = bounds.bottom - bounds.top;

			// The drawable's height is split evenly around a point a quarter font-height from its
			// middle. For example drHeight 40 and fontHeight 32 give top 12 and bottom 28, so
			// ascent -28 and descent 12 span exactly 40.
			int top = drHeight / 2 - fontHeight / 4;
			int bottom = drHeight / 2 + fontHeight / 4;

			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top;
		}
		// The span is as wide as the drawable's right edge.
		return bounds.right;
	}

}
