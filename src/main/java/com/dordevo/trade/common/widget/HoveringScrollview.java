/*
 * ScrollView that keeps polling its own scroll offset after the finger lifts. A handler message
 * compares getScrollY with lastScrollY and reschedules itself 6 ms later while they differ.
 * Polling stops on the first check where the view has not moved.
 */
package com.dordevo.trade.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;

public class HoveringScrollview extends ScrollView {

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that constructs the view.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            int scrollY = HoveringScrollview.this.getScrollY();

            // 此时的距离和记录下的距离不相等，再隔6毫秒给handler发送消息，view仍在滑动
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 6);
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };
    /**
     * Kept between gestures: if a release happens when the offset already equals the recorded
     * value, the first check stops polling at once.
     */
    private int lastScrollY;

    public HoveringScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 手指松开
            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 20);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 设置滑动接口，当前不做处理
     */
    public void setOnScrollListener(ScrollListener listener) {
    }

    /**
     * 滑动的接口
     */
    public interface ScrollListener {
    }

}
