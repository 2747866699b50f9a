/*
 * Detects the soft keyboard showing or hiding by checking the window's visible height on every
 * global layout of the activity's decor view. The first layout only records a baseline. Any later
 * change larger than 200 pixels, in either direction, is reported to the listener as a height
 * difference and becomes the new baseline. observe builds an observer and sets its listener.
 */
package com.draledor.stock.ui.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightObserver {
    private View decorView;
    /**
     * Visible height at the last accepted layout; 0 means no baseline has been recorded yet.
     */
    int lastHeight;
    private KeyboardListener listener;

    public interface KeyboardListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public KeyboardHeightObserver(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取当前窗口可视区域大小
                final Rect visibleDisplayFrame = new Rect();
                decorView.getWindowVisibleDisplayFrame(visibleDisplayFrame);

                //可视区域高度
                int visibleHeight = visibleDisplayFrame.height();

                System.out.println(visibleHeight + "");

                //第一次赋值
                if (lastHeight == 0) {
                    lastHeight = visibleHeight;
                    return;
                }

                //高度没有发生变化
                if (lastHeight == visibleHeight) {
                    return;
                }

                /*键盘弹出时高度变小*/
                if (lastHeight - visibleHeight > 200) {

                    if (listener != null)
                        listener.keyBoardShow(lastHeight - visibleHeight);
                    lastHeight = visibleHeight;
                    return;
                }

                /*键盘收起时高度变大*/
                if (visibleHeight - lastHeight > 200) {

                    if (listener != null)
                        listener.keyBoardHide(visibleHeight - lastHeight);
                    lastHeight = visibleHeight;
                    return;
                }

            }
        });
    }

    /**
     * The observer is reachable through the layout listener registered in the constructor, so the
     * caller need not keep a reference to it.
     */
    public static void observe(Activity activity, KeyboardListener listener) {
        new KeyboardHeightObserver(activity).setListener(listener);
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }
}
