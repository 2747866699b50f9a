/*
 * Shows the first step of the GEX flow. It marks step 1 on the main bar, hosts a chart and an AI
 * analysis child fragment, and offers a next-step button that opens the strategy screen. The
 * button's selected state is set by StatusCollector, which collects the AI analysis status from
 * the activity-scoped GexMainVM and also stores a tip in the button's tag. Clicking the button
 * while it is unselected shows that tip as a toast. Pull-to-refresh reloads the view model's
 * initial data.
 */
package com.hs.quotes.detail.tab.option

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import base.presenter.Presenter
import com.hs.quotes.detail.R
import com.hs.quotes.detail.tab.option.gex.vm.GexMainVM
import com.hs.quotes.detail.tab.option.gex.weight.AIAnalysisFragment
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.widget.shape.State
import com.dordevo.widget.shape.selector
import com.dordevo.widget.shape.shape
import com.draledor.base.view.IView
import com.draledor.common.tools.ToastUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.getInvestStudy
import app.invest.InvestTipProvider
import quotes.binding.GexFirstBinding
import router.ProviderHub
import gex.stats.GexTracker
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Gex Tab Fragment
 * 使用 activityViewModels 与 Activity 共享 GexMainVM
 */
class GexFirstFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Internal so that StatusCollector can reach the button. It is assigned in onCreateView, so it
     * must not be read before the view exists.
     */
    internal lateinit var binding: GexFirstBinding

    /**
     * Scoped to the activity, so every fragment of that activity sees the same instance and the
     * same status flows.
     */
    private val mainViewModel: GexMainVM by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GexFirstBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mainBar.setStep(1)
        replaceChildFragment(R.id.chart_container, GexChartFragment(), null, false)
        val aiAnalysisFragment = AIAnalysisFragment()
        replaceChildFragment(R.id.ai_container, aiAnalysisFragment, null, false)
        // Starts deselected until the first status arrives, so an early click shows the tip
        // instead of moving on.
        binding.nextStep.isSelected =  false
        // The collection is tied to the view lifecycle, so it stops when the view is destroyed and
        // never writes to a binding that no longer exists.
        viewLifecycleOwner.lifecycleScope.launch {
            mainViewModel.chartLogic.gexAIAnalyzeAPI.gexAIAnalyzeStateFlow.collect(StatusCollector(this@GexFirstFragment))
        }
        binding.nextStep.onMultiClickWithDefaults {
            if (it.isSelected) {
                (parentFragment as? GexMainFragment)?.showStrategyFragment()
                GexTracker.reportStrategyButtonClick(
                    mainViewModel.name,
                    mainViewModel.getEventDate(),
                    mainViewModel.getEventStrike(),
                    mainViewModel.chartLogic.gexAIAnalyzeAPI.gexAnalyzeDetailFlow.value?.breif,
                )
            } else {
                ToastUtil.showShortText(it.tag.toString())
            }
        }
        // Selected uses the full accent colour. Any other state uses the same colour at alpha (0.6
        // × 255).roundToInt() = 153, so the button looks dimmed but is still clickable.
        binding.nextStep.background = selector {
            addState(State.SELECTED) {
                shape {
                    corners(6.dpToPxInt().toFloat())
                    solid(ResUtils.getColor(R.color.hs_accent))
                }
            }
            defState {
                shape {
                    corners(6.dpToPxInt().toFloat())
                    solid(
                        ColorUtils.setAlphaComponent(
                            ResUtils.getColor(R.color.hs_accent),
                            (0.6f * 255).roundToInt()
                        )
                    )
                }
            }
        }
        binding.study.onMultiClickWithDefaults {
            InvestTipProvider.CODE_D.getInvestStudy {
                // An empty link is ignored, so no live page is opened.
                if (it.isNotEmpty()) {
                    ProviderHub.openLiveUrl(activity, it)
                }
            }
        }
        initPullRefresh()
    }

    private fun initPullRefresh() {
        // 禁用水平方向滑动时的刷新
        binding.ptrFrame.disableWhenHorizontalMove(true)
        // 设置上次更新时间关联的对象，用于在 Header 中显示
        binding.ptrFrame.setLastUpdateTimeRelateObject(this@GexFirstFragment)
        // 设置刷新监听器
        binding.ptrFrame.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // The header is dismissed as soon as loadInitialData returns.
                mainViewModel.dataLoaded = true
                mainViewModel.loadInitialData()
                binding.ptrFrame.refreshComplete()
            }

            override fun checkCanDoRefresh(
                frame: PtrFrameLayout,
                content: View,
                header: View
            ): Boolean {
                // Checks the nested scroll view rather than the content view passed in, so a pull
                // only starts a refresh when that scroll view is already at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, binding.nestedScrollView, header)
            }

        })
    }
}
