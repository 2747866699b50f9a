/*
 * Shows up to eight function entries, plus an optional "more" cell, in a horizontal RecyclerView
 * with a custom scroll bar below it. The cell width starts as a quarter of the screen width minus
 * 24dp. On each layout change it is refined to a quarter of the list's inner width, so four cells
 * span the row. Scroll events turn the list's range, offset and extent into thumb position and
 * size on LinearScrollNavigator. Touch events go through HorizontalTouchConflictHelper so that the
 * parent can intercept according to whether the list can still scroll. A theme listener,
 * registered only while the view is attached, rebinds all cells so that the themed icons reload.
 */
package com.dordevo.trade.account.securitiesbiz.functionposition

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.badge.BadgeTriggerRecorder
import binding2.FunctionPositionBinding
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.functionConfig.presentation.FunctionItemUIModel
import com.dordevo.core.uikit.horizontaltouchconfict.HorizontalTouchConflictHelper
import com.dordevo.lib.basekit.utils.DimenUtils
import com.draledor.stock.ext.dpToPxInt
import eventbus.EventBus2

class FunctionPositionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = FunctionPositionBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter = FunctionPositionHorizontalAdapter()
    private val scrollNavigator = LinearScrollNavigator(context)
    /**
     * The first lambda tells the parent whether it may intercept. The second reports whether the
     * list can still scroll in direction dx.
     */
    private val touchConflictHelper = HorizontalTouchConflictHelper(
        context,
        { disallow ->
            parent?.requestDisallowInterceptTouchEvent(disallow)
        },
        { dx ->
            binding.recyclerView.canScrollHorizontally(dx)
        },
    )
    private var itemClickListener: ((FunctionItemUIModel) -> Unit)? = null
    /**
     * Set by setHideOrShow. It stops setFunctionItems from making the view visible again after a
     * caller has hidden it.
     */
    private var shown = true
    private val itemWidth: Int
    private val themeChangeListener = object : EventBus2.EventListener {
        override fun onThemeChanged() {
            adapter.notifyDataSetChanged()
            HSKLog.d("FunctionPositionView", "切换皮肤模式")
        }
    }

    init {
        val paddingPx = dpToPxInt(24)
        val screenWidth = DimenUtils.getScreenWidth(context)
        // Example: a 1080 px screen at density 3 gives 24dp = 72 px, so (1080 - 72) / 4 = 252 px.
        // Integer division drops any remainder.
        itemWidth = (screenWidth - paddingPx) / 4

        setupRecyclerView()
        bindNavigator()
    }

    private fun bindNavigator() {
        binding.magicIndicator.setNavigator(scrollNavigator)
    }

    private fun setupRecyclerView() {
        val recyclerView = binding.recyclerView
        val layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        
        recyclerView.addOnLayoutChangeListener { _, left, _, right, _, _, _, _, _ ->
            val availableWidth = right - left - recyclerView.paddingLeft - recyclerView.paddingRight
            if (availableWidth > 0) {
                // For instance, 1000 px of inner width gives 250 px per cell. Because setItemWidth
                // ignores an unchanged width, the rebind it triggers does not loop back here.
                val newItemWidth = availableWidth / 4
                adapter.setItemWidth(newItemWidth)
            }
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateScrollProgress()
            }
        })
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            // Returning false leaves the gesture with the list; the helper only observes each
            // event to steer the parent's interception.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                touchConflictHelper.onTouchEvent(e)
                return false
            }
        })

        // The badge trigger is recorded after forwarding the click, and it is recorded even when
        // no outer listener is set.
        adapter.setOnItemClickListener { item ->
            itemClickListener?.invoke(item)
            BadgeTriggerRecorder.recordBadgeTrigger(item.badgeTriggerType, item.hasUnreadBadge)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus2.getInstance().register(themeChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregisters the listener that was registered on attach.
        EventBus2.getInstance().unregister(themeChangeListener)
    }

    fun setFunctionItems(items: List<FunctionItemUIModel>, needMore: Boolean = true) {
        // Entries past the eighth are dropped, so with needMore the adapter holds at most nine
        // cells.
        val visibleItems = items.take(8)
        // Visibility depends on the trimmed input only, so an empty list hides the view even
        // though a "more" cell would still be added.
        visibility = if (shown && visibleItems.isNotEmpty()) View.VISIBLE else View.GONE
        val displayItems = if (needMore) {
            visibleItems.toMutableList().apply {
                add(FunctionItemUIModel.createMoreItem())
            }
        } else {
            visibleItems
        }

        // The screen-based estimate is applied before the data so that the first bind already uses
        // it. The layout listener may replace it afterwards.
        adapter.setItemWidth(itemWidth)
        adapter.setNewData(displayItems)
        
        // The delay gives the list time to lay out the new cells before its scrollability is
        // checked.
        postDelayed({ updateNavigatorVisibility() }, 300)
    }

    fun setHideOrShow(show: Boolean) {
        shown = show
        // Unlike setFunctionItems, showing the view here does not check whether there are any
        // entries.
        visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setOnItemClickListener(listener: (FunctionItemUIModel) -> Unit) {
        itemClickListener = listener
    }

    private fun updateScrollProgress() {
        val recyclerView = binding.recyclerView
        val range = recyclerView.computeHorizontalScrollRange()
        val offset = recyclerView.computeHorizontalScrollOffset()
        val extent = recyclerView.computeHorizontalScrollExtent()

        // When the content fits, the bar is hidden, which also prevents a division by zero in the
        // max below. Only updateNavigatorVisibility makes the bar visible again.
        if (range <= extent) {
            binding.magicIndicator.visibility = GONE
            return
        }

        val max = range - extent
        // Example: range 1200, extent 1000 and offset 100 give max 200, progress 0.5 and a
        // thumbRatio of about 0.83.
        val progress = offset / max.toFloat()
        val thumbRatio = extent / range.toFloat()
        
        scrollNavigator.setScrollProgress(progress, thumbRatio)
    }

    private fun updateNavigatorVisibility() {
        val recyclerView = binding.recyclerView
        // 1 checks for scrolling toward the end and -1 toward the start; either one is enough to
        // show the bar.
        val canScroll = recyclerView.canScrollHorizontally(1) || recyclerView.canScrollHorizontally(-1)
        binding.magicIndicator.visibility = if (canScroll) VISIBLE else GONE
        if (canScroll) updateScrollProgress()
    }

    companion object
}
