/*
 * Turns a TextView into a copyable link. It adds a copy icon as the right compound drawable and a
 * touch listener that copies the given content to the clipboard when a press lands on that icon.
 * Blank content leaves the view unchanged.
 */
package com.draledor.stock.ui.utils

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.ext.dpToPxInt

object LinkTextViewUtil {

    /**
     * 处理复制图标触摸事件
     */
    private fun handleCopyIconTouch(
        view: TextView,
        context: Context,
        linkContent: String?,
        v: View,
        event: MotionEvent
    ): Boolean {
        // Index 2 of getCompoundDrawables is the right drawable; without one, every touch passes
        // through unhandled.
        val drawableRight: Drawable = view.getCompoundDrawables()[2] ?: return false
        if (event.action != MotionEvent.ACTION_DOWN) {
            return false
        }
        val drawablePadding = view.width
        val paddingRight = view.paddingRight
        val drawableWidth = drawableRight.intrinsicWidth
        // The hit area is measured from the view's full width. For example, with width 300,
        // paddingRight 10 and a 24 px icon, any x above 266 copies. Returning true consumes the
        // press.
        if (event.x > drawablePadding - paddingRight - drawableWidth) {
            val clipboardManager = context.getSystemService(
                Context.CLIPBOARD_SERVICE
            ) as ClipboardManager
            val clipData = ClipData.newPlainText(
                "Label",
                linkContent
            )
            clipboardManager.setPrimaryClip(clipData)
            ToastUtil.showShortText(
                ResourceUtils.getStringById(
                    R.string.qt_consult_copy_success
                )
            )
            return true
        }
        return false
    }

    fun setLinkStyle(context: Context, tv: TextView, linkContent: String?) {
        // Uses a default gap of 2 dp between the text and the icon.
        setLinkStyle(context, tv, linkContent, 2)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setLinkStyle(context: Context, tv: TextView, linkContent: String?, padding: Int) {
        val content = linkContent
        //设置有内容才去设置图标及点击逻辑
        if (StringUtils2.isBlank(content)) {
            return
        }
        tv.compoundDrawablePadding = dpToPxInt(padding)
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.qt_icon_copy, 0)
        // The listener captures content at setup time, so it copies that string rather than the
        // view's current text.
        tv.setOnTouchListener { v, event -> handleCopyIconTouch(tv, context, content, v, event) }
    }

}
