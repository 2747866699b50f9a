/*
 * Fills the article card of an original feed item according to status.urlObjectsDisplayType. Type
 * 6 shows the first CMS article, type 10 shows a shared link, and any other type hides the card.
 * Each branch sets the card's visibility itself, so a card shown for one status is hidden again
 * when later data lacks its object. Clicks open the target through ProviderHub, may log an
 * ArticleDetailGIO event via adapterOwner, and report the status to
 * FeedStatusRenderer.trackStatusClick.
 */
package com.dordevo.feed.view.original

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.feed.R
import com.dordevo.feed.bean.H5HomeBean
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.feed.view.OriginalFeedView
import com.dordevo.platformcomm.base.ArticleDetailGIO
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.stock.tool.JsonParseUtil
import router.ProviderHub

@Instrumented
class ArticleFeedView @JvmOverloads constructor(context:Context, attrs: AttributeSet?=null, defStyleAttr: Int = 0): OriginalFeedView(context,attrs,defStyleAttr) {

    /**
     * findFragment throws when the view is not attached under a fragment. The exception is turned
     * into null, so callers get null instead of a crash and pass the activity alongside it.
     */
    private val fragment:Fragment?get(){
        return try {
            findFragment<Fragment>()
        }catch (e:Exception){
            null
        }
    }

    override fun createOriginalView(parent: ViewGroup): View? {
        return parent.inflate(R.layout.sc_feed_view_article_o)
    }

    override fun setOriginalData(activity: Activity, status: Status, weiboMode: Int, position: Int) {
        val articleRoot = contentView.findViewById<ConstraintLayout>(R.id.ll_article_o_root)
        val articleLeft = contentView.findViewById<ImageView>(R.id.iv_article_o_icon)
        val articleTitle = contentView.findViewById<TextView>(R.id.tv_article_o_title)
        val articleContent = contentView.findViewById<TextView>(R.id.tv_article_o_content)

        when(status.urlObjectsDisplayType){
            // CMS article list
            6->{
                if(status.cmsArticleUrlObjects == null || status.cmsArticleUrlObjects.isEmpty()){
                    articleRoot.visibility = View.GONE
                    return
                }
                // Only the first CMS object is used, and a null first entry hides the card just as
                // an empty list does.
                val cmsObject = status.cmsArticleUrlObjects.get(0)?: run {
                    articleRoot.visibility = View.GONE
                    return
                }
                articleRoot.visibility = View.VISIBLE
                // CMS cards have no separate title row; the article title is placed in the content
                // text instead.
                articleTitle.visibility =View.GONE
                loadImage(fragment,activity,articleLeft,cmsObject.imageUrl,R.drawable.icon_share_logo,2)
                articleContent.text = cmsObject.title
                articleRoot.setOnClickListener {

                    adapterOwner?.apply {
                        gio(ArticleDetailGIO(cmsObject.title))
                    }
                    ProviderHub.openLiveUrl(activity,cmsObject.url)
                    FeedStatusRenderer.trackStatusClick(status)
                }

            }
            // Shared link
            10->{
                if(status.shareUrlObject == null){
                    articleRoot.visibility = View.GONE
                    return
                }
                articleRoot.visibility = View.VISIBLE
                articleTitle.visibility = View.VISIBLE
                articleTitle.text = status.shareUrlObject.title
                articleContent.text = status.shareUrlObject.desc
                // Redirect type 64 gets the icon_stock_strategy placeholder, and every other type
                // gets icon_share_logo.
                if(status.shareUrlObject.redirectType == 64){
                    loadImage(fragment,activity,articleLeft,status.shareUrlObject.img,R.drawable.icon_stock_strategy,2)
                }else{
                    loadImage(fragment,activity,articleLeft,status.shareUrlObject.img,R.drawable.icon_share_logo,2)
                }
                articleRoot.setOnClickListener {

                    val value = status.shareUrlObject
                    // An empty redirectValue makes the click do nothing at all, and the click is
                    // not tracked either.
                    if(TextUtils.isEmpty(value.redirectValue)){
                        return@setOnClickListener
                    }

                    val type = value.redirectType

                    if(type == 1){
                        // For type 1, redirectValue holds H5HomeBean JSON. A null parse result
                        // skips navigation but still reaches the tracking call below.
                        val data = JsonParseUtil.parseObject(value.redirectValue, H5HomeBean::class.java)
                        data?.apply {
                            // Only the exact suffixes .pdf and .PDF count, so report.Pdf opens as
                            // a live URL. PDFs open with the prospectus title string and log no
                            // gio event.
                            if (!url.endsWith(".pdf") && !url.endsWith(".PDF")) {
                                adapterOwner?.apply {
                                    gio(ArticleDetailGIO(status.shareUrlObject.title))
                                }
                                ProviderHub.openLiveUrl(activity, url)
                            } else {
                                ProviderHub.openPdfPage(activity,activity.getString(R.string.wb_ipo_prospectus),url)
                            }
                        }
                    }else if(type == 64){
                        // Types other than 1 and 64 open nothing, but their clicks are still
                        // tracked.
                        ProviderHub.dispatchRedirect(activity,"$type",value.redirectValue)
                    }
                    FeedStatusRenderer.trackStatusClick(status)
                }

            }

            else->{
                articleRoot.visibility = View.GONE
            }

        }
    }
}
