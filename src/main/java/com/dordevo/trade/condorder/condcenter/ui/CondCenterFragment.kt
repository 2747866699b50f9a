/*
 * Hosts the condition-order center screen: a grid of condition-order types, recommended
 * strategies, teaching and tutorial banners, a popup ad and a title bar that fades in on scroll.
 * The adapters are built in onAttach, the views and click handlers are wired in onViewCreated, and
 * the view-model LiveData streams then fill the adapters and toggle view visibility. The
 * guidePending and bannerReady flags let two separate streams jointly decide when the
 * beginner-guide text entry is shown. Most user actions and exposures are reported to
 * ConditionOrderTracker or EventTracker2.
 */
package com.dordevo.trade.condorder.condcenter.ui

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordevo.annotation.Redirect
import com.dordevo.hs_ads.AdsType
import com.dordevo.hs_ads.PopupAdvertisingFragment
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.router.ads.bean.PopupAdvertisingBean
import com.dordevo.router.ads.bean.TeachAdvertiseBean
import com.dordevo.trade.R
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.common.utils.ClickDebounce
import com.dordevo.trade.condorder.ConditionManager
import com.dordevo.trade.condorder.PositionIdBannerFragment
import com.dordevo.trade.condorder.condcenter.data.CondCenterConditionsBean
import com.dordevo.trade.condorder.condcenter.data.CondNewGuideFinishBean
import com.dordevo.trade.condorder.condcenter.data.CondUseStrategyListBean
import com.dordevo.trade.condorder.condcenter.ui.adapter.CondCenterConditionsAdapter
import com.dordevo.trade.condorder.condcenter.ui.adapter.CondRecommendStrategyAdapter
import com.dordevo.trade.condorder.condcenter.vm.CondCenterVM
import com.dordevo.trade.condorder.mycond.ui.CondOrderListFragment
import com.draledor.activity.TranslucentStatusCommonActivity
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.bean.ADTargetBean
import com.draledor.stock.condorder.data.bean.FitGridStockBean
import com.draledor.stock.tool.EventTracker2
import com.draledor.common.tools.StatusBarUtils
import app.api2.WhiteListManager
import app.quotes.ThemeMode
import router.ProviderHub
import trade.binding.CondCenterFragmentBinding

@Redirect(
    androidType = "/trade/conditionOrderCenter",
    redirectType = ["\n            conditionOrderCenter\n            交易-条件单中心\n            androidValue\n            {\n                \"params\": [],\n                \"hasTitle\": false\n            }\n        "],
)
@Route(path = "/trade/conditionOrderCenter")
class CondCenterFragment : HsInitLoadFragment<CondCenterVM>() {
    companion object {
        var TRANS_CONDITION_DATA_KEY: String = " SharedDataKey_isFirstTimeToConditionsTrade"

        fun start(context: Context?, bundle: Bundle?) {
            // Opens this fragment inside a translucent-status activity without a title bar and
            // passes the caller's bundle through as its arguments, which is where the "from" value
            // read in initAdapters comes from.
            TranslucentStatusCommonActivity.TranslucentStatusActivityBuilder().setTargetClass(CondCenterFragment::class.java).setTitleBar(false).setBundle(bundle).start(context)
        }
    }

    private lateinit var binding: CondCenterFragmentBinding

    /**
     * Set by the guideFinishes observer when the guide has no data or is not finished; tvNewGuide
     * is shown only once this and bannerReady are both true, whichever stream arrives first.
     */
    private var guidePending = false
    /**
     * Set by the topAd observer once a non-empty redirect URL exists, so the guide text entry has
     * a target to open.
     */
    private var bannerReady = false
    /**
     * Remembers whether ivNewGuide was on screen at the last check, so the novice exposure is
     * reported once per entry into view rather than on every scroll event.
     */
    private var bannerVisible = false

    private lateinit var conditionsAdapter: CondCenterConditionsAdapter
    private var recommendAdapter: CondRecommendStrategyAdapter?= null

    /**
     * Entry source taken from the "from" argument, with 0 when it is absent; initView maps it to
     * the tracking source code.
     */
    private var fromSource = 0

    /**
     * Reused buffer for getGlobalVisibleRect, so no Rect is allocated on each scroll event.
     */
    private val visibleRect = Rect()

