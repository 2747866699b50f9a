/*
 * A LinearLayout subclass that holds a collapsed flag and a pan offset; its three constructors
 * pass straight through to LinearLayout, and setCollapsed is the only method that changes state.
 */
package com.draledor.stock.ui.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OptionChainPanLinearlayout extends LinearLayout {

    /**
     * Starts true, so a new layout counts as collapsed until setCollapsed(false) is called.
     */
    private boolean collapsed = true;

    private float panOffset = 0.0f;

    public OptionChainPanLinearlayout(@NonNull Context context) {
        super(context);
    }

    public void setTelleRaListener(TelleRaListener listener) {

    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public OptionChainPanLinearlayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionChainPanLinearlayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface TelleRaListener {

    }

}
