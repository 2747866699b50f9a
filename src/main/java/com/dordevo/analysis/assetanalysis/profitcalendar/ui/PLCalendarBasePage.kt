/*
 * Shows a profit-and-loss calendar as a grid for one year and month, which are taken from the
 * fragment arguments. Subclasses supply the layout values and the view mode, and can replace the
 * adapter or handle clicks. setupViews stores the arguments in the page view model and builds the
 * grid. observeViewModels then connects the page data to the activity-scoped view models, so that
 * changes to period, display type, currency or weighting either update the adapter or start a
 * reload. onCreateView registers with the event bus and onDestroyView removes both that
 * registration and the data-source link.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordevo.analysis.assetanalysis.profitcalendar.bean.PLCalendar
import com.dordevo.analysis.assetanalysis.profitcalendar.ui.adapter.PLCalendarAdapter
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.PLCalendarPageVM
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.PLCalendarParamsChangedVM
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.defMinDate
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.draledor.controls.recyclerView.GridSpacingDecoration
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.ext.timeZoneBeijing
import com.draledor.stock.ext.toDate
import app.ui.binding.PlCalendarPageBinding
import eventbus.EventBus2
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

abstract class PLCalendarBasePage : HsLoadDataFragment(), EventBus2.EventListener {

    /**
     * Scoped to this page, so each page keeps its own year, month, minimum date and rate and money
     * types.
     */
    override val viewModel by viewModels<PLCalendarPageVM>()
    private lateinit var binding: PlCalendarPageBinding

    protected abstract val isWeekBarVisible: Boolean
    protected abstract val spanCount: Int
    protected abstract val itemSpacing: Int
    protected abstract val viewMode: Int
    protected abstract val horizontalPadding: Int

    private val assetParamsChangedVM by activityViewModels<ParamsChangedVM>()

    /**
     * compareAndSet in notifyVisible clears the flag, so any number of skin changes while hidden
     * cause one refresh.
     */
    private val refreshPending = AtomicBoolean(false)

    protected open fun onItemClick(item: PLCalendar, position: Int) {}
    protected open fun onItemChildClick(childView: View, item: PLCalendar, position: Int) {}

    override fun onInvisible2() {
        super.onInvisible2()
        viewModel.onHide()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Tells the view model whether this page's period matches the shared selection.
        viewModel.onShow(isCurrentSelectedPage())
        if (refreshPending.compareAndSet(true, false)) {
            pLCalendarAdapter?.refreshAll()
        }
    }

    // the adapter is refreshed the next time the page becomes visible
    override fun onSkinChanged() {
        refreshPending.set(true)
    }

    /**
     * The defaults read the current shared selection, so a page with viewMode 1 and year 2023
     * matches a selection of 2023 in any month.
     */
    private fun isCurrentSelectedPage(
        year: Int = paramsChangedVM.getYear(),
        month: Int = paramsChangedVM.getMonth2(),
    ): Boolean = if (viewMode == 1) {
        // mode 1 compares only the year
        viewModel.year == year
    } else {
        viewModel.year == year && viewModel.month == month
    }

    protected open fun newCalendarAdapter(): BaseQuickAdapter<PLCalendar, *> = PLCalendarAdapter()

    /**
     * Lazy, so newCalendarAdapter runs once on first access, which is in setupViews when the
     * adapter is attached.
     */
    protected val calendarAdapter: BaseQuickAdapter<PLCalendar, *> by lazy {
        newCalendarAdapter()
    }

    protected val paramsChangedVM by activityViewModels<PLCalendarParamsChangedVM>()

    private fun observeViewModels() {
        // Each value of the page data is forwarded to the shared view model until onDestroyView
        // removes the source.
        paramsChangedVM.addPLDataSource(viewModel.plDataLD) {
            paramsChangedVM.setPLData(it)
        }
        viewModel.plCalendarItemsLD.observe(viewLifecycleOwner) { items ->
            calendarAdapter.setNewData(items)
        }
        // Only a visible page whose period matches the new selection reloads; other pages ignore
        // the change.
        paramsChangedVM.getYearMonthChangedLD().observe(viewLifecycleOwner) { (year, month) ->
            if (isVisibleToUser && isCurrentSelectedPage(year, month)) {
                viewModel.onShow(true)
            }
        }
        paramsChangedVM.getPlShowTypeChangedLD().observe(viewLifecycleOwner) { showType ->
            pLCalendarAdapter?.setDisplayType(showType)
        }
        paramsChangedVM.getCheckedCalendarItemLD().observe(viewLifecycleOwner) {
            pLCalendarAdapter?.refreshBackgrounds()
        }

        assetParamsChangedVM.assetAnalysisEyeLD.observe(viewLifecycleOwner) {
            pLCalendarAdapter?.setShowAmount(it)
        }
        assetParamsChangedVM.weightedTypeChangedLD.observe(viewLifecycleOwner) {
            // A null emission throws here. Weighting and currency changes reload even hidden
            // pages.
            viewModel.rateType = it!!
            onRefresh()
        }
        assetParamsChangedVM.currencyChangedLD.observe(viewLifecycleOwner) {
            viewModel.moneyType = it!!
            onRefresh()
        }
        assetParamsChangedVM.onRefreshLD.observe(viewLifecycleOwner) {
            // Unlike the two observers above, a plain refresh request reloads only the visible
            // page.
            if (isVisibleToUser) onRefresh()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PlCalendarPageBinding.inflate(inflater, container, false)
        // Setup comes before observing so year, month and show mode are set, and the adapter
        // attached, before any observer fires.
        setupViews()
        observeViewModels()
        EventBus2.getInstance().register(this)
        return binding.root
    }

    override fun onDestroyView() {
        paramsChangedVM.removePLDataSource(viewModel.plDataLD)
        EventBus2.getInstance().unregister(this)
        super.onDestroyView()
    }

    @CallSuper
    protected open fun setupViews() {
        binding.hsWeekBar.visibility = if (isWeekBarVisible) View.VISIBLE else View.GONE

        // The date is parsed as yyyyMMdd in Beijing time; if parsing fails and returns null,
        // defMinDate is used instead.
        assetParamsChangedVM.getAccountOpenDate {
            val minDate = toDate(it, "yyyyMMdd", timeZoneBeijing, Locale.getDefault()) ?: defMinDate
            viewModel.minDate = minDate
            pLCalendarAdapter?.minDateChanged(minDate)
        }

        // Both become -1 only when there are no arguments at all; a Bundle without the key yields
        // getInt's default of 0.
        viewModel.year = arguments?.getInt(ARGS_YEAR) ?: -1
        viewModel.month = arguments?.getInt(ARGS_MONTH) ?: -1

        viewModel.switchShowMode(viewMode)

        // Reads the abstract value once, so the spacing decoration and the layout manager use the
        // same column count.
        val spanCount = spanCount
        binding.recyclerView.run {
            setPaddingRelative(horizontalPadding, 0, horizontalPadding, 0)
            addItemDecoration(GridSpacingDecoration(spanCount, itemSpacing, false, true))

            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(this@PLCalendarBasePage.context, spanCount)
            adapter = calendarAdapter

            // getOrNull ignores click positions outside the current data.
            calendarAdapter.setOnItemClickListener { _, _, pos ->
                calendarAdapter.data.getOrNull(pos)?.apply { onItemClick(this, pos) }
            }
            calendarAdapter.setOnItemChildClickListener { _, view, pos ->
                calendarAdapter.data.getOrNull(pos)?.apply { onItemChildClick(view, this, pos) }
            }
        }
    }

    /**
     * Null when a subclass adapter is not a PLCalendarAdapter, so the adapter-specific calls above
     * are skipped.
     */
    private val pLCalendarAdapter: PLCalendarAdapter?
        get() = calendarAdapter as? PLCalendarAdapter

    companion object {
        private const val ARGS_YEAR = "args_year"
        private const val ARGS_MONTH = "args_month"

        @JvmOverloads
        fun getArgs(year: Int, month: Int = 1) = Bundle().apply {
            putInt(ARGS_YEAR, year)
            putInt(ARGS_MONTH, month)
        }
    }
}
