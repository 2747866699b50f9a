/*
 * Shows one module's product list in a scrolling screen, with an optional banner image on top.
 * onAttach injects modularId from the route arguments, initViewModel hands the parsed id to the
 * view model, and onCreateView inflates the binding, attaches the adapter and click handlers, and
 * starts observing module data. Each emission sets the title and list, then switches the header
 * between two modes. With a banner, the title bar starts transparent and fades in on scroll.
 * Without one, the bar is opaque and the list is pushed below it. mBinding must be inflated before
 * any observer or override that reads it runs.
 */
package com.hs.wealth

import android.animation.ArgbEvaluator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.draledor.common.tools.StatusBarUtils
import app.quotes.ThemeMode
import app.wealth.ModuleAllProductBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hs.wealth.adapter.ModuleAllProductAdapter
import com.hs.wealth.bean.ProductBean
import com.hs.wealth.vm.ModuleAllProductVM
import com.dordevo.annotation.Redirect
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.parseIntValue
import com.draledor.controls.LoadingStatusView
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.HsPullLoadFragment
import com.draledor.stock.ext.setVisible
import com.draledor.stock.global.AppGlobals
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.math.abs

@Route(
    path = "/fund/fundList"
)
@Redirect(
    androidType = "/fund/fundList",
    redirectType = ["""
            TRFMoreList
            基金更多列表页
            {
                "modularId": "",
            }
            androidValue
            {
                "params": [
                    {
                        "classType": "String",
                        "key": "modularId",
                        "value": "#{modularId}"
                    }
                ],
                "hasTitle": false
            }
        """]
)
class ModuleAllProductFragment : HsPullLoadFragment<ModuleAllProductVM>() {

    private lateinit var mBinding: ModuleAllProductBinding

    /**
     * Filled by ARouter's inject in onAttach from the "modularId" key, which start() writes as a
     * string. A null moduleId therefore arrives as the text "null".
     */
    @JvmField
    @Autowired(name = "modularId")
    var modularId: String? = null

    private val adapter = ModuleAllProductAdapter()

    /**
     * Top margin used for the list when a banner is shown, leaving 310dp above it. The value is
     * lazy, so the dp conversion runs on first use.
     */
    private val scrollThreshold by lazy { UiUtil.dipToPxInt(310) }

    /**
     * The margin is changed only when it differs, but the params are always reassigned.
     * Reassigning them makes the view request a new layout.
     */
    private fun setRecyclerTopMargin(topMargin: Int) {
        val recyclerView = mBinding.recyclerView
        val layoutParams = recyclerView.layoutParams as ViewGroup.MarginLayoutParams
        if (layoutParams.topMargin != topMargin) {
            layoutParams.topMargin = topMargin
        }
        recyclerView.layoutParams = layoutParams
    }

    private fun initView() {
        mBinding.recyclerView.adapter = adapter
    }

    private fun initListeners() {
        mBinding.ivBack.setOnClickListener {
            activity.finish()
        }
        // Items that are not a ProductBean fail the safe cast and the click does nothing.
        adapter.setOnItemClickListener { adapter, view, position ->
            (adapter.getItem(position) as? ProductBean)?.toFundOrBondDetailPage(context)
        }
    }

    private fun observeModuleData() {
        // A null emission is handled like a module without a banner, so the header still gets a
        // definite state.
        viewModel.moduleAllProductBeanLiveData.observe(viewLifecycleOwner) { moduleData ->
            if (moduleData != null) {
                mBinding.tvTitle.text = moduleData.moduleName
                adapter.setNewData(moduleData.productList)
                updateBanner(moduleData.imageURL)
            } else {
                updateBanner(null)
            }
        }
    }

