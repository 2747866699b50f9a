package com.dordevo.stock.staragency.fragment

/**
 * 数据类型切换回调接口
 */
interface DataTypeCallback {
    /**
     * 数据类型变化时回调
     *
     * @param dataType 新的数据类型
     */
    fun onDataTypeChange(dataType: Int)
}
