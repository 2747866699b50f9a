/*
 * A title bar view built on ConstraintLayout, with a head title, optional start and end head
 * icons, a subtitle, and a tail title with a tail icon. The init block reads the XML attributes
 * into private fields and then pushes them into the inflated child views. The public setters
 * update those same fields and redraw, so a null color or typography passed to a setter keeps the
 * value stored earlier. Clicks are wired through the clickKit property. Icons are loaded from url
 * strings as SVG drawables.
 */
package com.dordevo.hs_design_token.widget.bar

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.ext.setMargins
import com.dordevo.hs_design_token.ext.dpIntToPx
import com.dordevo.hs_design_token.ext.expandTouchArea
import com.dordevo.hs_design_token.ext.color
import com.dordevo.hs_design_token.ext.visibleOrNull
import com.dordevo.hs_design_token.utils.getSvgDrawable
import com.dordevo.hs_design_token.utils.setTypography
import com.dordevo.hs_design_token.widget.DTMarker
import com.dordevo.hs_design_token.widget.uibase.DTImageView
import viewbinding.TitleBarBinding

/**
 *
 * @Description:标题栏
 *
 */
class TitleBarLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), DTMarker  {

    /**
     * Inflating with this as the parent attaches the title bar views directly to this layout; the
     * three icon properties below expose them to callers.
     */
    private val binding = TitleBarBinding.inflate(LayoutInflater.from(context), this)
    val ivHeadTitleStart get() = binding.ivHeadTitleStart
    val ivHeadTitleEnd get() = binding.ivHeadTitleEnd
    val ivTailIcon get() = binding.ivTailIcon

    /**
     * These fields hold the last applied value of each part. A color of 0 means no color was set,
     * and a size or padding of 0 means none was given.
     */
    private var titleText: String? = null
    private var titleColor: Int = 0
    private var titleTypography: String? = null
    private var headStartIcon: String? = null
    private var headEndIcon: String? = null
    private var headIconSize: Int = 0
    private var headIconPadding: Int = 0

    private var subTitleText: String? = null
    private var subTitleColor: Int = 0
    private var subTitleTypography: String? = null
    private var subTitleMarginTop: Int = 0

    private var tailTitleText: String? = null
    private var tailTitleColor: Int = 0
    private var tailTitleTypography: String? = null
    private var tailIcon: String? = null
    private var tailIconSize: Int = 0
    private var tailIconPadding: Int = 0

    init {
        // 读取，xml 设置的属性
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.TitleBarLayout, defStyleAttr, 0)

        // getString returns null when the attribute is absent, and applyTextStyle then hides that
        // text view.
        titleText = typedArray.getString(R.styleable.TitleBarLayout_head_title_text)
        titleColor = typedArray.getColor(R.styleable.TitleBarLayout_head_title_color, 0)
        titleTypography = typedArray.getString(R.styleable.TitleBarLayout_head_title_typography)
        headStartIcon = typedArray.getString(R.styleable.TitleBarLayout_head_title_start_icon)
        headEndIcon = typedArray.getString(R.styleable.TitleBarLayout_head_title_end_icon)
        headIconSize =
            typedArray.getDimensionPixelSize(R.styleable.TitleBarLayout_head_icon_title_sizing, 0)
        headIconPadding =
            typedArray.getDimensionPixelSize(R.styleable.TitleBarLayout_head_icon_title_padding, 0)

        subTitleText = typedArray.getString(R.styleable.TitleBarLayout_second_title_text)
        subTitleColor = typedArray.getColor(R.styleable.TitleBarLayout_second_title_color, 0)
        subTitleTypography =
            typedArray.getString(R.styleable.TitleBarLayout_second_title_typography)
        subTitleMarginTop =
            typedArray.getDimensionPixelSize(R.styleable.TitleBarLayout_second_title_margin_top, 0)

