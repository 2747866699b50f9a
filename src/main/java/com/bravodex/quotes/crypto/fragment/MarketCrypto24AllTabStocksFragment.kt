/*
 * Hosts a 24-hour crypto ranking screen with three filter tabs and a quote-asset picker, and swaps
 * one child list fragment at a time into the R.id.fragment container. A tab click looks up that
 * tab's tag, then reuses or creates the child for it in fragmentCache. It shows that child through
 * switchFragment and then restyles the tab row. Picking an asset in the popup updates the label
 * and currentAssert, and pushes the new asset to every cached MarketCrypto24ListFragment.
 * Pull-to-refresh is passed on to whichever child is current, and onViewCreated must run bindTabs
 * before clicking the first tab, since that click goes through the listeners bindTabs installs.
 */
package com.bravodex.quotes.crypto.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.hs.quotes.common.widget.ClickTabLayout
import com.bravodex.quotes.crypto.R
import com.bravodex.quotes.crypto.event.CryptoAsset
import com.bravodex.quotes.crypto.provider.CryptoTool
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.IndicatorDialog.IndicatorBuilder
import com.draledor.controls.IndicatorDialog.IndicatorPopup
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.text.CustomTextView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.toResStr
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.SensorsTracker
import app.quotes.AppConfig
import app.binding.CryptoTabBinding
import `in`.srain.cube.views.ptr.PtrRefresh
import kotlinx.coroutines.launch
import base.presenter.Presenter
import app.etf.EtfFilterOptions

open class MarketCrypto24AllTabStocksFragment : LazyFragment<Presenter<IView>>(), PtrRefresh {
    private lateinit var binding: CryptoTabBinding
    private var currentPosition = 0
    var currentAssert = ""

    /**
     * Keyed by tab tag ("all", "pi", "ri"), so each tab's child is created once and afterwards
     * only hidden or shown; it is also the set that notifyAssetChanged walks.
     */
    private val fragmentCache = HashMap<String, Fragment>()
    /**
     * Null until the first switchFragment call, and that null is what makes the call add the child
     * without hiding anything.
     */
    private var currentFragment: Fragment? = null
    private var listType = "100"
    private var contentType = "0"

    /**
     * Filled by bindTabs in the same order as getTabs, so index i in this array and in the tab
     * list name the same tab.
     */
    private val tabViews = arrayOfNulls<CustomTextView>(3)

