/*
 * Turns a flash item or a live broadcast item into a share poster and opens the share panel with
 * it. shareFlash and shareLive map their item to the same fields and call buildShareView.
 * buildShareView inflates layout_wholeweek_share, fills in time, title and content, and hands the
 * view to a continuation; when there is a picture, it first loads it off the main thread. The
 * continuation drops a null view and otherwise calls showSharePanel, which shows a cancelable
 * loading dialog and builds the share template, and onShareStart dismisses that dialog. The
 * caller's three callbacks pass unchanged to the panel's channel, menu and close listeners.
 */
package com.dordevo.newsletter.wholeweek

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import app.binding6.ScrollNewsBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.lib.basekit.MainThreadHandler
import com.dordevo.lib.basekit.utils.DateUtils
import com.dordevo.lib.basekit.utils.sub
import com.dordevo.newsletter.R
import com.dordevo.platformcomm.broadcast.LiveBroadcastData
import com.dordevo.share_business.template.ShareFactory
import com.dordevo.share_business.template.panel.SharePanelBuilder
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.bean.information.WebPageInfo
import com.draledor.stock.ext.setVisible
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareMenuType
import executor.BackgroundExecutor
import java.util.Calendar
import app.loading.LoadingDialog
import com.bumptech.glide.Glide

@Instrumented
object WholeWeekSharePoster {

    /** Callers reach this object as `WholeWeekSharePoster.instance`. */
    val instance: WholeWeekSharePoster get() = this

    fun shareFlash(
        data: WebPageInfo.MenuBean.ShareBean.ExtsBean.FlashBean?,
        channelClickCallBack: ((shareChannel: ShareChannel) -> Unit)?,
        menuClickCallBack: ((menuType: ShareMenuType) -> Unit)?,
        closeClickCallBack: (() -> Unit)?
    ) {
        data ?: return
        // data.time must match yyyy-MM-dd HH:mm. If parsing yields null, createdDate falls back to
        // 0L, so the poster shows the time of epoch millisecond 0 instead of being skipped.
        val date = DateUtils.parseWithPattern(data.time, "yyyy-MM-dd HH:mm")
        val createdDate = date?.time ?: 0L
        buildShareView(
            createdDate = createdDate,
            time = DateUtils.formatMillis(createdDate, "HH:mm"),
            title = null,
            content = data.content,
            originalPic = null
        ) { view ->
            handleFlashShareView(channelClickCallBack, menuClickCallBack, closeClickCallBack, view)
        }
    }

    fun shareLive(
        data: LiveBroadcastData?,
        channelClickCallBack: ((shareChannel: ShareChannel) -> Unit)?,
        menuClickCallBack: ((menuType: ShareMenuType) -> Unit)?,
        closeClickCallBack: (() -> Unit)?
    ) {
        data ?: return
        buildShareView(
            createdDate = data.createdDate,
            time = data.time,
            title = data.title,
            content = data.content,
            originalPic = data.originalPic
        ) { view ->
            handleLiveShareView(channelClickCallBack, menuClickCallBack, closeClickCallBack, view)
        }
    }

    private fun buildShareView(
        createdDate: Long?,
        time: String?,
        title: String?,
        content: String?,
        originalPic: String?,
        onCallback: (view: View?) -> Unit
    ) {
        val activity = AppGlobals.getCurrentAvailableActivity2()
        // A missing, finishing or destroyed activity still calls onCallback, but with null, so the
        // continuation can stop without showing a panel.
        if (null == activity || activity.isFinishing || activity.isDestroyed) {
            onCallback.invoke(null)
            return
        }
        val shareView = XMLParseInstrumentation.inflate(activity, R.layout.layout_wholeweek_share, null)
        val shareViewBinding = ScrollNewsBinding.bind(shareView)
        shareViewBinding.timeText.text = formatCreatedTime(createdDate, time)
        if (title.isNullOrEmpty()) {
            shareViewBinding.titleText.visibility = View.GONE
        } else {
            shareViewBinding.titleText.visibility = View.VISIBLE
            shareViewBinding.titleText.text = title
        }
        // Only these three exact tags are stripped. For example, "A<br/><b>B</b>" becomes "AB",
        // while any other markup stays in the text.
        val se = content?.replace("<br/>", "")
            ?.replace("<b>", "")
            ?.replace("</b>", "")
        shareViewBinding.contentText.text = se

        if (!TextUtils.isEmpty(originalPic)) {
            shareViewBinding.imageView.setVisible(true)
            // load the picture off the main thread, then show it and hand the view back on the main thread
            BackgroundExecutor.getInstance().execute {
                // submit().get() blocks until Glide finishes, which is why this runs on
                // BackgroundExecutor. Any Exception gives a null bitmap, and the poster is still
                // shared with an empty image view.
                val bitmap: Bitmap? = try {
                    Glide.with(activity)
                        .asBitmap()
                        .load(originalPic)
                        .submit()
                        .get()
                } catch (e: Exception) {
                    null
                }
                MainThreadHandler.postOnMain {
                    showBitmap(shareViewBinding, bitmap, onCallback, shareView)
                }
            }
        } else {
            shareViewBinding.imageView.setVisible(false)
            // Without a picture, the continuation runs at once on the calling thread, before
            // buildShareView returns.
            onCallback.invoke(shareView)
        }
    }

