/*
 * SingleClickListener whose onMultiClick has an empty body; the internal constructor limits
 * creation to this module.
 */
package com.dordevo.kchart.biz.view

import android.view.View
import app.ui.click.SingleClickListener

class NoClickListener internal constructor() : SingleClickListener() {
    override fun onMultiClick(v: View) {
        // 忽略点击
    }
}
