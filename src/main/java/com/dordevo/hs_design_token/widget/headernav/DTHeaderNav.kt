/*
 * Provides a header bar built from a ConstraintLayout. In init it parses XML attributes, inflates
 * a start-aligned or centered layout, places title and subtitle constraints, builds the title, and
 * fills each button slot that has an attribute value. The public setup methods clear a container,
 * create an AbsHeaderNavItem for it, refresh it, then bind data. Listener and update methods act
 * only on items an earlier setup call stored.
 */
package com.dordevo.hs_design_token.widget.headernav

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dordevo.hs_design_token.widget.DTMarker
import com.dordevo.hs_design_token.widget.dropdown.DTDropdownTrigger
import com.dordevo.hs_design_token.widget.headernav.impl.HeaderNavCenterBinding
import com.dordevo.hs_design_token.widget.headernav.impl.HeaderNavIconBtn
import com.dordevo.hs_design_token.widget.headernav.impl.HeaderNavNormalTitleDropdown
import com.dordevo.hs_design_token.widget.headernav.impl.HeaderNavPrimaryTitleDropdown
import com.dordevo.hs_design_token.widget.headernav.impl.HeaderNavStartBinding
import com.dordevo.hs_design_token.widget.headernav.impl.HeaderNavSubtitle
import com.dordevo.hs_design_token.widget.headernav.impl.HeaderNavTextBtn
import com.dordevo.hs_design_token.widget.headernav.impl.HeaderNavTitleNormal
import com.dordevo.hs_design_token.widget.headernav.impl.HeaderNavTitlePrimary
import viewbinding.HeaderNavCenterBinding2
import viewbinding.HeaderNavStartBinding2

/**
 * 通用页面 Header 布局<br>
 */
class DTHeaderNav @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributes, defStyleAttr), DTMarker {
    /**
     * Chosen once in init by dtNavStyle: Start gets the start layout, and any other style gets the
     * centered one.
     */
    private val binding: AbsHeaderNavBinding<*>
    private val attrs: HeaderNavAttr

    private val navButtons: MutableMap<NavBtn, AbsHeaderNavItem<*, *>> = mutableMapOf()
    /**
     * Assigned only by setupNavSubtitle, so it holds the subtitle item.
     */
    private var titleDropdownItem: HeaderNavSubtitle? = null
    /**
     * Assigned only by setupNavTitle, which init always calls, so it holds the title item from
     * construction onward.
     */
    private var subtitleDropdownItem: AbsHeaderNavItem<*, String>? = null

    init {
        // Must come first, because the style read here decides which layout gets inflated.
        attrs = HeaderNavHelper().parseAttrs(context, attributes)

        val inflater = LayoutInflater.from(context)
        binding = when (attrs.dtNavStyle) {
            // The two-argument inflate attaches the header views directly to this
            // ConstraintLayout.
            NavStyle.Start -> HeaderNavStartBinding(HeaderNavStartBinding2.inflate(inflater, this))
            else -> HeaderNavCenterBinding(
                HeaderNavCenterBinding2.inflate(
                    inflater,
                    this
                )
            )
        }

        // Runs after binding is assigned, because it reads the binding's containers.
        setupLayout()
    }

