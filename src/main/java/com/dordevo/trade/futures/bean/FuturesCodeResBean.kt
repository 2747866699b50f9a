/*
 * Holds two nullable futures code strings, each defaulting to null.
 */
package com.dordevo.trade.futures.bean

import com.draledor.common.domain.IBean

data class FuturesCodeResBean(
    /**
     * 代码连续月
     */
    var mainCode: String? = null,

    /**
     * 代码单一月
     */
    var securityCode: String? = null,

    ) : IBean
