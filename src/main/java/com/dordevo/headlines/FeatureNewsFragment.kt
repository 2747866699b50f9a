package com.dordevo.headlines

import com.draledor.fragment.BaseFragment

/**
 * Featured channel (T1001) of the news tab. Its banner and market child fragments report here
 * whether they have anything to show.
 */
class FeatureNewsFragment : BaseFragment() {
    var headlinesBannerExist = false
    var headlinesMarketExist = false
}
