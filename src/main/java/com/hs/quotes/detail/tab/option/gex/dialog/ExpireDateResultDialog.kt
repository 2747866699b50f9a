/*
 * Shows a bottom-anchored list of expiry dates read from the activity-scoped GexMainVM, marks the
 * date passed to start as selected, and hands a tapped date to the listener before dismissing.
 * start creates the dialog, stores a normalized copy of the current selection and the listener,
 * then shows it. onViewCreated loads the list into the adapter, wires item clicks and posts a
 * height adjustment. Adapter normalizes each row the same way before comparing it with the stored
 * selection to pick the font and check icon. The list height is limited twice: a one-shot layout
 * listener caps it at half the screen, and adjustDialogHeight caps it at 87.5% minus a header
 * allowance.
 */
package com.hs.quotes.detail.tab.option.gex.dialog

import android.content.res.Resources
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quotes.binding.SimpleQuoteItemBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean
import com.hs.quotes.detail.R
import com.hs.quotes.detail.tab.option.gex.vm.GexMainVM
import com.hs.quotes.detail.tab.option.gex.weight.NoOverScrollLinearLayoutManager
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.dialog.ListDialogFragment
import com.draledor.expand.toResStr
import com.draledor.stock.ext.buildExpireDateSpannable
import app.quotes.AppConfig
import kotlin.math.max
import unnamed.toDisplay

class ExpireDateResultDialog : ListDialogFragment<ExpireDateBean>() {
    companion object {
        fun start(
            fragmentManager: FragmentManager,
            expireDateBeanSelect: ExpireDateBean?,
            listener: OnExpireDateSelectedListener?
        ) {
            val dialog = ExpireDateResultDialog()
            // 清空第6、8个字段后保存选中项
            dialog.selectedExpireDate = expireDateBeanSelect?.let {
                // Nulling the sixth and eighth components makes equality with rows, normalized
                // identically in Adapter.convert, ignore those fields; a null selection leaves
                // every row unselected.
                it.copy(
                    it.component1(), it.component2(), it.component3(), it.component4(),
                    it.component5(), null, it.component7(), null
                )
            }
            // Selection and listener are plain fields, so they must be set before show for the
            // first bind to see them.
            dialog.listener = listener
            dialog.show(fragmentManager)
        }


        @JvmStatic
        private fun ExpireDateResultDialog.loadExpireDates(): List<ExpireDateBean> {
            // Returns the view model's list as-is, so the dialog shows whatever the strategy logic
            // currently holds.
            return gexViewModel.strategyDetailLogic.expireDateList
        }

        /**
         * 调整对话框高度
         */
        @JvmStatic
        private fun ExpireDateResultDialog.adjustDialogHeight() {
            try {
                val screenHeight = Resources.getSystem().displayMetrics.heightPixels
                val maxHeight = (screenHeight * 0.875).toInt()  // 设置最大高度为87.5%

                // Depends on setData having run in onViewCreated; the call is posted so the count
                // is already filled.
                val expireDates = getAdapter().itemCount

                // An empty list only switches the window to wrap content and skips the
                // RecyclerView cap.
                if (expireDates == 0) {
                    // 没有选项时使用自适应高度
                    dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    return
                }

                // 每个选项高度为68dp
                val itemHeight = (68 * Resources.getSystem().displayMetrics.density).toInt()
                // The header allowance is a raw pixel count, not scaled by density like
                // itemHeight.
                val headerHeight = (160 * 1).toInt()    // 标题栏高度
                val calculatedHeight = headerHeight + (expireDates * itemHeight)

                if (calculatedHeight <= maxHeight) {
                    val desiredHeight = max(calculatedHeight, (screenHeight * 0.3).toInt())
                }
                if (calculatedHeight > maxHeight) {
                    // 屏幕空间不足时，限制RecyclerView的高度
                    getRecyclerView()?.let { recycler ->
                        val layoutParams = recycler.layoutParams
                        if (layoutParams != null) {
                            layoutParams.height = maxHeight - headerHeight
                        }
                        recycler.requestLayout()
                    }
                }
            } catch (e: Exception) {
                val screenHeight = Resources.getSystem().displayMetrics.heightPixels
            }
        }

        @JvmStatic
        private fun ExpireDateResultDialog.onCloseClicked(view: View) {
            dismiss()
        }



        @JvmStatic
        private fun ExpireDateResultDialog.onItemClicked(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // getItem yields null for a position outside the data, and the click is then ignored
            // without notifying or dismissing.
            val item = this@onItemClicked.getAdapter().getItem(position) ?: return

            // The listener gets the row's own bean, not the normalized copy used for the selection
            // check.
            listener?.onExpireDateSelected(item)
            dismiss()
        }
    }

    /**
     * Activity-scoped, so the dialog reads the same GexMainVM instance the host screen already
     * filled.
     */
    private val gexViewModel by (activityViewModels<GexMainVM>())
    private var selectedExpireDate: ExpireDateBean? = null
    private var listener: OnExpireDateSelectedListener? = null

    /**
     * Lazy, so the view model is first touched in onViewCreated, when the fragment is attached to
     * its activity.
     */
    private val expireDateList: List<ExpireDateBean> by lazy { loadExpireDates() }


