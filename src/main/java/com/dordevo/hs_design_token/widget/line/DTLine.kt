/*
 * A divider widget that reads a style, a padding and a text from its XML attributes once, at
 * construction, and reshapes its inflated layout to match. Building the view inflates the binding
 * first, then init applies the attributes. Styles 0 to 7 size and colour a single line view,
 * making it either a full-width horizontal strip or a full-height vertical one, with divider_small
 * as its thickness. Styles 8 to 10 show a text group and hide that line. When no AttributeSet is
 * passed, the inflated layout is left unchanged.
 */
package com.dordevo.hs_design_token.widget.line

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.widget.DTMarker
import com.dordevo.hs_design_token.widget.calendar.ext.toResColor
import viewbinding.WidgetLineBinding

class DTLine @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs, defStyleAttr
), DTMarker {

    /**
     * Each constant is compared against the integer read from dt_line_style. Values 6 and 7 have
     * no named constant but are still handled in init.
     */
    companion object {
        const val STYLE_DIVIDER_LINE_DEFAULT_PORTRAIT = 0
        const val STYLE_DIVIDER_LINE_CUSTOM_PORTRAIT = 1
        const val STYLE_DIVIDER_LINE_DEFAULT_LANDSCAPE = 2
        const val STYLE_DIVIDER_LINE_CUSTOM_LANDSCAPE = 3
        const val STYLE_LINE_DEFAULT_PORTRAIT = 4
        const val STYLE_LINE_DEFAULT_LANDSCAPE = 5
        const val STYLE_LINE_WITH_TEXT_SPACE_SPREAD = 8
        const val STYLE_LINE_WITH_TEXT_START_MARGIN = 9
        const val STYLE_LINE_WITH_TEXT_END_MARGIN = 10
    }

    /**
     * Inflating with this as the root attaches the layout's children to this view. The property
     * must be declared above the init block, because Kotlin runs initializers in textual order and
     * init uses binding.
     */
    private val binding = WidgetLineBinding.inflate(LayoutInflater.from(context), this)

    init {
        init(attrs)
    }

    /**
     * The style defaults to 0 when the attribute is missing. A value that no branch matches, such
     * as 11, leaves the inflated layout untouched.
     */
    fun init(attrs: AttributeSet?) {
        attrs?.let { _ ->
            val typed = context?.obtainStyledAttributes(attrs, R.styleable.DTLine)
            var style = typed?.getInt(R.styleable.DTLine_dt_line_style, 0)
            val padding =
                typed?.getDimensionPixelSize(R.styleable.DTLine_dt_line_padding, 0)
            val text = typed?.getString(R.styleable.DTLine_dt_line_str)
            // All values are copied into locals before this call, so the typed array can be
            // released before the layout is changed.
            typed?.recycle()
            // Text styles without any text fall back to the plain default line
            if (((style == STYLE_LINE_WITH_TEXT_SPACE_SPREAD) ||
                        (style == STYLE_LINE_WITH_TEXT_START_MARGIN) ||
                        (style == STYLE_LINE_WITH_TEXT_END_MARGIN)) &&
                text.isNullOrEmpty()
            ) {
                // For example, style 9 with no dt_line_str becomes style 0. That gives a
                // horizontal, match-parent line of divider_small height in
                // divider_color_default_1.
                style = STYLE_DIVIDER_LINE_DEFAULT_PORTRAIT
            }
            when (style) {
                STYLE_DIVIDER_LINE_DEFAULT_PORTRAIT -> {
                    // Assigning layoutParams back, rather than only mutating it, makes the view
                    // request a new layout so the new size takes effect.
                    binding.viewLine.layoutParams = binding.viewLine.layoutParams.apply {
                        this.height = context.resources.getDimensionPixelSize(R.dimen.divider_small)
                        this.width = LayoutParams.MATCH_PARENT
                    }
                    binding.viewLine.setBackgroundColor(R.color.divider_color_default_1.toResColor(context))
                }

                // This is the same shape as style 0. Only the colour resource differs.
                STYLE_DIVIDER_LINE_CUSTOM_PORTRAIT -> {
                    binding.viewLine.layoutParams = binding.viewLine.layoutParams.apply {
                        this.height = context.resources.getDimensionPixelSize(R.dimen.divider_small)
                        this.width = LayoutParams.MATCH_PARENT
                    }
                    binding.viewLine.setBackgroundColor(R.color.divider_color_default_2.toResColor(context))
                }

                // Width and height are swapped relative to the portrait styles. The line becomes
                // vertical: divider_small wide and as tall as its parent.
                STYLE_DIVIDER_LINE_DEFAULT_LANDSCAPE -> {
                    binding.viewLine.layoutParams = binding.viewLine.layoutParams.apply {
                        this.width = context.resources.getDimensionPixelSize(R.dimen.divider_small)
                        this.height = LayoutParams.MATCH_PARENT
                    }
                    binding.viewLine.setBackgroundColor(R.color.divider_color_default_1.toResColor(context))
                }

                STYLE_DIVIDER_LINE_CUSTOM_LANDSCAPE -> {
                    binding.viewLine.layoutParams = binding.viewLine.layoutParams.apply {
                        this.width = context.resources.getDimensionPixelSize(R.dimen.divider_small)
                        this.height = LayoutParams.MATCH_PARENT
                    }
                    binding.viewLine.setBackgroundColor(R.color.divider_color_default_2.toResColor(context))
                }

                // Styles 4 and 5 both draw a horizontal line. They differ only in using the
                // reverse_1 or reverse_2 colour.
                STYLE_LINE_DEFAULT_PORTRAIT -> {
                    binding.viewLine.layoutParams = binding.viewLine.layoutParams.apply {
                        this.width = LayoutParams.MATCH_PARENT
                        this.height = context.resources.getDimensionPixelSize(R.dimen.divider_small)
                    }
                    binding.viewLine.setBackgroundColor(R.color.divider_color_reverse_1.toResColor(context))
                }

                STYLE_LINE_DEFAULT_LANDSCAPE -> {
                    binding.viewLine.layoutParams = binding.viewLine.layoutParams.apply {
                        this.width = LayoutParams.MATCH_PARENT
                        this.height = context.resources.getDimensionPixelSize(R.dimen.divider_small)
                    }
                    binding.viewLine.setBackgroundColor(R.color.divider_color_reverse_2.toResColor(context))
                }

                // Styles 6 and 7 are the vertical counterparts of 4 and 5, with the same reverse
                // colours.
                6 -> {
                    binding.viewLine.layoutParams = binding.viewLine.layoutParams.apply {
                        this.width = context.resources.getDimensionPixelSize(R.dimen.divider_small)
                        this.height = LayoutParams.MATCH_PARENT
                    }
                    binding.viewLine.setBackgroundColor(R.color.divider_color_reverse_1.toResColor(context))
                }

                7 -> {
                    binding.viewLine.layoutParams = binding.viewLine.layoutParams.apply {
                        this.width = context.resources.getDimensionPixelSize(R.dimen.divider_small)
                        this.height = LayoutParams.MATCH_PARENT
                    }
                    binding.viewLine.setBackgroundColor(R.color.divider_color_reverse_2.toResColor(context))
                }

                STYLE_LINE_WITH_TEXT_SPACE_SPREAD -> {
                    binding.group.visibility = View.VISIBLE
                    // INVISIBLE, unlike GONE, keeps the line's measured space in the layout while
                    // hiding it.
                    binding.viewLine.visibility = View.INVISIBLE
                    binding.tvInfo.text = text
                }

                STYLE_LINE_WITH_TEXT_START_MARGIN -> {
                    binding.group.visibility = View.VISIBLE
                    binding.viewLine.visibility = View.INVISIBLE
                    binding.tvInfo.apply {
                        (layoutParams as LayoutParams).apply {
                            // This anchors the text to the parent's start and clears the end
                            // constraint, so the text is no longer held by both sides. For
                            // example, a dt_line_padding of 16px places the text 16px from the
                            // start edge, and a missing padding gives 0.
                            startToStart = LayoutParams.PARENT_ID
                            endToEnd = View.NO_ID
                            marginStart = padding ?: 0
                        }.run {
                            // Writing the modified params back to the text view triggers a
                            // re-layout with the new constraints.
                            layoutParams = this
                        }
                    }
                    binding.tvInfo.text = text
                }

                STYLE_LINE_WITH_TEXT_END_MARGIN -> {
                    binding.group.visibility = View.VISIBLE
                    binding.viewLine.visibility = View.INVISIBLE
                    binding.tvInfo.apply {
                        (layoutParams as LayoutParams).apply {
                            // This mirrors the start-margin style. The text is anchored to the
                            // parent's end, the start constraint is cleared, and the padding
                            // becomes the end margin.
                            endToEnd = LayoutParams.PARENT_ID
                            startToStart = View.NO_ID
                            marginEnd = padding ?: 0
                        }.run {
                            layoutParams = this
                        }
                    }
                    binding.tvInfo.text = text
                }
            }
        }
    }
}
