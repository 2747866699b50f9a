/*
 * Turns a header view's DTHeaderNav XML attributes into a HeaderNavAttr object. parseAttrs starts
 * from a new HeaderNavAttr and resolves the styled attributes for the given AttributeSet. It then
 * overwrites only the fields whose attributes were actually supplied. Integer enum attributes go
 * through each enum's find helper, so unknown numbers resolve to that enum's fallback instead of
 * failing. The TypedArray is recycled before the filled object is returned.
 */
package com.dordevo.hs_design_token.widget.headernav

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.ViewGroup
import com.dordevo.hs_design_token.R

class HeaderNavHelper {

    @SuppressLint("Recycle")
    fun parseAttrs(context: Context, attributeSet: AttributeSet?): HeaderNavAttr {
        val attr = HeaderNavAttr()
        val styleable = R.styleable.DTHeaderNav
        // Passing 0 for both defStyleAttr and defStyleRes means no default style is applied;
        // values come from the AttributeSet and any style it references.
        val array: TypedArray = context.obtainStyledAttributes(attributeSet, styleable, 0, 0)
        // indexCount counts only attributes that have a value, and getIndex maps each position to
        // its styleable index, so fields for absent attributes keep their HeaderNavAttr defaults.
        for (index in 0 until array.indexCount) {
            val id = array.getIndex(index)
            when (id) {
                R.styleable.DTHeaderNav_dt_nav_type -> {
                    // An unknown number such as 9 resolves to NORMAL through NavType.find.
                    attr.dtNavType = NavType.find(array.getInt(id, 0))
                }
                R.styleable.DTHeaderNav_dt_nav_style -> {
                    attr.dtNavStyle = NavStyle.find(array.getInt(id, 0))
                }
                R.styleable.DTHeaderNav_android_layout_height -> {
                    // getLayoutDimension accepts either a dimension or the
                    // match_parent/wrap_content keywords, returning the framework's negative
                    // constants for the keywords; WRAP_CONTENT is the fallback.
                    attr.layoutHeight =
                        array.getLayoutDimension(id, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                R.styleable.DTHeaderNav_dt_nav_padding -> {
                    // Dimensions are converted to integer pixels for the current display density,
                    // with the field's current value as fallback, as for most colors and margins
                    // below.
                    attr.dtNavPadding = array.getDimensionPixelSize(id, attr.dtNavPadding)
                }
                R.styleable.DTHeaderNav_dt_nav_title_color -> {
                    attr.dtNavTitleColor = array.getColor(id, attr.dtNavTitleColor)
                }
                R.styleable.DTHeaderNav_dt_nav_title -> {
                    // Title stays nullable, unlike the typography fields, which are coerced to an
                    // empty string.
                    attr.dtNavTitle = array.getString(id)
                }
                R.styleable.DTHeaderNav_dt_nav_title_typography -> {
                    // A null result from getString is stored as an empty string, so this field is
                    // never assigned null here.
                    attr.dtNavTitleTypography = array.getString(id) ?: ""
                }
                R.styleable.DTHeaderNav_dt_nav_title_type -> {
                    attr.dtNavTitleType = NavTitleType.find(array.getInt(id, 0))
                }
                R.styleable.DTHeaderNav_dt_nav_subtitle_color -> {
                    attr.dtNavSubtitleColor = array.getColor(id, attr.dtNavSubtitleColor)
                }
                R.styleable.DTHeaderNav_dt_nav_subtitle_typography -> {
                    attr.dtNavSubtitleTypography = array.getString(id) ?: ""
                }
                R.styleable.DTHeaderNav_dt_nav_subtitle_margin_top -> {
                    attr.dtNavSubtitleMarginTop =
                        array.getDimensionPixelSize(id, attr.dtNavSubtitleMarginTop)
                }
                R.styleable.DTHeaderNav_dt_nav_subtitle_margin_start -> {
                    attr.dtNavSubtitleMarginStart =
                        array.getDimensionPixelSize(id, attr.dtNavSubtitleMarginStart)
                }
                R.styleable.DTHeaderNav_dt_nav_icon_sizing -> {
                    // Unlike most dimensions here, the fallback is 0 instead of the current field
                    // value; the subtitle change margin below does the same.
                    attr.dtNavIconSizing = array.getDimensionPixelSize(id, 0)
                }
                R.styleable.DTHeaderNav_dt_nav_icon_color -> {
                    attr.dtNavIconColor = array.getColor(id, attr.dtNavIconColor)
                }
                R.styleable.DTHeaderNav_dt_nav_btn_margin -> {
                    attr.dtNavBtnMargin = array.getDimensionPixelSize(id, attr.dtNavBtnMargin)
                }
                R.styleable.DTHeaderNav_android_layout_height -> {
                    attr.layoutHeight =
                        array.getDimensionPixelSize(id, attr.layoutHeight)
                }
                R.styleable.DTHeaderNav_dt_nav_title_margin -> {
                    attr.dtNavTitleMargin = array.getDimensionPixelSize(id, attr.dtNavTitleMargin)
                }
                R.styleable.DTHeaderNav_dt_nav_start_first -> {
                    // Slot text is kept as a nullable string, and its RTL flag is parsed as a
                    // separate attribute, so either can be set without the other.
                    attr.dtNavStartFirst = array.getString(id)
                }
                R.styleable.DTHeaderNav_dt_nav_start_first_rtl -> {
                    attr.dtNavStartFirstRTL = array.getBoolean(id, attr.dtNavStartFirstRTL)
                }
                R.styleable.DTHeaderNav_dt_nav_start_second -> {
                    attr.dtNavStartSecond = array.getString(id)
                }
                R.styleable.DTHeaderNav_dt_nav_start_second_rtl -> {
                    attr.dtNavStartSecondRTL = array.getBoolean(id, attr.dtNavStartSecondRTL)
                }
                R.styleable.DTHeaderNav_dt_nav_end_first -> {
                    attr.dtNavEndFirst = array.getString(id)
                }
                R.styleable.DTHeaderNav_dt_nav_end_first_rtl -> {
                    attr.dtNavEndFirstRTL = array.getBoolean(id, attr.dtNavEndFirstRTL)
                }
                R.styleable.DTHeaderNav_dt_nav_end_second -> {
                    attr.dtNavEndSecond = array.getString(id)
                }
                R.styleable.DTHeaderNav_dt_nav_end_second_rtl -> {
                    attr.dtNavEndSecondRTL = array.getBoolean(id, attr.dtNavEndSecondRTL)
                }
                R.styleable.DTHeaderNav_dt_nav_btn_type -> {
                    // Values other than 0 or 1, for example 3, resolve to ICON via
                    // NavBtnType.find.
                    attr.dtNavBtnType = NavBtnType.find(array.getInt(id, 0))
                }
                R.styleable.DTHeaderNav_dt_nav_subtitle_type -> {
                    // Subtitle type is matched by enum ordinal, so the XML integers must follow
                    // NavSubtitleType declaration order.
                    attr.dtNavSubtitleType = NavSubtitleType.find(array.getInt(id, 0))
                }
                R.styleable.DTHeaderNav_dt_nav_subtitle_change_margin -> {
                    attr.dtNavSubtitleChangeMargin = array.getDimensionPixelSize(id, 0)
                }
                R.styleable.DTHeaderNav_dt_nav_start_btn_text_color -> {
                    attr.startBtnTextColor = array.getColor(id, attr.startBtnTextColor)
                }
                R.styleable.DTHeaderNav_dt_nav_end_btn_text_color -> {
                    attr.endBtnTextColor = array.getColor(id, attr.endBtnTextColor)
                }
                R.styleable.DTHeaderNav_dt_nav_start_btn_typography -> {
                    // Button typographies stay nullable, unlike the title and subtitle
                    // typographies above.
                    attr.startBtnTypography = array.getString(id)
                }
                R.styleable.DTHeaderNav_dt_nav_end_btn_typography -> {
                    attr.endBtnTypography = array.getString(id)
                }
                R.styleable.DTHeaderNav_dt_min_typography -> {
                    attr.minTypography = array.getString(id)
                }
            }
        }
        // Recycling hands the array back to the framework, so it must come after the last read,
        // and the array must not be used afterwards.
        array.recycle()
        return attr
    }

}
