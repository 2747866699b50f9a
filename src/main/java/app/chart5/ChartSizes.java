package app.chart5;

import com.draledor.common.tools.UiUtil;

/**
 * Interface fields are implicitly public static final, fixed when the interface is first
 * initialized.
 */
public interface ChartSizes {
    int topMargin = UiUtil.dipToPxInt(10);
    int bottomMargin = UiUtil.dipToPxInt(6);
    int leftMargin = UiUtil.dipToPxInt(14);
    int rightMargin = UiUtil.dipToPxInt(11);
    float lineStrokeWidth = UiUtil.dipToPxFloat(1.5F);
    float highlightStrokeWidth = UiUtil.dipToPxFloat(2.5F);
    int pointStrokeWidth = UiUtil.dipToPxInt(3);
    int axisStrokeWidth = UiUtil.dipToPxInt(3);
    int gridSpacing = UiUtil.dipToPxInt(10);
    int volumeBarWidth = UiUtil.dipToPxInt(20);

    int xLabelSpacing = UiUtil.dipToPxInt(10);
    int textSizeCandle = UiUtil.dipToPxInt(10);
    int yLabelSpacing = UiUtil.dipToPxInt(10);

    int dashLength = UiUtil.dipToPxInt(4);

    /** Height of the chip toggle's slot at the foot of the portrait main chart (the toggle's own size). */
    int candleHeight = UiUtil.dipToPxInt(20);
}
