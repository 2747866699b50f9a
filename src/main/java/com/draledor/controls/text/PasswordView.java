/*
 * A fixed-length password entry made of an EditText and a row of ImageView cells. The constructor
 * reads styled attributes, tints the background, divider and default dot drawables, and inflates
 * the layout into this view. It then calls onFinishInflate, which wires the EditText and creates
 * one cell per allowed character. On each text change all cells are cleared and the first n are
 * filled with the char drawable, where n is the text length. When the text fills every cell, a
 * task is posted 100 ms later.
 */
package com.draledor.controls.text;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.wq.controls.R;

import java.util.Objects;

/**
 * description :自己封装的密码输入框
 */
@Instrumented
public class PasswordView extends FrameLayout implements TextWatcher {
	/**
	 * Stays null until onFinishInflate has wired the views, and doubles as the guard against
	 * wiring twice.
	 */
	private EditText editText;
	private LinearLayout charsLayout;
	private Drawable dividerDrawable;
	private Drawable charDrawable;
	private int passwordLength;

	public PasswordView(Context context) {
		this(context, null);
	}

	public PasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts the 0.5dp stroke to pixels: density 3 gives (int) 1.5 = 1 px, and density 1
		// truncates to 0.
		float density = getResources().getDisplayMetrics().density;
		Resources resources = getResources();
		int defStrokeColor = resources.getColor(android.R.color.darker_gray);
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PasswordView);
		int strokeColor = typedArray.getColor(R.styleable.PasswordView_pwdStrokeColor, defStrokeColor);
		// mutate() keeps the stroke change off the drawable state shared with other users of the
		// same resource. The cast requires the resource to be a GradientDrawable.
		Drawable bkDrawable = resources.getDrawable(R.drawable.widget_password_bg).mutate();
		((GradientDrawable) bkDrawable).setStroke((int) (density * 0.5f), strokeColor);
		setBackgroundDrawable(bkDrawable);
		dividerDrawable = resources.getDrawable(R.drawable.widget_password_divider).mutate();
		((GradientDrawable) dividerDrawable).setColor(strokeColor);
		// Zero, negative or absent lengths fall back to 6. The same value sizes the cell row and
		// the input filter.
		passwordLength = typedArray.getInt(R.styleable.PasswordView_pwdLength, 0);
		if (passwordLength <= 0) {
			passwordLength = 6;
		}
		// A drawable supplied through the attribute is used as is. Only the default one is tinted
		// with pwdCharColor, which falls back to black.
		charDrawable = typedArray.getDrawable(R.styleable.PasswordView_pwdCharDrawable);
		if (charDrawable == null) {
			charDrawable = getResources().getDrawable(R.drawable.widget_password_char).mutate();
			int chartColor = typedArray.getColor(R.styleable.PasswordView_pwdCharColor, Color.BLACK);
			((GradientDrawable) charDrawable).setColor(chartColor);
		}
		// All attribute reads happen before this line; the array must not be touched after
		// recycle.
		typedArray.recycle();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int resource = R.layout.widget_password;
		if (Objects.nonNull(inflater)) {
			XMLParseInstrumentation.inflate(inflater, resource, this);
		} else {
			inflater.inflate(resource, this);
		}
		// Inflating into this view from code does not invoke onFinishInflate, so it is called
		// here. When the view itself comes from XML the framework calls it again, and the editText
		// check makes that second call a no-op instead of adding another listener and cell set.
		onFinishInflate();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (editText != null) {
			return;
		}
		editText = findViewById(R.id.editText);
		editText.addTextChangedListener(this);
		// Capping input at passwordLength keeps the text no longer than the cell count, which
		// keeps getChildAt in the fill loop within range.
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
		charsLayout = (LinearLayout) findViewById(R.id.layout_chars);
		charsLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		charsLayout.setDividerDrawable(dividerDrawable);
		// Zero width with weight 1 splits the row equally among the cells. The one params object
		// is reused for every cell.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		for (int i = 0; i < passwordLength; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			charsLayout.addView(imageView, layoutParams);
		}
	}

	// region 实现监听接口

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Clearing every cell first handles deletions: going from 3 to 2 characters clears all
		// cells, then refills the first 2.
		int charsCount = charsLayout.getChildCount();
		for (int i = 0; i < charsCount; i++) {
			((ImageView) charsLayout.getChildAt(i)).setImageDrawable(null);
		}
		for (int j = 0; j < s.length(); j++) {
			((ImageView) charsLayout.getChildAt(j)).setImageDrawable(charDrawable);
		}
		// Equal only when every cell is filled, since the filter stops the text from exceeding the
		// cell count.
		if (s.length() == charsCount) { //输入完成
			final String code = s.toString();
			// Runs on the view's message queue 100 ms after the last cell has been drawn.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					// setOnFinishedInputListener keeps no listener, so there is nothing to notify
				}
			}, 100);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	// endregion

	// region 输入完成的回调
	public interface OnFinishedInputListener {
	}

	public void setOnFinishedInputListener(OnFinishedInputListener listener) {
	}

	// endregion
}
