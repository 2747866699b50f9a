/*
 * Shows a long-text column post inside an original feed item. setOriginalData fills the
 * sc_feed_view_long_text_o layout from status.specialColumnObject: a title, an expandable body, an
 * image grid and an optional AI-summary entry. The root block and the AI-summary entry each get a
 * click listener. Both listeners build the same bundle from the adapter owner's source page, fire
 * the detail GIO event and click tracking, and then open the column URL as a web page. The summary
 * click adds showAi=1 to that URL.
 */
package com.dordevo.feed.view.original

import adapter.ItemViewHolder
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.dordevo.feed.R
import com.dordevo.feed.base.WeiboMode
import com.dordevo.feed.helper.FeedImageGridHelper
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.feed.view.OriginalFeedView
import com.dordevo.parse.WeiboContentTextUtils
import com.dordevo.platformcomm.base.FeedDetailGIO
import com.dordevo.platformcomm.gio.CommunitySensorHelper
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.stock.ext.setVisible
import router.ProviderHub

class LongTextFeedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    OriginalFeedView(context, attrs, defStyleAttr) {
    override fun createOriginalView(parent: ViewGroup): View? {
        return parent.inflate(R.layout.sc_feed_view_long_text_o)
    }

    /**
     * Every call sets each visibility in both branches, so no state from an earlier binding of
     * this view is left behind.
     */
    override fun setOriginalData(activity: Activity, status: Status, weiboMode: Int, position: Int) {
        val helper = ItemViewHolder(contentView)
        val rootView: LinearLayout = helper.findView(R.id.ll_longText_root)
        // Without a column object there is nothing to show, so the whole block is hidden and none
        // of the click listeners below are installed.
        if(status.specialColumnObject==null){
            rootView.visibility = View.GONE
            return
        }else{
            rootView.visibility = View.VISIBLE
        }
        // A null title becomes an empty string, so the later length check hides the title view
        // instead of failing on null.
        var title: String? = status.specialColumnObject.title
        if (title == null) {
            title = ""
        }
        val aiSummaryView: LinearLayout = helper.findView(R.id.ll_ai_sum)
        // hasAiSummary is nullable, and null counts as 0, so only an explicit value of 1 shows the
        // summary entry.
        if ((status.hasAiSummary ?: 0) == 1) {
            aiSummaryView.visibility = View.VISIBLE
        } else {
            aiSummaryView.visibility = View.GONE
        }
        val titleView = helper.findView<TextView>(R.id.tv_longText_title)
        val contentView = helper.findView<TextView>(R.id.tv_longText_content)
        val image = helper.findView<RecyclerView>(R.id.tv_longText_image)

        // In the special-column feed mode the title is plain text. In every other mode it goes
        // through buildWeiboText together with the isSpecialColumn flag.
        if (weiboMode == WeiboMode.MODE_FEED_SPECIAL_COLUMN.value) {
            titleView.text = title
        } else {
            titleView.text = ProviderHub.getWeiboHelper().buildWeiboText(activity, title,
                status.specialColumnObject.isSpecialColumn)
        }
        titleView.setVisible(title.length > 0)
        val content = status.specialColumnObject.content
        // The body goes to setExpandableText with a lambda that turns the raw text into styled
        // content through getWeiboContent, passing on the position, mode and adapter owner.
        FeedStatusRenderer.setExpandableText(contentView, content) {
            WeiboContentTextUtils.getWeiboContent(it.toString(),
                activity,
                contentView,
                status,
                position = position,
                weiboMode = weiboMode,
                adapterOwner = adapterOwner)
        }
        // Images are bound into the RecyclerView grid from the status itself, not from the column
        // object.
        FeedImageGridHelper.bindImages(status, activity, image)
        rootView.setOnClickListener {
            // getSourcePage gives a label for the adapter owner's class. Any label containing 热门
            // is reduced to exactly 热门, then sent as first_module inside a JSON string stored
            // under web_extra_source_module.
            CommunitySensorHelper.getSourcePage(
               adapterOwner?.javaClass
            ).apply {
                var firstModule = this
                if(this.contains("热门")){
                    firstModule = "热门"
                }
                val extJson = JSONObject().apply {
                    put("first_module", firstModule)
                }
                val bundle = Bundle().apply {
                    putInt("bundle_feed_position",position)
                    putInt("bundle_feed_weibo_mode",weiboMode)
                    putString("web_extra_source_module",extJson.toJSONString())
                }

                // Tracking runs before the page opens: the GIO detail event comes first, then
                // trackStatusClick.
                adapterOwner?.gio(FeedDetailGIO(status))
                FeedStatusRenderer.trackStatusClick(status)
                ProviderHub.openWebPage(activity, status.specialColumnObject.url, bundle, )
            }
        }
        // This builds the same bundle and tracking as the root click; only the target URL differs.
        aiSummaryView.setOnClickListener {
            CommunitySensorHelper.getSourcePage(
                adapterOwner?.javaClass
            ).apply {
                var firstModule = this
                if(this.contains("热门")){
                    firstModule = "热门"
                }
                val extJson = JSONObject().apply {
                    put("first_module", firstModule)
                }
                val bundle = Bundle().apply {
                    putInt("bundle_feed_position",position)
                    putInt("bundle_feed_weibo_mode",weiboMode)
                    putString("web_extra_source_module",extJson.toJSONString())
                }

                adapterOwner?.gio(FeedDetailGIO(status))
                FeedStatusRenderer.trackStatusClick(status)
                val url = status.specialColumnObject.url!!
                // showAi=1 is added as one more query parameter. A URL that already has a query
                // gets &showAi=1 and one without gets ?showAi=1, so p?id=5 becomes p?id=5&showAi=1
                // and p becomes p?showAi=1.
                val aiUrl = if (url.contains("?")) "$url&showAi=1" else "$url?showAi=1"
                ProviderHub.openWebPage(activity, aiUrl, bundle)
            }
        }
    }

}
