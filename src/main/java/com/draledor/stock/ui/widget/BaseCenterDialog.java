/*
 * A base dialog fragment that shows a subclass-supplied layout in a window with no title and a
 * transparent background. The window width is 80% of a screen dimension. onCreateView inflates
 * getLayoutId() and passes the view to initView. onStart sets the width and then lets
 * initLayoutParams adjust it before the attributes are applied. onDismiss forwards to an optional
 * listener.
 */
package com.draledor.stock.ui.widget;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.base.dialog.BaseDialogFragment;

import java.util.Objects;

@Instrumented
public abstract class BaseCenterDialog extends BaseDialogFragment {

	/**
	 * Null until onCreateView has run.
	 */
	protected View contentView;
	private DialogInterface.OnDismissListener dismissListener;

	protected abstract int getLayoutId();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The title feature must be requested before the content is set, which is why this is done
		// in onCreateView.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A fully transparent color, so the layout's own background is the only visible frame.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		int layoutId = getLayoutId();
		// Inflate through the APM agent when an inflater is available
		if (!Objects.nonNull(inflater)) {
			contentView = inflater.inflate(layoutId, container, false);
		} else {
			contentView = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
		}
		// Runs after inflation and before the view is returned, so subclasses can look up child
		// views here.
		initView(contentView);
		return contentView;
	}

	protected void initView(View contentView) {

	}

	@Override
	public void onDismiss(@NonNull DialogInterface dialog) {
		super.onDismiss(dialog);
		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Window dialogWindow = getDialog().getWindow();

		dialogWindow.getWindowManager().getDefaultDisplay();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;

		// In landscape, heightPixels is the short side, so the width matches portrait: on a
		// 2400x1080 screen either orientation gives 864 px.
		if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp.width = (int) (screenHeight * 0.8); // 宽度设置为屏幕的0.8。
		} else
			lp.width = (int) (screenWidth * .8); // 宽度设置为屏幕的0.8。
		// Runs after the default width is set, so a subclass override takes precedence; it also
		// receives the raw screen sizes.
		initLayoutParams(lp, screenWidth, screenHeight);
		// The changes to lp take effect only when they are written back here.
		dialogWindow.setAttributes(lp);
	}

	protected void initLayoutParams(WindowManager.LayoutParams lp, int screenWidth, int screenHeight) {

	}

	/**
	 * Holds a single listener; a later call replaces it, and null disables forwarding.
	 */
	public void setDismissListener(DialogInterface.OnDismissListener listener) {
		this.dismissListener = listener;
	}
}
