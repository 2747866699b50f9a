/*
 * Share header that shows a title and a time string, both set through the view binding inflated in
 * the constructor.
 */
package com.dordevo.share_business.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.draledor.common.context.AcpApplication
import share.binding.ShareHeadBinding
import skin.support.widget.SkinCompatFrameLayout

class ShareCommonHeadView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
)  : SkinCompatFrameLayout(context, attrs, defStyle) {
    private val binding = ShareHeadBinding.inflate(LayoutInflater.from(context), this, true)

    fun setTime(time: String?) {
        binding.timeText.text = time
    }

    fun setTitle(title: String?) {
        binding.titleText.text = title
    }

    companion object {
        /**
         * Null arguments become empty strings before they reach the setters, and the view is built
         * on AcpApplication.getInstance(), so no caller context is needed.
         */
        fun create(
            title: String?,
            time: String?
        ) = ShareCommonHeadView2(AcpApplication.getInstance()).apply {
            setTitle(title.orEmpty())
            setTime(time.orEmpty())
        }
    }
}
