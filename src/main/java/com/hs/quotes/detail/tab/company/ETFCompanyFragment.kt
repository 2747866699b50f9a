/*
 * Hosts the ETF detail tabs (profile, shareholders, assets) through ClickTabFragment, giving every
 * child fragment this fragment's own arguments. Pull-to-refresh from the parent goes only to the
 * tab currently shown.
 */
package com.hs.quotes.detail.tab.company

import android.os.Bundle

import com.hs.quotes.common.fragment.ClickTabFragment
import com.hs.quotes.common.widget.ClickTabLayout
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ui.market.detail.tab.ETFProfileFragment
import com.draledor.stock.ui.market.detail.tab.F10AssetsFragment
import com.draledor.stock.ui.market.fragment.consult.shareholder.ShareHolderNewFragment

import `in`.srain.cube.views.ptr.PtrRefresh

class ETFCompanyFragment : ClickTabFragment(), PtrRefresh {

    companion object {


    }


    override fun getFragmentArgs(position: Int, tag: String?): Bundle? {
        // Every tab receives the same arguments bundle, whatever its position or tag.
        return arguments
    }

    override fun getTabs(): List<ClickTabLayout.TabItem2> {
        return listOf(
            ClickTabLayout.TabItem2(
                ResourceUtils.getStringById(R.string.qt_etf_data_brief),
                "0",
                ETFProfileFragment::class.java
            ),
            ClickTabLayout.TabItem2(
                ResourceUtils.getStringById(R.string.qt_shareholder_capital),
                "1",
                ShareHolderNewFragment::class.java
            ),
            ClickTabLayout.TabItem2(
                ResourceUtils.getStringById(R.string.qt_etf_data_assets),
                "2",
                F10AssetsFragment::class.java
            ),
        )
    }

    override fun onPtrRefresh() {
        // Only a current child that itself implements PtrRefresh is refreshed; any other child
        // ignores the call.
        if(getCurrentFragment()is PtrRefresh)(getCurrentFragment() as PtrRefresh).onPtrRefresh()
    }
}
