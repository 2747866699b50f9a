/*
 * Shows an about-live section whose visibility and nested banner follow a live list held in a view
 * model shared with the parent fragment. onCreateView inflates the layout, then onViewCreated
 * keeps the section container and observes the list with the view's lifecycle. Each emission goes
 * to updateLiveBanner, which hides the section for a null or empty list. Otherwise it shows the
 * section, builds the banner child fragment once from that list as JSON, and places it in the
 * banner container.
 */
package com.dordevo.topic.topics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.router.constant.CommunityClass
import com.dordevo.topic.R
import com.dordevo.topic.viewmodel.TopicLiveViewModel
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import java.util.Objects
import router.ProviderHub

@Instrumented
class TopicLiveFragment: LazyFragment<Presenter<IView>>() {

    /**
     * Scoped to the parent fragment so the list is shared with it; requireParentFragment throws if
     * this fragment is not nested in another fragment.
     */
    private val viewModel: TopicLiveViewModel by viewModels({ requireParentFragment() })

    private var aboutLiveLayout: View? = null//关于直播模块内容布局

    private var liveBannerFragment: Fragment? = null

    companion object {
        fun newInstance(): TopicLiveFragment {
            return TopicLiveFragment()
        }

        private fun updateLiveBanner(fragment: TopicLiveFragment, list: List<*>?){
            if (list.isNullOrEmpty()) {
                fragment.aboutLiveLayout?.visibility = View.GONE
            } else {
                fragment.aboutLiveLayout?.visibility = View.VISIBLE
                // Built only on the first non-empty list, so later lists reuse this instance with
                // the JSON it was first given.
                if (fragment.liveBannerFragment == null){
                    //初始化直播栏目
                    val bundle = Bundle()
                    bundle.putString(
                        "HS_AOUBT_LIVE_BANNER_CONTENT",
                        FastJsonInstrumentation.toJSONString(list)
                    )
                    fragment.liveBannerFragment =
                        ProviderHub.getCommunityProvider().createFragment(CommunityClass.ABOUT_LIVE_BANNER, bundle)
                }
                fragment.liveBannerFragment?.let {
                    // Runs on every non-empty emission and puts the same instance back into
                    // live_banner_fl; commitAllowingStateLoss does not throw if state is already
                    // saved.
                    fragment.childFragmentManager.beginTransaction().replace(R.id.live_banner_fl, it)
                        .commitAllowingStateLoss()
                }
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        if (!Objects.nonNull(inflater)) {
            return inflater.inflate(R.layout.tp_fragment_live_list, container, false)
        }
        return XMLParseInstrumentation.inflate(inflater, R.layout.tp_fragment_live_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        aboutLiveLayout = view.findViewById(R.id.about_live_ll)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.liveList.observe(viewLifecycleOwner) { liveList ->
            updateLiveBanner(this@TopicLiveFragment, liveList)
        }
    }
}
