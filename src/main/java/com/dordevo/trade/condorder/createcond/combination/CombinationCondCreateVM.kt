/*
 * Builds or edits a combination conditional order laid out as three stages with three cells each,
 * backed by nine submit-parameter slots and six relation entries. The grid builders fill content,
 * relation and stage lists from condInfoBean's orderCombinationBean, or fall back to fixed
 * placeholders when there is no order. When sourceType is 2, stored statuses and blank-cell flags
 * are kept. refreshData copies existing orders into condSubmitParamBeans at stage offsets 0, 3 and
 * 6 before calling super.refreshData. submitCondOrder regroups those slots per stage, reads
 * relations at entries 0, 2 and 4, calls the create or modify API, and reports the result through
 * condSubmitSuccessLD.
 */
package com.dordevo.trade.condorder.createcond.combination

import android.app.Application

import androidx.lifecycle.MutableLiveData

import app.invest.InvestTipProvider

import api2.TradeApiFactory

import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.trade.R
import com.dordevo.trade.condorder.createcond.combination.data.CellContentBean
import com.dordevo.trade.condorder.createcond.combination.data.CellRelationBean
import com.dordevo.trade.condorder.createcond.combination.data.StageBean
import com.dordevo.trade.condorder.createcond.combination.widget.DrawLineView
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondSubmitParamBean
import com.dordevo.trade.condorder.createcond.utils.ConvertCondParamUtil
import com.draledor.common.domain.Ro
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.network.converter.JsonRequestBody
import com.draledor.stock.ext.request

import user.settings.UserSettings

/**
 * Overrides the grid base class's builder hooks so that every list is derived from the same
 * orderCombinationBean and the isModifyOrder flag.
 */
class CombinationCondCreateVM(application: Application) : CombinationCondGridVM(application) {

    /**
     * Receives the tip returned by queryTip(133) in observeInvestStudy.
     */
    val condInvestStudyLD = MutableLiveData<ADImgesBean.DataBean>()
    /**
     * Gets ok = true on success, or ok = false with the response code and message on failure; an
     * exception while submitting posts ok = false with neither set.
     */
    val condSubmitSuccessLD = MutableLiveData<Ro>()
    /**
     * Sent as a string in both the create and the modify call.
     */
    var orderId : Int? = null
    var tradeDate : String? = null
    var sourceType : Int = 0 //2：修改条件单
    var sourceCode : String? = null
    var cellCountOverride : Int = 0

    /**
     * Drives almost every branch below: whether stored statuses are kept, how blank cells are
     * flagged and which API is called.
     */
    val isModifyOrder
        get() = sourceType == 2

    /**
     * Writes one stage's statuses into its draw-line coordinate. When editing, it copies the stage
     * status and the statuses of up to the first three orders; for example, two orders set cellOne
     * and cellTwo and leave cellThree untouched. A null coordinate is ignored.
     */
    private fun applyStageStatus(
        stageStatus: Int?,
        condOrders: List<CondInfoBean>?,
        coordinateInfoBean: DrawLineView.CoordinateInfoBean?,
        hasEditData: Boolean
    ) {
        coordinateInfoBean?.run {
            val cellCount = condOrders?.size ?: 0
            if (hasEditData) {
                this.stageStatus = stageStatus
                if (cellCount > 0) {
                    this.cellOneStatus = condOrders?.get(0)?.status
                }
                if (cellCount > 1) {
                    this.cellTwoStatus = condOrders?.get(1)?.status
                }
                if (cellCount > 2) {
                    this.cellThreeStatus = condOrders?.get(2)?.status
                }
            } else {
                // New orders keep no stored status: an empty stage gets null and any stage with
                // orders gets 14.
                this.stageStatus = if (cellCount == 0) {
                    null
                } else {
                    14
                }
            }
        }
    }

