/*
 * Shows a bottom dialog with choose-picture, take-photo, optional recommend and cancel actions,
 * and reports the choice through SelectPicListener. onCreate inflates the layout, lets back press
 * and outside touch cancel the dialog, then binds the buttons. Each action calls the callback, if
 * one is given, and then dismisses; cancel only dismisses.
 */
package com.dordevo.settings.widget

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dordevo.settings.R
import com.draledor.stock.ext.setVisible

class SelectPicBottomDialog(activity: Activity, private val isShowRecommend: Boolean, private val callback: SelectPicListener?) : Dialog(activity, R.style.ImageSaveDialog) {


    private fun bindListeners() {
        // The !! throws if the layout lacks tv_recommend. When isShowRecommend is false, the row
        // is hidden and gets no listener.
        val tv_recommend = findViewById<TextView>(R.id.tv_recommend)!!
        if (isShowRecommend) {
            tv_recommend.setVisible(true)
            tv_recommend.setOnClickListener {
                callback?.onRecommend()
                dismiss()
            }
        } else tv_recommend.setVisible(false)
        findViewById<View>(R.id.tv_select_pic).setOnClickListener {
            callback?.onSelectPic()
            dismiss()
        }

        findViewById<View>(R.id.tv_take_photo).setOnClickListener {
            callback?.onTakePhoto()
            dismiss()
        }

        findViewById<View>(R.id.tv_pop_cancel).setOnClickListener {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_info_bottom_select_pic_dialog)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // This must follow setContentView, since the dialog finds the buttons only after its
        // layout is set.
        bindListeners()
    }

    interface SelectPicListener {
        fun onSelectPic()

        fun onTakePhoto()

        fun onRecommend()
    }

}
