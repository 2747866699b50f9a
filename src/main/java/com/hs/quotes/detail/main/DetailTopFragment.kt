/*
 * Builds the top of a stock detail screen: a title view with name, code and quote, title-bar icons
 * for sharing and a drawer, a notes dialog, and a notice strip under the title. onViewsInitialized
 * runs setup in a fixed order: it reads the hidden flag, binds the title view and notice
 * container, adds the icons, fills in the name and code, then loads the notice. The notice is
 * either a local refresh notice or the first item AdListCallback gets from the bond API. Closing
 * either kind sets AppSession.advertiseEnabled to false. Sharing hides the title-bar sides,
 * captures the screen through the hosting activity, then shows them again.
 */
package com.hs.quotes.detail.main

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.api.market.ApiLocator
import com.airbnb.lottie.LottieAnimationView
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.hs.kmp.biz.quote.stockCenter.bean.formatSecurityCode
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.detail.R
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.hs_ads.views.AdvertiseView
import com.dordevo.quotes.persistent.SpKeys
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.dordevo.quotes.ui.detail.util.StockDetailTracker
import com.dordevo.quotes.util.TypeUtil
import com.dordevo.router.ads.bean.ADImgesBean
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.title.HsTitleBar
import com.draledor.stock.config.AppSession
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.market.detail.StockPageTracker
import com.draledor.stock.ui.market.dialog.NotesDialog
import com.draledor.stock.ui.market.util.HiddenUtil
import com.draledor.stock.ui.market.widget.TittleView
import app.player2.PlaybackCallback
import share.ScreenshotHost
import app.quotes.ThemeMode

/**
 * Relies on stockCode, stockName, dataType, mainView and getHsTitleBar from its base. onStart3 and
 * onStop2 switch the title between its quote layout and its label layout.
 */
abstract class DetailTopFragment : WrapFragment(), PlaybackCallback {
    protected lateinit var tittle: TittleView

    /**
     * Set from HiddenUtil.isGray(stockCode) during view setup. When true it blocks the local
     * notice and is sent as 1 in the ad request.
     */
    private var hidden = false

    /**
     * Becomes true in onViewCreated. Until then updateQuote drops every quote update.
     */
    private var viewReady = false

    /**
     * Set only when addShareAnimation inflates the Lottie view. It stays null when the plain share
     * icon is used.
     */
    private var shareAnimation: LottieAnimationView? = null


    /**
     * Handed to the notes dialog each time it opens. Subclasses may set them, so the dialog shows
     * the latest values.
     */
    protected var notesRemark: String = ""
    protected var notesDes: String = ""
    /**
     * Created on first open and reused after that.
     */
    private var notesDialog: NotesDialog? = null

    /**
     * Pushes the quote to the title view and shares its last price through the global view model.
     * tittle must already be bound.
     */
    protected fun setZxj(bean: StockBasicQuoteBean) {
        tittle.setQuote(bean)
        getGlobalVM().setLastPrice(bean.lastPrice)
    }

    override fun onStart3() {
        tittle.setQt_layout()
    }

    override fun onStop2() {
        tittle.setLabel_layout()
    }

    protected open fun showNotesDialog() {
        // The notes dialog is never shown for dataType 20005.
        if (dataType != 20005) {
            // US options show only the name. Other types append the formatted code in parentheses
            // after the name.
            val notesTitle =
                if (MarketTypeChecker.isUsOption(dataType.toString())) stockName else (stockName + "(" + formatSecurityCode(
                    stockCode,
                    dataType.toString()
                ) + ")")
            if (notesDialog == null) {
                notesDialog = NotesDialog(activity)
            }
            // Re-initialized on every open, so a reused dialog shows the current stock and notes.
            notesDialog?.initData(stockName, stockCode, dataType)
            notesDialog?.setTitle(notesTitle)
            notesDialog?.updateNotesData(notesRemark, notesDes)
            notesDialog?.show()
        }
    }

    protected fun isStockHidden(): Boolean {
        return this.hidden
    }

    protected fun setStockHidden(hidden: Boolean) {
        this.hidden = hidden
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewReady = true
    }

    override fun onViewsInitialized() {
        super.onViewsInitialized()
        // Read before the title and notice are built, because loadNoticeAd below branches on it.
        hidden = HiddenUtil.isGray(stockCode)
        // 初始化 TitleBar
        initTittle()
        // 初始化 标题栏右侧按钮
        initTitleBarIcons()

        if (StringUtils2.isNonBlank(stockName)) {
            updateNameAndCode()
        }
        loadNoticeAd()
    }

