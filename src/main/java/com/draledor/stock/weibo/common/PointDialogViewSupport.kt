/*
 * Builds and shows the points reward dialog for a first post. postDialogShow asks
 * MissionPointProvider for the points of one mission type and hands it an IntegralWelfareCallback.
 * When the provider calls onPoint, the callback inflates the dialog layout and wires its close and
 * post buttons. It then writes the point count into the description, colors part of it and shows
 * the dialog. The activity and fragment manager are held by the callback until that call arrives.
 */
package com.draledor.stock.weibo.common

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.community.R
import com.dordevo.point.point.MissionPointProvider
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.ui.information.dialog.PlatformPostDialog
import account.GuideTipManager

class PointDialogViewSupport {
    fun postDialogShow(activity: FragmentActivity, fragmentManager: FragmentManager) {
        MissionPointProvider(activity).getMissionPoint(
            "po" +
                    "in" +
                    "t_" +
                    "typ" +
                    "e_fi" +
                    "rst_po" +
                    "st",
            false, IntegralWelfareCallback(activity, fragmentManager)
        )
    }

    class IntegralWelfareCallback(
        private val activity: FragmentActivity,
        private val fragmentManager: FragmentManager
    ) : MissionPointProvider.PointCallback {

        /**
         * Runs once the provider delivers the point value; everything below is built fresh on each
         * call.
         */
        override fun onPoint(point: Int) {
            val contentView = XMLParseInstrumentation.inflate(
                AppGlobals.getContext(),
                R.layout.sc_dialog_integral_welfare,
                null
            )
            val dialog = DialogWidget(activity)
            dialog.setCenteredContentView(contentView)
            contentView.findViewById<View>(R.id.ivCloseWelfare)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                })
            // The post button shows the idea guide and opens the post dialog under the tag
            // "pointDialog" before dismissing this dialog.
            contentView.findViewById<View>(R.id.tvPostWelfare)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        GuideTipManager.showIdeaGuide(activity)
                        PlatformPostDialog(null).show(fragmentManager, "pointDialog")
                        dialog.dismiss()
                    }
                })
            val tvDesc = contentView.findViewById<TextView>(R.id.tvDescWelFare)
            val desc: String = ResourceUtils.getFormattedString(
                R.string.sc_text_integral_welfare_desc,
                point
            )
            // For a 20-character desc, the span covers indices 6 to 18. desc must be at least 8
            // characters long, or the end index falls before the start and setSpan throws.
            // EXCLUSIVE_INCLUSIVE extends the color to text inserted at the end but not at the
            // start.
            val spannableString = SpannableStringBuilder(desc)
            val color = Color.parseColor("#F0280F")
            val span = ForegroundColorSpan(color)
            // Colors the text between the first six and the last two characters
            spannableString.setSpan(
                span,
                6, spannableString.length - 2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            tvDesc.setText(spannableString)
            dialog.show()
        }
    }
}
