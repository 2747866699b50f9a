/*
 * Groups one month's fund-journal records under that month's statistics and currency code,
 * exposing them to a grouped list through the IGroup child-list and expansion methods; a new group
 * starts expanded.
 */
package com.dordevo.trade.garlalin.bean

import com.dordevo.grouped.structure.IGroup
import com.draledor.common.domain.IBean

/**
 * 资金流水列表展示item
 */

class GarlaLinGroupItem : IGroup<CapitalRecordBean.RecordBean>,IBean {

    ///当期月度统计数据
    var monthStatistic: MonthStatisticBean? = null

    var currencyCode:String? = null

    //子List
    private val monthFundJourList: MutableList<CapitalRecordBean.RecordBean> = arrayListOf()

    private var expanded: Boolean = true


    /**
     * Null records are dropped silently rather than added.
     */
    fun addChildItem(item: CapitalRecordBean.RecordBean?) {
        item ?: return
        monthFundJourList.add(item)
    }


    /**
     * The index must lie within 0..size of the child list, or the insert throws
     * IndexOutOfBoundsException.
     */
    fun addChildItem(index: Int, item: CapitalRecordBean.RecordBean?) {
        item ?: return
        monthFundJourList.add(index, item)
    }

    /**
     * Returns the backing list itself, so callers' changes alter this group.
     */
    override fun getChildList(): MutableList<CapitalRecordBean.RecordBean> {
        return monthFundJourList
    }

    override fun isExpanded(): Boolean {
        return expanded
    }

    override fun setExpanded(expand: Boolean) {
        this.expanded = expand
    }
}
