/*
 * Share header with a QR code: setData shows either qrCodeImage with the QR info's bitmap and
 * content, or googleLayout when the info is an EmptyQrCodeInfo. It takes the same path as
 * ShareCommonFootView but uses its own background colour and padding, and it flattens line breaks
 * in the content. setQrCode and setText may also be called directly after setData.
 */
package com.dordevo.share_business.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dordevo.common.utils.replace
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.share_business.R
import com.draledor.common.context.AcpApplication
import com.draledor.stock.ext.dpToPxInt
import qrcode.EmptyQrCodeInfo
import qrcode.QrCodeInfo
import share.binding.ShareHeadV3Binding
import skin.support.widget.SkinCompatConstraintLayout

/**
 * @Description 分享头视图 - 带二维码
 */
class ShareCommonHeadView3 @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SkinCompatConstraintLayout(context, attributeSet, defStyleAttr) {

    private val binding = ShareHeadV3Binding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundColor(ResUtils.getColor(R.color.hs_share_ff_fafafa))
        setPadding(18.dpToPxInt, 24.dpToPxInt, 13.dpToPxInt, 16.dpToPxInt)
    }

    fun setData(data: QrCodeInfo?) {
        // A null input leaves every view as it was.
        if (data == null) return
        // titleText is left untouched in this branch.
        if (data is EmptyQrCodeInfo) {
            binding.googleLayout.visibility = View.VISIBLE
            binding.qrCodeImage.visibility = View.GONE
        } else {
            binding.googleLayout.visibility = View.GONE
            binding.qrCodeImage.visibility = View.VISIBLE
            setQrCode(data.bitmap)
            // Each newline becomes two spaces; for example, content "ab" followed by a newline and
            // "cd" is shown as "ab  cd".
            setText(data.content.replace("\n", "  "))
        }
    }

    fun setQrCode(bitmap: Bitmap?) {
        // A null bitmap hides the image that setData made visible just before this call.
        if (bitmap == null) binding.qrCodeImage.visibility = View.GONE
        else {
            binding.qrCodeImage.visibility = View.VISIBLE
            binding.qrCodeImage.setImageBitmap(bitmap)
        }
    }

    fun setText(text: String?) {
        binding.titleText.text = text
    }

    companion object {
        @JvmStatic
        fun newInstance(data: QrCodeInfo?) = ShareCommonHeadView3(AcpApplication.getInstance()).apply {
            setData(data)
        }
    }
}
