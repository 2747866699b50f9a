/*
 * A two-tab hot list screen hosted in `CommonActivity`. Tab 0 is the hot-search list, tab 1 is the
 * capital-inflow list, and both receive the same market code. `parseArgs` first turns string
 * "tab"/"type" arguments into `currentPosition` and `marketType`, then reads the bundle. After
 * view creation, an ad tip query shows or hides the indicator. The app bar offset drives header
 * colors that fade from transparent to solid over the first 80dp of scroll.
 */
package com.dordevo.search.hot

import android.animation.ArgbEvaluator
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.search.binding.SearchFragmentHotSearchParticularBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.google.android.material.appbar.AppBarLayout
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.search.R
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.TabBaseFragment
import com.draledor.stock.ext.dpToPxInt
import app.invest.InvestTipProvider
import kotlin.math.abs
import app.log.Logger
import app.quotes.ThemeMode
import router.ProviderHub

/**
 * 热门界面
 */
@Instrumented
class HotParticularFragment : TabBaseFragment(), View.OnClickListener {
    /**
     * Assigned in `onCreateView`. Any access before that throws because the property is
     * uninitialized.
     */
    lateinit var binding: SearchFragmentHotSearchParticularBinding

    /**
     * Set by `parseArgs` and applied to the view pager at the end of `onViewCreated`.
     */
    private var currentPosition = 0 //当前tab
    /**
     * Absolute app bar offset in pixels, rewritten on every offset change in `updateHeaderColors`.
     */
    var scrollOffset = 0 //滚动的偏移量
        private set
    /**
     * 2 by default, or 3 from a "US" redirect or a "type" of "2". The value is passed unchanged to
     * both tabs.
     */
    private var marketType = 2
    var mABCaseType: String = "1"
    var from = ""

    /**
     * The order must match `getFragmentName`: index 0 is the hot-search list and index 1 is the
     * capital-inflow list.
     */
    override fun getTabTitles(): Array<String> {
        val titles = arrayOf("", "")
        titles[0] = ResourceUtils.getStringById(R.string.se_hot_search_list)
        titles[1] = ResourceUtils.getStringById(R.string.se_hot_capital_inflow_list)
        return titles
    }

    override fun getFragmentArgs(position: Int): Bundle {
        val bundle = Bundle()
        // The same bundle is built for every position, so both tabs see only the market code.
        bundle.putInt("marketType", marketType)
        return bundle
    }

