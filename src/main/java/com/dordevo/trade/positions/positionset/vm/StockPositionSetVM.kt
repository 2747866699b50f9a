/*
 * Backs a screen where the user chooses which position columns to show and in what order. The full
 * cell list lives in _allFieldListLD and is exposed read-only as allFieldListLD. Adding, checking,
 * moving, refreshing and resetting cells are all delegated to PositionFieldUtil, which receives
 * this view model as its IPositionField. saveFieldOrder stores the tags of added cells as a JSON
 * array, and getRemoteOrderTags reads that array back. getOrders turns the stored tags into an
 * ordered list of column keys that always ends with "fieldSortView".
 */
package com.dordevo.trade.positions.positionset.vm

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.hs.kmp.biz.login_vb.HSAccountManager
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.positions.positionset.bean.FieldOrderPrefBean
import com.dordevo.trade.positions.positionset.bean.PositionSetCell
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.bus.LiveDataWrapper
import com.draledor.stock.ext.asLiveData
import com.draledor.stock.tool.UserPrefStore

import user.settings.UserSettings

import app.positions.fieldset.PositionFieldUtil

import common.json.GsonUtils
import common.json.JsonParser

class StockPositionSetVM(application: Application) : LoadDataVM(application), IPositionField {

    /**
     * Starts as an empty list, so observers get a non-null value before loadInitData fills it in.
     */
    override val _allFieldListLD = MutableLiveData<List<PositionSetCell>>(ArrayList())

    val allFieldListLD: LiveData<List<PositionSetCell>> = _allFieldListLD.asLiveData()

    override val _notifyChangeLD = LiveDataWrapper<Pair<Int, Int>>()

    /**
     * Built once when the view model is created, so the margin cell's presence reflects the margin
     * state at that moment; defaultFieldList returns this same snapshot.
     */
    private val defaultFields = buildDefaultCells()

    override fun loadInitData() {
        // The first load rebuilds the list from the stored order through the same path as a manual
        // refresh.
        refreshFieldList()
    }

    /**
     * 展示位置添加列
     * @param fieldSet 字段列表
     */
    override fun addSection2(fieldSet: List<PositionSetCell>?) {
        PositionFieldUtil.insertAddCells(this, fieldSet)
    }

    /**
     * position is an index into the current cell list.
     */
    fun setFieldChecked(isChecked: Boolean, position: Int) {
        PositionFieldUtil.toggleAddStatus(this, isChecked, position)
    }

    fun moveField(fromPosition: Int, toPosition: Int) {
        PositionFieldUtil.swapFieldCells(this, fromPosition, toPosition)
    }

    fun refreshFieldList() {
        PositionFieldUtil.resetFieldOrder(this)
    }

    fun saveFieldOrder() {
        val pref = ArrayList<Int>()
        _allFieldListLD.value?.forEach {
            //未添加的不保存
            if (it.type != 1 && it.tagForPref != 0 && it.isAddStatus) {
                pref.add(it.tagForPref)
            }
        }
        val orderJson = GsonUtils.toJson(pref)
        //持仓盈亏字段排序的本地储存
        UserSettings.getInstance().setString("POSITION_FIELD_ORDER_KEY_NEW", orderJson)
        // The second store receives the same JSON string as UserSettings.
        UserPrefStore.getInstance().setValue(74, orderJson, null)
    }

    fun resetFieldList() {
        PositionFieldUtil.restoreDefaultFields(this)
    }

    override val defaultFieldList: List<PositionSetCell> get() = defaultFields

    /**
     * Recomputed on every read from UserSettings; each non-null tag becomes
     * FieldOrderPrefBean(tag, 1), and null tags are dropped by mapNotNull.
     */
    override val remoteOrder: List<FieldOrderPrefBean>
        get() = getRemoteOrderTags().mapNotNull { it?.let { FieldOrderPrefBean(it, 1) } }

