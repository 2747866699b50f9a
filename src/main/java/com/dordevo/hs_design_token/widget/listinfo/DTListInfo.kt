/*
 * Holds the resolved look of a list-info widget: title, subtitle, description and sub-description
 * colours for normal, pressed, selected and disabled states, plus typography codes, max lines,
 * icon codes and sizes, gaps, a title/description width share and switch flags. handleAttrs fills
 * every field from one TypedArray built from the XML attributes and the default style attribute,
 * then recycles it. Most fields have private setters, so handleAttrs is the only way they change,
 * while the typography strings can also be assigned directly. Until handleAttrs runs, readers see
 * the declaration defaults, and within it each part's normal colour is read before its state
 * colours because they fall back to it.
 */
package com.dordevo.hs_design_token.widget.listinfo

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.widget.calendar.ext.toResDimen

/**
 * 把 AttributeSet 转换成 ListInfo 的各项参数
 */
internal class DTListInfo {


    /**
     * LisListInfo 标题字体的按下颜色
     */
    var titlePressedTxtColor: Int = 0
        /**
         * Set only by handleAttrs, where a missing pressed colour falls back to
         * titleNormalTxtColor, so it is 0 before that call.
         */
        private set

    /**
     * LisListInfo 标题字体的选中颜色
     */
    var titleSelectedTxtColor: Int = 0
        private set

    /**
     * LisListInfo 标题字体的失效颜色
     */
    var titleDisabledTxtColor: Int = 0
        private set

    /**
     * Normal subtitle colour, defaulting to R.color.color_list_text; handleAttrs also uses it as
     * the default for the pressed, selected and disabled subtitle colours.
     */
    var subTitleNormalTxtColor: Int = 0
        private set

    /**
     * LisListInfo 副标题字体的按下颜色
     */
    var subTitlePressedTxtColor: Int = 0
        private set

    /**
     * LisListInfo 副标题字体的选中颜色
     */
    var subTitleSelectedTxtColor: Int = 0
        private set

    /**
     * LisListInfo 副标题字体的失效颜色
     */
    var subTitleDisabledTxtColor: Int = 0
        private set

    /**
     * Normal description colour, defaulting to R.color.color_list_text; handleAttrs also uses it
     * as the default for the three other description state colours.
     */
    var descNormalTxtColor: Int = 0
        private set

    /**
     * LisListInfo 描述字体的按下颜色
     */
    var descPressedTxtColor: Int = 0
        private set

    /**
     * LisListInfo 描述字体的选中颜色
     */
    var descSelectedTxtColor: Int = 0
        private set

    /**
     * LisListInfo 描述字体的失效颜色
     */
    var descDisabledTxtColor: Int = 0
        private set

    /**
     * Normal sub-description colour, defaulting to R.color.color_list_text; handleAttrs also uses
     * it as the default for the three other sub-description state colours.
     */
    var subDescNormalTxtColor: Int = 0
        private set

    /**
     * LisListInfo 副描述字体的按下颜色
     */
    var subDescPressedTxtColor: Int = 0
        private set

    /**
     * LisListInfo 副描述字体的选中颜色
     */
    var subDescSelectedTxtColor: Int = 0
        private set

    /**
     * LisListInfo 副描述字体的失效颜色
     */
    var subDescDisabledTxtColor: Int = 0
        private set

    /**
     * LisListInfo 标题与描述区域的间距
     */
    var titleDescGap: Int = 0
        /**
         * In pixels; without the attribute it takes the spacing_list_info_title_margin_right
         * dimension, truncated to Int.
         */
        private set

    /**
     * LisListInfo 标题/描述区域占比
     */
    var titleDescPercent = 0.5f
        /**
         * Share of the width given to the title, computed from an "a:b" ratio as a / (a + b); for
         * example "1:3" gives 0.25. Any value that cannot be parsed gives 0.5.
         */
        private set

    /**
     * LisListInfo 标题字体的最大行数
     */
    var titleMaxLines: Int = 2
        /**
         * Kept at 2 unless the attribute supplies a value, and the same holds for the three other
         * max-lines fields.
         */
        private set

    /**
     * LisListInfo 副标题字体的最大行数
     */
    var subTitleMaxLines: Int = 2
        private set

    /**
     * LisListInfo 描述字体的最大行数
     */
    var descMaxLines: Int = 2
        private set

    /**
     * LisListInfo 副描述字体的最大行数
     */
    var subDescMaxLines: Int = 2
        private set

    /**
     * In pixels when the attribute is a dimension; otherwise it holds the attribute's plain
     * integer value.
     */
    var descContainerMinWidth: Int = 0
        private set

    /**
     * Raw integer from the constraint-type attribute, left at 0 when it is absent; this class
     * stores it and does not interpret it.
     */
    var titleDescConstraintType: Int = 0
        private set

