/*
 * Shows a bottom dialog of strike-price choices for a GEX strategy and reports the user's pick
 * through OnPriceSelectedListener. Rows come from the activity-scoped GexMainVM: a quick-options
 * row when the GEX data has a call, put or gamma wall, then a section header and one row per
 * strike price. initViews wires up the RecyclerView and the close button, then calls refreshItems.
 * refreshItems fills the adapter, restores the earlier selection, and posts a height adjustment
 * and a forced redraw. A tap on either row kind calls the listener and then dismisses the dialog,
 * and dismissal drops the listener.
 */
package com.hs.quotes.detail.tab.option.gex.dialog

import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hs.kmp.biz.quote.option.bean.GexDataBean
import com.hs.kmp.biz.quote.option.gex.GexStrategyDetailLogic
import com.hs.kmp.biz.quote.option.gex.GexStrategyStrikePriceType
import com.hs.quotes.detail.R
import com.hs.quotes.detail.tab.option.gex.vm.GexMainVM
import com.hs.quotes.detail.tab.option.gex.weight.ContractItem
import com.hs.quotes.detail.tab.option.gex.weight.ContractSelectionAdapter
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.draledor.expand.toResStr
import com.draledor.stock.ui.widget.dialogpop.BottomDialogFragment

class GexSellPriceDialog : BottomDialogFragment(), ContractSelectionAdapter.OnItemClickListener {

    companion object {
        /**
         * 显示行权价选择弹窗
         */
        fun show(
            fragmentManager: FragmentManager,
            title: String? = null,
            selectedPrice: GexStrategyStrikePriceType? = null,
            listener: OnPriceSelectedListener? = null
        ) {
            val dialog = GexSellPriceDialog()
            val args = Bundle().apply {
                title?.let { putString("title", it) }
            }
            dialog.arguments = args
            // The preselected price and the listener are assigned straight to fields of the new
            // instance rather than stored in the arguments Bundle; only the title goes into the
            // Bundle, and only when non-null.
            dialog.selectedPrice = selectedPrice
            dialog.priceSelectedListener = listener
            dialog.show(fragmentManager)
        }
    }

    interface OnPriceSelectedListener {
        fun onPriceSelected(priceType: GexStrategyStrikePriceType)
    }

    /**
     * Held only while the dialog is shown; onDismiss sets it back to null.
     */
    private var priceSelectedListener: OnPriceSelectedListener? = null
    /**
     * Internal so that RecyclerLayoutListener can reach its ViewTreeObserver.
     */
    internal lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ContractSelectionAdapter
    private lateinit var rootContainer: ConstraintLayout

    /**
     * Copy of the rows last handed to the adapter; findPriceIndex searches it, so its indexes must
     * match adapter positions.
     */
    private val items = mutableListOf<ContractItem>()
    private var selectedPrice: GexStrategyStrikePriceType? = null
    /**
     * Scoped to the host activity, so this is the same GexMainVM instance the rest of the screen
     * uses.
     */
    private val viewModel: GexMainVM by activityViewModels()

    /**
     * 强制刷新RecyclerView显示
     */
    private fun refreshRecyclerView() {
        // 强制重新布局
        recyclerView.requestLayout()

        // 强制重新绘制
        recyclerView.adapter?.notifyDataSetChanged()

        // 调试信息
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(
            RecyclerLayoutListener(this)
        )
    }

    private fun setupRecyclerView(contentView: View) {
        // 从contentView查找RecyclerView
        recyclerView = contentView.findViewById(R.id.recycler_view)

        recyclerView.layoutManager = LinearLayoutManager(context)

        // Starts with an empty list; refreshItems later supplies rows through updateItems and
        // quick data through setGexData.
        adapter = ContractSelectionAdapter(mutableListOf(), null)
        // Registers the dialog itself, so taps arrive in onPriceItemClick and onQuickOptionClick.
        adapter.setOnItemClickListener(this)
        recyclerView.adapter = adapter
    }


    // 缓存数据，使用 Lazy 避免重复计算
    private val quickData: GexDataBean? by lazy { loadQuickData() }
    /**
     * Both lazies read the view model on first access, which happens in refreshItems, then keep
     * that value for the life of this dialog instance, so later refreshes reuse it.
     */
    private val priceList: List<String>? by lazy { loadPriceList() }

    // 加载期权数据
    private fun loadQuickData(): GexDataBean? {
        return viewModel.run {
           return getGexData()
        }
    }

    // 加载行权价列表
    private fun loadPriceList(): List<String>? {
        // Reads the strategy state flow's current value once; the cast throws if that value is not
        // a GexStrategyDetailLogic.State, and a null strikePrices yields no price rows.
        val detaiState = viewModel.strategyDetailLogic.getStateFlow().value as GexStrategyDetailLogic.State

        return detaiState.strikePrices
    }

    override fun getContentLayoutId(): Int = R.layout.dialog_contract_selection

    override fun getTopLayoutId(): Int = R.layout.fragment_kmp_markdown_display_top

    /**
     * 初始化标题
     */
    override fun initTitle(topView: View) {
        // 隐藏分割线
        topView.findViewById<View>(R.id.divider)?.visibility = View.GONE
    }

    override fun handleBundle(arguments: Bundle) {

    }

    /**
     * setupRecyclerView must run before refreshItems, which uses adapter and recyclerView, and
     * rootContainer must be set before the posted height adjustment runs.
     */
    override fun initViews(viewGroup: View) {
        // 初始化RecyclerView（从viewGroup查找）
        setupRecyclerView(viewGroup)
        // 设置关闭按钮点击事件
        viewGroup.findViewById<View?>(R.id.icon_close)?.onMultiClickWithDefaults { dismiss() }
        rootContainer = viewGroup.findViewById(R.id.root_container)
        // 隐藏基类中的 dividerView
        dividerView?.visibility = View.GONE
        // 调用刷新方法填充数据
        refreshItems()
    }

