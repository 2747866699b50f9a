/*
 * A bottom sheet that takes no arguments, so handleBundle is empty and start only builds and shows
 * it. Tapping its content opens the URL configured under "Crypto_Fund_Transfer" and then closes
 * the sheet.
 */
package com.dordevo.trade.placeorder.component.buyingpower

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentManager

import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.draledor.stock.config.getConfigByKey
import com.draledor.stock.ui.widget.dialogpop.BottomDialogFragment

import router.ProviderHub

class IncreaseAvailableCashDialog :
    BottomDialogFragment() {

    override fun handleBundle(arguments: Bundle) {
    }
    override fun initViews(viewGroup: View) {
        // The listener sits on the root content view passed in, so a tap anywhere in the layout
        // triggers it.
        viewGroup.onMultiClickWithDefaults {
            ProviderHub.openLiveUrl(
                activity,
                getConfigByKey("Crypto_Fund_Transfer")
            )
            dismiss()
        }

    }

    override fun title() = R.string.trade_app_2_2.toResStr()

    override fun getContentLayoutId(): Int {
        return R.layout.ts_item_increase_available_cash
    }


    companion object {
        fun start(fragmentManager : FragmentManager){
            val dialog = IncreaseAvailableCashDialog()
            dialog.show(fragmentManager)
        }
    }

}
