/*
 * Shows an agency ad view for one investor. newInstance packs the investor ID and name into the
 * fragment arguments, and parseArgs reads them back into fields. onViewCreated then hands those
 * fields to the root view, so they stay null unless parseArgs has run first.
 */
package com.dordevo.stock.staragency.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import base.presenter.Presenter
import com.dordevo.stock.staragency.R
import com.dordevo.stock.staragency.widget.StarAgencyAdView
import com.draledor.fragment.LazyFragment

class AgencyAdFragment : LazyFragment<Presenter<*>>() {

    private var investorId: String? = null

    private var investorName: String? = null

    override fun getLayoutRes(): Int = R.layout.qt_agency_ad_f

    /**
     * The root view is cast to StarAgencyAdView, so the layout's root must be that type or a
     * ClassCastException is thrown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as StarAgencyAdView).setInvestorInfo(investorId, investorName)
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // These keys must match the ones written in newInstance; a key skipped there reads back as
        // null.
        investorId = args.getString("investorID")
        investorName = args.getString("investorName")
        return super.parseArgs(context, args)
    }

    companion object {
        /**
         * 获取实例对象
         */
        fun newInstance(investorID: String?, investorName: String?): Fragment {
            return AgencyAdFragment().apply {
                arguments = Bundle().apply {
                    investorID?.let {
                        // Empty strings are left out just like nulls. For example, newInstance("",
                        // "X") stores only the name, and investorId stays null.
                        if (it.isNotEmpty()) {
                            putString("investorID", it)
                        }
                    }
                    investorName?.let {
                        if (it.isNotEmpty()) {
                            putString("investorName", it)
                        }
                    }
                }
            }
        }
    }
}
