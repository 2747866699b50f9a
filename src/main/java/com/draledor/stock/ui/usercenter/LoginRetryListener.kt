/*
 * Whatever isSuccess is, completion makes the login UI run doLogin again.
 */
package com.draledor.stock.ui.usercenter

import listener.CompleteListener

class LoginRetryListener(private val ui: LoginUI) : CompleteListener {
    override fun onComplete(isSuccess: Boolean) {
        ui.doLogin()
    }
}
