/*
 * Hosts a tabbed crypto market page whose mode comes from the listType argument: "100" is the
 * ranking, "200" is concepts and "300" is ETFs. listType picks the layout, the title and the tab
 * set. Each tab's tag is passed to its child fragment as type_ranking through getFragmentArgs.
 * Pull-to-refresh is forwarded to the visible tab. On ranking lists, a popup picker lets the user
 * choose a quote asset, which is published as a CryptoAsset event. exposureList turns a tab tag
 * into an analytics Tab_Name.
 */
package com.bravodex.quotes.crypto.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hs.kmp.biz.event.EventFlow
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.quotes.common.fragment.ClickTabFragment
import com.hs.quotes.common.widget.ClickTabLayout
import com.bravodex.quotes.crypto.R
import com.bravodex.quotes.crypto.event.CryptoAsset
import com.bravodex.quotes.crypto.provider.CryptoTool
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.IndicatorDialog.IndicatorBuilder
import com.draledor.controls.IndicatorDialog.IndicatorPopup
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.SensorsTracker
import app.etf.EtfFilterOptions
import `in`.srain.cube.views.ptr.PtrRefresh
import kotlinx.coroutines.launch

open class MarketCryptoAllStocksFragment : ClickTabFragment(), PtrRefresh {

    companion object {
        /**
         * Fills the same keys that parseArgs reads, so listType and contentType survive into the
         * opened fragment.
         */
        fun start(context: Context, listType: String, contentType: String) {
            val bundle = Bundle()
            bundle.putString("listType", listType)
            bundle.putString("content_type", contentType)
            CommonActivity.ActivityBuilder()
                .setTargetClass(MarketCryptoAllStocksFragment::class.java)
                .setTitleBar(true)
                .setBundle(bundle)
                .start3(context)
        }
    }

    protected var listType: String = "100"
    protected var contentType: String = "0"
    /**
     * contentType is the starting tab position. For example, "1" on a ranking list opens top
     * losers.
     */
    override fun findInitialTabIndex(): Int {
        return StringParsers.parseInt(contentType)
    }

    protected fun isConceptListType() = (listType == "200")
    protected fun isEtfListType() = (listType == "300")
    protected fun isRankListType() = (listType == "100")

    /**
     * The tag is the second TabItem2 argument. A null tag yields an empty bundle, so the child
     * falls back to its own defaults.
     */
    override fun getFragmentArgs(position: Int, tag: String?): Bundle? {
        val b = Bundle()
        if (tag != null) {
            b.putString("type_ranking", tag)
            b.putString("listType", listType)
        }
        return b
    }

    override fun getLayoutRes(): Int = if (isConceptListType()) {
            R.layout.qt_fragment_market_crypto_concept_list
        } else {
            R.layout.qt_fragment_market_crypto_list
        }

    /**
     * Any listType other than "100" or "200", including unknown values, gets the ETF title.
     */
    override fun getPageTitle(): String {
        return when (listType) {
            "100" -> ResourceUtils.getStringById(R.string.qt_title_crypto_rank24h)!!
            "200" -> ResourceUtils.getStringById(R.string.qt_title_crypto_stocks)!!
            else -> ResourceUtils.getStringById(R.string.qt_title_crypto_etf)!!
        }
    }

    /**
     * Tags "0" to "2" go to ranking tabs. Tags "3" and "4" go to ETF tabs, which map "3" to type
     * "1" and anything else to "0".
     */
    override fun getTabs(): List<ClickTabLayout.TabItem2> {
        if (isRankListType()) {
            return listOf(
                ClickTabLayout.TabItem2(
                    ResourceUtils.getStringById(R.string.qt_top_gainers),
                    "0",
                    MarketCryptoAllStocksTabFragment::class.java
                ),
                ClickTabLayout.TabItem2(
                    ResourceUtils.getStringById(R.string.qt_top_losers),
                    "1",
                    MarketCryptoAllStocksTabFragment::class.java
                ),
                ClickTabLayout.TabItem2(
                    ResourceUtils.getStringById(R.string.cm_turnOver),
                    "2",
                    MarketCryptoAllStocksTabFragment::class.java
                )
            )
        }
        if (isEtfListType()) {
            return listOf(
                ClickTabLayout.TabItem2(
                    ResourceUtils.getStringById(R.string.qt_sort_long),
                    "3",
                    MarketCryptoAllStocksETFTabFragment::class.java
                ),
                ClickTabLayout.TabItem2(
                    ResourceUtils.getStringById(R.string.qt_sort_short),
                    "4",
                    MarketCryptoAllStocksETFTabFragment::class.java
                )
            )
        }

        // Concept lists, and any other listType, get a single untitled tab tagged with the concept
        // fragment's simple class name.
        return listOf(
            ClickTabLayout.TabItem2(
                "",
                MarketCryptoAllStocksConceptTabFragment::class.java.simpleName,
                MarketCryptoAllStocksConceptTabFragment::class.java
            )
        )
    }

