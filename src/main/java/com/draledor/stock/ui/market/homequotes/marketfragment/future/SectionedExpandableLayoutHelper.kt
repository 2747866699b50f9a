/*
 * Keeps quote data grouped by section in insertion order and flattens it into the list the grid
 * adapter displays. The adapter is built in init around the same itemList. This helper registers
 * itself as the adapter's section listener, so a toggle click sets isExpanded and calls refresh.
 * Every change must go through refresh, which rebuilds itemList from sectionDataMap and then
 * notifies the adapter; changing the map alone shows nothing.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.future

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draledor.stock.ui.market.homequotes.marketfragment.vm.DataBeanTransferItem
import com.draledor.stock.ui.market.homequotes.marketfragment.vm.Item
import com.draledor.stock.ui.market.homequotes.marketfragment.vm.Section
import listener.ItemClickListener
import listener.SectionStateChangeListener
import app.log.Logger

class SectionedExpandableLayoutHelper(
    context: Context?,
    recyclerView: RecyclerView,
    itemClickListener: ItemClickListener?,
    gridSpanCount: Int
) : SectionStateChangeListener {

    /**
     * A LinkedHashMap keeps sections in the order they were added, which is the order of the
     * modules list.
     */
    private val sectionDataMap = LinkedHashMap<Section, MutableList<Item>>()
    private val itemList = ArrayList<Any>()

    var mRecyclerView: RecyclerView = recyclerView
    var mSectionedExpandableGridAdapter: SectionedExpandableGridAdapter

    init {
        val gridLayoutManager = GridLayoutManager(context, gridSpanCount)
        recyclerView.layoutManager = gridLayoutManager

        // Both !! calls throw if context or itemClickListener is null, so callers must supply
        // them.
        mSectionedExpandableGridAdapter = SectionedExpandableGridAdapter(context!!, itemList, gridLayoutManager, itemClickListener!!, this)
        recyclerView.adapter = mSectionedExpandableGridAdapter

    }

    private fun rebuildItemList() {
        itemList.clear()
        // index counts the sections handled so far, so no divider is added after the last section.
        var index = 0
        for ((section, items) in sectionDataMap) {
            itemList.add(section)  // 添加头部
            index++;
            val  fixedRow = section.fixedRow

            // A collapsed section shows at most fixedRow * 3 items. For example, fixedRow 2 with
            // 10 items shows 6, and expanding the section adds the other 4.
            val visibleCount = items.size.coerceAtMost(fixedRow * 3)
            // 添加子项
            if (items.isNotEmpty()) {
                itemList.addAll(items.subList(0, visibleCount))  // 添加固定行数
                if (section.isExpanded) {
                    itemList.addAll(items.subList(visibleCount, items.size))  // 添加剩余数据
                }
                // Add Divider
                if (index < sectionDataMap.size) {
                    // A Section with divider = true is shown as a divider row
                    val dividerMarker = Section("", 2,false,true)
                    itemList.add(dividerMarker)

                }
            }
        }
    }

    // 添加 Section 和数据
    fun addSection(section: String?, items: List<Item>) {
        val section = Section(section!!, 2, false, false)
        sectionDataMap[section] = items as MutableList<Item>
    }

    /**
     * Returns the live map, so edits made by callers appear on the next refresh.
     */
    fun getmSectionDataMap(): LinkedHashMap<Section, MutableList<Item>> {
        return sectionDataMap
    }

    // 刷新数据
    fun refresh() {
        rebuildItemList()
        notifyDataChanged()
    }

    // 通知 Adapter 数据变化
    fun notifyDataChanged() {
        Logger.debug("HsFutureFragment observe","... notifyDataSetChanged")
        mSectionedExpandableGridAdapter.notifyDataSetChanged()
    }

    /**
     * Called by the adapter's toggle click with the negated selected state.
     */
    override fun onSectionStateChanged(section: Section, isOpen: Boolean) {
        section.isExpanded = isOpen
        refresh()
    }


    /**
     * Locks on this helper, so concurrent updates cannot interleave their map edits and rebuilds.
     */
    @Synchronized
    fun updateDataList(modules: List<DataBeanTransferItem>) {
        // A changed section count rebuilds the map with new Section objects. Otherwise the
        // existing sections keep their expanded state, and only their item lists are refilled,
        // matched by name. A section with no matching module keeps its old items.
        if (sectionDataMap.isEmpty()||modules.size!=sectionDataMap.size){
            sectionDataMap.clear()
            for (i in 0 until modules.size) {
                val (moduleName, quoteItems) = modules[i]
                addSection(moduleName, quoteItems)
            }
        }else{
            for ((section, items) in sectionDataMap) {
                for (j in 0 until modules.size) {
                    val (moduleName, quoteItems) = modules[j]
                    if (moduleName == section.name) {
                        items.clear()
                        items.addAll(quoteItems)
                        break
                    }
                }
            }
        }
        refresh()
    }
}
