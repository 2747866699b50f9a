/*
 * Lists the indicator names for the main chart and for the secondary chart. Each call returns a
 * new ArrayList, so callers may change it freely.
 */
package com.dordevo.kchart.biz.util

object KChartIndexUtil {

    fun getAllMain(): ArrayList<String> = arrayListOf(
        "MA",
        "BOLL",
        "EMA",
        "SAR",
        "BBI",
        "VWAP"
    )

    fun getAllSecond(): ArrayList<String> = arrayListOf(
        "VOL",
        "MACD",
        "KDJ",
        "RSI",
        "ARBR",
        "WR",
        "DMA",
        "VR",
        "CCI",
        "EMV",
        "MTM",
        "OBV",
        "PSY",
        "HV",
        "IV"
    )
}
