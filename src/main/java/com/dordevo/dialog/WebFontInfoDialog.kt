/*
 * A one-time information dialog. A synchronized factory refuses to create it within one second of
 * its previous call, or once a stored preference flag is set. The view is inflated through a
 * binding, and the icon is loaded for the current theme. The optional placeholders are shown in
 * mode 2 after the icon's queued layout work. onStart pins the window to the top at full width
 * with a transparent background, and onDestroyView writes the flag that blocks later creation.
 */
package com.dordevo.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.dordevo.common.R
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.draledor.base.dialog.BaseDialogFragment

import app.quotes.ThemeMode

import app.ui.binding2.InfoFontDialogBinding

import com.bumptech.glide.Glide

class WebFontInfoDialog : BaseDialogFragment() { //字体提示对话框
    companion object {
        private val webInfoKey = "webinfo_key"
        /**
         * Shared by every instance; compared in milliseconds against System.currentTimeMillis().
         */
        private var lastShownTime = 0L

        /**
         * Synchronized makes the read and update of lastShownTime atomic; e.g. a call at 4500
         * after one at 4000 sees 500 < 1000 and returns null without updating the time.
         */
        @Synchronized
        fun createIfAllowed(mode: Int): WebFontInfoDialog? {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastShownTime < 1000) {
                // 避免短时间重复创建
                return null
            }
            // Recorded before the flag check, so a call refused by the flag still starts a new
            // one-second window.
            lastShownTime = currentTime
            if (PreferenceStore.getDefault().getBoolean(webInfoKey)) {
                //已经提示过，以后不再提示
                return null
            }

            val instance = WebFontInfoDialog()
            instance.displayMode = mode
            return instance
        }
    }

    /**
     * Assigned in onCreateView; initView and showOptionalViews must run after it.
     */
    lateinit var binding: InfoFontDialogBinding

    private var displayMode: Int = 0//字体提示模式，

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = InfoFontDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    //设置宽高大下
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val params = window.attributes

            params.gravity = Gravity.TOP
            params.width = WindowManager.LayoutParams.MATCH_PARENT

            window.attributes = params
            //设置背景透明
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun initView() {
        // With no attached context the icon load and optional views are skipped, but the click
        // listeners below are still set.
        context?.let { ctx ->
            if (ThemeMode.currentThemeName() == "dark") {
                Glide.with(ctx).load(R.drawable.icon_fone_info_night).into(binding.iconView)
            } else {
                Glide.with(ctx).load(R.drawable.icon_fone_info).into(binding.iconView)
            }
            // Posting defers the visibility change until queued work on iconView has run.
            binding.iconView.post {
                showOptionalViews()
            }

        }
        binding.iconView.onMultiClickWithDefaults { dialog?.dismiss() }
        binding.infoView.onMultiClickWithDefaults { dialog?.dismiss() }
    }

    private fun showOptionalViews() {
        // 仅在 displayMode 为 2 时显示可选视图
        if (displayMode == 2) {
            binding.placeholderTwo.visibility = View.VISIBLE
            binding.placeholderThree.visibility = View.VISIBLE
        }
    }

    /**
     * Each teardown of the view sets the flag, so later createIfAllowed calls return null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        //记录已经提示过
        PreferenceStore.getDefault().putBoolean2(webInfoKey, true)
    }
}
