/*
 * Holds the shared state of a grid that shows a combination condition order as up to three stages
 * of child conditions. Subclasses build the stage, cell and relation lists and finish the
 * connector-line coordinates. Edits come in through saveChildCond, removeCondAt and
 * setStageRelation. These change condInfoBean's orderCombinationBean and the nine-slot
 * condSubmitParamBeans, then call refreshData to rebuild stageLD, contentLD and relationLD before
 * dataSetFinishLD is set. After each save or removal the main instrument's exchange type is taken
 * again from the content cells, and relationStockLD follows contentLD to offer the cells that
 * carry a stock code. selectedCellIndex must point at the edited cell before saveChildCond is
 * called.
 */
package com.dordevo.trade.condorder.createcond.combination

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.dordevo.trade.R
import com.dordevo.trade.common.utils.exchangeTypeToIStockType
import com.dordevo.trade.condorder.createcond.combination.data.CellContentBean
import com.dordevo.trade.condorder.createcond.combination.data.CellRelationBean
import com.dordevo.trade.condorder.createcond.combination.data.StageBean
import com.dordevo.trade.condorder.createcond.combination.widget.DrawLineView
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondSubmitParamBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import stock2.Market2

/**
 * 组合条件表格父类
 */
abstract class CombinationCondGridVM(application: Application) : InitLoadVM(application) {

    //交易所类型
    private var _exchangeType: String? = null
    /**
     * Read-only view of the exchange type; it changes only through updateExchangeType.
     */
    val exchangeType: String?
        get() = _exchangeType
    //新增加或者编辑的条件订单的数据
    var condInfoBean: CondInfoBean? = null
    //用户被选中的位置
    var selectedCellIndex = 0
    //是否可以交互的状态
    var interactive = false
    //阶段数量
    var stageCount = 3
        /**
         * Set only by refreshData from calculateStageCount, so it stays 3 until the first refresh.
         */
        private set
    //阶段的数据
    val stageLD = MutableLiveData<List<StageBean>>()
    //内容区域的数据
    val contentLD = MutableLiveData<List<CellContentBean>>()
    //关系区域的数据
    val relationLD = MutableLiveData<List<CellRelationBean>>()
    //表格数据设置完成的通知
    val dataSetFinishLD = MutableLiveData<Boolean>()
    //条件提交的数据，需要有具体数值的
    val condSubmitParamBeans = mutableListOf<CondSubmitParamBean?>().apply {
        // Nine slots indexed like selectedCellIndex; removeCondAt removes one and inserts a null
        // again, so the size stays nine.
        repeat(9) { this.add(null) }
    }
    //主标的股票类型
    var mainStockTypeLiveData = MutableLiveData<Market2?>(null)
    // 首次保存的标记字段
    var firstSave = true
        /**
         * Becomes false after the first saveChildCond and nothing here sets it back to true.
         */
        private set
    //是否可以编辑的标记
    var editable = true
    //用于提供关联标的的参数
    val relationStockLD = MediatorLiveData<List<CellContentBean>>().also { medietaLiveData ->
        medietaLiveData.addSource(contentLD) {
            // Rebuilt from scratch each time contentLD emits, so removed cells drop out; cells
            // whose stockCode is null or empty are left out.
            val relationStockList = mutableListOf<CellContentBean>()
            it.forEach { cell ->
                if (!cell.stockCode.isNullOrEmpty()) {
                    //还可以增加更多的关联标的类型判断
                    relationStockList.add(cell)
                }
            }
            medietaLiveData.setValueAnyway(relationStockList)
        }
    }

    /**
     * Gives only the current value; observe mainStockTypeLiveData to hear about changes.
     */
    val mainStockType: Market2?
        get() = mainStockTypeLiveData.value


    /**
     * 判断格子的选择是否有效
     * 没有格子包含标的，或者只有当前选中的格子包含标的时返回true
     */
    fun isCellSelectionValid(): Boolean {
        // With no content yet, any selection counts as valid.
        val cellSubmitParamBeans = contentLD.value ?: return true
        // A cell counts as holding an instrument when displayType is 1 and exchangeType is not
        // blank; the loop below uses the same test.
        val noStock = cellSubmitParamBeans.none {
            it.displayType == 1 && !it.exchangeType.isNullOrBlank()
        }

        var cellCnt = 0 //出现标的的格子数
        var foundIndex = 0
        for ((i, cell) in cellSubmitParamBeans.withIndex()) {
            if (cell.displayType == 1
                && !cell.exchangeType.isNullOrBlank()
            ) {
                cellCnt++
                foundIndex = i
            }
        }
        // Example: if only cell 4 holds an instrument and selectedCellIndex is 4, the result is
        // true; if cells 4 and 7 both hold one, it is false. foundIndex matters only when cellCnt
        // is 1.
        return noStock || (cellCnt == 1 && foundIndex == selectedCellIndex)
    }

