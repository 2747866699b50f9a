/*
 * Mutable data class implementing IBean that holds a nullable title and url, both required at
 * construction.
 */
package com.dordevo.live.bean

import com.draledor.common.domain.IBean

data class OptionTeachBean(
    var title: String?,
    var url: String?
) : IBean
