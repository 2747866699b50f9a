package com.draledor.stock.tool

/**
 * 数据采集
 */
data class TrackData(
    val id: String,
    val name: String,
    val params: Map<String, Any>

)
