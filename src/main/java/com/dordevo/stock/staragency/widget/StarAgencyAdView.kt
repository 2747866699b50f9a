/*
 * Shows an agency banner whose "more" control opens one of two screens. The layout, click handler
 * and skin background are set up in init. If setInvestorInfo has supplied a non-empty id, a click
 * opens that agency's holding detail; otherwise it opens the agency list.
 */
package com.dordevo.stock.staragency.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.stock.staragency.R
import com.dordevo.stock.staragency.fragment.AgencyHoldDetailFragment
import com.dordevo.stock.staragency.fragment.StarAgencyListFragment
import com.draledor.common.tools.ResourceUtils

import skin.support.widget.SkinCompatLinearLayout

class StarAgencyAdView : SkinCompatLinearLayout {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Stays null until setInvestorInfo is called, so a click before that opens the list.
     */
    private var investorId: String? = null
    private var investorName: String? = null

    init {
        inflate(context, R.layout.qt_star_agency_ad, this)
        findViewById<View>(R.id.star_agency_more).onMultiClickWithDefaults { v ->
            onMoreClick(v)
        }
        background = ResourceUtils.getDrawable(context, R.drawable.qt_star_agency_bg)
    }

    private fun onMoreClick(v: View) {
        // TextUtils.isEmpty is true for both null and "", so either one routes to the list.
        if (TextUtils.isEmpty(investorId)) { // 打开机构列表
            StarAgencyListFragment.start(context)
        } else { // 打开机构持仓详情
            // investorName is passed on as-is and may be null.
            AgencyHoldDetailFragment.start(context, investorId, investorName)
        }
    }

    // 设置机构对应信息
    fun setInvestorInfo(investorID: String?, investorName: String?) {
        // The fields are read only when the control is clicked, so the latest call before the
        // click decides where it goes.
        this.investorId = investorID
        this.investorName = investorName
    }
}
