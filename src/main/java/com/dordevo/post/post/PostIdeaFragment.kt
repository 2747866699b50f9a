package com.dordevo.post.post

import android.animation.Animator
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import callback.ResultCallback
import com.dordevo.point.point.MissionPointProvider
import com.dordevo.post.R
import com.dordevo.post.bean.ScConventionCallbackBean
import com.draledor.common.tools.StatusBarUtils
import com.draledor.stock.ext.setVisible
import helper.ActivityHelper

class PostIdeaFragment : Fragment() {

    private val viewModel by viewModels<DraftViewModel>()

    private val missionPointListener = object : MissionPointProvider.PointListener {
        // Point updates are received but ignored here.
        override fun onPoint(point: Int) {}
    }

    // Hides the cover and restores the page once the animation has finished.
    private val enterAnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            binding?.coverView?.setVisible(false)
            binding?.backgroundView?.setBackgroundResource(R.color.hs_foreground)
            afterAnimation()
            ActivityHelper.applyState(activity, 0)
            // Insets are applied to the root only on API 35 and above, after the cover is hidden.
            if (Build.VERSION.SDK_INT >= 35) {
                binding?.root?.let { StatusBarUtils.applyWindowInsets(it) }
            }
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {}
    }

    private fun conventionCallback(dialog: CommunityConventionDialog): ResultCallback<ScConventionCallbackBean> =
        object : ResultCallback<ScConventionCallbackBean> {
            override fun onResult(callBackBean: ScConventionCallbackBean?) {
                // Agree is checked first, so it wins if both flags are set. A null result or
                // neither flag leaves the dialog open.
                when {
                    callBackBean?.agree == true -> {
                        // Storing false keeps the convention dialog from showing again. Listeners
                        // are set up only after agreement.
                        sharedPrefs.putBoolean("showConventionDialog", false)
                        dialog.dismiss()
                        setupListeners()
                    }

                    callBackBean?.cancel == true -> postCommonHelper?.goBackItem()
                }
            }
        }
}
