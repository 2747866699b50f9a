/*
 * Shifts values by the shared ChartDimens.maxScale amount and builds five evenly spaced Y-axis
 * labels, each the percentage change from a reference value.
 */
package com.draledor.stock.ui.widget.kChart.utils;

import android.graphics.RectF;

import app.chart5.ChartDimens;
import com.draledor.common.tools.TextFormatUtils;

import java.util.ArrayList;

public class AxisLabelUtils {
    public static float offsetRight(float value) {
        return value + ChartDimens.maxScale;
    }

    /**
     * Subtracts maxScale only when the result stays non-negative; otherwise the value comes back
     * unchanged.
     */
    public static float offsetLeft(float value) {
        float max = ChartDimens.maxScale;
        if (value - max >= 0.0f) {
            return value - max;
        }
        return value;
    }

    public static ArrayList<String> buildYAxisLabels(float candlePixelHeight, float candleHeightF,
                                                      float pixelOffset, float scaleRatio,
                                                      float referenceValue, RectF rect) {
        ArrayList<String> labels = new ArrayList<String>(5);
        // Example: candlePixelHeight 110, candleHeightF 90 and rect height 200 give ratio 0.1;
        // scaleRatio 20 and pixelOffset 20 then give bottom 88 and range 112, so step 6 yields 88,
        // 94, 100, 106, 112, which against reference 100 become -0.12 to 0.12.
        float ratio = (candlePixelHeight - candleHeightF) / rect.height();
        float bottomValue = candleHeightF - ratio * scaleRatio;
        float rangeValue = candlePixelHeight + ratio * pixelOffset;
        float labelStep = (rangeValue - bottomValue) / 4.0f;
        for (int i = 0; i < 5; i++) {
            float value = bottomValue + i * labelStep;
            String text;
            // A zero reference would divide by zero, so every label becomes "0"; Math.abs keeps
            // the sign of the difference when the reference is negative.
            if (referenceValue != 0.0f) {
                text = TextFormatUtils.formatPercentFromRatio((value - referenceValue) / Math.abs(referenceValue), 2);
            } else {
                text = "0";
            }
            labels.add(text);
        }
        return labels;
    }
}
