/*
 * Supplies the hour wheel for each day of the linked picker and chooses which hour starts
 * selected.
 */
package com.dordevo.trade.condorder.createcond.combination.childcond.puretimecond

import com.dordevo.trade.condorder.createcond.timecond.TradeDayDataVoListBean
import com.dordevo.trade.condorder.createcond.utils.TimeCondTimeUtil
import com.draledor.common.tools.StringUtils2
import java.util.Date
import app.picker.LinkagePicker

class TimeWheelDataSource(
    private val dates: List<TradeDayDataVoListBean.TradeDayDataVoBean>,
    private val times: ArrayList<String>,
    private val fragment: PureTimeCondFragment,
    private val baseDate: Date
) : LinkagePicker.LinkageResolver<String> {
    override fun childrenOf(selected: String): ArrayList<String> {
        // times lines up with dates, holding "" for days not shown, so the index picks the
        // matching trade date; getHourList also resets the fragment's minute bounds.
        val dateBean = dates[times.indexOf(selected)]
        return if (dateBean != null) {
            fragment.getHourList(dateBean.date)
        } else ArrayList()

    }

    override fun indexOf(
        list: ArrayList<String>,
        selected: String
    ): Int {
        // A blank selection during setup falls back to the base date's hour; a value not in the
        // list selects index 0.
        return if (StringUtils2.isNotBlank(selected)) {
            val newIndex = list.indexOf(selected)
            Math.max(0, newIndex)
        } else {//初始化兜底
            val newIndex = list.indexOf(TimeCondTimeUtil.getFieldTimeStr(
                fragment.getViewModel().stockType,
                baseDate,
                "HH"
            ))
            Math.max(0, newIndex)
        }
    }

}