    private fun setupLayout() {
        val set = ConstraintSet()
        // Cloning captures the constraints already on the children, so only the values set below
        // change.
        set.clone(this)
        set.setMargin(binding.titleContainer().id, ConstraintSet.START, attrs.dtNavTitleMargin)
        set.setMargin(binding.titleContainer().id, ConstraintSet.END, attrs.dtNavTitleMargin)

        // NORMAL packs title and subtitle into a vertical chain centred with bias 0.5. PRIMARY
        // keeps the inflated constraints.
        when (attrs.dtNavType) {
            NavType.NORMAL -> {
                set.connect(binding.titleContainer().id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                set.connect(binding.titleContainer().id, ConstraintSet.BOTTOM, binding.subtitleContainer().id, ConstraintSet.TOP)
                set.setVerticalChainStyle(binding.titleContainer().id, ConstraintSet.CHAIN_PACKED)
                set.setVerticalBias(binding.titleContainer().id, 0.5f)
                set.connect(binding.subtitleContainer().id, ConstraintSet.TOP, binding.titleContainer().id, ConstraintSet.BOTTOM)
                set.connect(binding.subtitleContainer().id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            }
            else -> {}
        }
        set.applyTo(this)

        // Only the title is built from attributes. The subtitle container stays empty until
        // setupNavSubtitle is called.
        setupNavTitle(attrs.dtNavTitleType, attrs.dtNavTitle)
        // Replaces the horizontal padding with dtNavPadding and keeps the existing top and bottom
        // padding.
        setPaddingRelative(attrs.dtNavPadding, paddingTop, attrs.dtNavPadding, paddingBottom)

        // Nav 按钮布局
        fun applyNavBtn(navBtn: NavBtn, s: String, btnType: NavBtnType, isSupportRtl: Boolean) {
            val holder = when (btnType) {
                NavBtnType.ICON -> createIconData(s, isSupportRtl)
                else -> createTextData(s)
            }
            // setupNavBtn receives attrs.dtNavBtnType, which is the same value every call below
            // passes as btnType.
            setupNavBtn(navBtn, attrs.dtNavBtnType, holder)
        }

        // A slot is filled only when its XML attribute is present, and each slot carries its own
        // RTL flag.
        attrs.dtNavStartFirst?.let { applyNavBtn(NavBtn.StartFirst, it, attrs.dtNavBtnType, attrs.dtNavStartFirstRTL) }
        attrs.dtNavStartSecond?.let { applyNavBtn(NavBtn.StartSecond, it, attrs.dtNavBtnType, attrs.dtNavStartSecondRTL) }
        attrs.dtNavEndFirst?.let { applyNavBtn(NavBtn.EndFirst, it, attrs.dtNavBtnType, attrs.dtNavEndFirstRTL) }
        attrs.dtNavEndSecond?.let { applyNavBtn(NavBtn.EndSecond, it, attrs.dtNavBtnType, attrs.dtNavEndSecondRTL) }
    }

    /**
     * 设置 Nav 按钮点击事件<br>
     */
    fun setNavBtnClickListener(navBtn: NavBtn, clickListener: OnClickListener?) {
        // A slot that was never given data is not in navButtons, so the listener is silently
        // dropped.
        navButtons[navBtn]?.apply {
            this.clickListener = clickListener
            refresh()
        }
    }

    /**
     * 设置 Nav 副标题下拉事件监听<br>
     */
    fun setNavSubtitleDropdownListener(listener: ((dropdown: DTDropdownTrigger) -> Unit)?) {
        titleDropdownItem?.apply {
            // The wrapper fires only when the clicked view is a DTDropdownTrigger, and clicks from
            // any other view are ignored.
            clickListener = if (listener != null) OnClickListener { (it as? DTDropdownTrigger)?.let { t -> listener(t) } }
            else null
            refresh()
        }
    }

    /**
     * 设置 Nav 主标题下拉事件监听<br>
     */
    fun setNavTitleDropdownListener(listener: ((dropdown: DTDropdownTrigger) -> Unit)?) {
        // Targets the title item, which is non-null after construction, so this always takes
        // effect.
        subtitleDropdownItem?.apply {
            clickListener = if (listener != null) OnClickListener { (it as? DTDropdownTrigger)?.let { t -> listener(t) } }
            else null
            refresh()
        }
    }

    /**
     * 设置 Nav 按钮内容<br>
     */
    fun setupNavBtn(navBtn: NavBtn, btnType: NavBtnType, data: DataHolder<*>?) {
        // Both first slots share showFirstContainer and both second slots share
        // showSecondContainer. For example, a StartFirst button also triggers
        // showFirstContainers(true), which can reveal the EndFirst container.
        val (container, show) = when (navBtn) {
            NavBtn.StartFirst -> Pair(binding.startFirstContainer(), ::showFirstContainer)
            NavBtn.StartSecond -> Pair(binding.startSecondContainer(), ::showSecondContainer)
            NavBtn.EndFirst -> Pair(binding.endFirstContainer(), ::showFirstContainer)
            NavBtn.EndSecond -> Pair(binding.endSecondContainer(), ::showSecondContainer)
        }
        // The start layout and the centered layout may not offer every slot. A missing container
        // ends the call before anything changes.
        container ?: return
        container.removeAllViews()
        // Drops the previous item for this slot so the map never holds a stale button.
        navButtons.remove(navBtn)?.apply { removeView(this.root) }
        val item: AbsHeaderNavItem<*, *> = when (btnType) {
            NavBtnType.ICON -> HeaderNavIconBtn(navBtn, attrs, container)
            else -> HeaderNavTextBtn(navBtn, attrs, container)
        }
        // refresh forces the lazy inflation into the container and applies the attributes before
        // any data is bound.
        item.refresh()

        val set = ConstraintSet()
        set.clone(this)
        when (navBtn) {
            // Only the second slots get dtNavBtnMargin, on their outer side, and it is re-applied
            // on every call.
            NavBtn.StartSecond -> set.setMargin(container.id, ConstraintSet.START, attrs.dtNavBtnMargin)
            NavBtn.EndSecond -> set.setMargin(container.id, ConstraintSet.END, attrs.dtNavBtnMargin)
            else -> {}
        }
        set.applyTo(this)

        // With null data the slot stays cleared. The new item is neither shown nor stored, so
        // setNavBtnClickListener later ignores it.
        data ?: return
        // This only turns containers on. Nothing in this class passes false.
        show()
        when (btnType) {
            // The safe casts mean a holder of the wrong kind reaches bindData as null. For
            // example, a TextNavItem given for ICON binds null.
            NavBtnType.ICON -> (item as? HeaderNavIconBtn)?.bindData(data as? ColoredNavItem)
            else -> (item as? HeaderNavTextBtn)?.bindData(data as? TextNavItem)
        }
        navButtons[navBtn] = item
    }

    /**
     * 设置 Nav 副标题<br>
     */
    fun setupNavSubtitle(subtitle: ValueHolder<*>?) {
        binding.subtitleContainer().removeAllViews()
        // A null subtitle leaves the container empty and keeps the previously stored item.
        subtitle ?: return
        val item = HeaderNavSubtitle(attrs, binding.subtitleContainer())
        item.refresh()

        // NORMAL spacing comes from the chain built in setupLayout. Only the other type, with the
        // Change subtitle type, gets dtNavSubtitleMarginTop on top.
        if (attrs.dtNavType != NavType.NORMAL && attrs.dtNavSubtitleType == NavSubtitleType.Change) {
            val set = ConstraintSet()
            set.clone(this)
            set.setMargin(binding.subtitleContainer().id, ConstraintSet.TOP, attrs.dtNavSubtitleMarginTop)
            set.applyTo(this)
        }

        item.bindData(subtitle)
        titleDropdownItem = item
    }

    /**
     * 设置 Nav 主标题<br>
     */
    fun setupNavTitle(type: NavTitleType, data: String?) {
        binding.titleContainer().removeAllViews()
        // The title item is always recreated, even when data is null, and the dropdown variant
        // follows NavType.
        val item = when (type) {
            NavTitleType.DROPDOWN -> {
                when (attrs.dtNavType) {
                    NavType.PRIMARY -> HeaderNavPrimaryTitleDropdown(attrs, binding.titleContainer())
                    NavType.NORMAL -> HeaderNavNormalTitleDropdown(attrs, binding.titleContainer())
                }
            }
            else -> {
                when (attrs.dtNavType) {
                    NavType.PRIMARY -> HeaderNavTitlePrimary(attrs, binding.titleContainer())
                    else -> HeaderNavTitleNormal(attrs, binding.titleContainer())
                }
            }
        }
        item.refresh()
        item.bindData(data)
        subtitleDropdownItem = item
    }

    /**
     * 更新 Nav 副标题内容<br>
     */
    fun updateNavSubtitle(subtitle: ValueHolder<*>?) {
        // Rebinds the existing subtitle item without recreating views, and does nothing before
        // setupNavSubtitle has run.
        titleDropdownItem?.bindData(subtitle)
    }

    /**
     * 更新 Nav 主标题内容<br>
     */
    fun updateNavTitle(title: String?) {
        // Rebinds the title item that init created, without clearing the container.
        subtitleDropdownItem?.bindData(title)
    }

    /**
     * Icon slots carry the RTL flag, while text slots carry only the string.
     */
    private fun createIconData(data: String, isSupportRtl: Boolean): ColoredNavItem {
        return NavItemData(data = data, supportRtl = isSupportRtl)
    }

    private fun createTextData(data: String): TextNavItem {
        return DataNavItem(data)
    }

    /**
     * Called for both StartFirst and EndFirst.
     */
    private fun showFirstContainer() {
        binding.showFirstContainers(true)
    }

    private fun showSecondContainer() {
        binding.showSecondContainers(true)
    }

    // ======================================================================================
    // 按钮枚举定义
    // ======================================================================================
    enum class NavBtn {
        /**
         * The when blocks in setupNavBtn cover all four constants, so adding one requires a new
         * branch there.
         */
        StartFirst,
        StartSecond,
        EndFirst,
        EndSecond
    }

}
