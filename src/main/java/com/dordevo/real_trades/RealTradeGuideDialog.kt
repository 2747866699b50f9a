/*
 * A bottom dialog whose layout comes from getLayoutId. onViewCreated binds that layout and wires
 * both the close icon and the get button to dismiss the dialog. dialogShow shows it under a fixed
 * tag.
 */
package com.dordevo.real_trades

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.binding4.RealGuideBinding
import app.quotes.ThemeMode
import com.draledor.controls.dialog.BaseBottomDialog

class RealTradeGuideDialog : BaseBottomDialog() {
    private lateinit var binding: RealGuideBinding

    companion object {
        fun dialogShow(fragmentManager: FragmentManager) {
            RealTradeGuideDialog().show(fragmentManager, "realTradeGuide")
        }
    }

    private fun setupViews() {
        binding.ivClose.apply {
            // The close icon follows the theme: white on dark, black on light.
            if (ThemeMode.isDarkTheme()) {
                setBackgroundResource(R.drawable.sc_icon_close_white)
            } else {
                setBackgroundResource(R.drawable.sc_icon_close_black)
            }
        }.setOnClickListener {
            dismiss()
        }
        binding.tvGet.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Returning true lets a tap outside the dialog close it as well.
     */
    override fun canDismissOnTouchOutside(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.sc_dialog_real_guide
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must be set before setupViews, which reads it.
        binding = RealGuideBinding.bind(view)
        setupViews()
    }

}
