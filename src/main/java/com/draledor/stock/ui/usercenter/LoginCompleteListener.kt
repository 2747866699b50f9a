/*
 * On completion, successful or not, the login UI calls doLogin.
 */
package com.draledor.stock.ui.usercenter

import listener.CompleteListener

class LoginCompleteListener(private val ui: LoginUI) : CompleteListener {
    override fun onComplete(isSuccess: Boolean) {
        ui.doLogin()
    }
}