    override fun onPtrRefresh() {
        // Does nothing when the current tab does not implement PtrRefresh.
        if (getCurrentFragment() is PtrRefresh) {
            (getCurrentFragment() as PtrRefresh).onPtrRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cryptoType = view.findViewById<TextView>(R.id.crypto_type)
        if (cryptoType != null) {
            val assetList = CryptoTool.quoteAssetList
            // Visible only for ranking lists with a non-empty asset list. The click listener is
            // attached either way.
            cryptoType.setVisible(isRankListType() && !assetList.isNullOrEmpty())
            cryptoType.onMultiClickWithDefaults { v ->
                val list = ArrayList<String>().apply {
                    addAll(assetList!!)
                }
                val locationArr = IntArray(2)
                v.getLocationInWindow(locationArr)
                val listItemCount = list.size
                // Each entry takes 50dp, so four assets give a 200dp popup.
                val listContentHeight: Int = listItemCount * UiUtil.dipToPxInt(50)
                // Declared before it is assigned so the adapter callback can dismiss the popup
                // after a selection.
                var popup: IndicatorPopup? = null
                popup = IndicatorBuilder(activity)
                    .width(UiUtil.dipToPxInt(72))
                    .height(listContentHeight).arrowDirection(
                        // placement depends on whether the anchor lies in the lower half of the screen
                        if (locationArr[1] > UiUtil.getScreenHeight(activity) / 2) 13 else 12
                    )
                    .bgColor(ResourceUtils.getColor(R.color.hs_foreground)).dimEnabled(true)
                    .gravity(689).arrowRatio(0f)
                    .radius(8)
                    .dimAmount(0.2f)
                    .layoutManager(LinearLayoutManager(activity, RecyclerView.VERTICAL, false))
                    .adapter(
                        EtfFilterOptions.createStringAdapter(
                            activity,
                            v as TextView, list
                        ) { s, i ->
                            cryptoType.text = s
                            // The selected asset is emitted inside the fragment's lifecycleScope.
                            // A null selection is sent as an empty string.
                            lifecycleScope.launch {
                                EventFlow.emitSticky(
                                    CryptoAsset(s ?: "")
                                )
                            }
                            popup?.dismiss()
                        })
                    .create()
                    .setOutsideDismiss(true)
                // Opens 10dp below the tapped view.
                popup?.showAsDropDown(v, 0, UiUtil.dipToPxInt(10))
            }
        }
    }

    /**
     * Both fields are set before super.parseArgs runs, with defaults of a ranking list on its
     * first tab.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        listType = args.getString("listType", "100")
        contentType = args.getString("content_type", "0")
        return super.parseArgs(context, args)
    }

    /**
     * Here listType is a tab tag ("0" to "4") that shadows the field of the same name. An unknown
     * tag gives an empty name, so Tab_Name is left out. Null event names and descriptions are sent
     * as empty strings.
     */
    internal fun exposureList(eventName: String?, eventDes: String?, listType: String) {
        var type: CharSequence = when (listType) {
            "0" -> "涨幅榜"
            "1" -> "跌幅榜"
            "2" -> "成交额榜"
            "3" -> "做多"
            "4" -> "做空"
            else -> ""
        }
        val param = HashMap<String, Any>()
        if (type.isNotEmpty()) param["Tab_Name"] = type
        SensorsTracker.trackEventWithProps(
            eventName.orEmpty(),
            eventDes.orEmpty(),
            param
        )
    }
}