        tailTitleText = typedArray.getString(R.styleable.TitleBarLayout_tail_title_text)
        tailTitleColor = typedArray.getColor(R.styleable.TitleBarLayout_tail_title_color, 0)
        tailTitleTypography =
            typedArray.getString(R.styleable.TitleBarLayout_tail_title_typography)
        tailIcon = typedArray.getString(R.styleable.TitleBarLayout_tail_title_icon)
        tailIconSize =
            typedArray.getDimensionPixelSize(R.styleable.TitleBarLayout_tail_title_icon_sizing, 0)
        tailIconPadding =
            typedArray.getDimensionPixelSize(R.styleable.TitleBarLayout_tail_icon_title_padding, 0)
        // Must come after the last attribute read, since the TypedArray cannot be used once
        // recycled.
        typedArray.recycle()

        // The head title and subtitle use their stored color as is; only the tail title gets a
        // fallback color.
        binding.tvHeadTitle.applyTextStyle(titleText, titleColor, titleTypography)

        binding.tvSecondTitle.applyTextStyle(subTitleText, subTitleColor, subTitleTypography)

        // 未设置颜色（0）时使用默认的标题颜色
        binding.tvTailTitle.applyTextStyle(
            tailTitleText,
            (if (tailTitleColor != 0) tailTitleColor else null)
                ?: R.color.color_title_head.color(context),
            tailTitleTypography
        )

        // The head icon padding becomes a margin on the side facing the title: the right side of
        // the start icon and the left side of the end icon.
        binding.ivHeadTitleStart.setMargins(right = headIconPadding)

        binding.ivHeadTitleEnd.setMargins(left = headIconPadding)

        binding.tvSecondTitle.setMargins(top = subTitleMarginTop)

        // The gap is added only when a tail icon is set. For example, with tailIcon null the right
        // margin is 0 even if tailIconPadding is 8px.
        binding
            .tvTailTitle
            .setMargins(right = if (tailIcon.isNullOrEmpty()) 0 else tailIconPadding)


        // The booleans pick the start or end slot. size keeps its default of 0 here, so the
        // headIconSize read from XML is kept.
        setHeadTitleIcon(headStartIcon, true, false)
        setHeadTitleIcon(headEndIcon, false, true)
        setTailIcon(tailIcon)

