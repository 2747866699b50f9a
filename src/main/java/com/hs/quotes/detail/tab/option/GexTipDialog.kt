/*
 * Shows GEX tip content in a bottom sheet that can be closed with its close button or by touching
 * outside. In onStart it sets the window height to 87.5% of the screen height.
 */
package com.hs.quotes.detail.tab.option

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.BaseBottomDialog
import quotes.binding.GexTipDialogBinding

class GexTipDialog : BaseBottomDialog() {

    private lateinit var binding: GexTipDialogBinding
    override fun getLayoutId(): Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        //设置点击空白是否关闭窗口
        dialog?.setCanceledOnTouchOutside(true)
        binding = GexTipDialogBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val lp = window.attributes
            // Runs in onStart, when the dialog window exists. For example, a 2000 px screen gives
            // a height of 1750 px; the float result is truncated to an Int.
            lp?.height = (UiUtil.getScreenHeight(context) * 0.875f).toInt()
            window.attributes = lp
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.close.onMultiClickWithDefaults {
            dismiss()
        }
    }
}
