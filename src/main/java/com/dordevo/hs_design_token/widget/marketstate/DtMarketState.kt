/*
 * Shows a market-state indicator: a dot image plus an optional text label. Construction inflates
 * the binding, parses XML attributes into attr, caches per-state text and dot colors, then applies
 * typography, label visibility and end margins. updateUIWithData later colors and labels the view
 * from an IMarketState's state number, while updateUIWithType switches between the labelled and
 * dot-only layouts.
 */
package com.dordevo.hs_design_token.widget.marketstate

import android.content.Context
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.dot
import com.dordevo.hs_design_token.utils.setTypography
import viewbinding.MarketStateBinding

class DtMarketState : ConstraintLayout {
    enum class State(val value: Int) {
        Opened(1),
        PreOpen(2),
        Close(3),
        Fusing(4);

        companion object{
            fun find(value: Int?): State{
                for (item in values()) {
                    if(value != null && item.value == value){
                        return item
                    }
                }
                return Opened
            }
        }
    }

    private val textColors = SparseIntArray()
    private val dotColors = SparseIntArray()
    private val binding: MarketStateBinding
    private val attr: MarketStateAttr

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Order matters: binding is inflated before applyAttributes touches its views, and attr is
     * parsed before updateUIWithType reads its margins.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = MarketStateBinding.inflate(LayoutInflater.from(context), this)
        attr = MarketStateHelper().parseAttrs(context, attrs)
        applyAttributes()
    }

    /**
     * Colors are keyed by State.value; only Close gives its dot a separate color,
     * textColorCloseDot.
     */
    private fun applyAttributes() {
        textColors.put(State.Opened.value, attr.textColorOpened)
        dotColors.put(State.Opened.value, attr.textColorOpened)

        textColors.put(State.PreOpen.value, attr.textColorPreopen)
        dotColors.put(State.PreOpen.value, attr.textColorPreopen)

        textColors.put(State.Close.value, attr.textColorClose)
        dotColors.put(State.Close.value, attr.textColorCloseDot)

        textColors.put(State.Fusing.value, attr.textColorFusing)
        dotColors.put(State.Fusing.value, attr.textColorFusing)

        binding.dotText.setTypography(attr.textTypography)

        updateUIWithType(attr.type)

        // 7 即 ConstraintSet.END
        val set = ConstraintSet()
        set.clone(this)
        if (attr.type == Type.Full) {
            set.setMargin(R.id.dotText, 7, attr.dotMarginStart)
            set.setMargin(R.id.dotView, 7, attr.dotMarginEnd)
        } else {
            set.setMargin(R.id.dotView, 7, 0)
        }
        set.applyTo(this)
    }

    fun updateUIWithData(state: IMarketState) {
        // SparseIntArray yields 0 for an unknown key, so a state outside 1 to 4 draws in
        // transparent color 0. The state's type is not applied here.
        binding.dotText.setTextColor(textColors[state.state])
        binding.dotText.text = state.label
        binding.dotView.setImageDrawable(dotColors[state.state].dot(attr.dotSizing))
    }

    fun updateUIWithType(type: Type) {
        // Full shows the label, with dotMarginStart at its end and dotMarginEnd at the dot's end;
        // Simple hides the label and zeroes the dot's end margin.
        binding.dotText.visibility = if (type == Type.Full) View.VISIBLE else View.GONE
        val set = ConstraintSet()
        // Cloning keeps the existing constraints, so applyTo changes only these margins.
        set.clone(this)
        if (type == Type.Full) {
            set.setMargin(R.id.dotText, 7, attr.dotMarginStart)
            set.setMargin(R.id.dotView, 7, attr.dotMarginEnd)
        } else {
            set.setMargin(R.id.dotView, 7, 0)
        }
        set.applyTo(this)
    }
}
