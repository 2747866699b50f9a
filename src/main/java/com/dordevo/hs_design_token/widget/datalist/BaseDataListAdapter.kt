/*
 * Abstract RecyclerView adapter for a table of stock rows: position 0 is a header built from the
 * title list, and each later position shows one StockItem from dataList. Entry 0 of the title list
 * describes the base-info column, and each later entry adds one column, which is sortable when its
 * first value is non-empty. Header and item views get their columns once, when the view holder is
 * created. Binding then fills the base info and each column's TextView through
 * setHorizontalItemContent, which subclasses implement. Width, gravity, layout and auto-size hooks
 * let subclasses adjust columns, and -1 means keep the layout's width.
 */
package com.dordevo.hs_design_token.widget.datalist

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.ext.dpToPxInt
import com.dordevo.hs_design_token.widget.uibase.DTImageView
import model.StockItem
import java.util.Objects

/**
 * 标准数据列表适配器
 *
 * @property context 上下文对象
 */
@Instrumented
abstract class BaseDataListAdapter<T : StockItem>(
    private val context: Context,
    private val titleList: List<Pair<String, String>>? = null,
    private val showCheckBox: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing rows; data returns this same list, so changes made through either show up once the
     * adapter is notified.
     */
    protected val dataList: ArrayList<T> = ArrayList()

    val data: ArrayList<T>
        get() = dataList

    /**
     * 初始化大小
     */
    private val initialSize: Int = dataList.size
    open fun getContext(): Context = context

    private val itemViewType = 1
    private val otherViewType = 2
    private var headerViewType = 0
    /**
     * Set in onCreateViewHolder to the most recently built header view.
     */
    private var headerView: View? = null
    open fun getHeaderView(parent: ViewGroup): View {
        val inflate = LayoutInflater.from(getContext())
        val layout = getHeaderLayout()
        val headerView = if (Objects.nonNull(inflate)) XMLParseInstrumentation.inflate(
            inflate,
            layout,
            parent,
            false
        ) else inflate.inflate(
            layout, parent, false
        )
        // End padding shrinks to 16dp when the last title entry has a sort key, and start padding
        // stays 20dp. createItemView uses the same rule, so header and rows line up.
        if (getTitleList()?.lastOrNull()?.first?.isNotEmpty() == true) {
            headerView.setPaddingRelative(
                20.dpToPxInt(getContext()),
                0,
                16.dpToPxInt(getContext()),
                0
            )
        } else {
            headerView.setPaddingRelative(
                20.dpToPxInt(getContext()),
                0,
                20.dpToPxInt(getContext()),
                0
            )
        }

        // A null or empty title list skips everything below and keeps the layout's own header
        // content.
        getTitleList()?.takeIf { it.isNotEmpty() }?.let {
            headerView?.let { header ->
                val orderTextView = header.findViewById<TextView>(R.id.tv_symbol)
                // -1 from getHeaderWidth keeps the symbol title's layout width.
                val symbolViewWidth = getHeaderWidth()
                if (symbolViewWidth != -1) {
                    orderTextView.layoutParams.width = symbolViewWidth
                }
                // Entry 0's second value is the title above the base-info column; its first value
                // is not read here.
                val orderText: String = it.getOrNull(0)?.second ?: ""
                orderTextView?.text = orderText

                if (isShowCheckBox()) {
                    orderTextView.layoutParams.run {
                        // 显示了复选框，在复选框和Icon之间增加一点间距
                        if (this is MarginLayoutParams) {
                            // The margin is the ranking icon dimension plus the icon's
                            // right-spacing dimension, both in whole pixels.
                            marginEnd =
                                getDimensionSize(R.dimen.icon_datalist_ranking) + getDimensionSize(R.dimen.spacing_datalist_list_icon_margin_right)
                        }
                    }
                }
                val llContainer: LinearLayout = header.findViewById(R.id.ll_key_content)
                // Clears any children the layout already has, so only cells built from the title
                // list remain.
                llContainer.removeAllViews()
                // One header cell per title entry from index 1 onward; a list of four pairs gives
                // three cells.
                for (i in 1 until it.size) {
                    val orderItem = it[i]

                    val type = orderItem.first ?: ""

                    // A non-empty first value picks the order-text layout, and an empty one picks
                    // plain text.
                    val textView = when {
                        type.isNotEmpty() -> inflateView(
                            R.layout.dt_datalist_header_item_order_text,
                            llContainer
                        )

                        else -> inflateView(R.layout.dt_datalist_header_item_text, llContainer)
                    }

                    if (textView is TextView) {
                        textView.text = orderItem.second
                        textView.gravity = getTextGravity(i)
                    }

                    if (textView is OrderView) {
                        textView.setText(orderItem.second)
                        textView.setGravity(getTextGravity(i))

                        // The listener is cleared before the setOrderView hook, which does nothing
                        // here, so subclasses can attach their own.
                        textView.setOrderChangeListener(null)
                        setOrderView(textView, i)
                    }

                    // The sort key is stored as the tag, and non-sortable columns get an empty
                    // string.
                    textView.tag = type

                    // getHeaderColumnWidth(i) maps to getColumnWidth(i - 1), so header cell i and
                    // item column i - 1 share one width.
                    val headerColumnWidth = getHeaderColumnWidth(i)
                    if (headerColumnWidth != -1) {
                        textView.layoutParams.width = headerColumnWidth
                    }
                    llContainer.addView(textView)
                }
            }
        }

        return headerView
    }

    /**
     * 设置排序图标状态
     *
     * @param itemView 排序视图
     * @param i 排序图标的位置
     */
    open fun setOrderView(
        itemView: OrderView,
        i: Int
    ) {
        // do nothing
    }

    /**
     * 获取表头的列宽
     *
     * @param index 表头的列索引
     * @return 列宽，默认为 -1
     */
    open fun getHeaderColumnWidth(index: Int): Int {
        // Title index 1 is item column 0, hence the shift by one.
        return getColumnWidth(index - 1)
    }

    /**
     * 表头的宽度， 如果需要自定义Title的宽度，则子类可以重写此方法
     *
     * @return 宽度
     */
    open fun getHeaderWidth() = getItemWidth()

    open fun getHeaderLayout() = R.layout.dt_datalist_header_layout
    open fun getTextGravity(gravity: Int): Int {
        // The argument is ignored: every column is right-aligned and vertically centred unless a
        // subclass overrides this.
        return Gravity.RIGHT or Gravity.CENTER_VERTICAL
    }

    /**
     * 获取指定列的列宽
     *
     * @param index 列索引
     * @return 列宽，默认为 -1
     */
    open fun getColumnWidth(index: Int): Int {
        // -1 tells callers to keep the width from the inflated layout.
        return -1
    }

    /**
     * 通用列的宽度， 如果需要自定义Item的宽度，则子类可以重写此方法
     *
     * @return 宽度
     */
    open fun getItemWidth(): Int {
        return -1
    }

    /**
     * Builds an item row with the same padding rule as the header, then inflates one horizontal
     * cell per column.
     */
    private fun createItemView(parent: ViewGroup): View {
        val inflate = LayoutInflater.from(getContext())
        val layout = getItemLayout()
        val view = if (Objects.nonNull(inflate)) XMLParseInstrumentation.inflate(
            inflate,
            layout,
            parent,
            false
        ) else inflate.inflate(
            layout, parent, false
        )
        if (getTitleList()?.lastOrNull()?.first?.isNotEmpty() == true) {
            view.setPaddingRelative(
                20.dpToPxInt(getContext()),
                0,
                16.dpToPxInt(getContext()),
                0
            )
        } else {
            view.setPaddingRelative(
                20.dpToPxInt(getContext()),
                0,
                20.dpToPxInt(getContext()),
                0
            )
        }
        // With a checkbox shown, the divider starts 30dp from the start edge.
        if (isShowCheckBox()) {
            val dividerView: View = view.findViewById(R.id.view_divider)
            (dividerView.layoutParams as MarginLayoutParams).also {
                it.marginStart = 30.dpToPxInt(getContext())
                // Reassigning layoutParams requests a new layout, so the changed margin takes
                // effect.
                dividerView.layoutParams = it
            }
        }

        val symbolViewWidth = getItemWidth()
        if (symbolViewWidth != -1) {
            // stock_base_info is looked up only when a width is set, so a layout without it still
            // works while getItemWidth returns -1.
            val symbolView: StockBaseInfoView = view.findViewById(R.id.stock_base_info)
            symbolView.layoutParams.width = symbolViewWidth
        }

        val horizontalRoot: LinearLayout = view.findViewById(R.id.ll_key_content)
        val titleList = getTitleList()
        val listSize: Int = titleList?.size ?: 0
        // With zero or one title entries, the children already in ll_key_content are kept.
        // Otherwise they are replaced, and title entries [base, A, B] give cells with index 0 and
        // 1.
        if (listSize > 1) {
            horizontalRoot.removeAllViews()

            // 第0个为base信息字段，不需要处理，从下一个开始处理
            for (index in 1 until listSize) {
                val keyItem = titleList?.get(index)
                horizontalRoot.addView(getHorItemView(horizontalRoot, index - 1, keyItem))
            }
        }
        return view
    }

    /**
     * 获取列表项的布局资源ID
     *
     * @return 布局资源的ID
     */
    open fun getItemLayout() = R.layout.dt_datalist_item_layout

    override fun getItemCount(): Int {
        // One more than the data, for the header: three items give four positions, and an empty
        // list still shows the header.
        return this.dataList.size + 1
    }

    /**
     * Only view types 0 (header) and 1 (items) are produced.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            this.headerViewType
        } else {
            this.itemViewType
        }
    }

    /**
     * Inflates without attaching, so the caller decides where the view goes; a non-null parent
     * only supplies layout params.
     */
    protected fun inflateView(@LayoutRes resId: Int, parent: ViewGroup?): View {
        val inflater = LayoutInflater.from(getContext())
        return if (Objects.nonNull(inflater)) XMLParseInstrumentation.inflate(
            inflater,
            resId,
            parent,
            false
        ) else inflater.inflate(
            resId, parent, false
        )
    }

    protected fun getDimensionSize(id: Int): Int {
        // Resolves a dimension resource to whole pixels.
        return getContext().resources.getDimensionPixelSize(id)
    }

    /**
     * 获取列表位置对应的数据位置
     *
     * @param position 列表位置
     * @return 数据位置
     */
    open fun getDataPosition(position: Int): Int {
        // Shifts positions by one for the header row.
        // Position 5, for example, maps to data index 4.
        return position - 1
    }

    /**
     * 绑定列表项数据
     */
    open fun onBindItem(
        holder: RecyclerView.ViewHolder,
        item: T?,
        position: Int
    ) {
        val itemView = holder.itemView
        // Root view.
        this.setRootView(itemView, item, position)
        // The icon, name, code, etc
        this.setStockBaseInfo(itemView, item, position)
        // The list display fields
        this.setContentInfo(itemView, item, position)
    }

    /**
     * 设置内容信息
     *
     * @param itemView 列表项的视图
     * @param item 列表项数据
     * @param position 列表项的位置
     */
    open fun setContentInfo(
        itemView: View,
        item: T?,
        position: Int
    ) {
        // Walks the cells that createItemView built, in order. horIndex equals the child index, so
        // cell 0 belongs to title entry 1.
        val horizontalRoot: LinearLayout = itemView.findViewById(R.id.ll_key_content)
        val count = horizontalRoot.childCount
        for ((horIndex, index) in (0 until count).withIndex()) {
            val child: View = horizontalRoot.getChildAt(index)
            setHorizontalItem(item, horIndex, child)
        }
    }

    /**
     * 横向列表项的布局，某些页面想在此布局基础上增加点东西，可以使用此方法
     * @return 布局文件的ID
     */
    open fun getHorItemLayout(parent: ViewGroup, index: Int, keyItem: Pair<String, String>?): Int {
        return R.layout.dt_datalist_horizontal_item_layout
    }

    /**
     * 获取[R.layout.dt_datalist_horizontal_item_layout]创建出来的view，并且会设置好gravity，是否自适应等，
     * 宽度也会自动换算处理好，如果没有特殊要求，只需要在[setHorizontalItemContent]处理字段填充即可
     */
    open fun getHorItemView(parent: ViewGroup, index: Int, keyItem: Pair<String, String>?): View {
        val inflate = LayoutInflater.from(getContext())
        val layout = getHorItemLayout(parent, index, keyItem)
        val view = if (Objects.nonNull(inflate)) XMLParseInstrumentation.inflate(
            inflate,
            layout,
            parent,
            false
        ) else inflate.inflate(
            layout, parent, false
        )
        (view as? ViewGroup)?.let { group ->
            val count = group.childCount
            // isAutoSizeText receives the child's position inside the cell layout, while
            // getTextGravity receives the column index.
            for (i in 0 until count) {
                val child = group.getChildAt(i)
                if (child is TextView) {
                    child.gravity = getTextGravity(index)
                    // Uniform auto-size lets the text shrink to fit the cell, and NONE keeps the
                    // text size that was set.
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(
                        child,
                        if (isAutoSizeText(i)) {
                            TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
                        } else {
                            TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
                        }
                    )
                }
            }
        }
        // index + 1 converts the column index back to its title-list position to read that
        // column's sort key.
        if (getTitleList()?.getOrNull(index + 1)?.first?.isNotEmpty() == true) {
            // 该列可排序时增加右侧边距
            view.setPaddingRelative(
                0,
                0,
                4.dpToPxInt(getContext()),
                0
            )
        }
        // -1 keeps the cell layout's own width.
        val columnWidth = getColumnWidth(index)
        if (columnWidth != -1) {
            view.layoutParams.width = columnWidth
        }
        return view
    }

    /**
     * 是否需要自适应文本
     */
    open fun isAutoSizeText(index: Int): Boolean {
        return true
    }

    /**
     * 设置子列的item
     * 通过view找到TextView，设置TextView的内容，如果有其他特殊要求再单独设置
     *
     * @param item     项目
     * @param horIndex 列的index，从0开始
     * @param itemView 从[getHorItemView]获取到的view
     */
    open fun setHorizontalItem(item: T?, horIndex: Int, itemView: View) {
        // Every cell layout needs a tv_content view, including layouts a subclass returns from
        // getHorItemLayout.
        val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
        setHorizontalItemContent(item, horIndex, tvContent)
    }

    /**
     * 设置子列的item
     * 通过view找到TextView，设置TextView的内容，如果有其他特殊要求再单独设置
     *
     * @param item     项目
     * @param horIndex 列的index，从0开始
     * @param tvContent 从[getHorItemView]获取到的view, id为[R.id.tv_content]
     */
    abstract fun setHorizontalItemContent(item: T?, horIndex: Int, tvContent: TextView)

    /**
     * 设置图标，通过view找到ImageView，设置内容，如果有其他特殊要求再单独设置
     * @param itemView 包含图标的视图
     * @param svgStr 图标的内容
     * @param isMirror 是否镜像显示
     */
    open fun setIvIcon(itemView: View, svgStr: String, isMirror: Boolean) {
        val imageView = itemView.findViewById<DTImageView>(R.id.iv_icon)
        // This method only ever makes the icon visible; it never hides it again.
        imageView.visibility = View.VISIBLE
        imageView.setSVG(svgStr, isMirror)
    }

    open fun setRootView(itemView: View, item: T?, position: Int) {
        // Do nothing
    }

    /**
     * The base class reads the flag only through this method, so an override fully replaces it.
     */
    open fun isShowCheckBox() = showCheckBox

    open fun setStockBaseInfo(itemView: View, item: T?, position: Int) {
        val baseInfoView = itemView.findViewById<StockBaseInfoView>(R.id.stock_base_info)
        setStockBaseInfo(baseInfoView, item, position)
    }

    open fun setStockBaseInfo(baseInfoView: StockBaseInfoView, item: T?, position: Int) {
        // A null item returns early and leaves the view showing whatever it last displayed.
        val info = item ?: return
        baseInfoView.setBaseInfo(info.name, info.code, info.type)
    }

    open fun getTitleList(): List<Pair<String, String>>? = titleList

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header skips binding, because its content was built when its view holder was
        // created.
        if (getItemViewType(position) == headerViewType) {
            // 如果是表头，不需要处理
            return
        }
        val dataPosition = getDataPosition(position)
        // getOrNull passes null to onBindItem instead of throwing when the mapped index is outside
        // dataList.
        onBindItem(holder, dataList.getOrNull(dataPosition), dataPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == headerViewType) {
            // Each header ViewHolder gets its own view; the latest one is kept in headerView.
            ViewHolder(getHeaderView(parent).also { headerView = it })
        } else {
            // Item rows get their columns here, once per view holder; later binds only refill the
            // existing cells.
            ViewHolder(createItemView(parent = parent))
        }
    }

    companion object
}
