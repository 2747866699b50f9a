/*
 * Replaces a run of text with a fixed-width rounded rectangle in backgroundColor, with the text
 * drawn centered on it in textColor. getSize reports just that width and leaves the line metrics
 * untouched. draw changes the shared paint's color, alignment and size, then restores them.
 */
package com.draledor.controls.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.draledor.common.tools.UiUtil;

/**
 * description : 圆角SPAN
 */
public class RoundCornerSpan extends ReplacementSpan {
	private Context context;
	/**
	 * 圆形背景颜色
	 */
	private int backgroundColor;
	/**
	 * 文字颜色
	 */
	private int textColor;
	/**
	 * 文字大小
	 */
	private int textSizePx;
	/**
	 * 圆角弧度
	 */
	private int radius;
	/**
	 * Fixed span width in px, taken from the constructor.
	 */
	private float width;

	public RoundCornerSpan(Context context, int width, int backgroundColor, int textColor, int textSizePx, int radius) {
		this.context = context;
		this.backgroundColor = backgroundColor;
		this.textColor = textColor;
		this.textSizePx = textSizePx;
		this.radius = radius;
		this.width = width;
	}
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		int tempColor = paint.getColor();
		float ts = paint.getTextSize();
		Paint.Align txtAlign = paint.getTextAlign();
		// A zero or negative size keeps the paint's current text size.
		if (textSizePx > 0) paint.setTextSize(textSizePx);

		paint.setColor(backgroundColor);

		// The rectangle is inset 3dp from both the line's top and its bottom.
		RectF rectF = new RectF(x, top + UiUtil.dipToPxInt(3), x + width, bottom - UiUtil.dipToPxInt(3));
		canvas.drawRoundRect(rectF, radius, radius, paint);

		paint.setColor(textColor);
		paint.setTextAlign(Paint.Align.CENTER);

		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
		// The midpoint of top and bottom, minus half the font height, gives the font box's top;
		// subtracting the negative metrics top moves that to the baseline. For example top 0,
		// bottom 60, font top -30 and bottom 8 give 30 - 19 + 30 = 41.
		float offY = top / 2 + bottom / 2 - fontTotalHeight / 2 - fontMetrics.top;
		// center the text inside the rounded background drawn from x
		canvas.drawText(text, start, end, x + width / 2, offY, paint);

		// Restored because the paint is shared with the rest of the line's drawing.
		paint.setColor(tempColor);
		paint.setTextAlign(txtAlign);
		paint.setTextSize(ts);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		return (int) width;
	}

}
