/*
 * Backs a RecyclerView list of DTChoiceItem rows that can be picked one at a time or several at
 * once, as fixed by the multiChoice flag. Subclasses supply the row binding and the
 * DTChoiceItemView inside it. This class wires row clicks and draws each row from the item plus
 * the shared DTChoice styling. Clicks and the public check, uncheck and enable calls change items
 * in currentList in place, then refresh rows with notifyItemRangeChanged and call the registered
 * listeners. Checked-change listeners get only items that are both selected and enabled.
 */
package com.dordevo.hs_design_token.widget.choice

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder

abstract class DTChoiceListBaseAdapter<VB : ViewBinding>(private val multiChoice: Boolean) :
    ListAdapter<DTChoiceItem, DTBindingViewHolder<VB>>(ChoiceListDiff()) {

    /**
     * Each one is called with the selected-and-enabled items whenever the selection changes, in
     * the order the listeners were added.
     */
    private val checkedChangeListeners = mutableListOf<(list: List<DTChoiceItem>) -> Unit>()

    private val itemClickListeners = mutableListOf<(position: Int, item: DTChoiceItem) -> Unit>()

    /**
     * Lower bound read by the row click handler: in multi-choice, a selected row can be unselected
     * only while more than this many rows are selected; the default 0 lets any selected row be
     * cleared.
     */
    private var maxSelectCount: Int = 0

    /**
     * Payload tag sent with enabled-only refreshes, so the partial bind redraws just the enabled
     * state.
     */
    private val enabledPayload = 2

    /**
     * Shared icon, padding and width settings applied to every row at bind time.
     */
    private var choiceParams = DTChoice()

    abstract fun createBinding(parent: ViewGroup, viewType: Int): VB

    abstract fun getChoiceItemView(holder: DTBindingViewHolder<VB>): DTChoiceItemView

    fun addOnItemsCheckedChangedListener(listener: (list: List<DTChoiceItem>) -> Unit) {
        checkedChangeListeners.add(listener)
    }

    fun removeOnItemsCheckedChangedListener(listener: (list: List<DTChoiceItem>) -> Unit) {
        checkedChangeListeners.remove(listener)
    }

    fun addOnItemClickListener(listener: (position: Int, item: DTChoiceItem) -> Unit) {
        itemClickListeners.add(listener)
    }

    fun removeOnItemClickListener(listener: (position: Int, item: DTChoiceItem) -> Unit) {
        itemClickListeners.remove(listener)
    }

    fun checkSwitch(id: String) = checkSwitch(listOf(id))

    /**
     * In single-choice every item is set selected exactly when its id matches, so one item is left
     * selected even if it already was. In multi-choice only the matching item flips. All rows then
     * get a full rebind.
     */
    private fun applyCheck(currItem: DTChoiceItem) {
        currentList.forEach { item ->
            if (!multiChoice) {
                item.selected = currItem.id == item.id
            } else {
                if (item.id == currItem.id) item.selected = !item.selected
            }
        }
        notifyItemRangeChanged(0, currentList.size)
    }

    private fun notifyCheckedChanged() {
        //选中列表，给listener 回调该列表
        addOnItemsCheckedChangedListenerSelected()
    }

    /**
     * Filters currentList, so a selected but disabled item is left out; an empty list is still
     * delivered.
     */
    private fun addOnItemsCheckedChangedListenerSelected() {
        val selectedList = mutableListOf<DTChoiceItem>()
        currentList.forEach {
            if (it.selected && it.enabled) selectedList.add(it)
        }
        checkedChangeListeners.forEach { it.invoke(selectedList) }
    }


    /**
     * Toggles each listed id that exists. In single-choice the ids are applied in list order, so
     * the last match ends up selected. Listeners are called once at the end, even when no id
     * matched.
     */
    fun checkSwitch(ids: List<String>) {
        currentList.forEach { item ->
            if (ids.contains(item.id)) {
                applyCheck(item)
            }
        }
        notifyCheckedChanged()
    }

    fun checkedItem(id: String, checked: Boolean) = checkedItems(listOf(id), checked)

    /**
     * Single-choice acts only when exactly one id is given and found; it goes through selectItem,
     * so item-click listeners fire too, and the checked flag plays no part. Multi-choice sets each
     * listed item to checked and calls listeners only if at least one item changed: checking an
     * already checked item redraws rows but sends no callback.
     */
    fun checkedItems(ids: List<String>, checked: Boolean) {
        if (!multiChoice) {
            if (ids.size == 1) {
                val findItem = currentList.firstOrNull { it.id == ids.first() } ?: return
                selectItem(findItem)
            }
            return
        }

        var updated = false
        val selectedItems: MutableList<DTChoiceItem> = mutableListOf()
        currentList.forEach { item ->
            if (ids.contains(item.id)) {
                if (item.selected != checked) updated = true
                item.selected = checked
                if (item.selected && item.enabled) selectedItems.add(item)
            }
        }
        notifyItemRangeChanged(0, currentList.size)
        if (updated) notifyCheckedChanged()
    }


    /**
     * Disabled items count too; an empty list gives true.
     */
    fun isNoneChecked(): Boolean {
        currentList.forEach {
            if (it.selected) return false
        }
        return true
    }

    /**
     * Any unselected item, enabled or not, gives false; an empty list gives true.
     */
    fun isAllChecked(): Boolean {
        currentList.forEach {
            if (!it.selected) return false
        }
        return true
    }

    /**
     * Goes through checkedItems with every id, so in single-choice it does nothing unless the list
     * holds exactly one item.
     */
    fun checkAll() {
        val ids = ArrayList<String>(currentList.size).apply {
            currentList.forEach { item ->
                add(item.id)
            }
        }
        checkedItems(ids, true)
    }

    fun uncheckAll() {
        val ids = ArrayList<String>(currentList.size).apply {
            currentList.forEach { item ->
                add(item.id)
            }
        }
        checkedItems(ids, false)
    }

    fun enabledItems(id: String, enabled: Boolean) {
        enabledItems(listOf(id), enabled)
    }

    /**
     * Only the enabled state changes, so rows are refreshed with the payload tag and the partial
     * bind redraws only that. No listener is called.
     */
    fun enabledItems(ids: List<String>, enabled: Boolean) {
        currentList.forEach { item ->
            if (ids.contains(item.id)) {
                item.enabled = enabled
            }
        }
        notifyItemRangeChanged(0, currentList.size, enabledPayload)
    }

    /**
     * Reads selected before applyCheck changes it. Tapping the selected row again in single-choice
     * leaves it selected and skips the checked-change callback, but item-click listeners still
     * fire.
     */
    private fun selectItem(item: DTChoiceItem) {
        val selected = item.selected
        val ignoreNotify = selected && !multiChoice
        this.applyCheck(item)
        if (!ignoreNotify) notifyCheckedChanged()
        //回调item点击
        notifyItemClick(item)
    }

    /**
     * The position reported is the first index of an equal item in currentList.
     */
    private fun notifyItemClick(currItem: DTChoiceItem) {
        itemClickListeners.forEach {
            it.invoke(currentList.indexOf(currItem), currItem)
        }
    }

    /**
     * Items match by id; contents compare text, desc, selected and enabled, so a change to icons
     * alone is not seen as a content change.
     */
    private class ChoiceListDiff : DiffUtil.ItemCallback<DTChoiceItem>() {

        override fun areItemsTheSame(oldItem: DTChoiceItem, newItem: DTChoiceItem): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: DTChoiceItem, newItem: DTChoiceItem): Boolean {
            return oldItem.text == newItem.text
                    && oldItem.desc == newItem.desc
                    && oldItem.selected == newItem.selected
                    && oldItem.enabled == newItem.enabled
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DTBindingViewHolder<VB> {
        val binding = createBinding(parent, viewType)
        val holder = DTBindingViewHolder(binding)
        // Position is read at click time because holders are reused; clicks that land on
        // NO_POSITION during a pending update are ignored.
        val listener = View.OnClickListener {
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                val item = currentList[position]
                //多选时，已选数量未超过该数量则不可取消选中
                if (!(multiChoice && item.selected)
                    ||
                    (currentList.count { it.selected } > maxSelectCount)
                ) {
                    // Unselected rows and all single-choice rows always pass. A selected row in
                    // multi-choice passes only when the selected count exceeds maxSelectCount:
                    // with a limit of 1, two selected rows can drop to one, but the last one
                    // stays.
                    selectItem(item)
                }
            }
        }
        binding.root.setOnClickListener(listener)
        return holder
    }

    /**
     * Only stores the value; rows pick it up on their next bind, and nothing is redrawn here.
     */
    internal fun setChoiceParams(choice: DTChoice) {
        this.choiceParams = choice
    }

    fun setMaxSelectCount(count: Int) {
        maxSelectCount = count
    }

    override fun onBindViewHolder(holder: DTBindingViewHolder<VB>, position: Int) {
        // A missing position hides the row and skips binding.
        val docFile = currentList.getOrNull(position)
        if (docFile == null) {
            holder.viewBinding.root.isVisible = false
            return
        }
        val choiceItemView = getChoiceItemView(holder)
        // Per-item icons take priority; the shared DTChoice icons fill in when the item has none.
        choiceItemView.setIconStart(
            svg = docFile.iconStart ?: choiceParams.iconStart,
            size = choiceParams.iconSize
        )
        choiceItemView.setIconTextGapStart(choiceParams.iconPadding)
        choiceItemView.setIconTop(
            svg = docFile.iconTop ?: choiceParams.iconTop,
            size = choiceParams.iconSize
        )
        choiceItemView.setIconTextGapTop(choiceParams.iconPadding)
        choiceItemView.setIconDisableAlpha(choiceParams.iconDisableAlpha)
        // Assigning layoutParams back is what makes the view request a layout for the new width.
        choiceParams.itemWidth?.let { newWidth ->
            choiceItemView.layoutParams.apply {
                width = newWidth
                choiceItemView.layoutParams = this
            }
        }
        // Only start and end padding change; top and bottom are kept.
        choiceParams.itemPaddingHorizontal?.let { newPadding ->
            choiceItemView.setPaddingRelative(
                newPadding,
                choiceItemView.paddingTop,
                newPadding,
                choiceItemView.paddingBottom
            )
        }
        choiceItemView.setText(docFile.text)
        choiceItemView.setDesc(docFile.desc)
        applySelected(holder, docFile)
        applyEnabled(holder, docFile)
    }

    override fun onBindViewHolder(
        holder: DTBindingViewHolder<VB>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload the base path runs, and it ends in the full two-argument
        // onBindViewHolder.
        if (payloads.isNullOrEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        val docFile = currentList.getOrNull(position)
        if (docFile == null) {
            holder.viewBinding.root.isVisible = false
            return
        }
        // Only the enabled tag is acted on; other payloads leave the row as it is.
        payloads.forEach {
            //item锁定处理
            if (it == enabledPayload) {
                applyEnabled(holder, docFile)
            }
        }
    }

    private fun applySelected(holder: DTBindingViewHolder<VB>, item: DTChoiceItem) {
        getChoiceItemView(holder).isSelected = item.selected
    }

    private fun applyEnabled(holder: DTBindingViewHolder<VB>, item: DTChoiceItem) {
        getChoiceItemView(holder).isEnabled = item.enabled
    }
}
