/*
 * A MotionLayout that signals every size change through one optional callback. The callback runs
 * after the superclass has handled the new size. It always receives an empty string, so it serves
 * only as a signal and carries no data.
 */
package com.draledor.stock.ui.k.fragment.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;

import util.ResultCallback;

/**
 * size变化通知类
 */
public class SizeChangeConstraintLayout extends MotionLayout {


    public SizeChangeConstraintLayout(@NonNull Context context) {
        super(context);
    }

    public SizeChangeConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeChangeConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only one listener is kept: setting another replaces it, and setting null stops the
     * notifications.
     */
    private ResultCallback<String> callback;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (callback != null) {
            callback.onResult("");
        }
    }

    public void setCallback(ResultCallback<String> callback) {
        this.callback = callback;
    }
}
