/*
 * Plays one recommended live stream as a muted card on top of SuperPlayerView, replacing its stock
 * controller with a Lottie loading animation and a LiveRemindBinding overlay for the title, error,
 * Wi-Fi prompt, countdown and finished states. play() stores the LiveDetails in the
 * activity-scoped RecommendLiveViewModel and then takes one of three paths: it shows the finished
 * view, hands off to RemindHelper when the start is in the future, or builds a three-quality
 * VideoInfo2 and calls playWithModel. The overlay and the loading view exist only after the
 * controller calls initUI, so the code that touches them uses safe calls. Player events and the
 * controller's show request are intercepted to drive the overlay and to open the live room.
 */
package com.draledor.stock.weibo.information.recommend.live

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import app.live.binding.LivePlayerBinding
import app.live.binding.LiveRemindBinding
import app.log.Logger
import router.ProviderHub
import com.airbnb.lottie.LottieAnimationView
import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.community.R
import com.dordevo.platformcomm.gio.CommunityGrowingioManager
import com.dordevo.platformcomm.platform.bean.LiveDetails
import com.dordevo.platformcomm.platform.bean.PlayerUrl
import com.dordevo.platformcomm.platform.bean.VideoInfo2
import com.draledor.activity.BaseActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tencent.liteav.demo.play.AbstractOnSuperPlayerViewCallback
import com.tencent.liteav.demo.play.SuperPlayerConst
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.controller.ControllerWindowUIExtendsCallBack
import com.tencent.liteav.demo.play.controller.ControllerWindowUIProcessCallback
import com.tencent.rtmp.TXLivePlayer
import refresh.config.AutoRefreshListener

/**
 * 推荐页顶部直播卡片播放器，基于腾讯 [SuperPlayerView]，
 * 隐藏其内置控制栏，只保留自己添加的加载动画和标题浮层。
 */
@Instrumented
class RecommendLiveView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : SuperPlayerView(context, attributeSet, defStyleAttr), AutoRefreshListener {

    /**
     * Player config handed to SuperPlayerView through the provider set in init; renderMode is the
     * only value changed here.
     */
    private val globalConfig = SuperPlayerGlobalConfig.newInstance().apply {
        renderMode = 0
    }

    /**
     * Fetched from the hosting BaseActivity's ViewModelProvider in init, so every
     * RecommendLiveView in the same activity shares one liveDetails and one networkCheckEnabled
     * flag.
     */
    val model: RecommendLiveViewModel
    /**
     * Receives this view before the constructor finishes; RemindHelper only keeps the reference
     * and reads overlayBinding and model later, when play() runs.
     */
    private val remindHelper = RemindHelper(this)
    /**
     * Null until initUI adds it to the controller root; interceptToggleView and showFinishedView
     * do nothing to it before then.
     */
    private var loadingView: LottieAnimationView? = null
    /**
     * Receives the auto-refresh that RemindHelper triggers when the countdown reaches the start
     * time.
     */
    var refreshCallBack: AutoRefreshListener? = null
    /**
     * Set by createTitleView; RemindHelper also reads it to fill in the countdown and the remind
     * button.
     */
    var overlayBinding: LiveRemindBinding? = null

    private val uiCallback = object : ControllerWindowUIExtendsCallBack {
        override fun initUI(binding: LivePlayerBinding?) {
            // 把加载动画和标题浮层直接挂到控制器的 root 上
            binding?.apply {
                loadingView = getLoadingView()
                root.addView(
                    loadingView,
                    RelativeLayout.LayoutParams(UiUtil.dipToPxInt(54), UiUtil.dipToPxInt(54)).apply {
                        addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                )
                // The title overlay is added after the 54 dp centred loading view, so it draws
                // above it and spans the whole root.
                root.addView(
                    createTitleView(),
                    RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }
                )
            }
        }

        override fun interceptToggleView(
            binding: LivePlayerBinding?, view: View?, visible: Boolean
        ): Boolean {
            // 由自己的 loadingView 控制加载动画显隐，控制条上原本的加载进度藏掉
            if (binding?.pbLive == view) {
                view?.visibility = View.GONE
                loadingView?.apply {
                    if (visible) {
                        visibility = View.VISIBLE
                        playAnimation()
                    } else {
                        cancelAnimation()
                        visibility = View.GONE
                    }
                }
                // Returning true tells the controller that the pbLive toggle is handled here; for
                // any other view, false keeps the default toggle.
                return true
            }
            return false
        }

        override fun interceptWidgetOnClick(clickView: View?, binding: LivePlayerBinding?): Boolean {
            return false
        }

        override fun widgetOnClick(clickView: View?, binding: LivePlayerBinding?) {}

        override fun interceptShow(binding: LivePlayerBinding?): Boolean {
            // 隐藏腾讯控制条的顶部、底部和暂停按钮
            binding?.apply {
                layoutTop.visibility = View.GONE
                layoutBottom.visibility = View.GONE
                ivPause.visibility = View.GONE
            }

            // 进入对应直播间
            model.liveDetails?.let {
                ProviderHub.getLiveProvider().openLiveRoom(context, it.id, "推荐页运营位")
                CommunityGrowingioManager.trackCommunityRecClick(
                    "顶部直播位", "直播名称", model.liveDetails?.liveName ?: ""
                )
            }
            // 返回 true 表示拦截 show()，控制条不显示
            return true
        }
    }

