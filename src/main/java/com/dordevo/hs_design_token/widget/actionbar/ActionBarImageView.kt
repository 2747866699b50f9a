/*
 * Places one image inside a ConstraintLayout and sizes, pads and positions it horizontally from
 * the style resource carried by a TextStyle. setData is the entry point. It first calls
 * applyStyleData, which resolves the style id into styledAttributes, copies width, height and
 * horizontal padding into fields, and passes the image view and the src name to the SVG and shape
 * handlers. setData then writes those fields into the image's layout params. The image reference
 * is found once, right after the layout is inflated during construction.
 */
package com.dordevo.hs_design_token.widget.actionbar

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.widget.uibase.DTImageView
import com.dordevo.hs_design_token.widget.uibase.style.DynamicFontSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicSVGSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicShapeSupportable
import app.style.TextStyle

@Instrumented
class ActionBarImageView : ConstraintLayout,DynamicShapeSupportable ,  DynamicFontSupportable, DynamicSVGSupportable  {

    /**
     * Chains to the three-argument constructor with style attribute 0, so init runs exactly once
     * whichever constructor is used.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {

        init(attrs)

    }

    /**
     * Holds the array from the last style resolve, and the SVG and shape handlers read it within
     * the same applyStyleData call.
     */
    private var styledAttributes: TypedArray? = null
    /**
     * All four values stay 0 until a non-zero style id has been applied, and setData copies them
     * onto the image.
     */
    private var width = 0
    private var height = 0
    private var paddingLeft = 0
    private var paddingRight = 0

    private var imageView: DTImageView? = null


    //region - 读取属性 -

    private fun readLayoutDimensions() {
        // getLayoutDimension gives pixel sizes or the negative MATCH_PARENT and WRAP_CONTENT
        // constants, so the values can go straight into LayoutParams; a null array falls back to
        // 0.
        width = styledAttributes?.getLayoutDimension(
            R.styleable.DTView_android_layout_width, 0) ?: 0
        height = styledAttributes?.getLayoutDimension(
            R.styleable.DTView_android_layout_height, 0) ?: 0

        paddingLeft = styledAttributes?.getLayoutDimension(
            R.styleable.DTView_android_paddingLeft, 0) ?: 0
        paddingRight = styledAttributes?.getLayoutDimension(
            R.styleable.DTView_android_paddingRight, 0) ?: 0


    }


    private fun applyStyleData(data: TextStyle) {

        // 检查 sid
        data.styleId.takeIf { it != 0 } ?: return

        // 样式id
        val sid = data.styleId

        // Assigned before readLayoutDimensions because that method reads only from this field.
        styledAttributes = context.obtainStyledAttributes(sid, R.styleable.ActionBarItemView)

        // 读取属性
        readLayoutDimensions()

        // 应用相关属性
        handleSVGStyledAttributes(context, imageView, styledAttributes, data.src, false)
        handleShapeAttributes(context, imageView, styledAttributes)

    }


    //endregion


    //region - 初始化 -


    private fun init(attrs: AttributeSet?) {

        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.dt_image_item_action_bar, this,)

        // 初始化实例
        initView()

    }


    /**
     * Must run after inflate; otherwise findViewById returns null and setData does nothing.
     */
    private fun initView() {

        // imageView
        this.imageView = findViewById(R.id.image)


    }


    //endregion


    fun setData(data: TextStyle) {

        // The style is applied before the zero check below, and applyStyleData itself returns
        // early on a zero id.
        imageView?.let { imageView ->


            // 应用数据
            applyStyleData(data)

            // With a zero style id, the previous layout params and padding stay as they were,
            // because no fresh dimensions were read.
            data.styleId.takeIf { it != 0 } ?: return@let

            // Gravity picks the bias: START gives 0, END gives 1, and any other value gives 0.5.
            // That includes Gravity.LEFT and RIGHT, which are different constants from START and
            // END.
            when(data.gravity) {

                Gravity.START -> {

                    (imageView.layoutParams as LayoutParams).apply {

                        // The cast requires the image's parent to be this ConstraintLayout; bias
                        // only moves a view that is constrained on both horizontal sides.
                        this.width = this@ActionBarImageView.width
                        this.height = this@ActionBarImageView.height

                        // 设置左边
                        this.horizontalBias = 0f

                    }

                }

                Gravity.END -> {

                    (imageView.layoutParams as LayoutParams).apply {

                        this.width = this@ActionBarImageView.width
                        this.height = this@ActionBarImageView.height

                        // 设置右边
                        this.horizontalBias = 1f

                    }
                }

                else -> {

                    (imageView.layoutParams as LayoutParams).apply {

                        this.width = this@ActionBarImageView.width
                        this.height = this@ActionBarImageView.height

                        // 设置居中
                        this.horizontalBias = 0.5f

                    }
                }

            }

            // 设置 padding
            imageView.setPadding(paddingLeft, 0, paddingRight, 0)

        }

    }

}
