/*
 * Bottom sheet dialog that puts a QuestionResyclerFragment into its questions container and closes
 * from its own close icon. It hides the base dialog's title bar and divider. The base class drives
 * it through the overridden hooks: getContentLayoutId supplies the layout, initViews wires closing
 * and adds the child fragment, and initTitle hides the top view. showQuestionsDialog builds and
 * shows it.
 */
package com.dordevo.live

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.draledor.stock.ui.widget.dialogpop.BottomDialogFragment

class ViewQuestionsDialogFragment(activity: Activity) : BottomDialogFragment() {

    var voteTime = ""
    var mActivity: Activity

    init {
        mActivity = activity
    }

    override fun initViews(viewGroup: View) {
        viewGroup.findViewById<ImageView>(R.id.close_iv).setOnClickListener {
            dismiss()
        }
        // The activity comes from the constructor, not from the arguments bundle, which is why
        // handleBundle reads nothing. commitAllowingStateLoss lets the add go through even after
        // state has been saved.
        childFragmentManager.beginTransaction()
            .add(
                R.id.questions_fl,
                QuestionResyclerFragment(mActivity)
            )
            .commitAllowingStateLoss()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.sc_fragment_questions_dialog
    }

    override fun handleBundle(arguments: Bundle) {
    }

    override fun initTitle(topView: View) {
        // 设置不要标题栏 采用自定义一个标题栏
        super.initTitle(topView)
        topView.visibility = View.GONE
    }

    companion object {
        /**
         * 显示问文章
         */
        fun showQuestionsDialog(activity: Activity, fragmentManager: FragmentManager) {
            ViewQuestionsDialogFragment(activity).show(fragmentManager)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.divider_view).visibility = View.GONE
    }
}
