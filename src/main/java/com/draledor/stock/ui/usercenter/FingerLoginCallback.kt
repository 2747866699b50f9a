/*
 * Turns a fingerprint token into a login request. A null token is ignored; otherwise progress is
 * shown and the token goes to the view model RSA-encrypted as Base64.
 */
package com.draledor.stock.ui.usercenter

import com.draledor.common.tools.RsaUtils
import com.draledor.stock.ui.usercenter.helper.FingerPrintHelper

class FingerLoginCallback(private val ui: LoginUI) :
    FingerPrintHelper.FingerCallback {
    override fun onFingerTokenReceived(fingerToken: String?) {
        fingerToken?.let {
            ui.showProgressDialog()
            ui.viewModel.fingerLogin(RsaUtils.encryptToBase64(it))
        }
    }
}
