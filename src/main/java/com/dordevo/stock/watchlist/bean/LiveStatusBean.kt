/*
 * Holds a nullable status string and timestamp, both possibly absent.
 */
package com.dordevo.stock.watchlist.bean

import com.draledor.common.domain.IBean

data class LiveStatusBean(val status: String?, val timestamp: Long?) : IBean {

}
