/*
 * An edit text that shows a clear icon at its end while it is focused and holds text; tapping that
 * icon empties the field. setClearTextIcon, reached from init, installs the icon and registers the
 * view as its own focus listener and text watcher, so onFocusChange and onTextChanged switch the
 * icon on and off. A listener passed to setOnFocusChangeListener is stored and called after the
 * icon update instead of replacing the internal one. performClear shows the keyboard, clears the
 * error and text, then notifies the ClearCallback.
 */
package com.draledor.controls.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dordevo.keyboard.widget.KeyboardEditText;
import com.draledor.common.tools.UiUtil;
import com.wq.controls.R;

public class ClearEditText extends KeyboardEditText implements View.OnFocusChangeListener, TextWatcher {
	/**
	 * Outside focus listener; kept in a field because this view is itself the listener registered
	 * on the superclass.
	 */
	private OnFocusChangeListener focusChangeListener;
	private ClearCallback clearCallback;
	protected Drawable mClearTextIcon;//默认编辑文本右边的删除图标

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	protected void init(Context context, AttributeSet attrs) {
		// In the layout editor init stops here, so no icon is installed and no listeners are
		// registered.
		if (isInEditMode()) return;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
		Drawable icon = null;
		if (typedArray != null) {
			icon = typedArray.getDrawable(R.styleable.ClearEditText_clearEditIcon);
		}
		typedArray.recycle();
		// A missing attribute gives null here, which setClearTextIcon replaces with the default
		// drawable.
		setClearTextIcon(icon);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		//这里是对焦点发生变化做处理
		if (hasFocus) {
			// On focus gain the icon appears only for non-empty text; on focus loss it is always
			// hidden.
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
		if (focusChangeListener != null) {
			focusChangeListener.onFocusChange(v, hasFocus);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * 对Text 变化情况的监听
	 */
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		//与正常光标相关，同时处理得按输得时候才会显示
		if (isFocused()) {
			// Text changes while unfocused, such as setText from code, leave the icon as it was.
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//这里决定，你的这个清除小按钮的单击范围会有多大，就看你对你的前台编辑文本框，设置的一些
		//参数
		if (getCompoundDrawables()[2] != null) {
			// The hit zone is an icon-wide strip ending at the right padding edge, bounds
			// excluded; e.g. width 300, padding 10, icon 40 accepts x from 251 to 289.
			int curPos = (int) event.getX();
			if (curPos > (getWidth() - getPaddingRight() - mClearTextIcon.getIntrinsicWidth()) && curPos < (getWidth() - getPaddingRight())) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					performClear();
				}
				// Every event inside the zone is consumed so the field does not move its cursor;
				// only ACTION_UP clears.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 删除文本
	 */
	public void performClear() {
		showKeyboard();
		setError(null);
		// TextView treats null as empty text, and onTextChanged then hides the icon if the field
		// is focused.
		setText(null);
		if (clearCallback != null) {
			clearCallback.onClear();
		}
	}

	public void setCallback(ClearCallback callback) {
		clearCallback = callback;
	}

	/**
	 * 设置删除图标显示与隐藏
	 */
	protected void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// Only the right slot changes; the other three compound drawables are kept.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearTextIcon : null, drawables[3]);
	}

	public void setClearIconVisibleInOut(boolean isVisible) {
		setClearIconVisible(isVisible);
	}

	/**
	 * 设置清除图标为自定义的图标
	 */
	public void setClearTextIcon(Drawable clearIcon) {
		if (clearIcon == null) 
			clearIcon = getResources().getDrawable(R.drawable.edit_clear);
		// setCompoundDrawables uses the bounds as given, so they are set here: a square whose side
		// is the intrinsic height.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicHeight(), clearIcon.getIntrinsicHeight());
		mClearTextIcon = clearIcon;
		setClearIconVisible(false);
		// The superclass setter is called directly so the override below does not store this view
		// as the outside listener.
		super.setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		focusChangeListener = listener;
	}

	@Override
	public boolean showKeyboard() {
		// Falls back to UiUtil when the superclass reports it did not show the keyboard; the
		// result is always true.
		if (!super.showKeyboard()){
			UiUtil.showSoftInput(getContext(), this);
		}
		return true;
	}

	public interface ClearCallback {
		void onClear();
	}
}
