/*
 * Shows the failed-recognition screen by reusing the main OCR layout and its album and camera
 * flow: after the parent builds the view, the main container is hidden and the result container
 * shows an empty status with a count of 0.
 */
package com.dordevo.stock.watchlist.ocr

import android.content.Context
import android.os.Bundle
import android.view.View
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.stock.watchlist.R
import com.draledor.activity.CommonActivity
import com.draledor.stock.ext.setVisible

/*
OCR 图片识别 - 导入结果 - 失败
 */
class OcrFailFragment: OcrMainFragment() {

    override fun openResultPage() {
        super.openResultPage()
        // The result page is started first and then the host activity is finished, so the user
        // does not return to this failure screen.
        getActivity()?.finish()
    }

    override fun getTittleText(): String {
        return ResUtils.getString(R.string.wl_orc_identify_result)
    }


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.failStatusView.empty(ResUtils.getFormattedString(R.string.wl_ocr_result_number,0))
        binding.mainContainer.setVisible(false)
        binding.resultContainer.setVisible(true)
    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            CommonActivity.ActivityBuilder()
                .setTitleBar(true)
                .setTargetClass(OcrFailFragment::class.java)
                .start(context)
        }
    }
}
