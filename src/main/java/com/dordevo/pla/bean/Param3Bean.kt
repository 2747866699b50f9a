/*
 * Pairs a text string with an Int index in one mutable IBean data record.
 */
package com.dordevo.pla.bean

import com.draledor.common.domain.IBean

data class Param3Bean (
        var text: String,
        var index: Int
) : IBean
