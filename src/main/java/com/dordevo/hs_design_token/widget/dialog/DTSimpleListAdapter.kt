/*
 * Shows DTSimpleListItem entries as button rows through a ListAdapter, which compares each
 * submitted list with SimpleListDiff off the main thread. A row's view is inflated once in
 * onCreateViewHolder, where the click handler and the view-created callback are attached.
 * onBindViewHolder then only sets the text and colour. Because listeners are read when a row is
 * created or clicked, setting viewCreatedListener later does not reach rows that already exist.
 */
package com.dordevo.hs_design_token.widget.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder
import viewbinding.DialogBottomSheetButtonsSingle2Binding

/**
 * 弹窗列表适配器，负责展示弹窗内的按钮列表。
 *
 * @constructor 通过 [SimpleListDiff] 计算差量更新。
 */
class DTSimpleListAdapter : ListAdapter<DTSimpleListItem, DTBindingViewHolder<DialogBottomSheetButtonsSingle2Binding>>(
    SimpleListDiff()
) {

    /**
     * Open and generic so callbacks for item subclasses can reuse it; this adapter uses it with
     * DTSimpleListItem.
     */
    open class SimpleListDiff<D : DTSimpleListItem> : DiffUtil.ItemCallback<D>() {
        override fun areItemsTheSame(oldItem: D, newItem: D): Boolean {
            // Rows match by id alone, so an item whose text changes but whose id stays the same
            // updates in place instead of being removed and inserted.
            return oldItem.getId() == newItem.getId()
        }

        override fun areContentsTheSame(oldItem: D, newItem: D): Boolean {
            // Contents count as equal only when the id, text and colour all match; text is
            // compared by String value.
            return (areItemsTheSame(oldItem, newItem)
                    && oldItem.getText() == newItem.getText()
                    && oldItem.getTextColor() == newItem.getTextColor())
        }
    }

    /**
     * 视图创建完成后的回调，可用于补充自定义行为。
     */
    private var viewCreatedListener: ((DialogBottomSheetButtonsSingle2Binding) -> Unit)? = null
    /**
     * Receives the clicked item and its adapter position.
     */
    private var itemClickListener: ((DTSimpleListItem, Int) -> Unit)? = null

    /**
     * 设置列表项视图创建后的回调。
     */
    fun setViewCreatedListener(listener: ((DialogBottomSheetButtonsSingle2Binding) -> Unit)?) {
        viewCreatedListener = listener
    }

    /**
     * 设置列表项点击回调。
     */
    fun setItemClickListener(listener: ((DTSimpleListItem, Int) -> Unit)?) {
        itemClickListener = listener
    }

    override fun onBindViewHolder(holder: DTBindingViewHolder<DialogBottomSheetButtonsSingle2Binding>, position: Int) {
        // A position outside currentList hides the row and skips binding.
        val item = currentList.getOrNull(position)
        if (item == null) {
            holder.viewBinding.root.isVisible = false
            return
        }
        holder.viewBinding.btnEnd.text = item.getText()
        holder.viewBinding.btnEnd.setTextColor(item.getTextColor())
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DTBindingViewHolder<DialogBottomSheetButtonsSingle2Binding> {
        val binding = DialogBottomSheetButtonsSingle2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = DTBindingViewHolder(binding)
        binding.root.setOnClickListener { view ->
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                itemClickListener?.invoke(currentList[position], position)
            }
        }
        // Runs once per created view holder, not on every bind.
        viewCreatedListener?.invoke(binding)
        return holder
    }


}