    /**
     * 最前面的icon TypeArt 代码
     */
    var startIcon: String? = null
        private set

    /**
     * 前面的icon 的宽度
     */
    var startIconWidth: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        /**
         * Stays WRAP_CONTENT after handleAttrs when no width attribute is given, because the
         * current value is passed as the default; the start icon height works the same way.
         */
        private set

    /**
     * 前面的icon 的高度
     */
    var startIconHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        private set

    /**
     * 最后面的icon TypeArt 代码
     */
    var endIcon: String? = null
        private set

    /**
     * 后面的icon 的宽度
     */
    var endIconWidth: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        /**
         * Although declared as WRAP_CONTENT, handleAttrs replaces it with the icon_small dimension
         * when the attribute is absent, and the end icon height works the same way.
         */
        private set

    /**
     * 后面的icon 的高度
     */
    var endIconHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        private set

    /**
     * 前面的icon 与左边的间距
     */
    var startIconGap: Int = 0
        /**
         * Pixel gap, kept at 0 when the attribute is absent, like endIconGap.
         */
        private set

    /**
     * 后面的icon 与右边的间距
     */
    var endIconGap: Int = 0
        private set

    /**
     * 标题的图标,通过 TypeArt 的Code 来获取
     */
    var titleIcon: String? = null
        private set

    /**
     * 描述的图标,通过 TypeArt 的Code 来获取
     */
    var descIcon: String? = null
        private set


    /**
     * 标题 的字体
     *
     * [TypeFaceCode]
     */
    var titleDefTypography: String = ""

    /**
     * 选中状态下标题 的字体
     *
     * [TypeFaceCode]
     */
    var titleSelectedTypography: String = ""

    /**
     * 标题禁用状态 的字体
     *
     * [TypeFaceCode]
     */
    var titleDisableTypography: String = ""

    /**
     * 副标题 的字体
     *
     * [TypeFaceCode]
     */
    var subTitleDefTypography: String = ""

    /**
     * 选中状态下副标题 的字体
     *
     * [TypeFaceCode]
     */
    var subTitleSelectedTypography: String = ""

    /**
     * 副标题禁用状态 的字体
     *
     * [TypeFaceCode]
     */
    var subTitleDisableTypography: String = ""

    /**
     * 描述 的字体
     *
     * [TypeFaceCode]
     */
    var descDefTypography: String = ""

    /**
     * 选中状态下描述 的字体
     *
     * [TypeFaceCode]
     */
    var descSelectedTypography: String = ""

    /**
     * 描述禁用状态 的字体
     *
     * [TypeFaceCode]
     */
    var descDisableTypography: String = ""

    /**
     * 副描述 的字体
     *
     * [TypeFaceCode]
     */
    var subDescDefTypography: String = ""

    /**
     * 选中状态下副描述 的字体
     *
     * [TypeFaceCode]
     */
    var subDescSelectedTypography: String = ""

    /**
     * 副描述禁用状态 的字体
     *
     * [TypeFaceCode]
     */
    var subDescDisableTypography: String = ""

    /**
     * LisListInfo 标题字体的颜色
     */
    var titleNormalTxtColor: Int = 0
        private set

    /**
     * The three switch flags default to false, false and true, and each keeps its current value
     * when its attribute is missing.
     */
    var showSwitch: Boolean = false
        private set
    var switchChecked: Boolean = false
        private set
    var switchEnabled: Boolean = true
        private set


