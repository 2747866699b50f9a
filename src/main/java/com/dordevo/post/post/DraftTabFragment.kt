/*
 * Builds the draft-box pager with one tab per DraftTypeRegistry entry and keeps edit mode and tab
 * texts in step across pages. Each page is a PlaceholderFragment wrapping the entry's
 * contentClass; it is created once per position and kept in fragmentCache. getContent unwraps
 * pages before they are matched against the three draft list classes. setEditStatus stores the
 * activity's listener and applies edit mode to the current page, and a page change clears edit
 * mode on the page being left and fires that listener. Tab texts are replaced whenever a
 * StringListHolder arrives on EventBus.
 */
package com.dordevo.post.post

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import app.bus.event.StringListHolder
import com.dordevo.platformcomm.gio.NewsSensorManager
import com.dordevo.post.R
import com.draledor.fragment.PlaceholderFragment
import com.draledor.fragment.TabFragment
import com.draledor.stock.ext.selectTab
import com.draledor.stock.ext.setTabs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * [DraftBaseListDynamicFragment] (动态、笔记、专栏) -> [DraftTabFragment] -> [DraftTabActivity] （草稿箱相关）
 */
class DraftTabFragment() : TabFragment() {

    /**
     * Index of the page last reported by onPageSelected, starting at 0. It is read as the page
     * being left and is selected again after tab texts change.
     */
    private var currentPosition = 0
    private var editStatusCallBack: DraftTabActivity.EditStatusListener? = null
    private val fragmentCache = HashMap<Int, Fragment>()

    private fun registerPageListener() {
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ){}

            override fun onPageSelected(position: Int) {
                // This must run before currentPosition is updated, because it reads the page being
                // left. Swiping from 0 to 1 turns off edit mode on page 0, then logs the event for
                // page 1's type.
                when (val currentFragment = PlaceholderFragment.getContent(getFragmentAt(currentPosition))) {
                    is DraftListDynamicFragment -> {
                        currentFragment.setEditMode(false)
                    }
                    is DraftListNotesFragment -> {
                        currentFragment.setEditMode(false)
                    }
                    is DraftListColumnsFragment -> {
                        currentFragment.setEditMode(false)
                    }
                }
                currentPosition = position
                when (PlaceholderFragment.getContent(getFragmentAt(currentPosition))) {
                    is DraftListDynamicFragment -> {
                        NewsSensorManager.draftboxClick(postClickName = "动态")
                    }
                    is DraftListNotesFragment -> {
                        NewsSensorManager.draftboxClick(postClickName = "笔记")
                    }
                    is DraftListColumnsFragment -> {
                        NewsSensorManager.draftboxClick(postClickName = "专栏")
                    }
                }
                // Resets the activity's editing flag and title text to match the cleared edit
                // mode. The listener is null until setEditStatus has run.
                this@DraftTabFragment.editStatusCallBack?.onEditFinished()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun getPageCount(): Int {
        return DraftTypeRegistry.draftTypeInfos.size()
    }

    /**
     * Returns the same wrapper for a position on every call, so the edit-mode code reaches the
     * same page instance each time.
     */
    override fun getItem(position: Int): Fragment {
        if (!fragmentCache.containsKey(position)) {
            val fragment =
                PlaceholderFragment.newInstance(DraftTypeRegistry.draftTypeInfos[position].contentClass, Bundle())
            fragmentCache[position] = fragment
            return fragment
        }
        return fragmentCache[position]!!
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_draft_tab
    }

    override fun getTabText(position: Int): CharSequence {
        return DraftTypeRegistry.draftTypeInfos[position].typeName
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs on each attach; getPageCount, getItem and getTabText all read the registry.
        DraftTypeRegistry.init()
        // Registered from attach until onDestroyView, so updataTabTitle receives events only in
        // that span.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerPageListener()
    }

    /**
     * 当tab的编辑字体点击（第一次调用）、完成字体点击（第二次调用）
     * 进行什么操作。这里外部传已经取反的值后的当前值，便于针对性处理
     * 比如当前为false，已经取反应该是true才对
     */
    fun setEditStatus(
        isEdit: Boolean,
        editStatusCallBack: DraftTabActivity.EditStatusListener
    ) {
        this.editStatusCallBack = editStatusCallBack

        val currentFragment = PlaceholderFragment.getContent(getCurrentFragment())
        when (currentFragment) {
            is DraftListDynamicFragment -> {
                currentFragment.setEditStatusCallBack(editStatusCallBack)
                currentFragment.setEditMode(isEdit)
            }
            is DraftListNotesFragment -> {
                currentFragment.setEditStatusCallBack(editStatusCallBack)
                currentFragment.setEditMode(isEdit)
            }
            is DraftListColumnsFragment -> {
                currentFragment.setEditStatusCallBack(editStatusCallBack)
                currentFragment.setEditMode(isEdit)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updataTabTitle(bus: StringListHolder) {
        val list = bus.data
        if (list != null) {
            // A null list is ignored. Otherwise the tabs are rebuilt from the strings and
            // currentPosition is selected again.
            mTabLayout.setTabs(*list.toTypedArray())
            mTabLayout.selectTab(currentPosition)
        }
    }

    companion object

}
