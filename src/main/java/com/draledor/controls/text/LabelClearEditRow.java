/*
 * A LabelEditRow that inflates label_clear_edit_row, whose value view must be a ClearEditText.
 * After the parent binds its attributes it installs the ltrClearIcon drawable and can stretch the
 * value to the row's height.
 */
package com.draledor.controls.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.wq.controls.R;

public class LabelClearEditRow extends LabelEditRow {

	public LabelClearEditRow(Context context) {
		super(context);
	}

	public LabelClearEditRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void bindAttrs4Child(TypedArray ta){
		super.bindAttrs4Child(ta);		
		Drawable clearIcon = ta.getDrawable(R.styleable.LabelTextRow_ltrClearIcon);
		// Any other value type in the layout throws ClassCastException here.
		ClearEditText valueCtl = (ClearEditText)value;
		// A null icon falls back to the default clear drawable.
		valueCtl.setClearTextIcon(clearIcon);
		if(ta.getBoolean(R.styleable.LabelTextRow_ltrValueHeightMatch, false)){
			value.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
	}
	
	@Override
	protected int getLayoutRes() {
		return R.layout.label_clear_edit_row;
	}
	
}
