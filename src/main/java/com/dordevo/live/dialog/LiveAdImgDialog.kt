/*
 * Centered dialog that shows one image from the URL passed in its arguments under URL_IMG, rounded
 * on all corners, and closes when the close icon is tapped.
 */
package com.dordevo.live.dialog

import android.view.View
import android.widget.ImageView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.live.R
import com.draledor.common.tools.UiUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.ui.widget.BaseCenterDialog

@Instrumented
class LiveAdImgDialog : BaseCenterDialog() {

    override fun initView(view: View?) {
        super.initView(view)
        val adView = view?.findViewById<ImageView>(R.id.ad_iv)
        val closeView = view?.findViewById<ImageView>(R.id.close_iv)
        // The arguments bundle must be set before the dialog is shown, because the !! throws when
        // it is null.
        val imgUrl = arguments!!.getString(URL_IMG)
        // The same 4dp radius rounds all four corners of the image.
        val imgRadius = UiUtil.dipToPxInt(4)
        ImageLoaderHolder.getLoader().loadRoundedAllCorners(
            requireContext(),
            adView,
            imgUrl,
            0,
            0,
            imgRadius)

        // Both views are looked up with a nullable root, so a null view leaves the dialog with no
        // image and no close listener.
        closeView?.setOnClickListener {
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.sc_dialog_live_img_ad
    }

    companion object {
        val URL_IMG = "url_img"
    }
}
