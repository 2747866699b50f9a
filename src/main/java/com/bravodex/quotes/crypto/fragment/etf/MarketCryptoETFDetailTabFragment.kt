/*
 * Shows a two-tab crypto ETF screen, opened by route or by start(), where both tabs host the same
 * list fragment and differ only in a "type" argument of "0" or "1". The "position" argument picks
 * the tab that is selected once the view exists.
 */
package com.bravodex.quotes.crypto.fragment.etf

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.bravodex.quotes.crypto.R
import com.dordevo.annotation.Redirect
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.TabBaseFragment

@Route(path = "/crypto/marketCryptoETF")
@Redirect(androidType = "/crypto/marketCryptoETF", redirectType = ["""
            marketCryptoETF
            加密货币 ETF
            {}
            androidValue
            {
                "hasTitle": true
            }
        """])
class MarketCryptoETFDetailTabFragment : TabBaseFragment() {
    override fun useFixedLayout(): Boolean {
        return true
    }

    companion object {
        /**
         * The tag is stored under "position" so onViewCreated can choose the tab; a null tag
         * leaves the first tab selected.
         */
        fun start(context: Context, tag: String?) {
            val bundle = Bundle().apply {
                putString("position", tag)
            }
            CommonActivity
                .ActivityBuilder()
                .setTargetClass(MarketCryptoETFDetailTabFragment::class.java)
                .setTitleBar(true)
                .setBundle(bundle)
                .start3(context)
        }
    }

    override fun getFragmentArgs(position: Int): Bundle {
        val bundle = Bundle()
        // Position 0 maps to type "0" and position 1 to "1", matching the order of getTabTitles;
        // any other position falls back to the base class.
        return when(position){
            0 -> {
                bundle.putString("type", "0")
                bundle
            }
            1 -> {
                bundle.putString("type", "1")
                bundle
            }
            else -> super.getFragmentArgs(position)
        }
    }

    /**
     * Every position uses the same list class, so the tabs are told apart only by the bundle from
     * getFragmentArgs.
     */
    override fun getFragmentName(position: Int): Class<out Fragment> {
        return MarketCryptoETFDetailListFragment::class.java
    }

    override fun getTabTitles(): Array<String> {
        return arrayOf(ResourceUtils.getStringById(R.string.market_crypto_tab_hk_etf), ResourceUtils.getStringById(R.string.market_crypto_tab_us_etf))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If hsTitleBar is null, the title is left unset.
        hsTitleBar?.setTitleText(ResourceUtils.getStringById(R.string.qt_title_crypto_etf))
        // Any position other than "0" opens the second tab
        val position = arguments?.getString("position")
        if (position != null && position != "0"){
            selectTab5(1)
        }
    }
}
