/*
 * Binds the special-column card inside a feed item. When the status carries a specialColumnObject,
 * it shows the layout, fills the optional @author line, title, description and image grid, and
 * wires a click that opens the column url; otherwise it hides the whole layout. loadImage is a
 * separate helper that passes one placeholder resource and a 2dp value to the shared image loader.
 */
package com.dordevo.feed.helper

import adapter.ItemViewHolder
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.feed.R
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.common.tools.UiUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlin.jvm.JvmStatic
import router.ProviderHub

/**
 * describe :  特殊栏目信息解析
 */
@Instrumented
object RetweetFeedParse {
    /**
     * 填充栏目卡片内容
     */
    @JvmStatic
    fun fillCardSpecialColumnContent(
        activity: Activity,
        retweetStatus: Status,
        helper: ItemViewHolder,
        isRetweet: Boolean
    ) {
        // The views are looked up and cast unconditionally, so the item layout must contain all
        // five ids with these view types.
        val specialLayout = helper.findView(R.id.special_layout) as LinearLayout
        val retweetAt = helper.findView(R.id.tv_retweet_at) as TextView
        val retweetTitle = helper.findView(R.id.tv_retweet_title) as TextView
        val retweetDec = helper.findView(R.id.tv_retweet_dec) as TextView
        val rvImages = helper.findView(R.id.rv_images) as RecyclerView
        if (retweetStatus.specialColumnObject != null) {
            specialLayout.visibility = View.VISIBLE
            // The @author line is set only for retweets; otherwise the text view is left as it is.
            if (isRetweet) {
                val user = retweetStatus.user
                val screenName = user?.screenName
                retweetAt.text = "@$screenName:"
            }
            retweetTitle.text = retweetStatus.specialColumnObject.title
            retweetDec.text = retweetStatus.specialColumnObject.content
            FeedImageGridHelper.bindImages(retweetStatus, activity, rvImages)
            specialLayout.setOnClickListener { onSpecialColumnClick(activity, retweetStatus, it) }
        } else {
            // Only visibility changes here; texts and the click listener from an earlier bind stay
            // on the hidden views.
            specialLayout.visibility = View.GONE
        }
    }

    @SensorsDataInstrumented
    private fun onSpecialColumnClick(
        activity: Activity,
        retweetStatus: Status,
        view: View
    ) {
        // Passes the column url with null args.
        ProviderHub.getCommunityProvider().openPageWithArgs(
            activity, retweetStatus.specialColumnObject.url, null
        )
    }

    /**
     * 加载图片
     */
    fun loadImage(activity: Activity, snapshot: ImageView, url: String, placeholderImg: Int) {
        // The same placeholderImg is passed for both image-resource slots, and the last argument
        // is 2dp converted to pixels.
        ImageLoaderHolder.getLoader().loadImage(
            activity,
            snapshot,
            url,
            placeholderImg,
            placeholderImg,
            true,
            true,
            true,
            true,
            UiUtil.dipToPxInt(2)
        )
    }
}
