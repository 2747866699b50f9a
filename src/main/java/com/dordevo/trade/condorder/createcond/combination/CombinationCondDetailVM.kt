/*
 * Turns the three stages of orderCombinationBean into the same grid shape as the confirm model:
 * three content cells, two relation beans and one stage bean per stage. Here completeDrawLineParam
 * always copies the stage status and each order's status into the draw-line coordinates, and each
 * stage's status also goes to getStageDesc. The list builders check only condInfoBean and expect
 * orderCombinationBean to be set whenever condInfoBean is. calculateStageCount counts non-empty
 * stages instead of finding the highest one.
 */
package com.dordevo.trade.condorder.createcond.combination

import android.app.Application

import com.dordevo.trade.condorder.createcond.combination.data.CellContentBean
import com.dordevo.trade.condorder.createcond.combination.data.CellRelationBean
import com.dordevo.trade.condorder.createcond.combination.data.StageBean
import com.dordevo.trade.condorder.createcond.combination.widget.DrawLineView.CoordinateInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean

class CombinationCondDetailVM(application: Application) : CombinationCondGridVM(application) {

    /**
     * List entry 0, 1 and 2 pair with stages 1, 2 and 3. A shorter list stops early, and entries
     * past index 2 are left untouched.
     */
    override fun completeDrawLineParam(list: List<CoordinateInfoBean>) {
        val condInfoBean = this.condInfoBean
        val orderCombinationBean = condInfoBean?.orderCombinationBean
        if (orderCombinationBean != null) {
            if (list.size > 0) {
                val status1 = orderCombinationBean.status1
                val condOrders1 = orderCombinationBean.condOrders1
                val coordinateInfoBean = list[0]
                fillCoordinateInfo(status1, condOrders1, coordinateInfoBean)
            }
            if (list.size > 1) {
                val status2 = orderCombinationBean.status2
                val condOrders2 = orderCombinationBean.condOrders2
                val coordinateInfoBean = list[1]
                fillCoordinateInfo(status2, condOrders2, coordinateInfoBean)
            }
            if (list.size > 2) {
                val status3 = orderCombinationBean.status3
                val condOrders3 = orderCombinationBean.condOrders3
                val coordinateInfoBean = list[2]
                fillCoordinateInfo(status3, condOrders3, coordinateInfoBean)
            }
        }
    }

    /**
     * Copies the stage status as given, null included. Cell statuses past the order count keep
     * their earlier values, while their Y is cleared. For example, one order sets cellOneStatus
     * and clears both cellTwoY and cellThreeY.
     */
    private fun fillCoordinateInfo(
        status: Int?,
        condOrders: List<CondInfoBean>?,
        coordinateInfoBean: CoordinateInfoBean?,
    ) {
        if (coordinateInfoBean != null) {
            val size = condOrders?.size ?: 0
            coordinateInfoBean.stageStatus = status
            if (size > 0) {
                coordinateInfoBean.cellOneStatus = condOrders?.get(0)?.status
            }
            if (size > 1) {
                coordinateInfoBean.cellTwoStatus = condOrders?.get(1)?.status
            }
            if (size > 2) {
                coordinateInfoBean.cellThreeStatus = condOrders?.get(2)?.status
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

    override fun createCellContentList(): List<CellContentBean> {
        val condInfoBean = this.condInfoBean
        if (condInfoBean != null) {
            // When condInfoBean is non-null, orderCombinationBean must be set too; !! throws
            // NullPointerException otherwise. The same holds in the other builders below.
            val orderCombinationBean = condInfoBean.orderCombinationBean!!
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
     * Always returns three cells: orders fill the leading slots and CellContentBean(false) fills
     * the rest. Counts of zero or above three give three placeholders.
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
     * Two relation beans per stage, giving six in total.
     */
    override fun createCellRelationList(): List<CellRelationBean> {
        val condInfoBean = this.condInfoBean
        if (condInfoBean != null) {
            val orderCombinationBean = condInfoBean.orderCombinationBean!!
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
     * Two or three orders put relationType on the first bean, and only three orders also put it on
     * the second. Any other count gives two CellRelationBean(false).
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
     * One bean per stage, empty stages included, each built with that stage's own status.
     */
    override fun createStageList(): List<StageBean> {
        val condInfoBean = this.condInfoBean
        if (condInfoBean != null) {
            val orderCombinationBean = condInfoBean.orderCombinationBean!!
            val condOrders1 = orderCombinationBean.condOrders1
            val condOrders2 = orderCombinationBean.condOrders2
            val condOrders3 = orderCombinationBean.condOrders3
            return mutableListOf<StageBean>().apply {
                add(buildStage(condOrders1, orderCombinationBean.status1, 1))
                add(buildStage(condOrders2, orderCombinationBean.status2, 2))
                add(buildStage(condOrders3, orderCombinationBean.status3, 3))
            }
        }
        return mutableListOf()
    }

    /**
     * The stage number, whether the stage has orders and the stage status all go to getStageDesc.
     */
    private fun buildStage(condOrders: List<CondInfoBean>?, status: Int?, stage: Int): StageBean {
        return getStageDesc(!condOrders.isNullOrEmpty(), stage, status)
    }

    /**
     * Counts non-empty stages wherever they sit. Only stage 3 filled gives 1 here, where the
     * confirm model returns 3.
     */
    override fun calculateStageCount(): Int {
        var res = 0
        val condInfoBean = this.condInfoBean
        if (condInfoBean != null) {
            val orderCombinationBean = condInfoBean.orderCombinationBean!!
            if (!orderCombinationBean.condOrders1.isNullOrEmpty()) res += 1
            if (!orderCombinationBean.condOrders2.isNullOrEmpty()) res += 1
            if (!orderCombinationBean.condOrders3.isNullOrEmpty()) res += 1
        }
        return res
    }
}
