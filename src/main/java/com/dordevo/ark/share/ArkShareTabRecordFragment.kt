/*
 * Hosts the record card inside the one-page share template. start packs the image paths and the
 * model into a bundle and opens SharePageActivity, and parseArgs unpacks them. getFragmentArgs
 * then passes each tab's path and the shared model to an ArkShareRecordFragment. Only one tab,
 * titled "ARK", is declared.
 */
package com.dordevo.ark.share

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dordevo.ark.bean.ArkShareModel
import com.dordevo.share.R
import com.dordevo.share_business.template.one.ShareTemplateOneFragment
import com.draledor.stock.ui.share.base.SharePageActivity

class ArkShareTabRecordFragment : ShareTemplateOneFragment() {

    private lateinit var data: ArkShareModel

    // 保存文件路径
    private lateinit var filePath: ArrayList<String>

    override fun getFragmentArgs(position: Int): Bundle {
        val args = Bundle()
        // position indexes filePath; a tab without an entry gets no path.
        args.putString("FILE_PATH", filePath.getOrNull(position))
        args.putSerializable("DATA", data)
        return args
    }

    override fun getFragmentName(position: Int): Class<out Fragment?> {
        return ArkShareRecordFragment::class.java
    }

    override fun getTabTitles(): ArrayList<String> {
        return arrayListOf("ARK")
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // A missing path list becomes empty, so every tab gets a null path and shows no image.
        filePath = args.getStringArrayList("FILE_PATH") ?: arrayListOf()
        // Forwarded unchanged to each page through getFragmentArgs.
        data = args.getSerializable("DATA") as ArkShareModel
        return super.parseArgs(context, args)
    }

    companion object {
        /**
         * context must be an Activity: the cast used for the scale transition throws otherwise,
         * after the page has already been started.
         */
        fun start(context: Context, filePath: ArrayList<String>, data: ArkShareModel) {
            val args = Bundle()
            args.putStringArrayList("FILE_PATH", filePath)
            args.putSerializable("DATA", data)
            SharePageActivity.Builder()
                .setTitleBar(false)
                .setBundle(args)
                .setTargetClass(ArkShareTabRecordFragment::class.java)
                .start(context)
            (context as Activity).overridePendingTransition(
                R.anim.share_anim_enter_from_scale,
                R.anim.share_anim_exit_from_scale
            )
        }
    }
}
