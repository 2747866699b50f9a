/*
 * Raises or lowers text by a fraction of the paint's ascent, applying the same shift when
 * measuring and when drawing so that layout and rendering agree.
 */
package com.draledor.stock.ui.widget;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.draledor.common.tools.DecimalUtils;

public class BaselineShiftSpan extends MetricAffectingSpan{

    double scale;
    public BaselineShiftSpan(float scale){
        // Stores scale times 0.015; for example, scale 10 gives 0.15, so an ascent of -20 shifts
        // the baseline by (int)(-3.0) = -3 px, which moves the text upward.
        this.scale = DecimalUtils.product(scale,0.015);
    }
    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.baselineShift += (int)(textPaint.ascent()*scale);
    }
    @Override
    public void updateMeasureState(TextPaint textPaint) {
        textPaint.baselineShift += (int)(textPaint.ascent()*scale);
    }

}