    /**
     * Only children already in the cache when this runs receive the asset, and children that are
     * not MarketCrypto24ListFragment are skipped; a tab first opened afterwards is built from this
     * fragment's arguments and gets no event from this call.
     */
    private fun notifyAssetChanged(event: CryptoAsset) {
        for (fragment in fragmentCache.values) {
            if (fragment !is MarketCrypto24ListFragment) continue
            fragment.changeAsset(event)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CryptoTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPtrRefresh() {
        // Copied to a local so the smart cast to PtrRefresh holds; with no child yet, or a child
        // that is not PtrRefresh, the refresh does nothing.
        val currentFragment = this.currentFragment
        if (currentFragment is PtrRefresh) {
            currentFragment.onPtrRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The asset label is hidden when CryptoTool offers no quote assets; the list is read once
        // here, so the menu keeps offering that same list on later taps.
        val cryptoType = view.findViewById<TextView>(R.id.crypto_type)
        if (cryptoType != null) {
            val quoteAssetList = CryptoTool.quoteAssetList
            cryptoType.setVisible(!quoteAssetList.isNullOrEmpty())
            cryptoType.onMultiClickWithDefaults {
                showTypeMenu(quoteAssetList, this, cryptoType, it)
            }
        }
        bindTabs()
        // Selecting the first tab through its own click listener runs the same path as a user tap:
        // switchTab with tag "all", then the style update.
        binding.tvAll.performClick()
    }

    override fun getPageTitle(): String {
        return ResourceUtils.getString(R.string.qt_title_crypto_rank24h)
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Without these keys the defaults "100" and "0" are kept.
        this.listType = args.getString("listType", "100")
        this.contentType = args.getString("content_type", "0")
        return super.parseArgs(context, args)
    }

    private fun bindTabs() {
        tabViews[0] = binding.tvAll
        tabViews[1] = binding.tvPi
        tabViews[2] = binding.tvRi

        tabViews.forEachIndexed { index, radioButton ->
            radioButton?.onMultiClickWithDefaults {
                // getOrNull guards the index; a missing tab gives a null tag, which switchTab
                // rejects, but the styles are still updated for that index.
                val tabItem = getTabs().getOrNull(index)
                switchTab(index, tabItem?.tag)
                updateTabStyles(index)
            }
        }

        binding.studyIv.onMultiClickWithDefaults {
            DialogWidget(context).apply {
                showTitledMessageWithButton(toResStr(R.string.dialog_title_tips),
                    toResStr(R.string.market_crypto_study),
                    toResStr(R.string.cm_confirm),
                    null)
            }
        }
    }


    private fun showTypeMenu(list: List<String>?, fragment: MarketCrypto24AllTabStocksFragment, view: TextView, target: View) {
        val items = ArrayList<String>()
        // The asset list is copied into a fresh ArrayList that is handed to the adapter.
        for (i in list!!) {
            items.add(i)
        }
        val xy = IntArray(2)
        target.getLocationInWindow(xy)
        val popupItemHeight = UiUtil.dipToPxInt(50)
        // Popup height grows with the item count, for example three assets at 50dp each give a
        // popup 150dp high, converted to pixels.
        val height = popupItemHeight * items.size
        // Declared before the popup is built so that the selection callback can capture it and
        // dismiss the popup it belongs to.
        var indicatorPopup: IndicatorPopup? = null
        // The arrow direction depends on whether the tapped view's top edge in the window lies
        // below half the screen height.
        indicatorPopup = IndicatorBuilder(fragment.activity)
            .width(UiUtil.dipToPxInt(72)) //设置气泡的宽度
            .height(height) //设置气泡的高度
            .arrowDirection(if (xy[1] > UiUtil.getScreenHeight(fragment.activity) / 2) 13 else 12) //设置气泡的弹出方向
            .bgColor(ResourceUtils.getColor(R.color.hs_foreground))
            .dimEnabled(true)
            .gravity(689)
            .arrowRatio(0f) //设置透明度
            .radius(8) //设置背景圆角
            .dimAmount(0.2f) //设置背景灰度比例0~1
            .layoutManager(LinearLayoutManager(fragment.activity, LinearLayoutManager.VERTICAL, false)) //设置布局管理器
            .adapter(EtfFilterOptions.createStringAdapter(fragment.activity, target as TextView, items, object : EtfFilterOptions.SelectionCallback<String> {
                override fun onSelected(value: String?, position: Int) {
                    view.setText(value)
                    fragment.currentAssert = value!!
                    // The notification runs in a coroutine on this fragment's lifecycleScope, so
                    // it is cancelled if that lifecycle is destroyed first.
                    fragment.lifecycleScope.launch {
                        fragment.notifyAssetChanged(CryptoAsset(value ?: ""))
                    }
                    indicatorPopup?.dismiss()
                }
            }))
            .create()
            .setOutsideDismiss(true)
        // Shown below the tapped view, shifted down by 10dp.
        indicatorPopup?.showAsDropDown(target, 0, UiUtil.dipToPxInt(10))
    }
    open fun switchFragment(targetFragment: Fragment) {
        // One transaction is opened up front and used by whichever branch runs; each branch
        // commits with commitAllowingStateLoss, so a switch after state is saved is not rejected
        // but may be lost on restore.
        val transaction = childFragmentManager.beginTransaction()

        // 初始状态：currentFragment 为空，首次添加
        if (currentFragment == null) {
            transaction.add(R.id.fragment, targetFragment).commitAllowingStateLoss()
            currentFragment = targetFragment
            return
        }

        // 确保已提交的事务完成，避免状态冲突
        childFragmentManager.executePendingTransactions()

        // 处理目标Fragment的添加与显示
        if (!targetFragment.isAdded) {
            // 目标未添加，隐藏当前并添加目标
            currentFragment?.let {
                transaction.hide(it)
                    .add(R.id.fragment, targetFragment)
                    .commitAllowingStateLoss()
            }
        } else {
            // 目标已添加，隐藏当前并显示目标
            currentFragment?.let {
                transaction.hide(it)
                    .show(targetFragment)
                    .commitAllowingStateLoss()
            }
        }

        // Set on both the add path and the show path, so the next switch hides this fragment.
        currentFragment = targetFragment
    }
    private fun getFragmentArgs(position: Int, tag: String?): Bundle {
        val args = Bundle()
        // The child inherits all of this fragment's arguments, then filterType is set to the tab
        // tag, replacing any filterType it inherited.
        args.putAll(arguments)
        args.putString("filterType", tag)
        return args
    }

    private fun updateTabStyles(selectedIndex: Int) {
        // The selected tab gets the card background, primary text colour and bold face; every
        // other tab loses its background and gets secondary colour and the light face.
        tabViews.forEachIndexed { index, radioButton ->
            if (index == selectedIndex) {
                radioButton?.background = ResourceUtils.getDrawable(context, com.dordevo.quotes.R.drawable.cm_card_bg_r8)
                radioButton?.setTextColor(ResourceUtils.getColor(com.dordevo.quotes.R.color.hs_text_primary))
                radioButton?.setTextFontType(AppConfig.typefaceBold)
            } else {
                radioButton?.background = null
                radioButton?.setTextColor(ResourceUtils.getColor(com.dordevo.quotes.R.color.hs_text_second))
                radioButton?.setTextFontType(AppConfig.typefaceLight)
            }
        }
    }


    /**
     * A new list is built on each call; the tags "all", "pi" and "ri" serve both as cache keys and
     * as filterType values, and all three tabs use MarketCrypto24ListFragment.
     */
    private fun getTabs(): List<ClickTabLayout.TabItem2> {
        val result: MutableList<ClickTabLayout.TabItem2> = ArrayList()
        result.add(ClickTabLayout.TabItem2(toResStr(R.string.market_crypto_tab_all), "all", MarketCrypto24ListFragment::class.java))
        result.add(ClickTabLayout.TabItem2(toResStr(R.string.market_crypto_tab_pi), "pi", MarketCrypto24ListFragment::class.java))
        result.add(ClickTabLayout.TabItem2(toResStr(R.string.market_crypto_tab_ri), "ri", MarketCrypto24ListFragment::class.java))
        return result
    }


    open fun switchTab(position: Int, tag: String?) {
        val tabItem = getTabs().getOrNull(position)
        // A missing tab or blank tag stops the switch before currentPosition changes.
        if (tabItem == null || tag.isNullOrBlank()) {
            return
        }
        this.currentPosition = position
        val fragmentClass = tabItem.fragment ?: return
        var fragment = fragmentCache[tag]
        if (fragment == null) {
            // Fragment.instantiate creates the class by name with the bundle as its arguments;
            // this happens only the first time a tag is seen.
            fragment = Fragment.instantiate(
                activity,
                fragmentClass.getName(),
                getFragmentArgs(
                    position,
                    tag
                )
            )
            fragmentCache[tag] = fragment
        }
        switchFragment(fragment)
    }

    internal fun exposureList(eventName: String?, eventDes: String?, listType: String) {
        // listType values "0" to "4" map to a tab name; any other value leaves it empty, so
        // Tab_Name is left out and the event is tracked with an empty property map.
        var ss: String = ""
        when (listType) {
            "0" -> ss = "涨幅榜"
            "1" -> ss = "跌幅榜"
            "2" -> ss = "成交额榜"
            "3" -> ss = "做多"
            "4" -> ss = "做空"
            else -> {
                ss = ""
            }
        }
        val shenceInfo = HashMap<String, Any>()
        if (ss.length > 0) {
            shenceInfo["Tab_Name"] = ss
        }
        // A null event name or description is sent as an empty string.
        SensorsTracker.trackEventWithProps(eventName.orEmpty(), eventDes.orEmpty(), shenceInfo)
    }

    companion object
}