    private fun initTittle() {
        tittle = mainView.findViewById(R.id.tittle)
        tittle.onMultiClickWithDefaults {
            showNotesDialog()
        }
        // Posted so the title bar is laid out first. Its visible rect then becomes the action bar
        // area of detailLayout.
        this.tittle.post {
            val rect = Rect()
            mainView.findViewById<View>(R.id.hs_title_bar).getLocalVisibleRect(rect)
            this.detailLayout.actionBarArea = rect
        }
        // Must be bound here, because loadNoticeAd dereferences it with !! later in
        // onViewsInitialized.
        networkNoticeContainer = mainView.findViewById<ViewGroup?>(R.id.network_notice_container)
    }

    private fun initTitleBarIcons() {
        // Gestures stay enabled unless the stored switch is false.
        setGestureEnabled(SpKeys.getBoolean("qt_key_switch_gesture", true))

        updatePagingState()

        getHsTitleBar()?.let { hsTitleBar ->
            val defaultSP = PreferenceStore.getDefault()
            val shareAnimationClickTime = defaultSP.getLong("extra_share_animation_time", 0)
            // The animated icon appears when no time is stored, or when 15 or more days have
            // passed since the stored time. For example, a time stored 10 days ago gives the
            // static share icon instead.
            if (shareAnimationClickTime == 0L) {
                addShareAnimation(hsTitleBar)
            } else {
                val days = DateUtil2.getDaysBetween(shareAnimationClickTime, System.currentTimeMillis())
                if (days >= 15) {
                    addShareAnimation(hsTitleBar)
                } else {
                    hsTitleBar.addIconForRight(
                        R.drawable.qt_share,
                        View.OnClickListener {
                            scheduleShare()
                        })
                }
            }

            // Opens the drawer when the activity is a ScreenshotHost, and logs the tap in every
            // case.
            hsTitleBar.addIconForRight(R.drawable.drawer_out, View.OnClickListener {
                (getActivity() as? ScreenshotHost)?.drawerOut()
                StockDetailTracker.reportStockModuleClick(stockBaseInfo, "顶部搜索位", "搜索框")
                EventTracker2.logStart("TradeEntrance_evar", "个股右侧搜索")
                EventTracker2.logStart("CollectEntrance_evar", "个股右侧搜索")
                StockPageTracker.trackSidelistButtonClick(
                    stockBaseInfo.stockCode,
                    StringUtils2.toStringOrEmpty(stockBaseInfo.dataType)
                )
            })

        }
    }

    /**
     * Adds the Lottie view to the right of the title bar, picks the light or dark asset by theme
     * and starts it. It also stores the current time, which restarts the 15-day wait.
     */
    private fun addShareAnimation(hsTitleBar: HsTitleBar) {
        val view = hsTitleBar.addViewForRight(R.layout.qt_view_share_animation)
        shareAnimation = view.findViewById(R.id.qt_share_lottie)

        if (shareAnimation != null) {
            if (ThemeMode.isLightTheme()) {
                shareAnimation?.setAnimation(R.raw.data_share_light)
            } else {
                shareAnimation?.setAnimation(R.raw.data_share_dark)
            }
            shareAnimation?.playAnimation()
            PreferenceStore.getDefault().putLong2("extra_share_animation_time", System.currentTimeMillis())
            shareAnimation?.setOnClickListener {
                scheduleShare()
                StockDetailTracker.reportStockModuleClick(stockBaseInfo, "顶部搜索位", "分享")
            }
        }
    }

    private fun scheduleShare() {
        if (getActivity() == null) return

        val hsTitleBar = getHsTitleBar() ?: return

        // Runs 100 ms later. Both title-bar sides are set INVISIBLE (4) so they stay out of the
        // screenshot, then set back to VISIBLE (0) before onShare.
        hsTitleBar.postDelayed({
            hsTitleBar.setLeftViewVisibility(4)
            hsTitleBar.setRightViewVisibility(4)
            val screenshotHost = getActivity() as? ScreenshotHost
            if (screenshotHost != null) {
                val bitmap = screenshotHost.captureScreen()
                hsTitleBar.setLeftViewVisibility(0)
                hsTitleBar.setRightViewVisibility(0)
                screenshotHost.onShare(bitmap, stockBaseInfo)
                // 点击分享按钮统计
                StockPageTracker.trackShareClick(
                    stockBaseInfo.stockCode,
                    StringUtils2.toStringOrEmpty(stockBaseInfo.dataType)
                )
            }
        }, 100)
    }

