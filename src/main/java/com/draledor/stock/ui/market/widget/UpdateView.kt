/*
 * A banner layout that shows an icon, a title and an action text chosen by a string type code, and
 * passes taps on to listener interfaces. init inflates the layout, then setTypeInner fills the
 * views and rebinds both click handlers for the current type. setType with BMP hides the banner
 * and asks OverseaRepo whether the user is overseas. Its callback then applies OVERSEA or BMP and
 * shows the banner again; every other type is applied at once. A tap on the action text runs
 * SwitchLV2Util for BMP, opens OverseaDialog for OVERSEA, or calls the open listener.
 */
package com.draledor.stock.ui.market.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.hs.quotes.common.exchange.OverseaDialog
import com.hs.quotes.common.exchange.OverseaRepo
import com.hs.quotes.common.exchange.SwitchLV2Util
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.setVisible

/**
 * 自定义更新view
 */
class UpdateView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attributeSet, defStyleAttr) {

    private var titleView: TextView? = null
    private var switchView: TextView? = null
    private var iconView: ImageView? = null
    /**
     * Starts as HK_ACCOUNT, so the first layout shows that content before setType is called.
     */
    private var type = HK_ACCOUNT
    private var closeView: LinearLayout? = null

    /**
     * While a BMP overseas request is pending, this still returns the previous type.
     */
    fun getCurrentType(): String {
        return type
    }

    private fun initView() {
        // Passing this as the root attaches the inflated children directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.updateview, this)
        titleView = findViewById(R.id.text)
        switchView = findViewById(R.id.switchview)
        iconView = findViewById(R.id.lv2)
        closeView = findViewById(R.id.close)
        setTypeInner()
    }

    interface OnCloseListener {
        /**
         * 点击了关闭
         */
        fun onClose()
    }

    interface OnOpenListener {
        /**
         * 点击了开通
         */
        fun onOpen()
    }

    interface OnSwitchListener {
        /**
         * 切换成功
         *
         * @param message 切换成功的消息提示,可以为空
         */
        fun onSwitchSuccess(message: String?)

        /**
         * 取消切换
         */
        fun onSwitchCancel()

        /**
         * 切换失败
         *
         * @param message 失败原因
         */
        fun onSwitchFailed(message: String?)
    }

    /**
     * The listeners are read at click time, so setting them after setType still takes effect.
     */
    private var closeListener: OnCloseListener? = null

    private var switchListener: OnSwitchListener? = null

    private var openListener: OnOpenListener? = null

    fun setOnCloseListener(onCloseListener: OnCloseListener?) {
        closeListener = onCloseListener
    }

    fun setOnOpenListener(onOpenAccountListener: OnOpenListener?) {
        openListener = onOpenAccountListener
    }

    fun setOnSwitchListener(onSwitchListener: OnSwitchListener?) {
        switchListener = onSwitchListener
    }

    /**
     * This block must stay below the property declarations. Kotlin runs initializers in source
     * order, so type already holds HK_ACCOUNT when setTypeInner runs.
     */
    init {
        initView()
    }

    /**
     * Each call replaces both click handlers, and each handler reads type when tapped rather than
     * when bound.
     */
    private fun setTypeInner() {
        when (type) {
            /**B盘的*/
            BMP -> {
                iconView?.setBackgroundResource(R.drawable.qt_icon_uptate_switch)
                titleView?.setText(R.string.current_bmp_to_change_lv2)
                switchView?.setText(R.string.just_change)
            }
            /**港股开户 港股更新后的*/
            HK_ACCOUNT, HK_UPDATE -> {
                iconView?.setBackgroundResource(R.drawable.gift)
                titleView?.setText(R.string.hk_hq_get)
                switchView?.setText(R.string.account_hq_get)
            }
            /**美股开户*/
            US_ACCOUNT, US_UPDATE -> {
                iconView?.setBackgroundResource(R.drawable.gift)
                titleView?.setText(R.string.us_hq_get)
                switchView?.setText(R.string.account_hq_get)
            }
            US_OPTION_ACCOUNT, US_OPTION_UPDATE -> {
                iconView?.setBackgroundResource(R.drawable.gift)
                titleView?.setText(R.string.us_option_hq_get)
                switchView?.setText(R.string.account_hq_get)
            }
            /**海外用户*/
            OVERSEA -> {
                // The OVERSEA banner hides the icon and takes its texts through ResourceUtils.
                iconView?.visibility = View.GONE
                titleView?.text = ResourceUtils.getStringById(R.string.bmp_to_change_lv2_ovevsea)
                switchView?.text = ResourceUtils.getStringById(R.string.contact_service)
            }
        }
        // The close listener decides what closing means; the view does not hide itself.
        closeView?.onMultiClickWithDefaults {
            closeListener?.onClose()
        }
        switchView?.onMultiClickWithDefaults {
            when (type) {
                /**B盘的时候切换*/
                BMP -> {
                    // SwitchLV2Util results are handed on to switchListener, and nothing in the
                    // banner changes here.
                    SwitchLV2Util.switchLV2(object : SwitchLV2Util.SwitchLV2Callback {
                        override fun onRejected(msg: String?) {
                            switchListener?.onSwitchSuccess(msg)
                        }

                        override fun onSuccess() {
                            switchListener?.onSwitchCancel()
                        }

                        override fun onError(msg: String?) {
                            switchListener?.onSwitchFailed(msg)
                        }

                    })
                }
                /**海外*/
                OVERSEA -> {
                    // This cast requires the view to be created with a FragmentActivity context.
                    OverseaDialog().show(
                        (context as FragmentActivity).supportFragmentManager,
                        "OverseaDialog"
                    )
                }
                else -> {
                    openListener?.onOpen()
                }
            }
        }
    }

    fun setType(type: String) {
        if (type == BMP) {
            // Hidden while the request runs, so the BMP text never appears before the overseas
            // check resolves.
            setVisible(false)
            OverseaRepo.requestOversea {
                // Only the exact string "YES" selects OVERSEA; any other value keeps BMP.
                this@UpdateView.type = if (it.isOverseas == "YES") {
                    OVERSEA
                } else {
                    type
                }
                setTypeInner()
                setVisible(true)
            }
        } else {
            // Applied synchronously without touching visibility. A BMP request still pending can
            // replace this type when its callback runs.
            this@UpdateView.type = type
            setTypeInner()
        }
    }

    /**
     * Types are matched by string equality in the when branches, so each code must stay distinct.
     */
    companion object {
        const val HK_ACCOUNT = "0"
        const val BMP = "1"
        const val US_ACCOUNT = "3"
        const val HK_UPDATE = "2"
        const val US_UPDATE = "4"
        const val OVERSEA = "5"
        const val US_OPTION_ACCOUNT = "6"
        const val US_OPTION_UPDATE = "7"
    }
}
