/*
 * Shows an industry treemap on a page of the parent home pager, with a row of radio tabs that sets
 * tabType. Each refresh (view creation, first visibility, pull-to-refresh, timer tick, tab change)
 * calls loadHotList with the current tabType. Results come back through the model's LiveData into
 * onHotListChanged, which fills contents and redraws the treemap or shows an empty state. contents
 * is shared state: treemap click positions index into it, and createShareBean takes a screenshot
 * only when it is non-empty. The tabs are built and the default one checked before the change
 * listener is attached.
 */
package com.dordevo.ark

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.ark.bean.HotBean
import com.dordevo.ark.model.ArkHotModel
import com.dordevo.ark.share.ArkShareBean
import com.dordevo.ark.share.IArkShare
import com.dordevo.ark.share.ScreenShotHelper
import com.dordevo.ark.view.ArkTreemapUtils
import com.dordevo.widget.FontRadioButton
import com.dordevo.widget.manager.FontManager
import com.draledor.base.view.IView
import com.draledor.common.tools.UiUtil
import com.draledor.controls.viewPager.AutoViewPager
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.market.homequotes.marketfragment.EtfThemeResolver
import com.draledor.stock.ui.share.core.ShareHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.binding9.IndustryHotFragmentBinding
import app.finance.ArkTracker
import base.presenter.Presenter
import `in`.srain.cube.views.ptr.PtrRefresh
import router.ProviderHub
import text.percent.PercentFormatter2

@Instrumented
class ArkIndustryHotFragment : ArkHotFragment<Presenter<IView?>?>(), IArkShare, PtrRefresh {
    lateinit var binding: IndustryHotFragmentBinding
    private var themeWrapper: ContextThemeWrapper? = null
    /**
     * Holds the last non-null list from the model; its order matches the treemap items, so a
     * clicked position is an index into this list.
     */
    private val contents = ArrayList<HotBean.Content>()
    private val hotModel by viewModels<ArkHotModel>()
    /**
     * Default tab value; the tab whose tag equals it is checked at start, and it is sent to
     * loadHotList and used in tracking and share data.
     */
    private var tabType = "1"
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the parent is not an ArkHomeFragment; the view is then registered
        // with that fragment's pager at position 1.
        val homeFragment = parentFragment as ArkHomeFragment
        val viewPager = homeFragment.viewPager as AutoViewPager
        viewPager.setObjectForPosition(view, 1)
        binding.treeMapView.setOnItemClickListener { position: Int -> openStockDetail(this, position) }
        binding.stateController.showLoading()
        // The observer is bound to viewLifecycleOwner, so updates stop once the view is destroyed.
        hotModel.getHotList().observe(viewLifecycleOwner) { list: List<HotBean.Content>? -> onHotListChanged(this, binding, list) }
        // 给tab设置数据
        val tabs = resources.getStringArray(R.array.qt_ark_recent).toList()

