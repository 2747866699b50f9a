/*
 * Rule data: a checkType, defaulting to "white", and its paths.
 */
package com.dordevo.network.dns

import com.draledor.common.domain.IBean

data class RuleBean(
    var checkType: String = "white",
    var paths: List<String>? = null
) : IBean
