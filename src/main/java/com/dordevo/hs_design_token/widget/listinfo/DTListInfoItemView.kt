/*
 * Builds a list row from a view binding inflated into this layout. The row has a start icon, a
 * title with an optional icon, a subtitle, a description block (description plus sub-description),
 * an end slot shared by an icon and a switch, and a badge. During construction, XML attributes are
 * read into DTListInfo and DTViewAttrs, then pushed through the same public setters that callers
 * use later. Text and end-widget setters recompute container visibility and the description's
 * right margin. The selected/enabled overrides swap typographies held in listInfo, and the SVG
 * interface methods delegate to SVGStyler, passing this view.
 */
package com.dordevo.hs_design_token.widget.listinfo

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton

import androidx.annotation.ColorInt
import androidx.annotation.StyleableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.ext.setMargins
import com.dordevo.hs_design_token.ext.dpToPxInt
import com.dordevo.hs_design_token.ext.setSize
import com.dordevo.hs_design_token.utils.setTypography
import com.dordevo.hs_design_token.widget.DTConstraintLayout
import com.dordevo.hs_design_token.widget.DTMarker
import com.dordevo.hs_design_token.widget.DTViewAttrs
import com.dordevo.hs_design_token.widget.IDTView
import com.dordevo.hs_design_token.widget.uibase.SVGDrawableHelper
import com.dordevo.hs_design_token.widget.uibase.style.DynamicSVGSupportable
import app.designstyle.SVGStyler
import viewbinding.ListInfoItemViewBinding

/**
 * 列表信息项
 *
 * 可展示标题、描述信息, 从左到右依次为:
 * - 左侧图标
 * - 标题
 * - 标题下的副标题
 * - 右侧信息描述
 * - 副描述信息
 * - 图标
 * - Switch开关
 *
 */
class DTListInfoItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : DTConstraintLayout(context, attrs, defStyleAttr), DTMarker, IDTView, DynamicSVGSupportable {
    /**
     * These are the only values setTitleDescConstraintType acts on; any other int leaves both
     * containers' layout params untouched.
     */
    companion object {
        /**
         * 标题、描述布局约束方式 - 百分比
         */
        const val TITLE_DESC_CONSTRAINT_TYPE_PERCENT = 0

        /**
         * 标题、描述布局约束方式 - 自适应
         */
        const val TITLE_DESC_CONSTRAINT_TYPE_AUTO = 1
    }
    /**
     * This is a property initializer, so it runs before the init block below, which lets every
     * setter called from applyAttributes reach the child views.
     */
    private val binding = ListInfoItemViewBinding.inflateInto(LayoutInflater.from(context), this)
    private val viewAttrs: DTViewAttrs = DTViewAttrs()
    /**
     * Holds the attribute-derived defaults. The default width/height arguments of
     * setIconStart/setIconEnd and the typographies used by setSelected/setEnabled are read from it
     * at call time, so replacing it via setListInfoParams changes later calls only.
     */
    private var listInfo: DTListInfo = DTListInfo()

    init {
        // Declared after binding, viewAttrs and listInfo, so all three are initialized when this
        // runs.
        applyAttributes(context, attrs, defStyleAttr)
    }

    fun getMBinding(): ListInfoItemViewBinding = binding

    /**
     * listInfo.handleAttrs must run before the setter calls below, because every setter argument
     * taken from this.listInfo is only filled once it has parsed the attributes.
     */
    private fun applyAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        viewAttrs.handleAttrs(context, attrs, defStyleAttr)
        listInfo.handleAttrs(context, attrs, defStyleAttr)
        handleShapeStyledAttributes(context, attrs, defStyleAttr)
        handleFontAttributes(context, binding.tvTitle, attrs, defStyleAttr)