    /**
     * Updates only as many stages as there are coordinates, up to three. The fallback indexes 0, 1
     * and 2 without a size check, so the list needs three entries there. It passes null orders,
     * which leaves every stage status null in both modes.
     */
    override fun completeDrawLineParam(drawLineCoordinateList: List<DrawLineView.CoordinateInfoBean>) {
        condInfoBean?.orderCombinationBean?.run {
            val hasEditData = isModifyOrder
            val drawLineCount = drawLineCoordinateList.size
            if (drawLineCount > 0) {
                applyStageStatus(status1, condOrders1, drawLineCoordinateList[0], hasEditData)
            }
            if (drawLineCount > 1) {
                applyStageStatus(status2, condOrders2, drawLineCoordinateList[1], hasEditData)
            }
            if (drawLineCount > 2) {
                applyStageStatus(status3, condOrders3, drawLineCoordinateList[2], hasEditData)
            }
        } ?: run {
            applyStageStatus(null, null, drawLineCoordinateList[0], isModifyOrder)
            applyStageStatus(null, null, drawLineCoordinateList[1], isModifyOrder)
            applyStageStatus(null, null, drawLineCoordinateList[2], isModifyOrder)
        }
    }

    /**
     * Concatenates three three-cell lists in stage order. When not editing, stage one always gets
     * a type-2 placeholder. Stage two gets one when any stage has orders, and stage three only
     * when stage two or three does. Example: a new order whose only content is one stage-one order
     * gives [order, 2, 3], [2, 3, 3], [3, 3, 3].
     */
    override fun createCellContentList(): List<CellContentBean> {
        val contentList: List<CellContentBean> = condInfoBean?.run {
            orderCombinationBean.run {
                val firstList = buildCellContents(condOrders1, !isModifyOrder, isModifyOrder)
                val secondList = buildCellContents(
                    condOrders2,
                    !isModifyOrder && (!condOrders1.isNullOrEmpty() || !condOrders2.isNullOrEmpty() || !condOrders3.isNullOrEmpty()),
                    isModifyOrder
                )
                val thirdList = buildCellContents(
                    condOrders3,
                    !isModifyOrder && (!condOrders2.isNullOrEmpty() || !condOrders3.isNullOrEmpty()),
                    isModifyOrder
                )
                mutableListOf<CellContentBean>().apply {
                    addAll(firstList)
                    addAll(secondList)
                    addAll(thirdList)
                }
            }
        } ?: mutableListOf<CellContentBean>().apply {
            add(CellContentBean(true, 2))
            add(CellContentBean(true, 3))
            add(CellContentBean(true, 3))
            add(CellContentBean(true, 3))
            add(CellContentBean(true, 3))
            add(CellContentBean(true, 3))
            add(CellContentBean(true, 3))
            add(CellContentBean(true, 3))
            add(CellContentBean(true, 3))
        }
        return contentList
    }

    /**
     * Each stage contributes exactly two relation entries. submitCondOrder reads the first of each
     * pair, at indexes 0, 2 and 4, so the pairing order must stay fixed.
     */
    override fun createCellRelationList(): List<CellRelationBean> {
        val relationList = condInfoBean?.run {
            orderCombinationBean.run {
                val firstList = buildRelationCells(condOrders1, relationType1, isModifyOrder)
                val secondList = buildRelationCells(condOrders2, relationType2, isModifyOrder)
                val thirdList = buildRelationCells(condOrders3, relationType3, isModifyOrder)
                mutableListOf<CellRelationBean>().apply {
                    addAll(firstList)
                    addAll(secondList)
                    addAll(thirdList)
                }
            }
        } ?: mutableListOf<CellRelationBean>().apply {
            add(CellRelationBean(false))
            add(CellRelationBean(false))
            add(CellRelationBean(false))
            add(CellRelationBean(false))
            add(CellRelationBean(false))
            add(CellRelationBean(false))
        }
        return relationList
    }

