/*
 * Builds each page of the guess banner pager by inflating the item layout and loading the image
 * with a default placeholder. The title appears only when showTitle() allows it. A tap passes the
 * item's redirect type and value to ProviderHub. An empty string is passed for the base adapter's
 * third argument.
 */
package com.draledor.stock.weibo.guess.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dordevo.community.R
import com.dordevo.platformcomm.platform.banner.TopBannerAdapter
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.bean.CommonBannerBean
import router.ProviderHub

class GuessTopBannerAdapter(
        private val context: Context,
        private val recommendBanner: List<CommonBannerBean.Image>?,
        private val imageHeightDp: String)
    : TopBannerAdapter(context, recommendBanner, "", imageHeightDp) {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A null list gives a null banner, so the page shows only the placeholder and a hidden
        // title.
        val banner = recommendBanner?.get(position)
        val itemView = LayoutInflater.from(container.context)
                .inflate(R.layout.me_guess_banner_item, container, false)
        val bannerImg = itemView.findViewById<ImageView>(R.id.bannerImg)
        val bannerDesc = itemView.findViewById<TextView>(R.id.bannerDesc)

        ImageLoaderHolder.getLoader().display(bannerImg, banner?.imageUrl, R.drawable.icon_subject_default, R.drawable.icon_subject_default)

        if (banner != null && banner.showTitle()) {
            bannerDesc.text = banner.title
            bannerDesc.visibility = View.VISIBLE
        } else {
            bannerDesc.visibility = View.GONE
        }

        itemView.setOnClickListener { openRedirect(banner) }
        container.addView(itemView)
        // The same view is added to the container and returned as the page object, which is what
        // the pager's instantiateItem contract expects.
        return itemView
    }

    private fun openRedirect(banner: CommonBannerBean.Image?) {
        // A null banner or redirectType becomes the string "null" through Kotlin's nullable
        // toString.
        ProviderHub.dispatchRedirect(context, banner?.redirectType.toString(), banner?.redirectValue)
    }
}
