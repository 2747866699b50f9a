/*
 * Wraps Material's TabLayout so each tab is a custom view, either inflated from a configured
 * layout or a plain single-line text view, and styled from the view's own attributes. Callers set
 * tabs through one of the submitTabs overloads, which rebuild every tab, add spacing and click
 * handling, and then select a clamped starting position. Each selection change, rebind, attach or
 * skin change goes through bindTab: it pushes the selected state down the tab's view tree, applies
 * the default text styling, and then calls the optional binder. The has* flags record which
 * attributes were actually given, so styling the layout never configured is left to the tab view
 * itself.
 */
package com.dordevo.core.uikit.tab

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.google.android.material.tabs.TabLayout
import com.dordevo.core.uikit.R
import com.dordevo.widget.manager.FontManager
import com.dordevo.widget.manager.FontType
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import java.util.Objects

import my.ColorResolver

import skinhelper.CommonDataDefaultOwner
import skinhelper.Skinnable

/**
 * 标准 TabLayout 封装。
 *
 * 保留系统 TabLayout 的渲染与交互能力，通过扩展能力提供：
 * 1. 默认文本 Tab 渲染；
 * 2. 标题列表快速装配；
 * 3. 选中态自定义标题视图绑定；
 * 4. 点击事件透传。
 *
 * 示例：
 * ```
 * tabLayout.submitTabs(listOf("课程", "榜单", "社区")) { _, position, selected ->
 *     // selected 由库统一设置，这里主要处理 title/页面切换等业务。
 * }
 * ```
 */
@Instrumented
class HsTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : TabLayout(context, attrs, defStyleAttr), Skinnable {

    /**
     * Both sizes are 14sp and are converted to pixels through spToPx before any attribute is read.
     */
    private companion object {
        const val DEFAULT_SELECTED_TEXT_SIZE_SP = 14f
        const val DEFAULT_TEXT_SIZE_SP = 14f
    }

    /**
     * 0 means no layout is configured, so createTabView builds a default text view instead.
     */
    @LayoutRes
    private var tabViewLayout = 0

    /**
     * When set, findTabTextView looks only for this id and does not fall back to searching the
     * tree.
     */
    @IdRes
    private var tabTextViewId = View.NO_ID

    /**
     * Pixel gap added as the end margin of every tab except the last.
     */
    private var tabSpacing = 0
    private var hasHorizontalPadding = false
    private var tabHorizontalPadding = 0

    /**
     * Each has* flag is true only when the matching attribute was present, and styleTabView skips
     * that style entirely when it is false.
     */
    private var hasTextSize = false
    private var tabTextSize = spToPx(DEFAULT_SELECTED_TEXT_SIZE_SP)

    private var hasSelectedTextSize = false
    private var tabSelectedTextSize = spToPx(DEFAULT_SELECTED_TEXT_SIZE_SP)

    private var hasTextColor = false
    private var tabTextColor = Color.BLACK
    /**
     * -1 means the attribute was not a resource reference; otherwise resolveTextColors re-reads
     * the color from it, so a skin change can pick up a new value.
     */
    private var tabTextColorRes = -1

    private var hasSelectedTextColor = false
    private var tabSelectedTextColor = Color.BLACK
    private var tabSelectedTextColorRes = -1

    private var hasSelectedBold = false
    private var tabSelectedBold = true

    /** 字体缩放类型，非空时按其缩放系数放大页签字号。 */
    private var fontScaleType: FontType? = null

    /** 当前页签文本内容。 */
    private var titles: List<CharSequence> = emptyList()

    /** 标题绑定回调，库内部会先设定 selected，再把该 view 交给业务层渲染标题样式。 */
    private var tabBinder: ((View, Int, Boolean) -> Unit)? = null

    /** 页签点击回调。 */
    private var onTabClickListener: ((Int) -> Unit)? = null

    /**
     * Declared before the init block so it already exists when init registers it; it keeps each
     * tab's view state in step with TabLayout's selection.
     */
    private val onTabSelectedListener = object : OnTabSelectedListener {
        /**
         * 页签选中后同步 tab 的 selected/activated 状态（框架拥有的状态），并把事件交给业务回调。
         */
        @SensorsDataInstrumented
        override fun onTabSelected(tab: Tab) {
            // Runs for both user clicks and programmatic select() calls, including the initial
            // select in populateTabs.
            updateTab(tab.position, selected = true)
            // Analytics tracking call for the selection.
            SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
        }

        /** 页签取消选中后关闭 selected 状态。 */
        override fun onTabUnselected(tab: Tab) {
            updateTab(tab.position, selected = false)
        }

        /** 当前不需要处理重复选中逻辑。 */
        override fun onTabReselected(tab: Tab) = Unit
    }

