/*
 * Shows the first top-article link of a status as a card: the author name after an @, the title,
 * and a background image. The card's size follows the image's aspect ratio. setOriginalData hides
 * the card when there is no article and works out the width and height from the screen width and
 * the image size. It then attaches a click that sends tracking events and opens the post through
 * the community provider.
 */
package com.dordevo.feed.view.original

import adapter.ItemViewHolder
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dordevo.feed.R
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.feed.view.OriginalFeedView
import com.dordevo.platformcomm.base.FeedDetailGIO
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.image.ImageLoaderHolder
import app.ui.ScreenUtils
import router.ProviderHub

/**
 *  @content 头条文章Feed显示的视图
 */
class TopArticleFeedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    OriginalFeedView(context, attrs, defStyleAttr) {
    override fun createOriginalView(parent: ViewGroup): View? {
        return parent.inflate(R.layout.sc_feed_view_top_article_o)
    }

    override fun setOriginalData(activity: Activity, status: Status, weiboMode: Int, position: Int) {
        val helper = ItemViewHolder(contentView)
        val rootView: RelativeLayout = helper.findView(R.id.rl_top_article_root)
        val topArticles = status.topArticleUrlObjects
        // A null list, an empty list and a null first entry all hide the card; only the first
        // article is ever shown.
        if (topArticles == null || topArticles.isEmpty()) {
            rootView.visibility = View.GONE
            return
        }
        val topArticle = topArticles[0]
        if (topArticle == null) {
            rootView.visibility = View.GONE
            return
        } else {
            rootView.visibility = View.VISIBLE
        }
        val userNameTV = helper.findView<TextView>(R.id.tv_article_user_name)
        val titleView = helper.findView<TextView>(R.id.arcticle_title)
        val contentIV = helper.findView<ImageView>(R.id.iv_top_article_bg)
        userNameTV.text = "@" + TextFormatUtils.orDoubleDash(topArticle.authorName)
        titleView.text = TextFormatUtils.orDoubleDash(topArticle.title)
        // The width limit is the screen width minus 30dp converted to pixels.
        val maxWidth = ScreenUtils.getScreenWidth(activity) - UiUtil.dipToPxInt(30)
        val picWidth = topArticle.imageWidth
        val picHeight = topArticle.imageHeight
        var finalWidth = maxWidth
        // Landscape images use the full width. Square and portrait images, including 0x0, use 40%
        // of it. Height keeps the aspect ratio with integer math: with maxWidth 1000, an 800x600
        // image gives 1000x750, while a 600x900 image gives width 400 and height 900*400/600 =
        // 600.
        if (picWidth <= picHeight) finalWidth = (maxWidth * 0.4).toInt()
        // When the image width is not positive there is no ratio to use, so the layout's current
        // height is kept.
        val calculateHeight = if (picWidth > 0) picHeight * finalWidth / picWidth else rootView.layoutParams.height
        rootView.layoutParams.height = calculateHeight
        rootView.layoutParams.width = finalWidth
        // The same drawable is passed for both placeholder arguments.
        ImageLoaderHolder.getLoader().loadUrlWithPlaceholders(contentIV,
            topArticle.imageUrl,
            R.drawable.wb_topic_default_bg,
            R.drawable.wb_topic_default_bg)
        rootView.setOnClickListener {
            onArticleClick(this, status, activity, helper, weiboMode, it)
        }
    }

    /**
     * helper is this view and supplies adapterOwner; viewHolder supplies the position passed to
     * openStatusDetail. The GIO event and click tracking run before the page opens.
     */
    private fun onArticleClick(
        helper: TopArticleFeedView,
        status: Status,
        activity: Activity,
        viewHolder: ItemViewHolder,
        weiboMode: Int,
        it: View
    ) {
        helper.adapterOwner?.gio(FeedDetailGIO(status))
        FeedStatusRenderer.trackStatusClick(status)

        // The status, true, the view holder's position and the mode are passed to openPostEditor
        // as they are.
        ProviderHub.getCommunityProvider()
            .openPostEditor(activity, status, true, viewHolder.position, weiboMode)
    }
}
