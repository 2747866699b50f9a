/*
 * Bottom sheet with a localized title and a fixed inflated layout and no other behavior;
 * newInstance takes no arguments and only constructs the fragment.
 */
package com.dordevo.trade.account.positionset.ui.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import binding2.CryptoCostPriceDialogBinding
import com.dordevo.trade.account.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.core.widget.dialog.BaseBottomSheetDialogFragment

class CryptoCostPriceDialog: BaseBottomSheetDialogFragment(){
    companion object {
        fun newInstance(): CryptoCostPriceDialog {
            return CryptoCostPriceDialog()
        }
    }

    override val title: String get() {
        return R.string.trade_app_10_185.toResStr()
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Inflated with attachToParent false, so the root is returned for the caller to add rather
        // than added to container here.
        val binding = CryptoCostPriceDialogBinding.inflate(inflater, container, false)
        return binding.root
    }
}