    /**
     * Builds the three stages in order with stage numbers 1 to 3 so that list index plus one
     * matches the stage number used by isCurrentStageActive.
     */
    override fun createStageList(): List<StageBean> {
        val stageList = condInfoBean?.run {
            orderCombinationBean.run {
                mutableListOf<StageBean>().apply {
                    add(
                        buildStage(
                            condOrders1,
                            status1,
                            1,
                            isModifyOrder
                        )
                    )
                    add(
                        buildStage(
                            condOrders2,
                            status2,
                            2,
                            isModifyOrder
                        )
                    )
                    add(
                        buildStage(
                            condOrders3,
                            status3,
                            3,
                            isModifyOrder
                        )
                    )
                }
            }
        } ?: mutableListOf<StageBean>().apply {
            add(
                StageBean(
                true,
                ResourceUtils.getStringById(R.string.ts_combination_stage_1),
                ResourceUtils.getStringById(R.string.ts_first_trigger_stage_one)
            ))
            add(StageBean(
                true,
                ResourceUtils.getStringById(R.string.ts_combination_stage_2),
                ResourceUtils.getStringById(R.string.ts_stage_one_finish_trigger)
            ))
            add(
                StageBean(
                true,
                ResourceUtils.getStringById(R.string.ts_combination_stage_3),
                ResourceUtils.getStringById(R.string.ts_stage_two_finish_trigger)
            ))
        }
        return stageList
    }

    /**
     * Always returns three cells so that the stage offsets 0, 3 and 6 stay aligned. A stage with
     * zero orders, or with more than three, takes the else branch: all three cells are blank and
     * the orders are dropped. In edit mode those blanks are built with false.
     */
    private fun buildCellContents(
        cellOrders: List<CondInfoBean>?,
        showEmptyPlaceholder: Boolean,
        preserveExistingData: Boolean
    ): List<CellContentBean> {
        val result = mutableListOf<CellContentBean>()
        when (cellOrders?.size ?: 0) {
            1 -> {
                result.add(createCellContentBean(cellOrders!![0]))
                // The first free cell after real orders becomes the type-2 placeholder only when
                // showEmptyPlaceholder allows it.
                result.add(CellContentBean(true, if (showEmptyPlaceholder) 2 else 3))
                result.add(CellContentBean(true, 3))
            }
            2 -> {
                result.add(createCellContentBean(cellOrders!![0]))
                result.add(createCellContentBean(cellOrders[1]))
                result.add(CellContentBean(true, if (showEmptyPlaceholder) 2 else 3))
            }
            3 -> {
                result.add(createCellContentBean(cellOrders!![0]))
                result.add(createCellContentBean(cellOrders[1]))
                result.add(createCellContentBean(cellOrders[2]))
            }
            else -> {
                result.add(CellContentBean(!preserveExistingData, if (showEmptyPlaceholder) 2 else 3))
                result.add(CellContentBean(!preserveExistingData, 3))
                result.add(CellContentBean(!preserveExistingData, 3))
            }
        }
        return result
    }

    /**
     * Always returns two entries carrying the stage's relationType. Example: two orders give
     * (true, 1) and (true, 2) for a new order, but (true, 2) and (false, 2) when editing. Zero or
     * more than three orders give two entries built with false and no type.
     */
    private fun buildRelationCells(
        cellOrders: List<CondInfoBean>?,
        relationType: Int?,
        preserveExistingData: Boolean
    ): List<CellRelationBean> {
        val result = mutableListOf<CellRelationBean>()
        when (cellOrders?.size ?: 0) {
            1 -> {
                result.add(CellRelationBean(!preserveExistingData, 1, relationType))
                result.add(CellRelationBean(!preserveExistingData, 2, relationType))
            }
            2 -> {
                result.add(CellRelationBean(true, if (preserveExistingData) 2 else 1, relationType))
                result.add(CellRelationBean(!preserveExistingData, 2, relationType))
            }
            3 -> {
                result.add(CellRelationBean(true, if (preserveExistingData) 2 else 1, relationType))
                result.add(CellRelationBean(true, 2, relationType))
            }
            else -> {
                result.add(CellRelationBean(false))
                result.add(CellRelationBean(false))
            }
        }
        return result
    }

