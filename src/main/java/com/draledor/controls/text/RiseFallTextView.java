/*
 * Colors a resizing text view by the rise or fall of a value. The refer string is handed to
 * ColorUtils2 to choose a text color or background drawable, and it is remembered so updateBehave
 * can reapply it, for example from applySkin. behaveType is a bit mask set by the rftType
 * attribute or setBehaveType.
 */
package com.draledor.controls.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.draledor.common.tools.ColorUtils2;
import com.wq.controls.R;

/**
 * description : 自动设置行情涨跌时文字是否变红绿
 */
public class RiseFallTextView extends ResizeTextView {
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_BACKGROUND = 1 << 1;
	/**
	 * Equals 3, both bits set.
	 */
	public static final int TYPE_BOTH = TYPE_TEXT | TYPE_BACKGROUND;

	private String refer;
	/**
	 * Text coloring only unless changed.
	 */
	private int behaveType = TYPE_TEXT;

	public RiseFallTextView(Context context) {
		this(context, null);
	}

	public RiseFallTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RiseFallTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (attrs != null) {
			TypedArray array = getContext().obtainStyledAttributes(attrs,
				R.styleable.RiseFallTextView);
			// -1 marks the attribute as absent, so negatives keep TYPE_TEXT. Any non-negative
			// value is taken as a mask, so 0 turns off both effects.
			int index = array.getInt(R.styleable.RiseFallTextView_rftType, -1);
			if (index >= 0) {
				behaveType = index;
			}
			array.recycle();
		}
	}

	public void setBehaveType(int behaveType) {
		this.behaveType = behaveType;
	}

	public void updateBehave() {
		// Each set bit is applied, so TYPE_BOTH updates both text color and background.
		if ((behaveType & TYPE_TEXT) != 0) {
			// With no stored refer, the displayed text itself is parsed as the change value.
			if (TextUtils.isEmpty(refer)) {
				String sRefer = getText().toString();
				setTextColorByRefer(sRefer);
			} else {
				setTextColorByRefer(refer);
			}
		}
		if ((behaveType & TYPE_BACKGROUND) != 0) {
			// Uses the stored refer even when empty.
			setBackgroundByRefer(refer);
		}
	}

	public void setBackgroundByRefer(String refer) {
		setBackgroundByRefer(refer, R.drawable.select_shape_gray);
	}

	public void setBackgroundByRefer(String refer, int defaultDrawableRes) {
		float change = ColorUtils2.parseChange(refer);
		Drawable drawable = ColorUtils2.getTrendDrawableOr(getContext(), change,
			defaultDrawableRes);
		setBackgroundDrawable(drawable);
		// Every setter stores its refer, so updateBehave reapplies whichever was passed last.
		this.refer = refer;
	}

	public void setTextColorByRefer(String refer) {
		int textColor = ColorUtils2.getTextColor(getContext(), refer);
		setTextColor(textColor);
		this.refer = refer;
	}

	public void setTextColorByRefer(String refer, int defaultId) {
		int tColor = ColorUtils2.getTextColorOr(getContext(), refer, defaultId);
		setTextColor(tColor);
		this.refer = refer;
	}

	public void setTextColorByRefer(String refer, boolean isRise) {
		int tColor = ColorUtils2.getChangeColor(getContext(), refer, isRise);
		setTextColor(tColor);
		this.refer = refer;
	}

	@Override
	public void applySkin() {
		super.applySkin();
		// Re-derives colors after the skin change so they are not left at skin defaults.
		updateBehave();
	}
}
