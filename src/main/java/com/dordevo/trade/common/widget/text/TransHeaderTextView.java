/*
 * Text view that auto-sizes its text between 1 and 16 dp after inflation and can show a
 * margin-risk badge as its start drawable. setRiskArgs stores the icon name and flag and applies
 * them at once, and applySkin reapplies them so the badge is rebuilt after a skin change.
 */
package com.dordevo.trade.common.widget.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.core.widget.TextViewCompat;

import com.dordevo.trade.common.utils.MarginRiskViewUtils;
import com.draledor.controls.text.CustomTextView;

public class TransHeaderTextView extends CustomTextView {

    private String iconName;
    private boolean riskFlag;

    public TransHeaderTextView(Context context) {
        super(context);
    }

    public TransHeaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransHeaderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRiskArgs(String iconName, boolean riskFlag) {
        this.iconName = iconName;
        this.riskFlag = riskFlag;
        applyRiskIcon();
    }

    @Override
    public void applySkin() {
        super.applySkin();
        applyRiskIcon();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Auto-size uses a uniform step of 1 dp, so the sizes tried are whole dp values from 1 to
        // 16.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 1, 16, 1, TypedValue.COMPLEX_UNIT_DIP);
    }

    private void applyRiskIcon() {
        // With no icon name nothing changes, even when riskFlag is false.
        if (!TextUtils.isEmpty(iconName)) {
            if (!riskFlag) {
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                return;
            }
            // The parent is cast to ViewGroup; if no badge is built, the existing drawables stay
            // in place.
            Drawable drawable = MarginRiskViewUtils.createMarginRiskBadge((ViewGroup) getParent(), iconName);
            if (drawable != null) {
                setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            }
        }
    }
}
