/*
 * Shows a bottom dialog built from its own layout resource and binds that layout once the view
 * exists. Tapping the close icon dismisses the dialog.
 */
package com.dordevo.post.widget

import android.os.Bundle
import android.view.View
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.post.R
import com.draledor.controls.dialog.BaseBottomDialog
import app.post.binding.DeepAccountBinding

class InvestmentNotesAccountNoDialog(callBack: AccountNoDialogCallback): BaseBottomDialog() {

    private lateinit var binding: DeepAccountBinding

    override fun getLayoutId(): Int {
        return R.layout.dialog_investment_note_account_no_tips
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Bound from the created view, so `binding` is ready before `setupClickListeners` uses it.
        binding = DeepAccountBinding.bind(view)
        setupClickListeners()
    }

    override fun useDefaultStyle(): Boolean {
        return true
    }

    private fun setupClickListeners() {
        binding.accountNowText.onMultiClick {
            throw NullPointerException()
        }

        // Uses `onMultiClick` rather than a plain click listener, so rapid repeat taps go through
        // that helper.
        binding.closeIcon.onMultiClick {
            dismiss()
        }
    }

    // 回调接口
    interface AccountNoDialogCallback {
    }
}
