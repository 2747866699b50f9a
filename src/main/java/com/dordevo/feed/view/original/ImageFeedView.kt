/*
 * Shows the image grid of an original feed item. Outside the feed detail screen, a tap on the grid
 * container becomes a click that is reported to analytics and opens the post through
 * openPostEditor. setOriginalData binds images through FeedImageGridHelper on every call, and
 * onImageClick does its work between the onClickEventEnter and onClickEventEnd calls.
 */
package com.dordevo.feed.view.original

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.feed.R
import com.dordevo.feed.helper.FeedImageGridHelper
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.feed.view.OriginalFeedView
import com.dordevo.platformcomm.base.FeedDetailGIO
import com.dordevo.platformcomm.platform.bean.Status
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import router.ProviderHub

@Instrumented
class ImageFeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : OriginalFeedView(context, attrs, defStyleAttr) {

    override fun createOriginalView(parent: ViewGroup): View? {
        return parent.inflate(R.layout.sc_feed_view_image_list_o)
    }

    override fun setOriginalData(
        activity: Activity, status: Status, weiboMode: Int, position: Int
    ) {
        val imageListRootContainer = contentView.findViewById<FrameLayout>(R.id.fl_image_list_root)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.rv_image_list)
        FeedImageGridHelper.bindImages(status, activity, recyclerView, isFeedDetails())
        // On the detail screen, this method sets no listener on the container, and images are
        // bound with the detail flag passed to the helper.
        if (!isFeedDetails()) {
            imageListRootContainer.setOnClickListener {
                onImageClick(this, status, activity, position, weiboMode, it)
            }
        }
    }

    /**
     * The enter call comes first and the end call last, with the GIO event, the status click
     * tracking and the editor opening in between. If adapterOwner is null, the GIO event is
     * skipped but the rest still runs.
     */
    @SensorsDataInstrumented
    private fun onImageClick(
        view: ImageFeedView,
        status: Status,
        activity: Activity,
        position: Int,
        weiboMode: Int,
        clickView: View
    ) {
        MethodInfo.onClickEventEnter(clickView, ImageFeedView::class.java)
        view.adapterOwner?.gio(FeedDetailGIO(status))
        FeedStatusRenderer.trackStatusClick(status)
        ProviderHub.getCommunityProvider()
            .openPostEditor(activity, status, true, position, weiboMode)
        SensorsDataAutoTrackHelper.trackViewOnClick(clickView)
        MethodInfo.onClickEventEnd()
    }

}
