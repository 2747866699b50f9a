/*
 * Centered dialog built from the finance end layout. A click on its confirm text only forwards to
 * the registered ConfirmCallback and does not dismiss the dialog.
 */
package com.dordevo.ipo.fragment

import android.view.View
import android.widget.TextView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.ipos.R
import com.draledor.stock.ui.widget.BaseCenterDialog

/**
 * 融资截止提示对话框
 */
@Instrumented
class IpoFinanceEndDialog: BaseCenterDialog(){
    /**
     * Stays null until setConfirmCallback is called. Clicks made before then do nothing.
     */
    private var confirmCallback: ConfirmCallback? = null

    interface ConfirmCallback{
        /**确认按钮确认*/
        fun confirm()
    }
    /**
     * If the layout has no confirm view, no click listener is set.
     */
    override fun initView(view: View?) {
        super.initView(view)
        val confirmTV = view?.findViewById<TextView>(R.id.ipoDialogFinanceConfirm)
        if(confirmTV != null){
            confirmTV.setOnClickListener{
                confirmCallback?.run {
                    confirm()
                }
            }
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.ipo_dialog_finance_end
    }

    fun setConfirmCallback(confirmCallback: ConfirmCallback) {
        this.confirmCallback = confirmCallback
    }
}
