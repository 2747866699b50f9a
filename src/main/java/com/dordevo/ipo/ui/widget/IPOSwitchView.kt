/*
 * New-stock switch banner: it gives the SwitchView parent its own layout and, in initStatus, makes
 * itself visible and chooses the prompt text and button label from the inherited showType.
 */
package com.dordevo.ipo.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.hs.quotes.common.exchange.SwitchView
import com.dordevo.ipos.R
import com.draledor.stock.ext.setVisible

/**
 * @Description: 新股开关
 */
class IPOSwitchView : SwitchView {


    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun getLayoutRes(): Int {
        return R.layout.qt_ipo_switchview
    }

    override fun initStatus() {
        setVisible(this, true)
        // ACCOUNT and HK_UPDATE share the update prompt, OVERSEA gets the contact-service pair,
        // and any other showType falls through to the default change prompt.
        when (showType) {
            ACCOUNT, HK_UPDATE -> {
                textView?.setText(R.string.account_ipo_update)
                switchView?.setText(R.string.just_open_update)
            }
            OVERSEA -> {
                textView?.setText(R.string.bmp_to_change_lv2_ovevsea)
                switchView?.setText(R.string.contact_service)
            }
            else -> {
                textView?.setText(R.string.ipo_bmp_to_change_lv2)
                switchView?.setText(R.string.just_change)
            }
        }

    }
}