    private inner class Adapter : BaseQuickAdapter<ExpireDateBean, BaseViewHolder>(R.layout.gex_item_cover_strategy_expire) {
        override fun convert(helper: BaseViewHolder, item: ExpireDateBean) {
            // Same normalization as in start, so only the compared fields decide the selection.
            val isSelected = item.copy(
                item.component1(), item.component2(), item.component3(), item.component4(),
                item.component5(), null, item.component7(), null
            ) == selectedExpireDate
            val itemBinding = SimpleQuoteItemBinding.bind(helper.itemView)
            // When toDisplay yields null the row is not bound at all.
            val text = item.toDisplay() ?: return
            val spannableString = buildExpireDateSpannable(text)
            itemBinding.tvName.text = spannableString
            if (isSelected) {
                itemBinding.tvName.setTextFontType(AppConfig.typefaceNumeric)
            } else {
                itemBinding.tvName.setTextFontType(AppConfig.typefaceBold)
            }
            // 显示/隐藏选中图标
            itemBinding.ivSelected.isVisible = isSelected


        }
    }

    override fun getTopLayoutId(): Int {
        return R.layout.fragment_kmp_markdown_display_top
    }

    override fun initTitle(topView: View) {
        // Each lookup is nullable, so a top layout lacking one of these ids is tolerated.
        topView.findViewById<View?>(R.id.divider)?.isGone = true
        topView.findViewById<TextView?>(R.id.tv_title)?.apply {
            typeface = Typeface.DEFAULT_BOLD
            isVisible = true
            text = title()
        }
        topView.findViewById<View?>(R.id.icon_close)?.apply {
            isVisible = true
            // Closing only dismisses; no selection is reported.
            onMultiClickWithDefaults {
                onCloseClicked(it)
            }
        }
    }

    override fun getCustomAdapter(): BaseQuickAdapter<ExpireDateBean, BaseViewHolder> {
        return Adapter()
    }

    override fun title(): CharSequence {
        return R.string.trade_app_6_59.toResStr()
    }

    override fun initViews(viewGroup: View) {
        super.initViews(viewGroup)
        dividerView?.isGone = true

        // 设置RecyclerView的滚动行为和边界检测
        setupRecyclerView()

        // This cap and adjustDialogHeight both write layoutParams.height; whichever writes last
        // sets the final height.
        getRecyclerView()?.let { rv ->
            val screenHeight = Resources.getSystem().displayMetrics.heightPixels
            val maxAllowedHeight = (screenHeight * 0.5).toInt()
            rv.viewTreeObserver.addOnGlobalLayoutListener(
                GlobalLayoutHeightLimiter(rv, maxAllowedHeight)
            )
        }
    }
    class GlobalLayoutHeightLimiter(
        private val recyclerView: RecyclerView,
        private val maxHeight: Int
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // 移除监听器，防止重复执行
            recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)

            // 检查RecyclerView的测量高度
            val measuredHeight = recyclerView.measuredHeight

            // 如果实际高度超过最大限制，强制设置
            if (measuredHeight > maxHeight) {
                val layoutParams = recyclerView.layoutParams
                layoutParams?.height = maxHeight
                // Reassigning the params also schedules a layout with the new height.
                recyclerView.layoutParams = layoutParams
                recyclerView.requestLayout()
            }
        }
    }

    private fun setupRecyclerView() {
        getRecyclerView()?.apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER  // 完全禁用过度滚动

            // 使用自定义的NoOverScrollLinearLayoutManager
            context?.let { ctx ->
                layoutManager = NoOverScrollLinearLayoutManager(ctx)
            }

            isNestedScrollingEnabled = true

            // 添加滚动监听器，到达边界时停止滚动
            addOnScrollListener(EdgeScrollStopListener())
        }
    }
    class EdgeScrollStopListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // With a layout manager that is not a LinearLayoutManager the listener does nothing.
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            val totalItems = layoutManager.itemCount

            // 检查是否滚动到了边界
            val isAtTop = firstVisibleItem == 0 &&
                    layoutManager.findViewByPosition(0)?.let { firstView ->
                        layoutManager.getDecoratedTop(firstView) >= recyclerView.paddingTop
                    } ?: false

            // An empty list gives totalItems − 1 = −1, and findViewByPosition yields no view, so
            // isAtBottom is false.
            val isAtBottom = lastVisibleItem == totalItems - 1 &&
                    layoutManager.findViewByPosition(totalItems - 1)?.let { lastView ->
                        layoutManager.getDecoratedBottom(lastView) <=
                                recyclerView.height - recyclerView.paddingBottom
                    } ?: false

            // 如果到达边界且继续向边界方向滚动，则停止
            if ((isAtTop && dy < 0) || (isAtBottom && dy > 0)) {
                recyclerView.stopScroll()
            }
        }
    }
    /**
     * Called at most once per dialog, because dismiss follows the call.
     */
    interface OnExpireDateSelectedListener {
        fun onExpireDateSelected(expireDate: ExpireDateBean)
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so its gravity can be set here.
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 设置列表数据
        setData(expireDateList)

        // 设置点击监听器
        getAdapter().setOnItemClickListener { adapter, view, position ->
            onItemClicked(adapter, view, position)
        }

        // RecyclerView布局后调整高度
        getRecyclerView()?.post {
            // Posting waits until the RecyclerView has been laid out before the height is
            // estimated.
            this@ExpireDateResultDialog.adjustDialogHeight()
        }
    }
}
