/*
 * Reports whether a nullable data type code equals one of three fixed values; null never matches.
 */
package com.dordevo.etf

/**
 * @Description dataType判断
 */
object StockEtfDataTypeChecker {
    /**
     * 判断dataType 是否属于支持的dataType
     * */
    fun isSupportedDataType(dataType: Int?): Boolean {
        return (dataType == 20002)
                || (dataType == 10002)
                || (dataType == 30002)
    }
}
