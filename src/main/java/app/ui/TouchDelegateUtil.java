/*
 * Enlarges the area where a view receives touches by installing a TouchDelegate on its parent,
 * either with a default margin of 10dp on every side or with custom margins per side.
 */
package app.ui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.draledor.common.tools.UiUtil;

public class TouchDelegateUtil {
    /**
     * 扩展view的有效触摸事件区
     */
    public static void expandTouchArea(View view) {
        int extraPadding = UiUtil.dipToPxInt(10);
        expandTouchAreaBy(view, extraPadding);
    }

    /**
     * 扩展view的有效触摸事件区
     * @param extraPadding 扩展区大小
     */
    public static void expandTouchAreaBy(final View view, final int extraPadding) {
        expandTouchAreaSides(view, extraPadding, extraPadding, extraPadding, extraPadding);
    }

    /**
     * 扩充view的有效触摸事件区
     * @param left   左边扩展区大小
     * @param top    上边扩展区大小
     * @param right  右边扩展区大小
     * @param bottom 下边扩展区大小
     */
    public static void expandTouchAreaSides(final View view, final int left, final int top, final int right, final int bottom) {
        // The view's parent must be a non-null View; posting to it defers the measurement until
        // after layout, so getHitRect reflects the laid-out position.
        final View parent = (View) view.getParent();
        parent.post(new Runnable () {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                // Example: a hit rect of (100,100,140,140) expanded by 10px on each side becomes
                // (90,90,150,150) in parent coordinates.
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                // A parent holds only one TouchDelegate, so expanding a second child of the same
                // parent replaces the first child's enlarged area.
                parent.setTouchDelegate(touchDelegate);
            }
        });

    }
}
