/*
 * Builds one horizontal bar as a RectF. The constructor sets top and bottom from topY and
 * barHeight, then picks left and right in one of three modes. Value mode on the left half grows
 * bars outward from the centre line. Value mode on the other side splits the width between the
 * positive and negative totals. Percent mode measures back from the right edge. Every mode raises
 * the bar length to at least minBarWidth before placing it. drawBar later paints the stored bounds
 * with the stored paint.
 */
package com.draledor.stock.ui.market.detail.test;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dordevo.lib.basekit.utils.DimenUtils;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

/**
 * 水平画柱子的矩形
 */
public class HorBarRect extends RectF {

    // 最小柱子宽度
    private int minBarWidth = DimenUtils.dpToPx(1);
    /**
     * Only checked for null in drawBar; with a null entity the bar is never drawn.
     */
    private ChartEntry entity;
    private Paint paint;


    /**
     * 十字线分割的左右两个区域内的水平柱状图
     *
     * @param isLeft      是否是左边的水平柱状图
     * @param start_value 基准
     * @param end_value   当前天交易值
     * @param end         终结值
     * @param start       负量一侧的基准值，或按百分比画时的起始值
     */
    public HorBarRect(ChartEntry entity, boolean isDrawWithValue,
                      boolean isLeft, boolean isGreatZero,
                      double start_value, double end_value,
                      RectF chartRect, float topY, float barHeight,
                      double end, double start,
                      Paint paint) {
        this.entity = entity;
        this.top = topY;
        this.bottom = topY + barHeight;
        // Default right edge; every branch below sets both left and right again.
        this.right = chartRect.right;

        if (isDrawWithValue) {//根据Value画柱子
            if (isLeft) {//是否是左边的水平柱状图
                // Positive values grow leftward from the horizontal centre, scaled so end fills
                // half the width. Example: width 200, left 0, end 100, end_value 50, start_value
                // 10 gives length 50 and offset 10, so left=50 and right=90.
                if (end_value > 0) {
                    //在正量最大值max的宽度下，最大值end_value所对应的柱状的长度
                    float curValueBarWidth = (float) (chartRect.width() / 2f * end_value / end);
                    //在正量最大值max的宽度下，当前start_value所对应的柱状的长度
                    float startLength = (float) (start_value * (chartRect.width() / 2f) / end);

                    //如果不为0的值，产生的柱状宽度过小，则设置最小柱子宽度，用以可视
                    curValueBarWidth = curValueBarWidth < minBarWidth ? minBarWidth : curValueBarWidth;
                    //最里边的数值朝向表格左边画，长度为curValueBarWidth，最靠近左边的的为长度为start_value所对应的长度，但此时为正数数值，需要转换坐标
                    float endX = (chartRect.width() / 2f + chartRect.left);
                    left = endX - curValueBarWidth;
                    this.right = endX - startLength;
                } else {
                    //在负量最大值max的宽度下，最大值end_value所对应的柱状的长度
                    float curValueBarWidth = (float) (Math.abs(end_value) * (chartRect.width() / 2.0f) / end);
                    //在负量最大值max的宽度下，当前start_value所对应的柱状的长度
                    float startLength = (float) (Math.abs(start_value) * (chartRect.width() / 2.0f) / end);

                    //如果不为0的值，产生的柱状宽度过小，则设置最小柱子宽度，用以可视
                    curValueBarWidth = curValueBarWidth < minBarWidth ? minBarWidth : curValueBarWidth;
                    //负量朝向表格右边画
                    float endX = (chartRect.right - chartRect.width() / 2.0f);
                    // Negative values grow rightward from the same centre, using the absolute
                    // values against end.
                    this.right = endX + curValueBarWidth;
                    left = endX + startLength;
                }
            } else {
                //把负值一侧的量也计入总比例
                double sumValue = Math.abs(start) + end;
                if (end_value > 0) {//正量的柱子
                    //在正量最大值max的宽度下(减去负量)，最大值end_value所对应的柱状的长度
                    double curUserWidth = (chartRect.width() * (end / sumValue));
                    float curValueBarWidth = (float) (end_value * curUserWidth / end);
                    //在正量最大值max的宽度下(减去负量)，当前start_value所对应的柱状的长度
                    float startLength = (float) (start_value * curUserWidth / end);

                    //如果不为0的值，产生的柱状宽度过小，则设置最小柱子宽度，用以可视
                    curValueBarWidth = curValueBarWidth < minBarWidth ? minBarWidth : curValueBarWidth;
                    //最里边的数值朝向表格左边画，长度为curValueBarWidth，最靠近左边的的为长度为start_value所对应的长度，但此时为正数数值，需要转换坐标
                    float endX = (float) (chartRect.left + curUserWidth);
                    // The positive bar ends at the dividing point and extends left. With the
                    // numbers above, end_value 50 gives length 50*200/100=100, so left = left+100.
                    left = endX - curValueBarWidth;
                    this.right = endX - startLength;
                } else {//负量的柱子
                    //在负量最大值max的宽度下(减去正量)，最大值end_value所对应的柱状的长度
                    double curUserWidth = (chartRect.width() * (Math.abs(start) / sumValue));
                    // The negative side scales against |start|, so a value equal to start fills
                    // the whole negative zone right of the dividing point.
                    float curValueBarWidth = (float) (Math.abs(end_value) * curUserWidth / Math.abs(start));
                    //在负量最大值max的宽度下(减去正量)，当前start_value所对应的柱状的长度
                    float startLength = (float) (Math.abs(start_value) * curUserWidth / Math.abs(start));

                    //如果不为0的值，产生的柱状宽度过小，则设置最小柱子宽度，用以可视
                    curValueBarWidth = curValueBarWidth < minBarWidth ? minBarWidth : curValueBarWidth;
                    //负量朝向表格右边画
                    float endX = (float) (chartRect.right - curUserWidth);
                    this.right = endX + curValueBarWidth;
                    left = endX + startLength;
                }
            }
        } else {//根据百分比画柱子
            //如果保证最小值的话，从0开始画起
            double mStart = isGreatZero ? 0 : start;
            double baseRightTemp = end_value - mStart;
            baseRightTemp *= chartRect.width();
            // Example: width 200, origin 0, end 100, end_value 40 gives a length of 80. A
            // start_value of 10 gives an offset of 20, so the bar spans right-80 to right-20.
            baseRightTemp = baseRightTemp / (end - mStart);
            float curValueBarWidth = (float) (baseRightTemp);
            float startLength = (float) (((start_value - mStart) * chartRect.width() / (end - mStart)));

            //如果不为0的值，产生的柱状宽度过小，则设置最小柱子宽度，用以可视
            curValueBarWidth = curValueBarWidth < minBarWidth ? minBarWidth : curValueBarWidth;
            //最里边的数值朝向表格左边画，长度为curValueBarWidth，最靠近左边的的为长度为start_value所对应的长度，但此时为正数数值，需要转换坐标
            float endX = chartRect.right;
            left = endX - curValueBarWidth;
            this.right = endX - startLength;
        }
        this.paint = paint;
    }

    /**
     * @param mCanvas 传入的画布
     */
    public void drawBar(Canvas mCanvas) {
        // The bounds are the fields computed in the constructor, so this method can be called on
        // every frame without recomputing.
        if (entity == null) return;
        mCanvas.drawRect(left, top, right, bottom, paint);
    }
}
