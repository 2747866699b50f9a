/*
 * Supplies a three-page ViewPager with account pages, picking for each position a stock-account
 * page, an account-opening page, or a maintenance page while the security maintenance flag is set.
 * addPageOffset shifts every item id and notifies the pager, and getItemPosition reports
 * POSITION_NONE. FragmentPagerAdapter tags its cached fragments by item id, so after a shift it
 * calls getItem for fresh fragments instead of reusing the old ones.
 */
package com.dordevo.trade.account.assetinfo.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.biz.trade.account.sysmaintenance.SysMaintenanceManager
import com.dordevo.trade.account.assetinfo.ui.StockAccountFragment
import com.dordevo.trade.openaccount.OpenAccountFragment
import com.dordevo.trade.tradetab.SysMaintenanceFragment

class AccountHomePagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    private val pageCount = 3
    private var idOffset = 0

    fun addPageOffset() {
        // Shifting by pageCount keeps the new ids clear of the old ones: after one call, positions
        // 0 to 2 get ids 3 to 5.
        idOffset += pageCount
        notifyDataSetChanged()
    }

    override fun getCount() = pageCount

    override fun getItemPosition(item: Any): Int {
        return POSITION_NONE
    }

    override fun getItemId(position: Int): Long {
        return (position + idOffset).toLong()
    }

    override fun getItem(position: Int): Fragment {
        // While the first value of the maintenance pair is true, every position returns a
        // maintenance page and the branches below are skipped.
        if(SysMaintenanceManager.securitySysMaintenance.first){
            return SysMaintenanceFragment.newInstance(AccountType.SECURITY)
        }

        return when(position){
            0 -> StockAccountFragment().apply {
                arguments = StockAccountFragment.config("K")
            }
            1->{
                // Position 1 shows the "P" account only when the open-account check for Region.US
                // passes, and otherwise an opening page configured with 20000. Position 2 follows
                // the same pattern with Region.AGT, "v,t" and 30000.
                if(HSAccountManager.isOpenAccount(StatusType.STOCK, Region.US)){
                    StockAccountFragment().apply {
                        arguments = StockAccountFragment.config("P")
                    }
                }else{
                    OpenAccountFragment().apply {
                        arguments = OpenAccountFragment.config(20000)
                    }
                }
            }
            else ->{
                if(HSAccountManager.isOpenAccount(StatusType.STOCK, Region.AGT)){
                    StockAccountFragment().apply {
                        arguments = StockAccountFragment.config("v,t")
                    }
                }else{
                    OpenAccountFragment().apply {
                        arguments = OpenAccountFragment.config(30000)
                    }
                }
            }
        }
    }
}
