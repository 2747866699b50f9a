/*
 * Wraps optional login-state data and reports logged in only when its isLogin flag equals 1.
 */
package com.draledor.stock.ui.usercenter.bean

import com.draledor.common.domain.BaseBean

class LoginState(private var data: LoginStateData? = null) : BaseBean() {
    val isLogin: Boolean
        get() {
            return data != null && data!!.isLogin == 1
        }
}
