/*
 * Wraps a RadioGroup of up to five buttons and maps the checked button id to an index from 0 to 4.
 * User taps and setSelected both go through the group's change listener. That listener reports the
 * index to the stored callback and then to the analytics tracker. setText and setList fill the
 * buttons in order.
 */
package com.draledor.stock.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.view.forEach
import androidx.core.view.get
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.common.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.setRadius
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import skin.support.widget.SkinCompatFrameLayout

@Instrumented
class RadioGroupLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SkinCompatFrameLayout(context, attrs, defStyleAttr) {

    private val radioGroup: RadioGroup
    /**
     * Null until setClickListener is called; changes made before that are still tracked but not
     * reported.
     */
    private var clickListener: ((index: Int) -> Unit)? = null

    fun viewId(): Int {
        return R.layout.view_radio_group_layout_5
    }

    override fun applySkin() {
        super.applySkin()
    }

    init {
        XMLParseInstrumentation.inflate(context, viewId(), this)
        radioGroup = findViewById(R.id.allowGroup)
        // Any other checked id calls no callback but is still passed to the tracker.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rb_1) {
                clickListener?.invoke(0)
            } else if (checkedId == R.id.rb_2) {
                clickListener?.invoke(1)
            } else if (checkedId == R.id.rb_3) {
                clickListener?.invoke(2)
            } else if (checkedId == R.id.rb_4) {
                clickListener?.invoke(3)
            } else if (checkedId == R.id.rb_5) {
                clickListener?.invoke(4)
            }
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
        }
        setRadius(3f.dpToPx())
    }

    /** 选择状态
     * 0-4 分别表示第 1-5 项
     * **/
    fun getSelect(): Int {
        // When nothing is checked, the id is -1, which falls to else and reads as 4, the same as
        // the fifth button.
        return when (radioGroup.checkedRadioButtonId) {
            R.id.rb_1 -> 0
            R.id.rb_2 -> 1
            R.id.rb_3 -> 2
            R.id.rb_4 -> 3
            else -> 4
        }
    }

    fun setClickListener(listener: (index: Int) -> Unit) {
        clickListener = listener
    }

    /**
     * Positions follow the order of the children in the layout. The listener fires only when the
     * checked button actually changes.
     */
    fun setSelected(position: Int) {
        if (position < 0 || position >= radioGroup.childCount) return
        radioGroup.check(radioGroup[position].id)
    }

    /**
     * Items past the fifth are skipped. Buttons past the end of a shorter list keep their old text
     * and visibility. A child that is not a RadioButton is left alone.
     */
    fun setText(texts: Collection<String>) {
        texts.forEachIndexed { index, s ->
            if (index > 4) {
                return@forEachIndexed
            }
            (radioGroup[index] as? RadioButton)?.let {
                it.visibility = View.VISIBLE
                it.text = s
            }
        }
    }

    /**
     * 设置每个子项的背景和文字颜色，资源为 null 或 0 时忽略
     */
    fun setChildStyle(@DrawableRes bgRes: Int?, @ColorRes textColorRes: Int?) {
        radioGroup.forEach {
            if (bgRes != null && (bgRes != 0)) {
                it.setBackgroundResource(bgRes)
            }
            if (textColorRes != null && (textColorRes != 0)) {
                if (it is RadioButton) {
                    it.setTextColor(ResourceUtils.getColorStateList(textColorRes))
                }
            }
        }
    }

    /**
     * Follows the same rules as setText and also sets each used button's enabled state.
     */
    fun setList(list: Collection<RadioCellSetting>) {
        list.forEachIndexed { index, radioCellSetting ->
            if (index > 4) {
                return@forEachIndexed
            }
            (radioGroup[index] as? RadioButton)?.let {
                it.visibility = View.VISIBLE
                it.text = radioCellSetting.text()
                it.isEnabled = radioCellSetting.isEnable()
            }
        }
    }
}
