/*
 * Binds each String item to the text view in the item layout, running it through an optional
 * format callback first. The callback is read on every bind, so setting it affects only rows bound
 * afterwards; when it is unset or returns an empty string, the raw item text is shown.
 */
package com.dordevo.pla.adapter

import android.content.Context
import android.text.TextUtils
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.dordevo.pla.R
import com.dordevo.pla.callback.ItemFormatCallback
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.text.CustomTextView

class ParamAdapter(context: Context?) : HeaderFooterAdapter<String>(context, R.layout.item_pla_param) {

    // ========================================common========================================
    /**
     * 格式化回调
     */
    private var formatCallback: ItemFormatCallback? = null

    /**
     * 普通颜色
     */
    private val normalColor = ResourceUtils.getColor(R.color.c_qt_pla_normal)


    /**
     * 深黑色
     */
    private val deepDarkColor = ResourceUtils.getColor(R.color.c_qt_pla_deep_dark)

    // ========================================control========================================
    fun setFormatCallback(formatCallback: ItemFormatCallback?) {
        this.formatCallback = formatCallback
    }

    // ========================================render========================================
    override fun convert(helper: ItemViewHolder?, item: String?) {
        val tvText: CustomTextView? = helper?.findView(R.ViewIds.tv_item_pla_param_text)
        tvText?.apply {
            // A null item becomes the text "null" here, and that is what the callback receives.
            val format = formatCallback?.format(item.toString())
            // isEmpty treats both a null result and an empty string as empty.
            text = if (TextUtils.isEmpty(format)) item.toString() else format
        }
    }

}
