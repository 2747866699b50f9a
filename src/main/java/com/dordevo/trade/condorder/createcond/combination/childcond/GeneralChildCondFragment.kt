/*
 * Bottom-sheet dialog for creating one child condition of a combination condition: it embeds a
 * CondMainFragment in flCond, built from the same argument bundle, and titles itself from the
 * "cond_type" argument. The view model is looked up in onAttach, which runs before onCreateView
 * calls initView and setupListeners, because both read viewModel.interactive. The back icon, the
 * hardware back key and the activity back dispatcher all go through dismissAndOpenSelect, while
 * the close icon only dismisses.
 */
package com.dordevo.trade.condorder.createcond.combination.childcond

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import trade.binding.GeneralChildCondBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.condorder.createcond.combination.CombinationCondCreateVM
import com.dordevo.trade.condorder.createcond.combination.getScopeViewModel
import com.dordevo.trade.condorder.createcond.common.CondMainFragment
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.utils.CondModelUtil
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible

/**
 * 通用组合条件子条件新建页面
 */
@Instrumented
class GeneralChildCondFragment : BaseBottomDialog() {
    /**
     * Resolved under the scope key "combination_cond_create_vm_scope", so state is shared with
     * other code using that key; reading it before onAttach throws.
     */
    private lateinit var viewModel: CombinationCondCreateVM
    /**
     * The content view comes from the view binding returned by onCreateView, not from this id.
     */
    override fun getLayoutId() = 0

    private lateinit var binding: GeneralChildCondBinding

    companion object {
        /**
         * The bundle becomes the arguments, later forwarded to CondMainFragment and read for
         * "cond_type" and "cond_trade_bean".
         */
        fun showDialog(fragmentManager: FragmentManager, bundle: Bundle) {
            GeneralChildCondFragment().apply {
                arguments = bundle
                show(fragmentManager, null)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel = getScopeViewModel("combination_cond_create_vm_scope", CombinationCondCreateVM::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // An outside tap would close the dialog without going through dismissAndOpenSelect.
        dialog?.setCanceledOnTouchOutside(false)
        binding = GeneralChildCondBinding.inflate(inflater, container, false)
        initView()
        setupListeners()
        return binding.root
    }

    private fun setupListeners() {
        binding.ivClose.setOnClickListener {
            dismiss()
        }
        binding.ivBack.onMultiClickWithDefaults {
            dismissAndOpenSelect()
        }
        // The dialog window receives system back while it is showing, so it follows the same path as ivBack.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Only an uncancelled ACTION_UP triggers, so one press opens the picker once;
                // returning true for both down and up consumes the key.
                if (event.action == KeyEvent.ACTION_UP && !event.isCanceled) dismissAndOpenSelect()
                true
            } else false
        }
        // Tied to viewLifecycleOwner, so the callback is removed when this view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    dismissAndOpenSelect()
                }
            })
    }

    /**
     * 关闭并打开选择条件页面
     */
    private fun dismissAndOpenSelect() {
        dismiss()
        //自由组合条件选择条件
        if (!viewModel.interactive) CombinationSelectCondFragment.showDialog(
            parentFragmentManager,
            arguments?.getParcelable<CondInfoBean>("cond_trade_bean"),
            true
        )
    }

    private fun initView() {
        childFragmentManager.beginTransaction()
            .add(R.id.flCond, CondMainFragment.newInstance(arguments)).commitAllowingStateLoss()
        binding.tvCondName.text =
            CondModelUtil.getCompleteCondName(arguments?.getInt("cond_type", 1) ?: 1)
        // Hidden in interactive mode, matching the branch in dismissAndOpenSelect that skips the
        // picker.
        binding.ivBack.setVisible(!viewModel.interactive)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            attributes = attributes.apply {
                // Leaves an 88dp gap at the top; on an 800dp-tall screen the window is 712dp high.
                height = UiUtil.getScreenHeight(activity) - 88.dpToPxInt()
                dimAmount = 0.6f
            }
        }

    }


}
