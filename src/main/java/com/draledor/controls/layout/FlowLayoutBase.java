/*
 * View group that places children left to right and wraps them onto new rows, with fixed
 * horizontal and row spacing. onMeasure measures the children and, unless the checked mode is
 * EXACTLY, estimates the row count to size its height. onLayout then walks the children again with
 * its own wrap test and positions each one.
 */
package com.draledor.controls.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.draledor.common.tools.UiUtil;

public class FlowLayoutBase extends ViewGroup {

    /**
     * Both spacings are converted from dp for each instance and are protected fields that
     * subclasses can read and change.
     */
    protected int LEFT_RIGHT_SPACE = UiUtil.dipToPxInt( 10);// 左右
    protected int ROW_SPACE = UiUtil.dipToPxInt(6);// 上下

    public FlowLayoutBase(Context context) {
        this(context, null);
    }

    public FlowLayoutBase(Context context,
                          AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayoutBase(Context context,
                          AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r,
                            int b) {// l,t上角点坐标；r,b下角点坐标
        // 按行计算每个child的位置
        int childCount = getChildCount();

        int width = 0;
        int height = 0;
        int rows = 0;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();
            width += childWidth;
            // The bottom of row n is childHeight + n × (ROW_SPACE + childHeight), using the
            // current child's height for every row. For example, height 40, spacing 6 and row 2
            // give 132.
            height = childHeight + (ROW_SPACE + childHeight)
                    * (rows);
            // A wrap happens when the running width passes the layout width minus one spacing.
            // With width 300, spacing 10 and children 100 wide, the third child reaches 320 > 290
            // and moves to the next row at x 0.
            if (width > r - l - LEFT_RIGHT_SPACE) {
                // 换行
                rows++;
                height = childHeight + (ROW_SPACE + childHeight)
                        * (rows);
                // 换行了，新行的宽度从当前child开始记录
                width = childWidth;
            }

            // The running width is the child's right edge, so the child spans the childWidth just
            // added.
            view.layout(width - childWidth, height - childHeight, width, height);
            width += LEFT_RIGHT_SPACE;// 加上左右间距
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 内部测量
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // 算出 内容的宽、高 结束

        // 给自身设置宽、高
        int widthMode = MeasureSpec.getMode(heightMeasureSpec);
        // 默认使用父容器给的宽、高。
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // 如果不是精准模式。就需要计算所有items的总width和总height
        if (widthMode != MeasureSpec.EXACTLY) {
            // for循环计算所有View的宽、高
            int childCount = getChildCount();
            // With no children the height is 0, while the width stays at the spec size.
            if (childCount <= 0) {
                height = 0;
            } else {
                int left = width - LEFT_RIGHT_SPACE;
                int rows = 1;
                for (int i = 0; i < childCount; i++) {
                    View view = getChildAt(i);
                    int childWidth = view.getMeasuredWidth();
                    // left is the space still free in the current row. With width 300, spacing 10
                    // and children 100 wide it goes 290, 180, 70; the third child then wraps and
                    // left becomes 300 - 100 - 20 = 180.
                    if (left < childWidth) {
                        rows++;
                        left = width - childWidth - LEFT_RIGHT_SPACE - LEFT_RIGHT_SPACE;
                    } else {
                        left = left - childWidth - LEFT_RIGHT_SPACE;
                    }
                }

                // 设置自己的宽，高
                height = getChildAt(0).getMeasuredHeight()
                        * rows
                        + ROW_SPACE
                        * (rows - 1);
            }
        }

        // In the non-exact case, every row takes the first child's height, with ROW_SPACE between
        // rows; 40 px children in two rows with spacing 6 give 86.
        setMeasuredDimension(width, height);
    }

}
