/*
 * An expandable risk card: a title row that, when tapped, shows or hides a section whose body is
 * either nothing, one or two fixed key/value rows, or a list of pre-close stock quantities. XML
 * attributes configure it at inflation and setters configure it afterwards. The expansion state
 * and the current row mode together decide which views are visible, and updateRowVisibility
 * applies that choice. setRowList switches the mode to the list form and feeds items through a
 * diff-based adapter, and a listener hears each expansion change, but only while the card is
 * expandable.
 */
package com.dordevo.trade.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import trade.binding.RiskItemBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import com.hs.kmp.biz.trade.assets.presentation.stock.risklevel.PreCloseStockQuantityUiModel
import com.dordevo.common.utils.onMultiClick
import com.dordevo.trade.R

class RiskItemKmpLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with this as the parent attaches the layout's views directly to this
     * ConstraintLayout.
     */
    private val binding = RiskItemBinding.inflate(LayoutInflater.from(context), this)
    private var expandable: Boolean = true // 是否可展开
    /**
     * Holds one of the ROW_LINES_* values. A value outside 0..3 matches no branch in
     * updateRowVisibility, so the row views keep their previous visibility.
     */
    private var rowLines: Int = ROW_LINES_TWO
    private var expanded: Boolean = false // 展开状态，默认否
    private val mAdapter by lazy { RiskItemAdapter(R.layout.item_risk_item_row) }
    private var onExpandChangedListener: ((isExpand: Boolean) -> Unit)? = null

    val isExpanded: Boolean get() = expanded

    companion object {
        const val ROW_LINES_NO = 0
        const val ROW_LINES_ONE = 1
        const val ROW_LINES_TWO = 2
        const val ROW_LINES_MANY = 3
    }


    init {
        // Attributes are parsed before any listener exists, so an ril_isExpanded attribute toggles
        // the card without a callback. Whether ril_expandable=false blocks that toggle depends on
        // which index the loop reads first.
        initAttrs(attrs, defStyleAttr)
        // Each tap flips the current state and goes through the same path as a programmatic
        // toggle.
        binding.viewTitleRow.onMultiClick(200L) {
            setExpansionToggle(!expanded)
        }
        binding.recyclerViewRowList.apply {
            // The list is laid out inside the card and takes no nested scrolling of its own.
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            addItemDecoration(
                RecyclerItemDivider(
                    resources.getDimensionPixelSize(R.dimen.trans_risk_item_row_line_size),
                    R.color.ts_risk_item_divider,
                    orientation = LinearLayout.VERTICAL
                ).apply { setLastDividerDisabled(true) })
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
    }

    private fun initAttrs(attrs: AttributeSet?, defStyle: Int = 0) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RiskItemLayout, defStyle, 0)
        for (idx in 0 until ta.indexCount) {
            // Only the attributes actually present are visited, so any missing one leaves its
            // field default or its view text untouched.
            when (val index = ta.getIndex(idx)) {
                // 标题
                R.styleable.RiskItemLayout_ril_title -> binding.tvTitle.text =
                    ta.getString(index)
                // 标题右侧
                R.styleable.RiskItemLayout_ril_title_value -> binding.tvTitleValue.text =
                    ta.getString(index)
                // 底部分隔线显示
                R.styleable.RiskItemLayout_ril_dividerVisibility -> binding.vBottomDivider.visibility =
                    when (ta.getInt(index, View.VISIBLE)) {
                        1 -> View.INVISIBLE // 不可见
                        2 -> View.GONE  // 不显示
                        else -> View.VISIBLE // 可见，默认
                    }
                // 是否可展开
                R.styleable.RiskItemLayout_ril_expandable -> expandable =
                    ta.getBoolean(index, expandable)
                // 展开状态
                R.styleable.RiskItemLayout_ril_isExpanded -> setExpansionToggle(
                    ta.getBoolean(
                        index,
                        expanded
                    )
                )
            }
        }
        // The TypedArray must not be read after recycling, which is why this runs only after the
        // loop.
        ta.recycle()
    }

    /**
     * 是否显示标题提示
     */
    fun setTitleTips(isOpen: Boolean, isClose: CharSequence? = null): Unit = binding.run {
        // A null text keeps the previous tip text, but visibility is still applied.
        isClose?.let { tvTitleTips.text = it }
        tvTitleTips.visibility = if (isOpen) View.VISIBLE else View.GONE
    }

    fun setTitle(text: CharSequence?) {
        binding.tvTitle.text = text
    }

    fun setTitleValue(isOpen: Boolean, text: CharSequence? = null) = binding.run {
        // As with the tips, a null text leaves the old value and only changes visibility.
        text?.let { tvTitleValue.text = it }
        tvTitleValue.visibility = if (isOpen) View.VISIBLE else View.GONE
    }

    /**
     * 设置说明
     */
    fun setDescription(text: CharSequence?) {
        // Unlike setTitle, a null text returns early and keeps the old description instead of
        // clearing it.
        binding.tvDescription.text = text ?: return
    }

    /**
     * 设置行状态
     */
    fun setRowLines(status: Int) {
        rowLines = status
        // When collapsed, nothing is refreshed because every mode already hides its rows. The new
        // mode shows on the next expand.
        if (isExpanded) updateRowVisibility(true)
    }

    fun setArrowIcon(isOpen: Boolean, resId: Int? = null) = binding.run {
        // A null or 0 resource keeps the current arrow image.
        if (resId != null && resId != 0) {
            ivArrow.setImageResource(resId)
        }
        ivArrow.visibility = if (isOpen) View.VISIBLE else View.GONE
    }

    fun setBottomDivider(status: Int) {
        // Takes a raw View visibility constant (VISIBLE, INVISIBLE or GONE). The XML attribute
        // instead maps 1 to INVISIBLE and 2 to GONE.
        binding.vBottomDivider.visibility = status
    }

    fun setExpandable(expandable: Boolean) {
        // Affects only later toggles. The current expanded state stays as it is.
        this.expandable = expandable
    }

    fun setOnExpandChangedListener(listener: (isExpand: Boolean) -> Unit) {
        onExpandChangedListener = listener
    }

    fun setExpansionToggle(toggle: Boolean) {
        // While not expandable, the call is dropped completely: no state change, no animation and
        // no listener call.
        if (!expandable) return
        expanded = toggle
        // The arrow turns to -180 degrees when expanded and back to 0 when collapsed, over 200 ms.
        binding.ivArrow.animate().rotation(if (toggle.not()) 0f else -180f).apply { duration = 200 }.start()
        binding.groupExpandLayout.visibility = if (toggle) View.VISIBLE else View.GONE
        updateRowVisibility(toggle)
        // The listener fires even when toggle equals the state that was already set.
        onExpandChangedListener?.invoke(toggle)
    }

    fun setRow1Data(key: CharSequence?, value: CharSequence?) = binding.run {
        tvKey1.text = key
        tvValue1.text = value
    }

    fun setRow2Data(key: CharSequence?, value: CharSequence?) = binding.run {
        tvKey2.text = key
        tvValue2.text = value
    }

    /**
     * 设置值
     * @param dataList 数据列表
     * @param headerView 头部View，第一个显示
     * @param emptyView 空数据显示View
     * @param onItemClick 监听事件
     */
    fun setRowList(
        dataList: List<PreCloseStockQuantityUiModel>,
        headerView: View? = null,
        emptyView: View? = null,
        onItemClick: ((PreCloseStockQuantityUiModel) -> Unit)? = null
    ) {
        // The mode is switched first, so an already expanded card shows the list at once.
        setRowLines(ROW_LINES_MANY)
        mAdapter.setNewDiffData(RowDiffCallback(dataList))
        // Null header, empty view or click arguments leave whatever an earlier call set.
        if (headerView != null) mAdapter.setHeaderView(headerView)
        if (emptyView != null) mAdapter.setEmptyView(emptyView)
        if (onItemClick != null) {
            // The position indexes the dataList captured by this call. If a later call passes no
            // onItemClick, this listener stays and keeps indexing the older list.
            mAdapter.setOnItemClickListener { _, _, position ->
                onItemClick(dataList[position])
            }
        }
    }

    private fun updateRowVisibility(isExpand: Boolean) {
        // Each branch sets all four containers, so switching modes leaves no view from the
        // previous mode showing.
        when (rowLines) {
            ROW_LINES_NO -> {
                binding.vRowBg.visibility = View.GONE
                binding.groupRow1.visibility = View.GONE
                binding.groupRow2.visibility = View.GONE
                binding.layoutRowList.visibility = View.GONE
            }

            ROW_LINES_ONE -> {
                binding.vRowBg.visibility = if (isExpand) View.VISIBLE else View.GONE
                binding.groupRow1.visibility = if (isExpand) View.VISIBLE else View.GONE
                binding.groupRow2.visibility = View.GONE
                binding.layoutRowList.visibility = View.GONE
            }

            ROW_LINES_TWO -> {
                binding.vRowBg.visibility = if (isExpand) View.VISIBLE else View.GONE
                binding.groupRow1.visibility = if (isExpand) View.VISIBLE else View.GONE
                binding.groupRow2.visibility = if (isExpand) View.VISIBLE else View.GONE
                binding.layoutRowList.visibility = View.GONE
            }

            ROW_LINES_MANY -> {
                binding.layoutRowList.visibility = if (isExpand) View.VISIBLE else View.GONE
                binding.vRowBg.visibility = View.GONE
                binding.groupRow1.visibility = View.GONE
                binding.groupRow2.visibility = View.GONE
            }
        }
    }

    class RowDiffCallback(list: List<PreCloseStockQuantityUiModel>) :
        BaseQuickDiffCallback<PreCloseStockQuantityUiModel>(list) {
        /**
         * Returning true for every pair treats the items at compared positions as the same row, so
         * areContentsTheSame alone decides whether that row is rebound.
         */
        override fun areItemsTheSame(
            oldItem: PreCloseStockQuantityUiModel, newItem: PreCloseStockQuantityUiModel
        ): Boolean = true

        override fun areContentsTheSame(
            oldItem: PreCloseStockQuantityUiModel, newItem: PreCloseStockQuantityUiModel
        ): Boolean {
            // Compares exactly the four display fields the adapter binds, so a change in any other
            // field does not trigger a rebind.
            return oldItem.stockNameShow == newItem.stockNameShow && oldItem.stockCodeShow == newItem.stockCodeShow && oldItem.preCloseQuantityShow == newItem.preCloseQuantityShow && oldItem.releaseMarginAmount == newItem.releaseMarginAmount
        }

    }

    class RiskItemAdapter(@LayoutRes layoutResId: Int) :
        BaseQuickAdapter<PreCloseStockQuantityUiModel, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder, item: PreCloseStockQuantityUiModel) {
            // Writes the four display strings into the views of item_risk_item_row; the calls
            // chain because setText returns the holder.
            helper.setText(R.id.tvName, item.stockNameShow)
                .setText(R.id.tvCode, item.stockCodeShow)
                .setText(R.id.tvNumber, item.preCloseQuantityShow)
                .setText(R.id.tvMargin, item.releaseMarginAmount)
        }
    }
}