        setIconStart(this.listInfo.startIcon)
        setIconStartTitleGap(this.listInfo.startIconGap)
        // The end icon is applied before showSwitch further down. The later showSwitch call
        // recomputes the end container from the final icon and switch visibility.
        setIconEnd(this.listInfo.endIcon)
        setIconEndDescGap(this.listInfo.endIconGap)
        setTitleTxtColor(
            normalTxtColor = this.listInfo.titleNormalTxtColor,
            pressedTxtColor = this.listInfo.titlePressedTxtColor,
            selectedTxtColor = this.listInfo.titleSelectedTxtColor,
            disabledTxtColor = this.listInfo.titleDisabledTxtColor
        )

        // A second TypedArray, read only for values not kept in listInfo (title-subtitle gap and
        // the four texts). All reads must stay before the recycle call at the end of this method.
        val styledAttrs = context.obtainStyledAttributes(
            attrs, R.styleable.DTListInfoItemView, defStyleAttr, 0
        )
        setSubTitleTypography(this.listInfo.subTitleDefTypography)
        setSubTitleTxtColor(
            normalTxtColor = this.listInfo.subTitleNormalTxtColor,
            pressedTxtColor = this.listInfo.subTitlePressedTxtColor,
            selectedTxtColor = this.listInfo.subTitleSelectedTxtColor,
            disabledTxtColor = this.listInfo.subTitleDisabledTxtColor
        )

        // Defaults to 0 px when the attribute is absent, which sets a zero top margin on the
        // subtitle.
        val titleSubGap = styledAttrs.getDimensionPixelSize(
            R.styleable.DTListInfoItemView_dt_title_sub_gap, 0
        )
        setTitleSubGap(titleSubGap)

        setDescTypography(this.listInfo.descDefTypography)
        setDescTxtColor(
            normalTxtColor = this.listInfo.descNormalTxtColor,
            pressedTxtColor = this.listInfo.descPressedTxtColor,
            selectedTxtColor = this.listInfo.descSelectedTxtColor,
            disabledTxtColor = this.listInfo.descDisabledTxtColor
        )

        setSubDescTypography(this.listInfo.subDescDefTypography)
        setSubDescTxtColor(
            normalTxtColor = this.listInfo.subDescNormalTxtColor,
            pressedTxtColor = this.listInfo.subDescPressedTxtColor,
            selectedTxtColor = this.listInfo.subDescSelectedTxtColor,
            disabledTxtColor = this.listInfo.subDescDisabledTxtColor
        )
        // getText returns null for an absent attribute. The title view then just gets null text
        // and stays visible, unlike subtitle and sub-description, which hide on null or empty.
        setTitle(styledAttrs.getText(R.styleable.DTListInfoItemView_dt_listInfo_title))
        setTitleIcon(this.listInfo.titleIcon)

        setSubTitle(styledAttrs.getText(R.styleable.DTListInfoItemView_dt_listInfo_subTitle))
        // setDesc and setSubDesc each recompute the description container. After both run, the
        // container is visible exactly when at least one of the two texts is non-empty.
        setDesc(styledAttrs.getText(R.styleable.DTListInfoItemView_dt_desc))
        setSubDesc(styledAttrs.getText(R.styleable.DTListInfoItemView_dt_listInfo_subDesc))
        setDescIcon(this.listInfo.descIcon)

        // Runs after setIconEnd, so the end container ends up visible if the end icon or the
        // switch is visible. The description margin is then chosen by the switch taking priority.
        showSwitch(listInfo.showSwitch)
        switchChecked(listInfo.switchChecked)
        switchEnabled(listInfo.switchEnabled)

