/*
 * Shows a strip of preset stock-screening strategies in a lazily loaded fragment, and fetches them
 * from the server the first time the page becomes visible. The fetched list is matched by id onto
 * eight fixed slots in the view binding. Each slot gets its name and a click handler that opens
 * the index page and records two tracking events, and then the slots fade in one after another. An
 * arrow collapses or expands the strip by animating a negative top margin between zero and the
 * content height. The binding exists only between onCreateView and onDestroyView, so asynchronous
 * callbacks check isLive or use the nullable _binding.
 */
package com.dordevo.screener

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.TextView

import app.binding2.StrategySelectionBinding

import com.dordevo.screener.bean.SelectionStrategiesBean
import com.dordevo.screener.net.stockSelectionHQApi
import com.dordevo.screener.utils.EventTrackingScreener
import com.dordevo.screener.utils.GrowingEventSelectionUtil
import com.draledor.base.view.IView
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ui.market.PageContentBundles

import base.presenter.Presenter

import handler.HandlerUtil

class SelectionStrategiesSimpleFragment : LazyFragment<Presenter<IView>>() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment keeps no views after they
     * are destroyed.
     */
    private var _binding: StrategySelectionBinding? = null
    /**
     * Read from the "stock_type" argument in onCreateView and passed on to the index page.
     */
    private var stockType = 0
    private var params: Map<String, String>? = null

    /**
     * Starts true because the strip begins at full height; the arrow click flips it before
     * animating, and animateHeight reads it to decide visibility.
     */
    private var expanded = true // 控制展开/收起
    /**
     * Default of 99 dp in pixels, replaced in onViewCreated by the height from the content's
     * layout params.
     */
    private var contentHeight = UiUtil.dipToPxInt(99) // 内容总高度


    /**
     * Assigned only after a response arrives while the fragment is live, so reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var strategies: List<SelectionStrategiesBean> // 所有预置策略选股数据


    /**
     * Passes the current stock type and page params through, with the literal string as the entry
     * tag.
     */
    private fun openStrategy(strategiesBean: SelectionStrategiesBean) {
        StockSelectionIndexUI.startIndexUI(
            activity,
            stockType,
            true,
            strategiesBean,
            "Screener_givenstrategy",
            params
        )
    }

    /**
     * Non-null view of _binding; throws if used before onCreateView or after onDestroyView.
     */
    private val binding: StrategySelectionBinding
        get() = _binding!!

    /** 向服务器请求策略选股数据 */
    private fun loadStrategies() {
        stockSelectionHQApi()
            .getStrategyList()
            .subscribe(object : ValueObserver<List<SelectionStrategiesBean>>() {
                override fun onResult(data: List<SelectionStrategiesBean>) {
                    // Drops the response when the fragment is no longer live, since binding and
                    // animation both touch the views.
                    if (!isLive) {
                        return
                    }
                    bindStrategies(data)
                    // 选股策略的动画
                    startRevealAnimation()
                    strategies = data
                }
            })
    }

    fun bindStrategies(data: List<SelectionStrategiesBean>) {
        if (!isLive){
            return
        }
        for (strategy in data) {
            // Each id maps to one fixed slot; unknown ids are ignored, and a duplicate id rebinds
            // the same slot so the later entry wins.
            when (strategy.id) {
                "-1" -> {
                    bindStrategyItem(
                        binding.tvBuffett,
                        binding.flBuffett,
                        strategy
                    )

                }

                "-2" -> {
                    bindStrategyItem(
                        binding.tvBigMarket,
                        binding.flBigMarket,
                        strategy
                    )
                }

                "-3" -> {
                    bindStrategyItem(
                        binding.tvHighBenefit,
                        binding.flHighBenefit,
                        strategy
                    )
                }

                "-4" -> {
                    bindStrategyItem(
                        binding.tvValueInvestment,
                        binding.flValueInvestment,
                        strategy
                    )

                }

                "-5" -> {
                    bindStrategyItem(
                        binding.tvBidenProject,
                        binding.flBidenProject,
                        strategy
                    )
                }

                "-6" -> {
                    bindStrategyItem(
                        binding.tvBlockchain,
                        binding.flBlockchain,
                        strategy
                    )
                }

                "-7" -> {
                    bindStrategyItem(
                        binding.tvGraham,
                        binding.flGraham,
                        strategy
                    )
                }

                "-8" -> {
                    bindStrategyItem(
                        binding.tvCansilm,
                        binding.flCansilm,
                        strategy
                    )
                }

                else -> {

                }
            }
        }

    }

    private fun bindStrategyItem(
        textView: TextView,
        viewContent: ViewGroup,
        item: SelectionStrategiesBean
    ) {
        textView.text = item.name

        // The handler captures this item, so rebinding a slot replaces its target strategy.
        viewContent.setOnClickListener {
            openStrategy(item) // 跳转到指标页
            val strategiesName: String? = item.name
            // Both trackers receive the same name, which may be null.
            GrowingEventSelectionUtil.trackGivenStrategy(strategiesName)
            EventTrackingScreener.trackStrategiesClick(false, strategiesName)
        }
    }

    /**
     * Makes the view visible first, then runs a 300 ms fade from alpha 0 to 1.
     */
    fun showWithFade(view: View) {
        val fadeIn = AlphaAnimation(0f, 1f)
        fadeIn.duration = 300
        view.visibility = View.VISIBLE
        view.startAnimation(fadeIn)
    }

    private fun startRevealAnimation() {
        // Fade order follows this array, not the order of the server list.
        val items = arrayOf(
            binding.flBuffett, binding.flBigMarket,
            binding.flHighBenefit, binding.flBidenProject,
            binding.flCansilm, binding.flBlockchain,
            binding.flValueInvestment, binding.flGraham
        )

        // The runnable reschedules itself: the first slot fades at once, each next one 100 ms
        // later, so the eighth starts at about 700 ms, and it stops once index reaches items.size.
        HandlerUtil.postDelayed(object : Runnable {
            var index = 0

            override fun run() {
                if (index < items.size) {
                    showWithFade(items[index])
                    index++
                    HandlerUtil.postDelayed(this, 100)
                }
            }
        }, 0)
    }

    override fun onFirstVisible() {
        // 首次可见时加载策略数据
        loadStrategies()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = StrategySelectionBinding.inflate(inflater, container, false)
        val view = binding.root

        // Throws if the fragment has no arguments bundle; a missing key yields 0.
        stockType = arguments?.getInt("stock_type", 0)!!
        // Params are read from arguments only once, so a recreated view keeps the earlier map.
        if (params == null) {
            params = PageContentBundles.getMapFromBundle(arguments)
        }

        //展开、收起
        binding.ivShowHide.setOnClickListener {
            expanded = !expanded
            binding.ivShowHide.rotation = if (expanded) 0f else 180f // 箭头旋转

            // Expanding animates from contentHeight to 0 and collapsing from 0 to contentHeight;
            // with 297 px of content, a collapse moves the top margin from 0 to -297 and then
            // hides the strip.
            animateHeight(
                binding.hsStrategyContent,
                if (expanded) contentHeight else 0,
                if (expanded) 0 else contentHeight
            )
        }

        return view
    }

    private fun animateHeight(view: View, start: Int, end: Int) {
        val animator = ValueAnimator.ofInt(start, end)
        // On expand the content is shown before the slide starts; on collapse it stays visible
        // until the end listener hides it.
        if (expanded) {
            binding.hsStrategyContent.visibility = View.VISIBLE
        }
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            applyAnimatedMargin(view, value)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (!expanded) {
                    // Uses the nullable binding because the view may be destroyed before the
                    // animation ends.
                    _binding?.hsStrategyContent?.visibility = View.GONE
                }
            }
        })
        animator.duration = 300
        animator.start()
    }

    private fun applyAnimatedMargin(view: View, value: Int) {
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // A negative margin shifts the view up by value pixels, and 0 restores its normal
        // position.
        layoutParams.topMargin = -value
        // Reassigning the params requests a new layout so that the changed margin takes effect.
        view.layoutParams = layoutParams
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so the click handler set there reads this measured value
        // instead of the default.
        contentHeight = binding.hsStrategyContent.layoutParams.height
    }
}
