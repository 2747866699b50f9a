/*
 * A list row built on a constraint layout that shows a title, a description, a sub-description and
 * an optional end icon. During construction it inflates its binding into itself and reads styled
 * attributes into DTViewAttrs and DTListInfo. It then pushes each DTListInfo value through the
 * same public setters that callers use, and finally reads the three texts from the
 * DTListInfoItemView styleable. The setEnabled and setSelected overrides restyle all three text
 * views with typographies kept in listInfo. setTitleDescConstraintType switches the title and end
 * container between a guideline split and a wrap-content chain.
 */
package com.dordevo.hs_design_token.widget.listinfo

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.ext.setMargins
import com.dordevo.hs_design_token.ext.setSize
import com.dordevo.hs_design_token.utils.setTypography
import com.dordevo.hs_design_token.widget.DTConstraintLayout
import com.dordevo.hs_design_token.widget.DTViewAttrs
import com.dordevo.hs_design_token.widget.uibase.SVGDrawableHelper
import viewbinding.SimpleListItemBinding

/**
 * 列表信息项
 */
class DTListSimpleItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DTConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The binding is inflated with this view as parent, so its views become children of this
     * layout. Kotlin runs property initializers and init blocks in declaration order, so the
     * binding exists before the init block uses it.
     */
    val mBinding: SimpleListItemBinding = SimpleListItemBinding.inflate(LayoutInflater.from(context),this)


    private val viewAttrs = DTViewAttrs()

    /**
     * This holds the attribute-derived values. It also supplies the default end icon size for both
     * setIconEnd overloads and the typographies that setEnabled and setSelected reapply later.
     */
    private var listInfo: DTListInfo = DTListInfo()

    /**
     * This must stay below the three properties, because applyAttributes reads mBinding, viewAttrs
     * and listInfo.
     */
    init {
        applyAttributes(context, attrs, defStyleAttr)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        viewAttrs.handleAttrs(context, attrs, defStyleAttr)
        // Attributes are parsed before any setter runs, because every call below reads values from
        // listInfo.
        listInfo.handleAttrs(context, attrs, defStyleAttr)
        handleShapeStyledAttributes(context, attrs, defStyleAttr)
        handleFontAttributes(context, mBinding.tvTitle,attrs, defStyleAttr)
        // This routes the attribute icon through the SVG overload. If the resulting drawable is
        // null, the icon view is hidden.
        setIconEnd(listInfo.endIcon)
        setIconEndDescGap(listInfo.endIconGap)
        setTitleTypography(listInfo.titleDefTypography)
        setTitleTxtColor(
            listInfo.titleNormalTxtColor,
            listInfo.titlePressedTxtColor,
            listInfo.titleSelectedTxtColor,
            listInfo.titleDisabledTxtColor
        )
        setTitleMaxLines(listInfo.titleMaxLines)
        setDescTypography(listInfo.descDefTypography)
        setDescTxtColor(
            listInfo.descNormalTxtColor,
            listInfo.descPressedTxtColor,
            listInfo.descSelectedTxtColor,
            listInfo.descDisabledTxtColor
        )
        setDescMaxLines(listInfo.descMaxLines)

        setSubDescTypography(listInfo.subDescDefTypography)
        setSubDescTxtColor(
            listInfo.subDescNormalTxtColor,
            listInfo.subDescPressedTxtColor,
            listInfo.subDescSelectedTxtColor,
            listInfo.subDescDisabledTxtColor
        )
        setSubDescMaxLines(listInfo.subDescMaxLines)
        setTitleDescGap(listInfo.titleDescGap)
        // The guideline only positions the title and end container when the constraint type is 0.
        setGuidelinePercent(listInfo.titleDescPercent)
        setTitleDescConstraintType(listInfo.titleDescConstraintType)
        setDescContainerMinWidth(listInfo.descContainerMinWidth)
        // This is a second TypedArray for the text attributes only. It is recycled once the three
        // texts are read.
        val array: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.DTListInfoItemView, defStyleAttr, 0)
        setTitle(array.getText(R.styleable.DTListInfoItemView_dt_listInfo_title))

        // An absent attribute gives null here, so setDesc and setSubDesc hide their views by
        // default.
        setDesc(array.getText(R.styleable.DTListInfoItemView_dt_desc))
        setSubDesc(array.getText(R.styleable.DTListInfoItemView_dt_listInfo_subDesc))
        array.recycle()
    }

    /**
     * drawableSize is in dp and is used for both width and height, so the drawable is square. For
     * example, 16dp at density 2.0 gives 32×32 px bounds. padding is also in dp.
     */
    fun setDesStartDrawable(drawableRes: Int,drawableSize:Float,padding:Float) {
        val drawable = ContextCompat.getDrawable(context, drawableRes)
        val dpFloatImgWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            drawableSize,
            resources.displayMetrics
        )
        val dpFloatImgHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            drawableSize,
            resources.displayMetrics
        )

        // Bounds must be set here because setCompoundDrawablesRelative draws with the drawable's
        // existing bounds. toInt truncates, so 24.75px becomes 24px. A null drawable clears the
        // start slot.
        drawable?.setBounds(0, 0, dpFloatImgWidth.toInt(), dpFloatImgHeight.toInt())

        //绘制在描述文本的起始侧
        mBinding.tvDesc.setCompoundDrawablesRelative(drawable, null, null, null)
        //绘制图片后的 间距,单位dp
        mBinding.tvDesc.compoundDrawablePadding =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, resources.displayMetrics)
                .toInt()
    }

    fun setDesc(desc: CharSequence?) {
        mBinding.tvDesc.text = desc
        // Null and empty text both collapse the view to GONE, so it takes no space in the layout.
        mBinding.tvDesc.visibility = if (desc?.isNotEmpty() == true) View.VISIBLE else View.GONE
    }

    fun setDescContainerMinWidth(minWidth: Int) {
        // matchConstraintMinWidth only takes effect while the container width is MATCH_CONSTRAINT,
        // which setTitleDescConstraintType sets only for type 0. Reassigning layoutParams requests
        // a new layout.
        val endContainerLayoutParams = mBinding.clEndContainer.layoutParams as LayoutParams
        endContainerLayoutParams.matchConstraintMinWidth = minWidth
        mBinding.clEndContainer.layoutParams = endContainerLayoutParams
    }

    fun setDescMaxLines(maxLines: Int) {
        mBinding.tvDesc.maxLines = maxLines
    }

    fun setDescTxtColor(
        @ColorInt normalTxtColor: Int,
        @ColorInt pressedTxtColor: Int? = null,
        @ColorInt selectedTxtColor: Int? = null,
        @ColorInt disabledTxtColor: Int? = null
    ) {
        // The pressed, selected and disabled colors are optional; only the normal color is
        // required.
        setTextColor(mBinding.tvDesc, normalTxtColor, pressedTxtColor, selectedTxtColor, disabledTxtColor)
    }

    fun setDescTypography(typography: String) {
        mBinding.tvDesc.setTypography(typography)
    }

    /**
     * 启用状态
     *
     * @param enabled true - 启用  false - 禁用
     */
    override fun setEnabled(enabled: Boolean) {
        // The base state is updated first. Then each text view receives its default, disabled and
        // selected typography from listInfo.
        super.setEnabled(enabled)
        viewAttrs.setEnabled(
            mBinding.tvTitle, enabled, listInfo.titleDefTypography, listInfo.titleDisableTypography,
            listInfo.titleSelectedTypography
        )
        viewAttrs.setEnabled(
            mBinding.tvDesc, enabled, listInfo.descDefTypography, listInfo.descDisableTypography,
            listInfo.descSelectedTypography
        )
        viewAttrs.setEnabled(
            mBinding.tvSubDesc, enabled, listInfo.subDescDefTypography, listInfo.subDescDisableTypography,
            listInfo.subDescSelectedTypography
        )

        // The end icon has no typography, so the disabled state is shown by dimming it to 30%
        // opacity.
        mBinding.ivIconEnd.alpha = if (enabled) {
            1.0f
        } else {
            0.3f
        }
    }

    fun setGuidelinePercent(ratio:Float) {
        // ratio is a fraction of the layout width. For example, 0.4 on a 300px-wide row places the
        // guideline at 120px.
        mBinding.guideline.setGuidelinePercent(ratio)
    }

    /**
     * 设置结束图标
     *
     * @param svg          图标
     * @param width        宽
     * @param height       高
     * @param autoMirrored 翻转
     */
    fun setIconEnd(
        svg: String?,
        width: Int = listInfo.endIconWidth,
        height: Int = listInfo.endIconHeight,
        autoMirrored: Boolean = true
    ) {
        // The SVG overload delegates to the drawable overload with the same width, height and
        // mirroring flag.
        setIconEnd(
            SVGDrawableHelper.getSVGStateDrawable(context, svg, width, height), width, height,
            autoMirrored
        )
    }

    fun setIconEndDescGap(gap: Int) {
        // The same gap is applied as a right margin on both description lines, so they stay
        // aligned with each other.
        mBinding.tvDesc.setMargins(right = gap)
        mBinding.tvSubDesc.setMargins(right = gap)
    }

    /**
     * 设置末端图标的可见性
     */
    fun setIconEndVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden icon frees its width for the description
        // container.
        mBinding.ivIconEnd.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 选中状态
     *
     * @param selected true - 选中  false - 未选中
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Unlike setEnabled, no disabled typography is passed here. Only the default and selected
        // typographies are swapped.
        viewAttrs.setSelected(
            mBinding.tvTitle, selected, listInfo.titleDefTypography,
            listInfo.titleSelectedTypography
        )
        viewAttrs.setSelected(
            mBinding.tvDesc, selected, listInfo.descDefTypography,
            listInfo.descSelectedTypography
        )
        viewAttrs.setSelected(
            mBinding.tvSubDesc, selected, listInfo.subDescDefTypography,
            listInfo.subDescSelectedTypography
        )
    }

    fun setSubDesc(desc: CharSequence?) {
        mBinding.tvSubDesc.text = desc
        // This follows the same rule as setDesc: null or empty text hides the sub-description.
        mBinding.tvSubDesc.visibility = if (desc?.isNotEmpty() == true) View.VISIBLE else View.GONE
    }

    fun setSubDescMaxLines(maxLines: Int) {
        mBinding.tvSubDesc.maxLines = maxLines
    }

    fun setSubDescTxtColor(
        @ColorInt normalTxtColor: Int,
        @ColorInt pressedTxtColor: Int? = null,
        @ColorInt selectedTxtColor: Int? = null,
        @ColorInt disabledTxtColor: Int? = null
    ) {
        setTextColor(
            mBinding.tvSubDesc, normalTxtColor, pressedTxtColor, selectedTxtColor,
            disabledTxtColor
        )
    }

    fun setSubDescTypography(typography: String) {
        mBinding.tvSubDesc.setTypography(typography)
    }

    fun setTitle(title: CharSequence?) {
        mBinding.tvTitle.text = title
    }

    /**
     * 设置Title与Desc的约束类型
     *
     */
    fun setTitleDescConstraintType(type: Int) {
        // Only 0 and 1 are handled; any other value leaves the current layout params untouched.
        when (type) {
            0 -> {
                // Type 0: the title ends at the guideline and the end container starts at it, both
                // at MATCH_CONSTRAINT. Each side therefore fills its share, for example 180px each
                // on a 360px row at percent 0.5.
                val titleLayoutParams = mBinding.tvTitle.layoutParams as LayoutParams
                titleLayoutParams.endToStart = mBinding.guideline.id
                titleLayoutParams.width = LayoutParams.MATCH_CONSTRAINT
                titleLayoutParams.constrainedWidth = false
                mBinding.tvTitle.layoutParams = titleLayoutParams

                val endContainerLayoutParams = mBinding.clEndContainer.layoutParams as LayoutParams
                endContainerLayoutParams.startToEnd = mBinding.guideline.id
                endContainerLayoutParams.width = LayoutParams.MATCH_CONSTRAINT
                endContainerLayoutParams.constrainedWidth = false
                mBinding.clEndContainer.layoutParams = endContainerLayoutParams
            }
            1 -> {
                // Type 1: the title and end container are chained to each other at WRAP_CONTENT.
                // constrainedWidth lets long text shrink within the chain instead of overflowing.
                // CHAIN_SPREAD_INSIDE pushes the two to opposite edges.
                val titleLayoutParams = mBinding.tvTitle.layoutParams as LayoutParams
                titleLayoutParams.endToStart = mBinding.clEndContainer.id
                titleLayoutParams.width = LayoutParams.WRAP_CONTENT
                titleLayoutParams.constrainedWidth = true
                titleLayoutParams.horizontalChainStyle = LayoutParams.CHAIN_SPREAD_INSIDE
                mBinding.tvTitle.layoutParams = titleLayoutParams

                val endContainerLayoutParams = mBinding.clEndContainer.layoutParams as LayoutParams
                endContainerLayoutParams.startToEnd = mBinding.tvTitle.id
                endContainerLayoutParams.width = LayoutParams.WRAP_CONTENT
                endContainerLayoutParams.constrainedWidth = true
                mBinding.clEndContainer.layoutParams = endContainerLayoutParams
            }
        }
    }

    fun setTitleDescGap(gap: Int) {
        // The gap is a right margin on the title, separating it from whatever its end is
        // constrained to.
        mBinding.tvTitle.setMargins(right = gap)
    }

    fun setTitleMaxLines(maxLines: Int) {
        mBinding.tvTitle.maxLines = maxLines
    }

    fun setTitleTxtColor(
        @ColorInt normalTxtColor: Int,
        @ColorInt pressedTxtColor: Int? = null,
        @ColorInt selectedTxtColor: Int? = null,
        @ColorInt disabledTxtColor: Int? = null
    ) {
        setTextColor(
            mBinding.tvTitle, normalTxtColor, pressedTxtColor, selectedTxtColor,
            disabledTxtColor
        )
    }

    fun setTitleTypography(typography: String) {
        mBinding.tvTitle.setTypography(typography)
    }

    /**
     * 设置结束图标
     *
     * @param drawable     图标
     * @param width        宽
     * @param height       高
     * @param autoMirrored 翻转
     */
    fun setIconEnd(
        drawable: Drawable?,
        width: Int = listInfo.endIconWidth,
        height: Int = listInfo.endIconHeight,
        autoMirrored: Boolean = true
    ) {
        // With auto-mirroring on, the icon flips in right-to-left layouts. The flag is set before
        // the drawable is attached.
        drawable?.apply { isAutoMirrored = autoMirrored }
        // The size is applied even when the drawable is null.
        mBinding.ivIconEnd.setSize(width, height)
        // Visibility follows the drawable, so passing null hides the icon and clears its image.
        mBinding.ivIconEnd.visibility = if (drawable != null) View.VISIBLE else View.GONE
        mBinding.ivIconEnd.setImageDrawable(drawable)
    }
}
