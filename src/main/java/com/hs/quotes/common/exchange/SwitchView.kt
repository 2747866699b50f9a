/*
 * Builds a prompt bar that stays hidden until setType picks a prompt type, then shows that type's
 * text and buttons. For BMP the type is settled asynchronously through OverseaRepo and the
 * realtime permission. Clicks on the action button go to the level-2 switch, the oversea dialog or
 * the open-account listener, depending on the same showType. Switch outcomes come back through
 * SwitchViewForwarder to onSwitchListener.
 */
package com.hs.quotes.common.exchange

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import app.ui.click.SingleClickListener
import app.quotes.QuotesPermission
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.hs.quotes.common.R
import com.draledor.common.tools.LanguageUtils
import com.draledor.stock.ext.setVisible

@Instrumented
open class SwitchView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    var textView: TextView? = null
        protected set
    protected var switchView: TextView? = null
    protected var close: LinearLayout? = null
    protected var lv2: ImageView? = null

    private var onCloseListener: OnCloseListener? = null
    internal var onSwitchListener: OnSwitchListener? = null
    private var onOpenAccountListener: OnOpenAccountListener? = null

    /**
     * Current prompt type, one of the companion's type values; blank hides the view.
     */
    protected var showType = ""

    private fun setupListeners() {
        switchView!!.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                // BMP starts the level-2 switch, OVERSEA opens the contact dialog, and every other
                // type, including ACCOUNT, HK_UPDATE and US_UPDATE, goes to the open-account
                // listener.
                if (showType == BMP) {
                    SwitchLV2Util.switchLV2(SwitchViewForwarder(this@SwitchView))
                } else if (showType == OVERSEA) {
                    // The cast needs the view to live in a FragmentActivity context.
                    OverseaDialog().show(
                        (context as FragmentActivity).supportFragmentManager, "OverseaDialog"
                    )
                } else {
                    onOpenAccountListener?.onOpenAccount()
                }
            }
        })
        close!!.setOnClickListener {
            onCloseListener?.run { onClose() }
        }
    }

    /**
     * Runs during construction, so an overriding getLayoutRes must not rely on subclass
     * properties, which are not yet initialized.
     */
    private fun initViews() {
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), getLayoutRes(), this)
        textView = findViewById(R.id.text)
        switchView = findViewById(R.id.switchview)
        lv2 = findViewById(R.id.lv2)
        close = findViewById(R.id.close)
        // English labels are longer, so the prompt text is set to 11dp.
        if (LanguageUtils.isEnglishSelected()) {
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        }
        setupListeners()
        setVisible(false)
    }

    /**
     * Any layout returned here must contain the text, switchview, lv2 and close ids, because
     * switchview and close are dereferenced with !! in setupListeners.
     */
    @LayoutRes
    open fun getLayoutRes(): Int = R.layout.switchview

    interface OnCloseListener {
        fun onClose()
    }

    interface OnSwitchListener {
        fun onSwitchSuccess(msg: String?)
        fun onSwitchCancel()
        fun onSwitchFailed(msg: String?)
    }

    fun interface OnOpenAccountListener {
        fun onOpenAccount()
    }

    /**
     * This block sits after the property declarations, since an earlier init would have its found
     * views reset to null by those initializers.
     */
    init {
        initViews()
    }

    /**
     * Blank hides the bar; ACCOUNT shows the lv2 icon and close button, while OVERSEA and all
     * other types hide both and differ only in text.
     */
    protected open fun initStatus() {
        if (showType.isBlank()) {
            setVisible(false)
            return
        }
        setVisible(true)
        when (showType) {
            ACCOUNT -> {
                lv2?.visibility = View.VISIBLE
                close?.visibility = View.VISIBLE
                textView?.setText(R.string.account_hq_update)
                switchView?.setText(R.string.just_open_account)
            }
            OVERSEA -> {
                lv2?.visibility = View.GONE
                close?.visibility = View.GONE
                textView?.setText(R.string.bmp_to_change_lv2_ovevsea)
                switchView?.setText(R.string.contact_service)
            }

            else -> {
                lv2?.visibility = View.GONE
                close?.visibility = View.GONE
                textView?.setText(R.string.current_bmp_to_change_lv2)
                switchView?.setText(R.string.just_change)
            }
        }
    }

    fun setOnCloseListener(listener: OnCloseListener?) {
        onCloseListener = listener
    }

    fun setOnOpenAccountListener(listener: OnOpenAccountListener?) {
        onOpenAccountListener = listener
    }

    fun setOnSwitchListener(listener: OnSwitchListener?) {
        onSwitchListener = listener
    }

    /**
     * The BMP branch answers immediately when the cache is filled, otherwise after the network
     * reply. For example, with isOverseas "YES" and realtime disabled, showType becomes "5" and
     * the contact-service text shows; with realtime enabled the bar is hidden.
     */
    fun setType(type: String) {
        if (TextUtils.equals(type, BMP)) {
            OverseaRepo.load {
                showType = when (it.isOverseas) {
                    "YES" -> OVERSEA
                    else -> type
                }
                if (QuotesPermission.isRealtimeEnabled()) {
                    showType = ""
                }
                initStatus()
            }
        } else {
            showType = type
            initStatus()
        }
    }

    /**
     * These values are matched against showType in initStatus and on clicks, so reassigning them
     * changes that dispatch.
     */
    companion object {
        @JvmField
        var BMP = "1"
        @JvmField
        var HK_UPDATE = "2"
        var US_UPDATE = "4"
        var OVERSEA = "5"
        @JvmField
        var ACCOUNT = "0"
    }
}
