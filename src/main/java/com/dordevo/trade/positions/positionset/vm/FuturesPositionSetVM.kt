/*
 * Backs the futures position-field settings screen. It has thirteen default fields: five are fixed
 * and shown, and eight are optional and start hidden. The field list lives in LiveData, and every
 * edit goes through PositionFieldUtil with this view model as the IPositionField. The saved order
 * sits in UserPrefStore slot 118, with one entry per field mapping its tag to 1 (shown) or 0
 * (hidden); remoteOrder reads it and saveOrder writes it. loadInitData rebuilds the list and then
 * publishes the shown field keys through orderList.
 */
package com.dordevo.trade.positions.positionset.vm

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.positions.positionset.bean.FieldOrderPrefBean
import com.dordevo.trade.positions.positionset.bean.PositionSetCell
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.bus.LiveDataWrapper
import com.draledor.stock.ext.asLiveData
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.tool.UserPrefStore

import app.positions.fieldset.PositionFieldUtil

import common.json.JsonParser

class FuturesPositionSetVM(application: Application) : LoadDataVM(application), IPositionField {
    companion object {
    }
    private val mutableFieldList = MutableLiveData<List<PositionSetCell>>(mutableListOf())
    override val _allFieldListLD: MutableLiveData<List<PositionSetCell>>
        get() = mutableFieldList
    val allFieldListLD: LiveData<List<PositionSetCell>> = _allFieldListLD.asLiveData()
    /**
     * Holds the keys of the shown fields plus the trailing sort-view key, and is set by
     * loadInitData.
     */
    private val mutableOrderList = MutableLiveData<List<String>>()
    val orderList: LiveData<List<String>> = mutableOrderList
    override val _notifyChangeLD: LiveDataWrapper<Pair<Int, Int>> = LiveDataWrapper()
    /**
     * Hands the given cells to PositionFieldUtil.insertAddCells, the same path the interface's
     * addSection takes.
     */
    override fun addSection2(list: List<PositionSetCell>?) {
        PositionFieldUtil.insertAddCells(this, list)
    }

    /**
     * Entries with enableRemove = true start hidden. The two HKD entries reuse the unrealized and
     * realized labels with a currency suffix.
     */
    override val defaultFieldList: List<PositionSetCell> = listOf(
            PositionSetCell(key = "Number", fieldName = toResStr(R.string.ts_count_position_set), tagForPref = 1, enableRemove = false, isAddStatus = true),
            PositionSetCell(key = "Current_Cost", fieldName = toResStr(R.string.ts_current_price), tagForPref = 2, enableRemove = false, isAddStatus = true),
            PositionSetCell(key = "Unrealizd_P_L", fieldName = toResStr(R.string.ts_unrealized_pl), tagForPref = 3, enableRemove = false, isAddStatus = true),
            PositionSetCell(key = "Realizd_P_L", fieldName = toResStr(R.string.ts_realized_pl), tagForPref = 4, enableRemove = false, isAddStatus = true),
            PositionSetCell(key = "Currency", fieldName = toResStr(R.string.ts_currency_colon_set), tagForPref = 5, enableRemove = false, isAddStatus = true),
            PositionSetCell(key = "Unrealizd_P_L_HKD", fieldName = toResStr(R.string.ts_unrealized_pl) + "(HKD)", tagForPref = 6, enableRemove = true, isAddStatus = false),
            PositionSetCell(key = "Realizd_P_L_HKD", fieldName = toResStr(R.string.ts_realized_pl) + "(HKD)", tagForPref = 7, enableRemove = true, isAddStatus = false),
            PositionSetCell(key = "Buy_Today", fieldName = toResStr(R.string.ts_buy_today), tagForPref = 8, enableRemove = true, isAddStatus = false),
            PositionSetCell(key = "Sell_Today", fieldName = toResStr(R.string.ts_sell_today), tagForPref = 9, enableRemove = true, isAddStatus = false),
            PositionSetCell(key = "Day_Net", fieldName = toResStr(R.string.ts_day_net), tagForPref = 10, enableRemove = true, isAddStatus = false),
            PositionSetCell(key = "Prev", fieldName = toResStr(R.string.ts_prev_), tagForPref = 11, enableRemove = true, isAddStatus = false),
            PositionSetCell(key = "Prev_Close", fieldName = toResStr(R.string.ts_prev_close), tagForPref = 12, enableRemove = true, isAddStatus = false),
            PositionSetCell(key = "Contract", fieldName = toResStr(R.string.ts_contract), tagForPref = 13, enableRemove = true, isAddStatus = false),
        )

    // Keys of the added fields in their current order, ending with the sort view
    private fun orderKeys(): List<String> {
        // Reads the current list, so the result reflects the list only after it has been built.
        // With a null list, the result is just the sort-view key.
        val list = mutableListOf<String>()
        _allFieldListLD.value?.forEach {
            if (it.isAddStatus) {
                list.add(it.key)
            }
        }
        list.add("fieldSortView")
        return list
    }

    fun onAddRemove3(add: Boolean, position: Int){
        PositionFieldUtil.toggleAddStatus(this, add, position)
    }
    fun onDrag3(from: Int, to: Int) {
        PositionFieldUtil.swapFieldCells(this, from, to)
    }
    fun resetDefaultOrder3() {
        PositionFieldUtil.restoreDefaultFields(this)
    }
    fun orderField3() {
        PositionFieldUtil.resetFieldOrder(this)
    }

    override fun loadInitData() {
        orderField3()
        // Runs after orderField3 so the published keys come from the rebuilt list rather than the
        // empty initial one.
        mutableOrderList.setValueAnyway(orderKeys())
    }

    override val remoteOrder: List<FieldOrderPrefBean>
        get() {
            // Each stored string is parsed as an Int-to-Int map. A string that parses to null
            // becomes an empty map and is dropped below.
            val fieldOrderStringList = JsonParser.parseArray(UserPrefStore.getInstance().getValue(118), String::class.java)
            val beans = fieldOrderStringList?.map {
                JsonParser.parseMap(it, Int::class.java, Int::class.java) ?: mapOf()
            }

            val list = beans?.filter { it.isNotEmpty() }?.map {
                // Only the first pair of each map is used; for example, an entry {6: 1} becomes
                // FieldOrderPrefBean(6, 1).
                FieldOrderPrefBean(it.keys.first(), it.values.first())
            }?.toMutableList() ?: mutableListOf()
            // Falls back to the five fixed defaults, each marked 1 because they all start shown.
            if (list.isEmpty()) {
                defaultFieldList.forEach {
                    if (!it.enableRemove) {
                        list.add(FieldOrderPrefBean(it.tagForPref, if (it.isAddStatus) 1 else 0))
                    }
                }
            }
            return list
        }


    fun saveOrder() {
        val orderBeans = mutableListOf<Map<String, Int>>()
        _allFieldListLD.value?.forEach {
            // Hidden fields are saved too, with value 0, so the stored order covers them as well;
            // only type 1 cells and tag 0 cells are skipped.
            if (it.type == 1 || it.tagForPref == 0) {
                return@forEach
            }
            orderBeans.add(mapOf(it.tagForPref.toString() to if (it.isAddStatus) 1 else 0))
        }
        val result = JsonParser.toJsonString(orderBeans)
        // Writes slot 118, the same slot remoteOrder reads.
        UserPrefStore.getInstance().saveValueOptimistic(118, result)
    }


}
