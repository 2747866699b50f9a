package com.draledor.stock.ui.widget.chart.animation;

import android.animation.TimeInterpolator;

/**
 * Easing curve of a chart animation: maps elapsed fraction (0..1) to progress.
 */
public interface AnimationEasing extends TimeInterpolator {
}
