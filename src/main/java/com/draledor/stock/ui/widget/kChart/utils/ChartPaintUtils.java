/*
 * Supplies shared K-line layout sizes, converted from dp to pixels once when the class loads, and
 * a factory for thin anti-aliased outline paints.
 */
package com.draledor.stock.ui.widget.kChart.utils;

import android.graphics.Paint;

import com.draledor.common.tools.UiUtil;

/**
 * K线组件的画笔工具类
 */
public class ChartPaintUtils {

    public static final float TITLE_HEIGHT = UiUtil.dipToPxFloat(31.0F);//标题的高度

    public static final float TITLE_PADDING = UiUtil.dipToPxFloat(8.0F);

    public static final float MARGIN_LEFT = UiUtil.dipToPxInt(0);

    public static final float MARGIN_RIGHT = UiUtil.dipToPxInt(0);

    public static final float MARGIN_BOTTOM = UiUtil.dipToPxInt(0);

    /**
     * 创建描边画笔
     *
     * @param color 画笔的颜色
     * @return Paint对象
     */
    public static Paint createStrokePaint(int color) {
        // Each call returns a new Paint with a 1px stroke, so a caller can change it without
        // touching other callers' paints.
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

}
