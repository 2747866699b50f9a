/*
 * Shows a treemap heat map of stocks for one fund filter and day range, fed by an ArkHotModel
 * shared across the activity. First visibility, timer ticks and pull-to-refresh all call
 * requestData, which asks the model for the hot list and prices. Observers set up in onViewCreated
 * copy each list into contents, switch the state controller between loading, empty and content,
 * and redraw the treemap. ETF tags become radio buttons whose tags set fund, and a popup sets
 * lastDay. The click handler and the share capture both read contents.
 */
package com.dordevo.ark

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.RadioButton
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import app.binding9.TradeHotFragmentBinding
import app.bitmap.BitmapUtils
import app.finance.ArkTracker
import app.popup.ListPopupWindow2
import base.presenter.Presenter
import com.dordevo.ark.bean.ArkStockBaseInfo
import com.dordevo.ark.bean.HotBean
import com.dordevo.ark.model.ArkHotModel
import com.dordevo.ark.share.ArkShareBean
import com.dordevo.ark.share.IArkShare
import com.dordevo.ark.share.ScreenShotHelper
import com.dordevo.ark.view.ArkTreemapUtils
import com.dordevo.widget.FontRadioButton
import com.dordevo.widget.manager.FontManager
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.viewPager.AutoViewPager
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.market.homequotes.marketfragment.EtfThemeResolver
import com.draledor.stock.ui.share.core.ShareHelper
import `in`.srain.cube.views.ptr.PtrRefresh
import text.percent.PercentFormatter2

