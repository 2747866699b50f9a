/*
 * Implements IQuotesOptionProvider and registers it with ARouter at /quotes_option/provider, so
 * other modules reach option screens through that interface. Both start methods open
 * MainOptionChangeFragment hosted in CommonActivity; only startOptionPagerFrom also passes along
 * the caller's origin. The fragment getters hand back classes rather than instances, so the caller
 * creates and owns each fragment. getTabTitles supplies the matching localized labels.
 */
package com.bravodex.quotes.option.provider

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.bravodex.quotes.option.R
import com.bravodex.quotes.option.market.MarketOptionMainFragment
import com.bravodex.quotes.option.ui.change.MainOptionChangeFragment
import com.bravodex.quotes.option.ui.optiontab.OptionAllHoldFragment
import com.bravodex.quotes.option.ui.optiontab.OptionAllVolFragment
import com.bravodex.quotes.option.ui.optiontab.OptionHoldFragment
import com.bravodex.quotes.option.ui.optiontab.OptionVolFragment
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.router.provider.quotes.IQuotesOptionProvider
import com.draledor.activity.CommonActivity

@Route(path = "/quotes_option/provider")
class QuotesOptionProvider : IQuotesOptionProvider {
    override fun startOptionMainPager(context: Context?) {
        // 异动榜单
        CommonActivity.start(context, MainOptionChangeFragment::class.java)
    }

    /**
     * Uses ActivityBuilder instead of CommonActivity.start because only the builder can attach a
     * Bundle. For example, from = 3 travels as the int 3 under the key
     * option_anomaly_list_tracking_from.
     */
    override fun startOptionPagerFrom(context: Context?, from: Int) {
        val builder = CommonActivity.ActivityBuilder()
            .setTargetClass(MainOptionChangeFragment::class.java)
            .setBundle(Bundle().apply {
                putInt("option_anomaly_list_tracking_from", from)
            })
        builder.start(context)
    }

    /**
     * Returns a class literal, so each call is cheap and creates no fragment.
     */
    override fun getMarketOptionMainFragment(): Class<out Fragment> = MarketOptionMainFragment::class.java

    override fun getOptionAllHoldFragment(): Class<out Fragment> = OptionAllHoldFragment::class.java

    override fun getOptionAllVolFragment(): Class<out Fragment> = OptionAllVolFragment::class.java

    override fun getOptionHoldFragment(): Class<out Fragment> = OptionHoldFragment::class.java

    override fun getOptionVolFragment(): Class<out Fragment> = OptionVolFragment::class.java
    /**
     * Builds a new array of five titles on every call, resolved through ResUtils at that moment.
     * The order is volume, open interest, total volume, total open interest, change list.
     */
    override fun getTabTitles(): Array<String> {
        return arrayOf(
            ResUtils.getString(R.string.qt_option_volume),           // 成交量
            ResUtils.getString(R.string.qt_title_position),          // 持仓量
            ResUtils.getString(R.string.qo_option_total_vol),        // 总成交量
            ResUtils.getString(R.string.qo_option_total_hold1),      // 总持仓量
            ResUtils.getString(R.string.qt_title_change_list)        // 异动榜单
        )
    }

    /**
     * Empty: the provider keeps no state, so nothing has to be prepared before its other methods
     * are called.
     */
    override fun init(context: Context?) {

    }
}
