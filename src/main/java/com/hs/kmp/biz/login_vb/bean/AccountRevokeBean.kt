/*
 * Holds a nullable user bean together with its nullable login type.
 */
package com.hs.kmp.biz.login_vb.bean

import com.hs.kmp.biz.login_vb.HSLoginType
import com.hs.kmp.biz.login_vb.HSUserBean

data class AccountRevokeBean(val hsUserBean: HSUserBean?, val loginType: HSLoginType?)
