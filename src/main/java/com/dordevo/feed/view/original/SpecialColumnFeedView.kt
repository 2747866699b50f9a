/*
 * Shows a special-column article inside an original feed item. It fills the
 * sc_feed_view_special_column_o layout with the column title, an expandable body and a cover
 * image, and a click on the block opens the column URL. setOriginalData does all the binding and
 * hides the block when the status has no column object. buildContentSpan formats the body text
 * when setExpandableText asks for it, and onColumnClick handles navigation and tracking.
 */
package com.dordevo.feed.view.original

import adapter.ItemViewHolder
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dordevo.feed.R
import com.dordevo.feed.base.WeiboMode
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.feed.view.OriginalFeedView
import com.dordevo.parse.WeiboContentTextUtils
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.stock.ext.setVisible
import router.ProviderHub

/**
 *  @content 原创专栏文章视图
 */
class SpecialColumnFeedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    OriginalFeedView(context, attrs, defStyleAttr) {
    override fun createOriginalView(parent: ViewGroup): View? {
        return parent.inflate(R.layout.sc_feed_view_special_column_o)
    }

    override fun setOriginalData(activity: Activity, status: Status, weiboMode: Int, position: Int) {
        val helper = ItemViewHolder(contentView)
        val rootView: LinearLayout = helper.findView(R.id.ll_special_root)
        // No column object means nothing to render, so the block is hidden and no click listener
        // is set.
        if(status.specialColumnObject==null){
            rootView.visibility = View.GONE
            return
        }else{
            rootView.visibility = View.VISIBLE
        }
        val titleView = helper.findView<TextView>(R.id.tv_special_title)
        val contentView = helper.findView<TextView>(R.id.tv_special_content)
        val imgView = helper.findView<ImageView>(R.id.iv_special_img)

        // The title is plain only in the special-column feed mode. In other modes buildWeiboText
        // decorates it using isSpecialColumn.
        if (weiboMode == WeiboMode.MODE_FEED_SPECIAL_COLUMN.value) {
            titleView.text = status.specialColumnObject.title
        } else {
            titleView.text = ProviderHub.getWeiboHelper().buildWeiboText(
                activity, status.specialColumnObject.title,
                status.specialColumnObject.isSpecialColumn
            )
        }
        val title: String = status.specialColumnObject.title
        titleView.setVisible(title.length > 0)
        val content = status.specialColumnObject.content
        FeedStatusRenderer.setExpandableText(contentView, content) {
            buildContentSpan(activity, contentView, status, position, weiboMode, it)
        }
        // For video statuses the cover comes from the first video entry instead of the column
        // image. Both branches pass wb_feed_special_default and the same value 4 to loadImage.
        if (status.isVideoFeed) {
            val video: Status.VideoStatus = status.videos[0] as Status.VideoStatus
            loadImage(
                activity, imgView, video.coverImg, R.drawable.wb_feed_special_default,
                4
            )
        } else {
            loadImage(
                activity,
                imgView,
                status.specialColumnObject.img,
                R.drawable.wb_feed_special_default,
                4
            )
        }
        rootView.setOnClickListener {
            onColumnClick(position, weiboMode, activity, status, it)
        }
    }

    /**
     * Puts the feed position and mode into the bundle and opens the column URL as a web page, then
     * records the click. Unlike the long-text view, it adds no source module and sends no GIO
     * event.
     */
    private fun onColumnClick(
        position: Int,
        weiboMode: Int,
        activity: Activity,
        status: Status,
        it: View
    ) {
        val bundle = Bundle().apply {
            putInt("bundle_feed_position", position)
            putInt("bundle_feed_weibo_mode", weiboMode)
        }
        ProviderHub
            .openWebPage(activity, status.specialColumnObject.url, bundle, )
        FeedStatusRenderer.trackStatusClick(status)
    }

    /**
     * Turns the raw text that setExpandableText supplies into a styled span through
     * getWeiboContent. It passes this view's adapterOwner together with the position and mode.
     */
    private fun buildContentSpan(
        activity: Activity,
        contentView: TextView,
        status: Status,
        position: Int,
        weiboMode: Int,
        source: CharSequence
    ): SpannableStringBuilder {
        return WeiboContentTextUtils.getWeiboContent(source.toString(),
            activity,
            contentView,
            status,
            position = position,
            weiboMode = weiboMode,
            adapterOwner = adapterOwner)
    }

}
