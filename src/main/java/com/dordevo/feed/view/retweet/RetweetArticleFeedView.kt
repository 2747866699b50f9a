/*
 * Binds the quoted article card of a retweet feed item and picks one of two sources by the
 * status's display type: a shared-URL object or the first CMS article. Both paths fill the same
 * root, icon, title and content views, found through an ItemViewHolder over contentView. Each path
 * installs a click handler on the root that opens the target page and then records the click with
 * FeedStatusRenderer.trackStatusClick. Any other display type hides the card.
 */
package com.dordevo.feed.view.retweet

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dordevo.feed.R
import com.dordevo.feed.bean.H5HomeBean
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.feed.view.RetweetFeedView
import com.dordevo.lib.basekit.utils.trackClick
import com.dordevo.platformcomm.base.ArticleDetailGIO
import com.dordevo.platformcomm.platform.bean.Status
import adapter.ItemViewHolder
import app.json.JsonUtils2
import router.ProviderHub

class RetweetArticleFeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RetweetFeedView(context, attrs, defStyleAttr) {

    override fun createRetweetView(parent: ViewGroup?): View {
        return View.inflate(context, R.layout.sc_feed_view_article_r, null)
    }

    override fun setRetweetData(
        activity: Activity, status: Status, weiboMode: Int, position: Int
    ) {
        val helper = ItemViewHolder(contentView)
        // Only display types 10 and 6 have a binder. A status with type 3, for example, falls to
        // else and the card is hidden.
        when (status.urlObjectsDisplayType) {
            10 -> bindShareUrl(activity, status, helper)
            6 -> bindCmsArticle(activity, status, helper)
            else -> helper.findView<LinearLayout>(R.id.ll_article_r_root).visibility = GONE
        }
    }

    private fun bindShareUrl(activity: Activity, status: Status, helper: ItemViewHolder) {
        val llRoot = helper.findView<LinearLayout>(R.id.ll_article_r_root)
        val ivIcon = helper.findView<ImageView>(R.id.iv_article_r_icon)
        val tvTitle = helper.findView<TextView>(R.id.tv_article_r_title)
        val tvContent = helper.findView<TextView>(R.id.tv_article_r_content)
        // Hiding on a null share object, and setting VISIBLE on the normal path, stops a reused
        // view from keeping the last status's visibility.
        if (status.shareUrlObject == null) {
            llRoot.visibility = GONE
            return
        }
        llRoot.visibility = VISIBLE
        // The title is made visible again here because bindCmsArticle hides it on the same reused
        // view.
        tvTitle.visibility = VISIBLE
        tvTitle.text = status.shareUrlObject.title
        tvContent.text = status.shareUrlObject.desc
        // Redirect type 64 loads the image with the icon_stock_strategy placeholder, and every
        // other type uses icon_share_logo. Both calls pass the same trailing argument 2.
        when (status.shareUrlObject.redirectType) {
            64 -> {
                loadImage(activity, ivIcon, status.shareUrlObject.img, R.drawable.icon_stock_strategy, 2)
            }
            else -> {
                loadImage(activity, ivIcon, status.shareUrlObject.img, R.drawable.icon_share_logo, 2)
            }
        }
        llRoot.trackClick {
            // An empty redirect value returns early, which skips both the navigation and the
            // trackStatusClick call at the end of the handler.
            if (TextUtils.isEmpty(status.shareUrlObject.redirectValue)) return@trackClick
            when (status.shareUrlObject.redirectType) {
                1 -> {
                    // For redirect type 1 the redirect value is parsed as JSON into an H5HomeBean.
                    // A null parse result opens nothing, but the click is still tracked.
                    val bean = JsonUtils2.parseBean(status.shareUrlObject.redirectValue, H5HomeBean::class.java)
                    // A URL ending in ".pdf" or ".PDF" opens the PDF page titled with the
                    // wb_ipo_prospectus string. Any other URL is first reported to adapterOwner as
                    // an article detail event with the share title, then opened as a live URL.
                    bean?.let { item ->
                        if (item.url.endsWith(".pdf") || item.url.endsWith(".PDF")) {
                            ProviderHub.openPdfPage(activity, activity.getString(R.string.wb_ipo_prospectus), item.url)
                        } else {
                            adapterOwner?.gio(ArticleDetailGIO(status.shareUrlObject.title))
                            ProviderHub.openLiveUrl(activity, item.url)
                        }
                    }
                }
                // Type 64 passes its type number, as a string, together with the raw redirect
                // value to the redirect dispatcher. Other redirect types navigate nowhere but
                // still reach trackStatusClick.
                64 -> {
                    ProviderHub.dispatchRedirect(
                        activity, status.shareUrlObject.redirectType.toString(), status.shareUrlObject.redirectValue
                    )
                }
            }
            FeedStatusRenderer.trackStatusClick(status)
        }
    }

    private fun bindCmsArticle(activity: Activity, status: Status, helper: ItemViewHolder) {
        val llRoot = helper.findView<LinearLayout>(R.id.ll_article_r_root)
        val ivIcon = helper.findView<ImageView>(R.id.iv_article_r_icon)
        val tvTitle = helper.findView<TextView>(R.id.tv_article_r_title)
        val tvContent = helper.findView<TextView>(R.id.tv_article_r_content)
        if (status.cmsArticleUrlObjects.isNullOrEmpty()) {
            llRoot.visibility = GONE
            return
        }
        val article = status.cmsArticleUrlObjects[0]
        if (article == null) {
            llRoot.visibility = GONE
            return
        }
        llRoot.visibility = VISIBLE
        // In this path the title view stays hidden and the article title is shown in the content
        // view instead.
        tvTitle.visibility = GONE
        loadImage(activity, ivIcon, article.imageUrl, R.drawable.icon_share_logo, 2)
        tvContent.text = article.title
        // The handler captures this article object, so a click opens the URL and reports the title
        // that were bound at this time.
        llRoot.trackClick {
            adapterOwner?.gio(ArticleDetailGIO(article.title))
            ProviderHub.openLiveUrl(activity, article.url)
            FeedStatusRenderer.trackStatusClick(status)
        }
    }

}