    /**
     * The stored status is passed only in edit mode. The first argument is false only when editing
     * a stage that has no orders.
     */
    private fun buildStage(
        cellOrders: List<CondInfoBean>?,
        stageStatus: Int?,
        stageNumber: Int,
        preserveExistingData: Boolean
    ): StageBean {
        val resolvedStatus = if (preserveExistingData) stageStatus else null
        return getStageDesc(!cellOrders.isNullOrEmpty() || !preserveExistingData, stageNumber, resolvedStatus)
    }

    /**
     * Checks only the last non-empty group, searching from the third back to the first, for
     * condOrderType 12 or 15. Example: if the second group holds only type 3 and the first holds
     * type 12, the result is false, because the second group returns before the first is read.
     */
    fun hasSpecialCondOrder(): Boolean {
        val thirdGroupOrders = thirdGroupOrders
        if (!thirdGroupOrders.isNullOrEmpty()) {
            thirdGroupOrders.forEach { order ->
                val cellType = order.condOrderType
                if (cellType == 12 || cellType == 15) {
                    return true
                }
            }
            return false
        }
        val secondGroupOrders = secondGroupOrders
        if (!secondGroupOrders.isNullOrEmpty()) {
            secondGroupOrders.forEach { order ->
                val cellType = order.condOrderType
                if (cellType == 12 || cellType == 15) {
                    return true
                }
            }
            return false
        }
        val firstGroupOrders = firstGroupOrders
        if (firstGroupOrders.isNullOrEmpty()) return false
        firstGroupOrders.forEach { order ->
            val cellType = order.condOrderType
            if (cellType == 12 || cellType == 15) {
                return true
            }
        }
        return false
    }

    fun isSourceTypeZero() = sourceType == 0

    fun isSourceTypeOne() = sourceType == 1

    /**
     * These read-through getters are null whenever condInfoBean or a group is null.
     */
    val firstGroupOrders
        get() = this.condInfoBean?.orderCombinationBean?.condOrders1

    val secondGroupOrders
        get() = this.condInfoBean?.orderCombinationBean?.condOrders2

    val thirdGroupOrders
        get() = this.condInfoBean?.orderCombinationBean?.condOrders3

    /**
     * Builds a new list on each access, with one code per cell of contentLD. A null stockCode
     * becomes an empty string, so positions stay aligned with the cells. The list is empty when
     * contentLD has no value.
     */
    val combinationInnerStock: MutableList<String>
        get() {
            val innerStockList = mutableListOf<String>()
            val cellList = this.contentLD.value
            cellList?.forEach {
                innerStockList.add(it.stockCode.orEmpty())
            }
            return innerStockList
        }

    /**
     * When editing, the count is the number of the last non-empty group; for example, groups one
     * and three filled gives 3. New orders, and the case with no order at all, always give 3.
     */
    override fun calculateStageCount(): Int {
        return this.condInfoBean?.run {
            orderCombinationBean.run {
                if (isModifyOrder) {
                    if (!this.condOrders3.isNullOrEmpty()) {
                        3
                    } else if (!this.condOrders2.isNullOrEmpty()) {
                        2
                    } else if (!this.condOrders1.isNullOrEmpty()) {
                        1
                    } else {
                        0
                    }
                } else {
                    3
                }
            }
        } ?: 3
    }

    /**
     * Compares the first component of the position for selectedCellIndex, the same value
     * isCurrentStageActive uses as a 1-based stage number.
     */
    fun isFirstCellPosition() =
        CombinationCondGridFragment.getContentCellPosition(this.selectedCellIndex).first == 1

    /**
     * Posts with setValue, so the tip callback has to arrive on the main thread.
     */
    fun observeInvestStudy() {
        InvestTipProvider.getInstance().queryTip(133) {
            condInvestStudyLD.value = it
        }
    }

    /**
     * The tip query is started before the grid is refreshed.
     */
    override fun loadData() {
        observeInvestStudy()
        refreshData()
    }

