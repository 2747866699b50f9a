/*
 * Tab bar built on ConstraintLayout that reads its styled attributes into a TabLayoutStyle,
 * inflates a root binding whose scroll view svTab hosts a horizontal TabContainer, and hands the
 * tab views to DTTabAdapter. Every selection, whether from a click, selectTab or updateTabs, goes
 * through selectTabInternal. That method notifies the listeners, asks the adapter to mark the tab,
 * then scrolls the strip and moves the indicator that TabContainer draws beneath its tabs. A
 * selection requested before svTab's first layout with non-zero width is kept in pendingPosition
 * and applied from a layout-change listener. An optional end icon and a bottom divider drawn over
 * the children complete the view.
 */
package com.dordevo.hs_design_token.widget.tab

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.withSave
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.ext.setMargins
import com.dordevo.hs_design_token.utils.isLayoutRTL
import com.dordevo.hs_design_token.widget.ConfigurationHelper
import com.dordevo.hs_design_token.widget.DTMarker
import com.dordevo.hs_design_token.widget.IDTView
import com.dordevo.hs_design_token.widget.uibase.style.DynamicShapeSupportable
import app.designstyle.SVGStyler
import app.designstyle.ShapeDrawableHelper
import viewbinding.TabLayoutRootBinding
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Only constructors taking an AttributeSet exist. Property initializers run before the init block,
 * so the lazy indicator and the tab container must not be touched until init has assigned
 * tabLayoutStyle.
 */
