/*
 * Builds a selector row of a title with optional start and end icons. The init block picks one of
 * three layouts from dt_selector_type, inflates it into this frame, looks up the three child views
 * and styles them from XML attributes. Two TypedArrays are read, one for the DTSelector set and
 * one for DTView typography, and each is recycled after use. The setEnabled and setSelected
 * overrides push state down to the three children and to viewAttrs, and the public setters restyle
 * the title or icons later.
 */
package com.dordevo.hs_design_token.widget.selector

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.DTSelectorUtils
import com.dordevo.hs_design_token.utils.setTypography
import com.dordevo.hs_design_token.widget.DTViewAttrs
import com.dordevo.hs_design_token.widget.IDTView
import com.dordevo.hs_design_token.widget.textview.HSDTTextView
import com.dordevo.hs_design_token.widget.uibase.DTImageView
import com.dordevo.hs_design_token.widget.uibase.SVGDrawableHelper
import com.dordevo.hs_design_token.widget.uibase.style.DynamicFontSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicSVGSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicShapeSupportable
import java.util.Objects

/**
 * Selector view showing a title with optional start and end icons.
 *
 * Attributes are mainly customized in xml.
 */
@Instrumented
class DTSelector @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(
    context,
    attributeSet,
    defStyle
),
    DynamicFontSupportable,
    DynamicSVGSupportable,
    DynamicShapeSupportable, IDTView {
    /**
     * Declared above the init block so it already exists when initFromAttributes calls handleAttrs
     * on it; setEnabled and setSelected also route the title's styling through it.
     */
    private val viewAttrs: DTViewAttrs = DTViewAttrs()
    /**
     * Both fields are filled from the DTView attributes during init; they sit above the init block
     * so their null initializers run first and can't overwrite the values read there.
     */
    private var typography: String? = null
    private var minTypography: String? = null

    /**
     * Type 1 and type 2 each pick their own layout; 0, which is the default when the attribute is
     * absent, or any other value falls back to the third.
     */
    private fun layoutForType(type: Int): Int =
        when (type) {
            1 -> R.layout.dt_selector_view_sf
            2 -> R.layout.dt_selector_view_sm
            else -> R.layout.dt_selector_view_sc
        }

    /**
     * Runs while the lateinit views below are still unset, so nothing may touch them before the
     * findViewById calls inside initFromAttributes.
     */
    init {
        initFromAttributes(context, attributeSet, defStyle)
    }

    private lateinit var ivStartImgView: DTImageView
    private lateinit var ivEndImgView: DTImageView
    private lateinit var titleView: HSDTTextView

    /**
     * The layout must be inflated and the three views found before any attribute is applied to
     * them; t stays open until its last read.
     */
    private fun initFromAttributes(context: Context, attributeSet: AttributeSet?, defStyle: Int) {
        context.obtainStyledAttributes(
            attributeSet,
            R.styleable.DTSelector,
            defStyle, 0
        ).let { t ->
            val type = t.getInt(R.styleable.DTSelector_dt_selector_type, 0)
            // Inflation goes through the APM instrumentation when an inflater is available
            val inflater = LayoutInflater.from(context)
            // Inflated with attachToRoot true, so the layout's views become children of this frame
            // and findViewById below can reach them.
            val layoutRes = layoutForType(type)
            if (!Objects.nonNull(inflater)) {
                inflater.inflate(layoutRes, this, true)
            } else {
                XMLParseInstrumentation.inflate(inflater, layoutRes, this, true)
            }
            // Every layout returned by layoutForType must hold views with these three ids; the
            // properties are non-null, so a missing id fails construction.
            titleView = findViewById(R.id.dt_textview)
            ivEndImgView = findViewById(R.id.dt_selector_end)
            ivStartImgView = findViewById(R.id.dt_selector_start)

            handleFontAttributes(context, titleView, attributeSet, defStyle)

            // Read without defStyle, so these two values come only from the XML attributes and the
            // theme; setMinTypography reuses the stored typography later.
            context.obtainStyledAttributes(
                attributeSet,
                R.styleable.DTView
            ).let { typedArray ->
                typography = typedArray.getString(R.styleable.DTView_dt_typography)
                minTypography = typedArray.getString(R.styleable.DTView_dt_min_typography)
                typedArray.recycle()
            }

            handleShapeStyledAttributes(context, attributeSet, defStyle)
            viewAttrs.handleAttrs(context, attributeSet, defStyle)

            // Only left and right padding are replaced, while top and bottom keep their current
            // values. An absent attribute yields 0, so a missing dt_selector_padding_start sets
            // the left padding to 0 even if the XML gave one.
            val paddingStart =
                t.getDimensionPixelSize(R.styleable.DTSelector_dt_selector_padding_start, 0)
            val paddingEnd =
                t.getDimensionPixelSize(R.styleable.DTSelector_dt_selector_padding_end, 0)
            setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)

            // The title margin becomes the title's own left and right padding, and its vertical
            // padding is forced to 0.
            val textPadding =
                t.getDimensionPixelSize(R.styleable.DTSelector_dt_selector_title_margin, 0)
            titleView.setPadding(textPadding, 0, textPadding, 0)
            // getText returns null when the attribute is absent, which leaves the title empty.
            t.getText(R.styleable.DTSelector_dt_selector_title).let {
                setSelectorTitle(it)
            }

            // 设置图标
            val srcStart: String? = t.getString(R.styleable.DTSelector_dt_selector_img_src_start)
            val srcEnd: String? = t.getString(R.styleable.DTSelector_dt_selector_img_src_end)

            // The start size goes into the start icon's layout params when they exist, which gives
            // 0 if the attribute is absent. The same size is used for the state-list drawable
            // below.
            val sizeStart: Int =
                (t.getDimensionPixelSize(R.styleable.DTSelector_dt_selector_img_sizing_start, 0))
            val params = ivStartImgView.layoutParams
            params?.let {
                it.width = sizeStart
                it.height = sizeStart
                ivStartImgView.layoutParams = it
            }

            // Unlike the start size, the end size only sizes the end drawable; the end icon's
            // layout params are left unchanged.
            val sizeEnd: Int =
                (t.getDimensionPixelSize(R.styleable.DTSelector_dt_selector_img_sizing_end, 0))

            // Active and disabled colors fall back to the default color, and the default falls
            // back to 0. For example, setting only dt_img_start_color_default to a color C gives C
            // in all three states.
            val colorStartDefaultId = R.styleable.DTSelector_dt_img_start_color_default
            val colorStartDefault = if (t.hasValue(colorStartDefaultId)) {
                t.getColor(colorStartDefaultId, 0)
            } else 0
            val colorStartActive =
                t.getColor(R.styleable.DTSelector_dt_img_start_color_active, colorStartDefault)
            val colorStartDisable =
                t.getColor(R.styleable.DTSelector_dt_img_start_color_disable, colorStartDefault)

            // Same fallback chain as the start colors; getColor with 0 gives the same result as
            // the hasValue check used above.
            val colorEndDefault =
                t.getColor(R.styleable.DTSelector_dt_img_end_color_default, 0)
            val colorEndActive = t.getColor(
                R.styleable.DTSelector_dt_img_end_color_active,
                colorEndDefault
            )
            val colorEndDisable = t.getColor(
                R.styleable.DTSelector_dt_img_end_color_disable,
                colorEndDefault
            )

            // Visibility and a plain drawable are set first. When any start color is non-zero,
            // that drawable is replaced by a sizeStart by sizeStart state-list one. A color set
            // explicitly to 0 counts as unset, so with all three at 0 the plain drawable stays.
            setSelectorStartIcon(srcStart)
            // Start colors tint the start icon itself, which is its image, not its background.
            if (colorStartDefault != 0 || colorStartActive != 0 || colorStartDisable != 0) {
                ivStartImgView.setImageDrawable(
                    DTSelectorUtils.createSVGStateListDrawable(
                        context, srcStart,
                        colorStartDefault, colorStartActive, colorStartDisable,
                        sizeStart, sizeStart
                    )
                )
            }
            // set end image
            setSVGStateListDrawable(
                context, ivEndImgView,
                srcEnd,
                colorEndDefault, colorEndActive,
                colorEndDisable,
                sizeEnd, sizeEnd, false
            )

            // Recycled only after every read of t. setSelected then pushes the frame's current
            // selected state to the freshly inflated children and to viewAttrs.
            t.recycle()
            setSelected(isSelected)
        }
    }

    fun setSelectorTitle(title: CharSequence?) {
        titleView.text = title
    }

    /**
     * Turning single line off lifts the line limit but leaves the END ellipsize in place.
     */
    fun singleLine(singleLine: Boolean) {
        if (singleLine) {
            titleView.setMaxLines(1)
            titleView.ellipsize = TextUtils.TruncateAt.END
        } else {
            titleView.setMaxLines(Integer.MAX_VALUE)
        }
    }

    /**
     * A null argument leaves that part unchanged. The typography parameter shadows the field, so
     * the field keeps its XML value and setMinTypography keeps using it.
     */
    fun updateSelectorTitleAppearance(textColor: Int?, typography: String?) {
        textColor?.run {
            titleView.setTextColor(this)
        }

        typography?.run {
            viewAttrs.setActiveTypography(typography)
            titleView.setTypography(typography)
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden end icon takes no space.
     */
    fun showEndIcon(show: Boolean) {
        ivEndImgView.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * The icon is visible only for a non-null, non-empty name. The drawable is mutated before its
     * alpha changes so other holders of the same drawable state are unaffected; disabled uses 178
     * of 255, about 70%. If no drawable is found, null reaches setImageDrawable and clears the
     * icon.
     */
    fun setSelectorStartIcon(localIcon: String?) {
        ivStartImgView.setVisibility(
            if (localIcon != null && !localIcon.isEmpty()) View.VISIBLE else View.GONE
        )
        SVGDrawableHelper.getSVGStateDrawable(context, localIcon)?.mutate()?.also { drawable ->
            drawable.alpha = if (isEnabled) 255 else 178
        }.let {
            ivStartImgView.setImageDrawable(it)
        }
    }

    /**
     * This override and the ones below it only forward to the named interface's default
     * implementation.
     */
    override fun handleShapeStyledAttributes(
        context: Context,
        attributeSet: AttributeSet?,
        defStyle: Int
    ) {
        super<DynamicShapeSupportable>.handleShapeStyledAttributes(
            context,
            attributeSet,
            defStyle
        )
    }

    override fun handleFontAttributes(
        context: Context,
        view: View,
        attributeSet: AttributeSet?,
        defStyle: Int
    ) {
        super<DynamicFontSupportable>.handleFontAttributes(context, view, attributeSet, defStyle)
    }

    override fun handleFontAttributes(
        context: Context,
        attributeSet: AttributeSet?,
        defStyle: Int
    ) {
        super<DynamicFontSupportable>.handleFontAttributes(context, attributeSet, defStyle)
    }

    override fun ifRecycle(
        typedArray: TypedArray?,
        recycle: Boolean
    ) {
        super<DynamicSVGSupportable>.ifRecycle(typedArray, recycle)
    }

    override fun handleFontAttributes(
        context: Context?,
        view: View?,
        typedArray: TypedArray?,
        ifRecycle: Boolean
    ) {
        super<DynamicFontSupportable>.handleFontAttributes(
            context, view,
            typedArray, ifRecycle
        )
    }

    override fun handleShapeAttributes(
        context: Context?,
        view: View?,
        attributeSet: AttributeSet?,
        defStyle: Int
    ) {
        super<DynamicShapeSupportable>.handleShapeAttributes(context, view, attributeSet, defStyle)
    }

    override fun handleSVGStyledAttributes(
        context: Context?,
        view: View?,
        typedArray: TypedArray?,
        svg: String?,
        ifRecycle: Boolean
    ) {
        super<DynamicSVGSupportable>.handleSVGStyledAttributes(context, view, typedArray, svg, ifRecycle)
    }

    override fun handleSVGStyledAttributes(
        context: Context,
        attributeSet: AttributeSet?,
        defStyle: Int
    ) {
        super<DynamicSVGSupportable>.handleSVGStyledAttributes(context, attributeSet, defStyle)
    }

    override fun handleSVGStyledAttributes(
        context: Context,
        view: View,
        attributeSet: AttributeSet?,
        defStyle: Int
    ) {
        super<DynamicSVGSupportable>.handleSVGStyledAttributes(
            context, view,
            attributeSet, defStyle
        )
    }

    /**
     * Re-dims whatever drawable the start icon holds, including a state-list drawable set in init,
     * using the same 255 or 178 alpha as setSelectorStartIcon. Enabled state then goes to both
     * icons and, through viewAttrs, to the title.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        ivStartImgView.drawable?.mutate()?.also { drawable ->
            drawable.alpha = if (enabled) 255 else 178
        }.let {
            ivStartImgView.setImageDrawable(it)
        }
        ivStartImgView.setEnabled(enabled)
        ivEndImgView.setEnabled(enabled)
        viewAttrs.setEnabled(titleView, enabled)
    }

    /**
     * Pushes the selected state to all three children and lets viewAttrs restyle the title for it.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        ivStartImgView.setSelected(selected)
        titleView.setSelected(selected)
        ivEndImgView.setSelected(selected)
        viewAttrs.setSelected(titleView, selected)
    }

    /**
     * This is the parameterless hook from IDTView, not View's configuration callback, and it
     * forwards to the IDTView default.
     */
    override fun onConfigurationChanged() {
        super<IDTView>.onConfigurationChanged()
    }

    /**
     * Reapplies the title typography with the stored typography field and the new minimum. That
     * field still holds the XML value, because updateSelectorTitleAppearance doesn't write it.
     */
    fun setMinTypography(minTypography: String?) {
        this.minTypography = minTypography
        titleView.configTypography(typography, null, null, minTypography)
    }
}