    /**
     * Existing orders are copied into the submit slots only for an editable new order; in edit
     * mode no copy is made here. The copy runs before super.refreshData.
     */
    override fun refreshData() {
        if (editable) {
            updateExchangeType(condInfoBean?.exchangeType)
            val editableCondOrder = condInfoBean?.let {
                if (isModifyOrder) null else it
            }
            editableCondOrder?.let {
                fillSubmitParams(it)
            }
        }
        super.refreshData()
    }

    /**
     * Places order i of group k into slot 3·(k−1)+i; for example, two orders in condOrders2 fill
     * slots 3 and 4. The only caller skips edit mode, so isModifyOrder is false in these
     * conversions. A first or second group longer than three would write into the next group's
     * slots.
     */
    private fun fillSubmitParams(editCondOrderBean: CondInfoBean) {
        val editCombinationBean = editCondOrderBean.orderCombinationBean

        editCombinationBean.condOrders1?.run {
            this.forEachIndexed { index, condInfoBean ->
                val condSubmitParamBean = ConvertCondParamUtil.convertToCondSubmitParamBean(condInfoBean, isModifyOrder)
                condSubmitParamBeans[index] = condSubmitParamBean
            }
        }

        editCombinationBean.condOrders2?.run {
            this.forEachIndexed { index, condInfoBean ->
                val condSubmitParamBean = ConvertCondParamUtil.convertToCondSubmitParamBean(condInfoBean, isModifyOrder)
                condSubmitParamBeans[3 + index] = condSubmitParamBean
            }
        }

        editCombinationBean.condOrders3?.run {
            this.forEachIndexed { index, condInfoBean ->
                val condSubmitParamBean = ConvertCondParamUtil.convertToCondSubmitParamBean(condInfoBean, isModifyOrder)
                condSubmitParamBeans[6 + index] = condSubmitParamBean
            }
        }
    }

    /**
     * Maps the selected cell to its stage list index, which is the stage number minus one; a cell
     * in stage 2 reads index 1. Returns true for status 1 or 13, and false when stageLD has no
     * value.
     */
    val isCurrentStageActive: Boolean
        get() {
            return this.stageLD.value?.run {
                val currentStageStatus =
                    this[CombinationCondGridFragment.getContentCellPosition(selectedCellIndex).first - 1].status
                currentStageStatus == 1
                        || currentStageStatus == 13
            } ?: false
        }

    /**
     * Returns null for a missing key, and that null is passed to the API as is.
     */
    private fun getParamValue(params: Map<String, String>, key: String) = params[key]

    /**
     * Scans the beans group by group in slot order. The first bean with a non-empty restriction
     * map supplies the whole map, and keys from later beans are never merged in. The result is an
     * empty map when no bean has one.
     */
    private fun mergeRestrictionParams(vararg cellContents: List<CondSubmitParamBean>): Map<String, String> {
        return cellContents.asSequence()
            .flatMap { cellContent -> cellContent.asSequence() }
            .map { param -> param.mainlandRestrictionParamsForOrder }
            .firstNotNullOfOrNull { params -> params.takeIf { it.isNotEmpty() } }
            ?: emptyMap()
    }