    /**
     * The Lazy object is kept alongside the delegate, but init uses the helper at once, so it is
     * created during construction.
     */
    private val backgroundTintHelperLazy = lazy {
        CommonDataDefaultOwner(this)
    }
    private val backgroundTintHelper by backgroundTintHelperLazy

    /** 初始化真实 TabLayout 配置、属性与基础交互监听。 */
    init {
        // Background attributes are loaded before the tab attributes and before any tab exists.
        backgroundTintHelper.loadFromAttributes(attrs, defStyleAttr)
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.HsTabLayout,
            defStyleAttr,
            0,
        )
        tabViewLayout = ta.getResourceId(R.styleable.HsTabLayout_hstb_tabViewLayout, 0)
        tabTextViewId = ta.getResourceId(R.styleable.HsTabLayout_hstb_tabTextViewId, View.NO_ID)
        tabSpacing = ta.getDimensionPixelSize(R.styleable.HsTabLayout_hstb_tabSpacing, 0)

        hasHorizontalPadding = ta.hasValue(R.styleable.HsTabLayout_hstb_tabHorizontalPadding)
        tabHorizontalPadding = ta.getDimensionPixelSize(
            R.styleable.HsTabLayout_hstb_tabHorizontalPadding,
            tabHorizontalPadding,
        )

        hasTextSize = ta.hasValue(R.styleable.HsTabLayout_hstb_tabTextSize)
        // getDimension returns pixels, and the 14sp default is kept when the attribute is absent.
        tabTextSize = ta.getDimension(
            R.styleable.HsTabLayout_hstb_tabTextSize,
            tabTextSize,
        )
        hasSelectedTextSize = ta.hasValue(R.styleable.HsTabLayout_hstb_tabSelectedTextSize)
        tabSelectedTextSize = ta.getDimension(
            R.styleable.HsTabLayout_hstb_tabSelectedTextSize,
            tabSelectedTextSize,
        )

        hasTextColor = ta.hasValue(R.styleable.HsTabLayout_hstb_tabTextColor)
        // Read before getColor so that a color resource id can be resolved again later by
        // resolveTextColors.
        tabTextColorRes = ta.getResourceId(R.styleable.HsTabLayout_hstb_tabTextColor, -1)
        hasSelectedTextColor = ta.hasValue(R.styleable.HsTabLayout_hstb_tabSelectedTextColor)
        tabSelectedTextColorRes = ta.getResourceId(R.styleable.HsTabLayout_hstb_tabSelectedTextColor, -1)

        tabTextColor = ta.getColor(R.styleable.HsTabLayout_hstb_tabTextColor, tabTextColor)
        // With no selected color given, this falls back to the unselected color that was just read
        // rather than to black.
        tabSelectedTextColor = ta.getColor(
            R.styleable.HsTabLayout_hstb_tabSelectedTextColor,
            tabTextColor,
        )

