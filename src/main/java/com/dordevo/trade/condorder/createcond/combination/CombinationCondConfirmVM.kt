/*
 * Turns the three stages of orderCombinationBean into grid data. Each stage becomes three content
 * cells, two relation beans and one stage bean, in stage order. completeDrawLineParam writes stage
 * and cell statuses into the draw-line coordinates, and the way it does so depends on
 * isModifyOrder of the linked combinationCondCreateVM. That link must be set before drawing for
 * modify mode to apply; while it is null, every stage is handled as not modified.
 */
package com.dordevo.trade.condorder.createcond.combination

import android.app.Application

import com.dordevo.trade.condorder.createcond.combination.data.CellContentBean
import com.dordevo.trade.condorder.createcond.combination.data.CellRelationBean
import com.dordevo.trade.condorder.createcond.combination.data.StageBean
import com.dordevo.trade.condorder.createcond.combination.widget.DrawLineView.CoordinateInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean

/**
 * Grid view model for the confirm step. Every list it builds reads the three stages of
 * orderCombinationBean from this.condInfoBean, and each list comes back empty when that bean is
 * null.
 */
class CombinationCondConfirmVM(application: Application) : CombinationCondGridVM(application) {

    /**
     * Only isModifyOrder is read from it, through a safe call compared with true, so a null
     * reference reads as false.
     */
    var combinationCondCreateVM: CombinationCondCreateVM? = null

    override fun loadData() {
        refreshData()
    }

    /**
     * Pairs list entries with stages by index: entry 0 with stage 1, entry 1 with stage 2 and
     * entry 2 with stage 3. A list of two fills only stages 1 and 2, and entries past index 2 are
     * left untouched. Nothing is changed when orderCombinationBean is null.
     */
    override fun completeDrawLineParam(list: List<CoordinateInfoBean>) {
        val condInfoBean = this.condInfoBean
        val orderCombinationBean = condInfoBean?.orderCombinationBean
        if (orderCombinationBean != null) {
            if (list.size > 0) {
                val status1 = orderCombinationBean.status1
                val condOrders1 = orderCombinationBean.condOrders1
                val coordinateInfoBean = list[0]
                val modifyOrder: Boolean = combinationCondCreateVM?.isModifyOrder == true
                fillCoordinateInfo(status1, condOrders1, coordinateInfoBean, modifyOrder)
            }
            if (list.size > 1) {
                val status2 = orderCombinationBean.status2
                val condOrders2 = orderCombinationBean.condOrders2
                val coordinateInfoBean = list[1]
                val modifyOrder: Boolean = combinationCondCreateVM?.isModifyOrder == true
                fillCoordinateInfo(status2, condOrders2, coordinateInfoBean, modifyOrder)
            }
            if (list.size > 2) {
                val status3 = orderCombinationBean.status3
                val condOrders3 = orderCombinationBean.condOrders3
                val coordinateInfoBean = list[2]
                val modifyOrder: Boolean = combinationCondCreateVM?.isModifyOrder == true
                fillCoordinateInfo(status3, condOrders3, coordinateInfoBean, modifyOrder)
            }
        }
    }

    /**
     * In modify mode, copies the stage status and the status of each existing order into the
     * matching cells. Otherwise it sets stageStatus to 14 for a non-empty stage and to null for an
     * empty one, and leaves the cell statuses as they were. In both modes, cells past the order
     * count lose their Y. For example, two orders clear only cellThreeY, and zero orders clear all
     * three.
     */
    private fun fillCoordinateInfo(
        stageStatus: Int?,
        condOrders: List<CondInfoBean>?,
        coordinateInfoBean: CoordinateInfoBean?,
        modifyOrder: Boolean
    ) {
        if (coordinateInfoBean != null) {
            val size = condOrders?.size ?: 0
            if (modifyOrder) {
                coordinateInfoBean.stageStatus = stageStatus
                if (size > 0) {
                    coordinateInfoBean.cellOneStatus = condOrders?.get(0)?.status
                }
                if (size > 1) {
                    coordinateInfoBean.cellTwoStatus = condOrders?.get(1)?.status
                }
                if (size > 2) {
                    coordinateInfoBean.cellThreeStatus = condOrders?.get(2)?.status
                }
            } else {
                coordinateInfoBean.stageStatus = if (size == 0) null else 14
            }
            if (size < 1) {
                coordinateInfoBean.cellOneY = null
            }
            if (size < 2) {
                coordinateInfoBean.cellTwoY = null
            }
            if (size < 3) {
                coordinateInfoBean.cellThreeY = null
            }
        }
    }

    /**
     * Appends three cells per stage, so a non-null bean always gives nine cells. Cell i of stage s
     * sits at index 3*(s-1)+i; stage 2's first cell, for example, is at index 3.
     */
    override fun createCellContentList(): List<CellContentBean> {
        val condInfoBean = this.condInfoBean
        val orderCombinationBean = condInfoBean?.orderCombinationBean
        if (orderCombinationBean != null) {
            val condOrders1 = orderCombinationBean.condOrders1
            val condOrders2 = orderCombinationBean.condOrders2
            val condOrders3 = orderCombinationBean.condOrders3
            return mutableListOf<CellContentBean>().apply {
                addAll(buildCellContents(condOrders1))
                addAll(buildCellContents(condOrders2))
                addAll(buildCellContents(condOrders3))
            }
        }
        return mutableListOf()
    }

