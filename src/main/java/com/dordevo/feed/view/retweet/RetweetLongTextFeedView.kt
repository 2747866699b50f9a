/*
 * Shows a reposted long-form column post. setRetweetData hides the root and stops when the status
 * carries no specialColumnObject. Otherwise it builds a span title with RetweetSpanHelper, an
 * expandable body from the column content, and the image grid. A tap on the root reports a detail
 * event, opens the column URL as a web page with a Bundle of position, mode and source module, and
 * then records the click.
 */
package com.dordevo.feed.view.retweet

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import adapter.ItemViewHolder
import androidx.recyclerview.widget.RecyclerView
import app.feed.binding.LongTextViewBinding
import com.alibaba.fastjson.JSONObject
import com.dordevo.feed.R
import com.dordevo.feed.helper.FeedImageGridHelper
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.feed.helper.RetweetSpanHelper
import com.dordevo.feed.view.RetweetFeedView
import com.dordevo.parse.WeiboContentTextUtils
import com.dordevo.platformcomm.base.FeedDetailGIO
import com.dordevo.platformcomm.gio.CommunitySensorHelper
import com.dordevo.platformcomm.platform.bean.Status
import router.ProviderHub

class RetweetLongTextFeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RetweetFeedView(context, attrs, defStyleAttr) {

    private var binding: LongTextViewBinding? = null

    override fun createRetweetView(parent: ViewGroup?): View {
        return inflate(context, R.layout.sc_feed_long_text_list_r, null).also {
            // The binding is bound to the freshly inflated view, so it is non-null only after
            // createRetweetView has run.
            binding = LongTextViewBinding.bind(it)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setRetweetData(activity: Activity, status: Status,  weiboMode: Int, position: Int) {
        val holder = ItemViewHolder(contentView)
        val llLongTextRootO = holder.findView<LinearLayout>(R.id.ll_longText_root_o)

        val specialColumnObject = status.specialColumnObject
        if (specialColumnObject == null) {
            llLongTextRootO.visibility = View.GONE
            return
        }

        llLongTextRootO.visibility = View.VISIBLE

        val itemLongTextTitleO = holder.findView<TextView>(R.id.tv_longText_title_o)

        val itemLongTextContentO = holder.findView<TextView>(R.id.tv_longText_content_o)

        val itemLongTextImageO = holder.findView<RecyclerView>(R.id.rl_longText_image_o)

        itemLongTextTitleO.text =
            RetweetSpanHelper.createSpanTitle(status, activity,itemLongTextTitleO, position, weiboMode, adapterOwner)
        // The lambda turns the content into a String and formats it through WeiboContentTextUtils.
        // It passes the same position, weiboMode and adapterOwner that the title uses.
        FeedStatusRenderer.setExpandableText(
            itemLongTextContentO,
            specialColumnObject.content
        ) { content ->
            WeiboContentTextUtils.getWeiboContent(
                content.toString(),
                activity,
                itemLongTextContentO,
                status,
                position = position, weiboMode = weiboMode,  adapterOwner = this.adapterOwner
            )
        }

        FeedImageGridHelper.bindImages(status, activity, itemLongTextImageO)

        llLongTextRootO.setOnClickListener {
            // The source page comes from adapterOwner's class; when there is no owner, null is
            // what reaches getSourcePage.
            val module = CommunitySensorHelper.getSourcePage(adapterOwner?.javaClass)
            // Any module name containing "热门" collapses to just "热门", so "热门推荐" becomes "热门";
            // other names pass through unchanged.
            val firstModule =
                if (module.contains("热门")) {
                    "热门"
                } else {
                    module
                }
            val webExtraSourceModuleAdpter = JSONObject()
            webExtraSourceModuleAdpter["first_module"] = firstModule
            val extra = Bundle().apply {
                putInt("bundle_feed_position", position)
                putInt("bundle_feed_weibo_mode", weiboMode)
                // The module is sent as a JSON string such as {"first_module":"热门"} under the key
                // web_extra_source_module.
                putString("web_extra_source_module", webExtraSourceModuleAdpter.toJSONString())
            }

            this.adapterOwner?.gio(FeedDetailGIO(status))
            ProviderHub
                .openWebPage(
                    activity,
                    status.specialColumnObject.url,
                    extra
                )
            FeedStatusRenderer.trackStatusClick(status)
        }
    }
}
