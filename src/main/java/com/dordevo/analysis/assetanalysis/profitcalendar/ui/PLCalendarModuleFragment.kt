/*
 * Hosts the profit-and-loss calendar module. It inflates the header, places a calendar pager or a
 * chart pager in the child container, and connects the year/month switch, chart-type switch, share
 * button, custom-date button and amount/rate toggle to activity-scoped view models. Shared state
 * lives in PLCalendarParamsChangedVM, the PLCalendarPageVM data cache and ParamsChangedVM. This
 * fragment observes their LiveData and redraws the header, the date title and the amount/rate
 * texts on each change. Sharing takes two steps: a click asks CaptureViewVM for a capture, and the
 * finished image path comes back through onPLCalendarImgCompleted. A share view is then built on
 * the main thread and passed to the share template inside an IO coroutine.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation
import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.CaptureViewVM
import com.dordevo.analysis.assetanalysis.myprofit.ui.adapter.RiseFallViewHolder
import com.dordevo.analysis.assetanalysis.profitcalendar.bean.PLCalendar
import com.dordevo.analysis.assetanalysis.profitcalendar.ui.widget.PLCalendarFilterDateDialog
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.PLCalendarPageVM
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.PLCalendarParamsChangedVM
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.createCalendar
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.getMonth
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.getTime
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.getYear
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.isShowTypeZeroOrOne
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.isShowTypeZeroOrTwo
import com.dordevo.analysis.common.Constant
import com.dordevo.analysis.home.vm.EventStatisticsVM
import com.dordevo.analysis.home.vm.GuideVM
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.lib.basekit.utils.trackClick
import com.dordevo.share_business.helper.ShareQRCodeHelper
import com.dordevo.share_business.template.ShareFactory
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.widget.ShareCommonFootView
import com.dordevo.trade.common.ext.formatAmount
import com.dordevo.trade.common.ext.formatPercent
import com.dordevo.trade.common.ext.toResColor
import com.draledor.base.view.IView
import com.draledor.common.tools.LanguageUtils
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.LazyFragment
import com.draledor.stock.config.AppSession
import com.draledor.stock.coroutine.lifecycleScopeLaunch
import com.draledor.stock.ext.formatDateTime
import com.draledor.stock.ext.setAutoFontText
import com.draledor.stock.ext.toFormatStr
import com.draledor.stock.ext.toResStr
import com.draledor.stock.ext.timeZoneBeijing
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.ui.binding.AccountAnalysisPlCalendarShareBinding
import app.ui.binding.PlCalendarModuleFragmentBinding
import analysis.chart.AmountRate
import base.presenter.Presenter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PLCalendarModuleFragment : LazyFragment<Presenter<IView>>() {

    companion object {
        fun newInstance() = PLCalendarModuleFragment()
    }

    /**
     * Assigned in onCreateView before any observer or listener exists, so every handler below can
     * rely on it; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: PlCalendarModuleFragmentBinding

    /** 参数变更 VM */
    private val sharedParamsVM: ParamsChangedVM by activityViewModels()

    /** 盈亏日历页参数变更 VM */
    private val calendarParamsChangedVM: PLCalendarParamsChangedVM by activityViewModels()

    /** 截图 VM */
    private val captureViewVM: CaptureViewVM by activityViewModels()

    /** 引导 VM */
    private val guideVM: GuideVM by activityViewModels()

    /** 数据上报 VM */
    private val eventStatisticsVM: EventStatisticsVM by activityViewModels()

    /** 盈亏日历-自定义时间弹窗 */
    private val dateDialog by lazy { createDateDialog() }

    /**
     * One Calendar instance reused by formatCalendarDate, which overwrites year, month and day on
     * each call; every caller reaches it on the main thread, including createShareView through
     * withContext(Dispatchers.Main).
     */
    private val calendar: Calendar = createCalendar()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        mBinding = PlCalendarModuleFragmentBinding.inflate(inflater, container, false)

        // initViews runs first, so the radio buttons and the first child pager exist before
        // observers start redrawing header and value texts.
        initViews()
        // Observers are bound to viewLifecycleOwner, so they stop with the view, and LiveData
        // replays current values when they become active, which fills in the initial texts.
        observeViewModels()
        return mBinding.root
    }

    /**
     * 创建选择日期弹窗
     */
    private fun createDateDialog() = PLCalendarFilterDateDialog().apply {
        // Only writes the picked year and month into the shared VM; the visible texts change
        // later, through the observers in observeViewModels.
        setOnConfirm { year, month ->
            onDateConfirmed(year, month)
        }
        createCalendar().also { calendar ->
            val year = getYear(calendar)
            // Adds 1 to get the 1-based month the dialog takes, the inverse of the month - 1
            // conversions done before Calendar.set elsewhere in this class.
            val month = getMonth(calendar) + 1
            setInitDate(year, month)
        }
    }

    /**
     * 分享按钮点击
     */
    private fun handleShareClick(view: View) {
        //截图
        captureViewVM.triggerPLCalendarCapture()
        //数据上报
        eventStatisticsVM.pnLCalendarFucClick("分享")
    }

    /**
     * 查看自定义时间点击
     */
    private fun handleCustomDateClick(view: View) {
        //展示弹窗
        dateDialog.apply {
            // The dialog is reseeded from the VM on every open, so it shows the year and month
            // currently selected, even if they were changed from another screen part.
            setInitDate(calendarParamsChangedVM.getYear(), calendarParamsChangedVM.getMonth2())
            show(childFragmentManager)
        }
        //数据上报
        eventStatisticsVM.pnLCalendarFucClick("自定义时间")
    }

    /**
     * 展示盈亏金额或盈亏比率切换
     */
    private fun handleShowPlToggle(view: View) {
        //更新值
        calendarParamsChangedVM.apply {
            //气泡提示框已显示
            setBubbleTipsHadShow(true)
            //切换展示类型
            nextShowType(0)
        }
        //数据上报
        eventStatisticsVM.setViewMode(calendarParamsChangedVM.getShowType())
    }

    /**
     * 自定义时间对话框时间改变
     */
    private fun onDateConfirmed(year: Int, month: Int) {
        //赋值
        calendarParamsChangedVM.setYearMonth(year, month)
    }

    /**
     * Replaces whatever sits in the container. commitAllowingStateLoss keeps a switch made after
     * onSaveInstanceState from throwing, but such a transaction can be lost on restore.
     */
    private fun switchContentFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction().apply {
            replace(mBinding.plCalendarContainer.id, fragment)
        }.commitAllowingStateLoss()
    }

    /**
     * 更新盈亏金额和盈亏比率文本
     */
    private fun updatePlText(
        totalPL: AmountRate?, checkedItem: PLCalendar?, showData: Boolean
    ) {
        mBinding.tvPLAmountValue.apply {
            // A checked day wins. With no day checked, the period total is used. With a day
            // checked but a null plAmount, the result stays null, because takeIf blocks falling
            // back to the total.
            val amount = checkedItem?.plAmount ?: totalPL.takeIf { checkedItem == null }?.getAmount()
            // Compared with the current text so that identical values skip the re-set and the
            // recolouring.
            val text = formatAmount(amount, showData).takeIf { it != text }
            text?.let {
                setAutoFontText(it)
                // When amounts are hidden, the colour is computed from "0.0", so a masked figure
                // does not show the colour of its real sign.
                with(RiseFallViewHolder) { setRiseFallColor(if (showData) amount else "0.0") }
            }
        }
        mBinding.tvPLRateValue.apply {
            // Same selection rule as the amount: checked day first, total only when nothing is
            // checked.
            val rate = checkedItem?.plRate ?: totalPL.takeIf { checkedItem == null }?.getRate()
            val text = rate.formatPercent(showData).takeIf { it != text }
            text?.let {
                setAutoFontText(it)
                with(RiseFallViewHolder) { setRiseFallColor(if (showData) rate else "0.0") }
            }
        }
    }

    /**
     * 更新头部文本, 切换按月或者按年显示
     */
    private fun updateHeaderText(year: Int, month: Int) {
        //赋值
        mBinding.tvPLCalendarTitle.text = formatHeaderTitle(year, month)
    }

    /**
     * 显示盈亏展示切换按钮
     */
    private fun setPlIconVisible(isVisible: Boolean) {
        // The bubble tip can only appear together with the toggle icon, and only until the VM
        // records that it has been shown.
        mBinding.ivChangeShowPL.visibility = if (isVisible) View.VISIBLE else View.GONE
        //气泡提示框是否显示
        setBubbleTipsVisible(isVisible && !calendarParamsChangedVM.hadBubbleTipsShown())
    }

    /**
     * 显示气泡按钮
     */
    private fun setBubbleTipsVisible(isVisible: Boolean) {
        mBinding.tvBubbleTips.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 当前盈亏数据的缓存 key
     */
    private fun plDataKey(): String {
        // Built from show mode, year and getMonth2, so updatePlText and createShareView read the
        // same cached entry for the period on screen.
        return PLCalendarPageVM.getPLDataKey(
            calendarParamsChangedVM.getShowMode(), calendarParamsChangedVM.getYear(), calendarParamsChangedVM.getMonth2()
        )
    }

    /**
     * 生成头部标题
     */
    private fun formatHeaderTitle(year: Int, month: Int): String {
        // The default show mode gets a month title; any other mode gets a year-only title.
        return if (calendarParamsChangedVM.isDefaultShowMode()) {
            formatMonthTitle(year, month, false)
        } else {
            formatYearTitle(year, false)
        }
    }

    /**
     * Day 15 is the default so that moving the instant into the Beijing zone, which shifts it by
     * less than a day, cannot change the formatted month or year. For example, month 3 sets
     * Calendar month index 2, day 15.
     */
    private fun formatCalendarDate(
        format: String, year: Int, month: Int = 1, dayOfMonth: Int = 15
    ): String = calendar.apply { set(year, month - 1, dayOfMonth) }.let { calendar ->
        calendar.time.toFormatStr(format, timeZoneBeijing, Locale.getDefault())
    }

    /**
     * 将 Date 格式化为字符串
     *
     * @return String
     */
    private fun formatDate(format: String, date: Date): String {
        // Uses the fixed Beijing zone with the device locale, like formatCalendarDate, so titles
        // and day labels agree.
        return date.toFormatStr(format, timeZoneBeijing, Locale.getDefault())
    }

    /**
     * 更新标题文本 如：10月2日(周一)
     */
    private fun updateTitleText(year: Int, month: Int, checkedItem: PLCalendar?) {
        if (calendarParamsChangedVM.isDefaultShowMode()) {
            // Uses the checked day if there is one, otherwise the first of the given month; the
            // month - 1 turns the 1-based month into Calendar's index.
            val date = checkedItem?.let { getTime(it.year, it.month - 1, it.monthDay) }
                ?: getTime(year, month - 1, 1)
            // Pattern choice: a checked day with isViewTypeOne adds the weekday; a checked day
            // otherwise shows month and day; with nothing checked, only the month is shown.
            // English patterns keep a trailing space.
            val newPattern = checkedItem
                ?.takeIf { calendarParamsChangedVM.isViewTypeOne() }
                ?.let { if (LanguageUtils.isEnglishSelected()) "E, MMMM d " else "M月d日(E)" }
                ?: checkedItem?.let { if (LanguageUtils.isEnglishSelected()) "MMMM d " else "M月d日" }
                ?: if (LanguageUtils.isEnglishSelected()) "MMMM " else "M月"

            mBinding.tvPLDate.text = formatDate(newPattern, date)
        } else {
            //格式化成 年月
            checkedItem?.let {
                // Outside the default mode, a checked item shows its own month, and with no
                // selection only the year is shown.
                mBinding.tvPLDate.text = formatMonthTitle(it.year, it.month, true)
            } ?: run {
                mBinding.tvPLDate.text = formatYearTitle(year, true)
            }
        }
    }

    /**
     * 格式化具体月份标题
     */
    private fun formatMonthTitle(year: Int, month: Int, needSpace: Boolean): String {
        // needSpace appends a trailing space to the English pattern only; the Chinese pattern is
        // the same either way.
        return formatCalendarDate(
            if (LanguageUtils.isEnglishSelected()) {
                "MMMM, yyyy${if (needSpace) " " else ""}"
            } else "yyyy年M月", year, month
        )
    }

    /**
     * 格式化具体年份标题
     */
    private fun formatYearTitle(year: Int, needSpace: Boolean): String {
        // Passes no month, so formatCalendarDate uses its defaults of month 1, day 15.
        return formatCalendarDate(
            if (LanguageUtils.isEnglishSelected()) {
                "yyyy${if (needSpace) " " else ""}"
            } else "yyyy年", year
        )
    }

    /**
     * 分享图片
     */
    private fun shareImage(imgPath: String) {
        // The footer with the QR data and background colour is built on the calling thread, before
        // the IO coroutine starts.
        val view = ShareCommonFootView.newInstance(ShareQRCodeHelper.createQRCodeData("ACCOUNT_ANALYSIS"))
        view.setBackgroundColor(R.color.hs_share_ff_fafafa.toResColor())
        // Runs in lifecycleScopeLaunch on IO; createShareView switches to Main itself for
        // inflation and view setup, then the template is built back on IO.
        lifecycleScopeLaunch(Dispatchers.IO) {
            val stringCreator = ShareFactory.createTemplateTwo()
            stringCreator.withContent(createShareView(imgPath))
                .customFoot(view)
                .withAppShareClickStatisticsContent(AppShareClickStatisticsBean("账户分析-资产分析-盈亏日历")).build()
        }
    }

    /**
     * Each LiveData maps to one handler; the handlers share updatePlText and updateTitleText, so
     * several can redraw the same texts for one change.
     */
    private fun observeViewModels() {
        calendarParamsChangedVM.run {
            getYearMonthChangedLD().observe(viewLifecycleOwner) {
                onYearMonthChanged(it)
            }
            getViewShowModeChangedLD().observe(viewLifecycleOwner) {
                onViewShowModeChanged(it)
            }
            getPlShowTypeChangedLD().observe(viewLifecycleOwner) {
                applyShowTypeVisibility(it)
            }
            getPlBubbleTipsHadShowLD().observe(viewLifecycleOwner) {
                onBubbleTipsShownChanged(it)
            }
            getCheckedCalendarItemLD().observe(viewLifecycleOwner) {
                onCheckedItemChanged(it)
            }
            // The emitted value is ignored; the handler reads the cache again by plDataKey, so it
            // always shows the entry for the current year, month and mode.
            getPLDataLD().observe(viewLifecycleOwner) {
                onPlDataChanged()
            }
        }
        sharedParamsVM.run {
            assetAnalysisEyeLD.observe(viewLifecycleOwner) {
                onAssetEyeChanged(it)
            }
        }
        captureViewVM.run {
            // A null path becomes an empty string, and createShareView skips image decoding for an
            // empty path.
            onPLCalendarImgCompleted(viewLifecycleOwner) {
                onImageCompleted(it ?: "")
            }
        }
    }

    /**
     * 盈亏日历金额展示类型
     */
    private fun applyShowTypeVisibility(showType: Int) {
        mBinding.run {
            // The two groups follow separate checks, so a show type that passes both shows amount
            // and rate together.
            groupPLAmount.visibility = if (isShowTypeZeroOrOne(showType)) {
                View.VISIBLE
            } else View.GONE

            groupPLRate.visibility = if (isShowTypeZeroOrTwo(showType)) {
                View.VISIBLE
            } else View.GONE
        }
    }

    /**
     * 显示气泡
     */
    private fun onBubbleTipsShownChanged(shown: Boolean) {
        // The bubble is shown exactly while the VM says it has not yet been shown.
        setBubbleTipsVisible(!shown)
    }

    /**
     * 某日数据选中
     */
    private fun onCheckedItemChanged(checkedItem: PLCalendar?) {
        // This handler uses the emitted item, while the other handlers read
        // PLCalendarParamsChangedVM.getCheckedCalendar() from the companion.
        updateTitleText(
            calendarParamsChangedVM.getYear(), calendarParamsChangedVM.getMonth2(), checkedItem
        )
        //当日选中
        updatePlText(
            PLCalendarPageVM.getPLData(plDataKey()),
            checkedItem,
            sharedParamsVM.isAssetEyeOpen()
        )
    }

    /**
     * 盈亏数据改变
     */
    private fun onPlDataChanged() {
        updatePlText(
            PLCalendarPageVM.getPLData(plDataKey()),
            PLCalendarParamsChangedVM.getCheckedCalendar(), sharedParamsVM.isAssetEyeOpen()
        )
    }

    /**
     * 金额是否隐藏
     */
    private fun onAssetEyeChanged(showData: Boolean) {
        // Uses the emitted eye state directly instead of reading isAssetEyeOpen, so the new value
        // applies even in the same pass as the change.
        updatePlText(
            PLCalendarPageVM.getPLData(plDataKey()),
            PLCalendarParamsChangedVM.getCheckedCalendar(), showData
        )
    }

    /**
     * 图片生成完成
     */
    private fun onImageCompleted(imgPath: String) {
        shareImage(imgPath)
    }

    /**
     * 年月改变 刷新数据
     */
    private fun onYearMonthChanged(yearMonth: Pair<Int, Int>) {
        // Redraws the header, then the date title, then the values, and finally reseeds the dialog
        // with the new year and month, passing false as its third argument.
        updateHeaderText(yearMonth.first, yearMonth.second)
        //更新标题
        updateTitleText(
            yearMonth.first, yearMonth.second, PLCalendarParamsChangedVM.getCheckedCalendar()
        )
        // 更新数据
        updatePlText(
            PLCalendarPageVM.getPLData(plDataKey()),
            checkedItem = PLCalendarParamsChangedVM.getCheckedCalendar(),
            showData = sharedParamsVM.isAssetEyeOpen()
        )
        //初始化日期
        dateDialog.setInitDate(yearMonth.first, yearMonth.second, false)
    }

    /**
     * view show mode 改变
     */
    private fun onViewShowModeChanged(viewShowMode: Int) {
        // Only the header depends on the show mode here; the values refresh through the data
        // LiveData.
        updateHeaderText(calendarParamsChangedVM.getYear(), calendarParamsChangedVM.getMonth2())
    }

    /**
     * Inflation and view setup need the main thread, hence withContext(Dispatchers.Main) even
     * though shareImage calls this from IO.
     */
    private suspend fun createShareView(imgPath: String): View = withContext(Dispatchers.Main) {
        val shareBinding = AccountAnalysisPlCalendarShareBinding.inflate(layoutInflater)
        shareBinding.run {
            tvPlDate.text =
                formatHeaderTitle(calendarParamsChangedVM.getYear(), calendarParamsChangedVM.getMonth2())

            // Mirrors applyShowTypeVisibility so the shared image shows the same groups as the
            // screen.
            groupPlAmount.visibility = if (isShowTypeZeroOrOne(calendarParamsChangedVM.getShowType())) {
                View.VISIBLE
            } else {
                View.GONE
            }
            groupPlRate.visibility = if (isShowTypeZeroOrTwo(calendarParamsChangedVM.getShowType())) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // Adds the currency unit in parentheses to the amount title only when Constant returns
            // a non-empty unit.
            Constant.getCurrencyUnit(ParamsChangedVM.getCurrency()).takeIf { it.isNotEmpty() }?.let {
                tvPlAmountTitle.text = R.string.ta_pl_amount.toResStr() + "(${it})"
            }

            tvPlAmountValue.apply {
                val amount = PLCalendarPageVM.getPLData(plDataKey())?.getAmount()
                // Always formatted with showData true, so the shared image shows real figures even
                // when the screen has them hidden.
                setAutoFontText(formatAmount(amount, true))
                with(RiseFallViewHolder) { setRiseFallColor(amount) }
            }
            tvPlRateValue.apply {
                val rate = PLCalendarPageVM.getPLData(plDataKey())?.getRate()
                setAutoFontText(rate.formatPercent(true))
                with(RiseFallViewHolder) { setRiseFallColor(rate) }
            }
            //图片
            if (imgPath.isNotEmpty()) {
                // Bitmap decoding moves to IO; the result is set on the view back on Main.
                val decodeFile = withContext(Dispatchers.IO) {
                    BitmapFactoryInstrumentation.decodeFile(imgPath)
                }
                ivShareImage.setImageBitmap(decodeFile)
            }
            //用户名称
            AppSession.forumUser?.screenName?.takeIf { it.isNotEmpty() }?.let {
                tvUserName.text = it
            }
            //用户头像
            AppSession.forumUser?.avatarLarge.let {
                // Loads a non-empty avatar URL with default placeholders; otherwise it shows the
                // default user icon resource.
                if (!it.isNullOrEmpty()) {
                    ImageLoaderHolder.getLoader().display(ivUserAvatar, it,
                            R.drawable.icon_user_default_with_bg, R.drawable.userinfo_usericon
                        )
                } else {
                    ImageLoaderHolder.getLoader().loadResourceTransformed(ivUserAvatar, R.drawable.userinfo_usericon,
                            R.drawable.icon_user_default_with_bg, R.drawable.userinfo_usericon
                        )
                }
            }
            // Stamps the image with the moment it was built, using formatDateTime.
            tvCurrentDate.text = formatDateTime(Date(), "yyyy.MM.dd HH:mm")
        }
        return@withContext shareBinding.root
    }

    /**
     * check() is called before the listeners below are attached, so the first selection does not
     * fire them and the child pager is placed once here.
     */
    private fun initViews() {
        // The start pager uses index 0 and depends only on isViewTypeZero; the toggle icon shows
        // only for the calendar type.
        val fragment: PLBaseViewPagerFragment = if (calendarParamsChangedVM.isViewTypeZero()) {
            mBinding.rgChartChange.check(mBinding.rbCalendar.id)
            setPlIconVisible(true)
            PLCalendarViewPager.getInstance(0)
        } else {
            mBinding.rgChartChange.check(mBinding.rbHistogram.id)
            setPlIconVisible(false)
            PLChartViewPager.getInstance(0)
        }
        //切换内容
        switchContentFragment(fragment)
        //RadioGroup 监听
        mBinding.rgYearMonth.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                // The year button sets show mode 1 and page index 1; the month branch uses 0 for
                // both. The pager class follows the current view type.
                mBinding.rbYear.id -> {
                    calendarParamsChangedVM.setShowMode(1)
                    switchContentFragment(
                        if (calendarParamsChangedVM.isViewTypeZero()) {
                            PLCalendarViewPager.getInstance(1)
                        } else {
                            PLChartViewPager.getInstance(1)
                        }
                    )
                    // Each switch posts a scroll-to-bottom to the shared VM so the new content is
                    // brought into view.
                    sharedParamsVM.postScrollToBottom(true)
                    //数据上报
                    eventStatisticsVM.pnLCalendarFucClick("年")
                }
                mBinding.rbMonth.id -> {
                    calendarParamsChangedVM.setShowMode(0)
                    switchContentFragment(
                        if (calendarParamsChangedVM.isViewTypeZero()) {
                            PLCalendarViewPager.getInstance(0)
                        } else {
                            PLChartViewPager.getInstance(0)
                        }
                    )
                    sharedParamsVM.postScrollToBottom(true)

                    //数据上报
                    eventStatisticsVM.pnLCalendarFucClick("月")
                }
            }
            // Called after the when, so every checked change is reported, including ids that no
            // branch handles.
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
        }
        //图表类型切换
        mBinding.rgChartChange.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                // The calendar type picks page index 0 or 1 from the current show mode.
                mBinding.rbCalendar.id -> {
                    calendarParamsChangedVM.setViewType(0)
                    switchContentFragment(
                        if (calendarParamsChangedVM.isDefaultShowMode()) {
                            PLCalendarViewPager.getInstance(0)
                        } else {
                            PLCalendarViewPager.getInstance(1)
                        }
                    )
                    setPlIconVisible(true)
                    // resetShowType is called here because the histogram branch sets a fixed show
                    // type.
                    calendarParamsChangedVM.resetShowType()

                    sharedParamsVM.postScrollToBottom(true)
                    //数据上报
                    eventStatisticsVM.setViewMode(0)
                }
                // The histogram branch hides the toggle icon, so the user cannot change the show
                // type it sets below.
                mBinding.rbHistogram.id -> {
                    calendarParamsChangedVM.setViewType(1)
                    switchContentFragment(
                        if (calendarParamsChangedVM.isDefaultShowMode()) {
                            PLChartViewPager.getInstance(0)
                        } else {
                            PLChartViewPager.getInstance(1)
                        }
                    )
                    setPlIconVisible(false)
                    // Forces show mode 0 and calls setShowType(1, 1) after the pager was chosen
                    // from the previous mode; rgYearMonth is not re-checked here.
                    calendarParamsChangedVM.setShowMode(0)
                    calendarParamsChangedVM.setShowType(1, 1)
                    sharedParamsVM.postScrollToBottom(true)
                    //数据上报
                    eventStatisticsVM.setViewMode(1)
                }
            }
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
        }
        //分享按钮
        mBinding.ivSharePLCalendar.trackClick {
            handleShareClick(it)
        }
        //筛选
        mBinding.layerShowDate.trackClick {
            handleCustomDateClick(it)
        }
        //切换盈亏展示类型
        mBinding.ivChangeShowPL.onMultiClick(200L) {
            handleShowPlToggle(it)
        }


        //引导
        guideVM.addGuideView(3, mBinding.root)
    }
}