    /**
     * Always returns exactly three cells. Orders fill the leading slots through
     * createCellContentBean, and CellContentBean(false) fills the rest. A null list, an empty one
     * or more than three orders falls to else, so four orders give three placeholder cells and
     * none from the orders.
     */
    private fun buildCellContents(condOrders: List<CondInfoBean>?): List<CellContentBean> {
        val contentList = mutableListOf<CellContentBean>()
        when (condOrders?.size ?: 0) {
            1 -> {
                contentList.add(createCellContentBean(condOrders?.get(0)))
                contentList.add(CellContentBean(false))
                contentList.add(CellContentBean(false))
            }

            2 -> {
                contentList.add(createCellContentBean(condOrders?.get(0)))
                contentList.add(createCellContentBean(condOrders?.get(1)))
                contentList.add(CellContentBean(false))
            }

            3 -> {
                contentList.add(createCellContentBean(condOrders?.get(0)))
                contentList.add(createCellContentBean(condOrders?.get(1)))
                contentList.add(createCellContentBean(condOrders?.get(2)))
            }

            else -> {
                contentList.add(CellContentBean(false))
                contentList.add(CellContentBean(false))
                contentList.add(CellContentBean(false))
            }
        }
        return contentList
    }

    /**
     * Appends two relation beans per stage in stage order, giving six for a non-null bean.
     */
    override fun createCellRelationList(): List<CellRelationBean> {
        val condInfoBean = this.condInfoBean
        val orderCombinationBean = condInfoBean?.orderCombinationBean
        if (orderCombinationBean != null) {
            val condOrders1 = orderCombinationBean.condOrders1
            val condOrders2 = orderCombinationBean.condOrders2
            val condOrders3 = orderCombinationBean.condOrders3
            return mutableListOf<CellRelationBean>().apply {
                addAll(
                    buildCellRelations(
                        condOrders1,
                        orderCombinationBean.relationType1
                    )
                )
                addAll(
                    buildCellRelations(
                        condOrders2,
                        orderCombinationBean.relationType2
                    )
                )
                addAll(
                    buildCellRelations(
                        condOrders3,
                        orderCombinationBean.relationType3
                    )
                )
            }
        }
        return mutableListOf()
    }

    /**
     * The first bean carries relationType when the stage has two or three orders; the second
     * carries it only for three. Any other count, including null and more than three, gives two
     * CellRelationBean(false).
     */
    private fun buildCellRelations(condOrders: List<CondInfoBean>?, relationType: Int?) =
        mutableListOf<CellRelationBean>().apply {
            when (condOrders?.size ?: 0) {
                2 -> {
                    add(CellRelationBean(true, 2, relationType))
                    add(CellRelationBean(false))
                }

                3 -> {
                    add(CellRelationBean(true, 2, relationType))
                    add(CellRelationBean(true, 2, relationType))
                }

                else -> {
                    add(CellRelationBean(false))
                    add(CellRelationBean(false))
                }
            }
        }

    /**
     * Always adds one bean for each of the three stages, empty stages included, so positions stay
     * fixed.
     */
    override fun createStageList(): List<StageBean> {
        val condInfoBean = this.condInfoBean
        val orderCombinationBean = condInfoBean?.orderCombinationBean
        if (orderCombinationBean != null) {
            val condOrders1 = orderCombinationBean.condOrders1
            val condOrders2 = orderCombinationBean.condOrders2
            val condOrders3 = orderCombinationBean.condOrders3
            return mutableListOf<StageBean>().apply {
                add(buildStage(condOrders1, 1))
                add(buildStage(condOrders2, 2))
                add(buildStage(condOrders3, 3))
            }
        }
        return mutableListOf()
    }

    /**
     * Passes null as the status, so the stage bean rests only on the stage number and whether the
     * stage has orders.
     */
    private fun buildStage(condOrders: List<CondInfoBean>?, stage: Int): StageBean {
        return getStageDesc(!condOrders.isNullOrEmpty(), stage, null)
    }

    override fun isDecimalAllowed(): Boolean {
        return false
    }

    /**
     * Returns the highest stage number that has orders, checking stage 3 first; it is not a count.
     * With stage 1 empty and stage 3 filled, the result is 3. A null bean or all-empty stages give
     * 0.
     */
    override fun calculateStageCount(): Int {
        val condInfoBean = this.condInfoBean
        val orderCombinationBean = condInfoBean?.orderCombinationBean
        if (orderCombinationBean != null) {
            val condOrders3 = orderCombinationBean.condOrders3
            if (!condOrders3.isNullOrEmpty()) {
                return 3
            }
            val condOrders2 = orderCombinationBean.condOrders2
            if (!condOrders2.isNullOrEmpty()) {
                return 2
            }
            val condOrders1 = orderCombinationBean.condOrders1
            if (!condOrders1.isNullOrEmpty()) {
                return 1
            }
        }
        return 0
    }
}
