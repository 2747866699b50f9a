/*
 * Empty RectF subclass that adds no fields or behaviour of its own.
 */
package com.draledor.stock.ui.widget.kChart.rect;

import android.graphics.RectF;

public class CandleReckF extends RectF {
}