class DTTabLayout(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr),
    IDTView,
    DynamicShapeSupportable,
    DTMarker {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private lateinit var binding: TabLayoutRootBinding
    private lateinit var adapter: DTTabAdapter

    private var endIconClickListener: (() -> Unit)? = null
    private var tabClickListener: ((position: Int) -> Unit)? = null

    /**
     * Built on the first draw that needs a divider and reused afterwards.
     */
    private var dividerPaint: Paint? = null

    // Content view
    private val tabContainerLazy = lazy { TabContainer() }
    /**
     * Created on first access in initViews, when it is added to svTab.
     */
    private val tabContainer: TabContainer by tabContainerLazy

    private val tabSelectedListeners = mutableListOf<OnTabSelectedListener>()
    /**
     * Holds -1 until the first selection; selectTabInternal uses that value to skip
     * onTabUnselected the first time.
     */
    private var selectedPosition = DEFAULT_POSITION

    // Indicator
    private val indicatorLazy = lazy { DTIndicator(tabLayoutStyle.indicatorStyle) }
    /**
     * Lazy because its style comes from tabLayoutStyle, which is only set in init; first use is a
     * TabContainer draw or an indicator move.
     */
    private val indicator: DTIndicator by indicatorLazy

    // Set by the first layout pass of the tab scroll view
    private val initialLayoutDone = AtomicBoolean(false)
    // Position to select once the first layout pass has happened
    private var pendingPosition = DEFAULT_POSITION

    // Styled
    private lateinit var tabLayoutStyle: TabLayoutStyle

    override fun handleShapeAttributes(context: Context?, view: View?, array: TypedArray?) =
        ShapeDrawableHelper.buildStateBackground(this, context, view, array)

    override fun handleShapeAttributes(
        context: Context?, view: View?, attrs: AttributeSet?, defStyleAttr: Int
    ) = ShapeDrawableHelper.applyShapeAttributes(this, context, view, attrs, defStyleAttr)

    override fun handleShapeStyledAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) =
        ShapeDrawableHelper.applyShapeAttributesOfView(this, context, attrs, defStyleAttr)

    init {
        // The style is read before recycle, because the TypedArray may not be used after it is
        // recycled; it must exist before initViews reads it.
        context.obtainStyledAttributes(attrs, R.styleable.DTTabLayout, defStyleAttr, 0).apply {
            tabLayoutStyle = TabLayoutStyle.createFrom(this)
            recycle()
        }

        handleShapeStyledAttributes(context, attrs, defStyleAttr)

        initViews()
    }

    override fun onConfigurationChanged() {
        ConfigurationHelper.applyConfiguration(this)
    }

    private fun initViews() {
        binding = TabLayoutRootBinding.inflate(LayoutInflater.from(context), this)

        binding.svTab.addView(tabContainer, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))

        // Applying Padding
        binding.svTab.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)
        // The padding declared on this layout is moved onto svTab and then cleared here, so it is
        // applied once, inside the scrolling area.
        binding.svTab.tabLayoutStyle = tabLayoutStyle

        this.setPadding(0, 0, 0, 0)

        // Clicks that arrive while the indicator is still animating are dropped. Otherwise the tab
        // is selected before tabClickListener runs, so the click listener already sees the new
        // currentSelect.
        adapter = DTTabAdapter(
            svTab = binding.svTab,
            tabContainer = tabContainer,
            mode = tabLayoutStyle.mode,
            itemStyle = tabLayoutStyle.itemStyle,
        ) { pos, _ ->
            if (indicator.indicatorMoving.get()) return@DTTabAdapter

            this.selectTabInternal(isClickTab = true, position = pos)
            this.tabClickListener?.invoke(pos)
        }

        setupRightIcon()

        // The flag flips on the first layout change where the scroll view has width. A pending
        // selection is applied then, if something was requested before.
        binding.svTab.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val width = binding.svTab.measuredWidth
            // compareAndSet lets only one layout pass flip the flag; passes with zero width are
            // ignored and wait for a later one.
            val turnOn = width > 0 && initialLayoutDone.compareAndSet(false, true)
            // On the first layout pass, apply a selection requested before it
            if (turnOn && pendingPosition != DEFAULT_POSITION) {
                selectTabInternal(false, pendingPosition)
            }
        }
    }

    /**
     * Moves the indicator to the tab at [position].
     */
    private fun moveIndicatorToTab(position: Int) {
        // Positions outside the children, or a child that is not a TabView, leave the indicator
        // where it is.
        if (position in 0..<tabContainer.childCount) {
            val tabView = tabContainer.getChildAt(position) as? TabView ?: return

            // Height of 48 with svTab paddings of 4 and 4 gives an indicator area of 40.
            val indicatorHeight = height - binding.svTab.paddingTop - binding.svTab.paddingBottom
            indicator.initIndicator(tabView, 0, indicatorHeight)

            // Mode 1 is passed to the indicator as the scrollable mode.
            indicator.layoutIndicatorOnSelectTab(
                childView = tabView,
                position = position,
                isScrollable = tabLayoutStyle.mode == 1,
                container = this@DTTabLayout.tabContainer
            )
        }
    }

    /**
     * Scrolls the tab strip so that the tab at [to] comes into view; does nothing in mode 0.
     */
    private fun scrollToTab(to: Int) {
        if (tabLayoutStyle.mode == 0) return

        if (to in 0..<tabContainer.childCount) {
            val scrollAmount = calculateScrollOffset(to)
            // Difference between the target and the current scroll; it is posted so it runs after
            // pending layout work, and a zero difference does no scroll.
            val selectedViewMoveX = scrollAmount - binding.svTab.scrollX

            if (selectedViewMoveX != 0) {
                post {
                    binding.svTab.smoothScrollBy(selectedViewMoveX, 0)
                }
            }
        }
    }

    /**
     * Computes the target scroll x for the tab at [to], taking RTL layouts into account.
     */
    private fun calculateScrollOffset(to: Int): Int {
        // Sums the tab widths using the selected width for the target tab and the normal width for
        // the others. Tabs of 100, 120 (140 when selected) and 100 with to = 1 give
        // currentPosition 100, viewWidth 140 and totalWidth 340.
        var totalWidth = 0
        var currentPosition = 0
        var viewWidth = 0

        for (i in 0..<tabContainer.childCount) {
            val tabWidth = getTabWidth(i, i == to)
            totalWidth += tabWidth
            if (i < to) currentPosition += tabWidth
            if (i == to) viewWidth = tabWidth
        }

        val containerWidth = totalWidth +
                (binding.svTab.paddingStart + binding.svTab.paddingEnd)

        // With paddings of 16 at the start and 0 at the end, containerWidth is 356. The LTR target
        // is 100 + 16 = 116, and the RTL target, mirrored from the right edge, is 356 - 116 - 140
        // = 100.
        val targetPosition = if (isLayoutRTL) {
            containerWidth - (currentPosition + binding.svTab.paddingStart) - viewWidth
        } else {
            currentPosition + binding.svTab.paddingStart
        }

        val targetEnd = targetPosition + viewWidth
        val currentScrollX = binding.svTab.scrollX
        val viewportWidth = binding.svTab.width
        // Visible window in content coordinates, with svTab's side paddings excluded.
        val visibleStart = currentScrollX + binding.svTab.paddingLeft
        val visibleEnd = currentScrollX + viewportWidth - binding.svTab.paddingRight

        // The first branch handles a tab cut off on the leading side and the second a tab cut off
        // on the trailing side. The first and last tabs snap to their edge; any other tab scrolls
        // so that half of its neighbour shows. A fully visible tab keeps the current scroll.
        return when {
            (targetPosition < visibleStart && !isLayoutRTL) || (targetEnd > visibleEnd && isLayoutRTL) -> when (to) {
                0 -> if (isLayoutRTL) containerWidth - viewportWidth else 0
                else -> {
                    val prevViewWidth = getTabWidth(to - 1, false)
                    if (isLayoutRTL) {
                        (targetEnd + prevViewWidth / 2 - viewportWidth) + binding.svTab.paddingRight
                    } else {
                        (targetPosition - prevViewWidth / 2) - binding.svTab.paddingLeft
                    }
                }
            }

            (targetPosition < visibleStart && isLayoutRTL) || (targetEnd > visibleEnd && !isLayoutRTL) -> when (to) {
                // LTR example: five tabs of 100, paddings of 16, viewport of 300, scrollX 0, to =
                // 2. Target is 216 and end is 316, which is past visibleEnd 284, so the result is
                // 316 + 50 - 300 + 16 = 82.
                adapter.getItemCount() - 1 -> if (isLayoutRTL) 0 else containerWidth - viewportWidth
                else -> {
                    val nextViewWidth = getTabWidth(to + 1, false)
                    if (isLayoutRTL) {
                        (targetPosition - nextViewWidth / 2) - binding.svTab.paddingLeft
                    } else {
                        (targetEnd + nextViewWidth / 2 - viewportWidth) + binding.svTab.paddingLeft
                    }
                }
            }

            else -> currentScrollX
        }
    }

    /**
     * Out-of-range positions are ignored, including any position before the adapter holds tabs.
     */
    private fun selectTabInternal(isClickTab: Boolean, position: Int) {
        if (position < 0 || position >= adapter.getItemCount()) return

        val lastSelectedPosition = selectedPosition

        selectedPosition = position

        // Selecting the current position again calls only onTabReselected. A change calls
        // onTabUnselected for the old position and then onTabSelected, and onTabUnselected is
        // skipped on the very first selection.
        if (lastSelectedPosition == position) {
            tabSelectedListeners.forEach { listener ->
                listener.onTabReselected(fromClick = isClickTab, position = position)
            }
        } else if (lastSelectedPosition != position) {
            if (lastSelectedPosition != DEFAULT_POSITION) {
                tabSelectedListeners.forEach { listener ->
                    listener.onTabUnselected(fromClick = isClickTab, position = lastSelectedPosition)
                }
            }

            tabSelectedListeners.forEach { listener ->
                listener.onTabSelected(fromClick = isClickTab, position = position)
            }
        }

        // On a change, scroll and indicator work runs in the callback handed to adapter.selectTab,
        // so it follows the adapter's update; on a reselect it runs directly.
        if (lastSelectedPosition != position) {
            adapter.selectTab(position) {
                scrollToTab(position)
                moveIndicatorToTab(position)
            }
        } else {
            scrollToTab(position)
            moveIndicatorToTab(position)
        }
    }

    /**
     * Replaces the tabs.
     * @param tabs the new tabs
     * @param position the position to select; -1 keeps the current selection when it is still valid,
     * any other position that is not above 0 and below the tab count falls back to 0
     */
    fun updateTabs(tabs: List<Tab>, position: Int = -1) {
        // With three tabs: -1 keeps a current selection of 1 but turns a current selection of 5
        // into 0; 2 stays 2; 7 becomes 0.
        var selected = position
        selected = when {
            selected == -1 -> when (selectedPosition in 0..<tabs.size) {
                true -> selectedPosition
                else -> 0
            }
            selected <= 0 || selected >= tabs.size -> 0
            else -> selected
        }

        // Only the chosen index is marked activated in the submitted list.
        val stateList = tabs.mapIndexed { index, tab ->
            TabWrapper(
                tab = tab,
                activated = (index == selected)
            )
        }

        // Select once the list is applied, or defer the selection until the first layout pass
        adapter.submitList(stateList) {
            // Until the first layout pass the selection is only stored, and selectedPosition keeps
            // its old value.
            if (!initialLayoutDone.get()) {
                pendingPosition = selected
            } else {
                selectTabInternal(
                    isClickTab = false,
                    position = selected
                )
            }
        }
    }

    private fun setupRightIcon() {
        // Without a right-icon style the icon view is left as inflated and gets no click handler.
        val rightStyle = tabLayoutStyle.rightIcon ?: return

        binding.ivRight.visibility = View.VISIBLE

        // The icon is square, using iconSize for both width and height.
        val finalSize = rightStyle.iconSize

        // Set end margin
        rightStyle.paddingEnd.takeIf { it > 0 }
            ?.let { binding.ivRight.setMargins(0, 0, it, 0) }

        SVGStyler.setSVGDrawableOnView(
            supportable = binding.ivRight,
            context = context,
            view = binding.ivRight,
            drawableSrc = rightStyle.icon.svgSource,
            color = rightStyle.icon.iconColor,
            width = finalSize,
            height = finalSize,
            isMirror = binding.ivRight.isMirror
        )

        // The listener is read at click time, so a later setOnEndIconClickListener takes effect
        // without rebinding.
        binding.ivRight.setOnClickListener {
            endIconClickListener?.invoke()
        }
    }

    private fun drawSecondaryDivider(canvas: Canvas) {
        if (!tabLayoutStyle.needBottomLine) return

        canvas.withSave {
            val paint = dividerPaint ?: run {
                Paint().apply {
                    isAntiAlias = true
                    style = Paint.Style.FILL
                    strokeWidth = context.resources.getDimension(R.dimen.height_tab_secondary_divider)
                    color = context.resources.getColor(R.color.color_tab_secondary_divider)
                }
            }

            // The line spans from x 0 to measuredWidth and is centred one stroke width above the
            // bottom; a height of 100 and a stroke of 2 put it at y 98.
            drawLine(
                0f,
                canvas.height - paint.strokeWidth,
                measuredWidth.toFloat(),
                canvas.height - paint.strokeWidth,
                paint
            )

            dividerPaint = paint
        }
    }

    fun addOnTabSelectedListener(listener: OnTabSelectedListener) {
        // Duplicates are ignored, and listeners are notified in the order they were added.
        if (listener !in tabSelectedListeners) {
            tabSelectedListeners.add(listener)
        }
    }

    fun removeOnTabSelectedListener(listener: OnTabSelectedListener) {
        tabSelectedListeners.remove(listener)
    }

    fun setOnTabClickListener(listener: ((position: Int) -> Unit)?) {
        this.tabClickListener = listener
    }

    fun setOnEndIconClickListener(listener: (() -> Unit)?) {
        endIconClickListener = listener
    }

    /**
     * Returns null for a missing index or for a child that is not a TabView.
     */
    fun getTabView(position: Int) = tabContainer.getChildAt(position) as? TabView
    fun currentSelect() = selectedPosition

    /**
     * Before the first layout pass only the last requested position is kept; the range is checked
     * later in selectTabInternal.
     */
    fun selectTab(position: Int) {
        if (!initialLayoutDone.get()) {
            pendingPosition = position
            return
        }

        selectTabInternal(isClickTab = false, position = position)
    }

    fun updateTab(
        position: Int,
        creator: ((tab: Tab?) -> Tab?)? = null,
        isActivated: Boolean = false
    ) {
        // If the position has no tab, the creator receives null. If no creator is given, a null
        // tab is passed to the adapter.
        val originalWrapper = adapter.getTabAt(position)
        val mergedTab = creator?.invoke(originalWrapper?.tab)

        adapter.updateTab(
            position = position,
            tab = mergedTab,
            isActivated = isActivated,
        )
    }

    fun updateRedPoint(position: Int, show: Boolean) {
        // A missing position is ignored; otherwise the tab is copied with the new flag, and its
        // activated state is kept.
        val originalWrapper = adapter.getTabAt(position) ?: return
        adapter.updateTab(
            position = position,
            tab = originalWrapper.tab.copy(showRedDot = show),
            isActivated = originalWrapper.activated,
        )
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The divider is drawn after the children so it lies on top of them.
        super.dispatchDraw(canvas)

        drawSecondaryDivider(canvas)
    }

    inner class TabContainer: LinearLayout(this@DTTabLayout.context) {
        init {
            orientation = HORIZONTAL
        }

        override fun dispatchDraw(canvas: Canvas) {
            // The indicator is drawn before the tabs, so the tab views paint over it.
            indicator.drawIndicator(
                canvas = canvas,
                width = this@TabContainer.width,
                isRTL = isLayoutRTL
            )

            super.dispatchDraw(canvas)
        }
    }

    /**
     * Returns 0 for a missing child or one that is not a TabView, so such entries add nothing to
     * the scroll sums.
     */
    private fun getTabWidth(index: Int, isSelected: Boolean): Int {
        // Width of the tab view in its selected or normal state
        val tab = tabContainer.getChildAt(index) as? TabView ?: return 0

        return if (isSelected) {
            tab.selectedViewWidth
        } else {
            tab.normalViewWidth
        }
    }

    companion object {
        /**
         * Means that nothing is selected or pending; it is the same -1 that updateTabs treats as
         * "keep the current selection".
         */
        const val DEFAULT_POSITION = -1
    }
}