        // Each small target gets a touch area enlarged by 20dp.
        listOf(
            binding.ivHeadTitleStart,
            binding.ivHeadTitleEnd,
            binding.ivTailIcon,
            binding.tvTailTitle
        ).forEach { view ->
            view.expandTouchArea(20.dpIntToPx)
        }
    }
    /**
     * Each callback is optional; a null entry does not change the listener already on that view.
     */
    data class ClickKit(
        val onRootClick: ((View) -> Unit)? = null,
        val onHeadTitleClick: ((View) -> Unit)? = null,
        val onHeadStartIconClick: ((View) -> Unit)? = null,
        val onHeadEndIconClick: ((View) -> Unit)? = null,
        val onTailTitleClick: ((View) -> Unit)? = null,
        val onTailIconClick: ((View) -> Unit)? = null,
    )

    var clickKit: ClickKit? = null
        set(value) {
            // Assigning null is ignored, so the old kit and its listeners stay. A new kit replaces
            // only the listeners it supplies, and handlers from an earlier kit stay on the other
            // views.
            value?.let {
                field = value
                value.onRootClick?.let {
                    // This goes through the deprecated override below, which only forwards to the
                    // superclass.
                    setOnClickListener { view ->
                        it.invoke(view)
                    }
                }
                value.onHeadTitleClick?.let { binding.tvHeadTitle.setOnClickListener { view-> it.invoke(view) } }
                value.onHeadStartIconClick?.let { binding.ivHeadTitleStart.setOnClickListener { view-> it.invoke(view) } }
                value.onHeadEndIconClick?.let { binding.ivHeadTitleEnd.setOnClickListener { view-> it.invoke(view) } }
                value.onTailTitleClick?.let { binding.tvTailTitle.setOnClickListener { view-> it.invoke(view)  } }
                value.onTailIconClick?.let { binding.ivTailIcon.setOnClickListener { view -> it.invoke(view) } }
            }
        }


    fun setTitle(
        title: String?,
        @ColorInt titleColor: Int? = null,
        titleTypographySpec: String? = null,
    ) {
        // The text is always replaced, and null hides the title. Color and typography change only
        // when they are passed.
        titleText = title
        titleColor?.let {
            this.titleColor = titleColor
        }
        titleTypographySpec?.let {
            this.titleTypography = titleTypographySpec
        }
        binding.tvHeadTitle.applyTextStyle(title, this.titleColor, this.titleTypography)
    }

    fun setHeadTitleIcon(
        url: String?,
        setStart: Boolean = false,
        setEnd: Boolean = false,
        size:Int = 0,
    ) {
       // With both flags false nothing happens. With both true, only the start icon is set.
       if(setStart || setEnd) {
           // headIconSize is shared, so a size given for one slot also applies to later calls for
           // the other slot.
           size.takeIf { it > 0 }?.let {
               headIconSize = it
           }
           val dtImage: View
           if (setStart) {
               headStartIcon = url
               dtImage = binding.ivHeadTitleStart
           } else {
               headEndIcon = url
               dtImage = binding.ivHeadTitleEnd
           }
           // visibleOrNull is relied on for the cast to DTImageView; when it yields null, no size
           // or image is applied.
           dtImage.isVisible = url != null
           dtImage.visibleOrNull<DTImageView>()?.run {
               if (headIconSize > 0) {
                   layoutParams.apply {
                       height = headIconSize
                       width = headIconSize
                   }
                   // Reassigning the same params makes the view request a new layout, so the
                   // changed size takes effect.
                   layoutParams = layoutParams
               }
               setSVG(url)
           }
       }
    }

    /**
     * A null argument leaves that icon's visibility unchanged.
     */
    fun showHeadTitleIcon(showStart: Boolean? = null, showEnd: Boolean? = null) {
        showStart?.let { binding.ivHeadTitleStart.isVisible = it }
        showEnd?.let { binding.ivHeadTitleEnd.isVisible = it }
    }

    /**
     * Behaves like the superclass method; it is overridden only to carry the deprecation.
     */
    @Deprecated("外部不要直接设置点击事件，通过clickKit来设置点击事件")
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
    }

    fun setSubTitle(
        title: String?,
        @ColorInt titleColor: Int? = null,
        titleTypographySpec: String? = null,
    ) {
        // Uses the same update rules as setTitle: the text is always replaced, and color and
        // typography change only when given.
        subTitleText = title
        titleColor?.let {
            this.subTitleColor = titleColor
        }
        titleTypographySpec?.let {
            this.subTitleTypography = titleTypographySpec
        }
        binding.tvSecondTitle.applyTextStyle(title, this.subTitleColor, this.subTitleTypography)
    }

    fun setTailIcon(url: String?, size: Int = 0) {
       // A null url is ignored, so the current icon and its visibility stay. A size of 0 keeps the
       // stored tailIconSize. The tail title margin is set only during init and is not updated
       // here.
       url?.let {
           tailIcon = it
           if (size != 0) {
               tailIconSize = size
           }
           // If no drawable is returned, the old image and visibility are left as they were.
           context.getSvgDrawable(url, tailIconSize, tailIconSize)?.let {
               binding.ivTailIcon.isVisible = true
               // Turning off auto-mirroring keeps the icon from flipping in right-to-left layouts.
               it.isAutoMirrored = false
               binding.ivTailIcon.setImageDrawable(it)
           }
       }
    }

    fun showTailTitleIcon(show:Boolean) {
        binding.ivTailIcon.isVisible = show
    }

    fun setTailTitle(
        title: String?,
        @ColorInt titleColor: Int? = null,
        titleTypographySpec: String? = null,
    ) {
        tailTitleText = title
        titleColor?.let {
            this.tailTitleColor = titleColor
        }
        titleTypographySpec?.let {
            this.tailTitleTypography = titleTypographySpec
        }
        // Uses the same fallback as init: a stored color of 0 resolves to color_title_head.
        binding.tvTailTitle.applyTextStyle(
            title,
            (if (this.tailTitleColor != 0) this.tailTitleColor else null)
                ?: R.color.color_title_head.color(context),
            this.tailTitleTypography,
        )
    }

    private fun TextView.applyTextStyle(
        text: String?,
        @ColorInt color: Int,
        textTypography: String?,
    ) {
        // Only null hides the view; an empty string stays visible. A null typography leaves the
        // current text appearance unchanged.
        visibility = if (text == null) View.GONE else View.VISIBLE
        setText(text)
        setTextColor(color)
        textTypography?.let { setTypography(it) }
    }
}