    private fun showBitmap(
        shareViewBinding: ScrollNewsBinding,
        bitmap: Bitmap?,
        onCallback: (view: View?) -> Unit,
        shareView: View
    ) {
        shareViewBinding.imageView.setImageBitmap(bitmap)
        shareViewBinding.imageView.adjustViewBounds = true
        onCallback.invoke(shareView)
    }

    /**
     * Formats createdDate as a date string and parses it back into a Calendar to read DAY_OF_WEEK,
     * which runs from 1 for Sunday to 7 for Saturday. Subtracting 1 indexes R.array.one_week from
     * 0, so a Monday gives index 1.
     */
    private fun formatCreatedTime(createdDate: Long?, time: String?): String {
        if (createdDate == null) {
            return ""
        } else {
            // English output puts the time first, then the weekday name trimmed by sub(0, 3), then
            // dd/MM/yyyy. Other languages put yyyy/MM/dd first, the full weekday name next and the
            // time last.
            if (LanguageUtils.isEnglishSelected()) {
                val format = DateUtils.formatMillis(createdDate, "dd/MM/yyyy")
                val calendar = DateUtils.toCalendar(format, "dd/MM/yyyy")
                val index = calendar[Calendar.DAY_OF_WEEK] - 1
                return time + " " + ResourceUtils.getStringArray2(R.array.one_week)[index].sub(0, 3) + " " + format
            }
            val format = DateUtils.formatMillis(createdDate, "yyyy/MM/dd")
            val calendar = DateUtils.toCalendar(format, "yyyy/MM/dd")
            val index = calendar[Calendar.DAY_OF_WEEK] - 1
            return format + " " + ResourceUtils.getStringArray2(R.array.one_week)[index] + " " + time
        }
    }

    private fun handleFlashShareView(
        channelClickCallBack: ((shareChannel: ShareChannel) -> Unit)?,
        menuClickCallBack: ((menuType: ShareMenuType) -> Unit)?,
        closeClickCallBack: (() -> Unit)?,
        view: View?
    ) {
        // A null view means buildShareView found no usable activity, so nothing is shown.
        if (view == null) {
            return
        }
        showSharePanel(view, channelClickCallBack, menuClickCallBack, closeClickCallBack)
    }

    private fun handleLiveShareView(
        channelClickCallBack: ((shareChannel: ShareChannel) -> Unit)?,
        menuClickCallBack: ((menuType: ShareMenuType) -> Unit)?,
        closeClickCallBack: (() -> Unit)?,
        view: View?
    ) {
        if (view == null) {
            return
        }
        showSharePanel(view, channelClickCallBack, menuClickCallBack, closeClickCallBack)
    }

    private fun showSharePanel(
        shareView: View,
        channelClickCallBack: ((shareChannel: ShareChannel) -> Unit)?,
        menuClickCallBack: ((menuType: ShareMenuType) -> Unit)?,
        closeClickCallBack: (() -> Unit)?
    ) {
        // The activity is looked up again because, on the picture path, the view arrives here only
        // after a background load, and the activity may have finished during that load.
        val activity = AppGlobals.getCurrentAvailableActivity2()
        if (null == activity || activity.isFinishing || activity.isDestroyed) {
            return
        }
        // The dialog is dismissed only by onShareStart, which the template runs through
        // withStartAction.
        LoadingDialog.showWithCancelable(activity, true)

        val builder = ShareFactory.createTemplateTwo()
            .customHeadWrappedInContent()
            .withContent(shareView)
            .customSharePanel {
                // Inside customSharePanel, this refers to the SharePanelBuilder that receives the
                // three listeners.
                configurePanel(channelClickCallBack, menuClickCallBack, closeClickCallBack, this)
            }
            .setShareCode("NEWSLETTER")
            .withStartAction { onShareStart() }

        builder.build()
    }

    private fun configurePanel(
        channelClickCallBack: ((shareChannel: ShareChannel) -> Unit)?,
        menuClickCallBack: ((menuType: ShareMenuType) -> Unit)?,
        closeClickCallBack: (() -> Unit)?,
        builder: SharePanelBuilder
    ) {
        builder.setOnChannelClickListener { handleChannelClick(channelClickCallBack, it) }
        builder.setOnMenuClickListener { handleMenuClick(menuClickCallBack, it) }
        builder.setOnCloseListener { handleCloseClick(closeClickCallBack) }
    }

    private fun handleChannelClick(callBack: ((shareChannel: ShareChannel) -> Unit)?, channel: ShareChannel?) {
        // With a non-null callback, a null channel throws at !!. With a null callback, the safe
        // call skips evaluating the argument, so a null channel is simply ignored.
        callBack?.invoke(channel!!)
    }

    private fun handleMenuClick(callBack: ((menuType: ShareMenuType) -> Unit)?, menuType: ShareMenuType?) {
        callBack?.invoke(menuType!!)
    }

    private fun handleCloseClick(callBack: (() -> Unit)?) {
        callBack?.invoke()
    }

    private fun onShareStart() {
        LoadingDialog.dismiss()
    }

}