    override fun getFragmentName(position: Int): Class<out Fragment> {
        // Any position other than 0 yields the funding list.
        return if (position == 0) {
            HotSearchParticularDetailListFragment::class.java
        } else HotMainFundingListFragment::class.java
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        arguments?.let {
            it.getString("tab")?.let {
                // This is a string comparison, not a numeric one. "1", "2" and "10" give position
                // 1, while "0", "" and "09" give position 0.
                if (it >= "1") {
                    arguments?.putInt("currentPosition", 1)
                } else {
                    arguments?.putInt("currentPosition", 0)
                }
                // "type" is only read when "tab" is present. "1" maps to 2 and "2" maps to 3. Any
                // other value leaves "marketType" as it was.
                arguments?.getString("type")?.let {
                    if (it == "1") {
                        arguments?.putInt("marketType", 2)
                    } else if (it == "2") {
                        arguments?.putInt("marketType", 3)
                    }
                }
            }
        }
        // The values written into `arguments` above are seen here only when args is that same
        // Bundle. Otherwise the keys from args or their defaults apply.
        currentPosition = args.getInt("currentPosition", 0)
        marketType = args.getInt("marketType", 2)
        mABCaseType = args.getString("mABCaseType", "1")
        from = args.getString("from", "")
        return super.parseArgs(context, args)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Starts with a non-light status bar, matching the transparent header at offset 0.
        StatusBarUtils.setLightStatusBar(activity, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SearchFragmentHotSearchParticularBinding.inflate(inflater, container, false)
        initContentView(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posted so it runs after layout, when the title bar has a measured height. Run directly,
        // the height could still be 0.
        binding.coordinatorContainer.post(Runnable { resetMinHeight(this) })

        // The callback updates this captured variable and the click handler reads it. A tap before
        // the tip arrives finds null and does nothing.
        var indicatorTip: ADImgesBean.DataBean? = null
        InvestTipProvider.getInstance().queryTip(147) { tipBean ->
            indicatorTip = tipBean
            updateAdBanner(binding, indicatorTip)
        }
        //点击广告
        binding.hotIndicator.onMultiClickWithDefaults {
            onAdClick(this, indicatorTip, it)
        }

        binding.hotTitleBack.setOnClickListener(this)
        bindAppBarListener()
        // Selects the tab chosen by `parseArgs`.
        viewPager.currentItem = currentPosition
    }

    /**
     * 重置顶部导航TopAppBar的最小高度
     */
    private fun resetMinHeight(fragment: HotParticularFragment) {
        // Stops the collapsing container from shrinking below the title bar.
        fragment.binding.coordinatorContainer.minimumHeight = fragment.binding.hotTitleBgLayout.height
    }

    private fun updateAdBanner(binding: SearchFragmentHotSearchParticularBinding, tip: ADImgesBean.DataBean?) {
        // The indicator shows only when a tip with a non-blank `redirectUrl` exists. INVISIBLE
        // keeps its space in the layout.
        if (tip != null && TextFormatUtils.isNonBlank(tip.redirectUrl)) {
            binding.hotIndicator.visibility = View.VISIBLE
        } else {
            binding.hotIndicator.visibility = View.INVISIBLE
        }
    }

    /**
     * 点击广告
     */
    private fun onAdClick(fragment: HotParticularFragment, tip: ADImgesBean.DataBean?, view: View) {
        // Only the tip itself is null-checked. Its `redirectUrl` is passed on as is.
        if (tip != null) {
            ProviderHub.openLiveUrl(fragment.getActivity(), tip.redirectUrl)
        }
    }

    /**
     * 绑定顶部导航栏滚动监听
     */
    private fun bindAppBarListener() {
        val argb = ArgbEvaluator()
        // The scroll distance, in pixels, over which the header fade completes.
        val scrollDistance = dpToPxInt(80)
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> { appBarLayout: AppBarLayout?, verticalOffset: Int ->
            updateHeaderColors(this, scrollDistance, argb, appBarLayout, verticalOffset)
        })
    }

    /**
     * 更新顶部导航栏颜色
     */
    private fun updateHeaderColors(
        fragment: HotParticularFragment,
        scrollDistance: Int,
        argb: ArgbEvaluator,
        appBarLayout: AppBarLayout?,
        verticalOffset: Int
    ) {
        val start = ResourceUtils.getColor(R.color.transparent)
        val bgColor = ResourceUtils.getColor(R.color.hs_foreground)
        val textColor = ResourceUtils.getColor(R.color.hs_text_primary)
        // `AppBarLayout` reports 0 when fully expanded and negative values as it collapses. If
        // `scrollDistance` is 240px, an offset of -120 gives 120, a scale of 0.5, and colors
        // halfway from transparent.
        var offset = abs(verticalOffset)
        fragment.scrollOffset = offset
        Logger.debug("HotParticularFragment", "offset   $offset")

        Logger.debug("HotParticularFragment", "scrollDistance  $scrollDistance")
        // The fade range includes the end point: at offset == `scrollDistance` the scale is 1.0
        // and the colors are already fully solid.
        if (offset <= scrollDistance) {
            val scale = offset.toFloat() / scrollDistance
            Logger.debug("HotParticularFragment", "scale  $scale")
            val bgColorColors = argb.evaluate(scale, start, bgColor) as Int
            val tvColors = argb.evaluate(scale, start, textColor) as Int
            fragment.binding.hotTitleBgLayout.setBackgroundColor(bgColorColors)
            fragment.binding.title.setTextColor(tvColors)

            StatusBarUtils.setLightStatusBar(fragment.activity, false)
            fragment.binding.hotTitleBack.setImageResource(R.drawable.icon_back_white)
        } else {
            Logger.debug("HotParticularFragment", "else")
            fragment.binding.hotTitleBack.setImageResource(R.drawable.hs_icon_back)
            fragment.binding.hotTitleBgLayout.setBackgroundColor(bgColor)
            fragment.binding.title.setTextColor(textColor)

            // 白色主题下的背景，通知欄字體用黑色
            if (ThemeMode.isLightTheme()) {
                StatusBarUtils.setLightStatusBar(fragment.activity, true)
            }
        }
    }

    override fun onClick(v: View?) {
        // Only the back button is handled. Clicks from any other view are ignored.
        if (v?.id == R.id.iv_hot_title_back) {
            activity?.finish()
        }
    }

    companion object {
        /**
         * Opens this fragment in `CommonActivity` without a title bar. The bundle keys match what
         * `parseArgs` reads back.
         */
        @JvmStatic
        fun start(context: Activity?, currentPosition: Int, marketType: Int, mABCaseType: String, from: String) {
            val bundle = Bundle()
            bundle.putInt("currentPosition", currentPosition)
            bundle.putInt("marketType", marketType)
            bundle.putString("mABCaseType", mABCaseType)
            bundle.putString("from", from)
            CommonActivity.ActivityBuilder()
                .setTargetClass(HotParticularFragment::class.java)
                .setBundle(bundle)
                .setTitleBar(false)
                .start(context)
        }
    }
}