    private var networkNoticeContainer: ViewGroup? = null
    protected fun updateNameAndCode() {
        this.tittle.setName(this.stockName)
        this.tittle.setCode(this.dataType, this.stockCode)
    }

    fun updateQuote(zxj: String?, zd: String?, zdf: String?) {
        if (!viewReady) {
            return
        }

        this.tittle.setQuote(zxj, zd, zdf)
    }

    /**
     * 加载公告
     */
    protected fun loadNoticeAd() {
        // Once a user closes any notice, advertiseEnabled stays false and later pages load no notice.
        // The container is not cleared on this path.
        if (!isLive || !AppSession.advertiseEnabled) {
            return
        }

        // Throws if initTittle has not run yet.
        val container = this.networkNoticeContainer!!

        // For a visible stock that passes these checks while real-time quotes are off, a local
        // notice shows the refresh text. Tapping it opens a dialog with the same text and an
        // acknowledge button.
        if (QuotesConfig.instance.isNoRealtime &&
            TypeUtil.isIndexType(dataType) &&
            TypeUtil.isPrimaryStockType(dataType) &&
            !this.hidden
        ) {
            val noticeView = AdvertiseView(this.activity)
            noticeView.setCustomizedText(getResources().getString(R.string.bmp_refresh))
            noticeView.setOnCloseListener {
                AppSession.advertiseEnabled = false
                container.removeAllViews()
            }
            noticeView.setOnAdvertiseListener {
                val dialog = DialogWidget(this.activity)
                dialog.showMessageWithButton(
                    ResourceUtils.getStringById(R.string.bmp_refresh),
                    ResourceUtils.getStringById(R.string.dialog_tittle_know),
                    null
                )
            }

            // Clearing before adding keeps at most one notice in the container.
            if (container.getChildCount() > 0) {
                container.removeAllViews()
            }
            container.addView(noticeView)
        } else {
            if (container.getChildCount() > 0) {
                container.removeAllViews()
            }
            // Otherwise any old notice is cleared and ads are requested. The hidden flag is sent
            // as 1 or 0.
            ApiLocator.getBondApi().getStockAdImages(
                this.stockCode, this.dataType, (if (this.hidden) 1 else 0), 207
            ).subscribe(AdListCallback())
        }
    }

    /**
     * 个股页广告查询结果
     */
    private inner class AdListCallback : ValueObserver<List<ADImgesBean.DataBean>>() {
        /**
         * Only the first item is used, and only when its content is not blank and an activity is
         * still attached. An empty list leaves the container empty, since it was cleared before
         * the request.
         */
        override fun onResult(data: List<ADImgesBean.DataBean>) {
            if (data.isNotEmpty() && getActivity() != null) {
                val dataBean: ADImgesBean.DataBean = data.get(0)
                if (StringUtils2.isNonBlank(dataBean.getContent())) {
                    val noticeView = AdvertiseView(getActivity())
                    noticeView.setADImageBean(dataBean)
                    noticeView.setOnCloseListener {
                        AppSession.advertiseEnabled = false
                        networkNoticeContainer?.removeAllViews()
                    }

                    noticeView.setClickListener({
                        reportAdClick(dataBean)
                    })

                    if (networkNoticeContainer!!.getChildCount() > 0) {
                        networkNoticeContainer!!.removeAllViews()
                    }
                    networkNoticeContainer!!.addView(noticeView)
                    // The view event is reported only after the notice is actually added.
                    reportAdShow(dataBean)
                }
            }
        }
    }

    /**
     * Sends the same fields as reportAdShow; only the event differs.
     */
    internal fun reportAdClick(dataBean: ADImgesBean.DataBean) {
        DetailEventStatistics.trackStockBannerRunningLightClick(
            stockCode, dataType.toString(),
            "APP个股详情页跑马灯", "", dataBean.getId(), dataBean.getTitle()
        )
    }

    internal fun reportAdShow(dataBean: ADImgesBean.DataBean) {
        DetailEventStatistics.trackStockBannerRunningLightView(
            stockCode, dataType.toString(),
            "APP个股详情页跑马灯", "", dataBean.getId(), dataBean.getTitle()
        )
    }

}
