/*
 * Static entry points (JvmStatic, so Java calls them on the class) that each build a
 * VideoViewFeedParseEntity for a status and delegate to it. parse and parseDetail do the same
 * binding. parseLongText binds the special-column card, and for reposts it also makes a tap open
 * the column's url.
 */
package com.dordevo.feed.helper

import android.os.Bundle
import com.dordevo.feed.view.video.VideoFeedView
import com.dordevo.platformcomm.base.IBaseFeedAdapterOwner
import com.dordevo.platformcomm.platform.bean.Status
import adapter.ItemViewHolder
import kotlin.jvm.JvmStatic
import router.ProviderHub

object VideoViewFeedParse {


    @JvmStatic
    fun parse(status: Status, videoView: VideoFeedView) {
        VideoViewFeedParseEntity(status).deal(videoView)
    }

    @JvmStatic
    fun parseDetail(status: Status, videoView: VideoFeedView) {
        VideoViewFeedParseEntity(status).deal(videoView)
    }


    @JvmStatic
    fun parseFake(status: Status, helper: ItemViewHolder) {
        VideoViewFeedParseEntity(status).dealFake(helper)
    }


    @JvmStatic
    fun parseLongText(status: Status, helper: ItemViewHolder, isRetweet: Boolean, weiboMode: Int, adapterOwner: IBaseFeedAdapterOwner?) {
        VideoViewFeedParseEntity(status).bindSpecialColumn(helper, weiboMode, adapterOwner, isRetweet)
        // Only reposts get this click. The column is read at tap time, and nothing happens if it
        // or its url is null.
        if (isRetweet) {
            helper.itemView.setOnClickListener {
                val mSpecialColumnObject = status.specialColumnObject
                if (mSpecialColumnObject != null && mSpecialColumnObject.url != null) {
                    val bundle = Bundle().apply {
                        // The holder position and mode travel in the bundle to the opened page.
                        putInt("bundle_feed_position", helper.position)
                        putInt("bundle_feed_weibo_mode", weiboMode)
                    }
                    ProviderHub.getCommunityProvider().openPageWithArgs(helper.itemView.context, mSpecialColumnObject.url, bundle)
                }
            }
        }
    }

}
