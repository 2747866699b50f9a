/*
 * Fixed-size guide dialog that plays a looping Lottie animation chosen by the selected app
 * language. The main button opens the quick trade setting screen and then dismisses. The other
 * button only dismisses. getInstance creates the dialog with isCancelable set to false, so these
 * two buttons are its intended way to close. The secondary button's text color follows the light
 * or dark theme.
 */
package com.dordevo.trade.common.widget.dialog

import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.quotes.ThemeMode
import com.airbnb.lottie.LottieAnimationView
import com.dordevo.trade.R
import com.dordevo.trade.setting.quick.QuickTradeSettingFragment
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.widget.dialogpop.BaseDialog

/**
 * 快速交易设置弹窗
 */
class QuickSettingGuideDialog : BaseDialog() {

    override fun initLayoutParams(lp: WindowManager.LayoutParams, widthPixels: Int, heightPixels: Int) {
        // The window is always 292 by 381 dp; the passed screen width and height are not used.
        lp.width = 292.dpToPxInt()
        lp.height = 381.dpToPxInt()
    }

    override fun initView(view: View) {
        super.initView(view)
        view.findViewById<View>(R.id.tv_button).setOnClickListener {
            // Without a context the settings screen is skipped, but the dialog is still dismissed.
            context?.let {
                QuickTradeSettingFragment.start(it)
            }
            dismiss()
        }
        view.findViewById<View>(R.id.tv_not_preset).setOnClickListener {
            dismiss()
        }

        //设置动画
        val mLottieAnimationView: LottieAnimationView = view.findViewById(R.id.lav_anmiation)
        // English is checked first, then simplified Chinese; every other language gets the ft
        // animation.
        when {
           LanguageUtils.isEnglishSelected() -> {
                mLottieAnimationView.setAnimation(R.raw.trans_quick_setting_guide_en)
            }
            LanguageUtils.isSimplifiedChineseSelected() -> {
                mLottieAnimationView.setAnimation(R.raw.trans_quick_setting_guide_cn)
            }
            else -> {
                mLottieAnimationView.setAnimation(R.raw.trans_quick_setting_guide_ft)
            }

        }
        mLottieAnimationView.run {
            playAnimation()
            // Int.MAX_VALUE - 1 repeats, so the animation keeps looping for as long as the dialog
            // is visible.
            repeatCount = Int.MAX_VALUE - 1
        }
        // hs_text_primary is used in the light theme and white otherwise.
        view.findViewById<TextView>(R.id.tv_not_preset)
            .setTextColor(ResourceUtils.getColor(if(ThemeMode.isLightTheme()) R.color.hs_text_primary else R.color.white))
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_quick_setting_guide
    }

    /**
     * 不支持外部关闭
     */
    companion object {
        @JvmStatic
        fun getInstance(): QuickSettingGuideDialog {
            val quickSettingGuideDialog = QuickSettingGuideDialog()
            quickSettingGuideDialog.isCancelable = false
            return quickSettingGuideDialog
        }
    }
}
