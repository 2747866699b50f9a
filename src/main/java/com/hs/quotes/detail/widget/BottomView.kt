/*
 * Renders one bottom-bar entry whose icon and label come from a PopClickBean assigned to data.
 * After inflation, the init block caches the child views, and later calls only restyle those
 * cached views. bottomEnterpriseState switches the same views between three looks: live, unread
 * and plain. Assigning data resets the live and unread decorations unless the bean's tag is 14, so
 * a caller that sets data after setting the state may wipe that state.
 */
package com.hs.quotes.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.hs.quotes.detail.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.bean.market.PopClickBean
import com.draledor.stock.ext.setVisible

class BottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    private lateinit var icon: ImageView
    private lateinit var nameTv: TextView

    /**
     * A null assignment only hides the view and leaves the stored field unchanged. A non-null bean
     * is stored, and its icon and title are applied.
     */
    var data: PopClickBean? = null
        set(value) {
            value ?: setVisible(false)
            value?.apply {
                field = this
                icon.setBackgroundResource(resID)
                nameTv.setText(tittle)
                // The bean's tag is copied onto the view so click handlers can tell entries apart
                // without reading data.
                this@BottomView.tag = this.tag
                if (tag != 14) {
                    resetState()
                }
            }
        }

    private lateinit var bottomLayout: LinearLayout

    var livingLottie: LottieAnimationView? = null

    lateinit var redPointIv: ImageView

    init {
        inflate(context, R.layout.qt_detail_bottom_view, this)
        icon = findViewById(R.id.image)
        redPointIv = findViewById(R.id.red_point_iv)
        nameTv = findViewById(R.id.name_tv)
        bottomLayout = findViewById(R.id.bottom)
        livingLottie = findViewById(R.id.lottie)
    }

    /**
     * Hides the red point and the animation and clears the bar background; the label's text and
     * colour are left as they are.
     */
    private fun resetState() {
        redPointIv.visibility = View.GONE
        livingLottie?.visibility = View.GONE
        bottomLayout.setBackgroundResource(0)
    }

    /**
     * When both flags are true, the live look is shown, because isLiving is checked first, and the
     * red point stays hidden. For example, (true, true) shows the looping animation and the living
     * label.
     */
    fun bottomEnterpriseState(isLiving: Boolean, isUnread: Boolean) {
        when {
            isLiving -> {
                //直播中
                redPointIv.visibility = View.GONE

                livingLottie?.visibility = View.VISIBLE
                livingLottie?.also {
                    // Loops the animation for as long as this state lasts; the other branches only
                    // hide it and never stop it.
                    it.repeatCount = LottieDrawable.INFINITE
                    it.playAnimation()
                }

                bottomLayout.setBackgroundResource(
                    R.drawable.qt_bg_enterprise_living
                )

                nameTv.setTextColor(ResourceUtils.getColor(R.color.common_white))
                nameTv.text = ResourceUtils.getStringById(R.string.living)

            }
            isUnread -> {
                //有问题未读
                livingLottie?.visibility = View.GONE

                redPointIv.visibility = View.VISIBLE

                bottomLayout.setBackgroundResource(0)

                nameTv.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                nameTv.text = ResourceUtils.getStringById(R.string.qt_enterprise)
            }
            else -> {
                redPointIv.visibility = View.GONE
                livingLottie?.visibility = View.GONE
                bottomLayout.setBackgroundResource(0)
                nameTv.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                nameTv.text = ResourceUtils.getStringById(R.string.qt_enterprise)
            }
        }
    }
}
