/*
 * Appends a market-appropriate unit to an already formatted number by passing it as the argument
 * of a localized string resource. The market is chosen from the Int market code through
 * CodeConverter: HK first, then US. Every other code uses the CNY amount format or the generic lot
 * format. The tool holds no state.
 */
package com.dordevo.trade.common.utils

import com.dordevo.trade.R
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.ResourceUtils

class StockUnitTool {
    companion object {
        /**
         * nanoUnit switches each currency to its nano resource variant. The value is only a format
         * argument, so the resource decides where the number sits and what unit text surrounds it.
         */
        fun addAmountUnit(value: String, dateType: Int, nanoUnit: Boolean = false): String {
            return when {
                CodeConverter.isHkMarket(dateType) -> {
                    if (nanoUnit)
                        ResourceUtils.getString(R.string.ts_amout_unit_hkd_nano, value)
                    else
                        ResourceUtils.getString(R.string.ts_amout_unit_hkd, value)
                }

                CodeConverter.isUsMarket(dateType) -> {
                    if (nanoUnit)
                        ResourceUtils.getString(R.string.ts_amout_unit_usd_nano, value)
                    else
                        ResourceUtils.getString(R.string.ts_amout_unit_usd, value)
                }

                else -> {
                    if (nanoUnit)
                        ResourceUtils.getString(R.string.ts_amout_unit_cny_nano, value)
                    else
                        ResourceUtils.getString(R.string.ts_amout_unit_cny, value)
                }
            }
        }

        /**
         * 给数量格式拼接上单位信息
         * @param value 格式化过后的数量
         * @param dateType 市场编码
         * @param isOptions 是否是期权
         */
        fun addCountUnit(value: String, dateType: Int, isOptions: Boolean): String {
            // HK and every non-US market share ts_lot_size_format_s. isOptions only changes the
            // result in the US branch, where it picks the options format.
            return when {
                CodeConverter.isHkMarket(dateType) -> {
                    ResourceUtils.getString(R.string.ts_lot_size_format_s, value)
                }

                CodeConverter.isUsMarket(dateType) -> {
                    if (isOptions)
                        ResourceUtils.getString(
                            R.string.ts_lot_size_format_us_options,
                            value
                        )!!
                    else
                        ResourceUtils.getString(R.string.ts_lot_size_format_us, value)!!
                }

                else -> {
                    ResourceUtils.getString(R.string.ts_lot_size_format_s, value)
                }
            }
        }
    }
}