        for ((index, item) in tabs.withIndex()) {
            val radioButton = XMLParseInstrumentation.inflate(
                getLayoutInflater(),
                R.layout.item_etf_head_textview,
                binding.radioGroup,
                false
            ) as RadioButton
            radioButton.text = item
            // This tag becomes tabType when the tab is checked; the fallback "1" given to
            // cleanNumberOr equals the default tabType.
            val tag = PercentFormatter2.cleanNumberOr(item, "1").trim()
            radioButton.tag = tag
            // onTabChecked finds the button with getChildAt(checkedId), so each id must equal the
            // button's child position.
            radioButton.id = index
            if (radioButton is FontRadioButton) {
                radioButton.setForbidFontChange(false)
            }
            binding.radioGroup.addView(radioButton)
        }
        // 默认选中
        val childCount = binding.radioGroup.childCount
        // Runs before the listener is set, so the default check does not trigger onTabChecked; the
        // explicit refreshHotList below loads the first data.
        for (i in 0 until childCount) {
            val v = binding.radioGroup.getChildAt(i)
            val radioButton = v as RadioButton
            if (tabType == radioButton.tag) {
                binding.radioGroup.check(radioButton.id)
                break
            }
        }
        binding.radioGroup.setOnCheckedChangeListener { group: RadioGroup, checkedId: Int -> onTabChecked(this, group, checkedId) }
        refreshHotList()
    }

    /**
     * Replaces f into containerId on the given transaction and returns a new FrameLayout with that
     * id, which is not attached to any parent; a null f makes the !! throw.
     */
    protected fun wrap(ft: FragmentTransaction, containerId: Int, f: Fragment?, tag: String?): FrameLayout? {
        val layout = FrameLayout(activity)
        layout.id = containerId
        ft.replace(containerId, f!!, tag)
        return layout
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = IndustryHotFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        refreshHotList()
    }

    override fun onVisible2() {
        super.onVisible2()
        ArkTracker.trackTabView("行业热力图")
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // The wrapper is kept for updateTreemap and stays null until this runs.
        themeWrapper = EtfThemeResolver.obtain(this).themeWrapper
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    override fun onPtrRefresh() {
        refreshHotList()
    }

    override fun onTimingTick() {
        refreshHotList()
    }

    override fun timerDelayStart(): Boolean {
        return true
    }

    /**
     * The period label is built from tabType; for example, the default "1" gives "近1日".
     */
    override fun trackExposure() {
        EventTracker2.logEventArgs(
            "hq_arkTracking_Heatmap",
            "行情-ARK追踪模块-热力图",
            arrayOf("Type", "Industry"),
            arrayOf<String>(
                "para",
                "近" + tabType + "日"
            )
        )
    }

    fun refreshHotList() {
        hotModel.loadHotList("1", tabType, "")
    }

    private fun onHotListChanged(fragment: ArkIndustryHotFragment, viewBinding: IndustryHotFragmentBinding, list: List<HotBean.Content>?) {
        // A null list keeps the last contents and shows the empty state only if nothing has been
        // loaded. An empty list clears contents first, so later clicks and sharing see no data.
        if (list == null) {
            if (fragment.contents.isEmpty()) {
                viewBinding.stateController.showEmpty(UiUtil.dipToPxInt(315), true)
            }
            return
        }
        fragment.contents.clear()
        if (list.isEmpty()) {
            viewBinding.stateController.showEmpty(UiUtil.dipToPxInt(315), true)
            return
        }
        fragment.contents.addAll(list)
        fragment.updateTreemap(list)
        viewBinding.treeMapView.visibility = View.VISIBLE
        viewBinding.stateController.showContent()
    }

    @SensorsDataInstrumented
    private fun onTabChecked(fragment: ArkIndustryHotFragment, group: RadioGroup, checkedId: Int) {
        fragment.tabType = group.getChildAt(checkedId).tag.toString()
        fragment.refreshHotList()
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
    }

    /**
     * The view is captured and saved to a temp file only when data exists; otherwise the path
     * stays null and the empty flag carries that case.
     */
    override fun createShareBean(): ArkShareBean {
        var screenshotPath: String? = null
        val isTreemapEmpty = contents.isEmpty()
        if (!isTreemapEmpty) {
            val bitmap = ScreenShotHelper.createBitmapFromView(
                binding.contentContainer,
                1f,
                R.color.hs_foreground
            )
            val file = ShareHelper.saveToTempFile(bitmap)
            screenshotPath = file.absolutePath
        }
        return ArkShareBean(screenshotPath, null, tabType, isTreemapEmpty)
    }

    private fun openStockDetail(fragment: ArkIndustryHotFragment, position: Int) {
        // Ignores positions past the end of contents, for example after a reload that returned
        // fewer items; the industry name is used as the stock name.
        if (fragment.contents.size <= position) {
            return
        }
        val content = fragment.contents[position]
        val info = StockBaseInfo()
        info.stockCode = content.stockCode
        info.stockName = content.industry
        info.dataType = content.dataType
        ProviderHub.openQuotesDetail(
            fragment.activity,
            info,
            PageContentBundles.toBundle(PageContentBundles.getMapFromActivity(fragment.activity))
        )
    }

    /**
     * blocks is the same list just copied into contents, which keeps treemap positions aligned
     * with it.
     */
    private fun updateTreemap(blocks: List<HotBean.Content>) {
        // Passing lastDay = tabType makes the item labels follow the selected tab.
        binding.treeMapView.updateItems(ArkTreemapUtils.createIndustryTreeMapProviders(themeWrapper, blocks, true, lastDay = tabType))
    }
}
