package com.dordevo.trade.order.orderlist.ui.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import com.dordevo.trade.R
import com.dordevo.widget.StatusItem
import com.dordevo.widget.filter.FilterBasePopWindow
import com.draledor.common.tools.ResourceUtils

/**
 * Drop-down of order statuses for the order lists: one cell per entry of [statusNames] (status
 * type to the string resource of its name, in the map's order), laid out [setSpanCount] per row.
 * Choosing a cell marks it, tells the name and the [StatusItem] to the listeners and closes.
 */
class OrderStatusFilterPopupWindow(context: Context?, statusNames: Map<String, Any>) :
    FilterBasePopWindow<StatusItem>(context) {

    /** The statuses in display order; a name's "(%s)" count slot is left out. */
    val itemList: List<StatusItem> = statusNames.map { (type, res) ->
        val resId = res as? Int ?: 0
        val name = if (resId != 0) ResourceUtils.getString(resId).replace("(%s)", "") else res.toString()
        StatusItem(type, name, resId)
    }

    private val grid: GridLayout = contentView.findViewById(R.id.statusGrid)
    private var selectedType: String? = itemList.firstOrNull()?.statusType
    private var onNameChange: ((String) -> Unit)? = null
    private var onSelect: ((StatusItem) -> Unit)? = null
    private var sceneType = 0
    private var exchangeType: String? = null
    private var pageTag = 0

    init {
        contentView.findViewById<View>(R.id.trans_bg).setOnClickListener { dismiss() }
        itemList.forEach { item ->
            val cell = TextView(contentView.context).apply {
                text = item.statusName
                gravity = Gravity.CENTER
                setPadding(16, 24, 16, 24)
                setOnClickListener { select(item) }
            }
            grid.addView(cell, GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f)))
        }
        markSelected()
    }

    override fun getLayoutId(): Int = R.layout.ts_popup_order_status_filter

    fun setSpanCount(count: Int) {
        grid.columnCount = count
    }

    fun setSelectedStatus(statusType: String?) {
        selectedType = statusType
        markSelected()
    }

    fun setSelectedIndex(index: Int) {
        itemList.getOrNull(index)?.let { setSelectedStatus(it.statusType) }
    }

    fun setSceneType(sceneType: Int) {
        this.sceneType = sceneType
    }

    fun setExchangeType(exchangeType: String?) {
        this.exchangeType = exchangeType
    }

    fun setPageTag(pageTag: Int) {
        this.pageTag = pageTag
    }

    fun getPageTag(): Int = pageTag

    fun setOnStatusNameChangeListener(listener: (String) -> Unit) {
        onNameChange = listener
    }

    fun setOnStatusSelectListener(listener: (StatusItem) -> Unit) {
        onSelect = listener
    }

    fun showAtAnchor(anchor: View, offsetY: Int = 0) {
        showAsDropDown(anchor, 0, offsetY)
    }

    /** Fills the "(%s)" count slot of one status's name, e.g. "Filled(3)". */
    fun setStatusCount(statusType: String?, count: String) {
        val index = itemList.indexOfFirst { it.statusType == statusType }
        if (index >= 0) (grid.getChildAt(index) as? TextView)?.text = countedName(itemList[index], count)
    }

    /** Every status shows the placeholder in its count slot. */
    fun showPlaceholder(placeholder: String) {
        itemList.forEachIndexed { i, item -> (grid.getChildAt(i) as? TextView)?.text = countedName(item, placeholder) }
    }

    private fun countedName(item: StatusItem, count: String): String =
        if (item.formatTemplateRes != 0) ResourceUtils.getString(item.formatTemplateRes).replace("%s", count)
        else item.statusName.orEmpty()

    private fun select(item: StatusItem) {
        setSelectedStatus(item.statusType)
        onNameChange?.invoke(item.statusName.orEmpty())
        onSelect?.invoke(item)
        dismiss()
    }

    private fun markSelected() {
        for (i in 0 until grid.childCount) {
            grid.getChildAt(i).isSelected = itemList.getOrNull(i)?.statusType == selectedType
        }
    }
}
