/*
 * Edits three values of USChartSessionSetVM (inner, other and follow) through two checkable rows
 * and a checkbox. Listeners write the view state into the view model, and syncCheckboxes reads it
 * back. The view model is told when the page is entered and left, and the restore-default action
 * resets it and then resyncs the views. QuotesPermissionUtil.hasPermissionR() decides both the
 * background illustration and how many segments appear in the coloured header line.
 */
package com.dordevo.quotes.ui.detail.set

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding8.UsMinSelectBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.hs.kmp.biz.quote.biz.kchart.set.USChartSessionSetVM
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 名称：美股1分checkbox选择设置界面
 *
 */
@Instrumented
class UsMinSelectFragment : LazyFragment<Presenter<IView>>() {

    private lateinit var binding: UsMinSelectBinding
    /**
     * Lazy, so the view model is built on its first access, from notifyVisible or a listener,
     * rather than when the fragment is constructed.
     */
    private val viewModel by lazy { createViewModel() }

    private fun bindListeners() {
        binding.today.setCheckedChangeListener {viewModel.inner = it}
        binding.nonToday.setCheckedChangeListener {viewModel.other = it}
        binding.changeCheckbox.setOnCheckedChangeListener { it, isChecked ->
            viewModel.follow = isChecked
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Tapping the whole row flips the checkbox. That fires the checkbox listener above, which
        // stores the new value in viewModel.follow.
        binding.changeClick.onMultiClickWithDefaults { binding.changeCheckbox.isChecked = binding.changeCheckbox.isChecked.not() }
    }

    private fun syncCheckboxes() {
        binding.today.setChecked(viewModel.inner)
        binding.nonToday.setChecked(viewModel.other)
        binding.changeCheckbox.isChecked = viewModel.follow
    }

    private fun createViewModel(): USChartSessionSetVM {
        return USChartSessionSetVM()
    }

    // 页面不可见时通知 ViewModel
    override fun onInvisible2() {
        super.onInvisible2()
        viewModel.leaveSettingView()
    }

    // 页面可见时通知 ViewModel 并同步勾选状态
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        viewModel.enterPage()
        // enterPage runs before syncCheckboxes, so the boxes show the view model's values as they
        // stand after the page is entered.
        syncCheckboxes()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = UsMinSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("ResourceType")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getHsTitleBar()?.apply {
            setTitleText(ResourceUtils.getStringById(R.string.qt_us_min_select))
            addTextForRight(R.string.restore_default) { v->
                MethodInfo.onClickEventEnter(v, UsMinSelectFragment::class.java)
                viewModel.resetToDefault()
                // Resync after the reset, because resetToDefault only changes the view model and
                // the views would otherwise keep the old ticks.
                syncCheckboxes()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                MethodInfo.onClickEventEnd()
            }
        }

        if (QuotesPermissionUtil.hasPermissionR()) {
            binding.image.background = ResourceUtils.getDrawable(activity, R.drawable.qt_bg_us_min_select)
        } else {
            binding.image.background = ResourceUtils.getDrawable(activity, R.drawable.qt_bg_us_min_select_permission)
        }

        // Segments carry padding spaces so the ">" separators joined below sit between spaced
        // words. The first segment of each list has no leading space, so the line starts flush.
        val nightBefore = ResourceUtils.getStringById(R.string.home_stock_night) + " "
        val trading1 = " " + ResourceUtils.getStringById(R.string.txt_before) + " "
        val trading2 = ResourceUtils.getStringById(R.string.txt_before) + " "
        val trading3 = " " + ResourceUtils.getStringById(R.string.qt_us_min_today) + " "
        val trading4 = " " + ResourceUtils.getStringById(R.string.txt_after) + " "
        val nightAfter = " " + ResourceUtils.getStringById(R.string.home_stock_night) + " "

        val data = if (QuotesPermissionUtil.hasPermissionR()) {
            listOf(nightBefore, trading1, trading3, trading4, nightAfter)
        } else {
            listOf(trading2, trading3, trading4)
        }
        val context = data.joinToString(">")
        val spannableString = SpannableString(context)
        val span1 = ForegroundColorSpan(ResourceUtils.getColorWithContext(requireContext(), R.color.hs_text_primary))
        spannableString.setSpan(span1, 0, context.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val secondColor = ResourceUtils.getColorWithContext(requireContext(), R.color.hs_text_second)
        // preIndex holds the position of the next separator. It starts just after the first
        // segment, and each pass advances it by the next segment's length plus one for the
        // separator. With segment lengths 3, 4 and 2 the text has 11 characters, and only the
        // separators at 3 and 8 get the second colour. The rest keeps the primary colour set over
        // the whole string.
        var preIndex = data[0].length
        // Runs size - 1 times, once for each separator that joinToString produced.
        for (i in 0 until data.size - 1) {
            spannableString.setSpan(ForegroundColorSpan(secondColor), preIndex, preIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            preIndex += data[i + 1].length + 1
        }
        binding.changeTittle.text = spannableString

        binding.currentLayout.setTittle(ResourceUtils.getStringById(R.string.qt_us_min_select_current), ResourceUtils.getStringById(R.string.qt_us_min_select_keep_last))
        binding.changeLayout.setTittle(ResourceUtils.getStringById(R.string.qt_us_min_select_change), ResourceUtils.getStringById(R.string.qt_us_min_select_update_last))

        bindListeners()
    }
}
