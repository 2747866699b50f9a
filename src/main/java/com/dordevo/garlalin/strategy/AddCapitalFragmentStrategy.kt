/*
 * Fills one container with the four capital-flow fragments for the market chosen by dataType:
 * market inflow, industry tabs, the inflow list and the inflow data. The market label and the two
 * sub-type codes are picked first. All four fragments are then added in a single transaction.
 */
package com.dordevo.garlalin.strategy

import androidx.fragment.app.FragmentManager
import com.dordevo.garlalin.CapitalInflowDataFragment
import com.dordevo.garlalin.CapitalInflowListFragment
import com.dordevo.garlalin.IndustryCapitalTabFragment
import com.dordevo.garlalin.MarketCapitalInflowFragment
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ui.market.FragmentAdder

class AddCapitalFragmentStrategy(private val dataType : Int) : FragmentAdder {
    override fun addFragments(manager: FragmentManager, resID: Int) {
        val transaction = manager.beginTransaction()
        var marketStr = ResourceUtils.getString(R.string.market_stock_hk)
        var mCurrentMarketType  = 10001
        var mCurrentMarketTypeI  = 10006
        // Each branch derives its codes from dataType; for example, 20000 gives 20001 and 20006.
        // Any value other than the three listed keeps the market_stock_hk defaults, while the list
        // and data fragments still receive the raw dataType.
        when(dataType) {
            10000 -> {
                // 港股使用默认值
            }
            20000 -> {
                marketStr = ResourceUtils.getString(R.string.market_stock_us)
                mCurrentMarketType  = 20001
                mCurrentMarketTypeI  = 20006

            }
            30000 -> {
                marketStr = ResourceUtils.getString(R.string.market_stock_hs)
                mCurrentMarketType  = 30001
                mCurrentMarketTypeI  = 30006
            }
        }
        transaction.add(resID, MarketCapitalInflowFragment.newInstance(mCurrentMarketType))
        transaction.add(resID, IndustryCapitalTabFragment.newInstance(mCurrentMarketTypeI))
        transaction.add(resID, CapitalInflowListFragment.newInstance(dataType, marketStr))

        transaction.add(resID, CapitalInflowDataFragment.newInstance(dataType))
        // Allowing state loss keeps the commit from throwing if the host has already saved its
        // state.
        transaction.commitAllowingStateLoss()
    }
}
