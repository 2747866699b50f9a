/*
 * Shows a dialog asking whether to call a phone number and, on confirmation, opens the dialer with
 * that number. newInstance stores the number in the arguments under "mobile". onViewCreated reads
 * it back, builds the title, wires the cancel and call buttons, and then sets the window width.
 * The dialog should be created through newInstance, because the view reads that argument.
 */
package com.dordevo.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.CallSuper
import app.ui.binding2.CallDialogBinding
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.draledor.base.dialog.BaseDialogFragment
import com.draledor.common.tools.ResourceUtils
import com.wq.controls.R

class CallPhoneDialog : BaseDialogFragment() {

    private lateinit var binding: CallDialogBinding

    companion object {
        /**
         * The "mobile" key written here must match the key read in onViewCreated.
         */
        fun newInstance(mobile: String): CallPhoneDialog {
            val bundle = Bundle()
            bundle.putString("mobile", mobile)
            val dialog = CallPhoneDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = CallDialogBinding.inflate(inflater, container, false)
        binding = view
        return view.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mobile = arguments?.getString("mobile")
        binding.titleView.text =
            ResourceUtils.getStringById(com.dordevo.common.R.string.phone_call_tips) + " " + mobile
        binding.cancelButton.onMultiClickWithDefaults {
            dismiss()
        }
        binding.callButton.onMultiClickWithDefaults {
            try {
                // ACTION_DIAL only fills in the dialer and does not place the call itself. Any
                // exception from starting it, such as no app handling the intent, is swallowed,
                // and the dialog is dismissed either way.
                val intent = Intent(Intent.ACTION_DIAL)
                val data: Uri = Uri.parse("tel:$mobile")
                intent.data = data
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } catch (e: Exception) {
            }
            dismiss()
        }
        updateDialogWidth()
    }

    @CallSuper
    private fun updateDialogWidth() {
        // Sets the window width to 80 percent of the screen width; for example, 1080 px gives 864.
        // When there is no window or no attributes, nothing changes.
        if (dialog?.window != null) {
            val layoutParams: WindowManager.LayoutParams? =
                dialog?.window?.attributes
            if (layoutParams != null) {
                val metric = resources.displayMetrics
                val width = metric.widthPixels // 屏幕宽度（像素）
                binding.root.let {
                    val drawable =
                        ResourceUtils.getDrawable(
                            it.context,
                            R.drawable.widget_dialog_bg_shape
                        )
                    layoutParams.width = (width * 0.8).toInt()
                }
            }
        }
    }

}
