/*
 * Renders the firm-offer variant of an original feed item. createOriginalView inflates its layout
 * and keeps a view binding, and setOriginalData later passes that binding, the Status and
 * adapterOwner to RealShareViewParse.deal. The binding is set only when inflation returns a view,
 * so data can be bound only after creation has succeeded.
 */
package com.dordevo.feed.view.original

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.feed.binding.FirmOfferViewBinding
import com.dordevo.feed.R
import com.dordevo.feed.helper.RealShareViewParse
import com.dordevo.feed.view.OriginalFeedView
import com.dordevo.platformcomm.platform.bean.Status

class FirmOfferFeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : OriginalFeedView(context, attrs, defStyleAttr) {

    /**
     * Null until createOriginalView succeeds; while it is null, setOriginalData does nothing.
     */
    private var firmOfferBinding: FirmOfferViewBinding? = null

    override fun createOriginalView(parent: ViewGroup): View? {
        val inflateView = parent.inflate(R.layout.sc_feed_view_firm_offer_o)
        if (inflateView != null) {
            firmOfferBinding = FirmOfferViewBinding.bind(inflateView)
        } else {
            return null
        }
        return inflateView
    }

    override fun setOriginalData(
        activity: Activity, status: Status, weiboMode: Int, position: Int
    ) {
        firmOfferBinding?.let {
            RealShareViewParse.deal(
                status, it, adapterOwner
            )
        }
    }


}
