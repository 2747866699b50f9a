/*
 * A tag's name and its highlight value, both nullable.
 */
package com.hs.wealth.bean

import com.draledor.common.domain.IBean

data class Tag(
    var tagName: String?,
    var highlight: Int?
) : IBean
