/*
 * Version entry whose toString gives its version text, or empty when null.
 */
package com.dordevo.router.redirect.bean

import com.draledor.common.domain.IBean

data class VersionBean(
    val version: String?,
    val androidValue: String,
    var androidType: String? = null
) : IBean {

    override fun toString(): String {
        return version ?: ""
    }

}
