/*
 * Hosts the draft-box tabs and a title button that toggles edit mode. onCreate sets the layout,
 * finds the views, puts a DraftTabFragment into frameLayout and binds clicks, all between
 * ActivityInfo start and end trace calls. setEditStatusLocal flips the editing flag, and the new
 * value is passed to the tab fragment. The flag is set back to false through EditStatusListener
 * when a page reports that editing ended.
 */
package com.dordevo.post.post

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.welvilio.sdk.agent.engine.external.ActivityInfo
import com.dordevo.platformcomm.gio.NewsSensorManager
import com.dordevo.post.R
import com.draledor.activity.BaseActivity

class DraftTabActivity : BaseActivity() {

    lateinit var mBack: ImageView
    lateinit var mTitleEdit: TextView
    private var editing = false
    lateinit var mTabFragment: DraftTabFragment

    private fun initData() {
        mTabFragment = DraftTabFragment()
        supportFragmentManager.beginTransaction().replace(R.id.frameLayout, mTabFragment).commitAllowingStateLoss()
    }

    private fun initView() {
        mBack = findViewById<View>(R.id.back) as ImageView
        mTitleEdit = findViewById<View>(R.id.titleEdit) as TextView
    }

    /**
     * 绑定点击事件。
     */
    private fun bindClickListeners() {

        mBack.setOnClickListener {
            finish()
        }

        mTitleEdit.setOnClickListener {
            // Trace: editing is false, so setEditStatusLocal(false) makes it true, the title shows
            // the finish text and the current page enters edit mode. The next tap turns it back to
            // false, and the page leaves edit mode.
            setEditStatusLocal(editing)
            mTabFragment.setEditStatus(editing, object : EditStatusListener {
                override fun onEditFinished() {
                    editing = false
                    mTitleEdit.text = getString(R.string.weibo_draft_edit)
                }
            })
        }

    }

    /**
     * 通知外层页面把编辑态重置为正常态。
     */
    interface EditStatusListener {
        fun onEditFinished()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInfo.startTraceActivity(DraftTabActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weibo_post_draft_list_ui_new)
        initView()
        initData()
        bindClickListeners()
        ActivityInfo.endTraceActivity(DraftTabActivity::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Logs the 退出 event on every destroy of this activity.
        NewsSensorManager.draftboxClick(postClickName = "退出")
    }

    fun setEditStatusLocal(isEdit: Boolean) {
        editing = !isEdit
        mTitleEdit.text = if (editing) {
            NewsSensorManager.draftboxClick(postClickName = "编辑")
            getString(R.string.weibo_draft_edit_finish)
        } else {
            getString(R.string.weibo_draft_edit)

        }

    }

}
