/*
 * Shows the community settings page, whose single action opens the block list screen. The view
 * binding is inflated in onCreateView and cleared in onDestroyView, so it is only usable between
 * those two calls; every access uses a safe call for that reason. The page is opened through
 * CommonActivity with this fragment as its target class.
 */
package com.dordevo.settings.social

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.settings.ui.MeFragmentSocialSettingBinding
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.settings.R
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment

/**
 * 社区设置
 */
@Instrumented
class SocialSettingFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Non-null only while the view exists; it stays null before onCreateView and after
     * onDestroyView.
     */
    private var binding: MeFragmentSocialSettingBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MeFragmentSocialSettingBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // instance itself stays alive.
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        hsTitleBar?.setTitleText(ResourceUtils.getStringById(R.string.me_social_set))

        binding?.tvBlacklistManager?.setOnClickListener {
            // The context may be null here, in which case BlackListFragment.start returns without
            // opening anything.
            BlackListFragment.start(context)
        }
    }

    companion object {
        fun start(activity: Context?) {
            // A null context opens nothing.
            activity?: return
            CommonActivity.ActivityBuilder()
                .setTargetClass(SocialSettingFragment::class.java)
                .start(activity)
        }
    }

}
