/*
 * Builds a selectable choice row with a main text, an optional description below it, and optional
 * start and top icons, all styled from XML attributes during construction. The constructor reads
 * the attributes into helper objects, then applies shape, font, icons, description typography,
 * colors, text and gaps in one pass. Enabled and selected changes are forwarded to both texts, the
 * description's typography variants and the icons. Whenever the start icon changes, the
 * constraints are rebuilt so the description lines up with that icon or with the parent.
 */
package com.dordevo.hs_design_token.widget.choice

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.ext.setMargins
import com.dordevo.hs_design_token.ext.setSize
import com.dordevo.hs_design_token.utils.setTypography
import com.dordevo.hs_design_token.widget.DTConstraintLayout
import com.dordevo.hs_design_token.widget.DTMarker
import com.dordevo.hs_design_token.widget.DTViewAttrs
import com.dordevo.hs_design_token.widget.IDTView
import com.dordevo.hs_design_token.widget.uibase.SVGDrawableHelper
import com.dordevo.hs_design_token.widget.uibase.style.DynamicSVGSupportable
import viewbinding.ChoiceItemViewBinding

class DTChoiceItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : DTConstraintLayout(context, attrs, defStyleAttr),
    DTMarker,
    DynamicSVGSupportable, IDTView {

    /**
     * Passing this as the parent attaches the inflated children directly to this layout.
     */
    private val binding: ChoiceItemViewBinding =
        ChoiceItemViewBinding.inflate(LayoutInflater.from(context), this)

    private val viewAttrs = DTViewAttrs().apply {
        handleAttrs(context, attrs, defStyleAttr)
    }
    /**
     * Kotlin runs property initializers and the init block in declaration order, so choice,
     * viewAttrs and the three typography fields already hold their values when
     * applyStyleAttributes runs. The empty-string defaults are not written over after the
     * attributes are read.
     */
    private val choice = DTChoice().apply {
        handleAttrs(context, attrs, defStyleAttr)
    }
    private var descTypography = ""
    private var descTypographyActive = ""
    private var descTypographyDisable = ""

    init {
        applyStyleAttributes(context, attrs, defStyleAttr)
    }

    /**
     * Clones the current constraints, rewires the start icon and description, then applies them
     * back. It runs after each setIconStart so the layout follows the icon's visibility.
     */
    private fun updateIconLayout() {
        val isIconVisible = binding.ivIconStart.isVisible
        ConstraintSet().apply {
            clone(this@DTChoiceItemView)
            if (isIconVisible) {
                connect(binding.ivIconStart.id, ConstraintSet.TOP, binding.tvText.id, ConstraintSet.TOP)
                // With gravity 0 the icon is tied to both the top and bottom of the text, which
                // centers it vertically on the text. With any other value it is pinned only to the
                // text's top.
                if (choice.iconStartGravity == 0) {
                    connect(binding.ivIconStart.id, ConstraintSet.BOTTOM, binding.tvText.id, ConstraintSet.BOTTOM)
                }
                connect(
                    binding.tvSubText.id, ConstraintSet.START, binding.ivIconStart.id, ConstraintSet.END,
                )
                binding.tvSubText.setMargins(left = choice.iconPadding)
            } else {
                connect(binding.tvSubText.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                binding.tvSubText.setMargins(left = 0)
            }

            // For example, a visible start icon with isMultiSelect true gives bias 0, which pushes
            // icon and description to the start. Every other case gives 0.5, which centers them.
            val bias = if (isIconVisible && choice.isMultiSelect) 0f else 0.5f
            setHorizontalBias(binding.ivIconStart.id, bias)
            setHorizontalBias(binding.tvSubText.id, bias)
            applyTo(this@DTChoiceItemView)
        }

    }

    private fun applyStyleAttributes(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) {

        handleShapeStyledAttributes(context, attrs, defStyleAttr)

        handleFontAttributes(context, binding.tvText, attrs, defStyleAttr)

        // The start and top icons are set before their gap setters, because those setters return
        // early while the matching icon is gone.
        setIconStart(choice.iconStart)

        setIconTextGapStart(choice.iconPadding)

        setIconTop(choice.iconTop)

        setIconTextGapTop(choice.iconPadding)
        // At this point isEnabled still holds the view's default, so the icons' alpha is reset
        // from that state.
        setIconDisableAlpha(choice.iconDisableAlpha)

        val typedArray =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.DTChoiceItemView,
                defStyleAttr,
                0,
            )

        descTypography =
            typedArray.getString(R.styleable.DTChoiceItemView_dt_desc_typography) ?: descTypography
        descTypographyActive =
            typedArray.getString(R.styleable.DTChoiceItemView_dt_desc_typography_active)
                ?: descTypographyActive
        descTypographyDisable =
            typedArray.getString(R.styleable.DTChoiceItemView_dt_desc_typography_disable)
                ?: descTypographyDisable
        binding.tvSubText.setTypography(descTypography)


        // The selected and disabled colors default to the normal color. Any color that resolves to
        // 0 is passed as null; for example, if no normal or selected color is set, both are 0 and
        // the selected slot becomes null.
        val choiceDescNormalTxtColor = typedArray.getColor(
            R.styleable.DTChoiceItemView_dt_desc_normalTxtColor, 0,
        )
        val choiceDescSelectedTxtColor = typedArray.getColor(
            R.styleable.DTChoiceItemView_dt_desc_selectedTxtColor,
            choiceDescNormalTxtColor,
        )
        val choiceDescDisableTxtColor = typedArray.getColor(
            R.styleable.DTChoiceItemView_dt_desc_disabledTxtColor,
            choiceDescNormalTxtColor,
        )
        binding.tvSubText.setTextColor(
            choiceDescNormalTxtColor,
            null,
            choiceDescSelectedTxtColor.takeIf { choiceDescSelectedTxtColor != 0 },
            choiceDescDisableTxtColor.takeIf { choiceDescDisableTxtColor != 0 },
        )
        setText(typedArray.getText(R.styleable.DTChoiceItemView_dt_choice_text))
        setDesc(typedArray.getText(R.styleable.DTChoiceItemView_dt_desc))
        setTextDescGap(
            typedArray.getDimensionPixelSize(
                R.styleable.DTChoiceItemView_dt_text_desc_gap, 0,
            ),
        )
        // Recycling returns the TypedArray to the pool, so it must not be read after this line.
        typedArray.recycle()
    }

    /**
     * A null or empty description hides the sub-text, so its top gap takes no space.
     */
    fun setDesc(text: CharSequence?) {
        binding.tvSubText.text = text
        binding.tvSubText.isVisible = !text.isNullOrEmpty()
    }

    /**
     * The disabled description uses descTypographyDisable, while the other two variants are passed
     * for the remaining states.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        viewAttrs.setEnabled(binding.tvText, enabled)
        viewAttrs.setEnabled(
            binding.tvSubText, enabled, descTypography, descTypographyDisable,
            descTypographyActive,
        )
        setIconEnabled(enabled)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        viewAttrs.setSelected(binding.tvText, selected)
        viewAttrs.setSelected(
            binding.tvSubText, selected, descTypography, descTypographyActive,
        )
        setIconSelected(selected)
    }

    /**
     * Stores the alpha and reapplies it at once using the current enabled state, so the new value
     * is visible immediately on a disabled view.
     */
    fun setIconDisableAlpha(alpha: Float) {
        choice.iconDisableAlpha = alpha
        setIconEnabled(isEnabled)
    }

    private fun setIconEnabled(enabled: Boolean) {
        binding.ivIconStart.apply {
            // Enabled icons are fully opaque. Disabled ones take choice.iconDisableAlpha.
            setAlpha(if (enabled) 1f else choice.iconDisableAlpha)
            setEnabled(enabled)
        }
        binding.ivIconTop.apply {
            setAlpha(if (enabled) 1f else choice.iconDisableAlpha)
            setEnabled(enabled)
        }
    }

    private fun setIconSelected(selected: Boolean) {
        binding.ivIconStart.setSelected(selected)
        binding.ivIconTop.setSelected(selected)
    }

    fun setText(text: CharSequence?) {
        binding.tvText.text = text
    }

    fun setTextDescGap(textDescGap: Int) {
        binding.tvSubText.setMargins(top = textDescGap)
    }

    /**
     * icon 在 text上
     */
    fun setIconTop(drawable: Drawable?, size: Int = choice.iconSize) {
        // Sets the size and hides the view when drawable is null. Unlike setIconStart, it does not
        // rebuild the constraints.
        binding.ivIconTop.apply {
            setSize(size, size)
            visibility =
                if (drawable == null) View.GONE else View.VISIBLE
        }.setImageDrawable(drawable)

    }

    fun setIconTop(svg: String?, size: Int = choice.iconSize) {
        // Converts the SVG string into a state drawable at size by size, then reuses the Drawable
        // overload.
        setIconTop(SVGDrawableHelper.getSVGStateDrawable(context, svg, size, size), size)
    }

    /**
     * icon 在 text前面
     */
    fun setIconStart(drawable: Drawable?, size: Int = choice.iconSize) {
        binding.ivIconStart.apply {
            setSize(size, size)
            isVisible = drawable != null
        }.setImageDrawable(drawable)
        updateIconLayout()
    }

    fun setIconStart(svg: String?, size: Int = choice.iconSize) {
        setIconStart(SVGDrawableHelper.getSVGStateDrawable(context, svg, size, size), size)
    }


    /**
     * icon 在 text前面的 间隔。
     */
    fun setIconTextGapStart(textGap: Int) {

        // When the start icon is gone, the text keeps whatever left margin it already has.
        if (binding.ivIconStart.isGone) {
            return
        }
        binding.tvText.setMargins(left = textGap)
    }

    fun setIconTextGapTop(textGap: Int) {
        // When the top icon is gone, the text's top margin is left as it is.
        if (binding.ivIconTop.isGone) {
            return
        }
        binding.tvText.setMargins(top = textGap)
    }

}
