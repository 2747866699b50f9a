/*
 * A text view that adds typography tokens, display masking and two ways of shrinking text to fit.
 * Each change of the shown text, and each change of bounds, runs fitTextToWidth. With autoSizeType
 * 0, fitTextToWidth builds a uniform auto-size range from the stored typography strings; with any
 * other value, it scales single-line text between dt_minTextSize and dt_defTextSize by hand.
 * setDisplay shows hiddenText, while setText keeps recording the real text in displayText so that
 * it can be restored.
 */
package com.dordevo.hs_design_token.widget.textview

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.ext.spToPx
import com.dordevo.hs_design_token.res.DtResources
import com.dordevo.hs_design_token.utils.BidiHelper
import com.dordevo.hs_design_token.utils.DTFontUtils
import com.dordevo.hs_design_token.utils.DTHelper
import com.dordevo.hs_design_token.utils.isLayoutRTL
import com.dordevo.hs_design_token.utils.setTypography
import com.dordevo.hs_design_token.widget.DTViewAttrs
import com.dordevo.hs_design_token.widget.IDTView
import com.dordevo.hs_design_token.widget.uibase.style.DynamicFontSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicSVGCompoundDrawablesSupportable
import com.dordevo.hs_design_token.widget.uibase.style.DynamicShapeSupportable
import kotlin.math.max