    fun submitCondOrder() {
        try {
            val orderIdStrParam = StringUtils2.toStringOrEmpty(orderId)
            // Sends only the first ten characters. A non-null tradeDate shorter than ten throws,
            // and the catch below reports that as a failure.
            val tradeDateStrParam = StringUtils2.toStringOrEmpty(tradeDate?.substring(0, 10))

            // Takes the first slot, in order 0 to 8, whose entrustFlag is 2 or 4. Null slots and
            // other values are skipped, and the result is null when nothing matches.
            val entrustFlag = condSubmitParamBeans.firstNotNullOfOrNull { bean ->
                when (bean?.entrustFlag) {
                    2 -> 2
                    4 -> 4
                    else -> null
                }
            }

            // Empty slots are dropped, so if only slots 0 and 2 are filled, the first group's list
            // has two entries and their positions shift.
            val cellContentsFirst = mutableListOf<CondSubmitParamBean>().apply {
                condSubmitParamBeans[0]?.let { add(it) }
                condSubmitParamBeans[1]?.let { add(it) }
                condSubmitParamBeans[2]?.let { add(it) }
            }

            val cellContentsSecond = mutableListOf<CondSubmitParamBean>().apply {
                condSubmitParamBeans[3]?.let { add(it) }
                condSubmitParamBeans[4]?.let { add(it) }
                condSubmitParamBeans[5]?.let { add(it) }
            }

            val cellContentsThird = mutableListOf<CondSubmitParamBean>().apply {
                condSubmitParamBeans[6]?.let { add(it) }
                condSubmitParamBeans[7]?.let { add(it) }
                condSubmitParamBeans[8]?.let { add(it) }
            }

            // A group with no content sends a null relation. Otherwise the first relation entry of
            // that stage's pair is sent, and 0 is used when the relation is missing.
            val relation1Value = if (cellContentsFirst.isEmpty()) {
                null
            } else {
                relationLD.value?.get(0)?.relation ?: 0
            }

            val relation2Value = if (cellContentsSecond.isEmpty()) {
                null
            } else {
                relationLD.value?.get(2)?.relation ?: 0
            }

            val relation3Value = if (cellContentsThird.isEmpty()) {
                null
            } else {
                relationLD.value?.get(4)?.relation ?: 0
            }

            // Only the create call uses these location and network parameters.
            val mergedRestrictionParams = mergeRestrictionParams(
                cellContentsFirst,
                cellContentsSecond,
                cellContentsThird
            )

            // The modify call also sends condInfoBean?.id but no restriction parameters.
            val responseObservable = if (isModifyOrder) {
                val combinationCondOrder =
                    TradeApiFactory.finToolsApi().modifyCombinationCondOrder(
                        exchangeType,
                        orderIdStrParam,
                        tradeDateStrParam,
                        entrustFlag,
                        relation1Value,
                        relation2Value,
                        relation3Value,
                        JsonRequestBody.toJsonRequestBody(cellContentsFirst),
                        JsonRequestBody.toJsonRequestBody(cellContentsSecond),
                        JsonRequestBody.toJsonRequestBody(cellContentsThird),
                        condInfoBean?.id
                    )
                combinationCondOrder
            } else {
                val combinationCondOrder =
                    TradeApiFactory.finToolsApi().createCombinationCondOrder(
                        exchangeType,
                        orderIdStrParam,
                        tradeDateStrParam,
                        entrustFlag,
                        relation1Value,
                        relation2Value,
                        relation3Value,
                        JsonRequestBody.toJsonRequestBody(cellContentsFirst),
                        JsonRequestBody.toJsonRequestBody(cellContentsSecond),
                        JsonRequestBody.toJsonRequestBody(cellContentsThird),
                        getParamValue(mergedRestrictionParams, "longitude"),
                        getParamValue(mergedRestrictionParams, "latitude"),
                        getParamValue(mergedRestrictionParams, "mcc"),
                        getParamValue(mergedRestrictionParams, "mnc"),
                        getParamValue(mergedRestrictionParams, "vpn")
                    )
                combinationCondOrder
            }

            request(
                responseObservable,
                {
                    // The first callback's value goes to addToComposite so that it is held
                    // together with the view model's other requests.
                    addToComposite(it)
                },
                {
                    // The guide flag is stored only after a successful submit.
                    UserSettings.getInstance().putValue("key_combination_cond_guide", true)
                    val resultBean = Ro().apply { ok = true }
                    condSubmitSuccessLD.value = resultBean
                },
                { code, message ->
                    val resultBean = Ro().apply {
                        ok = false
                        respCode = code
                        respMsg = message
                    }
                    condSubmitSuccessLD.value = resultBean
                },
                1,
                defaultLoadViewIsDialog = true
            )
        } catch (e: Exception) {
            // Covers any exception thrown while building the request, for example a short
            // tradeDate.
            condSubmitSuccessLD.value = Ro().apply { ok = false }
        }
    }
}
