/*
 * Draws a two-segment step indicator. Each of the two views from TwoViewBinding gets a rounded
 * background whose color follows its enabled state, and setStep switches only the second one. The
 * views are inflated and styled during construction, so setStep can be called as soon as the bar
 * exists.
 */
package com.hs.quotes.detail.tab.option.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import quotes.binding.TwoViewBinding
import com.hs.quotes.detail.R
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.widget.shape.State
import com.dordevo.widget.shape.selector
import com.dordevo.widget.shape.shape
import com.draledor.stock.ext.dpToPxInt

class GexMainBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private lateinit var binding: TwoViewBinding

    init {
        initViews()
    }

    private fun initViews() {
        binding = TwoViewBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

        // Enabled views show the accent color, and any other state falls back to the main-bar
        // color, both with 4dp corners. view1 is never disabled here, so it keeps the accent.
        binding.view1.background = selector {
            addState(State.ENABLED) {
                shape {
                    corners(4.dpToPxInt().toFloat())
                    solid(ResUtils.getColor(R.color.hs_accent))
                }
            }
            defState {
                shape {
                    corners(4.dpToPxInt().toFloat())
                    solid(ResUtils.getColor(R.color.qd_main_bar))
                }
            }
        }

        binding.view2.background = selector {
            addState(State.ENABLED) {
                shape {
                    corners(4.dpToPxInt().toFloat())
                    solid(ResUtils.getColor(R.color.hs_accent))
                }
            }
            defState {
                shape {
                    corners(4.dpToPxInt().toFloat())
                    solid(ResUtils.getColor(R.color.qd_main_bar))
                }
            }
        }
    }

    /**
     * Step 1 leaves only the first segment highlighted. Any other value, including 0 or a
     * negative, highlights both.
     */
    fun setStep(step: Int) {
        if (step == 1) {
            binding.view2.isEnabled = false
        } else {
            binding.view2.isEnabled = true
        }
    }
}
