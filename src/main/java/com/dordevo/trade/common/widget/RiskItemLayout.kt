/*
 * Builds a collapsible risk card whose title row, when tapped, flips the expanded flag through
 * setExpansionToggle. That method rotates the arrow, shows or hides the expand group, recomputes
 * row visibility from rowLines and then notifies the listener. Content appears as one or two
 * key/value rows, filled by setRow1Data and setRow2Data, or as a PreCloseStock list bound through
 * RowAdapter. rowLines selects which of these updateRowVisibility shows. XML attributes are
 * applied in init before any listener can be set, so an expanded state coming from XML is never
 * reported.
 */
package com.dordevo.trade.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import trade.binding.RiskItemBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordevo.common.utils.onMultiClick
import com.dordevo.trade.R
import com.dordevo.trade.account.risk.PreCloseStock

/**
 * 风控卡片项：标题、展开/收起切换，展开后显示一行、两行数据或列表
 */
class RiskItemLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Created before the init block runs, so initAttrs can already write titles and visibilities
     * into these views.
     */
    private val binding = RiskItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * 展开后数据行的显示方式
     */
    companion object {
        /** 不显示数据行 */
        const val ROW_LINES_NO = 0

        /** 单行 */
        const val ROW_LINES_ONE = 1

        /** 两行（默认） */
        const val ROW_LINES_TWO = 2

        /** RecyclerView 列表 */
        const val ROW_LINES_MANY = 3
    }

    /** 列表模式下的适配器 */
    private val mAdapter: RowAdapter by lazy { createRowAdapter() }

    /** 当前是否展开 */
    private var expanded = false

    /** 是否允许展开/收起 */
    private var expandable = true

    /** 数据行显示方式 */
    private var rowLines: Int = ROW_LINES_TWO

    /**
     * 展开状态变化监听
     */
    private var expandListener: ((Boolean) -> Unit)? = null

    /**
     * Attributes are read first, so a ril_isExpanded value runs setExpansionToggle while
     * expandListener is still null and rowLines still holds its default of two rows.
     */
    init {
        initAttrs(attrs, defStyleAttr)

        // 点击标题行切换展开状态
        binding.viewTitleRow.onMultiClick(200) {
            toggleExpansionOnClick(it)
        }

        // Reading mAdapter here creates the lazy adapter during construction and attaches it to
        // the RecyclerView before any setRowList call.
        _initContentDataView()
    }

    /**
     * 点击标题行时切换展开状态
     */
    private fun toggleExpansionOnClick(v: View) {
        // The View argument is not used; the new state is the negation of the current flag, so
        // taps that reach here alternate between expanded and collapsed.
        setExpansionToggle(!expanded)
    }

    /**
     * 读取 XML 中配置的属性
     */
    private fun initAttrs(attrs: AttributeSet?, defStyleAttr: Int = 0) {
        context.obtainStyledAttributes(
            attrs, R.styleable.RiskItemLayout, defStyleAttr, 0
        ).apply {
            for (i in 0 until indexCount) {
                val attr = getIndex(i)
                when (attr) {
                    R.styleable.RiskItemLayout_ril_title -> binding.tvTitle.text = getString(attr)
                    R.styleable.RiskItemLayout_ril_title_value -> binding.tvTitleValue.text = getString(attr)
                    // 1 maps to INVISIBLE, 2 to GONE, and 0 or any other value to VISIBLE; without
                    // this attribute the divider keeps its layout visibility.
                    R.styleable.RiskItemLayout_ril_dividerVisibility -> binding.vBottomDivider.visibility = when (getInt(attr, 0)) {
                        1 -> View.INVISIBLE
                        2 -> View.GONE
                        else -> View.VISIBLE
                    }
                    R.styleable.RiskItemLayout_ril_expandable -> expandable = getBoolean(attr, expandable)
                    // setExpansionToggle returns early when expandable is false, so this only
                    // takes effect if ril_expandable has not already turned expansion off earlier
                    // in this loop.
                    R.styleable.RiskItemLayout_ril_isExpanded -> setExpansionToggle(getBoolean(attr, expanded))
                }
            }
            recycle()
        }
    }

    /**
     * 创建列表适配器
     */
    private fun createRowAdapter(): RowAdapter {
        return RowAdapter(R.layout.item_risk_item_row)
    }

    /**
     * 列表项点击时回调对应的数据
     */
    private fun onRowItemClick(
        function: (PreCloseStock) -> Unit,
        list: List<PreCloseStock>,
        adapter: BaseQuickAdapter<*, *>,
        view: View, i: Int
    ) {
        // The index goes straight into the list captured by setRowList, so the clicked position
        // must match that list's order.
        function(list[i])
    }

    /**
     * 初始化列表
     */
    private fun _initContentDataView() {
        val divider = RecyclerItemDivider(
            resources.getDimensionPixelSize(R.dimen.trans_risk_item_row_line_size),
            R.color.ts_risk_item_divider,
            RecyclerView.VERTICAL
        ).apply {
            setLastDividerDisabled(true)
        }

        binding.recyclerViewRowList.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            addItemDecoration(divider)
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
    }

    /**
     * 设置展开状态，不可展开时忽略
     *
     * @param expanded 是否展开
     */
    fun setExpansionToggle(expanded: Boolean) {
        // When expansion is disabled nothing changes and the listener is not called, so the state
        // set before setExpandable(false) stays as it was.
        if (!expandable) 
            return
        
        this.expanded = expanded

        // 箭头旋转
        binding.ivArrow.animate()
            .rotation(if (expanded) -180f else 0f)
            .setDuration(200)
            .start()

        binding.groupExpandLayout.visibility = if (expanded) View.VISIBLE else View.GONE

        updateRowVisibility(expanded)

        // The listener fires on every accepted call, including one that sets the state the card
        // already had.
        expandListener?.invoke(expanded)
    }

    /**
     * 按数据行显示方式和展开状态设置各行可见性
     */
    private fun updateRowVisibility(expanded: Boolean) {
        // Worked case: with rowLines TWO and expanded true, groupRow1, groupRow2 and vRowBg are
        // shown and layoutRowList is hidden; with expanded false all four are GONE. A value
        // outside the four constants matches no branch and leaves visibilities unchanged.
        when (rowLines) {
            ROW_LINES_NO      -> {
                binding.groupRow1.visibility = View.GONE
                binding.groupRow2.visibility = View.GONE
                binding.layoutRowList.visibility = View.GONE
                binding.vRowBg.visibility = View.GONE
            }
            ROW_LINES_ONE      -> {
                binding.groupRow1.visibility = if (expanded) View.VISIBLE else View.GONE
                binding.groupRow2.visibility = View.GONE
                binding.layoutRowList.visibility = View.GONE
                binding.vRowBg.visibility = if (expanded) View.VISIBLE else View.GONE
            }
            ROW_LINES_TWO      -> {
                binding.groupRow1.visibility = if (expanded) View.VISIBLE else View.GONE
                binding.groupRow2.visibility = if (expanded) View.VISIBLE else View.GONE
                binding.layoutRowList.visibility = View.GONE
                binding.vRowBg.visibility = if (expanded) View.VISIBLE else View.GONE
            }
            ROW_LINES_MANY -> {
                binding.layoutRowList.visibility = if (expanded) View.VISIBLE else View.GONE
                binding.vRowBg.visibility = View.GONE
                binding.groupRow1.visibility = View.GONE
                binding.groupRow2.visibility = View.GONE
            }
        }
    }

    /**
     * 当前是否展开
     */
    fun isExpanded() = expanded

    /**
     * 设置箭头图标
     * @param visible 是否显示箭头
     * @param resId 图标资源，为 null 或 0 时不更换
     */
    fun setArrowIcon(visible: Boolean, resId: Int? = null) {
        resId?.takeIf { resId != 0 }?.let { binding.ivArrow.setImageResource(it) }
        binding.ivArrow.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 设置底部分割线可见性
     */
    fun setBottomDivider(visibility: Int) {
        binding.vBottomDivider.visibility = visibility
    }

    /**
     * 设置描述，为 null 时不更新
     */
    fun setDescription(description: CharSequence?) {
        if (description != null) {
            binding.tvDescription.text = description
        }
    }

    /**
     * 设置是否允许展开/收起
     */
    fun setExpandable(expandable: Boolean) {
        // Only the flag changes: the current state and views stay as they are, and later
        // setExpansionToggle calls, taps included, are ignored while it is false.
        this.expandable = expandable
    }

    /**
     * 设置展开状态变化监听
     */
    fun setOnExpandChangedListener(listener: (Boolean) -> Unit) {
        this.expandListener = listener
    }

    /**
     * 设置第一行数据
     */
    fun setRow1Data(key: CharSequence?, value: CharSequence?) {
        // A null key or value leaves the TextView empty rather than keeping the old text.
        binding.tvKey1.text = key
        binding.tvValue1.text = value
    }

    /**
     * 设置第二行数据
     */
    fun setRow2Data(key: CharSequence?, value: CharSequence?) {
        binding.tvKey2.text = key
        binding.tvValue2.text = value
    }

    /**
     * 设置数据行显示方式，已展开时立即刷新
     */
    fun setRowLines(lines: Int) {
        // While collapsed only the mode is stored; the rows are laid out for the new mode on the
        // next expansion.
        rowLines = lines
        if (isExpanded()) {
            updateRowVisibility(true)
        }
    }

    /**
     * 切换为列表模式并设置列表数据
     */
    fun setRowList(
        dataList: List<PreCloseStock>,
        headerView: View? = null,
        emptyView: View? = null,
        onItemClick: ((PreCloseStock) -> Unit)? = null
    ) {
        // Switching mode first means an expanded card shows the list at once, while a collapsed
        // one shows it on its next expansion.
        setRowLines(ROW_LINES_MANY)
        // The new list is diffed against the adapter's current data through StockDiffCallback
        // instead of replacing it outright.
        mAdapter.setNewDiffData(StockDiffCallback(dataList))
        // Header and empty views are set only when given, so passing null keeps whatever an
        // earlier call installed.
        headerView?.also { mAdapter.setHeaderView(it) }
        emptyView?.also { mAdapter.setEmptyView(it) }
        // With a null onItemClick, any listener from an earlier call is removed.
        if (onItemClick != null) {
            mAdapter.setOnItemClickListener { adapter, view, i ->
                onRowItemClick(onItemClick, dataList, adapter, view, i)
            }
        } else {
            mAdapter.setOnItemClickListener(null)
        }
    }

    /**
     * 设置标题
     */
    fun setTitle(title: CharSequence?) {
        binding.tvTitle.text = title
    }

    /**
     * 设置标题提示
     * @param visible 是否显示
     * @param tips 提示文字，为 null 时不更新
     */
    fun setTitleTips(visible: Boolean, tips: CharSequence? = null) {
        tips?.also { binding.tvTitleTips.text = it }
        binding.tvTitleTips.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 设置标题值
     * @param visible 是否显示
     * @param value 值文字，为 null 时不更新
     */
    fun setTitleValue(visible: Boolean, value: CharSequence? = null) {
        value?.also { binding.tvTitleValue.text = it }
        binding.tvTitleValue.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