    /**
     * 触发条件内容是否显示小数
     */
    protected open fun isDecimalAllowed(): Boolean {
        // Passed to assemblyTriggerContent in createCellContentBean; subclasses override it to
        // change how the trigger text is built.
        return true
    }

    protected fun updateExchangeType(exchangeType: String?) {
        // The LiveData is set before the field, so observers that LiveData notifies at once still
        // read the old exchangeType; they should use the Market2 value they receive.
        mainStockTypeLiveData.value = exchangeType?.exchangeTypeToIStockType()
        _exchangeType = exchangeType
    }

    /**
     * 根据格子内容来刷新主标的的股票数据
     * 如果格子都没有股票，发一个主标的更新为null
     * 如果找到第一个不为空，发一个主标的更新为非空值
     *
     * @param action 操作类型：1 新增，2 修改，3 删除
     */
    private fun updateMainStockFromCells(condInfoBean: CondInfoBean?, action: Int) {
        val cellSubmitParamBeans = contentLD.value ?: return
        val stockCount = cellSubmitParamBeans.count {
            it.displayType == 1
        }
        // When no cell has displayType 1, the main instrument is cleared.
        if (stockCount == 0) {
            updateExchangeType(null)
        } else {
            // Otherwise the first displayType 1 cell with a non-blank exchangeType wins; if none
            // has one, the previous exchange type is kept.
            for (bean in cellSubmitParamBeans) {
                if (bean.displayType == 1) {
                    val exchangeType = bean.exchangeType
                    if (!exchangeType.isNullOrBlank()) {
                        updateExchangeType(bean.exchangeType)
                        break
                    }
                }
            }
        }
    }

    /**
     * 设置阶段关系的值
     */
    fun setStageRelation(stage: Int, relation: Int) {
        // Assigning the same list again re-emits it so observers redraw; if relationLD is null,
        // this part is skipped.
        relationLD.value = relationLD.value?.apply {
            // Each stage owns two adjacent relation entries: stage 1 uses indices 0 and 1, stage 2
            // uses 2 and 3, and stage 3 uses 4 and 5. The list must already hold them, or get
            // throws.
            val position = (stage - 1) * 2
            get(position).relation = relation
            get(position + 1).relation = relation
        }
        // The relation is also written into the order itself; a stage outside 1 to 3 changes only
        // the display list.
        this.condInfoBean?.orderCombinationBean?.let {
            when (stage) {
                1 -> it.relationType1 = relation
                2 -> it.relationType2 = relation
                3 -> it.relationType3 = relation
            }
        }
    }

    /**
     * 构造一个cell的内容
     */
    protected fun createCellContentBean(condInfoBean: CondInfoBean?): CellContentBean {
        val cellContentBean = CellContentBean(true, 1)
        cellContentBean.condInfoBean = condInfoBean
        if (condInfoBean != null) {
            // Types 12 and 15 get no entrust text. Other types show price*amount followed by the
            // unit, and only when both price and amount are non-blank.
            if (condInfoBean.condOrderType != 12
                && condInfoBean.condOrderType != 15
            ) {
                // A null condOrderType is treated as 1 when the price is formatted.
                val stopPrice = condInfoBean.orderBean.assemblyEntrustPrice(
                    condInfoBean.condOrderType ?: 1,
                    true,
                    condInfoBean.exchangeType,
                    condInfoBean.decimalAmount
                )
                val displayAmount = condInfoBean.orderBean.volumeFormat
                if (!stopPrice.isNullOrBlank() && !displayAmount.isNullOrBlank()) {
                    cellContentBean.entrustCond = "${stopPrice}*${displayAmount}${condInfoBean.unitForAmount}"
                }
            }
            // Type 13 gets no trigger text.
            if (condInfoBean.condOrderType != 13) {
                val triggerContent = condInfoBean.assemblyTriggerContent(
                    false,
                    null,
                    false,
                    isDecimalAllowed()
                )
                cellContentBean.triggerCond = TextFormatUtils.toStringOrEmpty(triggerContent)
            }
        }
        return cellContentBean
    }

