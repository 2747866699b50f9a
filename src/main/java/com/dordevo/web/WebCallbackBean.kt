/*
 * Serializable result holder with a nullable success flag and nested data carrying an optional
 * key.
 */
package com.dordevo.web

import com.draledor.common.domain.IBean
import java.io.Serializable

data class WebCallbackBean(
    val success: Boolean?,
    val data: CallbackData?
) : IBean, Serializable {

    data class CallbackData(
        val key: String?
    ) : IBean, Serializable
}
