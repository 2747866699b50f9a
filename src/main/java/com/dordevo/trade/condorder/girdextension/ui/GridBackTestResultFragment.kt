/*
 * Shows the outcome of one grid back test: gain figures, trade counts, the parameters used, and a
 * candlestick chart marked with the simulated buy and sell orders, plus share and follow-up
 * actions. Result and stock beans arrive as fragment arguments that ARouter injects in onAttach,
 * while stock code, name and dataType are read from the activity-scoped GridBackTestVM shared with
 * sibling fragments. onCreateView inflates the binding once and runs initView, which fills the
 * text fields, groups orders into orderListMap for the chart server and then requests K-line data
 * whose cycle depends on cycType. Share links encode the result parameters into an H5 URL, and the
 * fragment reaches its grandparent GridBackTestFragment to host its bottom buttons, share icon and
 * paging switch.
 */
package com.dordevo.trade.condorder.girdextension.ui

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.api2.ApiProvider
import app.bitmap.BitmapUtils
import app.chart5.ChartDimens
import app.chart5.ChartSizes
import chartentity.StockChartEntity
import app.ui.click.SingleClickListener
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.dordevo.share_business.helper.ShareLinkHelper
import com.dordevo.trade.R
import com.dordevo.trade.common.utils.StockUnitTool
import com.dordevo.trade.condorder.ConditionManager
import com.dordevo.trade.condorder.girdextension.bean.BackTestBuySellDetailBean
import com.dordevo.trade.condorder.girdextension.bean.BackTestResultBean
import com.dordevo.trade.condorder.girdextension.bean.BackTestStockBaseInfoBean
import com.dordevo.trade.condorder.girdextension.bean.GridBackTestShareBean
import com.dordevo.trade.condorder.girdextension.ui.kchart.ResultMarkerView
import com.dordevo.trade.condorder.girdextension.ui.kchart.ResultStockServer
import com.dordevo.trade.condorder.girdextension.vm.GridBackTestResultVM
import com.dordevo.trade.condorder.girdextension.vm.GridBackTestVM
import com.dordevo.trade.condorder.girdextension.widget.BackTestShareDialog
import com.dordevo.trade.condorder.utils.UrlEncoderUtil
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.coroutine.Coroutine
import com.draledor.stock.coroutine.convert
import com.draledor.stock.coroutine.exception.NetworkFailedException
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.share.core.ShareDialogFragment
import com.draledor.stock.ui.share.core.ShareManager
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareContent
import com.draledor.stock.ui.widget.kChart.entity.basebean.KlineBean
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean
import com.draledor.stock.ui.widget.kChart.ext.convertToKlineEntity
import com.draledor.stock.ui.widget.kChart.gesture.BaseGestureLayout
import com.draledor.stock.ui.widget.kChart.utils.ChartDataUtils
import com.draledor.stock.weibo.bean.CmsArticle
import com.draledor.stock.weibo.bean.ShareCardContentBean
import com.draledor.stock.weibo.bean.ShareHstInfo
import router.ProviderHub
import user.settings.UserSettings
import share.ShareCallback
import handler.HandlerUtil
import trade.binding.FragmentGridBackTestResultBinding

