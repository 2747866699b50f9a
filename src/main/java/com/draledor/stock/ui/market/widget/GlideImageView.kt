/*
 * Loads an image with Glide into a skin-aware image view, picking a light or dark URL by the
 * current theme. setUrl stores both URLs and the placeholder, then loads at once. applySkin
 * reloads on each skin change, so a theme switch brings in the URL that matches the new theme.
 */
package com.draledor.stock.ui.market.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import com.hs.kmp.baselib.logger.HSKLog
import com.bumptech.glide.Glide
import skin.support.widget.SkinCompatImageView
import app.quotes.ThemeMode

/**
 * Glide ImageView
 */
class GlideImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SkinCompatImageView(context, attrs, defStyleAttr) {

    /** 图片地址 **/
    private var url: String? = null

    /**
     * Used in place of url whenever ThemeMode reports a dark theme, even when this is null and url
     * is set.
     */
    private var darkUrl: String? = null

    @DrawableRes
    private var placeholderRes: Int = 0

    private fun loadImage() {
        // Any exception thrown while starting the load is only logged, so a failed request does
        // not break skin application.
        try {
            Glide.with(this)
                .load(if (ThemeMode.isDarkTheme()) darkUrl else url)
                .placeholder(placeholderRes)
                .into(this)
        } catch (e: Exception) {
            HSKLog.e("GlideImageView", "applySkin error: $e")
        }
    }

    override fun applySkin() {
        super.applySkin()
        loadImage()
    }

    fun setUrl(url: String?, darkUrl: String?, @DrawableRes placeholder: Int = 0) {
        this.url = url
        this.darkUrl = darkUrl
        placeholderRes = placeholder
        loadImage()
    }

}
