/*
 * Inflates ShareQrCodeBinding and switches between two children, the ivQrCode image and the
 * llGoogle layout, so that exactly one is visible after either call.
 */
package com.dordevo.share_business.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import com.draledor.stock.ext.setVisible
import share.binding.ShareQrCodeBinding
import skin.support.widget.SkinCompatFrameLayout

class QRCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SkinCompatFrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: ShareQrCodeBinding

    init {
        initView()
    }

    private fun initView() {
        binding = ShareQrCodeBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Makes the image visible and hides llGoogle before returning it, so a caller setting a bitmap
     * shows it in one step.
     */
    fun getQRCodeView(): ImageView = binding.run {
        ivQrCode.setVisible(true)
        llGoogle.setVisible(false)
        ivQrCode
    }
    /**
     * Reverses getQRCodeView; any bitmap already set on the image is kept, only hidden.
     */
    fun setGoogleChannel()=binding.run {
        ivQrCode.setVisible(false)
        llGoogle.setVisible(true)
    }

}
