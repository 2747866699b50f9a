/*
 * Bottom dialog for picking whether an investment note is public (0) or private (1). The
 * constructor supplies the starting choice, whether the private choice is allowed, and a source
 * label for analytics. The current choice is held in `visibleType` and shown by the two check
 * indicators. Every tap reports an analytics event with its label and the source label. Only the
 * confirm button passes the held choice to the callback and closes the dialog, while the close
 * button discards it.
 */
package com.dordevo.post.widget

import android.os.Bundle
import android.view.View
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.post.R
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.stock.ext.setVisible
import com.draledor.stock.global.AppGlobals
import app.post.binding.VisibleRangeDialogBinding

/**
 * 投资笔记-设置可见范围Dialog
 */
class InvestmentNotesSetVisibleRangeDialog (
    callBack: VisibleRangeCallback,
    isVisible: Int,
    isCanClickPrivate:Boolean,
    type:String) : BaseBottomDialog() {

    private lateinit var binding: VisibleRangeDialogBinding


    /**
     * Starts as the constructor's value and changes through `selectVisibleType`; this is what
     * confirm reports.
     */
    private var visibleType = isVisible
    private var canClickPrivate = isCanClickPrivate
    private var callback: VisibleRangeCallback = callBack
    private var sourceType: String = type

    interface VisibleRangeCallback {
        /**
         * 可见范围是类型
         *
         * @param visibleType
         */
        fun onVisibleTypeSelected(visibleType: Int)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_investment_notes_set_visible_range
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding = VisibleRangeDialogBinding.bind(view)
        // Needs `binding` to be assigned first, so the initial choice and the dimming are applied
        // right after binding.
        initData()
        setupClickListeners()
    }

    override fun useDefaultStyle(): Boolean {
        return true
    }

    private fun initData() {
        selectVisibleType(visibleType)
        updateOptionsAlpha()
    }

    /**
     * 根据是否可选择私密更新选项透明度
     */
    private fun updateOptionsAlpha() {
        if (canClickPrivate) {
            setAllOptionsEnabled()
        } else {
            // When private is not allowed, all three option views are set to half opacity, not
            // just the private row.
            setAllOptionsDimmed()
        }
    }

    /**
     * 选项设为不透明
     */
    private fun setAllOptionsEnabled() {
        binding.rlPrivate.alpha = 1.0f
        binding.tvPublic.alpha  = 1.0f
        binding.tvPrivate.alpha = 1.0f
    }

    /**
     * 选项设为半透明
     */
    private fun setAllOptionsDimmed() {
        binding.rlPrivate.alpha = 0.5f
        binding.tvPublic.alpha  = 0.5f
        binding.tvPrivate.alpha = 0.5f
    }

    /**
     * Only 0 and 1 move the indicators, but any value is still stored and later reported on
     * confirm. It reads `binding`, so calling it before the view is created fails on the
     * uninitialized property.
     */
    fun selectVisibleType(isVisible: Int) {
        if (isVisible == 0) {
            setVisible(binding.ivPublicSelect, true)
            setVisible(binding.ivPrivateSelect,false)
        }
        if (isVisible == 1) {
            setVisible(binding.ivPublicSelect, false)
            setVisible(binding.ivPrivateSelect,true)
        }

        visibleType = isVisible
    }

    private fun setupClickListeners() {

        onMultiClickWithDefaults(binding.ivClose) {
            CommunitySensorManager.editorsPermission("关闭" , sourceType)
            dismiss()
        }

        onMultiClickWithDefaults(binding.rlPublic) {
            CommunitySensorManager.editorsPermission("公开" , sourceType)
            selectVisibleType(0)
        }

        onMultiClickWithDefaults(binding.rlPrivate) {
            // A disallowed private tap leaves the selection unchanged and shows a toast instead of
            // logging an event.
            if (canClickPrivate) {
                CommunitySensorManager.editorsPermission("私密", sourceType)
                selectVisibleType(1)
            } else {
                ToastUtil.showShortText(AppGlobals.getContext().resources.getString(R.string.investment_notes_set_visible_private_tip))
            }
        }

        onMultiClickWithDefaults(binding.tvConfirm) {
            CommunitySensorManager.editorsPermission("确定" , sourceType)
            callback.onVisibleTypeSelected(visibleType)
            dismiss()
        }
    }

    companion object
}
