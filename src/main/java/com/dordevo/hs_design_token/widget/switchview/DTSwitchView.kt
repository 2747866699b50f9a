/*
 * Styles a SwitchCompat by building its thumb and track from XML dimension attributes and the four
 * color sets in SwitchStatusEnum. The init block first reads the sizes, then builds one state list
 * each for the thumb and the track, then clears the default background so only those two are
 * drawn. Both drawable builders read the size fields, so handleAttributes must run before
 * setStatus. Configuration changes are passed to ConfigurationHelper.
 */
package com.dordevo.hs_design_token.widget.switchview

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.DTViewHelper
import com.dordevo.hs_design_token.widget.ConfigurationHelper
import com.dordevo.hs_design_token.widget.DTMarker
import com.dordevo.hs_design_token.widget.IDTView

class DTSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.switchStyle
) : SwitchCompat(context, attrs, defStyleAttr), IDTView, DTMarker {
    /**
     * Pixel sizes read from the dt_ attributes. Each one stays 0 when its attribute is absent,
     * which gives zero-sized drawables.
     */
    private var bgWidth: Int = 0
    private var bgHeight: Int = 0
    private var bgRadius: Int = 0
    private var btnDiameter: Int = 0
    private var btnRadius: Int = 0
    private var btnStrikeWidth: Int = 0

    init {
        // Must come before setStatus, because the drawable builders read the size fields set here.
        handleAttributes(context, attrs, defStyleAttr)
        setStatus()
        background = null
    }

    /**
     * Builds the thumb for one state. Colors are resolved from the enum's resource ids, the
     * corners use btnRadius and the border width is btnStrikeWidth.
     */
    private fun createThumbDrawable(statusEnum: SwitchStatusEnum): GradientDrawable {
        val thumbDrawable = DTViewHelper.getDrawable(
                backgroundColor = ContextCompat.getColor(context, statusEnum.btnBgColor),
                cornersRadius = btnRadius.toFloat(),
                shape = 0,
                strokeColor = ContextCompat.getColor(context, statusEnum.btnBorderColor),
                strokeWidth = btnStrikeWidth
            )
        // Gives the thumb an intrinsic size of btnDiameter by btnDiameter.
        thumbDrawable.setSize(btnDiameter, btnDiameter)
        return thumbDrawable
    }

    private fun createTrackDrawable(statusEnum: SwitchStatusEnum): InsetDrawable {
        val trackDrawable = DTViewHelper.getDrawable(
                backgroundColor = ContextCompat.getColor(context, statusEnum.bgColor),
                cornersRadius = bgRadius.toFloat(),
                shape = 0
            )
        trackDrawable.setSize(bgWidth, bgHeight)
        // Adds btnDiameter/4, truncated, above and below the track. With btnDiameter 22 that is 5
        // px on each side, so the reported height is bgHeight + 10.
        return InsetDrawable(
            trackDrawable, 0,
            (btnDiameter / 4f).toInt(),
            0,
            (btnDiameter / 4f).toInt()
        )
    }

    /**
     * Reads the sizes as whole pixels, with defStyleAttr as the default style so a theme's
     * switchStyle can supply them. The array is recycled after the last read.
     */
    private fun handleAttributes(context: Context, attributeSet: AttributeSet?, defStyle: Int) {
        val array = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.DTSwitchView,
            defStyle,
            0
        )
        bgHeight = array.getDimensionPixelSize(R.styleable.DTSwitchView_dt_bg_height, 0)
        bgWidth = array.getDimensionPixelSize(R.styleable.DTSwitchView_dt_bg_width, 0)
        bgRadius = array.getDimensionPixelSize(R.styleable.DTSwitchView_dt_bg_radius, 0)
        btnDiameter = array.getDimensionPixelSize(R.styleable.DTSwitchView_dt_btn_diameter, 0)
        btnRadius = array.getDimensionPixelSize(R.styleable.DTSwitchView_dt_btn_radius, 0)
        btnStrikeWidth =
            array.getDimensionPixelSize(R.styleable.DTSwitchView_dt_btn_strike_width, 0)
        array.recycle()
    }

    /**
     * StateListDrawable uses the first entry whose spec matches, so the specific entries come
     * first and the empty catch-all comes last. A negative attribute id means that state must be
     * absent. The OFF_ENABLE drawable is built once and shared by its own entry and the fallback.
     */
    private fun setStatus() {
        val offEnableThumbDrawable = createThumbDrawable(SwitchStatusEnum.OFF_ENABLE)
        val thumbDrawable = StateListDrawable()
        //开启
        thumbDrawable.addState(
            intArrayOf(
                android.R.attr.state_enabled,
                android.R.attr.state_checked
            ),
            createThumbDrawable(SwitchStatusEnum.ON_ENABLE)
        )
        //关闭
        thumbDrawable.addState(
            intArrayOf(
                android.R.attr.state_enabled,
                -android.R.attr.state_checked
            ),
            offEnableThumbDrawable
        )
        //开启
        thumbDrawable.addState(
            intArrayOf(
                -android.R.attr.state_enabled,
                android.R.attr.state_checked
            ),
            createThumbDrawable(SwitchStatusEnum.ON_DISABLE)
        )
        //关闭
        thumbDrawable.addState(
            intArrayOf(
                -android.R.attr.state_enabled,
                -android.R.attr.state_checked
            ),
            createThumbDrawable(SwitchStatusEnum.OFF_DISABLE)
        )
        //其他情况
        thumbDrawable.addState(
            intArrayOf(),
            offEnableThumbDrawable
        )
        setThumbDrawable(thumbDrawable)


        // The track list repeats the thumb list entry for entry, in the same order and with the
        // same shared OFF_ENABLE fallback.
        val offEnableTrackDrawable = createTrackDrawable(SwitchStatusEnum.OFF_ENABLE)
        val trackDrawable = StateListDrawable()
        //开启
        trackDrawable.addState(
            intArrayOf(
                android.R.attr.state_enabled,
                android.R.attr.state_checked
            ),
            createTrackDrawable(SwitchStatusEnum.ON_ENABLE)
        )
        //关闭
        trackDrawable.addState(
            intArrayOf(
                android.R.attr.state_enabled,
                -android.R.attr.state_checked
            ),
            offEnableTrackDrawable
        )
        //开启
        trackDrawable.addState(
            intArrayOf(
                -android.R.attr.state_enabled,
                android.R.attr.state_checked
            ),
            createTrackDrawable(SwitchStatusEnum.ON_DISABLE)
        )
        //关闭
        trackDrawable.addState(
            intArrayOf(
                -android.R.attr.state_enabled,
                -android.R.attr.state_checked
            ),
            createTrackDrawable(SwitchStatusEnum.OFF_DISABLE)
        )
        //其他情况
        trackDrawable.addState(
            intArrayOf(),
            offEnableTrackDrawable
        )
        setTrackDrawable(trackDrawable)
    }

    /**
     * Delegates to ConfigurationHelper. This method does not rebuild the thumb and track that init
     * created.
     */
    override fun onConfigurationChanged() {
        ConfigurationHelper.applyTo(this)
    }
}
