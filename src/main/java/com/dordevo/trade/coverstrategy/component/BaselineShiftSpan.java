/*
 * Text span that moves the baseline of the characters it covers by a fraction of the font ascent,
 * and applies the same shift when text is measured and when it is drawn.
 */
package com.dordevo.trade.coverstrategy.component;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.draledor.common.tools.DecimalUtils;

public class BaselineShiftSpan extends MetricAffectingSpan {

        double shiftRatio;

        public BaselineShiftSpan(float shiftRatio){
            this.shiftRatio = DecimalUtils.product(shiftRatio, 0.015);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.baselineShift += (int) (tp.ascent() * shiftRatio);
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            tp.baselineShift += (int) (tp.ascent() * shiftRatio);
        }
    }