    /**
     * Builds a fresh Lottie view that loops forever, with images from the recommendliveload assets
     * folder; it only starts animating when interceptToggleView is asked to show loading.
     */
    private fun getLoadingView() = LottieAnimationView(context).apply {
        imageAssetsFolder = "recommendliveload"
        setAnimation("recommend_live_load.json")
        repeatCount = ValueAnimator.INFINITE
    }

    private val playerCallback = object : AbstractOnSuperPlayerViewCallback() {
        override fun onPlayEvent(player: TXLivePlayer?, event: Int, param: Bundle?) {
            Logger.info(
                RecommendLiveView::class.simpleName,
                "onPlayEvent：${SuperPlayerConst.getEventDesc(event)}"
            )
            // Every event first clears the error layout and re-syncs the title colour, so an error
            // shown for -2301 lasts only until the next event arrives.
            setErrorVisible(false)
            // A playState equal to 1 dims the title to white_trans_50; any other state uses plain
            // white.
            updateTextColor(playState == 1)
            if (event == -2301) {
                //网络断连
                setErrorVisible(true)
                return
            }
            // For events 2004 and 2005, when checkNetWorkType reports a non-Wi-Fi network while
            // checking is still enabled, playback is paused and wifiTipsLayout asks the user
            // whether to continue.
            when (event) {
                2004 -> {
                    if (model.checkNetWorkType(context)) {
                        mControllerCallback.onPause()
                        setReplayVisible(true)
                    }
                }
                2005 -> {
                    if (model.checkNetWorkType(context)) {
                        mControllerCallback.onPause()
                        setReplayVisible(true)
                    }
                }
            }
        }
    }

    /**
     * A missing resolution or flv URL becomes an empty string, so playWithQualities still adds an
     * entry for it.
     */
    private fun getFlvUrl(resolution: PlayerUrl.Types?): String {
        return resolution?.flv ?: ""
    }

    private fun updateTextColor(isPausing: Boolean) {
        overlayBinding?.titleText?.run {
            setTextColorIfChanged(
                this, if (isPausing) {
                    ResourceUtils.getColor(R.color.white_trans_50)
                } else {
                    ResourceUtils.getColor(R.color.white)
                }
            )
        }
    }


    /**
     * Skips setTextColor when the colour already matches, since onPlayEvent calls this on every
     * player event.
     */
    private fun setTextColorIfChanged(textView: TextView, color: Int) {
        if (textView.currentTextColor != color) {
            textView.setTextColor(color)
        }
    }

    private fun getString(@StringRes resId: Int) = ResourceUtils.getStringById(resId)

    /**
     * Inflates the overlay without a parent and binds it; the caller adds it to the controller
     * root. Clicks on errorLayout and wifiTipsLayout only pass through the click-tracking hooks,
     * while wifiTipsPlayLayout resumes playback.
     */
    private fun createTitleView(): View {
        return XMLParseInstrumentation.inflate(context, R.layout.layout_recommend_live_title, null)
            .also {
                overlayBinding = LiveRemindBinding.bind(it).apply {
                    errorLayout.setOnClickListener { onBackClick(it) }
                    wifiTipsLayout.setOnClickListener { onShareClick(it) }
                    wifiTipsPlayLayout.setOnClickListener { onResumePlayClick(it) }
                }
            }
    }