class GridBackTestResultFragment : HsInitLoadFragment<GridBackTestResultVM>() {
    /**
     * Holds the UserSettings key for the one-time share prompt and the factory that packs the
     * fragment arguments.
     */
    companion object{

        /**
         * Key into UserSettings; its stored flag defaults to true and is set to false the first
         * time the share prompt is scheduled, so the prompt appears at most once while that
         * setting persists.
         */
        var GRID_BACK_TEST_RESULT_SHARE_REMIND = "grid_back_test_result_share_remind"

        fun newInstance(
            stockBaseInfoBean:BackTestStockBaseInfoBean,
            backTestResultBean: BackTestResultBean,
            recommendStrategy:Boolean,
            isFromOrder:Boolean
        ):GridBackTestResultFragment{
            val bundle = Bundle()
            bundle.putBoolean("recommend_strategy",recommendStrategy)
            bundle.putParcelable("back_test_result_bean",backTestResultBean)
            bundle.putParcelable("stock_base_info_bean",stockBaseInfoBean)
            bundle.putBoolean("is_from_order",isFromOrder)
            val fragment = GridBackTestResultFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Replaced by ARouter injection from the "back_test_result_bean" argument; the empty default
     * only stands until onAttach runs.
     */
    @Autowired(name = "back_test_result_bean")
    @JvmField
    var backTestResultBean:BackTestResultBean = BackTestResultBean()

    @Autowired(name = "stock_base_info_bean")
    lateinit var stockBaseInfoBean: BackTestStockBaseInfoBean

    /**
     * Defaults to true when the argument is absent; true hides the edit button and skips the
     * automatic share prompt.
     */
    @Autowired(name = "recommend_strategy")
    @JvmField
    var recommendStrategy:Boolean = true

    /**
     * 是否是从下单Tab过来的
     */
    @Autowired(name = "is_from_order")
    @JvmField
    var isFromOrder = false

    /**
     * Shared with the other back-test fragments in the same activity; every stock code, name and
     * dataType used in this class is read from its stockBaseInfoBean.
     */
    private val gridBackTestViewModel:GridBackTestVM by activityViewModels()

    private lateinit var binding: FragmentGridBackTestResultBinding
    /**
     * K线服务
     */
    private var stockServer : ResultStockServer? = null

    /**
     * 为了组装K线买卖点的数据适格式
     */
    val orderListMap: MutableMap<String, ArrayList<BackTestBuySellDetailBean>> = HashMap()


    /**
     * Resolved once when the fragment is constructed and appended to the occupied share count in
     * bindGainStats.
     */
    val unitGu: String = ResourceUtils.getStringById(R.string.ts_unit_gu)


    /**
     * Hides both the refresh row and the loading indicator; called once K-line data has arrived so
     * the chart itself is left showing.
     */
    private fun hideChartContainer() {
        (binding.tvRefresh.parent as View).visibility = View.GONE
        binding.loading.visibility = View.GONE
    }

    /**
     * Hides the refresh row and shows the spinner; called at the start of every loadKlineData,
     * including retries from the refresh button.
     */
    private fun showLoadingIndicator() {
        (binding.tvRefresh.parent as View).visibility = View.GONE
        binding.loading.visibility = View.VISIBLE
    }

    private fun injectArguments() {
        // Fills the @Autowired fields from the fragment arguments; onAttach calls this before
        // super so the fields hold real values before any view is created.
        ARouter.getInstance().inject(this)
    }

    /**
     * This view model is scoped to the fragment alone, unlike gridBackTestViewModel which lives at
     * activity scope.
     */
    override fun initViewModel(): GridBackTestResultVM {
        return ViewModelProvider(this).get(GridBackTestResultVM::class.java)
    }



    /**
     * 描绘日K
     */
    private fun renderDailyKline(bean: KlineBean) {
        // Nothing is drawn when the response has no trade data, so the chart keeps whatever it
        // showed before.
        if (CollectionUtils2.isEmptyCollection(bean.tradeData)) return
        // Daily bars go through ChartDataUtils.buildKlineData, while minute bars use
        // convertToKlineEntity in renderMinuteKline; a null result means nothing could be built
        // and the method stops.
        val chartBean = ChartDataUtils.buildKlineData(bean, gridBackTestViewModel.stockBaseInfoBean.dataType)
        chartBean ?: return
        // The server draws the grid upper and lower limits and the base price; missing values are
        // passed as empty strings.
        stockServer?.apply {
            setUpAndDown(backTestResultBean.gridMaxLimit?:"",backTestResultBean.gridMinLimit?:"")
            setBase(backTestResultBean.basePrice?:"")
        }
        //设置缩放比例
        val trend = binding.container.main.getQuotaView().topRect.width() / chartBean.allKlineTradeEntities.size.toFloat()
        // Scales the chart so every bar of the test period fits the visible width: a 900 px
        // plotting rect with 60 bars gives 15 px per bar, and with a default cell width of 10 px
        // the factor is 1.5.
        val factor = trend / binding.container.cellWidthDefault
        binding.container.setmScaleFactor(factor)
        //展示数据
        binding.container.setData(chartBean, false)
    }

    /**
     * 描绘分钟级别的K线
     */
    private fun renderMinuteKline( bean: KlineBean) {
        // Same flow as renderDailyKline, except the entities come from the convertToKlineEntity
        // extension used for minute cycles.
        if (CollectionUtils2.isEmptyCollection(bean.tradeData)) return
        // Returns null when conversion fails, which the next line turns into an early return.
        val chartBean = bean.convertToKlineEntity(gridBackTestViewModel.stockBaseInfoBean.dataType)
        chartBean ?: return
        stockServer?.apply {
            setUpAndDown(backTestResultBean.gridMaxLimit?:"",backTestResultBean.gridMinLimit?:"")
            setBase(backTestResultBean.basePrice?:"")
        }
        //设置缩放比例
        val trend = binding.container.main.getQuotaView().topRect.width() / chartBean.allKlineTradeEntities.size.toFloat()
        val factor = trend / binding.container.cellWidthDefault
        binding.container.setmScaleFactor(factor)
        //展示数据
        binding.container.setData(chartBean, false)
    }






    /**
     * Packs every back-test parameter into a share bean, turns it into Base64 JSON appended to the
     * configured H5 share URL, and opens the share sheet with that URL.
     */
    private fun shareResult(){
        val encoder = UrlEncoderUtil
        // Only the stock name is URL-encoded here; the other fields go into the bean as they are.
        val stockName =encoder.urlEncodeUtf8(gridBackTestViewModel.stockBaseInfoBean.stockName)
        val stockCode = gridBackTestViewModel.stockBaseInfoBean.stockCode
        val stockUnit = StockCodeUtils.marketLetter(gridBackTestViewModel.stockBaseInfoBean.dataType)
        val gridMaxLimit = backTestResultBean.gridMaxLimit
        val gridMinLimit = backTestResultBean.gridMinLimit
        val startDate = backTestResultBean.startDate
        val endDate = backTestResultBean.endDate
        val basePrice = backTestResultBean.basePrice
        val stepType = backTestResultBean.stepType
        val upStep = backTestResultBean.upStep
        val downStep = backTestResultBean.downStep
        val amount = backTestResultBean.amount
        val cycType = backTestResultBean.cycType
        val tradeCost = backTestResultBean.tradeCost
        val multiEntrust = backTestResultBean.multiEntrust
        val baseSecurityCode = backTestResultBean.baseSecurityCode
        val dataType = TextFormatUtils.toStringOrEmpty(gridBackTestViewModel.stockBaseInfoBean.dataType)
        // Number of bars currently loaded in the chart, or null when no K-line data has arrived
        // yet.
        val size = binding.container.candleEntity?.allKlineTradeEntities?.size
        // The bean is serialized to JSON and Base64-encoded so it can be appended straight onto
        // the URL.
        val json = encoder.toJsonAndEncodeBase64(
            GridBackTestShareBean(
                stockName, stockCode, stockUnit, gridMaxLimit, gridMinLimit, startDate, endDate,
                basePrice, stepType, upStep, downStep, amount, cycType, tradeCost,
                multiEntrust, baseSecurityCode, dataType,size
            )
        )
        // The H5 page is expected to rebuild the result from this encoded suffix.
        val url = AppConfigBean.getH5Url().GridBacktestshare + json

        val title = ResourceUtils.getStringById(R.string.ts_grid_back_test_share_title)
        val des = ResourceUtils.getStringById(R.string.ts_grid_back_test_share_content)


        // The callback picks between posting inside the app (onHstShare) and sending to an
        // external channel (onShare).
        ShareDialogFragment.show(
            childFragmentManager,
            "grid_back_test_result",
            object : ShareCallback {
                /**
                 * hst分享
                 */
                override fun onHstShare() {
                    //构建CmsArticle
                    val cmsArticle = CmsArticle()
                    cmsArticle.url = url
                    cmsArticle.title = title
                    cmsArticle.des = des
                    // The card image comes from remote app config, not from the local drawable
                    // used for external channels.
                    cmsArticle.imageUrl = AppConfigBean.getCommons().Gridbacktestsharepng

                    //构建分享卡片的数据
                    val cardContent = ShareCardContentBean()
                    cardContent.title = cmsArticle.title
                    cardContent.img = cmsArticle.imageUrl
                    cardContent.desc = cmsArticle.des
                    val shareHstInfo = ShareHstInfo()
                    shareHstInfo.setShareCardContentBean(cardContent)
                    shareHstInfo.setCmsArticle(cmsArticle)
                    // Redirect type 1 with the article JSON as its value ties the card to the
                    // CmsArticle built above.
                    shareHstInfo.setRedirectType(1)
                    shareHstInfo.setRedirectValue(FastJsonInstrumentation.toJSONString(cmsArticle))

                    // Hands the prepared share info to the Weibo helper from ProviderHub, using
                    // the host activity.
                    ProviderHub.getWeiboHelper().openShare(activity,shareHstInfo)

                }

                /**
                 * 三方分享
                 *
                 * @param channel
                 */
                override fun onShare(channel: ShareChannel) {
                   // Turns the H5 URL into a share link tagged with the "COMMON" code before it is
                   // sent to any external channel.
                   val shareUrl = ShareLinkHelper.getOneLinkFormCode(url, "COMMON")
                   // SINA and TWITTER receive text plus an image, while every other channel
                   // receives a bitmap link card with title and description.
                   if (channel == ShareChannel.SINA || channel == ShareChannel.TWITTER) {
                       shareTextToChannel(
                           channel,
                           des,
                           shareUrl,
                           R.drawable.ts_ic_gird_back_test_share_image
                       )
                   } else {
                       // Uses the same drawable as the text path, but here it becomes the link
                       // card's thumbnail.
                       shareImageToChannel(
                           channel,
                           title,
                           des,
                           shareUrl,
                           R.drawable.ts_ic_gird_back_test_share_image
                       )
                   }
                }
            })
        // Logged as soon as the share sheet is opened, whether or not a channel is then picked.
        EventTracker2.logPair("Gridbacktest_share","统计网格回测的分享点击数")
    }
    /**
     * Builds the post body as description followed by the link; for SINA a fixed account mention
     * and a trailing space are appended after the link.
     */
    private fun shareTextToChannel( channel: ShareChannel, shareContent: String, shareUrl: String, @DrawableRes imgResId: Int) {
        val shareImage = ShareContent(imgResId)
        val text = StringBuilder()
        if (channel == ShareChannel.SINA) {
            text.append(shareContent).append(shareUrl).append(" @ExampleBroker").append(" ")
        } else {
            text.append(shareContent).append(shareUrl)
        }
        // The final null argument leaves out any extra callback for this request.
        ShareManager.shareImageRequest(
            activity,
            channel,
            shareImage,
            text.toString(),
            null
        )
    }

    /**
     * Converts the drawable resource into a bitmap because shareBitmapLink takes a Bitmap rather
     * than a resource id.
     */
    private fun shareImageToChannel(channel: ShareChannel, title: String, des: String, shareUrl: String, @DrawableRes imgResId: Int) {
        val shareUrlBitmap = BitmapUtils.drawableToBitmap(ResourceUtils.getDrawable(activity, imgResId))
        ShareManager.shareBitmapLink(
            activity, channel, shareUrlBitmap, shareUrl, title, des
        )
    }

    /**
     * Schedules the share prompt only for custom strategies, only when a share URL is configured,
     * only if the prompt has not been shown before, and only for good results.
     */
    private fun showShareRemindIfNeeded() {
        if (recommendStrategy) {
            return
        }
        val h5Url = AppConfigBean.getH5Url().GridBacktestshare
        if (h5Url.isNullOrBlank()) {
            return
        }
        val showShareRemind = UserSettings.getInstance().getValue(GRID_BACK_TEST_RESULT_SHARE_REMIND, true)
        // Both gains are parsed as floats and the thresholds are strict: gridGain 5.2 with
        // increaseGain 3.5 qualifies, while increaseGain of exactly 3 or gridGain of 0 does not.
        if (showShareRemind && TextFormatUtils.safeFloat(backTestResultBean.gridGain) > 0 && TextFormatUtils.safeFloat(backTestResultBean.increaseGain) > 3) {
            // The flag is cleared before the delayed show runs, so the prompt is never offered
            // again even if the fragment leaves within the delay.
            UserSettings.getInstance().putValue(GRID_BACK_TEST_RESULT_SHARE_REMIND, false)
            // Waits 2000 ms after the page first becomes visible; showShareDialog checks the
            // fragment is still attached when the delay ends.
            binding.root.postDelayed({ showShareDialog(this) }, 2000)
        }
    }

    /**
     * Builds the prompt text from the stock name, code and the two gains, colors the two gain
     * values red, and wires the dialog's share button to shareResult.
     */
    private fun showShareDialog(fragment: GridBackTestResultFragment) {
        // The delayed call can land after the user has left, so a missing activity or a detached
        // fragment ends it here.
        if (activity == null||!fragment.isAdded) {
            return
        }
        val dialog = BackTestShareDialog(activity)
        val gridGain = TextFormatUtils.appendPercentOrDash(backTestResultBean.gridGain)
        val increaseGain = TextFormatUtils.appendPercentOrDash(backTestResultBean.increaseGain)
        val content = ResourceUtils.getFormattedString(R.string.ts_share_back_test_dialog_content,
            fragment.gridBackTestViewModel.stockBaseInfoBean.stockName,
            fragment.gridBackTestViewModel.stockBaseInfoBean.stockCode,
            gridGain,
            increaseGain
        )
        val spannableString = SpannableString(content)
        // The first occurrence is taken for gridGain and the last for increaseGain, so if both
        // print the same text, such as "5.00%", the two spans still cover the two separate places
        // it appears.
        val gridIndex = content.indexOf(gridGain)
        val increaseIndex = content.lastIndexOf(increaseGain)
        val color = ResourceUtils.getColor(R.color.hs_red)
        // INCLUSIVE_EXCLUSIVE ranges run from the match start to start plus the text length, so
        // each span covers exactly the gain text.
        spannableString.setSpan(ForegroundColorSpan(color), gridIndex, gridIndex + gridGain.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(color), increaseIndex, increaseIndex + increaseGain.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        dialog.setContent(spannableString)
        // Dismisses the prompt first, then opens the normal share sheet through the fragment's own
        // shareResult.
        dialog.setShareClickListener {
            dialog.dismiss()
            fragment.shareResult()
        }
        dialog.show()
    }


    /**
     * Wires the order list title, edit, create or go-order, resource help and share buttons; the
     * SingleClickListener on the title is there to drop repeated taps.
     */
    private fun initClickListeners() {
        binding.clDetailTitle.setOnClickListener(object :SingleClickListener(){
            override fun onMultiClick(v: View?) {
                // Passes a casted order list, or an empty mutable list when the result has none,
                // so the dialog always receives a list.
                val buySellDialog =  GridBackTestBuySellListDialog.newInstance(
                    gridBackTestViewModel.stockBaseInfoBean.dataType,
                    backTestResultBean.orderList as MutableList<BackTestBuySellDetailBean>? ?: mutableListOf()
                )
                buySellDialog.show(
                    childFragmentManager,
                    "grid_back_test_dialog"
                )
            }

        })

        // Lets the parent tab fragment switch to its edit tab; nothing happens when the parent is
        // not set.
        binding.tvEdit.setOnClickListener {
            (parentFragment as GridBackTestStrategyTabFragment?)?.showEditTab()
        }
        // Three outcomes: a custom strategy with negative gridGain opens the stock pool and closes
        // this activity; a page opened from the order tab saves the result and closes; otherwise
        // the grid condition order creation page opens and the click is logged.
        binding.tvCreateCond.setOnClickListener{
            //自定义的策略且收益为负时 选择其它股票
            if (!recommendStrategy && TextFormatUtils.safeFloat(backTestResultBean.gridGain) < 0) {
                GridStockPoolFragment.start(context)
                activity.finish()
            } else if (isFromOrder) {
                saveResultAndFinish()
            } else {
                openGridCreatePage()
                EventTracker2.logPair("Gridbacktest_order", "统计从网格回测下条件单的点击数")
            }
        }
        // The help dialog repeats the current share count and cash figures by reading them back
        // from the already bound TextViews, so it depends on bindGainStats having run.
        binding.ivUseMoneyHelp.setOnClickListener {
            val dialog = DialogWidget(activity)
            dialog.addNoTitleView(
                ResourceUtils.getFormattedString(R.string.ts_back_test_use_resource,
                    binding.tvUseStockNum.text,
                    binding.tvUseMoney.text),
                false
            )
            dialog.setRightButton(ResourceUtils.getStringById(R.string.ts_got_it)) { view -> dialog.dismiss() }
            dialog.show()
        }
        // Runs the same sharing flow as the delayed prompt, without any gain thresholds.
        binding.ivShare.setOnClickListener {
            shareResult()
        }
    }

    private fun onPreInit() {

    }


    /**
     * Called only once per binding from onCreateView; the order matters because setupChart starts
     * the K-line request, which needs the order map and chart server ready.
     */
    private fun initView(){
        // For recommended strategies the share icon is handed to the grandparent, which decides
        // where sharing is offered.
        appointShareView()

        // Recommended strategies cannot be edited, so only the create button shows; custom ones
        // show both buttons.
        if (recommendStrategy) {
            binding.tvEdit.visibility = View.GONE
            binding.tvCreateCond.visibility = View.VISIBLE
        } else {
            binding.tvEdit.visibility = View.VISIBLE
            // A negative custom result relabels the button to suggest another stock, which matches
            // the branch taken by its click handler.
            if (TextFormatUtils.safeFloat(backTestResultBean.gridGain)<0){
                binding.tvCreateCond.text = ResourceUtils.getStringById(R.string.ts_change_other_stock)
            } else {
                binding.tvCreateCond.text = ResourceUtils.getStringById(R.string.ts_go_order)
            }
            binding.tvCreateCond.visibility = View.VISIBLE
        }

        bindGainStats()
        bindTradeCounts()
        bindParameterLabels()
        setupChart()

    }

    /**
     * Chart styling for the quota view: grid lines on, 15 dp side margins and no top or bottom
     * margin.
     */
    private fun createChartStyle(): StockChartEntity {
        return StockChartEntity().apply {
            barWidth = ChartSizes.volumeBarWidth
            textSize = ChartDimens.labelTextSize
            tickLength = ChartDimens.tickLength
            showGrid = true
            marginRight = dpToPx(15f)
            marginBottom = 0f
            marginTop = 0f
            marginLeft = dpToPx(15f)
        }
    }

    /**
     * Requests bars covering the back-test date range, using minute K-lines unless cycType is 2,
     * in which case daily K-lines are requested.
     */
    private fun loadKlineData() {
        // The spinner stays up until a response is rendered or a network failure swaps it for the
        // refresh row.
        showLoadingIndicator()
        val cycType = backTestResultBean.cycType
        // A null cycType also takes the minute branch, with its string form passed as the cycle
        // argument.
        if (cycType == null || cycType != 2) {
            Coroutine.scope {
                try {
                    // Dates are stripped of "-", " " and ":" before sending, so a value shaped
                    // "yyyy-MM-dd HH:mm" goes out as "yyyyMMddHHmm".
                    val minuteKline = ApiProvider.getStockQuoteApi().queryMinuteKlineByDate(
                        gridBackTestViewModel.stockBaseInfoBean.stockCode,
                        cycType.toString(),
                        "1",
                        backTestResultBean.startDate?.replace("-", "")?.replace(" ", "")
                            ?.replace(":", ""),
                        backTestResultBean.endDate?.replace("-", "")?.replace(" ", "")
                            ?.replace(":", ""),
                        gridBackTestViewModel.stockBaseInfoBean.dataType
                    ).convert() as KlineBean
                    // View changes for the minute result are posted through HandlerUtil rather
                    // than made directly inside the coroutine.
                    HandlerUtil.post {
                        hideChartContainer()
                        renderMinuteKline(minuteKline)
                    }
                } catch (e: NetworkFailedException) {
                    // On a network failure the refresh row is shown, and its button reruns
                    // loadKlineData.
                    showChartContainer()
                }
            }
            return
        }

        // Daily branch: the cycle argument is fixed at "2", and only dashes are removed from the
        // dates.
        Coroutine.scope {
            try {
                // The converted response is cast to KlineBean; only NetworkFailedException is
                // caught in either branch.
                val dailyKline = ApiProvider.getStockQuoteApi().queryKlineByDate(
                    gridBackTestViewModel.stockBaseInfoBean.stockCode,
                    "2",
                    "1",
                    backTestResultBean.startDate?.replace("-", ""),
                    backTestResultBean.endDate?.replace("-", ""),
                    gridBackTestViewModel.stockBaseInfoBean.dataType
                ).convert() as KlineBean
                hideChartContainer()
                renderDailyKline(dailyKline)
            } catch (e: NetworkFailedException) {
                showChartContainer()
            }
        }
    }

    /**
     * Configures gestures, the chart server and the buy/sell marker, then builds the order map and
     * starts the first data load; the server has to exist before buildOrderListMap hands it the
     * orders.
     */
    private fun setupChart(){
        binding.mainView.tag = "MAIN"
        binding.mainView.setTopInVisible()
        binding.gesture.setScrollListener(object :BaseGestureLayout.ScrollListener{
            override fun onTouchCrossCleared() {
                binding.container.setTouchUp()
            }

            override fun onScrolled(distanceX: Float) {
                binding.container.setScrollDistance(distanceX)
            }

            override fun stopScroll() {
                binding.container.stopScroll()
            }

        })
        // While a finger is down on the chart the grandparent pager stops paging, and it resumes
        // on UP or CANCEL; returning false lets the gesture layout still handle the event.
        binding.gesture.setOnTouchListener { view, motionEvent ->
            if (motionEvent?.action == MotionEvent.ACTION_UP || motionEvent?.action == MotionEvent.ACTION_CANCEL) {
                setParentScrollEnabled(true)
            } else if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                setParentScrollEnabled(false)
            }
            false
        }
        // Gesture layout and container get the same 0.15 minimum scale so pinch limits stay in
        // step.
        binding.gesture.setMinScale(0.15f)
        binding.container.setMinScale(0.15f)
        binding.container.setViewType(3)

        // One server instance draws the main chart, the grid limits and the order markers; the
        // setters that follow all act on it.
        stockServer = ResultStockServer(null, false, null, activity).apply {
            setMainIndex(false)
        }
        // Connects the server and the chart style to the quota view that actually draws.
        binding.mainView.quotaView.setBaseDrawServer(stockServer)
        binding.mainView.quotaView.setStockChartEntity(createChartStyle())

        //设置K线点击事件
        val resultMarkerView = ResultMarkerView(activity)
        // Tapping a marker opens the same order list dialog as the title row, but with the tapped
        // trade passed along as well.
        resultMarkerView.setClickCallback(object : ResultMarkerView.ClickCallback {
            override fun onClick(tradeListBean: TradeListBean) {
                val buySellDialog =  GridBackTestBuySellListDialog.newInstance(
                    gridBackTestViewModel.stockBaseInfoBean.dataType,
                    backTestResultBean.orderList as MutableList<BackTestBuySellDetailBean>? ?: mutableListOf()
                )
                buySellDialog.show(
                    childFragmentManager,
                    "grid_back_test_dialog",
                    tradeListBean
                )
            }
        })
        // The marker needs the quota view to position itself over the drawn bars.
        resultMarkerView.setChartView(binding.mainView.getQuotaView())
        stockServer?.setMarkerView(resultMarkerView)
        // Passes true only for the daily cycle (cycType 2), the same test that picks daily keys in
        // buildOrderListMap.
        stockServer?.setShortTime(backTestResultBean.cycType!=null && backTestResultBean.cycType==2)
        binding.gesture.setMarker(resultMarkerView)


        //刷新按钮
        binding.tvRefresh.background = DrawableUtils2.solidRoundRectWithStroke(
            ResourceUtils.getColor(R.color.hs_foreground),
            2f.dpToPx(),
            ResourceUtils.getColor(R.color.hs_text_primary),
            0.5f.dpToPx().toInt()
        )
        // Retries the whole request after a failure, starting again with the spinner.
        binding.tvRefresh.setOnClickListener {
           loadKlineData()
        }

        //装载买卖的数据
        buildOrderListMap()

        //请求K线数据
        loadKlineData()

    }


    /**
     * Fills the frequency, date range, price range, base price and trigger rule labels from the
     * result bean.
     */
    private fun bindParameterLabels() {
        for (tab in GridBackTestEditFragment.getFrequencyTabs()) {
            // Picks the tab whose numeric type equals cycType; if none matches, the frequency
            // label keeps its layout text.
            if (tab.type.toInt() ==backTestResultBean.cycType) {
                binding.tvTestFrequency.text = tab.name
                break
            }
        }
        binding.tvTestDateSection.text =  ResourceUtils.getFormattedString(R.string.ts_xx_to_xx,
            TextFormatUtils.orDoubleDash(backTestResultBean.startDate),
            TextFormatUtils.orDoubleDash(backTestResultBean.endDate)
        )
        binding.tvTestPriceSection.text =  ResourceUtils.getFormattedString(R.string.ts_xx_to_xx,
            TextFormatUtils.orDoubleDash(backTestResultBean.gridMinLimit),
            TextFormatUtils.orDoubleDash(backTestResultBean.gridMaxLimit)
        )
        binding.tvTestStandardPrice.text = TextFormatUtils.orDoubleDash(backTestResultBean.basePrice)

        // With stepType 1 the steps are shown as percentages with two decimals; any other type
        // shows the raw step values in the same template.
        if (backTestResultBean.stepType == 1) {
            binding.tvTestTriggerRule.text = ResourceUtils.getStringById(R.string.ts_up_xx_sell_down_xx_buy)
                .format(
                    TextFormatUtils.orDoubleDash(TextFormatUtils.percentFixed(backTestResultBean.upStep, 2)),
                    TextFormatUtils.orDoubleDash(TextFormatUtils.percentFixed(backTestResultBean.downStep, 2))
                )
        } else {
            binding.tvTestTriggerRule.text = ResourceUtils.getStringById(R.string.ts_up_xx_sell_down_xx_buy)
                .format(
                    TextFormatUtils.orDoubleDash(backTestResultBean.upStep),
                    TextFormatUtils.orDoubleDash(backTestResultBean.downStep)
                )
        }
    }

    /**
     * Missing counts show as a double dash inside the localized "buy N times" and "sell N times"
     * strings.
     */
    private fun bindTradeCounts() {
        binding.tvBuyTimes.text = ResourceUtils.getFormattedString(R.string.ts_buy_xx_times,
            TextFormatUtils.orDoubleDash(backTestResultBean.buyCount))
        binding.tvSellTimes.text = ResourceUtils.getFormattedString(R.string.ts_sell_xx_times,
            TextFormatUtils.orDoubleDash(backTestResultBean.sellCount))
    }

    /**
     * Groups orders by a prefix of their orderTime so the chart server can find every order
     * belonging to one bar.
     */
    private fun buildOrderListMap() {
        backTestResultBean.orderList?.forEach {
            // Daily cycles key by the first 10 characters of orderTime and other cycles by the
            // first 16, so two orders with the same prefix end up in one list.
            val key = if(backTestResultBean.cycType!=null && backTestResultBean.cycType==2)
                TextFormatUtils.substringRange(it.orderTime, 0, 10) else TextFormatUtils.substringRange(it.orderTime, 0, 16)
            val list = orderListMap[key]?: arrayListOf<BackTestBuySellDetailBean>()
            list.add(it)
            // A missing key is stored under the empty string, which gathers such orders together.
            orderListMap[key ?: ""] = list
        }
        // Hands the whole map to the chart server; the map is filled only once, when setupChart
        // runs.
        stockServer?.setOrder(orderListMap)
    }

    /**
     * Colors each gain against its own value and prints it as a signed percentage, falling back to
     * "--" when it cannot be formatted.
     */
    private fun bindGainStats() {
        binding.tvProfit.setTextColorByRefer(backTestResultBean.gridGain)
        binding.tvProfit.text = TextFormatUtils.signedPercentOrFallback(backTestResultBean.gridGain, "--")

        binding.tvTargetProfit.setTextColorByRefer(backTestResultBean.baseGain)
        binding.tvTargetProfit.text = TextFormatUtils.signedPercentOrFallback(backTestResultBean.baseGain, "--")

        binding.tvWinTarget.setTextColorByRefer(backTestResultBean.increaseGain)
        binding.tvWinTarget.text = TextFormatUtils.signedPercentOrFallback(backTestResultBean.increaseGain, "--")

        // The occupied share count is rounded to zero decimals before the share unit is appended.
        binding.tvUseStockNum.text = TextFormatUtils.formatRounded(
            TextFormatUtils.safeDouble(backTestResultBean.maxSiloOccupation), 0) + " " + unitGu

        // Cash is grouped with two decimals, then an amount unit chosen by the stock's dataType is
        // added.
        binding.tvUseMoney.text = TextFormatUtils.formatGroupedTwoDecimalsString(backTestResultBean.maxCashOccupation)
            .let { StockUnitTool.addAmountUnit(it, gridBackTestViewModel.stockBaseInfoBean.dataType) }
    }

    /**
     * Swaps the spinner for the refresh row; used only when a K-line request fails.
     */
    private fun showChartContainer() {
        binding.loading.visibility = View.GONE
        (binding.tvRefresh.parent as View).visibility = View.VISIBLE
    }
    /**
     * Returns a fixed page name, which base-class logic can use to identify this page.
     */
    override fun getPageTitle(): String? {
        return "网格回测结果页"
    }

    /**
     * Runs each time the page becomes visible, moving the bottom button bar into the grandparent
     * GridBackTestFragment; nothing happens when there is no grandparent.
     */
    fun attachBottomButtons() {
        (parentFragment?.parentFragment as GridBackTestFragment?)?.addViewToSelf(binding.llBottomBtn)
    }


    /**
     * Called from the chart's touch listener to switch paging on the grandparent pager off and on.
     */
    fun setParentScrollEnabled(enable:Boolean) {
        (parentFragment?.parentFragment as GridBackTestFragment?)?.setPagingEnabled(enable)
    }


    /**
     * Bottom buttons are reattached on every visit, but the share prompt check runs only on the
     * first one.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        attachBottomButtons()
        if (isFirst) {
            showShareRemindIfNeeded()
        }


    }

    /**
     * 指定分享的控件
     */
    fun appointShareView(){
        // Only recommended strategies give their share icon to the grandparent; custom ones keep
        // the icon in this layout.
        if (recommendStrategy) {
            (parentFragment?.parentFragment as GridBackTestFragment?)?.appointRecommendStrategyShareView(binding.ivShare)
        }
    }


    //保存回测结果并关闭页面
    fun saveResultAndFinish() {
        // Uses the singleton GridBackTestResultVM from the gridcond package, not the imported view
        // model of the same name, so the result is kept after this activity finishes.
        com.dordevo.trade.condorder.createcond.gridcond.GridBackTestResultVM.getResultInstance().refreshResultBean(backTestResultBean, gridBackTestViewModel.stockBaseInfoBean.stockCode,
            gridBackTestViewModel.stockBaseInfoBean.stockName, gridBackTestViewModel.stockBaseInfoBean.dataType.toString())
        activity.finish()
    }



    /**
     * Arguments are injected before super.onAttach, so the fields hold values from the bundle
     * before any later lifecycle step.
     */
    override fun onAttach(context: Context) {
        injectArguments()
        super.onAttach(context)
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        // When the view is recreated the existing binding is returned again, so initView, the
        // chart request and the listeners are not repeated.
        if (!this::binding.isInitialized){
            binding = FragmentGridBackTestResultBinding.inflate(inflater,group,false)
            initView()
            initClickListeners()
        }
        onPreInit()
        return binding.root
    }


    /**
     * Opens the grid condition creation page prefilled with the stock and the tested grid limits,
     * step type, steps and multiEntrust; the last argument is passed as 11.
     */
    fun openGridCreatePage() {
        ConditionManager.startGridCreatePage(activity, gridBackTestViewModel.stockBaseInfoBean.stockCode,
            gridBackTestViewModel.stockBaseInfoBean.stockName, gridBackTestViewModel.stockBaseInfoBean.dataType.toString(), backTestResultBean.gridMaxLimit,
            backTestResultBean.gridMinLimit, backTestResultBean.stepType.toString(), backTestResultBean.upStep, backTestResultBean.downStep, backTestResultBean.multiEntrust.toString(), 11)
    }
}
