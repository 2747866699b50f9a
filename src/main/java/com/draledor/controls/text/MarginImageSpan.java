/*
 * Draws an image span with blank space on each side. The drawable is centered on the middle of the
 * text's ascent-to-descent range rather than the whole line box. getSize adds both margins to the
 * width ImageSpan reports. draw shifts the drawable right by the left margin, so the right margin
 * stays empty after it.
 */
package com.draledor.controls.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MarginImageSpan extends ImageSpan {
	/** left margin */
	private final int leftMargin;
	/** right margin */
	private final int rightMargin;

	/**
	 *
	 * @param drawable 图片
	 * @param leftMargin 左边距
	 * @param rightMargin 右边距
	 */
	public MarginImageSpan(Drawable drawable, int leftMargin, int rightMargin) {
		super(drawable);
		this.leftMargin = leftMargin;
		this.rightMargin = rightMargin;
	}

	@Override
	public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top,
	                 int y, int bottom, @NonNull Paint paint) {
		Drawable drawable = getDrawable();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		float transX = x + leftMargin;
		// Midpoint of the glyph box is the baseline plus (ascent + descent) / 2, where ascent is
		// negative. For example y 100, ascent -30 and descent 8 give 89, and half the drawable
		// height is subtracted from that.
		int transY = ((y + y + fm.descent + fm.ascent) / 2 -
				drawable.getBounds().bottom / 2);
		canvas.save();
		canvas.translate(transX, transY);
		drawable.draw(canvas);
		canvas.restore();
	}

	@Override
	public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
	                   @Nullable Paint.FontMetricsInt fm) {
		// fm is passed to ImageSpan unchanged, so the line metrics come from the base class and
		// only the width grows.
		return super.getSize(paint, text, start, end, fm) + leftMargin + rightMargin;
	}
}
