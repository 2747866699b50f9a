/*
 * Chart size constants, converted from dp to pixels through UiUtil once, when the class is first
 * loaded. The later fields are not final, so code may change them at run time, and every user of
 * the class then sees the new value.
 */
package app.chart5;

import com.draledor.common.tools.UiUtil;

public final class ChartDimens {

    public static final int leftMargin = UiUtil.dipToPxInt(15);

    public static final float strokeWidth = UiUtil.dipToPxFloat(3.5F);

    public static final int pointRadius = UiUtil.dipToPxInt(3);

    public static final int axisLabelSpacing = UiUtil.dipToPxInt(4);

    public static final int labelTextSize = UiUtil.dipToPxInt(12);

    public static final int zeroOffset = UiUtil.dipToPxInt(0);

    public static final int tickLength = UiUtil.dipToPxInt(10);

    public static long animationDuration = 5000;

    public static int gridWidth = UiUtil.dipToPxInt(3);

    public static int maxLabelCount = UiUtil.dipToPxInt(10);

    public static float minScale = 0.1F;

    public static float maxScale = 10F;

    public static float barSpacing = UiUtil.dipToPxInt(1);

    public static float textSpacing = UiUtil.dipToPxInt(8);
}
