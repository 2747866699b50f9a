/*
 * The companion's show stores the texts and callbacks on a new instance and then shows it, so they
 * are in place when initView binds them to the title, the message and the three buttons. A button
 * click answers with its own callback and then dismisses. The dismissal reaches onDismiss, which
 * answers with onCancel. The answered flag makes that second answer do nothing, so after a button
 * click onCancel does not run.
 */
package com.dordevo.trade.common.widget.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.dordevo.trade.R
import com.draledor.controls.dialog.BaseBottomDialog

/**
 * Bottom dialog asking the user to sign an agreement before the order goes on. The left button and
 * the positive button sign (onLeftClick); the negative button, back and a dismissal without a choice
 * cancel (onCancel). Exactly one of the two callbacks runs per showing.
 */
class AgreementSignBottomDialogFragment : BaseBottomDialog() {
    private var title: CharSequence? = null
    private var message: CharSequence? = null
    private var leftButtonText: CharSequence? = null
    private var negativeText: CharSequence? = null
    private var positiveText: CharSequence? = null
    private var onLeftClick: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null
    /**
     * Set by the first answer. Every later answer is dropped, including the one onDismiss makes
     * after a button has answered.
     */
    private var answered = false

    override fun getLayoutId(): Int = R.layout.trade_agreement_sign_bottom_dialog

    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.tv_title).text = title
        view.findViewById<TextView>(R.id.tv_message).text = message
        bindButton(view.findViewById(R.id.btn_left), leftButtonText, onLeftClick)
        bindButton(view.findViewById(R.id.btn_negative), negativeText, onCancel)
        bindButton(view.findViewById(R.id.btn_positive), positiveText, onLeftClick)
    }

    private fun bindButton(button: TextView, text: CharSequence?, action: (() -> Unit)?) {
        button.text = text
        // A null or empty text hides its button, so a caller drops a button by passing no text for
        // it.
        button.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        button.setOnClickListener {
            // Answering before dismissing means the flag is already set when onDismiss runs, so
            // the button's callback is the one that counts.
            answer(action)
            dismissAllowingStateLoss()
        }
    }

    private fun answer(callback: (() -> Unit)?) {
        if (answered) return
        answered = true
        callback?.invoke()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Back, an outside tap or a dismissal from code all arrive here with no answer yet, so
        // onCancel runs for them.
        answer(onCancel)
    }

    companion object {
        @JvmStatic
        fun show(
            fragmentManager: FragmentManager,
            title: CharSequence?,
            message: CharSequence?,
            leftButtonText: CharSequence?,
            negativeText: CharSequence?,
            positiveText: CharSequence?,
            onLeftClick: () -> Unit,
            onCancel: () -> Unit,
        ): AgreementSignBottomDialogFragment = AgreementSignBottomDialogFragment().also {
            it.title = title
            it.message = message
            it.leftButtonText = leftButtonText
            it.negativeText = negativeText
            it.positiveText = positiveText
            it.onLeftClick = onLeftClick
            it.onCancel = onCancel
            it.show(fragmentManager, "AgreementSignBottomDialogFragment")
        }
    }
}
