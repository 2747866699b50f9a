/*
 * Resolves the colors used on share images. Fixed colors come from resources, and the background
 * and text colors of a copywriting item come from that item's color strings.
 * ThemeUtils.isRedRise() picks between the rise and loss variants, and a null item falls back to
 * the main text color.
 */
package com.dordevo.share_business.helper

import android.graphics.Color
import com.dordevo.share_business.R
import com.dordevo.share_business.template.bean.CopyWriterBean
import com.draledor.common.tools.ResourceUtils
import theme.ThemeUtils

/**
 * 颜色帮助类
 */
object ShareColorHelper {

    /**
     * 获取分享主要字体颜色
     * @return Int
     */
    fun getMainTextColor(): Int {
        return ResourceUtils.getColor(R.color.hs_share_temp_three_main_text_color)
    }

    /**
     * 获取跌的颜色
     * @return Int
     */
    fun getLossColor(): Int {
        return ResourceUtils.getColor(R.color.hs_share_temp_three_loss_color)
    }

    /**
     * 获取涨的颜色
     * @return Int
     */
    fun getRiseColor(): Int {
        return ResourceUtils.getColor(R.color.hs_share_temp_three_rise_color)
    }

    /**
     * 获取红颜色的背景颜色
     * @param copyWriterBean ContentBean?
     * @return Int
     */
    fun getRedBackgroundColor(copyWriterBean: CopyWriterBean.ContentBean?): Int {

        // A null bean skips parsing. A malformed color string makes Color.parseColor throw instead
        // of falling back.
        if (copyWriterBean != null) {
            return if (ThemeUtils.isRedRise()) {
                Color.parseColor(copyWriterBean.redRiseBackgroundColor)
            } else {
                Color.parseColor(copyWriterBean.redLossBackgroundColor)
            }
        }

        return getMainTextColor()
    }

    /**
     * 获取红色背景的字体颜色
     * @param copyWriterBean ContentBean?
     * @return Int
     */
    fun getRedTextColor(copyWriterBean: CopyWriterBean.ContentBean?): Int {

        if (copyWriterBean != null) {
            return if (ThemeUtils.isRedRise()) {
                Color.parseColor(copyWriterBean.redRiseTextColor)
            } else {
                Color.parseColor(copyWriterBean.redLossTextColor)
            }
        }

        return getMainTextColor()
    }

    /**
     * Returns the rise color when red means rise, otherwise the loss color.
     */
    fun getTrendColor(): Int {
        return if (ThemeUtils.isRedRise())
            getRiseColor()
        else
            getLossColor()
    }

    /**
     * 获取涨跌幅的颜色
     * @param refer String?
     * @return Int
     */
    fun getChangeColor(refer: String?): Int {
        // A null or non-numeric string counts as 0, so it gets the main text color.
        val value = refer?.toFloatOrNull() ?: 0f

        return if (ThemeUtils.isRedRise()) {
            // For example, "-1.5" with red-rise on gives the loss color, and "2" gives the rise
            // color.
            if (value > 0) getRiseColor() else if (value < 0) getLossColor() else getMainTextColor()
        } else {
            // With red-rise off the two colors swap, so "2" gives the loss color and "-1.5" the
            // rise color.
            if (value > 0) getLossColor() else if (value < 0) getRiseColor() else getMainTextColor()
        }
    }

}