        // Layout-shaping settings come last. setTitleDescConstraintType and
        // setDescContainerMinWidth each reassign the containers' layout params.
        setTitleDescGap(this.listInfo.titleDescGap)
        setGuidelinePercent(this.listInfo.titleDescPercent)
        setTitleMaxLines(this.listInfo.titleMaxLines)
        setSubTitleMaxLines(this.listInfo.subTitleMaxLines)
        setDescMaxLines(this.listInfo.descMaxLines)
        setSubDescMaxLines(this.listInfo.subDescMaxLines)
        setTitleDescConstraintType(this.listInfo.titleDescConstraintType)
        setDescContainerMinWidth(this.listInfo.descContainerMinWidth)
        // Recycled only here. Any read of styledAttrs placed after this line would hit a recycled
        // array.
        styledAttrs.recycle()
    }

    /**
     * Called by setDesc and setSubDesc. Example: desc null and sub-description "3" gives descShow
     * true; both null or empty gives GONE, and the margin update still runs.
     */
    private fun updateDescVisibility() {
        // desc容器是否显示
        binding.apply {
            val descShow = !(tvDesc.text.isNullOrEmpty() && tvSubDesc.text.isNullOrEmpty())
            descContainer.visibility = if (descShow) View.VISIBLE else View.GONE
            // desc容器与右侧组件的间距
            updateDescMargin()
        }
    }

    /**
     * The caller passes the icon visibility it just set together with the switch's current
     * visibility, so neither call overwrites the other's state.
     */
    private fun updateEndWidgetVisibility(iconVisible: Boolean, showSwitch: Boolean) {
        // endWidgetContainer是否显示
        val endWidgetVisible = iconVisible || showSwitch
        binding.endWidgetContainer.visibility = if (endWidgetVisible) View.VISIBLE else View.GONE
        // desc容器与右侧组件的间距
        updateDescMargin()
    }

    /**
     * The switch wins over the end icon: a visible switch gives an 8 dp right margin, a visible
     * icon alone gives the spacing_list_common_describe_margin_xy dimension. When neither is
     * visible, the margin keeps whatever was last applied.
     */
    private fun updateDescMargin() {
        binding.apply {
            if (dtSwitchEnd.visibility == View.VISIBLE) {
                descContainer.setMargins(right = 8.dpToPxInt(context))
            } else if (ivIconEnd.visibility == View.VISIBLE) {
                descContainer.setMargins(
                    right = resources.getDimensionPixelSize(R.dimen.spacing_list_common_describe_margin_xy)
                )
            }
        }
    }

    /**
     * Only the two icons are dimmed (alpha 0.3 when disabled). The switch's enabled state is set
     * separately through switchEnabled.
     */
    private fun setIconEnabled(enabled: Boolean) {
        binding.ivIconStart.alpha = if (enabled) 1f else 0.3f
        binding.ivIconEnd.alpha = if (enabled) 1f else 0.3f
    }

    /**
     * 设置标题文本颜色
     */
    fun setTitleTxtColor(
        @ColorInt normalTxtColor: Int,
        @ColorInt pressedTxtColor: Int? = null,
        @ColorInt selectedTxtColor: Int? = null,
        @ColorInt disabledTxtColor: Int? = null
    ) {
        // Forwards all four state colors to tvTitle. Pressed, selected and disabled may be null,
        // while normal is always required.
        binding.tvTitle.setTextColor(
            normalTxtColor, pressedTxtColor, selectedTxtColor, disabledTxtColor
        )
    }

    /**
     * 设置副标题文本样式
     *
     * @param typography 文本样式
     */
    fun setSubTitleTypography(typography: String) {
        binding.tvSubTitle.setTypography(typography)
    }

    /**
     * 设置副标题文本颜色
     */
    fun setSubTitleTxtColor(
        @ColorInt normalTxtColor: Int,
        @ColorInt pressedTxtColor: Int? = null,
        @ColorInt selectedTxtColor: Int? = null,
        @ColorInt disabledTxtColor: Int? = null
    ) {
        binding.tvSubTitle.setTextColor(
            normalTxtColor, pressedTxtColor, selectedTxtColor, disabledTxtColor
        )
    }

    /**
     * 设置主标题/副标题间距
     *
     * @param gap 垂直方向间距
     */
    fun setTitleSubGap(gap: Int) {
        // The gap is applied as the subtitle's top margin, so it only shows while the subtitle is
        // visible.
        binding.tvSubTitle.setMargins(top = gap)
    }

    /**
     * 设置描述信息文本样式
     *
     * @param typography 文本样式
     */
    fun setDescTypography(typography: String) {
        binding.tvDesc.setTypography(typography)
    }

    /**
     * 设置描述信息文本颜色
     */
    fun setDescTxtColor(
        @ColorInt normalTxtColor: Int,
        @ColorInt pressedTxtColor: Int? = null,
        @ColorInt selectedTxtColor: Int? = null,
        @ColorInt disabledTxtColor: Int? = null
    ) {
        binding.tvDesc.setTextColor(
            normalTxtColor, pressedTxtColor, selectedTxtColor, disabledTxtColor
        )
    }

    /**
     * 设置副描述信息文本样式
     *
     * @param typography 文本样式
     */
    fun setSubDescTypography(typography: String) {
        binding.tvSubDesc.setTypography(typography)
    }

    /**
     * 设置副描述信息文本颜色
     */
    fun setSubDescTxtColor(
        @ColorInt normalTxtColor: Int,
        @ColorInt pressedTxtColor: Int? = null,
        @ColorInt selectedTxtColor: Int? = null,
        @ColorInt disabledTxtColor: Int? = null
    ) {
        binding.tvSubDesc.setTextColor(
            normalTxtColor, pressedTxtColor, selectedTxtColor, disabledTxtColor
        )
    }

    /**
     * 设置Desc左侧图标/文本间距
     *
     * @param gap 水平方向间距
     */
    fun setIconEndDescGap(gap: Int) {
        // Applied as tvDesc's right margin, on the side facing the end widgets.
        binding.tvDesc.setMargins(right = gap)
    }

    /**
     * 设置start图标宽高
     *
     * @param width 宽度
     * @param height 高度
     */
    fun setIconStart(
        drawable: Drawable?, width: Int = listInfo.startIconWidth, height: Int = listInfo.startIconHeight
    ) {
        // Size is applied even when the drawable is null; a null drawable only hides the view. A
        // later non-null call reuses whatever size it passes.
        binding.ivIconStart.setSize(width, height)
        binding.ivIconStart.visibility = if (drawable != null) View.VISIBLE else View.GONE
        binding.ivIconStart.setImageDrawable(drawable)
    }

    /**
     * 设置start图标(SVG标记修饰)
     *
     * @param svg SVG图标
     */
    fun setIconStart(
        svg: String?, width: Int = listInfo.startIconWidth, height: Int = listInfo.startIconHeight
    ) {
        // Builds a state drawable at the requested size from the SVG string, then delegates. A
        // null result hides the start icon.
        setIconStart(
            SVGDrawableHelper.getSVGStateDrawable(context, svg, width, height), width, height
        )
    }

    /**
     * 设置start图标与标题文本间距
     *
     * @param gap 水平方向间距
     */
    fun setIconStartTitleGap(gap: Int) {
        // A negative gap is ignored. Title and subtitle receive the same left margin so they stay
        // left-aligned under each other.
        if (gap < 0) return
        binding.tvTitle.setMargins(left = gap)
        binding.tvSubTitle.setMargins(left = gap)
    }

    /**
     * 设置end图标宽高(Ps:End图标和Switch实际上公用一个布局)
     *
     * @param width 宽度
     * @param height 高度
     */
    fun setIconEnd(
        drawable: Drawable?,
        width: Int = listInfo.endIconWidth,
        height: Int = listInfo.endIconHeight,
        autoMirrored: Boolean = true
    ) {
        // Only a non-null drawable gets the flag. With the default true, Drawable mirrors itself
        // in right-to-left layouts.
        drawable?.isAutoMirrored = autoMirrored
        binding.ivIconEnd.setSize(width, height)
        binding.ivIconEnd.visibility = if (drawable != null) View.VISIBLE else View.GONE
        binding.ivIconEnd.setImageDrawable(drawable)
        // Passes the switch's current visibility so the shared end container stays visible if the
        // switch is still shown after the icon is cleared.
        updateEndWidgetVisibility(drawable != null, binding.dtSwitchEnd.visibility == View.VISIBLE)
    }

    /**
     * 设置end图标(SVG标记修饰)
     *
     * @param svg SVG图标
     */
    fun setIconEnd(
        svg: String?,
        width: Int = listInfo.endIconWidth,
        height: Int = listInfo.endIconHeight, autoMirrored: Boolean = true
    ) {
        // Same as the start-icon SVG overload, plus the mirroring flag forwarded to the drawable
        // overload.
        setIconEnd(
            SVGDrawableHelper.getSVGStateDrawable(context, svg, width, height), width, height, autoMirrored
        )
    }

    /**
     * 显示/隐藏end图标
     */
    fun setIconEndVisible(visible: Boolean) {
        // Only this view's visibility changes. The end container visibility and the description
        // margin keep the values from the last setIconEnd or showSwitch call.
        binding.ivIconEnd.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 设置标题文本
     */
    fun setTitle(title: CharSequence?) {
        this.binding.tvTitle.apply {
            text = title
        }
    }

    /**
     * 设置标题图标
     */
    fun setTitleIcon(drawable: Drawable?) {
        this.binding.ivTitleQuestion.apply {
            // A null drawable hides the title icon; any earlier click listener stays attached to
            // the view.
            visibility = if (drawable != null) View.VISIBLE else View.GONE
            setImageDrawable(drawable)
        }
    }

    /**
     * 设置标题图标(SVG标记修饰)
     */
    fun setTitleIcon(svg: String?) {
        // Uses the plain SVG drawable without explicit size or state list, unlike the start/end
        // icon overloads.
        setTitleIcon(SVGDrawableHelper.getSVGDrawable(context, svg))
    }

    /**
     * 设置标题图标点击监听
     */
    fun setTitleIconClickListener(listener: OnClickListener) {
        this.binding.ivTitleQuestion.setOnClickListener(listener)
    }

    /**
     * 设置描述图标
     */
    fun setDescIcon(drawable: Drawable?) {
        this.binding.ivDescQuestion.apply {
            visibility = if (drawable != null) View.VISIBLE else View.GONE
            setImageDrawable(drawable)
        }
    }

    /**
     * 设置描述图标(SVG标记修饰)
     *
     * @param svg SVG图标
     */
    fun setDescIcon(svg: String?) {
        setDescIcon(SVGDrawableHelper.getSVGDrawable(context, svg))
    }

    /**
     * 设置描述图标点击监听
     */
    fun setDescIconClickListener(listener: OnClickListener) {
        this.binding.ivDescQuestion.setOnClickListener(listener)
    }

    /**
     * 设置副标题文本
     */
    fun setSubTitle(subTitle: CharSequence?) {
        this.binding.tvSubTitle.apply {
            // Visibility is decided from the argument before the text is set; an empty string
            // hides the subtitle just like null.
            visibility = if (subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = subTitle
        }
    }

    /**
     * 设置描述信息文本
     */
    fun setDesc(desc: CharSequence?) {
        this.binding.apply {
            // tvDesc's own visibility is never toggled; only its container is shown or hidden,
            // based on both description texts.
            tvDesc.text = desc
            // 发生改变了
            updateDescVisibility()
        }
    }

    /**
     * 设置描述信息文本控件点击监听
     */
    fun setDescClickListener(listener: OnClickListener) {
        this.binding.tvDesc.setOnClickListener(listener)
    }

    /**
     * 设置副描述信息文本
     */
    fun setSubDesc(desc: CharSequence?) {
        this.binding.apply {
            tvSubDesc.apply {
                // The sub-description hides itself on null or empty, and the container check below
                // then looks at both texts.
                visibility = if (desc.isNullOrEmpty()) View.GONE else View.VISIBLE
                text = desc
            }
            // 发生改变了
            updateDescVisibility()
        }
    }

    /**
     * 设置描述信息start drawable
     *
     * @param drawableRes 左侧图标资源
     * @param drawableSize drawable宽高
     * @param padding 描述信息文本距离图标间距
     */
    fun setDesStartDrawable(drawableRes: Int, drawableSize: Float, padding: Float) {
        // Size and padding are given in dp and converted with the display density. Example:
        // drawableSize 16 at density 2.0 gives 32 px bounds for both width and height, so the
        // drawable is always square.
        val leftDrawable = ContextCompat.getDrawable(context, drawableRes)
        // 宽高转换
        val drawableWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, drawableSize, resources.displayMetrics
        ).toInt()
        val drawableHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, drawableSize, resources.displayMetrics
        ).toInt()
        // setCompoundDrawablesRelative draws using the drawable's own bounds, so the bounds must
        // be set first. A null drawable clears the start drawable instead.
        leftDrawable?.setBounds(0, 0, drawableWidth, drawableHeight)
        // 组合图片
        binding.tvDesc.setCompoundDrawablesRelative(leftDrawable, null, null, null)
        // Converted from dp like the size, and truncated to int by toInt.
        binding.tvDesc.compoundDrawablePadding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, padding, resources.displayMetrics
        ).toInt()
    }

    /**
     * 设置标题最大行数
     */
    fun setTitleMaxLines(maxLines: Int) {
        this.binding.tvTitle.maxLines = maxLines
    }

    /**
     * 设置标题的样式
     *
     * @param typography 样式名
     */
    fun setTitleTypography(typography: String) {
        this.binding.tvTitle.setTypography(typography)
    }

    /**
     * 设置副标题最大行数
     */
    fun setSubTitleMaxLines(maxLines: Int) {
        this.binding.tvSubTitle.maxLines = maxLines
    }

    /**
     * 设置描述信息文本最大行数
     */
    fun setDescMaxLines(maxLines: Int) {
        this.binding.tvDesc.maxLines = maxLines
    }

    /**
     * 设置副描述信息文本最大行数
     */
    fun setSubDescMaxLines(maxLines: Int) {
        this.binding.tvSubDesc.maxLines = maxLines
    }

    /**
     * 设置标题、描述信息间距
     *
     * @param gap 水平方向间距
     */
    fun setTitleDescGap(gap: Int) {
        (binding.tvTitle.layoutParams as ConstraintLayout.LayoutParams).goneEndMargin = gap
        (binding.ivTitleQuestion.layoutParams as ConstraintLayout.LayoutParams).marginEnd = gap
        (binding.tvSubTitle.layoutParams as ConstraintLayout.LayoutParams).marginEnd = gap
    }

    /**
     * 设置标题布局比例
     *
     * @param ratio 比例
     */
    fun setGuidelinePercent(ratio: Float) {
        // Only affects layout in percent mode, where both containers are constrained to the
        // guideline. Example: 0.4 gives the title side 40% of the width.
        this.binding.guideLine.setGuidelinePercent(ratio)
    }

    /**
     * 设置开关选中监听
     */
    fun setSwitchCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        // Passing null removes the current listener.
        this.binding.dtSwitchEnd.setOnCheckedChangeListener(listener)
    }

    /**
     * 显示开关
     */
    fun showSwitch(show: Boolean) {
        binding.dtSwitchEnd.visibility = if (show) View.VISIBLE else View.GONE
        // Reads the end icon's current visibility so the end container stays visible when either
        // widget is shown.
        updateEndWidgetVisibility(binding.ivIconEnd.visibility == View.VISIBLE, show)
    }

    /**
     * 开关默认选中状态
     */
    fun switchChecked(checked: Boolean) {
        // Sets the state directly. Any listener already registered through
        // setSwitchCheckedChangeListener is notified according to the switch's own behavior.
        binding.dtSwitchEnd.isChecked = checked
    }

    /**
     * 开关默认禁用状态
     */
    fun switchEnabled(enabled: Boolean) {
        binding.dtSwitchEnd.isEnabled = enabled
    }

    /**
     * 设置标题、描述布局约束方式 - 请查看TITLE_DESC_CONSTRAINT_TYPE_
     */
    fun setTitleDescConstraintType(type: Int) {
        // Percent mode makes both containers match-constraint (width 0) and meet at the guideline.
        // Auto mode chains the two containers, lets each wrap its content while capped by its
        // constraints, and spreads the chain to the edges. In both modes the params are reassigned
        // so the change takes effect.
        when (type) {
            TITLE_DESC_CONSTRAINT_TYPE_PERCENT -> {
                val clStartContainerLayoutParams =
                    (binding.clStartContainer.layoutParams as ConstraintLayout.LayoutParams)
                clStartContainerLayoutParams.apply {
                    endToStart = binding.guideLine.id
                    width = 0
                    constrainedWidth = false
                }
                binding.clStartContainer.layoutParams = clStartContainerLayoutParams

                val clEndContainerLayoutParams =
                    (binding.clEndContainer.layoutParams as ConstraintLayout.LayoutParams)
                clEndContainerLayoutParams.apply {
                    startToEnd = binding.guideLine.id
                    width = 0
                    constrainedWidth = false
                }
                binding.clEndContainer.layoutParams = clEndContainerLayoutParams
            }

            TITLE_DESC_CONSTRAINT_TYPE_AUTO -> {

                val clStartContainerLayoutParams =
                    (binding.clStartContainer.layoutParams as ConstraintLayout.LayoutParams)
                clStartContainerLayoutParams.apply {
                    endToStart = binding.clEndContainer.id
                    // constrainedWidth true keeps the wrap_content width from growing past the
                    // chain constraints when a text is long.
                    width = LayoutParams.WRAP_CONTENT
                    constrainedWidth = true
                    horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE
                }
                binding.clStartContainer.layoutParams = clStartContainerLayoutParams

                val clEndContainerLayoutParams =
                    (binding.clEndContainer.layoutParams as ConstraintLayout.LayoutParams)
                clEndContainerLayoutParams.apply {
                    startToEnd = binding.clStartContainer.id
                    width = LayoutParams.WRAP_CONTENT
                    constrainedWidth = true
                }
                binding.clEndContainer.layoutParams = clEndContainerLayoutParams
            }
        }
    }

    /**
     * 显示/隐藏「红圈」
     */
    fun showBadge(show: Boolean) {
        // Replaces any badge text set earlier and only toggles visibility.
        setBadgeValue("", show)
    }

    /**
     * 设置「红圈」文案
     *
     * @param value 文案
     * @param show true-显示/false-隐藏
     */
    fun setBadgeValue(value: String?, show: Boolean = true) {
        binding.dtRedBadge.apply {
            // A null value is shown as an empty badge; show defaults to true, so a plain
            // setBadgeValue(text) also makes the badge visible.
            setText(value ?: "")
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * 设置描述信息容器最小宽度
     */
    fun setDescContainerMinWidth(minWidth: Int) {
        binding.clEndContainer.apply {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                // ConstraintLayout applies matchConstraintMinWidth only to match-constraint
                // widths, so this takes effect in percent mode (width 0) and not in auto mode
                // (wrap_content).
                matchConstraintMinWidth = minWidth
            }.also {
                layoutParams = it
            }
        }
    }

    /**
     * Only swaps the stored params and reapplies nothing. New defaults affect later setter calls
     * and later selected/enabled changes.
     */
    internal fun setListInfoParams(params: DTListInfo) {
        this.listInfo = params
    }

    /**
     * 选中状态设置字体
     * */
    override fun setSelected(selected: Boolean) {
        // The super call comes first so the view's selected state is updated. Each of the four
        // texts then gets its default or selected typography from listInfo through viewAttrs.
        super.setSelected(selected)
        viewAttrs.setSelected(
            binding.tvTitle, selected, listInfo.titleDefTypography, listInfo.titleSelectedTypography
        )
        viewAttrs.setSelected(
            binding.tvSubTitle,
            selected,
            listInfo.subTitleDefTypography,
            listInfo.subTitleSelectedTypography
        )
        viewAttrs.setSelected(
            binding.tvDesc, selected, listInfo.descDefTypography, listInfo.descSelectedTypography
        )
        viewAttrs.setSelected(
            binding.tvSubDesc,
            selected,
            listInfo.subDescDefTypography,
            listInfo.subDescSelectedTypography
        )
    }

    /**
     * 禁用状态设置字体
     * */
    override fun setEnabled(enabled: Boolean) {
        // Each text gets its default, disabled or selected typography passed to viewAttrs, and
        // then the icons are dimmed. The switch is not changed here.
        super.setEnabled(enabled)
        viewAttrs.setEnabled(
            binding.tvTitle, enabled, listInfo.titleDefTypography,
            listInfo.titleDisableTypography, listInfo.titleSelectedTypography
        )
        viewAttrs.setEnabled(
            binding.tvSubTitle,
            enabled,
            listInfo.subTitleDefTypography,
            listInfo.subTitleDisableTypography,
            listInfo.subTitleSelectedTypography
        )
        viewAttrs.setEnabled(
            binding.tvDesc,
            enabled,
            listInfo.descDefTypography,
            listInfo.descDisableTypography,
            listInfo.descSelectedTypography
        )
        viewAttrs.setEnabled(
            binding.tvSubDesc,
            enabled,
            listInfo.subDescDefTypography,
            listInfo.subDescDisableTypography,
            listInfo.subDescSelectedTypography
        )
        setIconEnabled(enabled)
    }

    /**
     * This and the SVG methods below implement DynamicSVGSupportable by forwarding their arguments
     * to SVGStyler, with this view passed as the first argument.
     */
    override fun setSVGDrawable(
        context: Context,
        view: View,
        iconUrl: String?,
        iconResId: Int?,
        width: Int,
        height: Int,
        autoMirrored: Boolean
    ) {
        SVGStyler.setSVGDrawableOnView(
            this, context, view, iconUrl, iconResId, width, height, autoMirrored
        )
    }

    override fun setSVGStateListDrawable(
        context: Context,
        view: View,
        normalIconUrl: String?,
        normalIconResId: Int?,
        pressedIconResId: Int?,
        disabledIconResId: Int?,
        width: Int,
        height: Int,
        autoMirrored: Boolean
    ) {
        SVGStyler.setSVGStateListDrawableOnView(
            this,
            context,
            view,
            normalIconUrl,
            normalIconResId,
            pressedIconResId,
            disabledIconResId,
            width,
            height,
            autoMirrored
        )
    }

    override fun setDrawable(view: View, drawable: Drawable?) {
        SVGStyler.setViewDrawable(this, view, drawable)
    }

    /**
     * Overload taking an already-obtained TypedArray; the recycle flag and cache key are forwarded
     * unchanged.
     */
    override fun handleSVGStyledAttributes(
        context: Context?,
        view: View?,
        typedArray: TypedArray?,
        cacheKey: String?,
        recycle: Boolean
    ) {
        SVGStyler.applySVGDrawable(this, context, view, typedArray, cacheKey, recycle)
    }

    /**
     * Overload for a specific child view, reading attributes from the AttributeSet.
     */
    override fun handleSVGStyledAttributes(
        context: Context,
        view: View,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) {
        SVGStyler.initSVGAttributes(this, context, view, attrs, defStyleAttr)
    }

    /**
     * Overload without a target view, applying attributes to this layout.
     */
    override fun handleSVGStyledAttributes(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) {
        SVGStyler.applySVGAttributes(this, context, attrs, defStyleAttr)
    }

    override fun checkHasColor(
        typedArray: TypedArray, @StyleableRes styleableId: Int, @ColorInt defaultColor: Int
    ): Int? {
        // Returns a nullable color, so callers can tell when no color applies.
        return SVGStyler.getOptionalColor(this, typedArray, styleableId, defaultColor)
    }

    override fun ifRecycle(typedArray: TypedArray?, recycle: Boolean) {
        // Whether the array is recycled is left to SVGStyler, based on the flag passed in.
        SVGStyler.recycleIfNeeded(this, typedArray, recycle)
    }
}
