package com.draledor.stock.bean.timeupdate

import com.draledor.common.domain.IBean

/**
 * Every field is nullable and defaults to null, so an instance can be built empty and filled in
 * piece by piece.
 */
data class HttpTimeUpdateBean(
    var http_url: String? = null,
    var http_Time: Long? = null,
    var http_responseTime: Long? = null,
    var http_sourceTime: Long? = null,
    var http_sourceRecvTime: Long? = null,
    var http_sourcePushTime: Long? = null,
    var httpRecvElapsedTime: Long? = null,
    var clientHttp_ElapsedTime: Long? = null,
    var stock_code: String? = null,
    var stock_name: String? = null,
    var dataType: String? = null,
    var source_page: String? = null,
    var hq_conn_ip: String? = null
):
    IBean {
    /**
     * Overload taking an Int that stores its decimal text, so 3 becomes "3"; a null argument sets
     * dataType to null.
     */
    fun setDataType(dataType: Int?) {
        this.dataType = dataType?.toString()
    }
}
