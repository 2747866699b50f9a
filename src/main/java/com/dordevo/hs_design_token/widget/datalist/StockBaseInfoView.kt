/*
 * Shows a stock row's name, code, optional market label and a row of small SVG icons, using a
 * layout chosen by an XML attribute. The constructor inflates that layout and looks up the child
 * views by id. setBaseInfo then rearranges constraints through setSahmUSStyle, fills the texts,
 * sets the market label and appends watchlist or delay icons through addIcon. setSingle and the
 * setMarket methods can be called afterwards to adjust the same views.
 */
package com.dordevo.hs_design_token.widget.datalist

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.widget.textview.HSDTTextView
import com.dordevo.hs_design_token.widget.uibase.DTImageView
import java.util.Objects

@Instrumented
class StockBaseInfoView : ConstraintLayout {
    private var tvName: HSDTTextView? = null
    var tvLabel: HSDTTextView? = null
        private set
    private var tvCode: HSDTTextView? = null
    private var iconContainer: LinearLayout? = null
    /**
     * When true, the name and code texts are swapped and the market label is hidden. It is read
     * from the dt_base_info_content_sahm attribute, defaults to false, and is public so callers
     * can change it before setBaseInfo.
     */
    var sahmStyle = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val array = context.obtainStyledAttributes(
            attrs, R.styleable.StockBaseInfoView
        )

        // Falls back to the start-aligned layout when the attribute is absent.
        val layoutRes = array.getResourceId(
            R.styleable.StockBaseInfoView_dt_base_info_content_layout,
            R.layout.dt_layout_stock_base_info_start
        )

        sahmStyle = array.getBoolean(
            R.styleable.StockBaseInfoView_dt_base_info_content_sahm,
            false
        )

        if (!Objects.nonNull(LayoutInflater.from(context))) {
            LayoutInflater.from(context).inflate(layoutRes, this)
        } else {
            XMLParseInstrumentation.inflate(LayoutInflater.from(context), layoutRes, this)
        }
        tvName = findViewById<HSDTTextView>(R.id.tv_name)
        tvLabel = findViewById<HSDTTextView>(R.id.tv_label)
        tvCode = findViewById<HSDTTextView>(R.id.tv_code)
        iconContainer = findViewById<LinearLayout>(R.id.icon_container)

