/*
 * Turns a tap on a NewStockView item into a SimpleNewStockBean built from that view's code, name
 * and dateId, and passes it with the view's context to the IPO center provider's
 * startIpoDetailsUI.
 */
package com.dordevo.quotes.ui.detail.center

import android.view.View
import app.ui.click.SingleClickListener
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.SimpleNewStockBean
import router.ProviderHub

class NewStockClickListener internal constructor(private val newStockView: NewStockView) : SingleClickListener() {
    override fun onMultiClick(v: View) {
        val stockBean = SimpleNewStockBean()
        // The fields are read from the view at click time, so the bean carries the values from the
        // latest setData call and assignments, not those present when the listener was made.
        stockBean.securityCode = newStockView.code
        stockBean.name = newStockView.name
        stockBean.id = TextFormatUtils.parseLongOrZero(newStockView.dateId)
        ProviderHub.getIPOCenterProvider().startIpoDetailsUI(newStockView.context, stockBean,false,false,0)
    }

}