    /**
     * 刷新RecyclerView内容 - 单一职责:只负责数据填充和选择恢复
     */
    private fun refreshItems() {
        val newItems = mutableListOf<ContractItem>()

        val quickData = this.quickData
        val priceList = this.priceList

        // 1. 添加快捷期权数据项 - 只有数据有效时才添加
        if (quickData != null && (!quickData.callWall.isNullOrEmpty() || !quickData.putWall.isNullOrEmpty() || !quickData.gammaWall.isNullOrEmpty())) {
            // Added only if at least one of callWall, putWall or gammaWall is non-empty; otherwise
            // the adapter never receives the GEX data.
            newItems.add(ContractItem.createQuickOptions())
            // 为适配器设置快捷期权数据
            adapter.setGexData(quickData)
        }

        // 2. 添加分组标题
        if (priceList != null && priceList.isNotEmpty()) {
            // Header and price rows appear only for a non-empty strike list, with one row per
            // string in list order.
            newItems.add(ContractItem.createSectionHeader(R.string.trade_app_6_93.toResStr()))
            // 3. 添加期权合约项
            priceList.forEach { price ->
                newItems.add(ContractItem.createPriceOption(price.toString()))
            }
        }


        // 暂时添加一些测试数据来验证RecyclerView是否工作
        if (newItems.isEmpty()) {
            newItems.add(ContractItem.createSectionHeader("测试选项"))
            for (i in 1..5) {
                newItems.add(ContractItem.createPriceOption("${400 + i * 5}.00"))
            }
        }

        // 更新适配器数据
        items.clear()
        items.addAll(newItems)

        // 辅助方法:查找指定价格的位置索引（类型 2 为行权价选项）
        fun findPriceIndex(price: String): Int {
            for (i in items.indices) {
                val item = items[i]
                // Type 2 marks a strike-price row, so headers and the quick row never match.
                // Example: quick row at 0, header at 1, strikes "410" and "415" at 2 and 3; a
                // selected value of "415" returns 3.
                if (item.type == 2 && item.price == price) {
                    return i
                }
            }
            // -1 means the selected value matches no strike row, so no strike row is selected.
            return -1
        }

        // 辅助方法:根据类型选择快捷期权选项
        fun selectQuickOption(price: GexStrategyStrikePriceType, quickData: GexDataBean?) {
            // Without GEX data there is no quick-options row, so nothing is marked.
            if (quickData != null) {
                adapter.setQuickOptionSelected(price)
            }
        }

        // 使用updateItems更新适配器数据
        if (::adapter.isInitialized) {
            // Receives the same rows in the same order as items, which keeps findPriceIndex
            // results valid as adapter positions.
            adapter.updateItems(newItems)

            // 自动选择之前选中的合约（如果有）- 按类型选择
            selectedPrice?.let { price ->
                val priceIndex = findPriceIndex(price.value)
                if (priceIndex != -1) {
                    adapter.selectPosition(priceIndex)
                }

                // Runs even when a strike row matched; which quick option, if any, gets marked is
                // left to the adapter.
                selectQuickOption(price, quickData)
            }

            // 布局完成后再调整高度
            recyclerView.post {
                // Posted so it runs after the current layout pass; the two posts run in the order
                // queued, the height change first and the forced refresh second.
                adjustDialogHeight()
            }

            // 强制刷新RecyclerView显示
            recyclerView.post {
                refreshRecyclerView()
            }
        }
    }

    /**
     * 调整弹窗高度为屏幕高度的六分之五
     */
    private fun adjustDialogHeight() {
        // Any exception here is caught and ignored, and the container keeps its layout height.
        try {
            // 获取屏幕高度
            val screenHeight = Resources.getSystem().displayMetrics.heightPixels

            // 计算最大高度：屏幕高度的六分之五
            val maxHeight = (screenHeight * 5) / 6

            // 获取当前数据项数量
            val itemCount = adapter.itemCount

            // 直接使用最大高度
            val actualHeight = maxHeight

            // 只修改根容器高度
            val layoutParams = rootContainer.layoutParams
            // Fixed at five sixths of the full display height whatever the item count; for
            // example, a 2400 px tall display gives 2000 px.
            layoutParams.height = actualHeight
            // Reassigning layoutParams applies the new height; the window is then set to full
            // width and to wrap that height.
            rootContainer.layoutParams = layoutParams

            // 设置 Dialog 窗口尺寸
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } catch (e: Exception) {
            // 忽略调整高度时的异常
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clears the listener so the dialog keeps no reference to the caller after closing.
        priceSelectedListener = null
    }


    /**
     * 设置价格选择监听
     */
    fun setOnPriceSelectedListener(listener: OnPriceSelectedListener) {
        // Replaces any listener passed to show; it is cleared again on dismiss.
        this.priceSelectedListener = listener
    }

    /**
     * 实现行权价项点击事件 - 回调选中价格并自动关闭弹窗
     */
    override fun onPriceItemClick(position: Int, price: String) {
        // A tapped strike string is wrapped as a Custom price type.
        val strikePriceType = GexStrategyStrikePriceType.Custom(price)
        // The listener is called before dismiss because dismissal clears it.
        priceSelectedListener?.onPriceSelected(strikePriceType)
        dismiss()
    }

    override fun onQuickOptionClick(optionType: GexStrategyStrikePriceType) {
        // Quick options already carry their own price type, which is passed on unchanged.
        priceSelectedListener?.onPriceSelected(optionType)
        dismiss()
    }
}
