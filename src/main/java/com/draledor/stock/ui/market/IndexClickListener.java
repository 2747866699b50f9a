/*
 * Pairs the index list callback with one row's index bean, so a chart view's single-click hook can
 * refer to that row.
 */
package com.draledor.stock.ui.market;

import com.draledor.stock.bean.IndexBean;
import com.draledor.stock.ui.widget.chart.view.BaseTouchView;

class IndexClickListener implements BaseTouchView.OnSingleClickListener {
    final IndexListCallback callback;

    final IndexBean indexBean;

    IndexClickListener(IndexListCallback callback, IndexBean indexBean) {
        this.callback = callback;
        this.indexBean = indexBean;
    }

}