    companion object {
        /**
         * Builds the cells in this order: five non-removable cells that are added by default (tags
         * 1, 2, 3, 5, 4), then the margin cell (tag 15) when margin is open, then eight removable
         * cells that are not added by default (tags 7 to 14).
         */
        private fun buildDefaultCells(): MutableList<PositionSetCell> {
            val fields = mutableListOf(
                PositionSetCell(
                    key = "sort_by_market_value",
                    fieldName = toResStr(R.string.trade_app_1_41),
                    tagForPref = 1, enableRemove = false, isAddStatus = true,
                ),
                PositionSetCell(
                    key = "price_key",
                    fieldName = toResStr(R.string.ts_current_price),
                    tagForPref = 2, enableRemove = false, isAddStatus = true,
                ),
                PositionSetCell(
                    key = "sort_by_gain",
                    fieldName = toResStr(R.string.ts_gain),
                    tagForPref = 3, enableRemove = false, isAddStatus = true,
                ),
                PositionSetCell(
                    key = "sort_by_today_income",
                    fieldName = toResStr(R.string.ts_today_income),
                    tagForPref = 5, enableRemove = false,
                    isAddStatus = true,
                ),
                PositionSetCell(
                    key = "sort_by_position_percent",
                    fieldName = toResStr(R.string.ts_position_percent),
                    tagForPref = 4, enableRemove = false,
                    isAddStatus = true,
                )
            )
            // The margin cell is added only when HSAccountManager.isUsMarginOpen() is true. Each
            // call rebuilds the list, so getOrders and getRemoteOrderTags follow the current
            // margin state.
            if (isMarginEnabled()) {
                fields.add(
                    PositionSetCell(
                        key = "sort_by_initial_margin",
                        fieldName = toResStr(R.string.trade_app_10_110),
                        tagForPref = 15, enableRemove = false,
                        isAddStatus = true,
                    )
                )
            }
            fields.addAll(
                listOf(
                    PositionSetCell(
                        key = "sort_by_implied_volatility",
                        fieldName = toResStr(R.string.trade_app_1_46) + "(" + toResStr(R.string.trade_app_1_54) + ")",
                        tagForPref = 7, enableRemove = true,
                        isAddStatus = false,
                    ),
                    PositionSetCell(
                        key = "sort_by_delta",
                        fieldName = toResStr(R.string.trade_app_1_47) + "(" + toResStr(R.string.trade_app_1_54) + ")",
                        tagForPref = 8, enableRemove = true,
                        isAddStatus = false,
                    ),
                    PositionSetCell(
                        key = "sort_by_gamma",
                        fieldName = toResStr(R.string.trade_app_1_48) + "(" + toResStr(R.string.trade_app_1_54) + ")",
                        tagForPref = 9, enableRemove = true,
                        isAddStatus = false,
                    ),
                    PositionSetCell(
                        key = "sort_by_vega",
                        fieldName = toResStr(R.string.trade_app_1_49) + "(" + toResStr(R.string.trade_app_1_54) + ")",
                        tagForPref = 10, enableRemove = true,
                        isAddStatus = false,
                    ),
                    PositionSetCell(
                        key = "sort_by_theta",
                        fieldName = toResStr(R.string.trade_app_1_50) + "(" + toResStr(R.string.trade_app_1_54) + ")",
                        tagForPref = 11, enableRemove = true,
                        isAddStatus = false,
                    ),
                    PositionSetCell(
                        key = "sort_by_rho",
                        fieldName = toResStr(R.string.trade_app_1_51) + "(" + toResStr(R.string.trade_app_1_54) + ")",
                        tagForPref = 12, enableRemove = true,
                        isAddStatus = false,
                    ),
                    PositionSetCell(
                        key = "sort_by_intrinsic_value",
                        fieldName = toResStr(R.string.trade_app_1_52) + "(" + toResStr(R.string.trade_app_1_54) + ")",
                        tagForPref = 13, enableRemove = true,
                        isAddStatus = false,
                    ),
                    PositionSetCell(
                        key = "sort_by_time_value",
                        fieldName = toResStr(R.string.trade_app_1_53) + "(" + toResStr(R.string.trade_app_1_54) + ")",
                        tagForPref = 14, enableRemove = true,
                        isAddStatus = false,
                    ),
                )
            )
            return fields
        }

        /**
         * Returns a freshly built list on every call, not the instance's defaultFields.
         */
        private fun getDefaultFields() = buildDefaultCells()

        /**
         * 读取本地保存的字段排序，为空时取默认不可删除项
         */
        private fun getRemoteOrderTags(): List<Int?> {
            val localOrders = UserSettings.getInstance().getStringValue("POSITION_FIELD_ORDER_KEY_NEW")
            // If parsing returns null, an empty list is used, which then triggers the fallback
            // below.
            val pref = JsonParser.parseArray(localOrders, Int::class.java) ?: arrayListOf()

            // When nothing usable is stored, the order falls back to the non-removable default
            // tags, which are 1, 2, 3, 5 and 4, plus 15 when margin is open.
            if (pref.isEmpty()) {
                val defaultFields = buildDefaultCells()
                defaultFields.forEach {
                    if (!it.enableRemove) pref.add(it.tagForPref)
                }
            }
            return pref
        }

        private fun isMarginEnabled(): Boolean {
            return HSAccountManager.isUsMarginOpen()
        }

        /**
         * Example with stored "[2,7]" and margin closed: the tags map to price_key and
         * sort_by_implied_volatility. The non-removable keys not yet listed (market value, gain,
         * today income, position percent) are then inserted after price_key, the last
         * non-removable key, at index 1. The trailing "fieldSortView" is appended last.
         */
        fun getOrders(): List<String> {
            val defaultFields = getDefaultFields()
            val orderString = ArrayList<String>()
            getRemoteOrderTags().forEach { tag ->
                val field = defaultFields.firstOrNull { tag == it.tagForPref }
                field?.let {
                    orderString.add(it.key)
                }
            }
            val cus =
                defaultFields.filter { !it.enableRemove && it.isAddStatus && !orderString.contains(it.key) }
            // 不可删除且已添加、但不在排序中的项，插入到排序中最后一个不可删除项之后
            if (cus.isNotEmpty()) {
                // 找到排序中最后一个不可删除的默认项
                val lastIndex = orderString.indexOfLast {
                    // Decides whether a key in the order belongs to a non-removable default cell.
                    val checkItem = defaultFields.firstOrNull { item -> item.key == it }
                    checkItem != null && !checkItem.enableRemove
                }.takeIf { it >= 0 }
                val startIndex =
                    if (lastIndex != null) lastIndex + 1 else orderString.size
                //再把cus塞进去
                orderString.addAll(
                    startIndex,
                    cus.map { it.key }
                )
            }
            // Always appended, even when the order list is otherwise empty.
            orderString.add("fieldSortView")
            return orderString
        }


    }
}
