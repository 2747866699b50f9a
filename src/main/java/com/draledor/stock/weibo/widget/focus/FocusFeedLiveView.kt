/*
 * Renders a live-stream card inside the focus feed. The bound data fills in the topic, a rounded
 * cover and a status label, and tapping either the topic or the cover opens the live room. setTips
 * builds the tips line under the card. For a preview the user has not yet booked, it turns the
 * appended subscribe phrase into a link. Tapping that link runs remindLive, which books the
 * reminder on the server, adds a calendar entry and calls setTips again so the link disappears.
 */
package com.draledor.stock.weibo.widget.focus

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dordevo.community.R
import com.dordevo.feed.base.IDataProvider
import com.dordevo.lib.basekit.utils.SpUtils
import com.dordevo.live.gio.LiveGrowingioManager
import com.dordevo.platformcomm.platform.bean.LiveDetails
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.CalendarReminderHelper
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.utils.NotificationPermissionUtils
import com.draledor.stock.weibo.information.focus.bean.FocusStatusForLive
import app.feed.binding.LiveCoverBinding
import api.ApiServices
import app.api3.ApiProvider
import router.ProviderHub
import app.loading.LoadingDialog
import callback.ResultObserver

class FocusFeedLiveView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    def: Int = 0
) : FocusFeedBaseView<FocusStatusForLive>(context, attributeSet, def) {

    /**
     * The returned view is what setContentData later reads back as contentView and binds with
     * LiveCoverBinding, so this layout must contain the views that binding expects.
     */
    override fun createContentView(parent: ViewGroup): View? {
        return inflate(parent, R.layout.sc_feed_view_live_cover_o)
    }

    override fun setContentData(
        focusStatus: FocusStatusForLive,
        position: Int,
        dataProvider: IDataProvider
    ) {
        // Binds the already-inflated content view. Nothing is drawn if there is no content view or
        // the status carries no live data.
        val vb = contentView?.let { LiveCoverBinding.bind(it) } ?: return
        val liveData = focusStatus.focusData ?: return

        // One listener is shared by the topic and the cover, so both taps open the same room by
        // the live id.
        val clickListener = View.OnClickListener {
            ProviderHub.getLiveProvider().openLiveRoom(context, liveData.id, "Feed流")
        }
        vb.tvLiveCoverTopic.apply {
            text = ResourceUtils.getFormattedString(R.string.wb_live_name, liveData.liveName)
            setOnClickListener(clickListener)
        }

        vb.ivLiveCoverImage.apply {
            // The default cover drawable is passed as both the placeholder and the error image,
            // and all four corners are rounded by 4dp.
            ImageLoaderHolder.getLoader().loadRoundedAllCorners(
                this@FocusFeedLiveView.context,
                this,
                liveData.coverImg,
                R.drawable.wb_live_default_cover,
                R.drawable.wb_live_default_cover,
                4.dpToPxInt(),
            )
            setOnClickListener(clickListener)
        }

        //1 直播预告,2 正在直播
        vb.llLiveStatus.apply {
            // The label is made visible on every bind because views are reused. The else branch
            // below hides it again for any status other than 1 or 2; for example, status 3 shows
            // no label.
            visibility = View.VISIBLE
        }
        vb.tvLiveStatus.apply {
            when (liveData.status) {
                1 -> {
                    setText(com.dordevo.feed.R.string.video_status_preview)
                }

                2 -> {
                    setText(com.dordevo.feed.R.string.video_status_playing)
                }

                else -> {
                    vb.llLiveStatus.apply {
                        visibility = View.GONE
                    }
                }
            }
        }

        // Called last so the tips line matches this item's current status and remind flag.
        setTips(liveData)
    }

    private fun remindByCalendar(liveData: LiveDetails) {
        val liveTime = liveData.liveStartTime
        val description = liveData.description
        val title = liveData.liveName
        // The start time is turned into the value that addReminder takes, while the title and
        // description come straight from the live data.
        val pair = CalendarReminderHelper.getInstance().pairOf(liveTime)
        CalendarReminderHelper.getInstance()
            .addReminder(context, title, description, pair) { success ->
                if (success) {
                    ToastUtil.showShortText(
                        ResourceUtils.getStringById(R.string.sc_wb_live_calendar_add)
                    )
                }
            }
    }

    private fun remindLive(liveData: LiveDetails) {
        val context = this.context
        // Without notification permission, the user is shown the permission dialog and no server
        // request is made.
        if (!NotificationPermissionUtils.isNotificationEnabled(context)) {
            NotificationPermissionUtils.showNotificationDisabledDialog(context)
            return
        }
        // The loading dialog is dismissed in onFinished, which runs after either onResult or
        // onFailed.
        LoadingDialog.showDataProcessing(context)
        ApiProvider.getLiveApi().setLiveRemind(liveData.id)
            .subscribe(object : ResultObserver<BaseBean>() {
                override fun onResult(data: BaseBean) {
                    val ctx = this@FocusFeedLiveView.context ?: return
                    // The stored flag makes the full dialog appear only on the first successful
                    // booking. Every later booking shows the short toast instead.
                    if (!SpUtils.getDefault().getBoolean("community_live_has_remind", false)) {
                        val widget = DialogWidget(ctx)
                        widget.showMessageWithButton(
                            ResourceUtils.getStringById(R.string.wb_live_remind_success),
                            ResourceUtils.getStringById(R.string.dialog_tittle_know),
                            null
                        )
                        SpUtils.getDefault().putBoolean("community_live_has_remind", true)
                    } else {
                        ToastUtil.showShortText(
                            ResourceUtils.getStringById(R.string.wb_live_remind_success_short)
                        )
                    }
                    LiveGrowingioManager.trackSubscribeSource(liveData.liveName, "详情预约组件")
                    remindByCalendar(liveData)
                    // Marking the live as reminded before re-rendering makes setTips drop the
                    // subscribe phrase, so the link cannot be tapped twice for the same item.
                    liveData.setIsRemind(true)
                    setTips(liveData)
                }

                override fun onFailed(code: String, msg: String) {
                    super.onFailed(code, msg)
                    ToastUtil.showShortText(msg)
                }

                override fun onFinished() {
                    super.onFinished()
                    LoadingDialog.dismiss()
                }
            })
    }

    /**
     * Returns early when the base view has no tips view.
     */
    private fun setTips(liveData: LiveDetails) {
        val textView = tipsView ?: return
        val tipsString = ResourceUtils.getStringById(R.string.cm_focus_feed_live_tips)
        val subscribeHandle = ResourceUtils.getStringById(R.string.cm_focus_feed_i_also_subscription)
        // The phrase is appended only for status 1 (preview) when the live is not yet reminded.
        // Otherwise the text is the tips string followed by a single space.
        val tipsText = "$tipsString ${
            if (liveData.status == 1 && !liveData.isRemind) subscribeHandle else ""
        }"
        val tips = SpannableString(tipsText)
        // indexOf picks the first match, and the span covers exactly the phrase's length, so only
        // those characters react to taps and take the accent color.
        if (tipsText.contains(subscribeHandle!!)) {
            val start = tipsText.indexOf(subscribeHandle)
            val end = start + subscribeHandle.length
            tips.setSpan(
                object : FocusClickableSpan(R.color.accent) {
                    override fun onClick(widget: View) {
                        remindLive(liveData)
                    }
                },
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        textView.text = tips
    }
}
