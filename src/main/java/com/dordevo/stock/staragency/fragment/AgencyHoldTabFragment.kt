/*
 * Shows an investor's holdings with one tab for each market (HK, US) where that investor holds
 * stocks, plus a link to the detail screen. parseArgs must run before onViewCreated, because the
 * market flags it sets decide which tabs show and the starting market passed to the child list
 * fragment. Checking a tab calls applyTabStyle, which enlarges the label and tells that same list
 * fragment about the new market. HK is preferred whenever both markets are present.
 */
package com.dordevo.stock.staragency.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup

import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.stock.staragency.R
import com.dordevo.stock.staragency.viewmodel.MarketsBean
import com.draledor.fragment.LazyFragment
import base.presenter.Presenter

class AgencyHoldTabFragment : LazyFragment<Presenter<*>?>() {

    private var investorId: String? = null
    private var investorName: String? = null
    private var usMarket = false
    private var hkMarket = false

    private var tabGroup: RadioGroup? = null

    override fun getLayoutRes(): Int = R.layout.qt_agency_hold_tab

    /**
     * Reads the arguments AgencyHoldListFragment.instance writes: a market gets its tab when the
     * investor holds stocks there.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        investorId = args.getString("investor_ID")
        investorName = args.getString("investor_name")
        val markets = args.getParcelable<MarketsBean>("markets_number")
        // A missing markets bundle counts as zero, so both flags stay false.
        hkMarket = (markets?.hkListSize ?: 0) > 0
        usMarket = (markets?.usListSize ?: 0) > 0
        return super.parseArgs(context, args)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.run {
            findViewById<View>(R.id.view_more).onMultiClickWithDefaults {
                AgencyHoldDetailFragment.start(activity, investorId,
                    investorName)
            }

            // The starting market comes from the marketType getter: HK if present, otherwise US,
            // including when neither tab is shown.
            val fragment = AgencyHoldListFragment()
            val bundle = Bundle()
            bundle.putString("investor_ID", investorId)
            bundle.putString("investor_name", investorName)
            bundle.putString("market_type", marketType)
            fragment.arguments = bundle

            val tag = "fragment_tag"
            replaceChildFragment(R.id.hold_layout, fragment, tag, false)

            tabGroup = findViewById(R.id.radio_group)
            val hkBtn = findViewById<RadioButton>(R.id.radio_hk)
            val usBtn = findViewById<RadioButton>(R.id.radio_us)

            if (hkMarket) {
                hkBtn.visibility = View.VISIBLE
                // The listener is attached before isChecked is set, so checking the button at once
                // runs applyTabStyle and sends "HK" to the list fragment.
                hkBtn.setOnCheckedChangeListener { buttonView, isChecked -> applyTabStyle("HK", isChecked,
                    buttonView, fragment) }
                hkBtn.isChecked = true
            }

            if (usMarket) {
                usBtn.visibility = View.VISIBLE
                usBtn.setOnCheckedChangeListener { buttonView, isChecked -> applyTabStyle("US", isChecked,
                    buttonView, fragment) }
                // US starts checked only when there is no HK tab.
                if (!hkMarket) {
                    usBtn.isChecked = true
                }
            }
        }
    }

    private fun applyTabStyle(marketType: String, isChecked: Boolean, buttonView: CompoundButton,
                              fragment: AgencyHoldListFragment) {
        // A checked tab gets 18 text and passes its market to the list fragment; an unchecked tab
        // only goes back to 15.
        if (isChecked) {
            buttonView.textSize = 18.0f
            fragment.onTypeChanged(marketType)
        } else {
            buttonView.textSize = 15.0f
        }
    }

    private val marketType: String
        get() = if (hkMarket) "HK" else "US"

    companion object
}
