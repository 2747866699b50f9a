/*
 * Edits the position-field list held in an IPositionField's _allFieldListLD, which insertAddCells
 * lays out as a header at index 0, then the visible cells (isAddStatus true), then a second header
 * and the hidden cells. toggleAddStatus moves a cell between these sections, and swapFieldCells
 * reorders cells inside the visible one; both report the change as an (old, new) pair on
 * _notifyChangeLD. resetFieldOrder rebuilds the list from remoteOrder through buildOrderedFields,
 * and restoreDefaultFields rebuilds it from defaultFieldList. Most edits change the LiveData's
 * current list in place and do nothing when that value is not a MutableList.
 */
package app.positions.fieldset

import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.positions.positionset.bean.FieldOrderPrefBean
import com.dordevo.trade.positions.positionset.bean.PositionSetCell
import com.dordevo.trade.positions.positionset.vm.IPositionField
import com.draledor.stock.ext.setValueAnyway
import java.util.Collections

object PositionFieldUtil {
    fun insertAddCells(
        field: IPositionField,
        list: List<PositionSetCell>?
    ) {
        // Returns with no change when the list is null or not mutable.
        if (list !is MutableList) return

        list.add(
            0, PositionSetCell(
                1,
                fieldName = toResStr(R.string.trade_app_1_57)
            )
        )
        // The second header goes right after the last cell with isAddStatus set; with none, it
        // lands at 1, right after the first header.
        val insertPos =
            list.lastOrNull { it.isAddStatus }.let {
                when (it) {
                    null -> 1
                    else -> list.indexOf(it) + 1
                }
            }
        list.add(
            insertPos,
            PositionSetCell(1, fieldName = toResStr(R.string.trade_app_1_58))
        )
    }


    /**
     * When add is true, the cell becomes hidden; otherwise it becomes visible. Either way, it is
     * removed first and then reinserted at newPosition.
     */
    fun toggleAddStatus(field: IPositionField, add: Boolean, position: Int) {
        var newPosition: Int
        val fieldList = field._allFieldListLD.value as? MutableList ?: return
        if (add) {
            //设置为 isAddStatus 为false
            //将该字段放到对应的位置（按 tagForPref 排列）
            val cell = fieldList.removeAt(position)
            // Keeps the hidden cells in tagForPref order: for example, with hidden tags 2 and 5, a
            // cell with tag 3 goes in at the index of 5. With no larger hidden tag, the cell is
            // appended.
            val targetCell =
                fieldList.firstOrNull { it.tagForPref > cell.tagForPref && !it.isAddStatus }
            if (targetCell == null) {
                fieldList.add(cell)
                newPosition = fieldList.lastIndex
            } else {
                newPosition = fieldList.indexOf(targetCell)
                fieldList.add(newPosition, cell)
            }
            cell.isAddStatus = false
        } else {
            //设置为 isAddStatus 为true
            val cell = fieldList.removeAt(position)
            // The moved cell is not flagged yet, so the count covers only the other visible cells.
            // The +1 steps past the header at index 0 and puts the cell at the end of the visible
            // section.
            newPosition = countAddCells(field) + 1
            fieldList.add(newPosition, cell)
            cell.isAddStatus = true
        }
        field._notifyChangeLD.send(position to newPosition)
    }


    fun swapFieldCells(field: IPositionField, oldPosition: Int, newPosition: Int) {
        val fieldList = field._allFieldListLD.value as? MutableList ?: return
        // 不允许移动到最上面
        if (newPosition != 0) {
            // 不允许从可移除区域拖到不可移除区域
            val endPos = countAddCells(field)
            // newPosition must lie in 1..countAddCells. For example, with 3 visible cells, 4 is
            // rejected. Collections.swap exchanges just the two cells instead of shifting the
            // others.
            if (newPosition > endPos) {
                return
            }
            Collections.swap(fieldList, oldPosition, newPosition)
            field._notifyChangeLD.send(oldPosition to newPosition)
        }
    }

    fun resetFieldOrder(field: IPositionField) {
        //应用远程保存的排序
        val fieldList = field._allFieldListLD.value as? MutableList ?: return
        fieldList.clear()
        fieldList.addAll(buildOrderedFields(field))
        field.addSection2(fieldList)
        // The list was changed in place, so the same instance is set again through setValueAnyway.
        field._allFieldListLD.setValueAnyway(field._allFieldListLD.value)
    }

    /**
     * Copies each default cell, so later isAddStatus edits leave defaultFieldList as it was.
     * Unlike resetFieldOrder, this method installs a new list and sends null to _notifyChangeLD.
     */
    fun restoreDefaultFields(field: IPositionField) {
        val freshlist =
            field.defaultFieldList.map { it.copy() }.toMutableList()
        field.addSection2(freshlist)
        field._allFieldListLD.value = freshlist
        field._notifyChangeLD.send(null)
    }

    /**
     * 可见的
     */
    fun countAddCells(field: IPositionField): Int {
        // Returns 0 when the LiveData holds no list.
        val fieldList = field._allFieldListLD.value ?: return 0
        return fieldList.count { it.isAddStatus }
    }


    /**
     * 按远程保存的 TagForPref 和状态排列默认字段
     */
    fun buildOrderedFields(
        field: IPositionField
    ): MutableList<PositionSetCell> {
        val remoteOrder: List<FieldOrderPrefBean>? = field.remoteOrder

        val defaultFields = field.defaultFieldList.map { it.copy() }.toMutableList()
        // With no remote order, copies of the defaults come back in default order.
        if (remoteOrder.isNullOrEmpty()) return defaultFields
        val list = ArrayList<PositionSetCell>()
        val matchedCells = ArrayList<PositionSetCell>()
        remoteOrder.forEach {
            // Only entries with isAddStatus 1 are used. Each takes the first default cell with the
            // same tagForPref, so the visible cells follow the remote order, and entries with no
            // match are dropped.
            val isAddStatus = it.isAddStatus == 1
            if (isAddStatus) {
                field.defaultFieldList.firstOrNull { cell ->
                    cell.tagForPref == it.tagForPref
                }?.let { matchItem ->
                    matchedCells.add(matchItem.copy(isAddStatus = true))
                }
            }
        }

        matchedCells.forEach {
            list.add(it)
            // Placed tags are taken out of defaultFields, so the later steps do not add those
            // cells again.
            defaultFields.removeAll { defaultCell ->
                it.hasSameTag(defaultCell)
            }
        }

        // 添加那些默认是可见但本地没有的
        val defaultShowId = defaultFields.filter { !it.enableRemove && it.isAddStatus }
        if (defaultShowId.isNotEmpty()) {
            // These cells go right after the last non-removable cell already placed, or at the end
            // if there is none. For example, in [A, H, B] where only H is non-removable, they are
            // inserted at index 2.
            val hiddenHeaderPos = list.indexOfLast { !it.enableRemove }
            val insertPos = if (hiddenHeaderPos >= 0) hiddenHeaderPos + 1 else list.size
            list.addAll(insertPos, defaultShowId)
            defaultFields.removeAll { defaultCell -> defaultShowId.any { it.hasSameTag(defaultCell) } }
        }

        // 最后添加没有出现在服务端的
        list.addAll(defaultFields)
        return list
    }

    private fun PositionSetCell.hasSameTag(that: PositionSetCell) = this.tagForPref == that.tagForPref

}
