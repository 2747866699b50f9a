/*
 * Holds one record of timing points for a quote message or HTTP request, with the stock and page
 * it belongs to. Server-side times are strings and app-side times are Longs; every field is
 * mutable and nullable. clone gives a field-by-field copy.
 */
package com.draledor.stock.bean.timeupdate

import com.draledor.common.domain.IBean

/**
 * describe：时间相关数据类
 */
data class TimeUpdateBean (
    var topic_ID: String? = "",//协议号
    var source_Time: String? = "",//原节点接收时间
    var sysGet_Time: String? = "",//中转节点接收时间戳
    var sysPush_Time: String? = "",//同一节点下，消息推送时间戳
    var appGet_Time: Long? = 0,//APP接收时间戳
    var showData_Time: Long? = 0,//APP展示在页面上的时间
    var http_url: String? = "",
    var http_Time: Long? = 0,//接口请求时间戳
    var http_response_Time: Long? = 0,//接口响应时间戳
    var http_sourceTime: String? = "",//原节点接收时间
    var http_sourceRecvTime: String? = "",//中转节点接收时间戳
    var http_sourcePushTime: String? = "",//同一节点下，消息推送时间戳
    var stock_code: String? = "",//股票代码
    var stock_name: String? = "",//股票名称
    var source_page: String? = "",//所在页面（当前页面标识）
    var hq_conn_ip: String? = ""//行情服务器
) : IBean, Cloneable {

    /**
     * Object.clone copies each field shallowly, but all fields are immutable Strings or Longs, so
     * reassigning a copy's field leaves the original unchanged. The result is typed Any and must
     * be cast to TimeUpdateBean.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Works only because the class implements Cloneable; without that, Object.clone throws
        // CloneNotSupportedException.
        return super.clone()
    }

}
