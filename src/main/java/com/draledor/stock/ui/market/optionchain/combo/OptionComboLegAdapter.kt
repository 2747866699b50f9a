/*
 * Shows the selected legs of an option combo in a list that has two row layouts, picked by a
 * single edit-mode flag: read-only rows show name, direction and quantity, and editable rows add
 * delete, a direction toggle, ± buttons and a quantity input. The adapter never changes a row
 * itself. Each user action goes to the page through the constructor callbacks, along with the row
 * it came from. Quantity typing passes through a per-view TextWatcher that is kept in a view tag,
 * and losing focus reports the quantity captured when focus was gained.
 */
package com.draledor.stock.ui.market.optionchain.combo

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils

/**
 * 期权组合已选腿列表 Adapter，支持编辑/只读双态。
 *
 * 只读态（[editMode]=false）：合约名 + B/S 方向 + 数量；编辑态：合约名（可点击）+ 删除 + B/S 方向
 * （可点击反向）+ 数量输入 +（−）（+）按钮。
 *
 * 编辑态变化时通过 notifyDataSetChanged 整列表刷新。数量规则实现位于 [OptionComboLegRow]。
 */
class OptionComboLegAdapter(
    context: Context,
    legs: List<OptionComboLegRow>,
    private val onLegNameClick: (OptionComboLegRow) -> Unit,
    private val onLegDelete: (OptionComboLegRow) -> Unit,
    private val onLegDirectionToggle: (OptionComboLegRow) -> Unit,
    private val onLegQuantityChange: (OptionComboLegRow, Int) -> Unit,
    private val onLegQuantityInput: (OptionComboLegRow, String) -> Unit,
    private val onLegQuantityFocusLost: (OptionComboLegRow, Int) -> Unit,
) : HeaderFooterAdapter<OptionComboLegRow>(context, legs, R.layout.item_option_chain_combo_leg) {

    /** true=编辑态（+/-/输入/方向可点击），false=只读态。 */
    private var editMode: Boolean = false

    /**
     * Colours and labels are resolved once at construction and reused on every bind.
     */
    private val buyColor = ResourceUtils.getColor(R.color.option_combo_direction_buy)
    private val sellColor = ResourceUtils.getColor(R.color.option_combo_direction_sell)
    private val buyText = ResourceUtils.getStringById(R.string.qt_shareholder_buy)
    private val sellText = ResourceUtils.getStringById(R.string.qt_shareholder_sell)

    /** 编辑态开关。仅切换时 notifyDataSetChanged（整列表重绑）。 */
    fun setEditMode(value: Boolean) {
        // Skipping an unchanged value avoids a needless full rebind.
        if (editMode == value) return
        editMode = value
        notifyDataSetChanged()
    }

    /**
     * All rows share one view type, so the full refresh in setEditMode swaps every row's layout at
     * once.
     */
    override fun getDefaultViewType(position: Int): Int = if (editMode) 1 else 0

    /**
     * Any type other than 1 falls back to the read-only layout.
     */
    override fun getItemLayoutId(type: Int): Int {
        return when (type) {
            1 -> R.layout.item_option_chain_combo_leg_editable
            else -> R.layout.item_option_chain_combo_leg
        }
    }

    /**
     * Both layouts must contain leg_title, leg_title_container, leg_direction and leg_qty; leg_qty
     * is read as a TextView in read-only rows and as an EditText in editable rows. Name clicks are
     * bound in both modes.
     */
    override fun convert(helper: ItemViewHolder, item: OptionComboLegRow) {
        val tvTitle = helper.findView<TextView>(R.id.leg_title)
        val titleContainer = helper.findView<View>(R.id.leg_title_container)
        val tvDirection = helper.findView<TextView>(R.id.leg_direction)

        tvTitle.text = item.displayName
        titleContainer.onMultiClickWithDefaults {
            onLegNameClick(item)
        }

        tvDirection.text = if (item.isBuy) buyText else sellText
        tvDirection.setTextColor(if (item.isBuy) buyColor else sellColor)

        // Read-only views come from their own view type, so they never carry the edit listeners
        // bound below.
        if (!editMode) {
            // 只读态：仅显示数量，无编辑控件。
            helper.findView<TextView>(R.id.leg_qty).text = item.quantity.toString()
            return
        }

        // 编辑态：绑定删除、方向、±按钮与数量输入框。
        val btnDelete = helper.findView<View>(R.id.leg_delete)
        val btnReduce = helper.findView<View>(R.id.leg_qty_reduce)
        val btnAdd = helper.findView<View>(R.id.leg_qty_add)
        val qtyEdit = helper.findView<EditText>(R.id.leg_qty)

        btnDelete.onMultiClickWithDefaults {
            onLegDelete(item)
        }
        tvDirection.onMultiClickWithDefaults {
            onLegDirectionToggle(item)
        }
        btnReduce.onMultiClickWithDefaults {
            onLegQuantityChange(item, -1)
        }
        btnAdd.onMultiClickWithDefaults {
            onLegQuantityChange(item, 1)
        }
        // For example, an option leg (lot 1) at quantity 1 has canReduce false, so minus is
        // disabled and dimmed.
        updateQuantityButtons(btnReduce, btnAdd, item)
        bindQuantityEdit(qtyEdit, item)
    }

    private fun updateQuantityButtons(reduce: View, add: View, item: OptionComboLegRow) {
        setEnabledWithAlpha(reduce, item.canReduce)
        setEnabledWithAlpha(add, item.canAdd)
    }

    private fun setEnabledWithAlpha(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        // A disabled button is dimmed to 30% opacity so it reads as inactive.
        view.alpha = if (enabled) 1.0f else 0.3f
    }

    private fun bindQuantityEdit(qtyEdit: EditText, item: OptionComboLegRow) {
        // 解绑复用 item 的旧 watcher，避免 RecyclerView 复用导致多重监听。
        (qtyEdit.getTag(R.id.leg_qty) as? TextWatcher)?.let {
            // The old watcher is removed before setText so that restoring the bound quantity does
            // not fire onLegQuantityInput for a different row.
            qtyEdit.removeTextChangedListener(it)
        }
        val qtyValue = item.quantity.toString()
        // Setting the text only when it differs keeps the cursor and any matching text in place.
        if (qtyEdit.text.toString() != qtyValue) {
            qtyEdit.setText(qtyValue)
        }
        qtyEdit.isFocusable = true
        qtyEdit.isFocusableInTouchMode = true
        // The new watcher is attached after setText, so only user edits reach it.
        val watcher = QuantityTextWatcher(qtyEdit, this, item)
        qtyEdit.addTextChangedListener(watcher)
        // The watcher is stored under the leg_qty tag so the next bind of this view can find and
        // remove it.
        qtyEdit.setTag(R.id.leg_qty, watcher)
        // setOnFocusChangeListener replaces any earlier listener, so unlike the watcher it needs
        // no manual removal.
        qtyEdit.setOnFocusChangeListener { v, hasFocus ->
            onQuantityFocusChanged(qtyEdit, item, v, hasFocus)
        }
    }

    private fun onQuantityFocusChanged(
        qtyEdit: EditText,
        item: OptionComboLegRow,
        v: View,
        hasFocus: Boolean,
    ) {
        // When focus is gained, the current quantity is saved as the pre-edit snapshot.
        if (hasFocus) {
            qtyEdit.setTag(
                R.id.qt_id_option_combo_leg_qty_before_edit,
                item.quantity,
            )
            return
        }
        // If the tag is missing or not an Int, the current quantity is used instead. For example,
        // focusing at 5 and typing 12 reports (row, 5) on blur.
        val before = qtyEdit.getTag(R.id.qt_id_option_combo_leg_qty_before_edit)
            ?.let { it as? Int }
            ?: item.quantity
        onLegQuantityFocusLost(item, before)
    }

    /** 数量输入框变更 watcher：超过 9999 时纠正为 9999，否则把原始输入回调给页面。 */
    private class QuantityTextWatcher(
        private val editText: EditText,
        private val adapter: OptionComboLegAdapter,
        private val row: OptionComboLegRow,
    ) : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

        /**
         * Typing "12345" parses to more than 9999, so the text is reset to "9999". Because the
         * watcher is still attached, that reset re-enters this method, and "9999" is then
         * reported. Empty or non-numeric text, including digits too large for Int (toIntOrNull
         * gives null), is passed on raw.
         */
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            val raw = text?.toString().orEmpty()
            val input = raw.toIntOrNull()
            if (input != null && input > 9999) {
                editText.setText("9999")
                // The cursor is moved to the end so typing continues after the capped value.
                editText.setSelection(editText.text.length)
                return
            }
            adapter.onLegQuantityInput(row, raw)
        }

        override fun afterTextChanged(s: Editable?) = Unit
    }
}
