package com.dordevo.headlines

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.draledor.fragment.BaseFragment
import headlines.binding.NsFragmentFeatureNewsBinding

/**
 * Featured channel (T1001) of the news tab: the banner and the market headlines above the feed
 * list (NewsFeedAdapter). Its banner and market child fragments report here whether they have
 * anything to show.
 */
class FeatureNewsFragment : BaseFragment() {
    var headlinesBannerExist = false
    var headlinesMarketExist = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = NsFragmentFeatureNewsBinding.inflate(inflater, container, false)
        val context = requireContext()
        binding.featureRecycler.layoutManager = LinearLayoutManager(context)
        binding.featureRecycler.adapter = NewsFeedAdapter(context, ArrayList(), HashMap(), HashMap(), HashMap(), HashMap())
        childFragmentManager.beginTransaction()
            .replace(binding.featureBanner.id, FeatureBannerFragment())
            .replace(binding.marketHeadlines.id, HeadlinesMarketFragment())
            .commitAllowingStateLoss()
        return binding.root
    }
}
