/*
 * Hosts a two-tab screen in which both tabs show MarketCryptoConceptDetailListFragment, told apart
 * only by a "type" argument of "0" or "1". The screen can be opened by its route or through start,
 * which passes a "position" string. Once the view exists, any non-null position other than "0"
 * switches to the second tab.
 */
package com.bravodex.quotes.crypto.fragment.concept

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

@Redirect(
    androidType = "/crypto/marketCryptoConcept", redirectType = ["""
            marketCryptoConcept
            加密货币概念股
            {}
            androidValue
            {
                "hasTitle": true
            }
        """]
)
@Route(path = "/crypto/marketCryptoConcept")
class MarketCryptoConceptDetailTabFragment : TabBaseFragment() {


    companion object {
        /**
         * The tag is stored under "position". MarketCryptoConceptMainFragment passes its selected
         * tab's tag here, which is "0", "1" or null.
         */
        fun start(context: Context, tag: String?) {
            val bundle = Bundle()
            bundle.putString("position", tag)
            CommonActivity.ActivityBuilder().setTargetClass(MarketCryptoConceptDetailTabFragment::class.java)
                    .setTitleBar(true).setBundle(bundle).start3(context)
        }
    }

    override fun useFixedLayout() = true
    override fun getFragmentArgs(position: Int): Bundle {

        // Positions 0 and 1 follow the order of getTabTitles. Any other position falls back to the
        // base class's arguments.
        when (position) {
            0 -> {
                val bundle = Bundle()
                bundle.putString("type", "0")
                return bundle
            }

            1 -> {
                val bundle = Bundle()
                bundle.putString("type", "1")
                return bundle
            }
            else -> {
                return super.getFragmentArgs(position)
            }
        }

    }

    override fun getFragmentName(position: Int): Class<out Fragment> {
        return MarketCryptoConceptDetailListFragment::class.java

    }

    override fun getTabTitles(): Array<String> {

        return arrayOf(
            ResourceUtils.getStringById(R.string.qt_market_tab_hk),
            ResourceUtils.getStringById(R.string.qt_market_tab_us),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hsTitleBar?.setTitleText(ResourceUtils.getStringById(R.string.qt_title_crypto_stocks))
        val position: String? = arguments?.getString("position")
        // A null position keeps the default first tab. "1" selects index 1, and so would any other
        // string that isn't "0".
        if (position != null && position != "0") {
            selectTab5(1)
        }

    }
}
