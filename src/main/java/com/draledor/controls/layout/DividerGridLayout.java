/*
 * Grid layout that draws divider lines over its children after the normal draw. The constructor
 * reads margins, two target modes, a color resource and a stroke width from XML. onDraw then
 * checks each child and draws horizontal and vertical lines according to the targets and the
 * column and row counts.
 */
package com.draledor.controls.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.draledor.common.tools.ResourceUtils;
import com.wq.controls.R;

import skin.support.widget.SkinCompatGridLayout;

public class DividerGridLayout extends SkinCompatGridLayout {

    private int marginLeft, marginRight, marginTop, marginBottom;
    private int horizontalTarget;
    private int verticalTarget;
    private int dividerColor;

    private Paint dividerPaint;

    public DividerGridLayout(Context context) {
        this(context, null);
    }

    public DividerGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DividerGridLayout);
        // dGridMargin is the fallback for any of the four side margins that is not set on its own.
        int defaultMargin = array.getDimensionPixelOffset(R.styleable.DividerGridLayout_dGridMargin, 0);
        marginLeft = array.getDimensionPixelOffset(R.styleable.DividerGridLayout_dGridMarginLeft, defaultMargin);
        marginRight = array.getDimensionPixelOffset(R.styleable.DividerGridLayout_dGridMarginRight, defaultMargin);
        marginTop = array.getDimensionPixelOffset(R.styleable.DividerGridLayout_dGridMarginTop, defaultMargin);
        marginBottom = array.getDimensionPixelOffset(R.styleable.DividerGridLayout_dGridMarginBottom, defaultMargin);
        horizontalTarget = array.getInt(R.styleable.DividerGridLayout_dGridHorizontalTarget, 0);
        verticalTarget = array.getInt(R.styleable.DividerGridLayout_dGridVerticalTarget, 0);
        dividerColor = array.getResourceId(R.styleable.DividerGridLayout_dGridDividerColor, 0);
        // The stroke width defaults to 1 px when the attribute is missing.
        float width = array.getDimension(R.styleable.DividerGridLayout_dGridDividerWidth, 1);
        array.recycle();

        //分割线画笔状态设置
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(width);
        dividerPaint.setStyle(Paint.Style.STROKE);
        // Needed because a ViewGroup skips onDraw by default; without it no dividers appear.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int color = 0;
        // The color is resolved on every draw and falls back to hs_divider when no
        // dGridDividerColor was given.
        if(dividerColor  != 0){
            color = ResourceUtils.getColor(dividerColor);
        }else{
            color = ResourceUtils.getColor(R.color.hs_divider);
        }
        
        dividerPaint.setColor(color);
        int column = getColumnCount();
        int count = getRowCount();

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);

            if (horizontalTarget == 0) {
                // With 3 columns, children 3, 6 and 9 start new rows, so one full-width line is
                // drawn at the top of each row after the first.
                if (i > 0 && i % column == 0) { //换行时才画一条线。
                    if (getChildCount() == 2) {//只有两个元素时，线的终点取该child顶部一半的高度。
                        // With exactly two children, the line ends at half the child's top, so it
                        // slopes from left to right.
                        canvas.drawLine(marginLeft, child.getTop(), getWidth() - marginRight, child.getTop() / 2, dividerPaint);
                    } else {
                        canvas.drawLine(marginLeft, child.getTop(), getWidth() - marginRight, child.getTop(), dividerPaint);
                    }

                }
            } else {
                //在第一行以外的每个child上方画横线。
                if (i >= column) {
                    canvas.drawLine(child.getLeft() + marginLeft, child.getTop(), child.getRight() - marginRight, child.getTop(), dividerPaint);
                }
            }

            if (verticalTarget == 0) {
                // The child index is compared with the row count. With 3 rows, children 0 and 1
                // get a full-height line on their right edge, and a single row of two children
                // gives both of them one.
                if (i < (count - 1) || (count == 1 && getChildCount() == 2)) {
                    canvas.drawLine(getChildAt(i).getRight(), marginTop, getChildAt(i).getRight(), getHeight() - marginBottom, dividerPaint);
                }
            } else {
                //每行最后一个child的右侧不画竖线。
                if ((i + 1) % column != 0) {
                    // With 3 columns, children 2, 5 and 8 end their rows and get no line; every
                    // other child gets one on its right edge, shortened by the top and bottom
                    // margins.
                    canvas.drawLine(child.getRight(), child.getTop() + marginTop, child.getRight(), child.getBottom() - marginBottom, dividerPaint);
                }
            }

        }
    }
}
