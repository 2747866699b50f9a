/*
 * A LabelTextRow inflating label_edit_row whose value view is editable; after the parent binds its
 * attributes, it applies the input type, a bold typeface and an optional maximum length.
 */
package com.draledor.controls.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import com.wq.controls.R;

import app.quotes.AppConfig;

public class LabelEditRow extends LabelTextRow {

	public LabelEditRow(Context context) {
		super(context);
	}

	public LabelEditRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void bindAttrs4Child(TypedArray ta){
		super.bindAttrs4Child(ta);
		// Without android:inputType the value takes plain text.
		int inputType = ta.getInt(R.styleable.LabelTextRow_android_inputType, InputType.TYPE_CLASS_TEXT);
		value.setInputType(inputType);
		value.setTypeface(AppConfig.typefaceBold);

		// -1 marks a missing maxLength; when given, the length filter replaces any filters the
		// value already had.
		int maxLength = ta.getInt(R.styleable.LabelTextRow_android_maxLength, -1);
		if(maxLength != -1) {
			value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		}
	}
	
	@Override
	protected int getLayoutRes() {
		return R.layout.label_edit_row;
	}
	
}