        // Recycled only after every attribute has been read, since a TypedArray must not be used
        // after recycling.
        array.recycle()
    }

    /**
     * Holds icon names that were already added. Keys are never removed, so a name is added at most
     * once for the view's lifetime, even across repeated setBaseInfo calls.
     */
    private val addedIcons = HashMap<String, Int>()


    /**
     * 判断该数据类型是否应用Sahm美股风格样式
     */
    private fun isSahmStyle(dataType: Int): Boolean {
        // Returns the attribute-driven flag whatever the dataType, so every data type gets the
        // same style.
        return sahmStyle
    }


    /**
     * 添加图标
     * @param iconName 图标名称
     * @param color 图标颜色
     */
    fun addIcon(iconName: String, color: Int? = null) {
        //去重
        if (addedIcons[iconName] != null) return
        addedIcons[iconName] = 1
        val imageView =
            DTImageView(getContext()).apply { }
        // The view must be added to the LinearLayout first, so its layoutParams are
        // LinearLayout.LayoutParams and the cast below succeeds.
        iconContainer?.addView(imageView)
        val layoutParams = imageView.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
        layoutParams.marginStart =
            context.resources.getDimensionPixelSize(R.dimen.spacing_datalist_market_tag_margin_top)
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        imageView.layoutParams = layoutParams
        // Icons are square and take their size from the same dimension that setBaseInfo appends to
        // the icon name.
        val size = context.resources.getDimensionPixelSize(R.dimen.icon_datalist_label_icon)
        imageView.svgHeight = size
        imageView.svgWidth = size
        color?.let { imageView.svgColor = it }
        imageView.setSVG(iconName)
    }

    /**
     * 基础信息，包括名称和市场标签
     * @param stockName 股票名称
     * @param stockCode 股票代码
     * @param dataType 数据类型
     * @param isDelayTime 是否延迟
     * @param isWatchlist 是否关注
     */
    fun setBaseInfo(
        stockName: String?,
        stockCode: String?,
        dataType: Int,
        isDelayTime: Boolean? =null,
        isWatchlist: Boolean? = null
    ) {
        // Constraints are switched before the text is set, so the icon container is anchored to
        // whichever view shows the top line.
        setSahmUSStyle(dataType)
        if (isSahmStyle(dataType)) {
            // In Sahm style the top view shows the code and the lower view shows the name, and no
            // market label is set.
            tvName?.text = stockCode
            tvCode?.text = stockName
        } else {
            tvName?.text = stockName
            tvCode?.text = stockCode

            setMarketLabel(dataType)
        }

        // The size suffix is part of the dedup key; for a 16 px dimension the delay icon is named
        // icon_show_delay-16.
        val size = context.resources.getDimensionPixelSize(R.dimen.icon_datalist_label_icon)
        if (isWatchlist ==true){
            addIcon("icon_btn_watchlist_slt-" + size)
        }
        if (isDelayTime ==true){
            addIcon("icon_show_delay-" + size)
        }

    }

    fun setMarketHK() {
        setMarketLabel("HK", R.color.color_datalist_market_hk)
    }

    /**
     * set market label
     * @param dataType 10000 for HK, 20000 for US
     */
    fun setMarketLabel(dataType: Int) {
        // Any other value leaves the label as it was, keeping its earlier text and visibility.
        when (dataType) {
            10000 -> {
                setMarketHK()
            }

            20000 -> {
                setMarketUS()
            }

            else -> {}
        }
    }

    fun setMarketUS() {
        setMarketLabel("US", R.color.color_datalist_market_us)
    }

    /**
     * 设置名称是否为Sahm美股风格样式.
     * 修改布局模板时需注意：
     *  1.名称、股票代码为必须，标签为可选。
     *  2.Sahm样式时，实际布局时，名称被设置为代码值，代码被设置为名称值。
     * @param dataType 数据类型
     */
    fun setSahmUSStyle(dataType: Int) {
        // Nothing is rearranged unless both the name and the code views exist.
        val nameId = tvName?.id ?: return
        val codeId = tvCode?.id ?: return
        if (isSahmStyle(dataType)) {
            //美股代码在顶部
            iconContainer?.apply {
                val param = layoutParams as LayoutParams
                param.topToTop = nameId
                param.bottomToBottom = nameId
                // A container that followed the code now follows the name. The code view's end
                // constraint to the container is cleared, so the code is no longer bounded by it.
                if (param.startToEnd == codeId) {
                    param.startToEnd = nameId
                    tvCode?.let {
                        val codeParam = it.layoutParams as LayoutParams
                        codeParam.endToStart = LayoutParams.UNSET
                    }
                } else if (param.endToStart == codeId) {
                    param.endToStart = nameId
                }
                layoutParams = param
            }
            // Wrap width with autosize off keeps the top text at its fixed size beside the icons.
            tvName?.let {
                it.layoutParams.width = LayoutParams.WRAP_CONTENT
                TextViewCompat.setAutoSizeTextTypeWithDefaults(
                    it,
                    TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
                )
            }
            // The label is hidden here; in the other branch its visibility is decided by
            // setMarketLabel.
            tvLabel?.let {
                it.visibility = View.GONE
            }
        } else {
            //美股名称在顶部
            iconContainer?.apply {
                val param = layoutParams as LayoutParams
                param.topToTop = codeId
                param.bottomToBottom = codeId
                // The container moves back to follow the code view, mirroring the Sahm branch.
                if (param.startToEnd == nameId) {
                    param.startToEnd = codeId
                } else if (param.endToStart == nameId) {
                    param.endToStart = codeId
                }
                layoutParams = param
            }
            // Uniform autosize lets a long name shrink to fit the available width.
            tvName?.let {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(
                    it,
                    TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
                )
            }
        }

    }


    /**
     * 设置为单个名称的显示。
     */
    fun setSingle() {
        tvLabel?.visibility = View.GONE
        tvCode?.visibility = View.GONE
        // The icon container is vertically centred on the name and placed right after it; a
        // missing view id falls back to 0.
        val param = iconContainer?.layoutParams as LayoutParams
        param.topToTop = tvName?.id ?: 0
        param.bottomToBottom = tvName?.id ?: 0
        param.startToEnd = tvName?.id ?: 0
        val nameParam = tvName?.layoutParams as LayoutParams
        // The name wraps its text, ends at the container, and with zero bias stays at the start
        // edge.
        nameParam.width = LayoutParams.WRAP_CONTENT
        nameParam.endToStart = iconContainer?.id?:0
        nameParam.horizontalBias = 0f
        // Reassigning the params makes the container pick up the changed constraints on the next
        // layout.
        iconContainer?.layoutParams = param
    }

    fun setMarketLabel(market: String?, @ColorRes color: Int) {
        tvLabel?.apply {
            // A null or empty market hides the label. The colour resource is resolved through this
            // view's context.
            setVisibility(if (!market.isNullOrEmpty()) VISIBLE else GONE)
            text = market
            setTextColor(this@StockBaseInfoView.context.getColor(color))
        }
    }

}
