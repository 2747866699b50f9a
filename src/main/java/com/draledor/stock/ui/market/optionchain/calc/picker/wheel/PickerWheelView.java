package com.draledor.stock.ui.market.optionchain.calc.picker.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.draledor.controls.picker.lib.WheelView;

import java.util.ArrayList;
import java.util.List;

import wheel.BaseWheelTextAdapter;

/**
 * The date picker's wheel: the app's WheelView fed by a text adapter, telling its changing
 * listeners whenever the current row moves, by a fling or from code.
 */
public class PickerWheelView extends WheelView {

    private final List<WheelChangedListener> changingListeners = new ArrayList<>();
    private int lastItem;

    public PickerWheelView(Context context) {
        this(context, null);
    }

    public PickerWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemSelectedListener(this::onRowChanged);
    }

    public void setViewAdapter(BaseWheelTextAdapter adapter) {
        setAdapter(adapter);
    }

    public void addChangingListener(WheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** animated is accepted for the callers; the wheel moves at once either way. */
    public void setCurrentItem(int item, boolean animated) {
        setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        onRowChanged(getCurrentItem());
    }

    private void onRowChanged(int item) {
        int old = lastItem;
        lastItem = item;
        if (old != item) {
            for (WheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, item);
            }
        }
    }
}
