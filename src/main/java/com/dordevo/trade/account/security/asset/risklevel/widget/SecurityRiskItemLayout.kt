/*
 * A collapsible risk card: tapping the title row flips the expanded state, and each change rotates
 * the arrow, shows or hides the expand group and updates the detail rows. The rowLines mode picks
 * which detail area appears when expanded: nothing, one or two key-value rows, or a recycler list.
 * XML attributes set the title texts, the divider, expandability and the starting state during
 * init. setRowList switches to list mode and hands rows to a diff-based adapter. An optional
 * listener hears each toggle.
 */
package com.dordevo.trade.account.security.asset.risklevel.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import com.hs.kmp.trade.account.securityaccount.presentation.risklevel.uimodel.StockPreCloseQuantityUiModel
import com.dordevo.common.utils.onMultiClick
import com.dordevo.trade.R
import com.dordevo.trade.common.widget.RecyclerItemDivider
import trade.binding.RiskItemBinding

/**
 * JvmOverloads generates the constructor overloads, including the (Context, AttributeSet) one used
 * when inflating from XML.
 */
class SecurityRiskItemLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = RiskItemBinding.inflate(LayoutInflater.from(context), this)

    // Row
    private var rowLines = ROW_LINES_TWO
    /**
     * When false, setExpansionToggle returns at once, so clicks, the XML start state and callers
     * all leave the card as it is.
     */
    private var expandable = true
    private var expanded: Boolean = false
    /**
     * Lazy, so the adapter is first built when init assigns it to the recycler view.
     */
    private val mAdapter by lazy { createAdapter() }

    // Callback
    private var expandChangedListener: ((Boolean) -> Unit)? = null

    val isExpanded: Boolean
        get() = expanded

    init {
        // The listener is still null here, so a start state set from XML sends no callback.
        initAttrs(attrs, defStyleAttr)

        binding.viewTitleRow.onMultiClick(200L, ::onTitleRowClick)

        val rowDivider =
            RecyclerItemDivider(
                resources.getDimensionPixelSize(R.dimen.trans_risk_item_row_line_size),
                R.color.ts_risk_item_divider,
                1
            )
        // Leaves no divider under the last row.
        rowDivider.setLastDividerDisabled(true)

        binding.recyclerViewRowList.apply {
            setHasFixedSize(true)
            // With nested scrolling off, the list does not scroll on its own and moves with its
            // scrolling parent.
            isNestedScrollingEnabled = false
            addItemDecoration(rowDivider)
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
    }

    private fun onTitleRowClick(view: View) {
        // Set expand toggle when clicking on row.
        setExpansionToggle(!expanded)
    }

    private fun initAttrs(attrs: AttributeSet?, defStyleAttr: Int = 0) {
        // The loop visits only attributes actually set, and the TypedArray is recycled once every
        // index has been read.
        context.obtainStyledAttributes(attrs, R.styleable.RiskItemLayout, defStyleAttr, 0).run {
            val indexCount = indexCount
            for (i in 0 until indexCount) {
                val index = getIndex(i)
                when (index) {
                    R.styleable.RiskItemLayout_ril_title -> {
                        binding.tvTitle.text = getString(index)
                    }

                    R.styleable.RiskItemLayout_ril_title_value -> {
                        binding.tvTitleValue.text = getString(index)
                    }

                    R.styleable.RiskItemLayout_ril_dividerVisibility -> {
                        // Attribute values: 1 = invisible, 2 = gone, anything else = visible
                        binding.vBottomDivider.visibility = when (getInt(index, 0)) {
                            1 -> View.INVISIBLE
                            2 -> View.GONE
                            else -> View.VISIBLE
                        }
                    }

                    R.styleable.RiskItemLayout_ril_expandable -> {
                        expandable = getBoolean(index, expandable)
                    }

                    R.styleable.RiskItemLayout_ril_isExpanded -> {
                        // Goes through setExpansionToggle, so the arrow, groups and rows match the
                        // start state, but only if expandable is still true when this index is
                        // reached.
                        setExpansionToggle(getBoolean(index, expanded))
                    }
                }
            }
            recycle()
        }
    }

    private fun createAdapter() =
        object : BaseQuickAdapter<StockPreCloseQuantityUiModel, BaseViewHolder>(R.layout.item_risk_item_row) {

            override fun convert(helper: BaseViewHolder, item: StockPreCloseQuantityUiModel) {
                helper.setText(R.id.tvName, item.stockNameShow)
                helper.setText(R.id.tvCode, item.stockCodeShow)
                helper.setText(R.id.tvNumber, item.preCloseQuantityShow)
                helper.setText(R.id.tvMargin, item.releaseMarginAmount)
            }
        }

    private fun updateRowVisibility(isExpanded: Boolean) {
        // Example: with ONE and expanded, vRowBg and groupRow1 show while groupRow2 and the list
        // are gone, and collapsing hides them all. MANY shows only the list. A value outside the
        // four constants changes nothing.
        when (rowLines) {
            ROW_LINES_NO -> {
                binding.vRowBg.visibility = View.GONE
                binding.groupRow1.visibility = View.GONE
                binding.groupRow2.visibility = View.GONE
                binding.layoutRowList.visibility = View.GONE
            }

            ROW_LINES_ONE -> {
                binding.vRowBg.visibility = if (isExpanded) View.VISIBLE else View.GONE
                binding.groupRow1.visibility = if (isExpanded) View.VISIBLE else View.GONE
                binding.groupRow2.visibility = View.GONE
                binding.layoutRowList.visibility = View.GONE
            }

            ROW_LINES_TWO -> {
                binding.vRowBg.visibility = if (isExpanded) View.VISIBLE else View.GONE
                binding.groupRow1.visibility = if (isExpanded) View.VISIBLE else View.GONE
                binding.groupRow2.visibility = if (isExpanded) View.VISIBLE else View.GONE
                binding.layoutRowList.visibility = View.GONE
            }

            ROW_LINES_MANY -> {
                binding.layoutRowList.visibility = if (isExpanded) View.VISIBLE else View.GONE
                binding.vRowBg.visibility = View.GONE
                binding.groupRow1.visibility = View.GONE
                binding.groupRow2.visibility = View.GONE
            }
        }
    }

    fun setDescription(description: CharSequence?) {
        // A null leaves the previous text in place rather than clearing it.
        if (description == null) return

        binding.tvDescription.text = description
    }

    fun setTitleValue(visible: Boolean,value: CharSequence?=null) {
        // A null value keeps the old text, but visibility is still applied.
        if (value != null){
            binding.tvTitleValue.text = value
        }
        binding.tvTitleValue.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTitleTips(visible: Boolean,tips: CharSequence?=null) {
        if (tips != null){
            binding.tvTitleTips.text = tips
        }
        binding.tvTitleTips.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setExpansionToggle(expanded: Boolean) {
        if (!expandable) return

        this.expanded = expanded
        // The rotation is absolute, so repeated calls with the same state do not add up, and -180
        // means the arrow is flipped while expanded.
        binding.ivArrow.run {
            animate()
                .rotation(if (expanded) -180f else 0f)
                .setDuration(200L)
                .start()
        }
        binding.groupExpandLayout.visibility = if (expanded) View.VISIBLE else View.GONE

        updateRowVisibility(expanded)

        // Fires on every accepted call, even when the state did not change.
        expandChangedListener?.invoke(expanded)
    }

    fun setOnExpandChangedListener(listener: (isExpanded: Boolean) -> Unit) {
        expandChangedListener = listener
    }

    fun setRow1Data(key: CharSequence?, value: CharSequence?) {
        // Unlike setDescription, a null key or value clears the text.
        binding.tvKey1.text = key
        binding.tvValue1.text = value
    }

    fun setRow2Data(key: CharSequence?, value: CharSequence?) {
        binding.tvKey2.text = key
        binding.tvValue2.text = value
    }

    fun setRowLines(lines: Int) {
        this.rowLines = lines

        // While collapsed, the new mode waits until the next expand, which applies it through
        // setExpansionToggle.
        if (isExpanded) {
            updateRowVisibility(isExpanded)
        }
    }

    fun setRowList(
        dataList: List<StockPreCloseQuantityUiModel>,
        headerView: View? = null,
        emptyView: View? = null,
        onItemClick: ((StockPreCloseQuantityUiModel) -> Unit)? = null
    ) {
        setRowLines(ROW_LINES_MANY)
        // Rows are matched against the adapter's current data by stock code, so only changed rows
        // rebind.
        mAdapter.setNewDiffData(DiffCallback(dataList))
        if (headerView != null) mAdapter.setHeaderView(headerView)
        if (emptyView != null) mAdapter.setEmptyView(emptyView)
        if (onItemClick != null) {
            // Each call replaces the earlier listener, and the given position indexes into this
            // call's dataList.
            mAdapter.setOnItemClickListener { _, _, position: Int ->
                onItemClick(dataList[position])
            }
        }
    }

    private class DiffCallback(dataList: List<StockPreCloseQuantityUiModel>) :
        BaseQuickDiffCallback<StockPreCloseQuantityUiModel>(dataList) {

        /**
         * Items count as the same row by stockCode, but their contents are compared only on the
         * four displayed strings, so a change to any other field does not rebind.
         */
        override fun areItemsTheSame(oldItem: StockPreCloseQuantityUiModel, newItem: StockPreCloseQuantityUiModel) =
            oldItem.stockCode == newItem.stockCode

        override fun areContentsTheSame(oldItem: StockPreCloseQuantityUiModel, newItem: StockPreCloseQuantityUiModel) =
            oldItem.stockNameShow == newItem.stockNameShow
                    && oldItem.stockCodeShow == newItem.stockCodeShow
                    && oldItem.preCloseQuantityShow == newItem.preCloseQuantityShow
                    && oldItem.releaseMarginAmount == newItem.releaseMarginAmount
    }

    companion object {

        /**
         * The four modes read by updateRowVisibility and passed to setRowLines, and TWO is the
         * default.
         */
        const val ROW_LINES_NO = 0
        const val ROW_LINES_ONE = 1
        const val ROW_LINES_TWO = 2
        const val ROW_LINES_MANY = 3
    }
}
