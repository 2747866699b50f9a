/*
 * Describes one moving-average line of the BBI indicator, with its period, label and color. It
 * also builds the list of such lines from the global `ChartState.chart.BBIBean` map. That map is
 * read fresh on every call, so later changes to it show up in the next list built.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean

import app.chart5.ChartState
import com.dordevo.kchart.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils

/**
 * `maType` is the period parsed from the map value. `title` is "MA" followed by the raw string, so
 * the value "20" gives "MA20".
 */
class BBIEntity(
    /**
     * 均线名
     * MA数值
     */
    val maType: Int, var title: String,
    /**
     * 均线颜色
     */
    private val color: Int
) {


    companion object {

        fun isBbiEnabled(): Boolean {
            // A missing "BBI" key or any value other than exactly "1" gives false.
            return ChartState.chart.BBIBean["BBI"] == "1"
        }

        /**
         * Keys MA1 to MA7 are checked in order, and each key is tied to its own color, zb1 to zb7.
         * Absent keys leave gaps without shifting the colors: if only MA1 and MA3 exist, the list
         * has two entries colored zb1 and zb3.
         */
        fun getBBIEntityList(): ArrayList<BBIEntity> {
            val list = ArrayList<BBIEntity>()
            val bbi = ChartState.chart.BBIBean
            // A present but non-numeric value still adds an entry. Its period is 0 from
            // `parseIntOrZero`, while its title keeps the raw text.
            if (bbi["MA1"] != null) {
                list.add(
                    BBIEntity(
                        TextFormatUtils.parseIntOrZero(bbi["MA1"]),
                        "MA${bbi["MA1"]}",
                        ResourceUtils.getColor(R.color.zb1)
                    )
                )
            }
            if (bbi["MA2"] != null) {
                list.add(
                    BBIEntity(
                        TextFormatUtils.parseIntOrZero(bbi["MA2"]),
                        "MA${bbi["MA2"]}",
                        ResourceUtils.getColor(R.color.zb2)
                    )
                )
            }
            if (bbi["MA3"] != null) {
                list.add(
                    BBIEntity(
                        TextFormatUtils.parseIntOrZero(bbi["MA3"]),
                        "MA${bbi["MA3"]}",
                        ResourceUtils.getColor(R.color.zb3)
                    )
                )
            }
            if (bbi["MA4"] != null) {
                list.add(
                    BBIEntity(
                        TextFormatUtils.parseIntOrZero(bbi["MA4"]),
                        "MA${bbi["MA4"]}",
                        ResourceUtils.getColor(R.color.zb4)
                    )
                )
            }
            if (bbi["MA5"] != null) {
                list.add(
                    BBIEntity(
                        TextFormatUtils.parseIntOrZero(bbi["MA5"]),
                        "MA${bbi["MA5"]}",
                        ResourceUtils.getColor(R.color.zb5)
                    )
                )
            }
            if (bbi["MA6"] != null) {
                list.add(
                    BBIEntity(
                        TextFormatUtils.parseIntOrZero(bbi["MA6"]),
                        "MA${bbi["MA6"]}",
                        ResourceUtils.getColor(R.color.zb6)
                    )
                )
            }
            if (bbi["MA7"] != null) {
                list.add(
                    BBIEntity(
                        TextFormatUtils.parseIntOrZero(bbi["MA7"]),
                        "MA${bbi["MA7"]}",
                        ResourceUtils.getColor(R.color.zb7)
                    )
                )
            }
            // The list is empty when none of the seven keys exist.
            return list
        }
    }
}
