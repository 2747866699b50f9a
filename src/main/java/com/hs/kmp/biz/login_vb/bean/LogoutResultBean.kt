/*
 * Serializable holder of a nullable logout result, typed as a QuoteBean.
 */
package com.hs.kmp.biz.login_vb.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class LogoutResultBean(val logoutResult: Boolean?): QuoteBean
