/*
 * Shows live previews of type "1" as a vertical list of rows built by hand inside
 * llLivePreviewRoot, fed by the paging in LiveDataBaseFragment. The first visibility loads through
 * the base class, and every later one calls onRefresh, so the list reloads from the first page.
 * bindData replaces the rows for a first page and appends them for a later page, while the more
 * button pulls in the next page. Tapping a row opens that live room.
 */
package com.draledor.stock.weibo.live

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding5.FragmentLivePreviewBinding
import app.binding5.ItemLiveTypeBinding
import app.ui2.PermissionHelper2
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.community.R
import com.dordevo.platformcomm.platform.bean.LiveDetails
import com.dordevo.platformcomm.platform.bean.LiveListBean
import com.draledor.common.tools.CalendarReminder
import com.draledor.common.tools.CalendarReminderHelper
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import router.ProviderHub

@Instrumented
class LivePreviewingFragment : LiveDataBaseFragment() {
    private lateinit var binding: FragmentLivePreviewBinding
    override var type: String = "1"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLivePreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Skips the first visibility because the base class already loads then, which avoids a
        // duplicate request.
        if (!isFirst) onRefresh()
    }

    override fun bindData(data: LiveListBean, loadMore: Boolean) {
        if (data.videoLives == null || data.videoLives.isEmpty()) {
            // An empty or missing list returns before anything is cleared, so rows from an earlier
            // bind stay on screen.
            return
        }
        val videoLives = data.videoLives
        // A first page, sent without a cursor, clears the old rows; a later page appends to them.
        if (!loadMore)
            binding.llLivePreviewRoot.removeAllViews()
        // A full page of 20 means more items may follow, so the cursor moves on and the more
        // button appears; on a shorter page the button's visibility is left as it was.
        if (data.videoLives.size == 20) {
            cursor = data.nextCursor
            binding.llMoreLive.visibility = View.VISIBLE
        }
        // The listener is set again on each bind, and the button hides itself when tapped, so it
        // cannot be tapped again before the next page arrives.
        binding.llMoreLive.setOnClickListener {
            MethodInfo.onClickEventEnter(it, LivePreviewingFragment::class.java)
            it.visibility = View.GONE
            loadNextPage()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            MethodInfo.onClickEventEnd()
        }
        videoLives.forEachIndexed { index, liveDetail ->
            val itemBinding = ItemLiveTypeBinding.inflate(layoutInflater, null, false)
            // The first row of each bound batch gets no divider line.
            itemBinding.lineView.visibility = if (index == 0) View.GONE else View.VISIBLE
            ImageLoaderHolder.getLoader().loadImage(activity, itemBinding.itemTypeImage, liveDetail.coverImg,
                R.drawable.wb_live_default_cover,
                R.drawable.wb_live_default_cover)
            itemBinding.descText.text = liveDetail.liveName
            itemBinding.root.setOnClickListener {
                MethodInfo.onClickEventEnter(it, LivePreviewingFragment::class.java)
                // Opens the live room for this row's id.
                ProviderHub.getLiveProvider().openLiveRoom(activity, liveDetail.id, "直播模块")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                MethodInfo.onClickEventEnd()
            }
            binding.llLivePreviewRoot.addView(itemBinding.root)
        }
    }

    private fun remindByCalendar(liveDetail: LiveDetails, context: Context) {
        val startTime = liveDetail.liveStartTime
        val title: String = liveDetail.liveName
        val desc: String = liveDetail.description
        val time: LongArray = CalendarReminderHelper.getInstance().pairOf(startTime)!!
        requestCalendarPermission(
            context, title, desc, time,
            CalendarReminderHelper.ResultCallback { reserved ->
                if (reserved) {
                    ToastUtil.showShortText(context.getString(R.string.sc_wb_live_calendar_add))
                }
            }
        )
    }

    private fun requestCalendarPermission(
        context: Context,
        title: String, desc: String,
        time: LongArray,
        listener: CalendarReminderHelper.ResultCallback
    ) {
        PermissionHelper2().requestPermissions(
            context, context.getString(R.string.weibo_live_calendar_remind_permmision_desc), arrayOf(
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR
            )
        ) { granted ->
            // Toggles the event: removes an existing one, otherwise adds it
            if (granted) {
                if (CalendarReminder.hasEvent(context, title, desc, time[0], time[1])) {
                    CalendarReminder.deleteEvents(context, title, desc, time[0], time[1])
                    listener.onResult(false)
                    return@requestPermissions
                }
                CalendarReminder.addEvent(context, title, desc, time[0], time[1], 0)
                listener.onResult(true)
            }
        }
    }

    companion object
}