    // Fades the title bar in while the banner scrolls out of view.
    private fun setupScrollListener() {
        // One evaluator is created per setup and reused for every scroll event.
        val argbEvaluator = ArgbEvaluator()
        // Scroll distance at which the fade is complete.
        val threshold = UiUtil.dipToPxInt(162)
        // A NestedScrollView holds one such listener, so this replaces any earlier one, including
        // the empty listener set by updateBanner.
        mBinding.scrollView.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            val transparentColor = ResourceUtils.getColor(R.color.transparent)
            val backgroundColor = ResourceUtils.getColor(R.color.hs_foreground)
            val textColor = ResourceUtils.getColor(R.color.hs_text_primary)

            val distance = abs(scrollY)
            if (distance <= threshold) {
                // Example: at a scrollY of 81dp the fraction is 0.5. Background and title text are
                // then each halfway from transparent to their final colours.
                val fraction = distance.toFloat() / threshold
                @ColorInt val bgColor = argbEvaluator.evaluate(
                    fraction, transparentColor, backgroundColor
                ) as Int
                @ColorInt val textFinalColor = argbEvaluator.evaluate(
                    fraction, transparentColor, textColor
                ) as Int
                mBinding.titleBar.setBackgroundColor(bgColor)
                (mBinding.tvTitle).setTextColor(textFinalColor)
                mBinding.ivBack.setImageDrawable(
                    ContextCompat.getDrawable(
                        AppGlobals.getContext(),
                        R.drawable.ts_ic_cond_center_back_black
                    )
                )
                // While the bar is still fading, true is passed regardless of theme, matching the
                // banner state set in updateBanner.
                StatusBarUtils.setLightStatusBar(activity, true)
            } else {
                // Past the threshold the colours are fully opaque, and the status bar follows the
                // current theme again.
                mBinding.titleBar.setBackgroundColor(backgroundColor)
                (mBinding.tvTitle).setTextColor(textColor)
                mBinding.ivBack.setImageResource(R.drawable.ts_ic_cond_center_back_black)
                StatusBarUtils.setLightStatusBar(
                    activity, ThemeMode.isLightTheme()
                )
            }
        }
    }

    private fun updateBanner(imageUrl: String?) {
        // Null and empty URLs both mean no banner.
        if (imageUrl.isNullOrEmpty()) {
            StatusBarUtils.setLightStatusBar(activity, ThemeMode.isLightTheme())
            mBinding.ivBanner.setVisible(false)
            mBinding.titleBar.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground))
            mBinding.tvTitle.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
            mBinding.ivBack.setImageResource(R.drawable.ts_ic_cond_center_back_black)
            // An empty listener replaces the fading one, so scrolling cannot turn the opaque bar
            // transparent again.
            mBinding.scrollView.setOnScrollChangeListener { _: NestedScrollView, _: Int, _: Int, _: Int, _: Int ->
            }
            // Posted because the bar's height is only known after layout; read earlier it could
            // still be 0.
            mBinding.titleBar.post {
                setRecyclerTopMargin(mBinding.titleBar.height)
            }
        } else {
            StatusBarUtils.setLightStatusBar(activity, true)
            mBinding.ivBanner.setVisible(true)
            mBinding.titleBar.setBackgroundColor(ResourceUtils.getColor(R.color.transparent))
            mBinding.tvTitle.setTextColor(ResourceUtils.getColor(R.color.transparent))
            mBinding.ivBack.setImageDrawable(
                ContextCompat.getDrawable(
                    AppGlobals.getContext(),
                    R.drawable.ts_ic_cond_center_back_black
                )
            )
            // This also replaces any margin set from the title bar's height in the no-banner
            // branch.
            setRecyclerTopMargin(scrollThreshold)
            // setupScrollListener is only called from this branch, so the fading behaviour exists
            // only while a banner is shown.
            setupScrollListener()
            // The image is loaded after the header is reset to its transparent state.
            ImageLoaderHolder.getLoader().loadUrl(mBinding.ivBanner, imageUrl)
        }
    }

    override fun onAttach(context: Context) {
        // Runs before super, so modularId is set from the arguments before any later lifecycle
        // step reads it.
        ARouter.getInstance().inject(this)
        super.onAttach(context)
        StatusBarUtils.setLightStatusBar(activity, ThemeMode.isLightTheme())
    }

    override fun onAttachLoadStatusView(): LoadingStatusView {
        return mBinding.loadingStatusView
    }

    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        val refreshLayout = mBinding.refreshLayout
        // Pull-to-refresh is turned off on the layout handed to the base class.
        refreshLayout.setEnableRefresh(false)
        return refreshLayout
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The root is not attached here; it is returned to the fragment framework, which adds it.
        mBinding = ModuleAllProductBinding.inflate(inflater, container, false)
        initView()
        initListeners()
        observeModuleData()
        return mBinding.root
    }

    companion object {

        /**
         * Opens this fragment inside CommonActivity without its title bar, because the fragment
         * draws its own.
         */
        fun start(context: Context, moduleId: Int?) {
            val bundle = Bundle().apply {
                putString("modularId", moduleId.toString())
            }
            CommonActivity.ActivityBuilder()
                .setTargetClass(ModuleAllProductFragment::class.java)
                .setTitleBar(false)
                .setBundle(bundle)
                .start(context)
        }
    }
    /**
     * The view model is scoped to this fragment. modularId must already be injected, or the id is
     * parsed from null.
     */
    override fun initViewModel(): ModuleAllProductVM {
        return ViewModelProvider(this)[ModuleAllProductVM::class.java].apply {
            setCategoryId(modularId.parseIntValue())
        }
    }
}
