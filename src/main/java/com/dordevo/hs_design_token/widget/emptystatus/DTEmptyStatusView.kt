/*
 * Vertical, centred empty-state panel with an icon, a hint and an action button, inflated from its
 * binding into this LinearLayout. Construction reads XML attributes for hint colour, typography,
 * margins, button text and icon, plus a numeric status. applyStatus maps that number to an
 * EmptyStatusEnum preset, and setStatus then shows or hides the icon and action. actionButton
 * starts null, so action text and visibility calls have no effect until switchActionBtn picks one
 * of the two buttons. Changes that need the hint's or root's layout params are posted to run
 * later.
 */
package com.dordevo.hs_design_token.widget.emptystatus

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.setTypography
import com.dordevo.hs_design_token.widget.ConfigurationHelper
import com.dordevo.hs_design_token.widget.DTMarker
import com.dordevo.hs_design_token.widget.IDTView
import com.dordevo.hs_design_token.widget.textview.HSDTTextView
import com.dordevo.hs_design_token.widget.uibase.SVGDrawableHelper
import viewbinding.EmptyStatusViewBinding

class DTEmptyStatusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IDTView, DTMarker {

    /**
     * Inflated in the property initializer, which runs before init, so the child views exist when
     * attributes are applied to them.
     */
    private val binding: EmptyStatusViewBinding =
        EmptyStatusViewBinding.inflateInto(LayoutInflater.from(context), this)
    private var noIconHeight: Int? = null
    private var iconHeight: Int? = null
    init {
        readAttributes(context, attrs, defStyleAttr)
        gravity = Gravity.CENTER
        orientation = VERTICAL
        applyStatus()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val ta =
            context.obtainStyledAttributes(attrs, R.styleable.DTEmptyStatusView, defStyleAttr, 0)
        val taView = context.obtainStyledAttributes(attrs, R.styleable.DTView, defStyleAttr, 0)
        binding.tvHint.setTextColor(
            ta.getColor(
                R.styleable.DTEmptyStatusView_dt_empty_hint_text_color, context.getColor(
                    R.color.color_empty_text
                )
            )
        )
        // Falls back to a string resource as the typography token when the attribute is absent.
        binding.tvHint.setTypography(ta.getString(R.styleable.DTEmptyStatusView_dt_empty_hint_text_typography)
            ?: context.getString(R.string.en_single_f_d_r))
        val topMargin =
            ta.getDimension(R.styleable.DTEmptyStatusView_dt_empty_hint_text_margin_top, 0f)
        val bottomMargin = ta.getDimension(
            R.styleable.DTEmptyStatusView_dt_empty_hint_text_margin_bottom,
            0f
        )
        // View.post defers this until the view is attached. The pixel margins are then truncated
        // to Int, and the cast needs the hint's params to be MarginLayoutParams.
        binding.root.post {
            val param =
                binding.tvHint.layoutParams as MarginLayoutParams
            param.topMargin = topMargin.toInt()
            param.bottomMargin = bottomMargin.toInt()
            binding.tvHint.layoutParams = param
        }
        // If the attribute is absent this is null, and hiding the icon keeps the view's height.
        noIconHeight = if (ta.hasValue(R.styleable.DTEmptyStatusView_dt_empty_no_icon_height))
            ta.getDimension(R.styleable.DTEmptyStatusView_dt_empty_no_icon_height, 0f).toInt() else null
        binding.btnActionDefault.text = ta.getString(R.styleable.DTEmptyStatusView_dt_empty_hint_text)
        status = ta.getInt(R.styleable.DTEmptyStatusView_dt_empty_status, 0)
        val startIcon = ta.getString(R.styleable.DTEmptyStatusView_dt_empty_btn_start_icon)
        // Uses both attribute arrays. If no drawable results, the button keeps whatever drawables
        // its layout gave it.
        val drawable = SVGDrawableHelper.getSVGStatesDrawable(context, startIcon, taView)
        if (drawable != null) {
            binding.btnActionDefault.setCompoundDrawablesRelativeWithIntrinsicBounds(
                drawable, null, null, null
            )
        }
        // Both arrays are recycled only after every read, including the icon lookup that still
        // needs taView.
        ta.recycle()
        taView.recycle()
    }

