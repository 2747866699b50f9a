/*
 * Holds min and max as strings; the class does not parse them or check their order.
 */
package com.dordevo.pla.bean

import com.draledor.common.domain.IBean

data class PLARangeBean(
        var min: String,
        var max: String
) : IBean
