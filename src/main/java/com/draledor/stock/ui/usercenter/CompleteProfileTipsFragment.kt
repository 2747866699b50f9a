/*
 * Shows a closable tip that asks the user to complete their profile, with the completion ratio
 * passed in through the fragment arguments. The companion's start either refreshes a tip that is
 * already attached, or reads the stored version asynchronously and passes it to
 * showWhenVersionChanged. That method records the current version, then replaces the container's
 * content with a new tip under a fixed tag. The close button, the complete button and dismiss all
 * remove the tip; the complete button first asks GuideTipManager to show its guide. On entry the
 * view slides and fades in over 400 ms.
 */
package com.draledor.stock.ui.usercenter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.me.R
import com.draledor.common.tools.ProcessUtils
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.BaseFragment
import com.draledor.stock.global.AppGlobals
import account.GuideTipManager
import app.cache.KeyValueStore

@Instrumented
class CompleteProfileTipsFragment : BaseFragment() {

    override fun getLayoutRes(): Int {
        return R.layout.me_complete_profile_tips
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.v_close).setOnClickListener { onCloseClick(it) }
        view.findViewById<View>(R.id.btn_complete).setOnClickListener { onCompleteClick(it) }
        // The ratio text is set only when the argument exists, so a tip created without arguments
        // keeps whatever text the layout gives it.
        arguments?.getString(COMPLETE_RATIO_KEY)?.let { showCompleteRatio(it) }
    }

    private fun showCompleteRatio(completeRatio: String) {
        // The ratio is inserted as given into the string resource's format argument, so the caller
        // decides its formatting.
        requireView().findViewById<TextView>(R.id.tv_completeRatio).text =
            getString(R.string.me_to_complete_profile_ratio, completeRatio)
    }

    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        // Only entering gets a custom animator; on exit this returns null.
        return if (enter) AnimatorSet().apply {
            // The view moves from 15dp below its layout position to 15dp above it, 30dp upward in
            // total, while fading from transparent to opaque. It stays at -15dp afterwards.
            playTogether(
                ObjectAnimator.ofFloat(
                    view, "translationY",
                    UiUtil.dipToPxFloat(15f), UiUtil.dipToPxFloat(-15f)
                ),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
            )
            duration = 400L
        } else null
    }

    private fun onCloseClick(view: View?) {
        removeSelf()
    }

    private fun onCompleteClick(view: View?) {
        // The guide is requested before removeSelf, so activity is read while this fragment is
        // still in place.
        GuideTipManager.showGuide(activity)
        removeSelf()
    }

    companion object {
        private const val COMPLETE_RATIO_KEY = "profile_complete_ratio"
        private const val TAG_COMPLETE_PROFILE_TIPS = "CompleteProfileTips"

        @JvmStatic
        fun dismiss(fm: FragmentManager) {
            // If no fragment has this tag, nothing happens. commitAllowingStateLoss lets the
            // removal run even after the host state has been saved.
            fm.findFragmentByTag(TAG_COMPLETE_PROFILE_TIPS)?.let {
                fm.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        }

        /**
         * 已显示提示时只更新完成度，否则每个版本只显示一次提示
         */
        @JvmStatic
        fun start(fm: FragmentManager, containerViewId: Int, completeRatio: String) {
            (fm.findFragmentByTag(TAG_COMPLETE_PROFILE_TIPS) as CompleteProfileTipsFragment?)?.let {
                // An attached tip only gets its text and arguments updated, and the stored version
                // is left alone. requireView needs the found fragment to already have its view.
                it.arguments?.putString(COMPLETE_RATIO_KEY, completeRatio)
                it.showCompleteRatio(completeRatio)
            } ?: run {
                // The version code is compared as a string against the value stored for the
                // current user.
                val versionCode = ProcessUtils.getVersionCode(AppGlobals.getContext())
                KeyValueStore
                    .forCurrentUser()
                    .getStringAsync("me_show_complete_profile_tips_version", null) {
                        // The stored value is read with a null default, so on a first run null
                        // reaches showWhenVersionChanged and never matches the current version.
                        showWhenVersionChanged(
                            versionCode,
                            fm,
                            containerViewId,
                            completeRatio,
                            it
                        )
                    }
            }
        }

        private fun showWhenVersionChanged(
            currentVersion: String, fm: FragmentManager,
            containerViewId: Int,
            completeRatio: String,
            showedVersion: String?
        ) {
            // TextUtils.equals treats two nulls as equal. A matching version returns early, so
            // nothing is written and no tip is added.
            if (TextUtils.equals(currentVersion, showedVersion)) {
                return
            }
            // The version is written before the fragment is committed, so it counts as shown even
            // if the tip never appears.
            KeyValueStore.forCurrentUser().putAsync("me_show_complete_profile_tips_version", currentVersion)
            val fragment = CompleteProfileTipsFragment()
            val bundle = Bundle()
            bundle.putString(COMPLETE_RATIO_KEY, completeRatio)
            fragment.arguments = bundle

            // replace removes whatever currently fills containerViewId, so the tip takes over that
            // whole container.
            fm.beginTransaction()
                .replace(containerViewId, fragment, TAG_COMPLETE_PROFILE_TIPS)
                .commitAllowingStateLoss()
        }
    }
}
