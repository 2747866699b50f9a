/*
 * Paints a blurred, offset rounded rectangle whose size comes from dimension resources. Its colors
 * follow the dark or light theme each time it draws, so a plain invalidate() picks up a theme
 * change.
 */
package com.dordevo.stock.watchlist.ai

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.quotes.ThemeMode
import com.dordevo.stock.watchlist.R
import kotlin.jvm.JvmOverloads

/**
 * 主题感知的自定义阴影层。
 */
class AiWatchlistEntryShadowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val shadowRect = RectF()

    init {
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        // 阴影参数需要软件层绘制。
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Dimensions are read on every draw. The rectangle is inset from both sides and starts at the
     * top inset with a fixed height, independent of the view's own height.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = resources.getDimension(R.dimen.ai_watchlist_entry_horizontal_inset)
        val top = resources.getDimension(R.dimen.ai_watchlist_entry_top_inset)
        val height = resources.getDimension(R.dimen.ai_watchlist_entry_height)
        val radius = resources.getDimension(R.dimen.ai_watchlist_entry_corner_radius)
        val shadowRadius = resources.getDimension(R.dimen.ai_watchlist_entry_shadow_blur)
        val dy = resources.getDimension(R.dimen.ai_watchlist_entry_shadow_offset_y)
        shadowRect.set(inset, top, width - inset, top + height)
        // Nothing is drawn when the view is no wider than twice the horizontal inset or the height
        // resource is not positive.
        if (shadowRect.width() <= 0f || shadowRect.height() <= 0f) return

        val surfaceColor = if (ThemeMode.isDarkTheme()) {
            R.color.ai_watchlist_entry_shadow_surface_night
        } else {
            R.color.ai_watchlist_entry_shadow_surface
        }
        shadowPaint.color = ContextCompat.getColor(context, surfaceColor)
        // The shadow falls dy pixels below the shape, blurred by shadowRadius, while the fill uses
        // the theme's surface color.
        shadowPaint.setShadowLayer(
            shadowRadius,
            0f,
            dy,
            ContextCompat.getColor(context, R.color.ai_watchlist_entry_shadow)
        )
        canvas.drawRoundRect(shadowRect, radius, radius, shadowPaint)
    }
}
