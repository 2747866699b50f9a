/*
 * Shows hot-topic operation banners in a looping RecyclerView and reports their views and clicks
 * to analytics. getItemCount returns Int.MAX_VALUE for any non-empty list. onBindViewHolder maps
 * each adapter position back onto the image list with a modulo. A click opens the image's target
 * through ProviderHub, using the image's redirect type and value. AutoHolder keeps the two text
 * views it finds in the inflated item layout.
 */
package com.draledor.stock.weibo.information.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.community.R
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.draledor.stock.bean.CommonBannerBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import router.ProviderHub

@Instrumented
class SocialHotOperationAdapter(
    private val context: Context,
    private val images: List<CommonBannerBean.Image>?
) : RecyclerView.Adapter<SocialHotOperationAdapter.AutoHolder>() {
    override fun getItemCount(): Int {
        // Effectively endless list so the banners loop
        return if (images == null || images.isEmpty()) {
            0
        } else Int.MAX_VALUE
    }

    override fun onBindViewHolder(holder: AutoHolder, position: Int) {
        // Example: with 3 images, position 7 binds image 7 % 3 = 1. A null or empty list is never
        // bound, because the count is then 0.
        val image = images?.get(position % images.size)
        holder.titleTv.setText(image?.title)
        holder.content.setText(image?.content)
        holder.itemView.setOnClickListener { view ->
            MethodInfo.onClickEventEnter(view, SocialHotOperationAdapter::class.java)
            ProviderHub.dispatchRedirect(
                context,
                image?.redirectType.toString() + "",
                image?.redirectValue
            )
            // The reported slot is 1-based, so position 7 with 3 images is sent as 2. The ?: 1
            // keeps the modulo from running against a null list.
            CommunitySensorManager.reportHotTopicOperationPositionClick(image?.title, (position % (images?.size ?: 1) + 1).toString())
            CommunitySensorManager.reportAppBannerClick(
                "热门话题运营位",
                166,
                image?.id?.toString() ?: "",
                image?.title ?: ""
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
        // A view event is reported on every bind, so scrolling back to an item reports it again.
        CommunitySensorManager.reportAppBannerView(
            "热门话题运营位",
            166,
            image?.id?.toString() ?: "",
            image?.title ?: ""
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutoHolder {
        return AutoHolder(
            XMLParseInstrumentation.inflate(
                LayoutInflater.from(parent.context),
                R.layout.sc_item_hot_operation,
                parent,
                false
            )
        )
    }

    inner class AutoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTv: TextView

        val content: TextView

        init {
            titleTv = itemView.findViewById(R.id.title_tv);
            content = itemView.findViewById(R.id.content_tv);
        }
    }
}