    /**
     * 生成绘制线段需要的数据
     */
    fun createDrawLineData(
        cellOneY: Int,
        cellTwoY: Int,
        cellThreeY: Int,
        stageOneX: Int?,
        stageTwoX: Int?,
        stageThreeX: Int?
    ): MutableList<DrawLineView.CoordinateInfoBean> {
        // Builds one segment for each stage whose X is not null, in stage order, using a 15 dp
        // margin converted by dpToPxInt.
        val drawLineList = mutableListOf<DrawLineView.CoordinateInfoBean>()
        if (stageOneX != null) {
            val startX = 15.dpToPxInt()
            // Segment 1 runs from 15 dp to stage one's X, plus 15 dp when stage two exists.
            // Example at 3x density (15 dp = 45 px): stage X values 100 and 200 with no stage
            // three give segments 45→145 and 145→200.
            val stopX = stageOneX + (if (stageTwoX == null) 0 else 15.dpToPxInt())
            drawLineList.add(
              DrawLineView.CoordinateInfoBean(
                startX,
                stopX,
                cellOneY,
                cellTwoY,
                cellThreeY
              )
            )
        }

        if (stageTwoX != null) {
            // Each later segment starts 15 dp after the previous stage's X, or at 15 dp when that
            // stage is missing.
            val startX = stageOneX?.plus(15.dpToPxInt()) ?: 15.dpToPxInt()
            val stopX = stageTwoX + (if (stageThreeX == null) 0 else 15.dpToPxInt())
            drawLineList.add(
              DrawLineView.CoordinateInfoBean(
                startX,
                stopX,
                cellOneY,
                cellTwoY,
                cellThreeY
              )
            )
        }
        if (stageThreeX != null) {
            val startX = stageTwoX?.plus(15.dpToPxInt()) ?: 15.dpToPxInt()
            // The last segment never gets the trailing 15 dp.
            val stopX = stageThreeX
            drawLineList.add(
              DrawLineView.CoordinateInfoBean(
                startX,
                stopX,
                cellOneY,
                cellTwoY,
                cellThreeY
              )
            )
        }

        // Subclasses fill in the remaining coordinate fields in place before the list is returned.
        completeDrawLineParam(drawLineList)

        return drawLineList
    }

    /**
     * 需要子类实现，补全绘制线段的参数
     */
    abstract fun completeDrawLineParam(list: List<DrawLineView.CoordinateInfoBean>)

    /**
     * 生成数据内容的表格
     */
    abstract fun createCellContentList(): List<CellContentBean>

    /**
     * 创建阶段关系的数据，一个阶段对应两个阶段关系描述
     */
    abstract fun createCellRelationList(): List<CellRelationBean>

    /**
     * 生成阶段的数据
     */
    abstract fun createStageList(): List<StageBean>

    /**
     * 计算组合条件中的阶段的数量
     */
    abstract fun calculateStageCount(): Int

    open fun refreshData() {
        // stageCount is updated before the lists are built so the builders see the new count;
        // dataSetFinishLD is set last, after all three lists hold new values.
        stageCount = calculateStageCount()
        stageLD.value = createStageList()
        contentLD.value = createCellContentList()
        relationLD.value = createCellRelationList()
        dataSetFinishLD.value = true
    }

    override fun loadData() {
    }

