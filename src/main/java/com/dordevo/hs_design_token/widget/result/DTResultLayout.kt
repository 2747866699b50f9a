/*
 * Builds a result page from an inflated layout that holds an image, a title, content text, a main
 * button and a second button. The init block inflates the layout, reads the styleable attributes
 * into those views, and then finds the custom content container and pads the bottom. The setters
 * are used later to replace the text, image, size and listeners. Text always goes through
 * bindText, so empty text hides its view. The content area can also be filled with a list or a
 * custom view inside the container.
 */
package com.dordevo.hs_design_token.widget.result

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.ext.dpToPxInt
import com.dordevo.hs_design_token.ext.setSize
import com.dordevo.hs_design_token.utils.bindSortList
import com.dordevo.hs_design_token.widget.ConfigurationHelper
import com.dordevo.hs_design_token.widget.DTMarker
import com.dordevo.hs_design_token.widget.IDTView
import com.dordevo.hs_design_token.widget.textview.HSDTTextView
import com.dordevo.hs_design_token.widget.uibase.DTImageView
import com.dordevo.hs_design_token.widget.uibase.SVGDrawableHelper

/**
 * 统一结果页面
 * - 包含图片,标题,文字内容,2个按钮
 */
class DTResultLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IDTView, DTMarker {

    /**
     * These lateinit views are assigned only inside initAttributes, so any setter called before
     * init finishes would throw.
     */
    private lateinit var ivResult: DTImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView
    private lateinit var btnMain: TextView
    private lateinit var btnSecond: HSDTTextView
    private var customContainer: FrameLayout? = null

    init {
        // This must run before initAttributes, because each findViewById there looks up a child of
        // this layout. layoutRes has no backing field, so it can be read here even though it is
        // declared further down.
        inflate(context, layoutRes, this)
        initAttributes(context, attrs, defStyleAttr)
        bindCustomContainer()
    }

    private fun initAttributes(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) {
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.DTResultLayout,
            defStyleAttr,
            0
        )

        // 图片
        ivResult = findViewById(R.id.iv_result)
        // Without the attribute, the image keeps whatever drawable the inflated layout gave it.
        array.getDrawable(R.styleable.DTResultLayout_dt_resultSrc)?.let {
            ivResult.setImageDrawable(it)
        }
        // Each side falls back to 160dp on its own. For example, if only the width is set to
        // 200dp, the image is 200dp by 160dp.
        setResultImgSize(
            array.getDimensionPixelSize(
                R.styleable.DTResultLayout_dt_resultSrc_width,
                160.dpToPxInt(context)
            ),
            array.getDimensionPixelSize(
                R.styleable.DTResultLayout_dt_resultSrc_height,
                160.dpToPxInt(context)
            )
        )
        // 标题
        tvTitle = findViewById(R.id.tv_title)
        // A missing attribute gives null, so bindText hides the title.
        bindText(tvTitle, array.getString(R.styleable.DTResultLayout_dt_resultTitle))
        // 文字内容
        tvContent = findViewById(R.id.tv_content)
        bindText(tvContent, array.getString(R.styleable.DTResultLayout_dt_resultContent))
        // 主按钮
        btnMain = findViewById(R.id.tv_main_btn)
        bindText(btnMain, array.getString(R.styleable.DTResultLayout_dt_resultMainBtnText))
        // 副按钮
        btnSecond = findViewById(R.id.tv_second_btn)
        bindText(btnSecond, array.getString(R.styleable.DTResultLayout_dt_resultSecondBtnText))

        val startIconName = array.getString(
            R.styleable.DTResultLayout_dt_resultSecondDrawableStartSrc
        )
        val endIconName = array.getString(
            R.styleable.DTResultLayout_dt_resultSecondDrawableEndSrc
        )
        val iconStart = SVGDrawableHelper.getSVGStateDrawable(
            context,
            startIconName
        )
        val iconEnd = SVGDrawableHelper.getSVGStateDrawable(context, endIconName)

        // Both sides are set relative, so start and end swap in RTL layouts, and a side that did
        // not resolve is cleared. If neither icon resolves, the button's drawables from the layout
        // are left untouched.
        if (iconStart != null || iconEnd != null) {
            btnSecond.setCompoundDrawablesRelativeWithIntrinsicBounds(
                iconStart,
                null,
                iconEnd,
                null
            )
        }

        // Recycling happens after the last attribute read. The array must not be used after this.
        array.recycle()
    }

    private fun bindCustomContainer() {
        customContainer = findViewById(R.id.fl_custom_content)
        applyBottomPadding()
    }

    private fun applyBottomPadding() {
        // All four paddings are replaced. Any padding set in XML is overwritten with zero on three
        // sides and 80dp at the bottom.
        setPadding(0, 0, 0, 80.dpToPxInt(context))
    }

    private fun bindText(tv: TextView, text: String?) {
        tv.text = text
        // Both null and "" count as empty and collapse the view with GONE.
        tv.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private val layoutRes
        get() = R.layout.dt_result_page_view

    override fun onConfigurationChanged() {
        ConfigurationHelper.onConfigurationChanged(this)
    }

    /**
     * 设置标题文字
     */
    fun setTitle(title: String) {
        bindText(tvTitle, title)
    }

    /**
     * 设置主要内容文字
     */
    fun setContent(content: String) {
        bindText(tvContent, content)
    }

    /**
     * The content text is hidden but not cleared. If the container is missing, hiding it is the
     * only effect. A later setCustomView call removes whatever the list binding added.
     */
    fun setContentList(orderedList: Boolean, msgList: List<CharSequence>) {
        tvContent.visibility = View.GONE
        customContainer?.run {
            val padding = resources.getDimensionPixelSize(R.dimen.spacing_dialog_padding_left)
            val paddingRight = resources.getDimensionPixelSize(R.dimen.spacing_dialog_padding_right)
            // Relative padding puts the left dimension at the start edge, so it moves to the right
            // side in RTL.
            setPaddingRelative(padding, 0, paddingRight, 0)
            bindSortList(orderedList, msgList)
        }
    }

    /**
     * 设置自定义内容视图
     */
    fun setCustomView(customView: View?) {
        customContainer?.run {
            // Clearing first keeps at most one custom view in the container. Passing null just
            // empties it.
            removeAllViews()
            customView?.let {
                addView(it)
            }
        }
    }

    /**
     * 设置大图
     */
    fun setResultImg(drawRes: Drawable?) {
        ivResult.setImageDrawable(drawRes)
    }

    /**
     * 设置大图大小
     */
    fun setResultImgSize(width: Int, height: Int) {
        // Unlike the attribute path, no default size is applied here. The caller's values are used
        // as given.
        ivResult.setSize(width, height)
    }

    /**
     * 设置按钮1文本
     */
    fun setMainBtn(mainText: String) {
        bindText(btnMain, mainText)
    }

    /**
     * 设置按钮2文本
     */
    fun setSecondBtn(secondText: String) {
        bindText(btnSecond, secondText)
    }

    /**
     * 设置按钮1点击事件
     */
    fun setMainBtnClickListener(listener: OnClickListener) {
        btnMain.setOnClickListener(listener)
    }

    /**
     * 设置按钮2点击事件
     */
    fun setSecondBtnClickListener(listener: OnClickListener) {
        btnSecond.setOnClickListener(listener)
    }
}
