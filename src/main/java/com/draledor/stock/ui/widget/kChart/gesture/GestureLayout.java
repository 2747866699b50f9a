/*
 * Adds a marker to the base gesture handling: while the marker is a ShowableMarker that reports it
 * is showing, each touch event goes to it first, then to the base class logic.
 */
package com.draledor.stock.ui.widget.kChart.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.draledor.stock.ui.widget.kChart.marker.MarkerView;

import marker.ShowableMarker;

public class GestureLayout extends BaseGestureLayout {
    protected MarkerView marker;

    public GestureLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The marker's result is ignored, so base scrolling, zoom and taps still run for every
        // event.
        if (marker!=null && marker instanceof ShowableMarker && ((ShowableMarker)marker).isShowing()){
            marker.dispatchTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
    public void setMarker(MarkerView marker){
        this.marker = marker;
    }
}
