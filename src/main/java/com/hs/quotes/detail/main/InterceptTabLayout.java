/*
 * Tab strip that can take touches away from its tabs. When the flag set through setIntercept is
 * on, it intercepts every event. Otherwise each ACTION_DOWN first tells the parent whether it may
 * intercept, and the down is itself intercepted if it comes too soon after the last accepted tap.
 */
package com.hs.quotes.detail.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import skin.support.widget.third.SkinSmartTabLayout;

public class InterceptTabLayout extends SkinSmartTabLayout {
    public InterceptTabLayout(Context context) {
        super(context);
    }
    public InterceptTabLayout(Context context, AttributeSet attrs){
        super(context,attrs);
    }
    public InterceptTabLayout(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
    }
    private boolean interceptable = false;
    private boolean disallowable = false;
    public boolean isIntercept(){
        return interceptable;
    }

    public void setDisallowIntercept(boolean disallowable){
        this.disallowable = disallowable;
    }
    public void setIntercept(boolean interceptable){
        this.interceptable = interceptable;
    }

    //增加一个判断和累计tab标签间隔
    private long intervalMillis = 500;//点击间隔时间
    private long lastTapTime = 0;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When set, every gesture stops here and never reaches a tab, whatever the tap-interval
        // check below would decide.
        if(interceptable){
            return true;
        }
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            //down事件时,按设置决定是否允许父控件拦截
            getParent().requestDisallowInterceptTouchEvent(disallowable);
            // lastTapTime is refreshed only for accepted downs, so the window counts from the last
            // accepted tap. With 500 ms, taps at 0 and 600 pass and one at 300 is swallowed.
            if(System.currentTimeMillis() - lastTapTime<intervalMillis){
                //如果小于点击间隔时间
                return true;
            }else{
                //重新记录时间
                lastTapTime = System.currentTimeMillis();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
