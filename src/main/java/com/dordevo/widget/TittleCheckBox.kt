/*
 * A settings-style row with a title, subtitle, checkbox, optional study icon and divider,
 * configured from XML attributes. init(attrs) reads the styled attributes, inflates layoutRes into
 * this view, and then styles and wires the children. Checkbox changes are forwarded to
 * checkedListener, and the study icon's taps go to studyAction. Both are read only when an event
 * fires, so they can be set at any time after construction. Unless image_click is set, tapping the
 * row toggles the checkbox.
 */
package com.dordevo.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.common.R
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dp
import skin.support.widget.SkinConstraintLayout

@Instrumented
open class TittleCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SkinConstraintLayout(context, attrs, defStyleAttr) {
    private var title: String? = null;
    private var subtitle: String? = null;
    private var titleView: TextView? = null;
    private var subtitleView: TextView? = null;
    private var checkBox: CheckBox? = null;
    private var iconView: ImageView? = null;
    private var dividerView: View? = null;
    private var showLeftIcon: Boolean = false
    private var imageClickable: Boolean = false
    private var titleBold: Boolean = false
    private var subtitleBold: Boolean = false
    private var dividerLeftInset: Int = 0
    private var dividerRightInset: Int = 0
    private var checkedListener: ((Boolean) -> Unit)? = null
    /**
     * These defaults are the fallbacks for the size attributes and are also exposed through the
     * public getters below.
     */
    private val defaultTitleSize = 15.dp
    private val defaultSubtitleSize = 13.dp
    val defaultTitleTextSize: Int
        get() = defaultTitleSize
    val defaultSubtitleTextSize: Int
        get() = defaultSubtitleSize
    /**
     * Replaced in init by the title_color attribute, falling back to this same colour.
     */
    private var titleColor: Int = ResourceUtils.getColor(com.wq.controls.R.color.hs_text_primary)
    /**
     * -1 means no resource was given; the icons are applied only when the value differs from -1.
     */
    private var moreIconRes: Int = -1;
    private var studyIconRes: Int = -1
    private var studyAction: (() -> Unit)? = null

    /**
     * Declared above the init block, so these defaults are set before init(attrs) overwrites them.
     * Placed below it, they would reset the attribute values.
     */
    private var titleTextSize: Float = defaultTitleSize.toFloat()
    private var subtitleTextSize: Float = defaultSubtitleSize.toFloat()

    init {
        init(attrs)
    }

    fun getListener(): ((Boolean) -> Unit)? {
        return checkedListener
    }

    fun setListener(listener: ((Boolean) -> Unit)?) {
        checkedListener = listener
    }

    fun getStudyListener(): (() -> Unit)? {
        return studyAction
    }

    fun setStudyListener(listener: (() -> Unit)?) {
        studyAction = listener
    }

    /**
     * Same as setStudyListener but takes a non-null action.
     */
    fun setStudyClickListener(listener: () -> Unit) {
        studyAction = listener
    }

    /**
     * Read from init during construction, so an override must not depend on the subclass's own
     * fields, which are not yet initialised then. Any layout it returns needs the same view ids.
     */
    open val layoutRes: Int
        get() = R.layout.com_widget_tittle_checkbox

    fun init(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.TittleCheckBox)
            .let {
                title = it.getString(R.styleable.TittleCheckBox_title)
                titleColor = it.getColor(R.styleable.TittleCheckBox_title_color,ResourceUtils.getColor(com.wq.controls.R.color.hs_text_primary))
                subtitle = it.getString(R.styleable.TittleCheckBox_subtitle)
                moreIconRes = it.getResourceId(R.styleable.TittleCheckBox_more_icon, -1)
                studyIconRes = it.getResourceId(R.styleable.TittleCheckBox_study_icon, -1)
                showLeftIcon = it.getBoolean(R.styleable.TittleCheckBox_show_left_icon, false)
                imageClickable = it.getBoolean(R.styleable.TittleCheckBox_image_click, false)
                titleTextSize = it.getDimension(
                    R.styleable.TittleCheckBox_title_text_size, defaultTitleSize.toFloat()
                )
                titleBold = it.getBoolean(R.styleable.TittleCheckBox_title_bold, false)
                subtitleTextSize = it.getDimension(
                    R.styleable.TittleCheckBox_subtitle_text_size, defaultSubtitleSize.toFloat()
                )
                // Read as pixel sizes and later used as the divider's start and end margins.
                dividerLeftInset = it
                    .getDimensionPixelSize(R.styleable.TittleCheckBox_divider_left_insert, 0)
                dividerRightInset = it
                    .getDimensionPixelSize(R.styleable.TittleCheckBox_divider_right_insert, 0)
                subtitleBold = it.getBoolean(R.styleable.TittleCheckBox_subtitle_bold, false)
                // Recycled only after every attribute has been read, since the array cannot be
                // used afterwards.
                it.recycle()
            }
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), layoutRes, this)
        titleView = findViewById(R.id.tittle)
        subtitleView = findViewById(R.id.subTitle)
        checkBox = findViewById(R.id.checkbox)
        iconView = findViewById(R.id.investStudy)
        dividerView = findViewById(R.id.divider)

        titleView?.apply {
            text = title
            setTextColor(titleColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
            if (titleBold) {
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            // Without show_left_icon, any compound drawables the layout gives the title are
            // cleared.
            if (!showLeftIcon) {
                setCompoundDrawablesRelative(null, null, null, null)
            }
        }
        subtitleView?.apply {
            text = subtitle
            setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize)
            if (subtitleBold) {
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }
        // With image_click, only the checkbox itself reacts to taps.
        if(imageClickable){
            checkBox?.isClickable = true
        }else{
            // Tapping anywhere on the row toggles the checkbox.
            this.onMultiClickWithDefaults {
                checkBox?.apply {
                    // A checkbox disabled through setDisable is not toggled by row taps.
                    if (isEnabled) {
                        isChecked = !isChecked
                    }
                }
            }
        }
        checkBox?.apply {
            // Fires for user taps and for setChecked calls that change the state.
            setOnCheckedChangeListener { _, isChecked ->
                checkedListener?.invoke(isChecked)
            }
            // The more_icon resource becomes the checkbox background, not an image.
            if (moreIconRes != -1) {
                setBackgroundResource(moreIconRes)
            }
        }

        iconView?.apply {
            // Without study_icon, the icon gets no image and no click handler.
            if (studyIconRes != -1) {
                setImageResource(studyIconRes)
                onMultiClickWithDefaults {
                    studyAction?.invoke()
                }
            }
        }
        dividerView?.apply {
            (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                marginStart = dividerLeftInset
                marginEnd = dividerRightInset
            }
        }
    }

    fun isChecked(): Boolean {
        // Returns false when the layout has no checkbox.
        return checkBox?.isChecked ?: false
    }

    fun setChecked(check: Boolean) {
        checkBox?.isChecked = check
    }

    fun setCheckedChangeListener(listener: (Boolean) -> Unit) {
        checkedListener = listener
    }

    fun setTittleText(text: String) {
        titleView?.apply {
            this.text = text
        }
    }

    fun setTittleTextColor(color: Int) {
        titleView?.setTextColor(color)
    }

    fun setDisable() {
        checkBox?.isEnabled = false
    }

    /**
     * requestLayout is needed because changing the params in place does not schedule a layout.
     */
    fun setMoreLayoutParams(width: Int, height: Int) {
        checkBox?.layoutParams?.apply {
            this.width = width
            this.height = height
        }
        checkBox?.requestLayout()
    }
}