open class ArkTradeHotFragment :
    ArkHotFragment<Presenter<IView>>(), IArkShare, PtrRefresh {

    lateinit var binding:TradeHotFragmentBinding
    /**
     * Set in parseArgs and passed to the treemap providers, so it stays null if parseArgs has not
     * run.
     */
    private var themeWrapper: ContextThemeWrapper? = null

    /**
     * Holds the last list shown, in the order given to the treemap, so a click position can index
     * straight into it.
     */
    private val contents = ArrayList<HotBean.Content>()

    /**
     * Scoped to the activity, so other fragments of the same activity see the same lists and
     * prices.
     */
    private val hotModel by activityViewModels<ArkHotModel>()

    /**
     * An empty string means all funds; it is compared with the radio button tags, where the "all"
     * button carries "".
     */
    var fund:String = ""
    /**
     * Day count as text; it is sent with the request, used in the tracking label ("近1日" for "1")
     * and passed to the treemap providers.
     */
    var lastDay:String = "1"

    override fun onFirstVisible() {
        super.onFirstVisible()
        hotModel.loadEtfTags()
        hotModel.loadMarketInfo()
        hotModel.loadShareList()
        requestData(false)
    }

    override fun onVisible2() {
        super.onVisible2()
        ArkTracker.trackTabView("个股热力图")
    }

    override fun onTimingTick() {
        requestData(false)
    }

    override fun timerDelayStart(): Boolean {
        return true
    }

    override fun trackExposure() {
        EventTracker2.logEventArgs("hq_arkTracking_Heatmap", "行情-ARK追踪模块-热力图",
            arrayOf("Type", "Stock"),
            arrayOf("from", "近${lastDay}日"),
            arrayOf("para", if(TextUtils.isEmpty(fund)) "全部"
            else fund))
    }

    /**
     * Filter changes made by the user pass true, while timer ticks, pull-to-refresh and first load
     * pass false; the first argument is always "0".
     */
    fun requestData(isRefreshBannerNow: Boolean){
        hotModel.loadHotList("0",lastDay,fund)
        hotModel.refreshPrices(isRefreshBannerNow)
    }

    override fun createShareBean(): ArkShareBean {
        // With no data, mainPart stays null and the bean is flagged empty; otherwise both views
        // are captured at scale 1.0 and the banner is stacked above the map before saving.
        val isEmpty = contents.isEmpty()
        var mainPart: String? = null
        if (!isEmpty) {
            val content = binding.xStateController
            val mapFragment = ScreenShotHelper.createBitmapFromView(content, 1.0f, R.color.hs_foreground)
            val banner = binding.mArkBannnerLayout
            val mapBanner = ScreenShotHelper.createBitmapFromView(banner, 1.0f, R.color.hs_foreground)
            //合并
            mainPart = ShareHelper.saveToTempFile(
                BitmapUtils.concatVertical(mapBanner, mapFragment)
            ).absolutePath
        }
        // trackBean is whatever share data the model holds at the moment of sharing.
        return ArkShareBean(mainPart, fund, lastDay, contents.isEmpty(), trackBean = hotModel.getShareData().value)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TradeHotFragmentBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onPtrRefresh() {
        println("onPtrRefreshonPtrRefreshonPtrRefresh   ${this::class.java.simpleName}")
        requestData(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if this fragment is not hosted inside an ArkHomeFragment whose viewPager
        // is an AutoViewPager.
        val root = parentFragment as ArkHomeFragment
        val homeMainBinding = root.viewPager as AutoViewPager
        homeMainBinding.setObjectForPosition(view,0)

        // commitAllowingStateLoss keeps the commit from throwing if the state has already been
        // saved.
        childFragmentManager.beginTransaction()
            .replace(R.id.mVerticalBannerContainer, ArkBannerFragment(), ArkBannerFragment::class.java.simpleName)
            .commitAllowingStateLoss()


        binding.mLayoutCodeName.setOnClickListener {
            showRecentPopup()
        }

        binding.treeMapView.setOnItemClickListener { position ->
            if(contents.size <= position)
                return@setOnItemClickListener
            val content: HotBean.Content = contents[position]
            val entity = ArkStockBaseInfo()
            entity.stockCode = content.stockCode
            entity.stockName = content.stockName
            entity.dataType = content.dataType
            entity.cusip = content.cusip
            val bundle = Bundle()
            bundle.putParcelable("stock_base_info", entity)
            PageContentBundles.putMap(bundle, PageContentBundles.getMapFromActivity(activity))
            ArkRecordParticularFragment.start(context,bundle)
        }

        // Loading stays visible until the first hotList emission.
        binding.xStateController.showLoading()
        hotModel.hotList.observe(viewLifecycleOwner) {
            if(it == null){
                // A null emission keeps any treemap already shown and only shows the empty state
                // when nothing was loaded before.
                if (contents.isEmpty()) {
                    binding.xStateController.showEmpty(UiUtil.dipToPxInt(280),true)
                }
                return@observe
            }
            // Cleared before the empty check, so after an empty result, clicks and sharing see no
            // stale stocks.
            contents.clear()
            if(it.isEmpty()){
                binding.xStateController.showEmpty(UiUtil.dipToPxInt(280),true)
                return@observe
            }
            binding.xStateController.showContent()
            contents.addAll(it)
            updateTreemap(it)
            binding.treeMapView.visibility = View.VISIBLE
        }
        hotModel.etfTags.observe(viewLifecycleOwner) {
            // Each button's id is its index i, which the checked-change listener relies on to find
            // the child again.
            for (i in it.indices) {
                val label = it[i]
                val inflate = layoutInflater.inflate(R.layout.item_etf_head_textview, binding.radioGroup, false)
                val btn = inflate as RadioButton
                btn.text = label
                if (TextUtils.equals(ResourceUtils.getStringById(R.string.all),label)) {
                    btn.tag = ""
                } else {
                    btn.tag = label
                }
                if (btn is FontRadioButton) {
                    btn.setForbidFontChange(false)
                }
                btn.id = i
                binding.radioGroup.addView(btn)
            }

            // Checks the first button whose tag equals the current fund; if none matches, nothing
            // is checked.
            for (i in 0 until binding.radioGroup.childCount) {
                val rb: RadioButton = binding.radioGroup.getChildAt(i) as RadioButton
                if (fund == rb.tag) {
                    binding.radioGroup.check(rb.id)
                    break
                }
            }

            // button ids are their child indexes, so the checked id selects the child
            binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
                val url = group.getChildAt(checkedId).tag?.toString()
                // The listener is attached after the initial check, so restoring the selection
                // sends no request; a real change stores the tag as fund, reloads with a banner
                // refresh and logs exposure.
                fund = url!!
                requestData(true)
                trackExposure()
            }

        }

    }


    private fun showRecentPopup() {
        // Popup entries come from a string array resource, and the current label is highlighted;
        // indexOf gives -1 if the label is not in the list.
        val array = resources.getStringArray(R.array.qt_ark_recent)
        val recents = array.toList()
        val popup = ListPopupWindow2.createDefault(activity, UiUtil.dipToPxInt(124), recents)
        popup.setMaxVisibleCount(recents.size)
        val selectedItem = binding.mTextSelectDay.text.toString()
        popup.selectPosition(recents.indexOf(selectedItem))
        popup.setOnItemClickListener { parent, view, position, id ->
            binding.mTextSelectDay.text = recents[position]
            // lastDay is the result of cleanNumberOr on the chosen label, falling back to "1".
            val days = PercentFormatter2.cleanNumberOr(recents[position], "1")
            lastDay = days.toString().trim()
            popup.selectPosition(position)
            requestData(true)
            trackExposure()
        }
        // The popup is placed at the anchor's window position, shifted 2dp left and 35dp down.
        val pos = IntArray(2)
        binding.mLayoutCodeName.getLocationInWindow(pos)
        popup.showAtLocation(
            binding.mLayoutCodeName, Gravity.START or Gravity.TOP,
            pos[0] - UiUtil.dipToPxInt(2), pos[1] + UiUtil.dipToPxInt(35)
        )
        UiUtil.dimPopupBackground(popup)
    }

    private fun updateTreemap(contents: List<HotBean.Content>) {
        // lastDay is passed so the providers match the current range.
        val items = ArkTreemapUtils.createTreeMapProviders(themeWrapper, contents, true, lastDay = lastDay)
        binding.treeMapView.updateItems(items)
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // The theme is resolved here so it is ready for later treemap updates; the result from
        // super is returned unchanged.
        themeWrapper = EtfThemeResolver.obtain(this).themeWrapper
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    /**
     * Only schedules the replace and returns a new FrameLayout with the container id; the caller
     * must add that layout and commit ft, and a null fragment throws.
     */
    fun wrap(ft: FragmentTransaction, containerId: Int, fragment: Fragment?, tag: String?): FrameLayout {
        val frameLayout = FrameLayout(activity)
        frameLayout.id = containerId
        ft.replace(containerId, fragment!!, tag)
        return frameLayout
    }


}
