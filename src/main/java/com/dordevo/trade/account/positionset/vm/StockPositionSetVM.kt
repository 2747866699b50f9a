/*
 * Builds the stock position field-settings screen state and the stored order of position columns.
 * Each call to buildDefaultCells rebuilds the catalogue of default cells, reading resource strings
 * and the US margin flag at that moment. getOrders turns the saved integer ids into ordered field
 * keys, re-adds missing fixed fields and appends a trailing sort entry. The instance methods hand
 * this ViewModel to PositionFieldUtil for toggling, swapping, reloading and restoring.
 * saveFieldOrder writes the chosen ids under the same settings key that loadSavedOrderIds reads
 * back.
 */
package com.dordevo.trade.account.positionset.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.positions.positionset.bean.FieldOrderPrefBean
import com.dordevo.trade.positions.positionset.bean.PositionSetCell
import com.dordevo.trade.positions.positionset.vm.IPositionField
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.bus.LiveDataWrapper
import com.draledor.stock.ext.asLiveData
import com.draledor.stock.tool.UserPrefStore
import app.positions.fieldset.PositionFieldUtil
import common.json.GsonUtils
import common.json.JsonParser
import user.settings.UserSettings

/**
 * 股票持仓字段设置ViewModel
 *
 */
class StockPositionSetVM(application: Application) : LoadDataVM(application), IPositionField {

    /**
     * Starts as an empty list, so observers get a non-null value before the first reload fills it.
     */
    override val _allFieldListLD: MutableLiveData<List<PositionSetCell>> =
        MutableLiveData(arrayListOf())
    /**
     * Read-only view of the same field list for the UI; all writes go through the mutable backing
     * field.
     */
    val allFieldListLD: LiveData<List<PositionSetCell>> = _allFieldListLD.asLiveData()

    override val _notifyChangeLD: LiveDataWrapper<Pair<Int, Int>> = LiveDataWrapper()

    /**
     * Built once per instance, so it keeps the margin flag and resource strings as they were when
     * the ViewModel was created, while getOrders rebuilds the catalogue on every call.
     */
    override val defaultFieldList: List<PositionSetCell> = buildDefaultCells()

