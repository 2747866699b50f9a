/*
 * Shows the profit-and-loss calendar module: a header with the selected period, the profit amount
 * and rate, and a child pager that shows a calendar or a histogram by month or by year. Taps on
 * the radio groups, the date dialog and the toggle are written into PLCalendarParamsChangedVM. The
 * fragment then redraws titles and figures from that view model's LiveData, so most updates go out
 * to the view model and come back through observers. Period totals are read from PLCalendarPageVM
 * under a key built from show mode, year and month, and a checked calendar item overrides them.
 * Sharing starts a capture through CaptureViewVM; when the image path arrives, a share card is
 * inflated and passed to ShareFactory.
 */
package com.dordevo.analysis.gray.profitcalendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import analysis.chart.AmountRate
import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation
import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.CaptureViewVM
import com.dordevo.analysis.assetanalysis.myprofit.ui.adapter.RiseFallViewHolder
import com.dordevo.analysis.assetanalysis.profitcalendar.bean.PLCalendar
import com.dordevo.analysis.assetanalysis.profitcalendar.ui.PLBaseViewPagerFragment
import com.dordevo.analysis.assetanalysis.profitcalendar.ui.PLCalendarViewPager
import com.dordevo.analysis.assetanalysis.profitcalendar.ui.PLChartViewPager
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
import com.draledor.stock.ext.getTimeZoneBeijing
import com.draledor.stock.ext.setAutoFontText
import com.draledor.stock.ext.toFormatStr
import com.draledor.stock.ext.toResStr
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.ui.binding.AccountAnalysisPlCalendarShareBinding
import app.ui.binding.AccountPlCalendarModuleGrayBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import base.presenter.Presenter
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 盈亏日历
 */
class PLCalendarModuleGrayFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Set in onCreateView. bindListeners and observeViewModels both read it, so they must run
     * after inflation or the lateinit access throws.
     */
    private lateinit var mBinding: AccountPlCalendarModuleGrayBinding

    companion object {
        fun newInstance() = PLCalendarModuleGrayFragment()
    }

    /**
     * These view models are scoped to the host activity, so any fragment of that activity that
     * asks for the same classes gets the same instances and state.
     */
    private val paramsChangedVM by activityViewModels<PLCalendarParamsChangedVM>()
    private val homeParamsVM by activityViewModels<ParamsChangedVM>()
    private val captureViewVM by activityViewModels<CaptureViewVM>()
    private val guideVM by activityViewModels<GuideVM>()
    private val eventStatisticsVM by activityViewModels<EventStatisticsVM>()

    /**
     * Created on first use and then reused. Confirming writes the chosen year and month into
     * paramsChangedVM, and the change returns to this fragment through onYearMonthChanged.
     */
    private val filterDateDialog: PLCalendarFilterDateDialog by lazy {
        PLCalendarFilterDateDialog().apply {
            setOnConfirm { year, month ->
                paramsChangedVM.setYearMonth(year, month)
            }
            val calendar = createCalendar()
            // The dialog takes 1-based months, as paramsChangedVM.getMonth2() is. The + 1 shifts the
            // zero-based value from getMonth.
            setInitDate(calendar.getYear(), calendar.getMonth() + 1)
        }
    }

    /**
     * Scratch calendar for formatDateText. Every call overwrites its year, month and day, so its
     * earlier state means nothing to later callers.
     */
    private val calendar = createCalendar()

    /**
     * Replaces whatever pager the container holds. commitAllowingStateLoss lets the switch go
     * ahead even after state was saved, but then the switch may be lost if the activity is
     * restored.
     */
    private fun switchChildFragment(childFragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(mBinding.containerPlCalendar.id, childFragment)
        transaction.commitAllowingStateLoss()
    }

    /**
     *更新盈亏金额和盈亏比例
     */
    private fun updateAmountAndRate(
        totalPL: AmountRate? = PLCalendarPageVM.getPLData(getPlDataKey()),
        checkedItem: PLCalendar? = PLCalendarParamsChangedVM.getCheckedCalendar(),
        showData: Boolean = homeParamsVM.isAssetEyeOpen()
    ) {
        // When an item is checked, its own plAmount is used even if it is null; the period total
        // applies only when nothing is checked. Each default argument is evaluated at call time,
        // so a call with no arguments uses the current key, checked item and eye state. If the
        // formatted text equals what is already shown, both text and colour are left as they are.
        mBinding.tvPlAmountValue.let {
            val oldText = it.text
            val value = checkedItem?.plAmount ?: if (checkedItem == null && totalPL != null) {
                totalPL.getAmount()
            } else {
                checkedItem?.plAmount
            }
            var newText: String? = value.formatAmount(showData)
            if (newText == oldText) {
                newText = null
            }
            newText?.let { text ->
                it.setAutoFontText(text)
                with(RiseFallViewHolder) {
                    // When data is hidden the colour is computed from "0.0" instead of the real
                    // value, so the colour gives no hint of the hidden figure's sign.
                    it.setRiseFallColor(if (showData) value else "0.0")
                }
            }
        }
        // Follows the same selection, skip and colour rules as the amount, using plRate and the
        // period rate.
        mBinding.tvPlRateValue.let {
            val oldText = it.text
            val value = checkedItem?.plRate ?: if (checkedItem == null && totalPL != null) {
                totalPL.getRate()
            } else {
                checkedItem?.plRate
            }
            var newText: String? = value.formatPercent(showData)
            if (newText == oldText) {
                newText = null
            }
            newText?.let { text ->
                it.setAutoFontText(text)
                with(RiseFallViewHolder) {
                    it.setRiseFallColor(
                        if (showData) value else "0.0"
                    )
                }
            }
        }
    }


    /**
     * getYearMonthText picks the pattern from the show mode, so this title follows the month or
     * year mode.
     */
    private fun setYearMonthTitle(year: Int, month: Int) {
        mBinding.tvShowDate.text = getYearMonthText(year, month)
    }


    private fun setPlToggleVisible(show: Boolean) {
        mBinding.ivChangeShowPl.isVisible = show
        // The bubble appears only while the toggle is visible and the view model has not yet
        // recorded that the bubble was shown.
        setBubbleTipsVisible(show && !paramsChangedVM.hadBubbleTipsShown())
    }

    private fun setBubbleTipsVisible(show: Boolean) {
        mBinding.tvBubbleTips.isVisible = show
    }


    /**
     * Calendar.MONTH is zero-based, so the 1-based month is shifted first. For example, year 2024
     * and month 3 store MONTH 2 and DATE 15. Day 15 exists in every month. The result is formatted
     * in the Beijing time zone with the default locale.
     */
    private fun formatDateText(format: String, year: Int, month: Int = 1, dayOfMonth: Int = 15): String {
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month - 1)
        calendar.set(Calendar.DATE, dayOfMonth)
        return calendar.time.toFormatStr(
            format,
            getTimeZoneBeijing(),
            Locale.getDefault()
        )
    }

    /**
     * Uses the same Beijing zone and default locale as formatDateText, so the header and the
     * period title format dates alike.
     */
    private fun formatDate(format: String, date: Date): String {
        return date.toFormatStr(
            format,
            getTimeZoneBeijing(),
            Locale.getDefault()
        )
    }

    private fun updateHeaderTitle(year: Int, month: Int, checkedItem: PLCalendar?) {
        // In the default show mode the header names a month or a day. Otherwise it shows the
        // checked item's month, or else the whole year.
        if (paramsChangedVM.isDefaultShowMode()) {
            // Both branches pass month - 1, the same zero-based shift that formatDateText applies.
            val time = if (checkedItem != null) {
                getTime(
                    checkedItem.year,
                    checkedItem.month - 1,
                    checkedItem.monthDay
                )
            } else {
                getTime(
                    year,
                    month - 1,
                    1
                )
            }
            // With no checked item only the month is shown. With a checked item the day is added,
            // and a weekday is added as well when view type one (the histogram) is active. The
            // English patterns end with a trailing space.
            val pattern: String = if (checkedItem == null) {
                if (LanguageUtils.isEnglishSelected()) "MMMM " else "M月"
            } else {
                if (paramsChangedVM.isViewTypeOne())
                    if (LanguageUtils.isEnglishSelected()) "E, MMMM d " else "M月d日(E)"
                else
                    if (LanguageUtils.isEnglishSelected()) "MMMM d " else "M月d日"
            }
            mBinding.tvPlDate.text = formatDate(format = pattern, date = time)
        } else {
            // Passing true for needSpace gives these English titles the same trailing space as the
            // default-mode patterns.
            checkedItem?.let {
                mBinding.tvPlDate.text = getMonthTitle(checkedItem.year, checkedItem.month, true)
            } ?: run {
                mBinding.tvPlDate.text = getYearTitle(year, true)
            }
        }
    }

    /**
     * needSpace only affects the English pattern; the Chinese pattern never has a space.
     * formatDateText fills in day 15.
     */
    private fun getMonthTitle(year: Int, month: Int, needSpace: Boolean): String {
        val space = if (needSpace) " " else ""
        val pattern = if (LanguageUtils.isEnglishSelected()) {
            "MMMM, yyyy$space"
        } else {
            "yyyy年M月"
        }
        return formatDateText(
            format = pattern,
            year = year,
            month = month,
        )
    }

    /**
     * Only the year is shown, so formatDateText's default month 1 and day 15 just give a valid
     * date to format.
     */
    private fun getYearTitle(year: Int, needSpace: Boolean): String {
        val space = if (needSpace) " " else ""
        return formatDateText(
            format = if (LanguageUtils.isEnglishSelected()) "yyyy$space" else "yyyy年",
            year = year,
        )
    }

    /**
     * An empty imgPath still produces a card, just without the captured image.
     */
    private fun toShare(imgPath: String) {
        // 分享底部布局 二维码
        val footView = ShareCommonFootView.newInstance(
            ShareQRCodeHelper.createQRCodeData(
                "ACCOUNT_ANALYSIS"
            ),
        ).apply {
            setBackgroundColor(R.color.hs_share_ff_fafafa.toResColor())
        }
        // The template is built inside an IO coroutine. getShareView switches to Main itself to
        // inflate and fill in the card views, and switches back to IO only to decode the image
        // file.
        lifecycleScopeLaunch(Dispatchers.IO) {
            ShareFactory.createTemplateTwo()
                .withContent(getShareView(imgPath))
                .customFoot(footView)
                .withAppShareClickStatisticsContent(
                    AppShareClickStatisticsBean(
                        "账户分析-资产分析-盈亏日历"
                    )
                )
                .build()
        }
    }


    /**
     * The amount group and the rate group are toggled separately, so a show type can display one
     * or both of them.
     */
    private fun onShowTypeChanged(showType: Int) {
        mBinding.groupPlAmount.isVisible = isShowTypeZeroOrOne(showType)
        mBinding.groupPlRate.isVisible = isShowTypeZeroOrTwo(showType)
    }

    /**
     * Once the view model records that the bubble was shown, the bubble stays hidden.
     */
    private fun onBubbleTipsShown(hadShow: Boolean) {
        setBubbleTipsVisible(!hadShow)
    }

    /**
     * A null item restores the month header and the period totals from the current key.
     */
    private fun onCheckedItemChanged(checkedItem: PLCalendar?) {
        updateHeaderTitle(paramsChangedVM.getYear(), paramsChangedVM.getMonth2(), checkedItem)
        updateAmountAndRate(checkedItem = checkedItem)
    }

    /**
     * The emitted pair is ignored; the totals are read again from PLCalendarPageVM under the
     * current key.
     */
    private fun onPlDataChanged(pair: Pair<*, *>?) {
        updateAmountAndRate()
    }

    private fun onEyeToggled(isEye: Boolean?) {
        // A null eye state counts as closed, so the figures stay masked.
        updateAmountAndRate(showData = isEye == true)
    }

    private fun onShareImageReady(imgPath: String?) {
        // A null path becomes empty, and getShareView then skips decoding the bitmap.
        toShare(imgPath ?: "")
    }

    /**
     * Updates the title, then the header with the current checked item, then the totals under the
     * new key. Finally the dialog is reset so it next opens on this period.
     */
    private fun onYearMonthChanged(yearMonth: Pair<Int, Int>) {
        setYearMonthTitle(yearMonth.first, yearMonth.second)
        updateHeaderTitle(
            yearMonth.first,
            yearMonth.second,
            PLCalendarParamsChangedVM.getCheckedCalendar(),
        )
        updateAmountAndRate()
        filterDateDialog.setInitDate(yearMonth.first, yearMonth.second, false)
    }

    private fun onViewShowModeChanged(showMode: Int) {
        // The emitted mode is ignored; getYearMonthText reads the mode from paramsChangedVM.
        setYearMonthTitle(paramsChangedVM.getYear(), paramsChangedVM.getMonth2())
    }

    /**
     * The radio groups are checked before their listeners are attached, so this first selection
     * does not run the listeners. The first child pager is therefore switched in here directly.
     */
    private fun bindListeners() {
        val childFragment: PLBaseViewPagerFragment
        if (paramsChangedVM.isViewTypeZero()) {
            mBinding.rgChartChange.check(mBinding.rbCalendar.id)
            setPlToggleVisible(true)
            childFragment = monthPager
        } else {
            mBinding.rgChartChange.check(mBinding.rbHistogram.id)
            setPlToggleVisible(false)
            childFragment = monthChartPager
        }
        switchChildFragment(childFragment)
        // The year button sets show mode 1 and the month button sets 0. The pager then follows the
        // current view type: calendar pagers for view type zero, chart pagers otherwise.
        mBinding.rgYearMonth.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == mBinding.rbYear.id) {//年
                paramsChangedVM.setShowMode(1)
                if (paramsChangedVM.isViewTypeZero()) {
                    switchChildFragment(yearPager)
                } else {
                    switchChildFragment(yearChartPager)
                }
                homeParamsVM.postScrollToBottom(true)
                eventStatisticsVM.pnLCalendarFucClick("年")
            } else if (checkedId == mBinding.rbMonth.id) {//月
                paramsChangedVM.setShowMode(0)
                if (paramsChangedVM.isViewTypeZero()) {
                    switchChildFragment(monthPager)
                } else {
                    switchChildFragment(monthChartPager)
                }
                homeParamsVM.postScrollToBottom(true)
                eventStatisticsVM.pnLCalendarFucClick("月")
            }
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
        }
        // Switching view type also picks the pager for the current show mode. Only the calendar
        // view shows the profit toggle and resets the show type.
        mBinding.rgChartChange.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == mBinding.rbCalendar.id) {//日历
                paramsChangedVM.setViewType(0)
                if (paramsChangedVM.isDefaultShowMode()) {
                    switchChildFragment(monthPager)
                } else {
                    switchChildFragment(yearPager)
                }
                setPlToggleVisible(true)
                paramsChangedVM.resetShowType()
                homeParamsVM.postScrollToBottom(true)
                eventStatisticsVM.setChartType(0)
            } else if (checkedId == mBinding.rbHistogram.id) {//直方图
                paramsChangedVM.setViewType(1)
                if (paramsChangedVM.isDefaultShowMode()) {
                    switchChildFragment(monthChartPager)
                } else {
                    switchChildFragment(yearChartPager)
                }
                setPlToggleVisible(false)
                // Stores the current mode again as 0 or 1 before setShowType(1, 1).
                paramsChangedVM.setShowMode(if (paramsChangedVM.isDefaultShowMode()) 0 else 1)
                paramsChangedVM.setShowType(1, 1)
                homeParamsVM.postScrollToBottom(true)
                eventStatisticsVM.setChartType(1)
            }
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
        }
        // The click only requests a capture. Sharing continues in onShareImageReady once the image
        // path is posted.
        mBinding.ivSharePlCalendar.onMultiClick {
            captureViewVM.triggerPLCalendarCapture()
            eventStatisticsVM.pnLCalendarFucClick("分享")
        }
        // The dialog is seeded from the view model each time it opens, so it always starts on the
        // period currently shown.
        mBinding.layerShowDate.onMultiClick {
            filterDateDialog.setInitDate(paramsChangedVM.getYear(), paramsChangedVM.getMonth2())
            filterDateDialog.show(childFragmentManager)
            eventStatisticsVM.pnLCalendarFucClick("自定义时间")
        }
        // Marks the bubble as shown, which hides it through onBubbleTipsShown. Then it moves to
        // the next show type and reports the new type.
        mBinding.ivChangeShowPl.onMultiClick(200L) {
            paramsChangedVM.setBubbleTipsHadShow(true)
            paramsChangedVM.nextShowType(0)
            eventStatisticsVM.setViewMode(paramsChangedVM.getShowType())
        }
        guideVM.addGuideView(3, mBinding.root)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before both calls that follow, because both touch its views.
        mBinding = AccountPlCalendarModuleGrayBinding.inflate(inflater, container, false)
        bindListeners()
        observeViewModels()
        return mBinding.root
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so updates stop when the view is destroyed.
     */
    private fun observeViewModels() {
        // 盈亏日历年月与显示模式变化
        paramsChangedVM.getYearMonthChangedLD().observe(viewLifecycleOwner, ::onYearMonthChanged)
        paramsChangedVM.getViewShowModeChangedLD().observe(viewLifecycleOwner, ::onViewShowModeChanged)

        // 盈亏日历显示类型与气泡提示
        paramsChangedVM.getPlShowTypeChangedLD().observe(viewLifecycleOwner, ::onShowTypeChanged)
        paramsChangedVM.getPlBubbleTipsHadShowLD().observe(viewLifecycleOwner, ::onBubbleTipsShown)

        // 盈亏日历选中日期
        paramsChangedVM.getCheckedCalendarItemLD().observe(viewLifecycleOwner, ::onCheckedItemChanged)

        // 当前盈亏日历的盈亏数据
        paramsChangedVM.getPLDataLD().observe(viewLifecycleOwner, ::onPlDataChanged)

        // 资产概览睁眼闭眼切换
        homeParamsVM.assetAnalysisEyeLD.observe(viewLifecycleOwner, ::onEyeToggled)

        // 生成盈亏日历分享图后跳转分享
        captureViewVM.onPLCalendarImgCompleted(
            viewLifecycleOwner, ::onShareImageReady
        )
    }

    /**
     * The share card always shows the period totals for the current key, with showData true and
     * colours from the real values. It ignores any checked item and the eye state.
     */
    private suspend fun getShareView(imgPath: String): View = withContext(Dispatchers.Main) {
        val bind = AccountAnalysisPlCalendarShareBinding.inflate(layoutInflater)
        bind.tvPlDate.text = getYearMonthText(paramsChangedVM.getYear(), paramsChangedVM.getMonth2())
        bind.groupPlAmount.isVisible = isShowTypeZeroOrOne(paramsChangedVM.getShowType())
        bind.groupPlRate.isVisible = isShowTypeZeroOrTwo(paramsChangedVM.getShowType())
        val unit =
            Constant.getCurrencyUnit(ParamsChangedVM.getCurrency())
        // The currency unit is added to the title only when there is one; otherwise the layout's
        // own title is kept.
        if (unit.isNotEmpty()) {
            bind.tvPlAmountTitle.text =
                "${R.string.ta_pl_amount.toResStr()}($unit)"
        }
        bind.tvPlAmountValue.let {
            val value = PLCalendarPageVM.getPLData(getPlDataKey())?.getAmount()
            it.setAutoFontText(value.formatAmount(true))
            with(RiseFallViewHolder) {
                it.setRiseFallColor(value)
            }
        }
        bind.tvPlRateValue.let {
            val value = PLCalendarPageVM.getPLData(getPlDataKey())?.getRate()
            it.setAutoFontText(value.formatPercent(true))
            with(RiseFallViewHolder) {
                it.setRiseFallColor(value)
            }
        }
        // The image file is decoded on IO and the bitmap is set back on Main; an empty path leaves
        // the image view as the layout defines it.
        if (imgPath.isNotEmpty()) {
            val bitmap = withContext(Dispatchers.IO) {
                BitmapFactoryInstrumentation.decodeFile(imgPath)
            }
            bind.ivShareImage.setImageBitmap(bitmap)
        }
        // The name and avatar come from the forum user. A missing or empty avatar URL loads the
        // default user icon instead.
        val screenName = AppSession.forumUser?.screenName
        if (!screenName.isNullOrEmpty()) {
            bind.tvUserName.text = screenName
        }
        val avatarLarge = AppSession.forumUser?.avatarLarge
        if (!avatarLarge.isNullOrEmpty()) {
            ImageLoaderHolder.getLoader().display(
                bind.ivUserAvatar,
                AppSession.forumUser?.avatarLarge,
                R.drawable.icon_user_default_with_bg,
                R.drawable.userinfo_usericon
            )
        } else {
            ImageLoaderHolder.getLoader().loadResourceTransformed(
                bind.ivUserAvatar,
                R.drawable.userinfo_usericon,
                R.drawable.icon_user_default_with_bg,
                R.drawable.userinfo_usericon
            )
        }
        // Stamps the card with the moment it was built.
        bind.tvCurrentDate.text = formatDateTime(Date(), "yyyy.MM.dd HH:mm")
        bind.root
    }

    /**
     * 获取年月标题
     *
     * @param year 年
     * @param month 月
     */
    private fun getYearMonthText(year: Int, month: Int): String {
        // The default mode gives a month title and the other mode a year title, both without a
        // trailing space.
        return if (paramsChangedVM.isDefaultShowMode()) {
            getMonthTitle(year, month, false)
        } else {
            getYearTitle(year, false)
        }
    }

    /**
     * Each getter calls getInstance on every access. Argument 0 is for month and 1 is for year,
     * the same values the radio listeners pass to setShowMode.
     */
    private val monthPager
        get() = PLCalendarViewPager.getInstance(0)

    private val yearPager
        get() = PLCalendarViewPager.getInstance(1)

    private val monthChartPager
        get() = PLChartViewPager.getInstance(0)

    private val yearChartPager
        get() = PLChartViewPager.getInstance(1)

    /**
     * The key combines the show mode with year and month, so totals follow the shown period.
     */
    private fun getPlDataKey(): String {
        return PLCalendarPageVM.getPLDataKey(
            paramsChangedVM.getShowMode(),
            paramsChangedVM.getYear(),
            paramsChangedVM.getMonth2()
        )
    }
}