    /**
     * 解析属性
     *
     * @param context 上下文实例
     * @param attrs 属性集合
     * @param defStyleAttr 样式属性
     */
    fun handleAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // A defStyleRes of 0 means values come only from attrs, the style referenced by
        // defStyleAttr and the theme. A null attrs is accepted, so only style and theme values are
        // read.
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.DTListInfo, defStyleAttr, 0)

        with(typedArray) {
            // getString returns null for a missing attribute, so each call resets startIcon, and
            // likewise endIcon, titleIcon and descIcon, to null rather than keeping an earlier
            // value.
            startIcon = getString(R.styleable.DTListInfo_dt_listInfo_startIcon)
            startIconWidth =
                getDimensionPixelSize(
                    R.styleable.DTListInfo_dt_listInfo_startIcon_width,
                    startIconWidth
                )
            startIconHeight =
                getDimensionPixelSize(
                    R.styleable.DTListInfo_dt_listInfo_startIcon_height,
                    startIconHeight
                )
            endIcon = getString(R.styleable.DTListInfo_dt_listInfo_endIcon)
            // Unlike the start icon, the fallback here is the icon_small dimension, not the
            // field's current value.
            endIconWidth = getDimensionPixelSize(
                R.styleable.DTListInfo_dt_listInfo_endIcon_width,
                context.resources.getDimensionPixelSize(R.dimen.icon_small)
            )
            endIconHeight = getDimensionPixelSize(
                R.styleable.DTListInfo_dt_listInfo_endIcon_height,
                context.resources.getDimensionPixelSize(R.dimen.icon_small)
            )
            startIconGap =
                getDimensionPixelSize(R.styleable.DTListInfo_dt_listInfo_startIcon_gap, startIconGap)
            endIconGap =
                getDimensionPixelSize(R.styleable.DTListInfo_dt_listInfo_endIcon_gap, endIconGap)
            // Each boolean passes its current value as the default, so an absent attribute keeps
            // the declared default.
            showSwitch = getBoolean(R.styleable.DTListInfo_dt_listInfo_showSwitch, showSwitch)
            switchChecked =
                getBoolean(R.styleable.DTListInfo_dt_listInfo_switchChecked, switchChecked)
            switchEnabled =
                getBoolean(R.styleable.DTListInfo_dt_listInfo_switchEnabled, switchEnabled)
            titleIcon = getString(R.styleable.DTListInfo_dt_listInfo_titleIcon)
            descIcon = getString(R.styleable.DTListInfo_dt_listInfo_descIcon)


            // The elvis operator keeps the field's current string when the attribute is absent, so
            // a later call never clears a typography code set earlier. All twelve typography reads
            // follow this pattern.
            titleDefTypography =
                getString(R.styleable.DTListInfo_dt_typography) ?: titleDefTypography
            titleSelectedTypography =
                getString(R.styleable.DTListInfo_dt_typography_active) ?: titleSelectedTypography
            titleDisableTypography =
                getString(R.styleable.DTListInfo_dt_typography_disable) ?: titleDisableTypography
            // Must come before the three title state colours below, which use this value as their
            // fallback. The default here is R.color.text_color_h1, whereas the other three text
            // parts default to color_list_text.
            this@DTListInfo.titleNormalTxtColor = getColor(
                R.styleable.DTListInfo_dt_normalTxtColor,
                ContextCompat.getColor(context, R.color.text_color_h1)
            )

            this@DTListInfo.titlePressedTxtColor = getColor(
                R.styleable.DTListInfo_dt_pressedTxtColor,
                this@DTListInfo.titleNormalTxtColor
            )

            this@DTListInfo.titleSelectedTxtColor = getColor(
                R.styleable.DTListInfo_dt_selectedTxtColor,
                this@DTListInfo.titleNormalTxtColor
            )

            this@DTListInfo.titleDisabledTxtColor = getColor(
                R.styleable.DTListInfo_dt_disabledTxtColor,
                this@DTListInfo.titleNormalTxtColor
            )


            subTitleDefTypography =
                getString(R.styleable.DTListInfo_dt_listInfo_subTitle_typography)
                    ?: subTitleDefTypography
            subTitleSelectedTypography =
                getString(R.styleable.DTListInfo_dt_listInfo_subTitle_typography_active)
                    ?: subTitleSelectedTypography
            subTitleDisableTypography =
                getString(R.styleable.DTListInfo_dt_listInfo_subTitle_typography_disable)
                    ?: subTitleDisableTypography

            // Read before the subtitle pressed, selected and disabled colours, which default to
            // it.
            this@DTListInfo.subTitleNormalTxtColor = getColor(
                R.styleable.DTListInfo_dt_listInfo_subTitle_normalTxtColor,
                ContextCompat.getColor(context, R.color.color_list_text)
            )

            this@DTListInfo.subTitlePressedTxtColor = getColor(
                R.styleable.DTListInfo_dt_listInfo_subTitle_pressedTxtColor,
                this@DTListInfo.subTitleNormalTxtColor
            )

            this@DTListInfo.subTitleSelectedTxtColor = getColor(
                R.styleable.DTListInfo_dt_listInfo_subTitle_selectedTxtColor,
                this@DTListInfo.subTitleNormalTxtColor
            )

            this@DTListInfo.subTitleDisabledTxtColor = getColor(
                R.styleable.DTListInfo_dt_listInfo_subTitle_disabledTxtColor,
                this@DTListInfo.subTitleNormalTxtColor
            )

            descDefTypography =
                getString(R.styleable.DTListInfo_dt_desc_typography) ?: descDefTypography
            descSelectedTypography =
                getString(R.styleable.DTListInfo_dt_desc_typography_active)
                    ?: descSelectedTypography
            descDisableTypography =
                getString(R.styleable.DTListInfo_dt_desc_typography_disable) ?: descDisableTypography

            // Read before the description state colours, which default to it.
            this@DTListInfo.descNormalTxtColor = getColor(
                R.styleable.DTListInfo_dt_desc_normalTxtColor,
                ContextCompat.getColor(context, R.color.color_list_text)
            )

            this@DTListInfo.descPressedTxtColor = getColor(
                R.styleable.DTListInfo_dt_desc_pressedTxtColor,
                this@DTListInfo.descNormalTxtColor
            )

            this@DTListInfo.descSelectedTxtColor = getColor(
                R.styleable.DTListInfo_dt_desc_selectedTxtColor,
                this@DTListInfo.descNormalTxtColor
            )

            this@DTListInfo.descDisabledTxtColor = getColor(
                R.styleable.DTListInfo_dt_desc_disabledTxtColor,
                this@DTListInfo.descNormalTxtColor
            )

            subDescDefTypography =
                getString(R.styleable.DTListInfo_dt_listInfo_subDesc_typography)
                    ?: subDescDefTypography
            subDescSelectedTypography =
                getString(R.styleable.DTListInfo_dt_listInfo_subDesc_typography_active)
                    ?: subDescSelectedTypography
            subDescDisableTypography =
                getString(R.styleable.DTListInfo_dt_listInfo_subDesc_typography_disable)
                    ?: subDescDisableTypography

            // Read before the sub-description state colours, which default to it.
            this@DTListInfo.subDescNormalTxtColor = getColor(
                R.styleable.DTListInfo_dt_listInfo_subDesc_normalTxtColor,
                ContextCompat.getColor(context, R.color.color_list_text)
            )

            this@DTListInfo.subDescPressedTxtColor = getColor(
                R.styleable.DTListInfo_dt_listInfo_subDesc_pressedTxtColor,
                this@DTListInfo.subDescNormalTxtColor
            )

            this@DTListInfo.subDescSelectedTxtColor = getColor(
                R.styleable.DTListInfo_dt_listInfo_subDesc_selectedTxtColor,
                this@DTListInfo.subDescNormalTxtColor
            )

            this@DTListInfo.subDescDisabledTxtColor = getColor(
                R.styleable.DTListInfo_dt_listInfo_subDesc_disabledTxtColor,
                this@DTListInfo.subDescNormalTxtColor
            )

            // toResDimen yields a non-integer value here, which is converted with toInt so it can
            // serve as the pixel default.
            titleDescGap = getDimensionPixelSize(
                R.styleable.DTListInfo_dt_listInfo_title_desc_gap,
                R.dimen.spacing_list_info_title_margin_right.toResDimen(context).toInt()
            )

            // Only the first two ":" parts are used, so "2:3" gives 2 / (2 + 3) = 0.4 and "1:1:5"
            // gives 0.5. A single part such as "3", or a missing attribute, gives 0.5.
            titleDescPercent =
                getString(R.styleable.DTListInfo_dt_listInfo_title_desc_percent)?.split(":")
                    ?.let { split ->
                        if (split.size > 1) {
                            // Catches the NumberFormatException from a non-numeric part, such as
                            // "a:1", and falls back to 0.5.
                            runCatching {
                                split[0].toFloat() / (split[0].toFloat() + split[1].toFloat())
                            }.getOrDefault(0.5f)
                        } else {
                            0.5f
                        }
                    } ?: 0.5f
            // Each max-lines value keeps its declared default of 2 when the attribute is absent.
            titleMaxLines = getInt(R.styleable.DTListInfo_dt_listInfo_title_maxLines, titleMaxLines)
            subTitleMaxLines =
                getInt(R.styleable.DTListInfo_dt_listInfo_subTitle_maxLines, subTitleMaxLines)
            descMaxLines = getInt(R.styleable.DTListInfo_dt_listInfo_desc_maxLines, descMaxLines)
            subDescMaxLines =
                getInt(R.styleable.DTListInfo_dt_listInfo_subDesc_maxLines, subDescMaxLines)
            // Passing the current value as the default leaves the type at 0 when the attribute is
            // not set.
            titleDescConstraintType = getInt(R.styleable.DTListInfo_dt_listInfo_title_desc_constraint_type, titleDescConstraintType)
            // 先按尺寸读取，失败时再按整数读取
            descContainerMinWidth = runCatching {
                // getDimensionPixelSize throws UnsupportedOperationException when the attribute
                // exists but is not a dimension, for example a plain integer. The getOrElse branch
                // then reads it with getInt, keeping the current value when nothing can be read.
                getDimensionPixelSize(
                    R.styleable.DTListInfo_dt_listInfo_desc_container_min_width,
                    descContainerMinWidth
                )
            }.getOrElse {
                getInt(
                    R.styleable.DTListInfo_dt_listInfo_desc_container_min_width,
                    descContainerMinWidth
                )
            }
        }

        // Must run after every read above, because a recycled TypedArray is returned to the pool
        // and must not be used again.
        typedArray.recycle()
    }
}