        hasSelectedBold = ta.hasValue(R.styleable.HsTabLayout_hstb_tabSelectedBold)
        tabSelectedBold = ta.getBoolean(R.styleable.HsTabLayout_hstb_tabSelectedBold, tabSelectedBold)
        // The TypedArray has to be recycled once; every value has already been copied into fields
        // above.
        ta.recycle()
        // Re-resolves resource colors through ColorResolver, which may give different values than
        // the raw getColor calls.
        resolveTextColors()
        configureTabLayout()
        // Calls super so this internal listener is added directly.
        super.addOnTabSelectedListener(onTabSelectedListener)
    }

    /* ---------------- Public API ---------------- */

    /**
     * 以可变标题列表快速装配页签。
     *
     * @param titles 页签标题列表，顺序即页签顺序。
     * @param selectedPosition 默认选中位置，超出范围时会自动收敛到合法区间。
     * @param bindTabView 自定义选中/未选中态的 title 渲染逻辑；为空时走默认文本渲染。
     */
    fun submitTabs(
        titles: List<CharSequence>,
        selectedPosition: Int = 0,
        bindTabView: ((View, Int, Boolean) -> Unit)? = null,
    ) {
        // Stored before populating because styleTabView reads titles by position while each tab is
        // built.
        this.titles = titles
        populateTabs(
            tabCount = titles.size,
            selectedPosition = selectedPosition,
            bindTabView = bindTabView,
        )
    }

    /**
     * 以固定标题列表快速装配页签。
     */
    fun setTabs(vararg titles: CharSequence) {
        // Uses the default selected position 0 and no custom binder.
        submitTabs(titles.toList())
    }

    /** 打开页签文本按字体缩放模式处理，动态归一化 sp 字号。 */
    fun setupFontScaleType(type: FontType) {
        // Only stored here; it takes effect on the next bind, and also on window attach.
        fontScaleType = type
    }

    /**
     * 以页签数量 + 自定义 title 绑定逻辑装配页签。
     *
     * @param tabCount 页签数量。
     * @param selectedPosition 默认选中位置。
     * @param bindTabView 自定义绑定逻辑；仅在需要完全接管文案样式时使用。
     */
    fun submitTabs(
        tabCount: Int,
        selectedPosition: Int = 0,
        bindTabView: (View, Int, Boolean) -> Unit,
    ) {
        // Clearing titles means styleTabView leaves each tab's text alone, so the binder alone
        // supplies the text.
        titles = emptyList()
        populateTabs(
            tabCount = tabCount,
            selectedPosition = selectedPosition,
            bindTabView = bindTabView,
        )
    }

    /** 按位置手动选中某个页签，选中操作会 post 到消息队列中执行。 */
    fun selectTab(position: Int) {
        // The post defers selection to the message queue, for example until tabs added in the same
        // pass exist; an out-of-range position finds no tab and does nothing.
        post {
            getTabAt(position)?.select()
        }
    }

    /**
     * 设置页签点击监听，页签被点击时回调其位置。
     */
    fun setOnTabClickListener(listener: (Int) -> Unit) {
        onTabClickListener = listener
    }

    /**
     * 返回指定位置页签的自定义视图。
     *
     * 业务可基于此做文案、字号、颜色等细粒度补充。
     */
    fun getTabView(position: Int): View? {
        return getTabAt(position)?.customView
    }

    /**
     * 字号按字体缩放模式归一化后，重新绑定所有已挂载页签以刷新显示。
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rebinding applies the font scale to tabs that were bound before the view was attached.
        if (fontScaleType != null) rebindAllTabs()
    }

    /** 重新绑定全部页签，适用于整体样式 token 变更后的刷新。 */
    fun rebindAllTabs() {
        val count = tabCount
        for (i in 0 until count) rebindTab(i)
    }

    /** 重新绑定单个页签，适用于只有某一项字号/颜色/样式变化的场景。 */
    fun rebindTab(position: Int) {
        val view = getTabView(position) ?: return
        // Uses the tab's current selection state, so the rebind does not change which tab looks
        // selected.
        bindTab(view, position, getTabAt(position)?.isSelected == true)
    }

    /**
     * 主题或皮肤变更后刷新页签容器与子页签。
     *
     * 这里不重新执行 submitTabs。
     */
    override fun applySkin() {
        // Order matters: the background first, then fresh colors, then a restyle that uses them,
        // and finally skin pushed to Skinnable children inside the tabs.
        backgroundTintHelper.applySkin()
        resolveTextColors()
        rebindAllTabs()
        applySkinToTabs()
    }

    override fun setBackgroundResource(resId: Int) {
        super.setBackgroundResource(resId)
        // Lets the helper record the resource so applySkin can re-resolve the background later.
        backgroundTintHelper.onSetBackgroundResource(resId)
    }

    /**
     * 根据配置的颜色资源解析未选中/选中文本色；未单独配置选中色时沿用未选中色。
     */
    private fun resolveTextColors() {
        // Example: with only tabTextColor set as a resource, both colors come from it, because the
        // else branch copies the unselected color into the selected one.
        if (hasTextColor && tabTextColorRes != -1) {
            tabTextColor = ColorResolver.getColor(context, tabTextColorRes)
        }
        if (hasSelectedTextColor && tabSelectedTextColorRes != -1) {
            tabSelectedTextColor = ColorResolver.getColor(context, tabSelectedTextColorRes)
        } else if (hasTextColor && !hasSelectedTextColor) {
            tabSelectedTextColor = tabTextColor
        }
    }

    /** 逐页签顺序绑定标题、selected 状态与点击监听。 */
    private fun populateTabs(
        tabCount: Int,
        selectedPosition: Int,
        bindTabView: ((View, Int, Boolean) -> Unit)?,
    ) {
        // The binder is replaced before the old tabs are removed, so new tab views are only ever
        // bound with the new binder.
        tabBinder = bindTabView
        removeAllTabs()
        // An empty or negative count leaves the layout with no tabs.
        if (tabCount <= 0) return
        repeat(tabCount) { index ->
            val selected = index == selectedPosition
            val tabView = createTabView(index, selected)
            val tab = newTab().apply {
                setCustomView(tabView)
            }
            // false avoids selecting while adding, so only the final select() fires a selection
            // event.
            addTab(tab, false)
            setTabClickListener(tab)
            // Zeroing both minimum widths lets tab width follow content and spacing.
            tab.view.minimumWidth = 0
            tabView.minimumWidth = 0
            applyTabMargins(tab.view, index, tabCount)
        }
        // Example: with 3 tabs, 5 becomes 2 and -1 becomes 0.
        val safeIndex = selectedPosition.coerceIn(0, tabCount - 1)
        getTabAt(safeIndex)?.select()
    }

    /**
     * 为页签设置点击监听。
     */
    private fun setTabClickListener(tab: Tab) {
        // Reads tab.position at click time, so it stays correct if tabs move; INVALID_POSITION
        // means the tab has left the layout.
        tab.view.setOnClickListener { view ->
            MethodInfo.onClickEventEnter(view, HsTabLayout::class.java)
            val position = tab.position
            if (position != TabLayout.Tab.INVALID_POSITION) {
                // 页签点击后先确保真实 Tab 选中，再把事件透传给业务层，保证页签内部状态与回调同步。
                if (selectedTabPosition != position) {
                    // Skipping the call for the current tab avoids a reselect dispatch before the
                    // click callback.
                    tab.select()
                }
                onTabClickListener?.invoke(position)
            }
            // Analytics tracking for the click, with the enter and end calls around it.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
    }

    /** 按位置重新绑定单个页签的选中状态与样式。 */
    private fun updateTab(position: Int, selected: Boolean) {
        // No-op when the tab has no custom view.
        val view = getTabView(position) ?: return
        bindTab(view, position, selected)
    }

    /** 宿主页签创建入口：当配置了 layout 时，从资源 inflate，否则创建默认标题文本 view。 */
    private fun createTabView(position: Int, selected: Boolean): View {
        val view = if (tabViewLayout != 0) {
            val inflater = LayoutInflater.from(context)
            // The view is inflated with this as parent but not attached, so its root layout params
            // are built for this layout.
            if (!Objects.nonNull(inflater)) inflater.inflate(tabViewLayout, this, false) else XMLParseInstrumentation.inflate(inflater, tabViewLayout, this, false)
        } else {
            AppCompatTextView(context).apply {
                gravity = Gravity.CENTER
                maxLines = 1
                includeFontPadding = false
            }
        }
        // Bound before it goes into the tab, so its first draw already has the right text, style
        // and state.
        bindTab(view, position, selected)
        return view
    }

    /**
     * 宿主统一控制页签子项 margin，业务不需要各自调整左右 margin。
     */
    private fun applyTabMargins(tabView: View, position: Int, tabCount: Int) {
        // Tab views whose params are not MarginLayoutParams keep their layout unchanged.
        val params = tabView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.marginStart = 0
        // Example: 3 tabs with a spacing of 8px get end margins of 8, 8 and 0.
        params.marginEnd = if (position == tabCount - 1) 0 else tabSpacing
        tabView.layoutParams = params
    }

    /** 绑定单个页签：先同步选中状态并按默认规则渲染，再把视图交给业务定制回调补充细节。 */
    private fun bindTab(
        tabView: View,
        position: Int,
        selected: Boolean,
    ) {
        // State is set first so selectors and the binder see it; default styling then runs before
        // the binder, so the binder can override any of it.
        setSelectedRecursively(tabView, selected)
        styleTabView(tabView, position, selected)
        tabBinder?.invoke(tabView, position, selected)
    }

    /** 统一沿整个 tab 视图树下发 selected/activated。 */
    private fun setSelectedRecursively(view: View, selected: Boolean) {
        view.isSelected = selected
        // Both flags are set so that state-list drawables keyed on either one react.
        view.isActivated = selected

        if (view !is ViewGroup) return
        repeat(view.childCount) { index ->
            setSelectedRecursively(view.getChildAt(index), selected)
        }
    }

    /** 自动查找标题文本节点，支持默认文本页签和自定义布局页签。 */
    private fun findTabTextView(tabView: View): TextView? {
        return when {
            // A tab view that is itself a TextView is used directly, even when an id is
            // configured.
            tabView is TextView -> tabView
            tabTextViewId != View.NO_ID -> tabView.findViewById<TextView>(tabTextViewId)
            else -> findTextView(tabView)
        }
    }

    /** 深度优先查找首个标题 TextView。 */
    private fun findTextView(view: View): TextView? {
        if (view is TextView) return view
        if (view !is ViewGroup) return null

        repeat(view.childCount) { index ->
            findTextView(view.getChildAt(index))?.let { return it }
        }
        return null
    }

    /**
     * 基础宿主样式渲染。
     *
     * 字号/字色由宿主直接接管，业务只补充文案和布局细节，避免不同页签的标题样式各写一遍。
     */
    private fun styleTabView(
        tabView: View,
        position: Int,
        selected: Boolean,
    ) {
        // Colors are re-resolved on every bind, so current resource values are always used.
        resolveTextColors()
        val tabTextView = findTabTextView(tabView) ?: return
        if (titles.isNotEmpty()) {
            // A position beyond the titles list gets empty text rather than an exception.
            tabTextView.text = titles.getOrNull(position) ?: ""
        }
        if (hasTextSize || hasSelectedTextSize) {
            FontManager.ensureLoaded()
            val type = fontScaleType
            // The scale never goes below 1: no font type gives 1, so sizes only ever grow.
            // Example: a 14sp size is 42px at density 3, and with a scale of 1.2 it becomes
            // 50.4px.
            val scale = Math.max(if (type != null) FontManager.getScaleFromSp(type) else 0f, 1f)
            tabTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                (if (selected && hasSelectedTextSize) tabSelectedTextSize else tabTextSize) * scale,
            )
        }
        if (hasTextColor || hasSelectedTextColor) {
            // Without a selected color, selected tabs keep the unselected color.
            tabTextView.setTextColor(if (selected && hasSelectedTextColor) tabSelectedTextColor else tabTextColor)
        }
        if (hasSelectedBold) {
            // Fake bold changes only the paint, leaving the typeface alone; the text is bold only
            // when selected and enabled.
            tabTextView.paint.isFakeBoldText = selected && tabSelectedBold
        }
        if (hasHorizontalPadding) {
            // Only the start and end padding are replaced; top and bottom keep the view's values.
            tabTextView.setPaddingRelative(
                tabHorizontalPadding,
                tabTextView.paddingTop,
                tabHorizontalPadding,
                tabTextView.paddingBottom,
            )
        }
        // Size and padding may have changed, so a new measure is needed, not only a redraw.
        tabTextView.requestLayout()
        tabTextView.invalidate()
    }

    /** 关闭内联标签、指示器全宽与水波纹，并允许子视图绘制超出自身边界。 */
    private fun configureTabLayout() {
        // isInlineLabel false places any icon above the label rather than beside it.
        isInlineLabel = false
        setTabIndicatorFullWidth(false)
        tabRippleColor = null
        // Children such as enlarged selected text may draw past their own bounds.
        setClipChildren(false)
        setClipToPadding(false)
    }

    /**
     * 将 sp 值转换为 px。
     */
    private fun spToPx(value: Float): Float {
        // The result depends on display density and the user's font scale.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            value,
            resources.displayMetrics,
        )
    }

    /**
     * 递归给页签区域下发皮肤；当前页签框架自身的颜色交给 [resolveTextColors] 根据配置重新解析。
     */
    private fun applySkinToTabs() {
        // Only tabs with a custom view are visited.
        for (index in 0 until tabCount) {
            val tabView = getTabView(index) ?: continue
            applySkinRecursively(tabView)
        }
    }

    /** 向支持换肤的子视图下发皮肤，跳过自身避免重复刷新。 */
    private fun applySkinRecursively(view: View) {
        // The identity check stops this layout from calling its own applySkin again, which would
        // recurse.
        if (view !== this && view is Skinnable) {
            view.applySkin()
        }
        if (view is ViewGroup) {
            repeat(view.childCount) { index ->
                applySkinRecursively(view.getChildAt(index))
            }
        }
    }


}
