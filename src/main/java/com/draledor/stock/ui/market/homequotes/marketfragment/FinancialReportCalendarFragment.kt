package com.draledor.stock.ui.market.homequotes.marketfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dordevo.app.HsModule
import com.dordevo.quotes.R
import router.ProviderHub

/**
 * The market page's earnings-calendar section (财报日历), added by the HS and US market tabs: a row
 * that opens the calendar of the news module, as the "/finance/financeCalendar" redirect does.
 */
class FinancialReportCalendarFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.qt_market_financial_report_calendar, container, false)
        view.setOnClickListener { ProviderHub.openModule(requireContext(), HsModule.NEWS, "calendar") }
        return view
    }

    companion object {
        /** stockType: the market the section sits in (10000 HS, 20000 US), kept in the arguments. */
        fun newInstance(stockType: Int): FinancialReportCalendarFragment {
            return FinancialReportCalendarFragment().apply {
                arguments = Bundle().apply { putInt("stock_type", stockType) }
            }
        }
    }
}
