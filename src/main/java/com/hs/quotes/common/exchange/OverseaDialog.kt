/*
 * Bottom dialog offering three choices: cancel, open the online customer service page, or dial a
 * configured customer service number. initView wires each button through the multi-click helper.
 * Every choice dismisses the dialog once its action has run.
 */
package com.hs.quotes.common.exchange

import android.content.Intent
import android.net.Uri
import android.view.View
import com.hs.quotes.common.R
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.stock.config.getCommonConfigs
import com.draledor.stock.config.getH5Url
import router.ProviderHub

class OverseaDialog : BaseBottomDialog() {

    override fun getLayoutId(): Int {
        return R.layout.qt_com_dialog_oversea
    }

    override fun initView(view: View) {
        super.initView(view)
        view.findViewById<View>(R.id.cancel).onMultiClickWithDefaults {
            dismiss()
        }
        view.findViewById<View>(R.id.online).onMultiClickWithDefaults {
            ProviderHub.openLiveUrl(activity, getH5Url("onlineCustomerService"))
            dismiss()
        }
        view.findViewById<View>(R.id.phone).onMultiClickWithDefaults {
            // Reads the number from the common config map; a missing or blank value skips
            // dialling, but the dialog is still dismissed.
            val phone = getCommonConfigs()["customerServicePhone"] as String?
            if (!phone.isNullOrBlank()) {
                // A configured 12345678 becomes tel:+8612345678; ACTION_DIAL opens the dialer
                // prefilled with it rather than placing the call.
                val phoneCall = "+86$phone"
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneCall"))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
            dismiss()
        }
    }
}
