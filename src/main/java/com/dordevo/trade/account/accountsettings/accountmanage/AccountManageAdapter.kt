/*
 * Backs a reorderable list of account rows, each showing a title and an eye icon that toggles
 * visibility. setItems replaces the whole list. While the user drags, ItemTouchCallback calls
 * moveItem, which swaps entries and reports the full new key order. Tapping the eye flips one
 * item's isVisible in the local list and reports its key and new value. Both events are plain
 * callbacks: the adapter keeps its own copy of the items and never waits for the caller to
 * confirm.
 */
package com.dordevo.trade.account.accountsettings.accountmanage

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hs.kmp.trade.account.accountsettings.presentation.uimodel.AccountContainerItemUiModel
import com.dordevo.trade.account.R
import com.draledor.expand.resolveThemeColor
import binding2.AccountManageItemBinding
import java.util.Collections

/**
 * 账户管理列表适配器
 *
 */
class AccountManageAdapter(
    private val onVisibilityChanged: (String, Boolean) -> Unit
) : RecyclerView.Adapter<AccountManageAdapter.ViewHolder>(), ItemTouchCallback.ItemTouchChange {

    private val items = mutableListOf<AccountContainerItemUiModel>()
    private var orderChangedListener: ((List<String>) -> Unit)? = null



    /**
     * 计算可见项数量
     */
    private fun countVisibleItems(): Int {
        // Recounted on every bind, so it reflects the local list after any toggle; e.g. with 3
        // items of which 1 is visible it returns 1, and that row's eye is disabled.
        return items.count { it.isVisible }
    }

    /**
     * 移动项目
     */
    override fun moveItem(fromPosition: Int, toPosition: Int): Boolean {
        Collections.swap(items, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        // 通知排序变化
        orderChangedListener?.invoke(items.map { it.accountKey })
        // Returning true tells ItemTouchHelper the move was applied. The order listener has
        // already run once for this single step, so a drag across several rows reports several
        // orders.
        return true
    }

    override fun getItemCount(): Int = items.size

    /**
     * 设置数据项列表
     */
    fun setItems(accounts: List<AccountContainerItemUiModel>) {
        items.clear()
        items.addAll(accounts)
        notifyDataSetChanged()
    }

    /**
     * 设置排序变化监听器
     */
    fun setOnOrderChangedListener(listener: (List<String>) -> Unit) {
        this.orderChangedListener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = AccountManageItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    /**
     * 账户管理列表项ViewHolder
     *
     * @param binding 账户管理列表项视图绑定
     */
    inner class ViewHolder(
        private val binding: AccountManageItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * 绑定账户数据到视图
         *
         * @param item 账户数据
         */
        fun bind(item: AccountContainerItemUiModel) {
            binding.tvAccountName.text = item.displayTitle
            binding.tvAccountName.setTextColor(
                (
                    if (item.isVisible) {
                        R.color.hs_text_primary
                    } else {
                        R.color.hs_text_second
                    }
                ).resolveThemeColor()
            )

            // 是否可以进行隐藏操作
            // 至少保留一个可见账户，当前项若是唯一可见项则不能隐藏（避免全部隐藏）
            val canToggle = !item.isVisible || countVisibleItems() > 1

            // 更新UI
            binding.ivVisibility.setImageResource(
                if (item.isVisible) R.drawable.ic_eye_open_1
                else R.drawable.ic_eye_close_1
            )
            // canToggle is false only for the single remaining visible row, while hidden rows can
            // always be shown again, so at least one account stays visible.
            binding.ivVisibility.isEnabled = canToggle
            binding.ivVisibility.alpha = if (canToggle) 1f else 0.3f

            // 设置点击事件
            binding.ivVisibility.setOnClickListener {
                if (!canToggle) return@setOnClickListener

                // The position is read at click time rather than bind time because drags may have
                // moved this holder since it was bound; item, by contrast, is the value captured
                // at bind.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    // 更新本地数据
                    items[position] = item.copy(isVisible = !item.isVisible)

                    // 刷新列表
                    notifyDataSetChanged()
                    // 通知变化
                    onVisibilityChanged(item.accountKey, !item.isVisible)
                }
            }

        }
    }
}