    override fun initViewModel(): CondCenterVM {
        return ViewModelProvider(this).get(CondCenterVM::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CondCenterFragmentBinding.inflate(inflater, container, false)
        StatusBarUtils.adjustForStatusBar(binding.titleBar)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setListeners()
        observeOwnViewModel()
    }

    /**
     * onAttach runs before onCreateView and onViewCreated, so both adapters already exist when
     * initView and setListeners use them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initAdapters()
    }

    /**
     * 初始化适配器
     */
    private fun initAdapters() {
        // Arguments are already set at attach time; a missing bundle or key gives 0, which
        // initView maps to tracking source 2.
        fromSource = arguments?.getInt("from") ?: 0
        conditionsAdapter = CondCenterConditionsAdapter(activity)
        recommendAdapter = CondRecommendStrategyAdapter()
    }

    private fun initView() {

        // 广告代码位
        val existing = childFragmentManager.findFragmentById(R.id.ad_container) as? PositionIdBannerFragment
        // Reuses a banner fragment the child FragmentManager already holds, for example one
        // restored after recreation, so a second one is not added to ad_container.
        val fragment = existing ?: PositionIdBannerFragment.newInstance(
            130,
            UiUtil.dipToPxInt(15),
            0,
            0.25f
        )
        // The click listener is attached to both a reused and a new instance; every click reports
        // banner slot 1, whatever the index.
        fragment.setOnBannerClickListener { index ->
            onBannerPageShown(index)
            null
        }
        // Only a newly created fragment is committed; commitAllowingStateLoss keeps the add from
        // throwing if state has already been saved.
        if (existing == null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.ad_container, fragment)
            transaction.commitAllowingStateLoss()
        }

        // 条件单类型列表
        binding.rvConditions.setAdapter(conditionsAdapter)
        val gridLayoutManager = GridLayoutManager(activity, 2)
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL)
        // Items with condType 16 or 10 take both columns and every other item takes one; for
        // example types [10, 3, 5] give one full-width row, then 3 and 5 side by side.
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val list = conditionsAdapter.getData()
                // Out-of-range positions or an empty list fall back to a single span instead of
                // indexing the data.
                if (CollectionUtils2.isEmptyCollection(list) || position < 0 || position >= list.size) return 1
                val bean = list[position] as CondCenterConditionsBean
                return if ((bean.condType == 16 || bean.condType == 10)) 2 else 1
            }
        })
        binding.rvConditions.setLayoutManager(gridLayoutManager)

        //推荐策略
        binding.rvRecommend.setAdapter(recommendAdapter)

        //教学banner
        when {
            // Chooses the banner image, banner text and school-entry drawables by UI language:
            // simplified Chinese, traditional Chinese, or the English set for every other
            // language.
            LanguageUtils.isSimplifiedChineseSelected() -> {
                binding.ivBannerImg.setImageResource(R.drawable.ts_bg_cond_center_banner_img)
                binding.ivBannerText.setImageResource(R.drawable.ts_bg_cond_center_banner_text)
                binding.ivNewGuide.setImageResource(R.drawable.ts_bg_cond_center_school_entry_simp)
            }

            LanguageUtils.isTraditionalChineseSelected() -> {
                binding.ivBannerImg.setImageResource(R.drawable.ts_bg_cond_center_banner_img_trad)
                binding.ivBannerText.setImageResource(R.drawable.ts_bg_cond_center_banner_text_trad)
                binding.ivNewGuide.setImageResource(R.drawable.ts_bg_cond_center_school_entry_trad)
            }

            else -> {
                binding.ivBannerImg.setImageResource(R.drawable.ts_bg_cond_center_banner_img_en)
                binding.ivBannerText.setImageResource(R.drawable.ts_bg_cond_center_banner_text_en)
                binding.ivNewGuide.setImageResource(R.drawable.ts_bg_cond_center_school_entry_en)
            }
        }

        setupScrollListener()

        //内层滑动页归0
        binding.scrollView.post(Runnable { binding.scrollView.scrollTo(0, 0) })

        // Maps the entry source to the view-tracking code, e.g. from=0 reports 2 and from=3
        // reports 4; any value outside 0 to 4 reports null.
        val source = when (fromSource) {
            1 -> 1
            0 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            else -> null
        }
        ConditionOrderTracker.instance.reportCondCenterView(source)
    }

    /**
     * 设置点击事件
     */
    private fun setListeners() {
        binding.ivBack.setOnClickListener { activity.finish() }

        //我的条件
        binding.tvMyConditions.setOnClickListener {
            // isFastClick drops taps that come too soon after a previous one, so repeated taps do
            // not open the screen twice; the same guard is used on every list and button click
            // here.
            if (ClickDebounce.isFastClick()) return@setOnClickListener
            CondOrderListFragment.start(
                activity,
                TextFormatUtils.nullCharString,
                true,
                2,
                false
            )
            ConditionOrderTracker.instance.reportCondCenterBottomClick(2)
        }

        //新建条件
        binding.tvNewConditions.setOnClickListener {
            if (ClickDebounce.isFastClick()) return@setOnClickListener
            // Passes this fragment's own arguments on to the new-condition dialog.
            ConditionManager.startConditionOrdersDialog(activity, arguments, true, 5)
            ConditionOrderTracker.instance.reportCondCenterBottomClick(1)
        }

        //点击卡片打开攻略页
        conditionsAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                if (ClickDebounce.isFastClick()) {
                    return
                }
                // Card clicks open the strategy page for the card's condType with an empty id;
                // recommended-strategy clicks below pass typeSub and the strategy id as a string.
                val item = adapter.data[position] as CondCenterConditionsBean
                ConditionManager.startCondStrategyPage(activity, item.condType, "")
                EventTracker2.logTriple(
                    "Trade_Condcenterstrategy",
                    "条件单-条件单中心攻略",
                    CondCenterConditionsAdapter.getCondTypeName(item.condType)
                )
            }
        })
        // recommendAdapter is assigned in initAdapters, which runs in onAttach before this method,
        // so the non-null assertion holds here.
        recommendAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                if (ClickDebounce.isFastClick()) return
                val item = adapter.getData()[position] as CondUseStrategyListBean.UseStrategyBean
                ConditionManager.startCondStrategyPage(activity, item.typeSub, TextFormatUtils.toStringOrEmpty(item.id))
            }
        })
    }

    /**
     * 监听数据变化
     */
    private fun observeOwnViewModel() {

        // 新手教程入口状态
        viewModel.guideFinishes.observe(
            viewLifecycleOwner
        ) { content: List<CondNewGuideFinishBean>? ->
            val empty = CollectionUtils2.isEmptyCollection(content)
            // The entry is hidden and the flags are left untouched only when the first record says
            // finished; an empty or null list counts as not finished.
            if (!empty) {
                val isFinished = content!![0].isFinished
                if (isFinished) {
                    binding.tvNewGuide.visibility = View.GONE
                    return@observe
                }
            }
            this@CondCenterFragment.guidePending = true
            // If topAd has not delivered yet, the entry stays hidden until that observer sees
            // guidePending and shows it.
            if (this@CondCenterFragment.bannerReady) binding.tvNewGuide.visibility = View.VISIBLE
        }

        // 新手教程链接
        viewModel.topAd.observe(viewLifecycleOwner) { dataBean ->
            if (dataBean == null || TextUtils.isEmpty(dataBean.redirectUrl)) {
                binding.tvNewGuide.visibility = View.GONE
                binding.ivNewGuide.visibility = View.GONE
                return@observe
            }
            binding.ivNewGuide.visibility = View.VISIBLE
            // Both entries open the same URL; only the image entry also reports a novice click to
            // ConditionOrderTracker.
            binding.ivNewGuide.setOnClickListener { v ->
                openAdUrl(dataBean)
                EventTracker2.logPair("Trade_Condcenterbeginnerbottom", "条件单-条件单中心新手教程底部入口")
                ConditionOrderTracker.instance.reportCondCenterNoviceClick()
            }
            binding.tvNewGuide.setOnClickListener { v ->
                openAdUrl(dataBean)
                EventTracker2.logPair("Trade_Condcenterbeginner", "条件单-条件单中心新手教程入口")
            }

            // 新手教程教学banner
            bannerReady = true
            if (guidePending) binding.tvNewGuide.visibility = View.VISIBLE
        }

        // 一屏&二屏 教学banner
        viewModel.guideAdImages.observe(
            viewLifecycleOwner
        ) { imagesBeans: List<TeachAdvertiseBean.ImagesBean>? ->
            if (!CollectionUtils2.isEmptyCollection(imagesBeans)) {
                binding.llSchool.visibility = View.VISIBLE
                binding.ivSchoolCenterOne.visibility = View.VISIBLE
                val imagesBean = imagesBeans!![0]
                ImageLoaderHolder.getLoader().loadSelectedCornersRoundedWithRadius(
                    activity,
                    binding.ivSchoolCenterOne,
                    imagesBean.imageUrl,
                    com.dordevo.common.R.drawable.home_default_banner,
                    com.dordevo.common.R.drawable.home_default_banner,
                    true,
                    true,
                    true,
                    true,
                    UiUtil.dipToPxInt(8)
                )
                binding.ivSchoolCenterOne.setOnClickListener { v ->
                    openTeachAdvertise(imagesBean)
                    ConditionOrderTracker.instance.reportCondCenterBannerClick(2)
                }

                if (imagesBeans.size >= 2) {
                    binding.ivSchoolCenterTwo.visibility = View.VISIBLE
                    val twoImagesBean = imagesBeans[1]
                    ImageLoaderHolder.getLoader().loadSelectedCornersRoundedWithRadius(
                        activity,
                        binding.ivSchoolCenterTwo,
                        twoImagesBean.imageUrl,
                        com.dordevo.common.R.drawable.home_default_banner,
                        com.dordevo.common.R.drawable.home_default_banner,
                        true,
                        true,
                        true,
                        true,
                        UiUtil.dipToPxInt(8)
                    )
                    binding.ivSchoolCenterTwo.setOnClickListener { v ->
                        openTeachAdvertise(twoImagesBean)
                        ConditionOrderTracker.instance.reportCondCenterBannerClick(3)
                    }
                }
            }
        }

        // 学习中心banner
        viewModel.bottomAd.observe(viewLifecycleOwner) { dataBean ->
            if (dataBean == null || TextUtils.isEmpty(dataBean.redirectUrl)) {
                binding.tvSchoolCenter.visibility = View.GONE
                return@observe
            }
            binding.tvSchoolCenter.visibility = View.VISIBLE
            binding.tvSchoolCenter.setOnClickListener { v ->
                openAdUrl(dataBean)
                EventTracker2.logPair("Trade_Condcentclass", "条件单-示例课堂入口点击")
            }
        }

        // 条件单列表
        viewModel.conditions.observe(viewLifecycleOwner) {
            conditionsAdapter.setNewData(it)
        }

        // 爆款教程
        viewModel.tutorialImages.observe(
            viewLifecycleOwner
        ) { addBeans: List<TeachAdvertiseBean.ImagesBean>? ->
            if (!CollectionUtils2.isEmptyCollection(addBeans)) {
                // Empty or null tutorial lists leave the current slogans unchanged rather than
                // clearing them.
                conditionsAdapter.updateSlogans(addBeans)
            }
        }

        // 热门攻略
        viewModel.useStrategies.observe(viewLifecycleOwner) { list ->
            if (CollectionUtils2.isEmptyCollection(list)) {
                binding.llRecommendStrategy.visibility = View.GONE
            } else {
                binding.llRecommendStrategy.visibility = View.VISIBLE
                // The list is shown only after the callback; when it reports false, items with
                // typeSub 16 are removed from the list in place before it is handed to the
                // adapter.
                WhiteListManager.checkBiz44 { show ->
                    if (!show) {
                        if (list == null) return@checkBiz44
                        list.removeAll { it.typeSub==16 }
                    }
                    recommendAdapter!!.setNewData(list)
                }
            }
        }

        // 条件单弹窗
        viewModel.targetAds.observe(viewLifecycleOwner) { TargetAds: List<ADTargetBean>? ->
            if (!CollectionUtils2.isEmptyCollection(TargetAds)) {
                // Every targeted ad is converted to a popup bean, and the whole batch is passed to
                // one popup under AdsType.CONDITION.
                val list = ArrayList<PopupAdvertisingBean>()
                for (bean in TargetAds!!) {
                    val advertisingBean =
                        PopupAdvertisingBean.convert(bean)
                    list.add(advertisingBean)
                }
                PopupAdvertisingFragment.start(AdsType.CONDITION, list, null)
            }
        }
        // 瀑布流股票列表
        viewModel.fitGridStocks.observe(viewLifecycleOwner) { stocks: List<FitGridStockBean>? ->
            conditionsAdapter.updateHotStocks(stocks)
        }

    }

    // 打开教学广告
    private fun openTeachAdvertise(bean: TeachAdvertiseBean.ImagesBean) {
        // Opens nothing when the redirect bean is null or its url is empty.
        bean.redirectValueBean?.takeIf {
            !TextUtils.isEmpty(it.url)
        }?.also {
            ProviderHub.openLiveUrl(activity, it.url)
        }

    }

    // 打开广告链接
    private fun openAdUrl(bean: ADImgesBean.DataBean?) {
        // Repeats the null and empty-URL check so the click handlers set up earlier cannot open a
        // blank link.
        if (bean == null || TextUtils.isEmpty(bean.redirectUrl)) {
            return
        }
        ProviderHub.openLiveUrl(activity, bean.redirectUrl)
    }

    // 滑动时标题栏颜色渐变
    private fun setupScrollListener() {

        val argbEvaluator: ArgbEvaluator = ArgbEvaluator()

        // 主题目标值
        val startBgColor = ResourceUtils.getColor(R.color.transparent)
        // Colors are resolved once when the listener is set up, not on every scroll event.
        val endBgColor = ResourceUtils.getColor(R.color.hs_foreground)
        val endTextColor = ResourceUtils.getColor(R.color.hs_text_primary)
        // Scroll distance over which the fade runs, 70dp in pixels; at a density of 3 this is
        // 210px.
        val maxScrollPx = UiUtil.dipToPxInt(70)

        // 滑动监听
        binding.scrollView.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->

            if (scrollY <= maxScrollPx) {

                // Fraction of the fade done; e.g. scrollY 105 with maxScrollPx 210 gives 0.5, so
                // both colors sit halfway between their start and end.
                val fraction = scrollY.toFloat() / maxScrollPx
                // 标题栏背景渐变
                val currentBgColor = argbEvaluator.evaluate(fraction, startBgColor, endBgColor) as Int
                // 标题栏文本颜色渐变
                val currentTextColor =  argbEvaluator.evaluate(fraction, startBgColor, endTextColor) as Int
                binding.titleBar.setBackgroundColor(currentBgColor)
                binding.tvTitle.setTextColor(currentTextColor)
                // Inside the fade zone the white back icon and a dark status bar are kept; past it
                // the bar is solid, the standard icon is used, and light status-bar icons are set
                // only in the light theme.
                binding.ivBack.setImageResource(R.drawable.ts_ic_cond_center_back_white)
                StatusBarUtils.setLightStatusBar(activity, false)
            }else{
                binding.titleBar.setBackgroundColor(endBgColor)
                binding.tvTitle.setTextColor(endTextColor)
                binding.ivBack.setImageResource(R.drawable.hs_icon_back)
                if (ThemeMode.isLightTheme()) StatusBarUtils.setLightStatusBar(activity, true)
            }
            // Posted so the visibility check runs after the scroll has been applied to the layout.
            binding.ivNewGuide.post { this@CondCenterFragment.checkBannerVisibility() }
        }
    }

    // 埋点监听滑动到新手教程
    private fun checkBannerVisibility() {
        // getGlobalVisibleRect returns true when any part of ivNewGuide is on screen.
        val currentlyVisible = binding.ivNewGuide.getGlobalVisibleRect(visibleRect)
        if (currentlyVisible) {
            // Reports only on the change from hidden to visible; scrolling away and back reports
            // again.
            if (!this@CondCenterFragment.bannerVisible) {
                ConditionOrderTracker.instance.reportCondCenterNoviceView()
            }
            this@CondCenterFragment.bannerVisible = true
        } else {
            this@CondCenterFragment.bannerVisible = false
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // The guide-finished state is reloaded on every visibility, so a guide finished elsewhere
        // hides the entry on return.
        viewModel.loadGuideFinishes()
        // The first view is reported with its source in initView; later returns report with a null
        // source.
        if (!isFirst) {
            ConditionOrderTracker.instance.reportCondCenterView(null)
        }
    }

    private fun onBannerPageShown(index: Int) {
        ConditionOrderTracker.instance.reportCondCenterBannerClick(1)
    }
}
