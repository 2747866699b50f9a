package com.draledor.controls.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wq.controls.R;

/**
 * A row with a label on the left and its value on the right. Subclasses give their own layout
 * (with the same two ids) and read their own attributes in bindAttrs4Child.
 */
public class LabelTextRow extends LinearLayout {

	protected TextView label;
	protected TextView value;

	public LabelTextRow(Context context) {
		this(context, null);
	}

	public LabelTextRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
		label = findViewById(R.id.ltr_label);
		value = findViewById(R.id.ltr_value);
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LabelTextRow);
			label.setText(ta.getText(R.styleable.LabelTextRow_ltrLabel));
			bindAttrs4Child(ta);
			ta.recycle();
		}
	}

	protected int getLayoutRes() {
		return R.layout.label_text_row;
	}

	protected void bindAttrs4Child(TypedArray ta) {
	}

	public CharSequence getLabel() {
		return label.getText();
	}

	public void setLabel(CharSequence text) {
		label.setText(text);
	}

	/** Sets the label and lets it take as many lines as it needs. */
	public void setLabelWithOutMaxLine(CharSequence text) {
		label.setMaxLines(Integer.MAX_VALUE);
		label.setText(text);
	}

	public CharSequence getText() {
		return value.getText();
	}

	public void setText(CharSequence text) {
		value.setText(text);
	}

	public TextView getValueView() {
		return value;
	}
}
