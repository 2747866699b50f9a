/*
 * Pairs an optional main config with an optional patch bean.
 */
package com.draledor.stock.config

import com.draledor.common.domain.IBean

data class MainConfigWrapper(
        val config: MainConfigBean?,
        val patch: MainConfigPatch?
) : IBean
