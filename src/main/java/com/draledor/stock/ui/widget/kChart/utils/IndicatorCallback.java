/*
 * Lets a host give each indicator a position-based order and decide whether it shows.
 */
package com.draledor.stock.ui.widget.kChart.utils;

import androidx.annotation.Nullable;

public interface IndicatorCallback {

    int getIndicatorOrder(int index, @Nullable String indicatorName);

    boolean shouldShowIndicator(String indicatorName);
}