    /**
     * 保存子条件的数据
     */
    fun saveChildCond(
        childCondInfoBean: CondInfoBean,
        childCondSubmitParamBean: CondSubmitParamBean
    ) {
        if (condInfoBean == null) {
            // Created on the first save when no order is being edited yet.
            condInfoBean = CondInfoBean()
        }
        val condInfoBean = condInfoBean!!
        condInfoBean.orderCombinationBean.let {
            val positionInfo =
                CombinationCondGridFragment.getContentCellPosition(selectedCellIndex)
            val list: MutableList<CondInfoBean> = when (positionInfo.first) {
                1 -> it.condOrders1 ?: ArrayList<CondInfoBean>().also { list ->
                    it.condOrders1 = list
                }
                2 -> it.condOrders2 ?: ArrayList<CondInfoBean>().also { list ->
                    it.condOrders2 = list
                }
                else -> //默认是第三阶段的数据
                     it.condOrders3 ?: ArrayList<CondInfoBean>().also { list ->
                    it.condOrders3 = list
                }
            }
            val cellContentBean = contentLD.value?.get(selectedCellIndex)
            // A cell with displayType 2 is an add slot, so the child is appended; otherwise it
            // replaces the entry at second, which must already exist.
            val isAdd = cellContentBean?.displayType == 2
            if (isAdd) {
                // 新增子条件时，如果是该阶段的第一个，关系默认为1
                list.add(childCondInfoBean)
                // Only the first child of a stage sets a default relation of 1, and only when no
                // relation is set yet.
                if (positionInfo.second == 0) {
                    when (positionInfo.first) {
                        1 -> {
                            it.relationType1 = it.relationType1 ?: 1
                        }
                        2 -> {
                            // 在设置的时候，默认为1
                            it.relationType2 = it.relationType2 ?: 1
                        }
                        else -> {//默认是第三阶段的数据
                            it.relationType3 = it.relationType3 ?: 1
                        }
                    }
                }
            } else {
                //如果不是增加的情况，那么list中一定会有值，只要更新到对应的位置即可
                list.set(positionInfo.second, childCondInfoBean)
            }
            // Stored by grid index, not by position within the stage.
            condSubmitParamBeans[selectedCellIndex] = childCondSubmitParamBean
            // The refresh runs before the main instrument update so that the update reads the
            // rebuilt cells.
            refreshData()
            updateMainStockFromCells(childCondInfoBean, if (isAdd) 1 else 2)
            firstSave = false
        }
    }

    /**
     * 移除某一个cell位置的数据
     */
    fun removeCondAt(selectedCellIndex: Int) {
        condInfoBean?.let {
            val positionInfo =
                CombinationCondGridFragment.getContentCellPosition(selectedCellIndex)
            val list: MutableList<CondInfoBean>? = when (positionInfo.first) {
                1 -> it.orderCombinationBean.condOrders1
                2 -> it.orderCombinationBean.condOrders2
                else -> it.orderCombinationBean.condOrders3
            }
            // removeAt throws if second is past the end; a null stage list skips the removal, but
            // the slot shuffle below still runs.
            val removedCondition = list?.removeAt(positionInfo.second)
            condSubmitParamBeans.removeAt(selectedCellIndex)
            // Inserting null at stage*3-1 (2, 5 or 8) keeps nine slots. Example: removing slot 3
            // in stage 2 moves slots 4 and 5 to 3 and 4 and leaves 5 null.
            condSubmitParamBeans.add(positionInfo.first * 3 - 1, null)
            refreshData()
            updateMainStockFromCells(removedCondition, 3)
        }
    }

    companion object {
        /**
         * 根据阶段状态，显示不同的阶段描述数据
         */
        fun getStageDesc(show: Boolean, stage: Int, status: Int?): StageBean {
            // A null status, or any value not listed, falls through to the stage-specific default
            // text.
            val triggerContent = when (status) {
                1, 13 -> {
                    ResourceUtils.getStringById(R.string.ts_stage_to_trigger)
                }
                // Status 14 has texts only for stages 2 and 3; other stages get an empty string.
                14 -> {
                    when (stage) {
                        2 -> {
                            ResourceUtils.getStringById(R.string.ts_stage_one_finish_trigger)
                        }
                        3 -> {
                            ResourceUtils.getStringById(R.string.ts_stage_two_finish_trigger)
                        }
                        else -> ""
                    }
                }
                2, 16, 10 -> {
                    ResourceUtils.getStringById(R.string.ts_stage_finished)
                }
                else -> {
                    when (stage) {
                        1 -> {
                            ResourceUtils.getStringById(R.string.ts_first_trigger_stage_one)
                        }
                        2 -> {
                            ResourceUtils.getStringById(R.string.ts_stage_one_finish_trigger)
                        }
                        3 -> {
                            ResourceUtils.getStringById(R.string.ts_stage_two_finish_trigger)
                        }
                        else -> ""
                    }
                }
            }
            return StageBean(show, getStageName(stage), triggerContent, status)
        }

        fun getStageName(stage: Int): String {
            val stageName = when (stage) {
                1 -> ResourceUtils.getStringById(R.string.ts_combination_stage_1)
                2 -> ResourceUtils.getStringById(R.string.ts_combination_stage_2)
                else -> ResourceUtils.getStringById(R.string.ts_combination_stage_3)
            }
            // Throws if the resource lookup returns null.
            return stageName!!
        }
    }
}
