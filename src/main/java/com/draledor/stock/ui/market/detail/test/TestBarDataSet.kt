/*
 * A bar data set whose offset hook passes the navigator and both rectangles straight to
 * BarDataSet, adding no behaviour; it stays open for subclasses.
 */
package com.draledor.stock.ui.market.detail.test

import android.graphics.RectF
import app.elroto.PageNavigator
import com.draledor.stock.ui.widget.chart.entity.BarEntity
import app.chart.dataset.BarDataSet

open class TestBarDataSet<T : BarEntity>(values: List<T>?, label: String?) :
    BarDataSet<T>(values, label) {

    override fun setOffsetShow(
        indexUtil: PageNavigator?,
        topBorderRect: RectF?,
        topRect: RectF?,
    ) {
        super.setOffsetShow(indexUtil, topBorderRect, topRect)
    }
}
