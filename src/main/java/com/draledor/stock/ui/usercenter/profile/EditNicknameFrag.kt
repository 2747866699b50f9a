/*
 * Lets the user edit the profile nickname, starting from the view model's current nickname, with
 * no length cap set here. Save commits the text through the shared view model. Only a successful
 * commit refreshes the session user, closes the screen and reloads the user data.
 */
package com.draledor.stock.ui.usercenter.profile

import android.os.Bundle
import android.view.View
import android.widget.EditText

import androidx.fragment.app.viewModels

import app.user.session.UserSession

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.me.R
import com.draledor.controls.title.HeaderWidget
import com.draledor.fragment.BaseFragment

@Instrumented
class EditNicknameFrag : BaseFragment() {

    // Shared with the hosting activity so edits are visible on the profile screen
    private val viewModel: ProfileViewModel by viewModels({ requireActivity() })
    private lateinit var nicknameInput: EditText

    override fun getLayoutRes(): Int {
        return R.layout.me_edit_nickname
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        nicknameInput = view.findViewById(R.id.et_nickname)
        nicknameInput.setText(viewModel.getNickname())

        viewModel.getNickname()

        val headerView = view.findViewById<HeaderWidget>(R.id.headerWidget)
        headerView.setTitle(R.string.me_title_set_nickname)
        headerView.setRightText(R.string.cm_btn_save)
        headerView.setOnRightClickListener {
            viewModel.commitNickname(nicknameInput.text.toString()) {
                // A false result does nothing, so the user stays on this screen with the edited
                // nickname.
                if (it) {
                    // A failing session refresh is only logged, so it cannot stop the screen from
                    // closing or the reload below.
                    try {
                        UserSession.getInstance().refreshUser()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    activity.onBackPressed()
                    viewModel.loadWeiboUserBean()
                }
            }
        }
    }
}
