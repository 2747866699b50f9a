/*
 * Forwards fling gestures from a GestureDetector to a WheelView, scrolling it by the vertical
 * velocity alone and reporting every fling as consumed.
 */
package ui.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dordevo.hs_design_token.widget.wheel.wheelview.WheelView;

/**
 * 处理滚轮{@link WheelView}，快速滑动事件
 */
public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {

    private final WheelView wheelView;

    public WheelFlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.scrollBy(velocityY);
        return true;
    }

}
