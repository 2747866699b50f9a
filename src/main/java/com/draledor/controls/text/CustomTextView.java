/*
 * A skinnable text view that picks its typeface from a fontType attribute and can report taps on
 * its right compound drawable. The attribute constructors read fontType, default
 * TEXT_STYLE_MEDIUM, and map it through resolveTypeface to one of the typefaces held by AppConfig;
 * setTextFontType does the same at run time. onTouchEvent intercepts touches over the right
 * drawable only when a listener is set and passes all other touches to the superclass.
 */
package com.draledor.controls.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.wq.controls.R;

import app.quotes.AppConfig;
import skin.support.widget.SkinCompatTextView;

public class CustomTextView extends SkinCompatTextView {
	public static final int TEXT_STYLE_BLACK = 0;
	public static final int TEXT_STYLE_BOLD = 1;
	public static final int TEXT_STYLE_MEDIUM = 2;
	public static final int TEXT_STYLE_REGULAR = 3;
	public static final int TEXT_STYLE_LIGHT = 4;

	private OnClickListener drawableEndClickListener;

	/**
	 * No attributes are read here, so the inherited typeface stays.
	 */
	public CustomTextView(Context context) {
		super(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttrs(context, attrs);
	}

	private Typeface resolveTypeface(int fontType) {
		Typeface tf = AppConfig.typefaceBold;
		// Values other than the five style constants fall back to typefaceBold.
		switch (fontType) {
			case TEXT_STYLE_REGULAR: tf = AppConfig.typefaceLight; break;
			case TEXT_STYLE_BOLD:    tf = AppConfig.typefaceNumeric; break;
			case TEXT_STYLE_MEDIUM:  tf = AppConfig.typefaceBold; break;
			case TEXT_STYLE_LIGHT:   tf = AppConfig.typefaceMedium; break;
			case TEXT_STYLE_BLACK:   tf = AppConfig.typefaceRegular; break;
			default:                 tf = AppConfig.typefaceBold; break;
		}
		return tf;
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
		int fontType = array.getInt(R.styleable.CustomTextView_fontType, TEXT_STYLE_MEDIUM);
		Typeface tf = resolveTypeface(fontType);
		super.setTypeface(tf);
		array.recycle();
	}

	public void setTextFontType(int fontType) {
		setTypeface(resolveTypeface(fontType));
	}

	public void setTextFontType(Typeface typeface) {
		setTypeface(typeface);
		// Redraws after the typeface change.
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Index 2 of the compound drawables is the right slot.
		Drawable drawableEnd = getCompoundDrawables()[2];
		if (drawableEndClickListener != null && drawableEnd != null) {
			int curPos = (int) e.getX();
			// Hit zone is a drawable-wide strip ending at the right padding edge; e.g. width 200,
			// padding 8, drawable 24 accepts x from 169 to 191.
			if (curPos > (getWidth() - getPaddingRight() - drawableEnd.getIntrinsicWidth()) && curPos < (getWidth() - getPaddingRight())) {
				if (e.getAction() == MotionEvent.ACTION_UP) {
					drawableEndClickListener.onClick(this);
				}
				// Any event in the zone is consumed, so the press never reaches the normal
				// TextView handling; only ACTION_UP fires the listener.
				return true;
			}
		}
		return super.onTouchEvent(e);
	}

	public void setDrawableEndClickListener(OnClickListener listener) {
		this.drawableEndClickListener = listener;
	}
}
