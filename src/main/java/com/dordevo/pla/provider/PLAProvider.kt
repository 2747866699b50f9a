/*
 * Acts as the routed IPLAProvider that hands out the profit-and-loss fragments and feeds
 * option-chain data into the top fragment. plaTopFragment creates a fresh PLATopFragment, keeps it
 * and attaches the caller's callback. updateData then parses JSON option-chain entries and expands
 * each entry into one item per security code. It passes them, inside the shared paramBean, to
 * whichever top fragment was created last. plaTopFragment should therefore run before updateData;
 * otherwise the data goes to the fragment built at construction, which has no callback.
 */
package com.dordevo.pla.provider

import android.content.Context
import androidx.fragment.app.Fragment
import app.launch.PlaProviderDefaults
import com.alibaba.android.arouter.facade.annotation.Route
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.pla.GexHelperFragment
import com.dordevo.pla.OptionFragment
import com.dordevo.pla.PLAFragment
import com.dordevo.pla.PLATopFragment
import com.dordevo.pla.R
import com.dordevo.pla.bean.PLAOptionItemBean
import com.dordevo.pla.bean.PLAParamBean
import com.dordevo.router.provider.IPLAProvider
import com.dordevo.router.provider.callback.PLADataCallback
import com.draledor.fragment.BaseFragment
import com.draledor.stock.bean.market.OptionChainItem

@Route(path = "/pla/provider")
@Instrumented
class PLAProvider : IPLAProvider {
    /**
     * Replaced on every plaTopFragment call, so only the most recently created top fragment
     * receives updateData results.
     */
    private var topFragment: PLATopFragment = PLATopFragment()
    private val paramBean = PLAParamBean()
    /**
     * Reused between calls; cleared at the start of each updateData, so it only ever holds the
     * items from the latest list.
     */
    private val optionItems = ArrayList<PLAOptionItemBean>()
    override fun init(context: Context?) {
        PlaProviderDefaults.onInit(this, context)
    }

    override fun plaFragment(): BaseFragment {
        return PLAFragment()
    }

    override fun claPLAFragment(): Class<out Fragment> {
        return PLAFragment::class.java
    }

    override fun plaTopFragment(callback: PLADataCallback?): BaseFragment {
        topFragment = PLATopFragment()
        topFragment.setDataCallback(callback)
        return topFragment
    }

    override fun getPlaType(): Int {
        return R.string.qt_pla_text
    }

    override fun gexHelperFragment(): BaseFragment {
        return GexHelperFragment()
    }

    override fun optionFragment(): Class<out Fragment> {
        return OptionFragment::class.java
    }

    /**
     * Each string is parsed as an OptionChainItem. If nothing usable is parsed, loadOptions is
     * skipped and the fragment keeps showing its previous options.
     */
    override fun updateData(list: List<String>, dataType: Int, originalCode: String?) {
        optionItems.clear()
        list.forEach {
            val newData = FastJsonInstrumentation.parseObject(it, OptionChainItem::class.java)
            addOptionItems(newData)
        }
        if (optionItems.isNotEmpty()){
            paramBean.optionList = optionItems
            topFragment.loadOptions(paramBean, dataType, originalCode)
        }
    }

    /**
     * Pairs comma-separated security codes with slash-separated strike prices by position. For
     * example, code "A,B" with strike "10/12" yields A at 10 and B at 12. With strike "10" alone,
     * B gets no strike or option price.
     */
    private fun addOptionItems(newData: OptionChainItem?) {
        // Entries that failed to parse or have no strike price contribute no items.
        if (newData != null && !newData.strikePrice.isNullOrEmpty()) {
            val securityCodes = newData.securityCode.split(",")
            val strikePriceList = newData.strikePrice.split("/")
            securityCodes.forEachIndexed { index, s ->
                if (securityCodes.getOrNull(index) != null) {
                    val optionItem = PLAOptionItemBean().apply {
                        securityCode = securityCodes[index]
                        if (strikePriceList.getOrNull(index) != null) {
                            strikePrice = strikePriceList[index]
                            // The option price is filled with the strike value, not with a quoted
                            // premium.
                            optionPrice = strikePriceList[index]
                        }
                        // Every item split from one entry shares the entry's volatility, expiry,
                        // quotes and option type; the lot size is always "1".
                        iv = newData.impliedVolatility
                        expireDate = newData.expireDate
                        askPrice = newData.ask1Price
                        bidPrice = newData.bid1Price
                        lotSize = "1"
                        midPrice = newData.midPrice
                        optionType = newData.optionType
                    }
                    optionItems.add(optionItem)
                }
            }

        }
    }
}
