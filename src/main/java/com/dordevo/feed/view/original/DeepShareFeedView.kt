/*
 * Shows the special-column part of an original feed item. createOriginalView inflates the layout
 * and keeps its DsViewBinding, which setOriginalData needs, so data can only be bound after
 * creation. setOriginalData hides the container when the status has no specialColumnObject.
 * Otherwise it fills the title, the expandable content, the image grid and the flDsViewContainer
 * slot. It also wires a click that opens the column's url, passing the feed position and weibo
 * mode in a Bundle.
 */
package com.dordevo.feed.view.original

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.feed.R
import com.dordevo.feed.base.WeiboMode
import com.dordevo.feed.helper.DsViewFeedHelper
import com.dordevo.feed.helper.FeedImageGridHelper
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.feed.view.OriginalFeedView
import com.dordevo.parse.WeiboContentTextUtils
import com.dordevo.platformcomm.base.FeedDetailGIO
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.stock.ext.setVisible
import app.feed.binding.DsViewBinding
import router.ProviderHub

@Instrumented
class DeepShareFeedView @JvmOverloads constructor(context:Context, attrs: AttributeSet?=null, defStyleAttr: Int=0): OriginalFeedView(context,attrs,defStyleAttr){
    private var binding:DsViewBinding?=null
    companion object{

        /**
         * The view is passed in so the content parser gets the view's adapterOwner along with the
         * target TextView.
         */
        private fun buildTitleText(activity: Activity, viewBinding: DsViewBinding, status: Status, position:Int, weiboMode:Int, view: DeepShareFeedView, originText: CharSequence):SpannableStringBuilder{
             return WeiboContentTextUtils.getWeiboContent(originText.toString(),activity,viewBinding.tvDsViewContent,
                status, position = position, weiboMode =weiboMode, adapterOwner = view.adapterOwner)
         }
    }
    override fun createOriginalView(parent: ViewGroup): View? {
        val view = parent.inflate(R.layout.sc_feed_view_deep_share_o)
        view?.let {
            binding = DsViewBinding.bind(it)
        }
        return view
    }

    override fun setOriginalData(activity: Activity, status: Status, weiboMode: Int, position: Int) {
        // binding stays null until createOriginalView has inflated a view, so data set before that
        // is dropped without effect.
        val viewBinding = binding?:return

        viewBinding.container.apply {
            if(status.specialColumnObject == null){
                visibility = View.GONE
            } else{
                visibility = View.VISIBLE

                setOnClickListener {

                    adapterOwner?.apply {
                        gio(FeedDetailGIO(status))
                    }

                    val bundle = Bundle().apply {
                        putInt("bundle_feed_position",position)
                        putInt("bundle_feed_weibo_mode",weiboMode)
                    }

                    ProviderHub.getCommunityProvider().openPageWithArgs(activity,status.specialColumnObject.url, bundle)

                }



                // In special-column mode the raw title is shown; in other modes buildWeiboText
                // builds it using the isSpecialColumn flag.
                if(weiboMode == WeiboMode.MODE_FEED_SPECIAL_COLUMN.value){
                    viewBinding.tvDsViewTitle.text = status.specialColumnObject.title
                }else{
                    viewBinding.tvDsViewTitle.text = ProviderHub.getWeiboHelper().buildWeiboText(
                        activity,
                        status.specialColumnObject.title,
                        status.specialColumnObject.isSpecialColumn
                    )
                }


                // Visibility follows the raw title, so an empty title hides the row even if
                // buildWeiboText produced some text.
                val hasTitle = status.specialColumnObject.title.isNotEmpty()
                setVisible(viewBinding.tvDsViewTitle, hasTitle)

                FeedStatusRenderer.setExpandableText(
                    viewBinding.tvDsViewContent,
                    status.specialColumnObject.content,
                ) {
                    // Text handed back by setExpandableText is turned into feed markup against
                    // viewBinding.tvDsViewContent.
                    buildTitleText(activity,viewBinding,status,position,weiboMode,this@DeepShareFeedView,it)
                }

                // The image grid and the JSON-driven section are bound only for statuses that have
                // a special column, since the other branch just hides the container.
                FeedImageGridHelper.bindImages(status,activity,viewBinding.rvImageContent)

                DsViewFeedHelper.loadJson(activity,status,viewBinding.flDsViewContainer)
            }
        }

    }
}
