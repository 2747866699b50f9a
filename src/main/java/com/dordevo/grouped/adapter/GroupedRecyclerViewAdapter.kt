package com.dordevo.grouped.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.grouped.holder.BaseViewHolder
import com.dordevo.grouped.structure.IGroup

/**
 * A list of groups, each shown as a header row followed by its child rows while the group is
 * expanded. Subclasses give the layouts and bind headers and children; the adapter keeps the row
 * positions, toggles groups, reports header and child clicks, and asks for the next page when the
 * last row is bound.
 */
abstract class GroupedRecyclerViewAdapter<G : IGroup<C>, C, VH : BaseViewHolder> :
    RecyclerView.Adapter<VH>() {

    val data: MutableList<G> = ArrayList()

    protected lateinit var mRecyclerView: RecyclerView

    private var onGroupClick: ((G, Int) -> Unit)? = null
    private var onChildClick: ((C, Int, Int) -> Unit)? = null
    private var onLoadMore: (() -> Unit)? = null
    private var loadMoreEnabled = true
    private var loading = false

    @LayoutRes
    abstract fun getHeaderLayoutId(viewType: Int): Int

    @LayoutRes
    abstract fun getChildLayoutId(viewType: Int): Int

    abstract fun convertHeader(holder: VH, gItem: G, groupPosition: Int)

    abstract fun convertChildren(holder: VH, cItem: C, groupPosition: Int, childPosition: Int)

    /** Called when a header is bound again after its group was expanded or collapsed. */
    open fun onHeaderExpansionChanged(holder: VH, gItem: G, groupPosition: Int) {}

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    /** Replaces all groups; paging starts again. */
    fun setNewData(list: List<G>?) {
        // Copied first: callers may hand back the adapter's own list.
        val groups = list?.toList()
        data.clear()
        groups?.let { data.addAll(it) }
        loading = false
        loadMoreEnabled = true
        notifyDataSetChanged()
    }

    /** Appends groups; null entries are skipped. */
    fun addData(list: Collection<G?>) {
        data.addAll(list.filterNotNull())
        notifyDataSetChanged()
    }

    /** Rebinds a group whose children changed. */
    fun notifyGroupChanged(groupPosition: Int) {
        if (groupPosition in data.indices) notifyDataSetChanged()
    }

    fun isExpand(groupPosition: Int): Boolean = data.getOrNull(groupPosition)?.isExpanded() == true

    /** Rows the group takes: its header, plus its children while expanded. */
    fun countGroupItem(groupPosition: Int): Int {
        val group = data.getOrNull(groupPosition) ?: return 0
        return 1 + if (group.isExpanded()) group.getChildList().size else 0
    }

    /** Adapter position of the group's header, or -1 for an unknown group. */
    fun getPositionForGroupHeader(groupPosition: Int): Int {
        if (groupPosition !in data.indices) return -1
        var position = 0
        for (i in 0 until groupPosition) position += countGroupItem(i)
        return position
    }

    /** Collapses an expanded group or expands a collapsed one. */
    open fun expandGroup(groupPosition: Int, itemAnim: Boolean) {
        val group = data.getOrNull(groupPosition) ?: return
        val header = getPositionForGroupHeader(groupPosition)
        val childCount = group.getChildList().size
        val expand = !group.isExpanded()
        group.setExpanded(expand)
        if (!itemAnim) {
            notifyDataSetChanged()
            return
        }
        if (expand) notifyItemRangeInserted(header + 1, childCount)
        else notifyItemRangeRemoved(header + 1, childCount)
        notifyItemChanged(header)
    }

    fun getGroupPositionForPosition(position: Int): Int {
        var end = 0
        for (i in data.indices) {
            end += countGroupItem(i)
            if (position < end) return i
        }
        return -1
    }

    /** Index of the child at position within its group, or -1 for a header. */
    fun getChildPositionForPosition(groupPosition: Int, position: Int): Int {
        val header = getPositionForGroupHeader(groupPosition)
        return if (header < 0) -1 else position - header - 1
    }

    fun getItemTypeForPosition(position: Int): Int {
        val groupPosition = getGroupPositionForPosition(position)
        return if (getChildPositionForPosition(groupPosition, position) < 0) TYPE_HEADER else TYPE_CHILD
    }

    override fun getItemCount(): Int = data.indices.sumOf { countGroupItem(it) }

    override fun getItemViewType(position: Int): Int = getItemTypeForPosition(position)

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val layout = if (viewType == TYPE_HEADER) getHeaderLayoutId(viewType) else getChildLayoutId(viewType)
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) as VH
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val groupPosition = getGroupPositionForPosition(position)
        val group = data.getOrNull(groupPosition) ?: return
        val childPosition = getChildPositionForPosition(groupPosition, position)
        if (childPosition < 0) {
            convertHeader(holder, group, groupPosition)
            holder.itemView.setOnClickListener { onGroupClick?.invoke(group, groupPosition) }
        } else {
            val child = group.getChildList()[childPosition]
            convertChildren(holder, child, groupPosition, childPosition)
            holder.itemView.setOnClickListener { onChildClick?.invoke(child, groupPosition, childPosition) }
        }
        if (position == itemCount - 1) requestNextPage()
    }

    private fun requestNextPage() {
        val listener = onLoadMore ?: return
        if (!loadMoreEnabled || loading) return
        loading = true
        mRecyclerView.post { listener() }
    }

    fun setOnGroupClickListener(listener: (G, Int) -> Unit) {
        onGroupClick = listener
    }

    fun setOnChildClickListener(listener: (C, Int, Int) -> Unit) {
        onChildClick = listener
    }

    fun setOnLoadMoreListener(listener: () -> Unit) {
        onLoadMore = listener
    }

    /** The page arrived; the next one is asked for when the last row is bound again. */
    fun loadMoreComplete() {
        loading = false
    }

    /** The page failed; binding the last row again retries. */
    fun loadMoreFail() {
        loading = false
    }

    /** No more pages until new data is set. */
    fun loadMoreEnd(gone: Boolean) {
        loading = false
        loadMoreEnabled = false
    }

    companion object {
        private const val TYPE_HEADER = 1
        private const val TYPE_FOOTER = 2
        private const val TYPE_CHILD = 3

        fun getHeaderType(): Int = TYPE_HEADER

        fun getFooterType(): Int = TYPE_FOOTER

        fun getChildType(): Int = TYPE_CHILD
    }
}