open class HSDTTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr),
    DynamicSVGCompoundDrawablesSupportable,
    DynamicShapeSupportable,
    DynamicFontSupportable,
    IDTView {
    /**
     * Design-token attributes created in init; the safe calls below skip any call made before
     * that.
     */
    private var attrs: DTViewAttrs? = null
    private var dt_minTextSize: Float // 默认最小文字 12sp
    private var dt_defTextSize: Float

    /**
     * Shown in place of the real text while displayFlag is false; displayText holds the latest
     * real text.
     */
    private var hiddenText: CharSequence?=null
    private var displayFlag: Boolean?=null
    /**
     * False only between setDisplay(false) and the setText it triggers, so that call does not
     * overwrite displayText with hiddenText.
     */
    private var lastDisplayFlag: Boolean?=null

    private var displayText: CharSequence?=null


    private val measureTextPaint: Paint by lazy {
       Paint()
    }


    private fun readStyleAttributes(attrs: AttributeSet?) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.HSDTTextView)
        // Falls back to the value that init assigns just before this call.
        dt_minTextSize = typedArray.getDimension(
            R.styleable.HSDTTextView_dt_minTextSize,
            dt_minTextSize
        )

        autoSizeType=
            typedArray.getInt(
                R.styleable.HSDTTextView_dt_autoSizeType,
                0)
        // A resource id above 0 replaces the text with the string looked up through DtResources.
        val resourceId=typedArray.getResourceId(R.styleable.HSDTTextView_dt_text,0)
        if(resourceId>0) {
            text= DtResources.get().getString(resourceId)
        }
        typedArray.recycle()
        // Read after the XML attributes are applied, so the default becomes the declared text size
        // and replaces the 14sp set in init.
        dt_defTextSize = textSize
    }


    /**
     * 0 selects the typography-based auto-size in fitTextToWidth; any other value selects manual
     * single-line scaling.
     */
    private var autoSizeType:Int=0


    fun autoTypography(maxTypography: String?, minTypography: String?) {
        attrs?.setDefTypography(maxTypography)
        attrs?.setMinTextTypography(minTypography)
        if(maxTypography==null){
            return
        }
        setTypography(maxTypography)
    }

    /*
    * 配置字体和字号以及最小字号
    * */

    fun configTypography(typography:String?, activeTypography:String?=typography, disableTypography:String?=typography, minTextTypography:String?=null){
        // Only non-null values replace stored ones; the active and disabled typographies default
        // to typography.
        if(typography!=null){
            attrs?.setDefTypography(typography)
        }
        if(minTextTypography!=null){
            attrs?.setMinTextTypography(minTextTypography)
        }
        if(activeTypography!=null){
            attrs?.setActiveTypography(activeTypography)
        }

        if(disableTypography!=null){
            attrs?.setDisableTypography(disableTypography)
        }

        setTypography(typography)
    }

    /**
     * Example: setText("A") shows and records A; setDisplay(false, "H") shows H and keeps A;
     * setText("B") still shows H but records B; setDisplay(true) shows B.
     */
    override fun setText(text: CharSequence?, type: BufferType?) {
        // 隐藏时显示 hiddenText，真实文本记录在 displayText
        val oldText = this.text
        val visibleText= if(displayFlag!=false) text else hiddenText
        if(isLayoutRTL)
        // RTL layout: wrap the text before display
            super.setText(BidiHelper.wrapBidi(visibleText), type)
        else
            super.setText(visibleText, type)
        if(visibleText!=oldText){// difference text
            fitTextToWidth()
        }
        if(lastDisplayFlag!=false){
            displayText = text
        }
        // Re-armed after each call, so only the single call from setDisplay(false) is kept out of
        // displayText.
        lastDisplayFlag= true
    }

    @JvmOverloads
    fun setDisplay(display:Boolean, hiddenText:CharSequence?=this.hiddenText) {
       this.hiddenText = hiddenText
       displayFlag = display
       lastDisplayFlag = display
       text = if(display) displayText else hiddenText
    }

    /**
     * Normal, pressed, selected and disabled text colours of this view; a null state keeps the normal colour.
     */
    fun setTextColor(@ColorInt normal: Int, @ColorInt pressed: Int?, @ColorInt selected: Int?, @ColorInt disabled: Int?) =
        setTextColor(this, normal, pressed, selected, disabled)

    fun getAttrs():DTViewAttrs?{
        return attrs
    }

    /**
     * Typography strings are colon-separated, with the size in dp in the third field. The default
     * string's first two fields pick the typeface. Uniform auto-size is then posted to run from
     * the minimum string's size up to the default size.
     */
    private fun applyAutoSizeTypography() {
        val maxTypography=attrs?.minTextTypography
        if(maxTypography.isNullOrBlank()) return
        val autoMaxSize=TextViewCompat.getAutoSizeMaxTextSize(this)
        // Auto-size is switched off first because the platform ignores setTextSize while it is on.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this,TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
        if(autoMaxSize>0)
            setTextSize(TypedValue.COMPLEX_UNIT_PX,autoMaxSize.toFloat())
        val ddts=attrs?.defTypography
        if(ddts.isNullOrBlank()) return
        // Fewer than three fields, or a non-numeric size, ends the method here, leaving auto-size
        // off.
        val (tf,tn,ts)=ddts.split(":").let {
            if(it.size>2)
                it
            else null
        } ?: return
        val defSize=DTHelper.dp2px(context,ts.toIntOrNull()?:return)
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            defSize.toFloat())
        val (_,_,maxSize)=maxTypography.split(":").let {
            if(it.size>2)
                it
            else null
        } ?: return
        val minSize=DTHelper.dp2px(context,maxSize.toIntOrNull()?:return)
        setTypeface(DTFontUtils.getTypeface(context,tf,tn))
        // Posted to the view's queue, so the range is applied after the current call returns.
        post{
            applyUniformAutoSize(this ,minSize,defSize)
        }
    }

    /**
     * Example: a default of 42px, a minimum of 36px, 300px free and text measuring 350px at 42px
     * give 42 x 300/350 = 36px. Text measuring 200px would give 63px, which is clamped back to
     * 42px.
     */
    private fun fitTextToWidth() {
        if(autoSizeType==0){
            applyAutoSizeTypography()
            return
        }
        if(maxLines!=1) {
            return
        }
        // 要实现autoSize只能为单行模式,不然不支持


        // 1.先关闭 autoSizeText,再调用 setTextSize() 并传入 xp 值,
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
        val availableWidth = width - paddingLeft - paddingRight
        // Before the first layout the width is 0, so this waits for onLayout to call it again.
        if (availableWidth<=0) return;
        measureTextPaint.set(paint)

        measureTextPaint.textSize=dt_defTextSize // 需要默认大小.
        val length=measureTextPaint.measureText(text.toString())
        // Empty text measures 0, so the divisor becomes 1 and the result clamps to the default
        // size.
        val scaleRatio=availableWidth.toFloat() / ((if(length>0) length else null) ?: 1f)
        var newValue=dt_defTextSize * scaleRatio
        newValue=when {
            newValue > dt_defTextSize -> {
                // 扩大也不能太大
                dt_defTextSize
            }
            newValue < dt_minTextSize -> {
                dt_minTextSize
            }
            else -> {
                newValue
            }
        }
        // 2.再根据拿到的View整体宽度和需要的目标值的字体确定一个最终的字体大小.
        // 3. 再根据全局变量存储的默认字体大小和最终的字体大小做一个比例.
        // 4. 然后再次调用setTextSize(ratio*r). 字体大小即可确定
        if (textSize == newValue) {
            return
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, newValue)
    }


    /*
    * 更新字体大小
    * */

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Refits when the bounds change because the available width may have changed.
        if(changed) fitTextToWidth()
    }

    /**
     * Selection reaches the attributes only when an active typography is set; setEnabled likewise
     * needs a disabled typography.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        attrs?.apply {
            if(!activeTypography.isNullOrBlank())
                setSelected(this@HSDTTextView,selected)
        }

    }
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        attrs?.apply {
            if(!disableTypography.isNullOrBlank())
                setEnabled(this@HSDTTextView,enabled)
        }
    }



    /**
     * Order matters: attrs exists before the style handlers run, and both size defaults are set
     * before readStyleAttributes, which uses dt_minTextSize as its fallback.
     */
    init {

        this.attrs = DTViewAttrs()
        this.attrs?.handleAttrs(
            context,
            attrs,
            defStyleAttr
        )
        dt_defTextSize = 14f.spToPx(context)
        dt_minTextSize = 12f.spToPx(context)
        handleDrawablesStyledAttributes(context, attrs, defStyleAttr)
        handleFontAttributes(context, attrs, defStyleAttr)
        handleShapeStyledAttributes(context, attrs, defStyleAttr)
        readStyleAttributes(attrs)
    }

    companion object {

    /**
     * Granularity is kept at 1px or more. A range the platform rejects, such as a minimum not
     * below the maximum, throws and is swallowed, leaving auto-size off.
     */
    private fun applyUniformAutoSize(view:HSDTTextView, minSize:Int, maxSize:Int){
        try {
            // this will catch setAutoSizeTextTypeUniformWithConfiguration setup value
            // is not valid.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view,minSize,maxSize,
                max(1,TextViewCompat.getAutoSizeStepGranularity(view)),
                TypedValue.COMPLEX_UNIT_PX)
        }catch (_:Throwable){

        }
    }
    }
}
