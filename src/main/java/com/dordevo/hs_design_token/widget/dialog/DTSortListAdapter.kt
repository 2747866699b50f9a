/*
 * Turns a list of text messages into rows of a numbered or bulleted list, each row having a marker
 * view (tvNum) and a message view (tvMsg). onCreateViewHolder sets the message margin and the
 * bullet icon for unordered lists. For ordered lists it also fixes the marker width, measured once
 * from the largest ordinal, so every number column lines up. onBindViewHolder then writes the
 * ordinal text and the message for each position. The inflater and the measured width are cached
 * in fields and reused by every later view holder.
 */
package com.dordevo.hs_design_token.widget.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.isLayoutRTL
import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder

import viewbinding.SortListItemBinding

class DTSortListAdapter(
    private val isOrderedList: Boolean,
    private val msgList: List<CharSequence>,
) :
    RecyclerView.Adapter<DTBindingViewHolder<SortListItemBinding>>() {

    private var inflater: LayoutInflater? = null
    /**
     * Zero means not measured yet. It stays zero for unordered lists, so their marker keeps its
     * layout width.
     */
    private var numberWidth: Float = 0f

    override fun getItemCount(): Int {
        return msgList.size
    }

    override fun onBindViewHolder(
        holder: DTBindingViewHolder<SortListItemBinding>,
        position: Int,
    ) {
        holder.viewBinding.apply {
            if (isOrderedList) {
                // In a right-to-left layout the dot goes before the digits: position 2 shows ".3"
                // instead of "3.".
                tvNum.text = if (tvNum.isLayoutRTL) {
                    ".${(position + 1)}"
                } else {
                    "${(position + 1)}."
                }
            }
            tvMsg.text = msgList[position]
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): DTBindingViewHolder<SortListItemBinding> {
        // The inflater is built from the first parent's context and reused for all later rows.
        val viewBinding = if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
            SortListItemBinding.inflate(inflater!!, parent, false)
        } else {
            SortListItemBinding.inflate(inflater!!, parent, false)
        }
        val resources = parent.resources
        viewBinding.apply {
            //调整msg与整体padding对齐
            (tvMsg.layoutParams as LinearLayout.LayoutParams).apply {
                // Ordered rows take no start margin because the fixed-width number column supplies
                // the offset. Bulleted rows use the point padding dimension instead.
                marginStart = if (isOrderedList) {
                    0
                } else {
                    resources.getDimensionPixelSize(R.dimen.spacing_dialog_sequence_point_padding_Y)
                }
            }.also {
                // Assigning the modified params back makes the view pick up the new margin.
                tvMsg.layoutParams = it
            }
            if (!isOrderedList) {
                //无序列表，替换图标
                tvNum.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ResourcesCompat.getDrawable(resources, R.drawable.icon_unordered_list_dot, null),
                    null,
                    null,
                    null
                )
            }
        }
        //初始化计算number宽度，以最大序号所占宽度为准
        if (numberWidth == 0f && isOrderedList) {
            // The list size is measured as the widest ordinal. For 12 items the text "12." is
            // measured and the number padding is added, so every row gets that same width.
            val numberPaddingPointTextWidth =
                viewBinding.tvNum.paint.measureText("${msgList.size}.")
            val numberPaddingPointWidth = resources
                .getDimensionPixelSize(R.dimen.spacing_dialog_sequence_number_padding_Y)
            numberWidth = numberPaddingPointTextWidth + numberPaddingPointWidth.toFloat()
        }
        // Only a width that has been measured is applied, so unordered lists keep the marker's own
        // width.
        if (numberWidth != 0f) {
            viewBinding.tvNum.width = numberWidth.toInt()
        }
        return DTBindingViewHolder(viewBinding)
    }

}
