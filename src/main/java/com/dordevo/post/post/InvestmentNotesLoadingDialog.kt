/*
 * Shows a bottom-sheet loading dialog whose status text cycles through trailing dots while
 * investment-note data for one exchange type and date range is fetched through
 * InvestmentNotesLoadingVM. The owner builds it with the query parameters and a CallBack, then
 * calls queryAllData with a host fragment. Non-null results go to CallBack before the dialog
 * dismisses itself. The back icon only calls CallBack.close. A Handler drives the dot loop, and
 * onDestroy stops it.
 */
package com.dordevo.post.post

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.post.binding.LoadingBinding
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.post.R
import com.draledor.controls.dialog.BaseBottomDialog
import theme.ThemeManager

class InvestmentNotesLoadingDialog(
    var exchangeType: String,
    var startDate: String,
    var endDate: String,
    var callBack: CallBack
) : BaseBottomDialog() {
    interface CallBack {
        fun investmentNoteData(allData: List<Any>)
        fun close()
    }

    private lateinit var loadingVM: InvestmentNotesLoadingVM
    private lateinit var binding: LoadingBinding
    /**
     * Set in onDestroy and checked both before scheduling and inside each tick, so a tick that was
     * already queued does not touch the view once the dialog is destroyed.
     */
    private var isDestroyed = false
    private var dotCount = 1
    private val handler = Handler()

    override fun getLayoutId(): Int {
        return R.layout.dialog_investment_note_loading
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = LoadingBinding.bind(view)
        initData()
        // 启动加载动画
        startDotsAnimation()

        bindBackButton()
    }

    /**
     * 开始点点动画效果
     */
    @SuppressLint("SetTextI18n")
    private fun startDotsAnimation() {
        if (isDestroyed) return
        // 更新loading背景颜色
        val isNightMode = ThemeManager.getInstance().isNightMode()
        if (isNightMode) {
            binding.loadingAnimation.setBackgroundResource(R.color.investment_notes_loading_bg_night)
        } else {
            binding.loadingAnimation.setBackgroundResource(R.color.investment_notes_loading_bg)
        }
        handler.postDelayed({
            if (!isDestroyed) {
                // Cycles 1→2→3→1: after the single dot set by initData, the first tick shows two
                // dots, the second three, and the third one again.
                dotCount = if (dotCount < 3) dotCount + 1 else 1
                val dots = when (dotCount) {
                    1 -> "."
                    2 -> ".."
                    3 -> "..."
                    else -> "."
                }
                binding.descText.text = resources.getString(R.string.sc_text_investment_notes_loading_desc) + dots
                startDotsAnimation() // 循环动画
            }
        }, 1000)
    }

    /**
     * 绑定返回键
     * */
    private fun bindBackButton() {
        binding.backIcon.onMultiClickWithDefaults {
            callBack.close()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        binding.descText.text = resources.getString(R.string.sc_text_investment_notes_loading_desc) + "."
    }

    override fun dismiss() {
        // parentFragmentManager throws when the fragment is not attached, so dismissal is skipped
        // if the observer fires after the dialog was removed.
        val parent = if (isAdded) parentFragmentManager else null
        if (parent!=null) {
            super.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isDestroyed = true
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 下列处理数据
     */
    fun queryAllData(fragment: Fragment) {
        // 创建查询数据的ViewModel
        loadingVM = ViewModelProvider(fragment)[InvestmentNotesLoadingVM::class.java]
        // init runs before queryAll so the query uses this dialog's exchange type and dates; the
        // view model is scoped to the fragment, so repeated calls reuse one instance.
        loadingVM.init(exchangeType, startDate, endDate)
        loadingVM.queryAll(fragment)
        loadingVM.mAllData.observe(fragment.viewLifecycleOwner) { allData ->
            if (allData == null) {
                dismiss()
                return@observe
            }
            // 调用回调方法，将数据传递出去
            this.callBack.investmentNoteData(allData)
            dismiss()
        }
    }

}
