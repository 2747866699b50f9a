/*
 * A title row with a subtitle and a trailing image, configured from XML attributes. init(attrs)
 * reads the styled attributes, inflates the fixed layout, then styles the texts and routes taps to
 * clickListener. Subtitle taps always reach that listener. Taps on the image or on the whole row
 * also reach it, chosen by image_click. The listener is read when a tap happens, so setListener or
 * setOnMoreClickListener can be called after construction.
 */
package com.dordevo.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.common.R
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ext.dp
import skin.support.widget.SkinConstraintLayout
import app.ui.TouchDelegateUtil

@Instrumented
class TittleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SkinConstraintLayout(context, attrs, defStyleAttr) {
    private var title: String? = null;
    private var subtitle: String? = null;
    private var titleView: TextView? = null;
    private var subTitle: TextView? = null;
    private var imageView: ImageView? = null;
    private var showLeftIcon: Boolean = false
    private var imageClickable: Boolean = false
    private var titleBold: Boolean = false
    private var subtitleBold: Boolean = false
    private var clickListener: ((View) -> Unit)? = null
    private val defaultTitleSize = 15.dp
    private val defaultSubtitleSize = 13.dp
    val defaultTitleTextSize: Int
        get() = defaultTitleSize
    val defaultSubtitleTextSize: Int
        get() = defaultSubtitleSize
    private var moreIconRes: Int = -1;

    /**
     * Declared above the init block, so these defaults are set before init(attrs) replaces them
     * with the attribute values.
     */
    private var titleTextSize: Float = defaultTitleSize.toFloat()
    private var subtitleTextSize: Float = defaultSubtitleSize.toFloat()

    init {
        init(attrs)
    }

    fun getListener(): ((View) -> Unit)? {
        return clickListener
    }

    fun setListener(listener: ((view: View) -> Unit)?) {
        clickListener = listener
    }

    fun getSubTitle(): TextView? {
        return subTitle;
    }

    /**
     * Only changes which view getSubTitle returns. The tap handler and styling stay on the view
     * found during init.
     */
    fun setSubTitle(title: TextView?) {
        subTitle = title;
    }

    fun init(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.TittleImageView)
            .let {
                title = it.getString(R.styleable.TittleImageView_title)
                subtitle = it.getString(R.styleable.TittleImageView_subtitle)
                moreIconRes = it.getResourceId(R.styleable.TittleImageView_more_icon, -1)
                showLeftIcon = it.getBoolean(R.styleable.TittleImageView_show_left_icon, false);
                imageClickable = it.getBoolean(R.styleable.TittleImageView_image_click, false)
                titleTextSize =
                    it.getDimension(
                        R.styleable.TittleImageView_title_text_size,
                        defaultTitleSize.toFloat()
                    )
                titleBold = it.getBoolean(R.styleable.TittleImageView_title_bold, false)
                subtitleTextSize =
                    it.getDimension(
                        R.styleable.TittleImageView_subtitle_text_size,
                        defaultSubtitleSize.toFloat()
                    )
                subtitleBold = it.getBoolean(R.styleable.TittleImageView_subtitle_bold, false)
                it.recycle()
            }
        XMLParseInstrumentation.inflate(
            LayoutInflater.from(context),
            R.layout.com_widget_tittle_image,
            this
        )
        titleView = findViewById(R.id.tittle)
        subTitle = findViewById(R.id.subTitle)
        imageView = findViewById(R.id.right_image)
        titleView?.apply {
            text = title
            setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
            if (titleBold) {
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            // Also turns synthetic bolding off when title_bold is false.
            paint.isFakeBoldText = titleBold
            if (!showLeftIcon) {
                setCompoundDrawablesRelative(null, null, null, null)
            }
        }
        subTitle?.apply {
            text = subtitle
            setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize)
            if (subtitleBold) {
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            // Enlarge the subtitle's touch area so it is easier to tap.
            TouchDelegateUtil.expandTouchAreaBy(this, UiUtil.dipToPxInt(46))
           // Subtitle taps reach the listener whatever image_click says.
           onMultiClickWithDefaults {
               clickListener?.invoke(it)
            }
        }
        if(moreIconRes!=-1){
            imageView?.setImageResource(moreIconRes)
        }
        // With image_click only the image forwards taps; otherwise the whole row does.
        if (imageClickable) {
            imageView?.onMultiClickWithDefaults {
                clickListener?.invoke(it)
            }
        } else {
            this.onMultiClickWithDefaults {
                clickListener?.invoke(it)
            }
        }
    }

    /**
     * Same as setListener but takes a non-null listener.
     */
    fun setOnMoreClickListener(listener: (View) -> Unit) {
        clickListener = listener
    }

    fun setTittleText(text: String?) {
        // Null or blank text keeps the current title.
        if (!text.isNullOrBlank()) {
            titleView?.apply {
                this.text = text
            }
        }
    }

    fun setMoreLayoutParams(width: Int, height: Int) {
        // The params are changed in place and show on the next layout pass.
        imageView?.layoutParams?.apply {
            this.width = width
            this.height = height
        }
    }
}
