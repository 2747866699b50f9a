/*
 * Backs the crypto position-field settings screen by keeping the editable field list in LiveData
 * and restoring a saved field order from user settings. Editing steps (restore defaults, reorder,
 * add/remove, drag) go to PositionFieldUtil, with this view model passed as the IPositionField.
 * saveOrder writes the tags of the shown fields, and remoteOrder reads them back. orderKey turns
 * those tags into view keys, and sortPositionViews arranges a view group's tagged children by
 * them.
 */
package com.dordevo.trade.positions.positionset.vm

import android.app.Application
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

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

class CryptoPositionSetVM(application: Application) : LoadDataVM(application), IPositionField{
    companion object {
    }
    private val mutableFieldList = MutableLiveData<List<PositionSetCell>>(mutableListOf())
    override val _allFieldListLD: MutableLiveData<List<PositionSetCell>>
        get() = mutableFieldList
    val allFieldListLD: LiveData<List<PositionSetCell>> = _allFieldListLD.asLiveData()
    override val _notifyChangeLD: LiveDataWrapper<Pair<Int, Int>> = LiveDataWrapper()
    override fun addSection2(list: List<PositionSetCell>?) {
    }

    /**
     * All six default fields are fixed and shown. tagForPref is the number saveOrder persists. The
     * list order (tag 5 before 4) is the fallback order remoteOrder uses when nothing is saved.
     */
    override val defaultFieldList: List<PositionSetCell> = listOf(
            PositionSetCell(key = "sort_by_market_value", fieldName = toResStr(R.string.trade_app_1_41), tagForPref = 1, enableRemove = false, isAddStatus = true),
            PositionSetCell(key = "price_key", fieldName = toResStr(R.string.ts_current_price), tagForPref = 2, enableRemove = false, isAddStatus = true),
            PositionSetCell(key = "sort_by_gain", fieldName = toResStr(R.string.ts_gain), tagForPref = 3, enableRemove = false, isAddStatus = true),
            PositionSetCell(key = "sort_by_today_income", fieldName = toResStr(R.string.ts_today_income), tagForPref = 5, enableRemove = false, isAddStatus = true),
            PositionSetCell(key = "sort_by_position_percent", fieldName = toResStr(R.string.ts_position_percent), tagForPref = 4, enableRemove = false, isAddStatus = true),
            PositionSetCell(key = "sort_by_currency_colon", fieldName = toResStr(R.string.qt_currency), tagForPref = 6, enableRemove = false, isAddStatus = true),
        )

    // Keys of the default fields in the saved order, comma separated, ending with the sort view
    val orderKey: String
        get() {
            val builder = StringBuilder()
            // Saved tags with no matching default cell are skipped. For example, saved [3,1,9]
            // gives "sort_by_gain,sort_by_market_value,fieldSortView".
            for (bean in remoteOrder) {
                val cell = defaultFieldList.firstOrNull { bean.tagForPref == it.tagForPref }
                if (cell != null) {
                    builder.append(cell.key)
                    builder.append(",")
                }
            }
            return builder.append("fieldSortView").toString()
        }

    private fun orderKeys(): List<String> {
        val orderKey = orderKey
        if (orderKey.isBlank()) {
            return defaultFieldList.filter { it.isAddStatus }.map { it.key }
        }
        return orderKey.split(",")
    }

    fun sortPositionViews(viewGroup: ViewGroup) {
        val existingChildren = mutableListOf<View?>()
        val viewMap = hashMapOf<String, View>()
        val childCount = viewGroup.childCount
        val orderKeys = orderKeys()
        // Children whose tag is one of the ordered keys are set aside by tag. Untagged or
        // unmatched children keep their relative order in existingChildren.
        for (i in 0 until childCount) {
            val childView = viewGroup.getChildAt(i)
            val viewTag = childView.tag?.toString()
            if ((!TextUtils.isEmpty(viewTag))
                && orderKeys.contains(viewTag)) {
                viewMap[viewTag!!] = childView
            } else {
                existingChildren.add(childView)
            }
        }

        // Everything is removed first so the views can be re-added in the new order. The keyed
        // views go first, in key order, and all other children follow after them.
        viewGroup.removeAllViews()

        orderKeys.forEach {
            if (viewMap.containsKey(it)) {
                viewGroup.addView(viewMap[it])
            }
        }
        existingChildren.forEach {
            it?.let {
                viewGroup.addView(it)
            }
        }

    }

    fun resetDefaultOrder2() {
        PositionFieldUtil.restoreDefaultFields(this)
    }

    fun orderField2() {
        PositionFieldUtil.resetFieldOrder(this)
    }

    fun onAddRemove2(add: Boolean, position: Int) {
        PositionFieldUtil.toggleAddStatus(this, add, position)
    }

    fun onDrag2(from: Int, to: Int) {
        PositionFieldUtil.swapFieldCells(this, from, to)
    }

    fun saveOrder() {
        val orderBeans = mutableListOf<Int>()
        _allFieldListLD.value?.forEach {
            // Only shown, real fields are saved: cells with type 1, cells with tag 0 and fields
            // not added are left out. The stored JSON is therefore a plain array of tags in list
            // order.
            if (it.type == 1 || it.tagForPref == 0 || !it.isAddStatus) {
                return@forEach
            }
            orderBeans.add(it.tagForPref)
        }
        val result = GsonUtils.toJson(orderBeans)
        // The same JSON goes to UserSettings, which remoteOrder reads back, and to UserPrefStore
        // slot 135.
        UserSettings.getInstance().setString("CRYPTO_POSITION_FIELD_ORDER_KEY_NEW", result)
        UserPrefStore.getInstance().setValue(135, result, null)
    }

    override fun loadInitData() {
        orderField2()
    }

    override val remoteOrder: List<FieldOrderPrefBean>
        get() {
            val fieldOrderResult = UserSettings.getInstance().getStringValue("CRYPTO_POSITION_FIELD_ORDER_KEY_NEW")
            // A null parse result is treated as an empty list.
            val beans = JsonParser.parseArray(fieldOrderResult, Int::class.java) ?: arrayListOf()
            // With nothing saved, the tags of the non-removable defaults are used, which gives
            // 1,2,3,5,4,6 here.
            if (beans.isEmpty()) {
                defaultFieldList.forEach {
                    if (!it.enableRemove) {
                        beans.add(it.tagForPref)
                    }
                }
            }
            // Null entries are dropped, and each remaining tag is wrapped with a second value of
            // 1.
            return beans.mapNotNull {
                FieldOrderPrefBean(it ?: return@mapNotNull null, 1)
            }
        }
}
