/*
 * Lets the user edit the profile introduction. The box starts with the view model's current
 * introduction, is capped at the upper bound of the view model's introduction range, and shows a
 * running character count. Save commits the text through the view model and closes the screen only
 * when the commit reports success.
 */
package com.draledor.stock.ui.usercenter.profile

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.viewModels

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.me.R
import com.draledor.controls.title.HeaderWidget
import com.draledor.fragment.BaseFragment

@Instrumented
class EditIntroductionFrag : BaseFragment() {

    // Shared with the hosting activity so edits are visible on the profile screen
    private val viewModel: ProfileViewModel by viewModels({ requireActivity() })
    private lateinit var introductionInput: EditText
    private lateinit var lengthTipView: TextView

    override fun getLayoutRes(): Int {
        return R.layout.me_edit_introduction
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the last value of this range is used, both as the input cap and as the maximum
        // shown in the count tip.
        val limit = ProfileViewModel.INTRODUCTION_LIMIT

        lengthTipView = view.findViewById(R.id.tv_characters_length)

        introductionInput = view.findViewById(R.id.et_introduction)
        introductionInput.filters = arrayOf(
                InputFilter.LengthFilter(limit.last)
        )
        introductionInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                lengthTipView.text = getString(R.string.me_intro_length_tips, s?.length, limit.last)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The watcher and filter are attached before this call, so loading the stored introduction
        // also fills in the count tip and is cut to the cap.
        introductionInput.setText(viewModel.getIntroduction())

        val headerView = view.findViewById<HeaderWidget>(R.id.headerWidget)
        headerView.setTitle(R.string.me_title_set_introduction)
        headerView.setRightText(R.string.cm_btn_save)
        headerView.setOnRightClickListener {
            viewModel.commitIntroduction(introductionInput.text.toString()) {
                // On a failed commit nothing happens and the edited text stays. On success the
                // screen closes and the user data is reloaded.
                if (it) {
                    activity.onBackPressed()
                    viewModel.loadWeiboUserBean()
                }
            }
        }
    }
}
