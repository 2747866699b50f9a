/*
 * Gives the recommend tab an empty container and places the feed fragment in it as a child.
 */
package com.draledor.stock.weibo.information.recommend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.dordevo.community.R

/**
 * The community's recommend tab: holds the recommended feed (SocialRecommendFeedFragment).
 */
class SocialRecommendFragment : Fragment() {

    /**
     * The container gets a fixed id because the child transaction below finds it through view.id.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.social_recommend_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs only on a fresh start. After recreation the child manager restores the feed, and a
        // replace would swap it for a new instance.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(view.id, SocialRecommendFeedFragment()).commit()
        }
    }
}
