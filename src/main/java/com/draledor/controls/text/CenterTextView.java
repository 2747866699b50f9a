package com.draledor.controls.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatTextView;

/**
 * Draws its text horizontally centered through a StaticLayout.
 */
public class CenterTextView extends SkinCompatTextView {
	private StaticLayout layout;

	public CenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void buildLayout() {
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(getTextSize());
		paint.setColor(getCurrentTextColor());
		// The layout wraps at the view's current width, so it is rebuilt on every size change.
		// Text or color set later is picked up by rebuilding the layout at the next draw.
		layout = new StaticLayout(getText(), paint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Only the StaticLayout is drawn. TextView's own text drawing is replaced because
		// super.onDraw is not called.
		if (layout.getText() != getText() || layout.getPaint().getColor() != getCurrentTextColor()) {
			buildLayout();
		}
		layout.draw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		buildLayout();
	}
}
