/*
 * Holds the integer login flag that LoginState reads; it defaults to 0.
 */
package com.draledor.stock.ui.usercenter.bean

import com.draledor.common.domain.IBean

class LoginStateData(val isLogin: Int = 0) : IBean