    companion object {
        // Thin alias for buildDefaultCells; it returns a fresh list each time, so callers may not
        // share or mutate one catalogue.
        private fun defaultCellsOf(): List<PositionSetCell> = buildDefaultCells()

        // The first five cells and the optional margin cell share the flag pair (false, true), and
        // the option-metric cells share (true, false); getOrders and loadSavedOrderIds filter on
        // these flags, so changing a pair moves a field between the fixed and the optional groups.
        private fun buildDefaultCells(): MutableList<PositionSetCell> {
            val defaultList = mutableListOf(
                PositionSetCell(
                    0,
                    "sort_by_market_value",
                    ResourceToolExt.toResStr(R.string.trade_app_1_41),
                    1,
                    false, true
                ),
                PositionSetCell(
                    0,
                    "price_key",
                    ResourceToolExt.toResStr(R.string.ts_current_price),
                    2,
                    false, true
                ),
                PositionSetCell(
                    0,
                    "sort_by_gain",
                    ResourceToolExt.toResStr(R.string.ts_gain),
                    3, false, true
                ),
                PositionSetCell(
                    0,
                    "sort_by_today_income",
                    ResourceToolExt.toResStr(R.string.ts_today_income),
                    5, false, true
                ),
                PositionSetCell(
                    0,
                    "sort_by_position_percent",
                    ResourceToolExt.toResStr(R.string.ts_position_percent),
                    4, false, true
                ))
            // 初始保证金
            if (isInitialMarginEnabled()) {
                // Only added when US margin is open at build time, and it goes after the five base
                // cells and before the option cells.
                defaultList.add(
                    PositionSetCell(
                        0, "sort_by_initial_margin",
                        ResourceToolExt.toResStr(R.string.trade_app_10_110), 15,
                        false, true
                    )
                )
            }
            // Each option-metric title gets this text in parentheses, so a title reads as the
            // metric name followed by "(label)".
            val us_opts = R.string.trade_app_1_54
            defaultList.addAll(
                listOf(
                    PositionSetCell(
                        0,
                        "sort_by_currency_colon",
                        ResourceToolExt.toResStr(R.string.trade_app_10_56),
                        6,
                        true, false
                    ),
                    PositionSetCell(
                        0, "sort_by_implied_volatility",
                        ResourceToolExt.toResStr(R.string.trade_app_1_46) + "(" + ResourceToolExt.toResStr(us_opts) + ")",
                        7,
                        true, false
                    ),
                    PositionSetCell(
                        0, "sort_by_delta",
                        ResourceToolExt.toResStr(R.string.trade_app_1_47) + "(" + ResourceToolExt.toResStr(us_opts) + ")",
                        8,
                        true, false
                    ),
                    PositionSetCell(
                        0, "sort_by_gamma",
                        ResourceToolExt.toResStr(R.string.trade_app_1_48) + "(" + ResourceToolExt.toResStr(us_opts) + ")",
                        9,
                        true, false
                    ),
                    PositionSetCell(
                        0, "sort_by_vega",
                        ResourceToolExt.toResStr(R.string.trade_app_1_49) + "(" + ResourceToolExt.toResStr(us_opts) + ")",
                        10,
                        true, false
                    ),
                    PositionSetCell(
                        0, "sort_by_theta",
                        ResourceToolExt.toResStr(R.string.trade_app_1_50) + "(" + ResourceToolExt.toResStr(us_opts) + ")",
                        11,
                        true, false
                    ),
                    PositionSetCell(
                        0, "sort_by_rho",
                        ResourceToolExt.toResStr(R.string.trade_app_1_51) + "(" + ResourceToolExt.toResStr(us_opts) + ")",
                        12,
                        true, false
                    ),
                    PositionSetCell(
                        0, "sort_by_intrinsic_value",
                        ResourceToolExt.toResStr(R.string.trade_app_1_52) + "(" + ResourceToolExt.toResStr(us_opts) + ")",
                        13,
                        true, false
                    ),
                    PositionSetCell(
                        0, "sort_by_time_value",
                        ResourceToolExt.toResStr(R.string.trade_app_1_53) + "(" + ResourceToolExt.toResStr(us_opts) + ")",
                        14,
                        true, false
                    ),
                )
            )
            // The result is a new mutable list on every call, and nothing is cached between calls.
            return defaultList
        }

        // Reads the same settings key that saveFieldOrder writes; a parse result of null becomes
        // an empty list.
        private fun loadSavedOrderIds(): MutableList<Int?> {
            val list: MutableList<Int?> = JsonParser.parseArray(
                UserSettings.getInstance().getStringValue("POSITION_FIELD_ORDER_KEY_NEW"),
                Int::class.java
            ) ?: arrayListOf()
            // 没有保存过顺序时使用默认的不可移除字段
            if (list.isEmpty()) {
                // When no order has been saved, or the saved list is empty, the tagForPref of
                // every non-removable default cell is used in catalogue order.
                for (cell in buildDefaultCells()) {
                    if (!cell.enableRemove) {
                        list.add(cell.tagForPref)
                    }
                }
            }
            return list
        }

        // Read on each build, so the margin cell can appear or vanish between calls if the account
        // state changes.
        private fun isInitialMarginEnabled(): Boolean = HSAccountManager.isUsMarginOpen()

        /**
         * 股票持仓字段排序
         *
         * @return 排序好的的数据字段列表
         */
        fun getOrders(): List<String> {
            // Saved ids that match no default cell by tagForPref are skipped, so stale ids drop
            // out without error.
            val defaultCells = defaultCellsOf()
            val orderedKeys = arrayListOf<String>()
            for (id in loadSavedOrderIds()) {
                defaultCells.firstOrNull { it.tagForPref == id }?.let { cell -> orderedKeys.add(cell.key) }
            }
            // Only non-removable cells that are added but missing from the saved order count as
            // missing.
            val missingCells = defaultCells
                .filter { !it.enableRemove && it.isAddStatus && !orderedKeys.contains(it.key) }
            if (missingCells.isNotEmpty()) {
                // 缺失的固定字段插入到最后一个不可移除字段之后
                val precedingIndex = orderedKeys.indexOfLast { key ->
                    defaultCells.firstOrNull { it.key == key }?.enableRemove == false
                }
                // Example: if the saved ids resolve to [price_key, sort_by_delta], price_key's
                // cell is non-removable and sort_by_gain is missing, then precedingIndex is 0 and
                // the result is [price_key, sort_by_gain, sort_by_delta]; with no non-removable
                // key present, missing keys go to the end.
                val insertAt = if (precedingIndex >= 0) precedingIndex + 1 else orderedKeys.size
                orderedKeys.addAll(insertAt, missingCells.map { it.key })
            }
            // Always appended last, after both the saved and the re-inserted keys.
            orderedKeys.add("fieldSortView")
            return orderedKeys
        }
    }

