/*
 * A non-cancelable dialog with a message, two labelled buttons and a close button. getInstance
 * packs the message and both labels into the arguments bundle. onCreateView inflates the binding
 * and calls initView, which reads those strings back and wires the buttons to the stored
 * listeners. The click lambdas read the listener fields only when clicked, so listeners set after
 * the dialog is shown are still used.
 */
package com.draledor.stock.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.ui.binding2.PwdErrorDialogBinding
import com.dordevo.common.R
import com.draledor.stock.ui.widget.dialogpop.BaseDialog

/**
 * 弹窗
 */
class TwoButtonCloseDialog : BaseDialog() {

    /**
     * These are held only in memory, not in the arguments bundle, so they are not restored if the
     * system recreates the dialog.
     */
    private var leftClickListener: View.OnClickListener? = null
    private var rightClickListener: View.OnClickListener? = null

    /**
     * Runs only from the close button, after the dialog has been dismissed.
     */
    private var closeListener: (() -> Unit)? = null


    fun setLeftClickListener(listener: View.OnClickListener?) {
        leftClickListener = listener
    }

    fun setRightClickListener(listener: View.OnClickListener?) {
        rightClickListener = listener
    }

    override fun initView(view: View?) {
        super.initView(view)
        // Only the close button dismisses here; the left and right buttons just forward the click
        // and leave dismissal to their listeners.
        binding.closeButton.setOnClickListener {
            dismiss()
            closeListener?.invoke()
        }
        // These are null if the arguments were not built by getInstance, which leaves the views
        // without text.
        binding.leftButton.text = arguments?.getString(EXTRA_LEFT)
        binding.rightButton.text = arguments?.getString(EXTRA_RIGHT)
        binding.messageView.text = arguments?.getString(EXTRA_MSG)

        // The listener receives the root view passed to initView, not the button that was clicked.
        binding.leftButton.setOnClickListener {
            leftClickListener?.onClick(view)

        }
        binding.rightButton.setOnClickListener {
            rightClickListener?.onClick(view)
        }
    }

    companion object {
        private val EXTRA_MSG = "extra_msg"
        private val EXTRA_LEFT = "extra_left"
        private val EXTRA_RIGHT = "extra_right"
        /**
         * These public getters expose the private keys, so getInstance and outside readers use the
         * same key strings.
         */
        val eXTRA_MSG: String
            get() = EXTRA_MSG
        val eXTRA_LEFT: String
            get() = EXTRA_LEFT
        val eXTRA_Right: String
            get() = EXTRA_RIGHT

        fun getInstance(msg: String, left: String, right: String): TwoButtonCloseDialog {
            val dialog = TwoButtonCloseDialog()
            val bundle = Bundle()
            bundle.putString(eXTRA_MSG, msg)
            bundle.putString(eXTRA_LEFT, left)
            bundle.putString(eXTRA_Right, right)
            dialog.arguments = bundle
            // With this false, back presses and outside touches do not close the dialog.
            dialog.isCancelable = false
            return dialog
        }
    }

    lateinit var binding: PwdErrorDialogBinding
    override fun getLayoutId() = R.layout.common_dialog_trans_pwd_err
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature must be requested before content is set, and the transparent window
        // background lets the layout's own background show.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding =
            PwdErrorDialogBinding.inflate(layoutInflater)
        // This must come after binding is assigned, because initView reads the lateinit binding.
        initView(binding.root)
        return binding.root
    }

    fun setOnCloseListener(close: () -> Unit) {
        closeListener = close
    }
}
