/*
 * A centered dialog that inflates dialog_financial_infor and closes itself when the view with id
 * yes is tapped.
 */
package com.draledor.stock.ui.market.dialog

import android.view.View
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.quotes.R
import com.draledor.stock.ui.widget.BaseCenterDialog

@Instrumented
class FinancialInfoDialog : BaseCenterDialog() {

    companion object {}

    override fun initView(view: View) {
        view.findViewById<View>(R.id.yes).setOnClickListener {
            dialog?.dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_financial_infor
    }


}
