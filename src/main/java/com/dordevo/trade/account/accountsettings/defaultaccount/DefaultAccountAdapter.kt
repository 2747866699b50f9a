/*
 * Shows a list of default-account options with one row marked as selected, and hands a tapped
 * row's option to the host's callback. setItems replaces the list and setSelectedOption records
 * the selection, and each of them rebinds every row. bind compares each item with the stored
 * selection using equality. A row whose computeVisible() is false gets the hidden tag and
 * secondary text colour. isVisible() alone decides whether the row is enabled and fires the
 * callback, so a row can be tagged as hidden and still be clickable, or the reverse.
 */
package com.dordevo.trade.account.accountsettings.defaultaccount

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binding2.ItemDefaultAccountBinding
import com.hs.kmp.trade.account.accountsettings.domain.model.DefaultAccountOption
import com.dordevo.trade.account.R
import com.draledor.expand.resolveThemeColor
import com.draledor.controls.text.CustomTextView

/**
 * 默认账户筛选项列表适配器
 */
class DefaultAccountAdapter(
    private val onOptionSelected: (DefaultAccountOption) -> Unit
) : RecyclerView.Adapter<DefaultAccountAdapter.ViewHolder>() {

    /**
     * The adapter's own list. setItems copies the given elements into it, so later changes to the
     * caller's list don't reach the rows.
     */
    private val options = mutableListOf<DefaultAccountOption>()
    /**
     * Compared with each item using ==, so an equal but different instance still counts as
     * selected. Null leaves every row unselected.
     */
    private var selectedOption: DefaultAccountOption? = null

    /**
     * 设置当前选中状态
     */
    fun setSelectedOption(option: DefaultAccountOption?) {
        selectedOption = option
        // A full rebind is needed because both the previously selected row and the newly selected
        // row change their look.
        notifyDataSetChanged()
    }

    /**
     * 提交列表数据
     */
    fun setItems(options: List<DefaultAccountOption>) {
        this.options.clear()
        this.options.addAll(options)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemDefaultAccountBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position is always below options.size because getItemCount reports that size.
        holder.bind(options[position])
    }

    override fun getItemCount(): Int = options.size

    inner class ViewHolder(private val binding: ItemDefaultAccountBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Every view property is set in both branches on each bind, so a recycled holder keeps no
         * state from its previous item.
         */
        fun bind(item: DefaultAccountOption) {
            // 显示筛选项名称
            binding.tvOptionName.text = item.getDisplayName()

            // 判断当前是否选中
            val isSelected = item == selectedOption

            // 依据 computeVisible 判断是否为隐藏项
            val isHidden = !item.computeVisible()

            // 判断当前是否可点击（依据 isVisible）
            val isClickable = item.isVisible()

            // 选中背景
            binding.root.isSelected = isSelected

            // 选中图标（仅选中时显示）
            binding.ivSelected.visibility = if (isSelected) View.VISIBLE else View.GONE

            // 隐藏角标（仅隐藏项显示）
            binding.tvHiddenTag.visibility = if (isHidden) View.VISIBLE else View.GONE

            // 隐藏项文字变灰：hs_text_second vs hs_text_primary
            binding.tvOptionName.setTextColor(
                (if (isHidden) R.color.hs_text_second else R.color.hs_text_primary).resolveThemeColor()
            )

            // 选中与未选中使用不同字体
            binding.tvOptionName.setTextFontType(
                if (isSelected) CustomTextView.TEXT_STYLE_BOLD
                else CustomTextView.TEXT_STYLE_REGULAR
            )

            // 不可选（isVisible=false）不触发回调
            binding.root.isEnabled = isClickable
            // The listener is replaced on every bind and captures this item and its clickability,
            // so a recycled row reports its current option.
            binding.root.setOnClickListener {
                if (isClickable) {
                    onOptionSelected(item)
                }
            }
        }
    }
}
