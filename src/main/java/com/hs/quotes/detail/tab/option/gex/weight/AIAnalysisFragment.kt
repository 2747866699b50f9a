/*
 * Shows an AI analysis of GEX data in one of three panels: a skeleton with looping Lottie
 * animations while loading, an error panel with a retry text, or the content panel with a brief
 * text and a link that opens the detailed analysis. The gray-scale check decides everything: when
 * it passes, onViewCreated wires the retry click, shows loading and starts collecting the view
 * model's status flow and detail flow while the view is at least STARTED; otherwise all three
 * panels are hidden. The status flow switches panels, and the detail flow stores the latest bean
 * and renders it. Retry shows loading and asks the view model for new detail, and the result comes
 * back through the same flows.
 */
package com.hs.quotes.detail.tab.option.gex.weight

import com.draledor.controls.text.MarginImageSpan
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.quote.option.bean.GexAiAnalyzeDetailBean
import com.hs.kmp.biz.quote.option.gex.GexAIAnalyzeStatus
import com.hs.quotes.detail.R
import com.hs.quotes.detail.tab.option.gex.vm.GexMainVM
import com.hs.quotes.detail.util.AITools
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.getDefault
import com.draledor.common.tools.toResStr
import com.draledor.fragment.LazyFragment
import com.draledor.stock.global.AppGlobals
import app.log.Logger
import base.presenter.Presenter
import quotes.binding.AiAnalysisBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.Locale

class AIAnalysisFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Scoped to the hosting activity, so every fragment of that activity that uses
     * activityViewModels for this type gets the same instance and the same flows.
     */
    private val viewModel: GexMainVM by activityViewModels()
    /**
     * Read once when the fragment is constructed, so a change to the gray-scale result only takes
     * effect on a new fragment instance.
     */
    private val useNewLayout = GrayScaleManager.instance.checkGrayScale("96")
    /**
     * Assigned in onCreateView; any access before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: AiAnalysisBinding

    /**
     * Becomes true after showDetail renders data and is not reset in this class.
     */
    private var dataLoaded = false
    /**
     * Kept so the link in the brief can hand the newest detail to AITools; it stays null until the
     * detail flow emits a non-null value.
     */
    private var detailBean: GexAiAnalyzeDetailBean? = null

    companion object {
        fun newInstance(): AIAnalysisFragment {
            return AIAnalysisFragment()
        }
    }

    private fun setupInitialState() {
        // Runs from onViewCreated, after binding exists; without the gray-scale pass the fragment
        // shows an empty view and collects nothing.
        if (useNewLayout) {
            /**
             * 在fragment view 创建后的初始化
             */
            initViews()
            observeFlows()
        } else {
            binding.apply {
                layoutAi.visibility = View.GONE
                layoutError.visibility = View.GONE
                llSkeletonContainer.visibility = View.GONE
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AiAnalysisBinding.inflate(inflater, container, false)
        return binding.root // 返回根视图
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInitialState()
    }

    /**
     * Only direct children that are LottieAnimationView are cancelled; other child types are
     * skipped by the safe cast.
     */
    private fun stopSkeletonAnimation() {
        binding.llSkeletonContainer.visibility = View.GONE
        binding.llSkeletonContainer.run {
            repeat(childCount) {
                (getChildAt(it) as? LottieAnimationView)?.cancelAnimation()
            }
        }
    }

    private fun observeFlows() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view drops below STARTED and are relaunched
            // when it returns, so no UI is touched while the view is stopped.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {

                // 观察AI分析简要状态来更新UI
                launch {
                    viewModel.chartLogic.gexAIAnalyzeAPI.gexAIAnalyzeStateFlow.collectLatest { state ->
                        when (state) {
                            is GexAIAnalyzeStatus.Loading -> {
                                showLoading()
                            }

                            is GexAIAnalyzeStatus.Success -> {
                                // Success only switches panels; the text itself comes from the
                                // detail flow below.
                                stopSkeletonAnimation()
                                binding.layoutAi.visibility = View.VISIBLE
                            }

                            is GexAIAnalyzeStatus.NetWorkError -> {
                                showError()
                            }
                        }
                    }
                }

                // 观察详细数据来更新UI
                launch {
                    viewModel.chartLogic.gexAIAnalyzeAPI.gexAnalyzeDetailFlow.collectLatest {
                        // Null emissions are ignored, so the previous content and detailBean stay
                        // in place.
                        it?.let { data ->
                            detailBean = data
                            showDetail(data)
                        }
                    }
                }
            }
        }
    }

    /**
     * Loading is shown first so the skeleton appears at once; the fetch result is not read here
     * but arrives through the observed flows.
     */
    private fun refreshAnalysis() {
        this.showLoading()
        Logger.debug("AIAnalysisFragment", "refreshAnalysisWithGexData")
        // Uses the fragment's lifecycleScope rather than the view's, so the request keeps running
        // if the view is destroyed and is cancelled only with the fragment.
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.getGexAIAnalyzeDetail()
        }
    }


    private fun initViews() {
        binding.tvReTry.onMultiClickWithDefaults {
            refreshAnalysis()
        }
        showLoading()
    }

    /**
     * @param content 需要显示的内容
     */
    private fun showBrief(content: String) {
        // 1. 准备数据和样式
        val linkColor = ResourceUtils.getColor(R.color.hs_link)
        val middleTextString = R.string.trade_app_6_39.toResStr()

        // 2. 创建可变的 SpannableStringBuilder
        val sb = SpannableStringBuilder()

        // 3. 追加第一段文本
        sb.append(content)

        // 4. 如果第一段文本不为空，添加一个空格
        if (content.isNotEmpty()) {
            // Adding the space only after non-empty content means an empty brief yields just the
            // link label, with no leading space.
            sb.append(" ")
        }

        // 5. 追加中间的可点击文本，并记录其位置
        val startOfMiddle = sb.length
        sb.append(middleTextString)
        val endOfMiddle = sb.length

        // 6. 为中间文本应用点击事件
        sb.setSpan(object : ClickableSpan() {
            // detailBean is read at click time, not when the span is built, so the newest detail
            // is passed.
            override fun onClick(widget: View) {
                AITools.showDetailedAnalysis(
                    detailBean, parentFragmentManager
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = linkColor
                ds.isUnderlineText = false
            }
        }, startOfMiddle, endOfMiddle, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.setSpan(
            ForegroundColorSpan(linkColor), startOfMiddle, endOfMiddle,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 7. 获取并处理箭头图标
        val originalDrawable = ResourceUtils.getDrawable(
            AppGlobals.getContext(), R.drawable.arrow_down_prodcatelist
        )

        if (originalDrawable != null) {
            // mutate keeps the tint from reaching other users of the same drawable's shared state.
            val wrappedDrawable = DrawableCompat.wrap(originalDrawable).mutate()
            DrawableCompat.setTint(wrappedDrawable, linkColor)

            val density = AppGlobals.getContext().resources.displayMetrics.density
            // Example: density 3.0 gives an icon of 42 px square.
            val iconSizePx = (14f * density).toInt()
            wrappedDrawable.setBounds(0, 0, iconSizePx, iconSizePx)

            val startOfIcon = sb.length
            // 8. 追加一个空格作为占位符
            sb.append(" ")

            // 9. 将自定义的 MarginImageSpan 应用到这个空格上
            val imageSpan = MarginImageSpan(
                wrappedDrawable,
                (2f * density).toInt(),
                (density * 1f).toInt()
            )
            // The span covers only the placeholder space, from startOfIcon to startOfIcon + 1; if
            // the drawable is null, no space or arrow is appended.
            sb.setSpan(imageSpan, startOfIcon, startOfIcon + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // 10. 一次性将最终组合好的内容设置给 TextView
        binding.tvAiAnalysisContent.text = sb
        // LinkMovementMethod is needed for the ClickableSpan to receive taps; the transparent
        // highlight hides the press highlight on the link.
        binding.tvAiAnalysisContent.movementMethod = LinkMovementMethod.getInstance()
        binding.tvAiAnalysisContent.highlightColor = Color.TRANSPARENT
    }


    /**
     * 高亮重试文本中的"重试"部分
     */
    private fun highlightRetryText() {
        if (!isAdded) {
            return
        }
        val retryString = binding.tvReTry.text.toString()
        val retryKeyword =
            R.string.cm_trans_dialog_re_try.toResStr().lowercase(Locale.ROOT)
        val startIndex = retryString.indexOf(retryKeyword)
        if (startIndex != -1) {
            val spannableString = SpannableString(retryString)
            val linkColor = ResourceUtils.getColor(R.color.hs_link)
            spannableString.setSpan(
                ForegroundColorSpan(linkColor),
                startIndex,
                startIndex + retryKeyword.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Only the text is replaced; the click handler set in initViews stays on the view.
            binding.tvReTry.text = spannableString
        }
    }

    /**
     * Returns early when the fragment is not attached; otherwise it stops the skeleton before
     * showing the error panel.
     */
    fun showError() {
        if (!isAdded) {
            return
        }
        this.stopSkeletonAnimation()
        binding.layoutAi.visibility = View.GONE
        binding.layoutError.visibility = View.VISIBLE
        // 确保文本高亮
        highlightRetryText()
    }

    /**
     * Each Lottie child is set to restart and loop forever, so the skeleton animates until
     * stopSkeletonAnimation cancels it.
     */
    fun showLoading() {
        binding.apply {
            llSkeletonContainer.visibility = View.VISIBLE
            layoutAi.visibility = View.GONE
            layoutError.visibility = View.GONE
            llSkeletonContainer.run {
                repeat(childCount) {
                    (getChildAt(it) as? LottieAnimationView)?.apply {
                        setRepeatMode(LottieDrawable.RESTART)
                        repeatCount = LottieDrawable.INFINITE
                        playAnimation()
                    }
                }
            }
        }
    }

    /**
     * Leaves the skeleton container as it is; the Success status or showError hides it.
     */
    fun showDetail(data: GexAiAnalyzeDetailBean) {
        binding.layoutError.visibility = View.GONE
        binding.layoutAi.visibility = View.VISIBLE
        showBrief(data.breif.getDefault())
        dataLoaded = true
    }


}
