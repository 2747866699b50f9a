/*
 * Binds the feed's refresh tag row, showing either a lookup text or a refresh layout depending on
 * isTop.
 */
package com.draledor.stock.weibo.information.recommend.feed

import android.view.View
import app.binding5.RefreshFooterBinding
import com.dordevo.community.R
import com.dordevo.feed.base.BaseFeedFragViewHolder

class RefreshTagHolder(private val isTop:Boolean?, view: View) : BaseFeedFragViewHolder(view) {
    companion object{
        val layoutId = R.layout.adapter_feed_refresh_tag
    }

    val binding = RefreshFooterBinding.bind(view)

    init {
        // When isTop is null, neither view's visibility is changed, so both keep whatever the
        // layout declares.
        isTop?.let {
            if (it) {
                binding.lookupText.visibility = View.VISIBLE
                binding.refreshLayout.visibility = View.GONE
            } else {
                binding.refreshLayout.visibility = View.VISIBLE
                binding.lookupText.visibility = View.GONE
            }
        }
    }

}
