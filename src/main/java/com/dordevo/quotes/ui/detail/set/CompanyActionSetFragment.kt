/*
 * Lets the user switch four company-action flags (dividend, split, report, buyback) held in a
 * CompanyActionSetVM, with one toggle and one image per flag. The view is inflated in onCreateView
 * and gets its title and toggle listeners in onViewCreated. Each time the fragment becomes
 * visible, the view model reloads its values via loadFromManager, and the toggles and images are
 * then redrawn from them. Toggling writes the flag straight into the view model, and hiding the
 * fragment calls leaveSettingView.
 */
package com.dordevo.quotes.ui.detail.set

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding8.CompanyActionSelectBinding
import base.presenter.Presenter
import com.hs.kmp.biz.quote.biz.kchart.set.CompanyActionSetVM
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.quotes.R
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.setInVisible

/**
 * 公司行动选择界面
 */
class CompanyActionSetFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Set in onCreateView, so every method below needs the view to have been inflated first.
     */
    private lateinit var binding: CompanyActionSelectBinding
    /**
     * The view model is built on the first getViewModel call and reused after that, so the
     * listeners and the visibility callbacks share one instance.
     */
    private val viewModelLazy = lazy { createViewModel() }
    private fun getViewModel(): CompanyActionSetVM { return viewModelLazy.value }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hsTitleBar?.setTitleText(ResUtils.getString(R.string.qt_company_action_point))
        bindListeners()
    }

    /**
     * Runs on every change to visible, not only the first, so values are reloaded before the
     * toggles are synced.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        getViewModel().loadFromManager()
        syncCheckedState()
        updateImageVisibility()
    }

    private fun bindListeners() {
        // 设置各个 toggle 的选中状态监听
        binding.checkDividend.setCheckedChangeListener { checked ->
            onDividendChecked(checked)
        }
        binding.checkSplit.setCheckedChangeListener { checked ->
            onSplitChecked(checked)
        }
        binding.checkReport.setCheckedChangeListener { checked ->
            onReportChecked(checked)
        }
        binding.checkBuyBack.setCheckedChangeListener { checked ->
            onRepurchaseChecked(checked)
        }
    }

    // 处理 toggle 的切换操作
    private fun onDividendChecked(checked: Boolean) {
        getViewModel().dividend = checked
        // The image gets the inverse of the stored flag: checking dividend stores true and passes
        // false to setInVisible.
        binding.imageDividend.setInVisible(!getViewModel().dividend)
    }

    private fun onSplitChecked(checked: Boolean) {
        getViewModel().split = checked
        binding.imageSplit.setInVisible(!getViewModel().split)
    }

    private fun onReportChecked(checked: Boolean) {
        getViewModel().report = checked
        binding.imageReport.setInVisible(!getViewModel().report)
    }

    private fun onRepurchaseChecked(checked: Boolean) {
        getViewModel().repurchase = checked
        binding.imageRepurchase.setInVisible(!getViewModel().repurchase)
    }

    /**
     * Redraws all four images from the view model directly, so they match the flags even if
     * setChecked does not fire the listeners.
     */
    private fun updateImageVisibility() {
        binding.imageDividend.setInVisible(!getViewModel().dividend)
        binding.imageSplit.setInVisible(!getViewModel().split)
        binding.imageReport.setInVisible(!getViewModel().report)
        binding.imageRepurchase.setInVisible(!getViewModel().repurchase)
    }

    // 同步 toggle 的状态
    private fun syncCheckedState() {
        binding.checkDividend.setChecked(getViewModel().dividend)
        binding.checkSplit.setChecked(getViewModel().split)
        binding.checkReport.setChecked(getViewModel().report)
        binding.checkBuyBack.setChecked(getViewModel().repurchase)
    }

    /**
     * Counterpart to loadFromManager in notifyVisible; the view model is told each time the
     * settings view is left.
     */
    override fun onInvisible2() {
        super.onInvisible2()
        getViewModel().leaveSettingView()
    }

    // 创建 ViewModel
    private fun createViewModel() = CompanyActionSetVM()

    /** 创建布局 */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CompanyActionSelectBinding.inflate(inflater, container, false)
        return binding.root
    }
}
