/*
 * A bottom-anchored dialog that hosts the custom keyboard for one KeyboardEditText. The window is
 * full width and non-focusable, so input focus stays on the field while the keyboard is up. When
 * shown inside an Activity, it measures how far the keyboard covers the field and scrolls the
 * nearest content container by that amount, saving the previous scrollY. On dismiss it scrolls
 * back to the saved value. The scroll is either animated on the container or handed to the field's
 * own starScroll when isCustomScroll is true.
 */
package com.dordevo.keyboard;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.keyboard.widget.KeyboardEditText;

import java.util.Objects;

@Instrumented
final class KbdDialog extends Dialog {
    private final View contentView;
    private final Context context;
    /**
     * Integer.MIN_VALUE means no scroll was made, so dismissing restores nothing.
     */
    private int lastScrollY = Integer.MIN_VALUE;
    KbdDialog(@NonNull Context context, KeyboardEditText editText, int type) {
        super(context, R.style.KbdDialogStyle);
        this.context = context;
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        // FLAG_NOT_FOCUSABLE keeps the dialog from taking input focus from the field it types
        // into.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        window.setAttributes(lp);

        LayoutInflater inflater = getLayoutInflater();
        // The night or day keyboard layout is chosen by the current theme.
        int layoutId = KeyboardDrawables.getKeyboardLayoutRes();
        contentView = !Objects.nonNull(inflater) ? inflater.inflate(layoutId, null) : XMLParseInstrumentation.inflate(inflater, layoutId, null);
        // The hide button goes through KeyboardHelper, so the field's view tag is cleared along
        // with the dismissal.
        contentView.findViewById(R.id.btnHide).setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, KbdDialog.class);
            KeyboardHelper.tryHide(editText);
            MethodInfo.onClickEventEnd();
        });
        ((HsKeyboardView) contentView.findViewById(R.id.keyboard)).init(editText, type);
        final KbdDialog self = this;
        setOnShowListener(dialog -> {
            int[] location = new int[2];
            if (self.context instanceof Activity) {
                // EditText 在屏幕上的 Y 坐标
                editText.getLocationOnScreen(location);
                int editTextBottom = location[1];
                // 获取键盘弹出后的 top Y 坐标
                self.contentView.getLocationOnScreen(location);
                int keyboardTop = location[1];
                // 差值加上 EditText 高度即为需要滚动的距离
                int scrollAmount = editTextBottom - keyboardTop + editText.getHeight();
                if (scrollAmount > 0) {
                    // find scroll container
                    View container = self.findScrollContainer(editText);
                    // The pre-scroll position is saved before scrolling, so dismiss can return to
                    // it.
                    int scrollY = self.lastScrollY = container.getScrollY();
                    if (!editText.isCustomScroll()) {
                        self.animateScroll(container, scrollY + scrollAmount);
                    } else {
                        editText.starScroll(scrollY + scrollAmount);
                    }
                }
            }
        });
        setOnDismissListener(dialog -> {
            // Restores only when a scroll was recorded during show.
            if (self.lastScrollY != Integer.MIN_VALUE) {
                View container = self.findScrollContainer(editText);
                if (!editText.isCustomScroll()) {
                    self.animateScroll(container, self.lastScrollY);
                } else {
                    editText.starScroll(self.lastScrollY);
                }
            }
        });
    }
    /**
     * 带动画的滚动
     */
    private void animateScroll(View container, int targetY) {
        // Animates the view's scrollY property from its current value to the target.
        ObjectAnimator animator = ObjectAnimator.ofInt(container, "scrollY", container.getScrollY(), targetY);
        animator.setDuration(150); // 动画时长 150ms
        animator.start();
    }

    /**
     * 从 EditText 向上查找 id 为 android.R.id.content 的父 View，
     * 找不到时返回传入的 View 本身
     */
    private View findScrollContainer(View view) {
        // Walks up the view's ancestors and returns the first one whose id is
        // android.R.id.content. If there is none, the field itself is returned and scrolled.
        ViewParent parent = view.getParent();
        // 从 EditText 向上逐级向上查找
        while (parent instanceof View) {
            View p = (View) parent;
            if (p.getId() == android.R.id.content) {
                return p;
            }
            parent = p.getParent();
        }
        return view;
    }

    @Override public void dismiss() {
        // An IllegalArgumentException from the window manager is printed and not rethrown, so a
        // late dismiss does not crash the caller.
        try { super.dismiss(); } catch (IllegalArgumentException ex) { ex.printStackTrace(); }
    }

    /**
     * Looks up views in contentView instead of the window. This lets KeyboardHelper find the
     * keyboard view right after construction, before onCreate has set the content.
     */
    @Override public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }

    @Override public void show() {
        // Showing is skipped when the host Activity is finishing or destroyed, since a window
        // cannot be added to it then.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed())
                return;
        }
        super.show();
    }
}