    private fun applyStatus() {
        setStatus(
            when (status) {
                1 -> EmptyStatusEnum.EN
                2 -> EmptyStatusEnum.E404
                3 -> EmptyStatusEnum.ED_NB
                4 -> EmptyStatusEnum.EN_NB
                5 -> EmptyStatusEnum.E404_NB
                6 -> EmptyStatusEnum.EC
                else -> EmptyStatusEnum.ED
            }
        )
    }

    /**
     * This initializer runs after init, so once construction finishes, status reads 0 again. The
     * XML value is only used by the applyStatus call inside init.
     */
    private var status: Int = 0
    /**
     * Also initialized after init. It stays null until switchActionBtn runs, and setActionText and
     * setActionVisible do nothing until then.
     */
    private var actionButton: HSDTTextView? = null
    private fun setActionVisible(visible: Boolean) {
        actionButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private companion object {
        /**
         * Only with noIconHeight set, hiding the icon sets this view's height to it and keeps the
         * earlier height in iconHeight; showing the icon again restores that height.
         */
        private fun DTEmptyStatusView.applyIconHeight(visible: Boolean) {
            val noIconHeight = this@applyIconHeight.noIconHeight ?: return
            if (!visible) {
                // Only the first hide records the height, so repeated hides don't overwrite the
                // original height with noIconHeight.
                if (iconHeight == null) iconHeight = layoutParams.height
                layoutParams = layoutParams.apply {
                    height = noIconHeight
                }
            } else iconHeight?.let {
                layoutParams = layoutParams.apply { height = it }
                iconHeight = null
            }
        }
    }

    private fun setIconVisible(visible: Boolean) {
        binding.iconView.visibility = if (visible) View.VISIBLE else View.GONE
        // Visibility changes at once, but the height change is posted and applies on a later pass.
        binding.root.post {
            applyIconHeight(visible)
        }
    }

    val btnAction: HSDTTextView?
        get() = actionButton

    override fun onConfigurationChanged() {
        ConfigurationHelper.applyConfiguration(this)
    }

    fun setActionClickListener(listener: OnClickListener) {
        // The listener goes on buttonLayout rather than on either button view, so switchActionBtn
        // doesn't move it.
        binding.buttonLayout.setOnClickListener(listener)
    }

    fun setActionText(text: String) {
        actionButton?.text = text
        // Setting text also makes the current button visible.
        actionButton?.visibility = View.VISIBLE
    }

    fun setHintText(text: String) {
        binding.tvHint.text = text
    }

    fun setHintTypography(typography: String) {
        binding.tvHint.setTypography(typography)
    }

    fun setIcon(@DrawableRes icon: Int) {
        binding.iconView.setImageResource(icon)
    }

    fun setStatus(status: EmptyStatusEnum) {
        // Uses the preset's hint, icon and action resource ids. A null icon or action hides that
        // part.
        setStatus(status.hintText, status.icon, status.actionText)
    }

    /**
     * 切换操作按钮样式
     */
    fun switchActionBtn(isDefault: Boolean) {
        // Shows the chosen button and hides the other. Text is not copied across, so the chosen
        // button keeps its own text.
        actionButton = if (isDefault) binding.btnActionDefault else binding.btnAction2
        binding.btnActionDefault.visibility = if (isDefault) View.VISIBLE else View.GONE
        binding.btnAction2.visibility = if (isDefault) View.GONE else View.VISIBLE
    }

    /**
     * Name-based icon. Unlike setStatus, it does not change the icon's visibility.
     */
    fun setIcon(icon: String) {
        binding.iconView.setImageDrawable(
            SVGDrawableHelper.getSVGDrawable(
                context, icon
            )
        )
    }

    fun setStatus(
        @StringRes hintText: Int, @DrawableRes icon: Int? = null, @StringRes actionText: Int? = null
    ) {
        icon?.let {
            setIcon(icon)
        }
        // Visibility follows whether an icon id was given. Passing null hides the icon and, with
        // noIconHeight set, shrinks the view.
        setIconVisible(icon != null)
        setHintText(context.getString(hintText))
        actionText?.let {
            setActionText(context.getString(actionText))
        }
        // A null actionText hides the current action button. While actionButton is null, neither
        // step has any effect.
        setActionVisible(actionText != null)


    }
}
