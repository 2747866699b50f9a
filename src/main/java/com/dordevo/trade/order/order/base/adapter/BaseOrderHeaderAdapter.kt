/*
 * Single-row adapter for a section header that shows an expand state and a count. Subclasses
 * supply the view binding and render it in VB.onBind. Both setters ignore unchanged values and
 * otherwise rebind row 0, so callers can push state on every update without causing extra redraws.
 */
package com.dordevo.trade.order.order.base.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseOrderHeaderAdapter<VB : ViewBinding>(
    initialExpanded: Boolean = true,
    initialCount: Int = 0,
) : RecyclerView.Adapter<BaseOrderHeaderAdapter.BaseHeaderViewHolder<VB>>() {
    private var expanded: Boolean = initialExpanded
    private var count: Int = initialCount

    fun setExpanded(expanded: Boolean) {
        if (this.expanded == expanded) return

        this.expanded = expanded
        notifyItemChanged(0)
    }

    fun setCount(newCount: Int) {
        if (this.count == newCount) return

        this.count = newCount
        notifyItemChanged(0)
    }

    abstract fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): VB

    /**
     * Runs on every bind with the current state, so each view should be set from these arguments
     * because holders are reused.
     */
    abstract fun VB.onBind(
        isExpanded: Boolean,
        count: Int,
    )

    /**
     * There is always exactly one row, which is why the setters notify position 0 only.
     */
    override fun getItemCount(): Int = 1

    override fun onBindViewHolder(
        holder: BaseHeaderViewHolder<VB>,
        position: Int,
    ) {
        holder.binding.onBind(expanded, count)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseHeaderViewHolder<VB> {
        val inflater = LayoutInflater.from(parent.context)
        return BaseHeaderViewHolder(createBinding(inflater, parent))
    }

    class BaseHeaderViewHolder<VB : ViewBinding>(val binding: VB) :
        RecyclerView.ViewHolder(binding.root)
}
