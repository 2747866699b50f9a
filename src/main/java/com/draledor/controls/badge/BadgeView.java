package com.draledor.controls.badge;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A count badge over a target view: its text is the count, and with hideOnNull an empty text or
 * "0" hides it.
 */
public class BadgeView extends AppCompatTextView {
    private boolean hideOnNull = true;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(getText());
    }

    public boolean getHideOnNull() {
        return hideOnNull;
    }

    public void setHideOnNull(boolean hideOnNull) {
        this.hideOnNull = hideOnNull;
        setText(getText());
    }

    public String getBadgeText() {
        return getText() == null ? null : getText().toString();
    }

    public void setBadgeText(String text) {
        setText(text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (hideOnNull && (TextUtils.isEmpty(text) || "0".contentEquals(text))) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Places the badge at the top end of the target's parent (where it already sits): topMargin
     * from the top, endMargin plus extraEndMargin from the end.
     */
    public void setTargetView(View target, int topMargin, int endMargin, int extraEndMargin) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params;
            lp.gravity = Gravity.END | Gravity.TOP;
            lp.topMargin = topMargin;
            lp.setMarginEnd(endMargin + extraEndMargin);
            setLayoutParams(lp);
        }
        if (getParent() == null && target != null && target.getParent() instanceof ViewGroup) {
            ((ViewGroup) target.getParent()).addView(this);
        }
    }
}
