/*
 * Holds three mutable strings, des, value and tag, as one IBean data record.
 */
package com.dordevo.pla.bean

import com.draledor.common.domain.IBean

data class PLAPopData(
        var des: String,
        var value: String,
        var tag: String
) : IBean