    init {
        // The cast throws ClassCastException unless the view is created with a BaseActivity
        // context.
        model = ViewModelProvider(context as BaseActivity).get(RecommendLiveViewModel::class.java)
        // Starts muted and shows the bundled default cover until play() sets the round cover from
        // the details.
        setMute(true)
        setCoverImage(BitmapFactoryInstrumentation.decodeResource(resources, R.drawable.wb_live_default_cover))
        setSuperPlayerGlobalConfigProvider { globalConfig }
        // Hooks uiCallback into the controller so that initUI, toggle and show requests pass
        // through it.
        setUiExtendsCallBack(object : SuperPlayerView.UIExtendsCallBack {
            override fun getControllerViewUIExtendsCallBack(): ControllerWindowUIExtendsCallBack = uiCallback
            override fun getControllerViewUIProcessCallBack(): ControllerWindowUIProcessCallback? = null
        })
        setPlayerViewCallback(playerCallback)
    }

    @SensorsDataInstrumented
    private fun onBackClick(view: View) {
        MethodInfo.onClickEventEnter(view, RecommendLiveView::class.java)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    @SensorsDataInstrumented
    private fun onShareClick(view: View) {
        MethodInfo.onClickEventEnter(view, RecommendLiveView::class.java)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    @SensorsDataInstrumented
    private fun onResumePlayClick(view: View) {
        MethodInfo.onClickEventEnter(view, RecommendLiveView::class.java)
        // Turning off the check in the shared model keeps the Wi-Fi prompt from returning on later
        // 2004 or 2005 events for as long as the activity's model lives.
        model.networkCheckEnabled = false
        setReplayVisible(false)
        mControllerCallback.onResume()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    private fun setErrorVisible(visible: Boolean) {
        overlayBinding?.errorLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * play() returns right after calling this, so no stream is requested for a finished live.
     */
    private fun showFinishedView() {
        //结束直播
        loadingView?.visibility = View.GONE
        overlayBinding?.notLiveLayout?.visibility = View.VISIBLE
    }

    private fun setReplayVisible(visible: Boolean) {
        overlayBinding?.wifiTipsLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Public hook for callers to show the error layout; the next player event hides it again.
     */
    fun error() {
        setErrorVisible(true)
    }

    /**
     * Called when RemindHelper's countdown ends; it only forwards to refreshCallBack, which may be
     * null.
     */
    override fun onAutoRefresh() {
        refreshCallBack?.onAutoRefresh()
    }

    /**
     * Cancels the countdown after the player is torn down, so its onFinish cannot trigger a
     * refresh later.
     */
    override fun onDestroy() {
        super.onDestroy()
        remindHelper.cancelTimer()
    }


    /**
     * A null details is ignored. The title and round cover are set first. Status 4 then ends at
     * the finished view, and a future start time hands over to RemindHelper's countdown; only
     * otherwise does the stream start. If overlayBinding is still null, dealRemindTime returns
     * false and playback starts at once.
     */
    fun play(details: LiveDetails?) {
        details?.let {
            model.liveDetails = details
            overlayBinding?.titleText?.setText(details.liveName)
            setRoundCoverImg(details.coverImg)
            if (it.status == 4) {
                //直播已结束
                showFinishedView()
                return
            }
            if (remindHelper.dealRemindTime(details)) return
            //开始直播播放
            playWithQualities(it)
        }
    }

    private fun playWithQualities(details: LiveDetails) {
        // Without a playerUrl nothing is played. Resolutions are always added as three entries in
        // sd, hd, smooth order, with names from string resources, and count and hasAudio are set
        // before the VideoInfo2 goes to playWithModel.
        details.playerUrl ?: return
        VideoInfo2().apply {
            val playerUrl = details.playerUrl
            val resolutions = ArrayList<VideoInfo2.Resolution>()
            resolutions.add(
                VideoInfo2.Resolution(
                    getFlvUrl(playerUrl.sd), getString(R.string.wb_live_quality_sd)
                )
            )
            resolutions.add(
                VideoInfo2.Resolution(
                    getFlvUrl(playerUrl.hd), getString(R.string.wb_live_quality_hd)
                )
            )
            resolutions.add(
                VideoInfo2.Resolution(
                    getFlvUrl(playerUrl.smooth), getString(R.string.wb_live_quality_smooth)
                )
            )
            this.resolutions = resolutions
            count = 1
            hasAudio = true
        }.run {
            playWithModel(this)
        }
    }

}
