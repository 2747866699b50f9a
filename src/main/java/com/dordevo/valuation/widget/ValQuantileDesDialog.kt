/*
 * Full-screen dialog that only supplies dialog_full_screen_des as its layout resource.
 */
package com.dordevo.valuation.widget

import com.dordevo.valuation.R
import com.dordevo.trade.common.widget.dialog.FullScreenDialog

class ValQuantileDesDialog : FullScreenDialog() {

    override fun getLayoutId(): Int {
        return R.layout.dialog_full_screen_des
    }

}