    /**
     * The first load uses the same path as an explicit reload.
     */
    override fun loadInitData() {
        reloadFields()
    }

    /**
     * 添加/移除字段数据
     *
     * @param isRemove 是否是移除字段
     * @param position 原始字段列表的位置
     */
    fun updateFieldState(isRemove: Boolean, position: Int) {
        // Like the other field operations below, this passes the ViewModel itself to the shared
        // helper, which works on it through IPositionField.
        PositionFieldUtil.toggleAddStatus(this, isRemove, position)
    }

    /**
     * 交换左右两个列表中的字段元素
     *
     * @param fieldPosition 左侧列表的位置
     * @param addPosition   右侧列表的位置
     */
    fun swapFields(fieldPosition: Int, addPosition: Int) {
        PositionFieldUtil.swapFieldCells(this, fieldPosition, addPosition)
    }

    /**
     * 重新加载字段
     */
    fun reloadFields() {
        PositionFieldUtil.resetFieldOrder(this)
    }

    /**
     * 恢复到默认字段
     */
    fun resetFields() {
        PositionFieldUtil.restoreDefaultFields(this)
    }

    /**
     * 获取用户配置的字段顺序
     */
    override val remoteOrder: List<FieldOrderPrefBean>
        get() = loadSavedOrderIds().mapNotNull { id -> id?.let { FieldOrderPrefBean(it, 1) } }

    /**
     * 保存字段设置的顺序
     */
    fun saveFieldOrder() {
        // Keeps, in current list order, only cells whose type is not 1, whose tagForPref is
        // non-zero and which are in the added state.
        val list: MutableList<Int> = ArrayList()
        val cells: List<PositionSetCell>? = _allFieldListLD.value
        if (cells != null) {
            for (cell in cells) {
                if (cell.type != 1 && cell.tagForPref != 0 && cell.isAddStatus) {
                    list.add(cell.tagForPref)
                }
            }
        }
        // If the field list is null or nothing qualifies, an empty JSON array is stored, and
        // loadSavedOrderIds then falls back to the default non-removable ids.
        val json: String = GsonUtils.toJson(list)
        UserSettings.getInstance().setString("POSITION_FIELD_ORDER_KEY_NEW", json)
        // The same JSON string is also passed to UserPrefStore, so both stores hold the identical
        // order.
        UserPrefStore.getInstance().setValue(74, json, null)
    }

    /**
     * Delegates insertion of the add-section cells to the shared helper with this ViewModel.
     */
    override fun addSection2(cells: List<PositionSetCell>?) =
        PositionFieldUtil.insertAddCells(this, cells)
}
