/*
 * Draws a profit/loss bar chart for one year or one month and keeps it in step with a calendar
 * state shared across the activity and with the home page's settings. onCreateView inflates the
 * binding, then initChartViews reads the year and month arguments, sets the show mode and wires
 * the bar renderer, and then observeViewModels connects the LiveData streams. Subclasses must
 * provide selectionMode, which is read while the views are built, and may react to bar touches
 * through onLongTouchBar and onBarCleared. The page's P/L data is registered as a source on the
 * shared calendar VM and unregistered in onDestroyView.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.ui.binding.PlChartBasePageBinding
import com.dordevo.analysis.assetanalysis.profitcalendar.bean.PLCalendar
import com.dordevo.analysis.assetanalysis.profitcalendar.ui.widget.PLBarViewServer
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.PLCalendarParamsChangedVM
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.PLChartPageVM
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.defMinDate
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.ext.getTimeZoneBeijing
import com.draledor.stock.ext.toDate
import com.draledor.stock.ui.widget.chart.server.BarChartRenderer
import java.util.Locale

abstract class PLChartBasePage : HsLoadDataFragment() {
    override val viewModel: PLChartPageVM by viewModels()

    protected val paramsChangedVM: PLCalendarParamsChangedVM by activityViewModels()
    private val homeParamsVM: ParamsChangedVM by activityViewModels()

    /**
     * One renderer instance receives the minimum date, the bar data and the touch listener, so
     * every later update goes through it.
     */
    private val barViewServer = PLBarViewServer()

    private lateinit var mBinding: PlChartBasePageBinding

    //上下月切换时，若当前条形统计是这个月或者这一年，需要更新数据
    private fun isCurrentSelectedPage(y : Int = paramsChangedVM.getYear(),
                                      m : Int = paramsChangedVM.getMonth2()) : Boolean{
        // mode 1 compares the year only
        return if(selectionMode == 1) viewModel.year == y
        else viewModel.year == y && viewModel.month == m
    }

    //To Set ShowMode in Sub Class First
    protected abstract val selectionMode: Int

    override fun onInvisible2() {
        super.onInvisible2()
        viewModel.onHide()
    }

    override fun notifyVisible(isFirst : Boolean) {
        super.notifyVisible(isFirst)

        // Passes true only when this page's year, or year and month, matches the calendar's
        // current selection.
        viewModel.onShow(isCurrentSelectedPage())
    }

    @CallSuper
    protected open fun initChartViews() {
        // The open date is parsed as yyyyMMdd in Beijing time. If parsing fails, defMinDate is
        // used, and the same date is given to both the VM and the renderer.
        homeParamsVM.getAccountOpenDate {
            val handlerDate = it.toDate("yyyyMMdd", getTimeZoneBeijing(), Locale.CHINA) ?: defMinDate
            viewModel.minDate = handlerDate
            barViewServer.minDate = handlerDate
        }

        //From Arguments
        viewModel.year = arguments?.getInt("args_year") ?: -1
        // With a non-null Bundle, a missing key yields 0, not -1. The -1 applies only when
        // arguments is null.
        viewModel.month = arguments?.getInt("args_month") ?: -1
        // The show mode is set before getBarViewEntity is read with the same mode.
        viewModel.switchShowMode(selectionMode)

        val barViewPL = mBinding.barView
        barViewPL.setBaseDrawServer(barViewServer)
        barViewPL.setStockChartEntity(viewModel.getBarViewEntity(selectionMode))

        barViewServer.setTouchListener(object : BarChartRenderer.ChartTouchListener<PLCalendar> {
            override fun onValuesHighlighted(data: ArrayList<PLCalendar>?) {
                if(data == null) return

                val calendar = data.firstOrNull()
                // A bar equal to the empty placeholder neither checks a calendar nor calls the
                // subclass hook.
                if(calendar != PLCalendarParamsChangedVM.emptyCalendar){
                    paramsChangedVM.setCheckedCalendar(calendar, false)
                    onLongTouchBar(data)
                }
            }

            override fun onStartDrawing() {
                // Each new drawing pass clears the checked calendar before the subclass hook runs.
                paramsChangedVM.setCheckedCalendar(null, false)
                onBarCleared()
            }
        })
    }

    protected open fun onBarCleared() {
    }

    protected open fun onLongTouchBar(data: ArrayList<PLCalendar>) {
    }

    private fun observeViewModels() {
        //To interact with calendar
        paramsChangedVM.addPLDataSource(viewModel.plDataLD) {
            paramsChangedVM.setPLData(it)
        }

        viewModel.plCalendarItemsLD.observe(viewLifecycleOwner){
            val barData = viewModel.getBarData(it)

            barViewServer.setDataProvider(barData)
            // Setting the provider does not redraw by itself, so invalidate is called.
            mBinding.barView.invalidate()
        }

        paramsChangedVM.getYearMonthChangedLD().observe(viewLifecycleOwner){
            // Only a visible page that covers the new pair reloads. For example, a mode 1 page for
            // 2023 reloads when the calendar moves from (2023,3) to (2023,4).
            if(isVisibleToUser() && isCurrentSelectedPage(it.first, it.second)) {
                viewModel.onShow(true)
            }
        }

        homeParamsVM.assetAnalysisEyeLD.observe(viewLifecycleOwner) {
            // Hiding or showing amounts only needs a redraw, while rate and currency changes below
            // reload the data.
            viewModel.amountVisible = it!!
            mBinding.barView.invalidate()
        }

        homeParamsVM.weightedTypeChangedLD.observe(viewLifecycleOwner) {
            viewModel.rateType = it!!
            onRefresh()
        }

        homeParamsVM.currencyChangedLD.observe(viewLifecycleOwner) {
            viewModel.moneyType = it!!
            onRefresh()
        }

        homeParamsVM.onRefreshLD.observe(viewLifecycleOwner) {
            if(isVisibleToUser())
                onRefresh()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = PlChartBasePageBinding.inflate(inflater, container, false)

        // initChartViews needs mBinding to be set first, and the observers need the renderer to be
        // configured.
        initChartViews()
        observeViewModels()

        return mBinding.root
    }

    override fun onDestroyView() {
        // The page's data source is removed before the view is torn down.
        paramsChangedVM.removePLDataSource(viewModel.plDataLD)

        super.onDestroyView()
    }

    companion object {
        @JvmOverloads
        fun getArgs(year: Int, month: Int = 1): Bundle {
            val bundle = Bundle()
            bundle.putInt("args_year", year)
            bundle.putInt("args_month", month)
            return bundle
        }
    }
}
