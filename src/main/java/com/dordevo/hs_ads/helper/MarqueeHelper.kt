/*
 * Fetches the advert for a numbered marquee position and, once it arrives, adds a scrolling
 * AdvertiseView to the caller's container. It reports the exposure and any later clicks through
 * AdsSensorManager's banner events. Every public entry point funnels into the seven-parameter
 * showMarqueeWithListener, which checks process-wide hidden state before making the network call.
 * Closing a marquee marks its position hidden, so later requests for that position return without
 * fetching.
 */
package com.dordevo.hs_ads.helper

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.api2.ApiProvider
import callback.ResultObserver
import com.dordevo.hs_ads.bean.AdResourceBean
import com.dordevo.hs_ads.views.AdvertiseView
import com.dordevo.router.ads.bean.TeachAdvertiseBean
import com.draledor.activity.BaseActivity
import kotlin.jvm.JvmStatic

object MarqueeHelper {
    // Cleared once the marquee at the matching position has been closed
    private var appMarqueeShown = true
    private var hkMarqueeShown = true
    private var usMarqueeShown = true
    private var fundMarqueeShown = true
    private var marquee173Shown = true
    private var stockDetailMarqueeShown = true
    private var marquee198Shown = true

    /**
     * Positions the user has closed map to false, and a missing entry counts as shown. Nothing
     * here resets an entry, so once 206 is closed, every later call for 206 stops before the
     * fetch.
     */
    private val positionVisibility = HashMap<Int, Boolean>()

    private fun reportClick(positionID: Int, marqueeBean: TeachAdvertiseBean.ImagesBean) {
        AdsSensorManager.appBannerClick(
            getPositionName(positionID),
            positionID,
            marqueeBean.id.toString(),
            marqueeBean.title
        )
    }

    private fun reportExposure(positionID: Int, marqueeBean: TeachAdvertiseBean.ImagesBean) {
        AdsSensorManager.appBannerViews(
            getPositionName(positionID),
            positionID,
            marqueeBean.id.toString(),
            marqueeBean.title
        )
    }

    private fun isPositionShown(positionID: Int): Boolean = positionVisibility[positionID] ?: true

    /**
     * The positionVisibility entry is what isPositionShown reads. The matching flag is cleared as
     * well when the ID is one of the seven listed.
     */
    private fun hidePosition(positionID: Int) {
        positionVisibility[positionID] = false
        when (positionID) {
            206 -> appMarqueeShown = false
            132 -> hkMarqueeShown = false
            134 -> usMarqueeShown = false
            158 -> fundMarqueeShown = false
            173 -> marquee173Shown = false
            183 -> stockDetailMarqueeShown = false
            198 -> marquee198Shown = false
        }
    }

    /**
     * This is sent as bannerposition_name. Unlisted IDs such as 173 and 198 report an empty name,
     * but their ID is still sent.
     */
    fun getPositionName(positionID: Int): String = when (positionID) {
        132 -> "新股中心-港股-跑马灯栏"
        134 -> "新股中心-美股-跑马灯栏"
        158 -> "基金首页-跑马灯栏"
        184 -> "轮证精选-轮证中心-每日精选"
        183 -> "港股标的个股详情-轮商精选"
        206 -> "APP行情首页跑马灯通知栏"
        else -> ""
    }

    @JvmStatic
    fun showMarquee(
        context: Context,
        container: ViewGroup,
        positionID: Int,
        adResourceBean: AdResourceBean? = null,
        sensorListener: ((String) -> Unit)? = null,
    ) {
        showMarqueeWithListener(context, container, positionID, adResourceBean, sensorListener)
    }

    @JvmStatic
    fun showMarqueeWithListener(
        context: Context,
        container: ViewGroup,
        positionID: Int,
        adResourceBean: AdResourceBean?,
        listener: ((String) -> Unit)?,
    ) {
        // listener is passed by name because closeVisibility sits between it and removeExisting
        // and keeps its default, View.VISIBLE.
        showMarqueeWithListener(context, container, positionID, adResourceBean, false, listener = listener)
    }

    @JvmStatic
    fun showMarqueeWithListener(
        context: Context,
        container: ViewGroup,
        positionID: Int,
        adResourceBean: AdResourceBean? = null,
        removeExisting: Boolean = false,
        closeVisibility: Int? = View.VISIBLE,
        listener: ((String) -> Unit)? = null,
    ) {
        // Checked only when the call is made, so a close that happens while the fetch is in flight
        // does not stop the view being added.
        if (!isPositionShown(positionID)) return

        ApiProvider.getHomeApi().fetchTeachAdvertise(positionID)
            .subscribe(object : ResultObserver<TeachAdvertiseBean>() {
                override fun onResult(data: TeachAdvertiseBean) {
                    // Drops the result when the context is a BaseActivity that is no longer live,
                    // so nothing is added or reported.
                    if (context is BaseActivity && !context.isLive()) return
                    if (data.images.isEmpty()) {
                        // An empty list clears the container even when removeExisting is false.
                        container.removeAllViews()
                        return
                    }
                    if (removeExisting) container.removeAllViews()
                    // Only the first image is used. If that image or its content is null, nothing
                    // is added and neither the listener nor the exposure fires.
                    data.images[0]?.let { bean ->
                        bean.content?.let {
                            val view = AdvertiseView(context)
                            view.setADImageBean(bean.convert())
                            closeVisibility?.let { view.setCloseVisibility(it) }
                            adResourceBean?.let { res ->
                                view.setTextColor(res.textColor)
                                view.setIconSrc(res.leftIconUrl)
                                view.setCloseSrc(res.rightIconUrl)
                                view.setRootViewBg(res.rootViewBg)
                                view.setScrollSpeed(res.speedModel)
                            }
                            // Removes only this view and hides the position for any later calls.
                            view.setOnCloseListener {
                                hidePosition(positionID)
                                container.removeView(view)
                            }
                            view.setClickListener {
                                reportClick(positionID, bean)
                                listener?.invoke("clickView")
                            }
                            // Without removeExisting, the view is appended after whatever the
                            // container already holds. The listener hears showView before the
                            // exposure event is sent.
                            container.addView(view)
                            listener?.invoke("showView")
                            reportExposure(positionID, bean)
                        }
                    }
                }
            })
    }
}
