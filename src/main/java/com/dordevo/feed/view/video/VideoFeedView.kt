/*
 * Shows one feed video card that holds two layouts in a single inflated view and uses the bean's
 * type to pick the third-party or the original-video layout. init(bean, ...) stores the bean,
 * creates the matching handler if needed, toggles which layout is visible, then calls
 * init(isFeedShow). That call, like every playback and lifecycle call, is forwarded to the handler
 * chosen by dealer. The handlers call back into the card for analytics, pausing other videos and
 * the delete confirmation.
 */
package com.dordevo.feed.view.video

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.isVisible
import com.dordevo.feed.R
import com.dordevo.platformcomm.base.IBaseFeedAdapterOwner
import com.dordevo.platformcomm.base.VideoGIO
import com.dordevo.platformcomm.platform.bean.IVideoBean
import com.dordevo.platformcomm.platform.bean.VideoProgressInfo
import com.dordevo.platformcomm.platform.bean.VideoThirdBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.ext.dpToPx
import app.feed.binding.FeedVideoBinding
import skin.support.widget.SkinCompatCardView

class VideoFeedView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, def: Int = 0
) : SkinCompatCardView(context, attributeSet, def), IVideoFeedView {

    companion object {

        @JvmStatic
        fun getHtml(): String {
            return "<div class='hsvideo' index='0'></div>"
        }
    }

    private var bean: IVideoBean? = null

    var gioOwner: IBaseFeedAdapterOwner? = null

    /**
     * Handlers read the shared bean through this, each passing its own bean type as T.
     */
    fun <T : IVideoBean> getBean(): T? {
        return bean as? T
    }

    private var thirdView: VideoFeedViewThird? = null

    private var originView: VideoFeedViewOrigin? = null

    /**
     * Re-evaluated from the current bean on every access, so calls follow the latest init. Before
     * any init both handlers are null and the forwarded calls do nothing.
     */
    private val dealer
        get() = if (bean is VideoThirdBean) thirdView else originView

    interface DeleteCallback {
        fun onDelete()
    }


    /**
     * Must stay above the binding property, because initializers run in declaration order and bind
     * needs the inflated children.
     */
    init {

        inflate(context, R.layout.layout_feed_video_view, this)
        radius = dpToPx(4f)
        cardElevation = 0f
    }

    var clickCallBack: DeleteCallback? = null

    val binding: FeedVideoBinding = FeedVideoBinding.bind(this)

    fun beforeVideoPlayEvent() {
        gioOwner?.onPauseVideos()
    }

    fun gioPlayClick() {
        bean?.let { gioOwner?.gio(VideoGIO(it)) }
    }


    /**
     * Handlers are kept once created and reused when the card is rebound to another bean. A null
     * bean takes the origin branch.
     */
    fun init(bean: IVideoBean?, isFeedShow: Boolean = false) {
        this.bean = bean
        if (bean is VideoThirdBean) {
            if (thirdView == null) {
                thirdView = VideoFeedViewThird(this)
            }
            binding.originLayout.isVisible = false
            binding.thirdLayout.isVisible = true
        } else {
            if (originView == null) {
                originView = VideoFeedViewOrigin(this)
            }
            binding.thirdLayout.isVisible = false
            binding.originLayout.isVisible = true
        }
        init(isFeedShow)
    }

    override fun isPlaying(): Boolean {
        return dealer?.isPlaying() ?: false
    }

    override fun onActivityResult(event: VideoProgressInfo) {
        dealer?.onActivityResult(event)
    }

    override fun onDestroy() {
        dealer?.onDestroy()
    }

    override fun onPause() {
        dealer?.onPause()
    }

    override fun onResume() {
        dealer?.onResume()
    }

    override fun init(isFeedShow: Boolean) {
        dealer?.init(isFeedShow)
    }

    /**
     * Delete fires only after the user confirms, and the dialog is dismissed before the callback
     * runs.
     */
    fun onDeleteClick() {
        val dialogWidget = DialogWidget(context)
        dialogWidget.showConfirm(
            ResourceUtils.getStringById(R.string.delete_video_dialog_tips)
        ) {
            dialogWidget.dismiss()
            clickCallBack?.onDelete()
        }
    }

}
