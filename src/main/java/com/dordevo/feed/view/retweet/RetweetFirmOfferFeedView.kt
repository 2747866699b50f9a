/*
 * Binds a retweet item that carries a firm-offer card. createRetweetView inflates the layout, sets
 * the cm_ffffff_radius_bg drawable as its background and keeps a view binding. setRetweetData then
 * passes the status, that binding and adapterOwner to RealShareViewParse.deal, which fills the
 * card, so this class only has to make sure the binding exists.
 */
package com.dordevo.feed.view.retweet

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dordevo.feed.R
import com.dordevo.feed.helper.RealShareViewParse
import com.dordevo.feed.view.RetweetFeedView
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.common.tools.ResourceUtils
import app.feed.binding.FirmOfferViewBinding

class RetweetFirmOfferFeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RetweetFeedView(context, attrs, defStyleAttr) {
    /**
     * Stays null until inflation returns a view; while it is null, setRetweetData returns without
     * binding anything.
     */
    private var binding: FirmOfferViewBinding? = null

    override fun createRetweetView(parent: ViewGroup?): View? {
        val retweetView = parent.inflate(R.layout.sc_feed_view_firm_offer_o)
        if (retweetView != null) {
            // The background is set in code on the inflated root, and only when inflate returned a
            // non-null view.
            retweetView.background = ResourceUtils.getDrawable(
                retweetView.context, R.drawable.cm_ffffff_radius_bg
            )
            this.binding = FirmOfferViewBinding.bind(retweetView)
        }
        return retweetView
    }

    @SuppressLint("SetTextI18n")
    override fun setRetweetData(
        activity: Activity, status: Status, weiboMode: Int, position: Int
    ) {
        if (binding == null) return
        RealShareViewParse.deal(status, binding!!, adapterOwner)
    }

}
