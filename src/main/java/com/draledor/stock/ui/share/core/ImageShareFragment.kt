/*
 * Shows a share page for one image. The start overloads either open the page with no image when
 * base64 is empty, or first convert the base64 to a file through ShareBitmapUtil and pass the
 * file's path. parseArgs reads that path and an optional JSON channel list, and onViewCreated
 * builds the channel bar and loads the image. A channel click snapshots the ImageView and hands
 * the bitmap to ShareManager, unless the static callback set by start handles the share.
 */
package com.draledor.stock.ui.share.core

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.bitmap.BitmapUtils
import com.dordevo.share.R
import com.draledor.activity.TransparentActivity
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.ui.share.base.ShareBaseFragment
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareChannelBean
import com.draledor.stock.ui.share.util.ShareBitmapUtil
import com.draledor.stock.ui.share.widget.ShareChannelView
import common.json.JsonParser
import share.ShareCallback
import java.io.File

@Deprecated(message = "分享业务已移到share-business库了")
class ImageShareFragment : ShareBaseFragment() {
    /**
     * Stays empty when start got an empty base64, or when the conversion gave no file, because
     * getString returns its default for a null value.
     */
    private var fileName:String=""
    /**
     * 其他页面指定的分享平台
     */
    private var platformChannels: String? = null
    private lateinit var shareImageView: ImageView

    private fun setupChannelView(channelView: ShareChannelView) {
        channelView.setOnCloseListener {
            activity.finish()
        }
        channelView.setOnShareItemClickListener(this@ImageShareFragment)
        channelView.setChannels(getShareChannels(), false, null, false)
    }

    override fun getLayoutRes(): Int {
        return R.layout.cm_real_trade_share
    }

    /**
     * With no platform string it uses ShareHelper's default list. Otherwise the string passed to
     * start is parsed as a JSON array of ShareChannel values.
     */
    fun getShareChannels(): List<ShareChannelBean> {
        val platformChannels = platformChannels
            ?: return ShareHelper.getShareChannels(true)
        val shareChannels = JsonParser.parseArray(platformChannels, ShareChannel::class.java)
        return ShareHelper.toChannelBeans(shareChannels)
    }

    /**
     * A non-null sCallback takes the share. The local method runs only when sCallback is null,
     * because the safe call then yields null and the elvis branch fires.
     */
    override fun onItemClick(channel: ShareChannel) {
        if (!ShareManager.isChannelAvailable(getActivity(), channel)) {
            ToastUtil.showShortToast(R.string.uninstalled_application)
            return
        }
        if (channel == ShareChannel.DORDEVO) {
            sCallback?.onHstShare()?:onHstShare()
        } else {
            sCallback?.onShare(channel) ?: onShare(channel)
        }
    }

    /**
     * 通过三方渠道分享
     *
     * @param channel 三方渠道
     */
    override fun onShare(channel: ShareChannel) {
            // The bitmap is captured from the displayed ImageView rather than reread from
            // fileName.
            val bitmap = BitmapUtils.snapshotView(shareImageView)
        ShareManager.shareImageWithCallback(activity, channel, bitmap, null, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //设置 分享平台列表
        val channelView = view.findViewById<ShareChannelView>(R.id.share_channel)
        setupChannelView(channelView)
        shareImageView=view.findViewById(R.id.share_iv)
        if (!TextUtils.isEmpty(fileName)){
          ImageLoaderHolder.getLoader().loadImage(activity, shareImageView, File(fileName), 10)
        }
    }

    override fun onDestroy() {
        // The condition is true when activity is null or finishing. The static callback therefore
        // survives only a destroy in which the activity lives on, such as a configuration change.
        if (activity?.isFinishing != false) {
            sCallback = null
        }
        super.onDestroy()
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        fileName= args.getString(KEY_IMAGE_FILE_NAME,"")
        platformChannels = args.getString(KEY_CHANNELS)
        return super.parseArgs(context, args)
    }

    companion object {
        private const val KEY_CHANNELS = "platform_channels"

        private const val KEY_IMAGE_FILE_NAME = "file_name"

        /**
         * Static and replaced by every start call, even with null. It is cleared when the share
         * page finishes.
         */
        private var sCallback: ShareCallback? = null

        /**
         * Set before the asynchronous conversion and cleared in its callback. While it is true,
         * further base64 starts return without launching, but they have already replaced
         * sCallback.
         */
        @Volatile
        private var sSharing = false

        fun start(context: Context, base64: String) {
            start(context, null, base64)
        }

        fun start(context: Context, platform: String?, base64: String) {
            start(context, platform, base64, null)
        }

        /**
         * sCallback is replaced before any check, so even a call that is later dropped changes
         * which callback handles the shares. An empty base64 launches the page at once and skips
         * the sSharing guard.
         */
        fun start(context: Context, platform: String?, base64: String, callback: ShareCallback?) {
            sCallback = callback
            if (base64.isEmpty()) {
                val bundle = Bundle()
                //分享平台
                if (platform != null) {
                    bundle.putString(KEY_CHANNELS, platform)
                }
                TransparentActivity.Builder()
                    .setTitleBar(false)
                    .setBundle(bundle)
                    .setTargetClass(ImageShareFragment::class.java)
                    .start3(context)
                return
            }
            if (sSharing) { //已经分享
                return
            }
            sSharing = true
            // The flag is cleared first, before the page is launched, so a later start can begin a
            // new conversion.
            ShareBitmapUtil.transformBase64ToFile(base64) { file ->
                sSharing=false
                val bundle = Bundle()
                bundle.putString(KEY_IMAGE_FILE_NAME, file?.absolutePath)
                if (platform != null) {
                    bundle.putString(KEY_CHANNELS, platform)
                }
                TransparentActivity.Builder()
                    .setTitleBar(false)
                    .setBundle(bundle)
                    .setTargetClass(ImageShareFragment::class.java)
                    .start3(context)
            }
        }
    }
}
