/*
 * Checks how position fields are ordered from a saved preference and how hiding one moves it. It
 * uses a stub holder whose defaults are two fixed fields and one removable field.
 * buildOrderedFields reads the holder's saved order and defaults, and toggleAddStatus edits the
 * holder's list live data and posts the move to its change event.
 */
package app.positions.fieldset

import androidx.lifecycle.MutableLiveData
import com.dordevo.trade.positions.positionset.bean.FieldOrderPrefBean
import com.dordevo.trade.positions.positionset.bean.PositionSetCell
import com.dordevo.trade.positions.positionset.vm.IPositionField
import com.draledor.stock.bus.LiveDataWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PositionFieldUtilTest {

    /**
     * A minimal holder: the saved order comes in through the constructor and the section callback
     * does nothing.
     */
    private class Fields(override val remoteOrder: List<FieldOrderPrefBean>) : IPositionField {
        override val _notifyChangeLD = LiveDataWrapper<Pair<Int, Int>>()
        override val _allFieldListLD = MutableLiveData<List<PositionSetCell>>(ArrayList())
        override fun addSection2(list: List<PositionSetCell>?) {}
        override val defaultFieldList = listOf(
            PositionSetCell(key = "a", tagForPref = 1, enableRemove = false, isAddStatus = true),
            PositionSetCell(key = "b", tagForPref = 2, enableRemove = false, isAddStatus = true),
            PositionSetCell(key = "c", tagForPref = 3, enableRemove = true, isAddStatus = false),
        )
    }

    /** Saved order first, missing fixed fields after the last fixed one, unsaved removable ones last. */
    @Test
    fun savedOrderIsAppliedAndFixedFieldsCannotDisappear() {
        // Saved tags 3 then 1 give c, a. Fixed field b was not saved, so it is appended after a,
        // the last fixed field placed.
        val keys = PositionFieldUtil.buildOrderedFields(Fields(listOf(FieldOrderPrefBean(3, 1), FieldOrderPrefBean(1, 1))))
            .map { it.key }
        assertEquals(listOf("c", "a", "b"), keys)
    }

    /** Removing a shown field moves it among the hidden ones in tag order and reports the move. */
    @Test
    fun hidingAFieldKeepsHiddenFieldsInTagOrder() {
        val f = Fields(emptyList())
        // Copies each default cell, so toggling changes the copies and leaves defaultFieldList as
        // it was.
        f._allFieldListLD.value = f.defaultFieldList.map { it.copy() }.toMutableList()
        // Toggles row 0 (a), which is shown. It moves to row 1, after b (still shown) and before
        // hidden c, whose tag 3 is higher than a's 1.
        PositionFieldUtil.toggleAddStatus(f, true, 0)
        assertEquals(listOf("b", "a", "c"), f._allFieldListLD.value!!.map { it.key })
        // The event pair gives the rows the field moved from and to, here 0 to 1.
        assertEquals(0 to 1, f._notifyChangeLD.eventLD.value)
    }
}
