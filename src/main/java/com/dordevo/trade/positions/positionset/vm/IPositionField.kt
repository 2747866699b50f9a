/*
 * Declares the state that a position-field settings view model shares with PositionFieldUtil: the
 * editable cell list, a change notifier, the default fields and the saved order. The default
 * methods pass this object to the matching PositionFieldUtil call, so implementers only supply the
 * data.
 */
package com.dordevo.trade.positions.positionset.vm

import androidx.lifecycle.MutableLiveData

import com.dordevo.trade.positions.positionset.bean.FieldOrderPrefBean
import com.dordevo.trade.positions.positionset.bean.PositionSetCell
import com.draledor.stock.bus.LiveDataWrapper

import app.positions.fieldset.PositionFieldUtil

interface IPositionField {
    val _notifyChangeLD: LiveDataWrapper<Pair<Int, Int>>
    val _allFieldListLD: MutableLiveData<List<PositionSetCell>>
    /**
     * addSection2 is left abstract, while addSection below always goes straight to insertAddCells.
     */
    fun addSection2(list: List<PositionSetCell>?)
    val defaultFieldList: List<PositionSetCell>
    val remoteOrder: List<FieldOrderPrefBean>
    fun addSection(list: List<PositionSetCell>?) {
        PositionFieldUtil.insertAddCells(this, list)
    }
    fun resetDefaultOrder() {
        PositionFieldUtil.restoreDefaultFields(this)
    }
    fun orderField() {
        PositionFieldUtil.resetFieldOrder(this)
    }
    fun onAddRemove(add: Boolean, position: Int) {
        PositionFieldUtil.toggleAddStatus(this, add, position)
    }

    fun onDrag(from: Int, to: Int) {
        PositionFieldUtil.swapFieldCells(this, from, to)
    }

}
