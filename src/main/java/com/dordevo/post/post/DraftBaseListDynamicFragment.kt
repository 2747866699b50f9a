/*
 * Shows one type of post draft in a RecyclerView with swipe-to-delete and an edit mode, while
 * subclasses supply the layout, the cache, the list and the delete step. onViewCreated runs
 * initView, initData and bindAdapterCallbacks in that order, because each step reads what the one
 * before it set. A delete resets the outer edit state, passes the id to deleteToListItem and shows
 * the list it returns. It also posts new tab texts over EventBus to DraftTabFragment and switches
 * to the empty layout when the returned list is empty.
 */
package com.dordevo.post.post

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.bus.event.StringListHolder
import base.presenter.Presenter
import com.dordevo.platformcomm.platform.bean.PostDraftBean
import com.dordevo.post.R
import com.dordevo.post.adapter.DraftListAdapter
import com.dordevo.post.utils.PostDraftCache
import com.dordevo.post.widget.SwipeItemLayout
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment

import org.greenrobot.eventbus.EventBus

abstract class DraftBaseListDynamicFragment : LazyFragment<Presenter<IView>>() {
    lateinit var mDraftListRecyclerView: RecyclerView
    lateinit var mLayoutEmpty: LinearLayout

    private var draftListData: ArrayList<PostDraftBean.DraftContent>? = null
    private var draftListAdapter: DraftListAdapter? = null
    private var postDraftUtils: PostDraftCache? = null
    private var swipeTouchListener: SwipeItemLayout.OnSwipeItemTouchListener? = null

    abstract fun getLayoutId(): Int

    abstract fun getPostDraftUtils(): PostDraftCache


    abstract fun getDraftListData(): ArrayList<PostDraftBean.DraftContent>

    abstract fun deleteToListItem(draftID: String): ArrayList<PostDraftBean.DraftContent>?

    lateinit var mRoot: View


    /**
     * initAdapter must run before the data lines. postDraftUtils must be set before
     * getDraftListData runs, because subclasses read the cache through getDraftUtils. With those
     * two lines swapped, subclasses would see null and return an empty list, which shows the empty
     * layout.
     */
    private fun initData() {
        initAdapter()
        postDraftUtils = getPostDraftUtils()
        draftListData = getDraftListData()

        draftListData?.forEach { draftContent -> draftContent.isLeftDeleteBtnShow = false }

        draftListAdapter?.setData(draftListData)
        if (draftListData?.isEmpty() == true) {
            showEmptyState()
        }
    }

    private fun initView() {
        // Every layout returned by getLayoutId must contain draft_list_rcv and layout_empty, or
        // these casts throw.
        mDraftListRecyclerView = mRoot.findViewById<View>(R.id.draft_list_rcv) as RecyclerView
        mLayoutEmpty = mRoot.findViewById<View>(R.id.layout_empty) as LinearLayout
    }

    private fun initAdapter() {
        draftListAdapter = DraftListAdapter(activity)
        mDraftListRecyclerView.layoutManager = LinearLayoutManager(context)
        val listener = SwipeItemLayout.OnSwipeItemTouchListener(context)
        swipeTouchListener = listener
        mDraftListRecyclerView.addOnItemTouchListener(listener)
        mDraftListRecyclerView.adapter = draftListAdapter
    }

    private fun bindAdapterCallbacks() {
        val adapter = draftListAdapter
        if (adapter != null) {
            // Bind delete callback for the current fragment type
            adapter.setOnDeleteListener { draftId ->
                editStatusCallBack?.onEditFinished()
                // After any delete, the outer title is reset if a callback was set and this list
                // leaves edit mode, so the next tap on the title starts editing again.
                setEditMode(false)
                // The id is asserted non-null with !!, so a null id from the adapter throws here
                // before deleteToListItem runs.
                val dataList = deleteToListItem(draftId!!)
                refreshDraftTabs()
                draftListAdapter?.setData(dataList)
                draftListAdapter?.notifyDataSetChanged()
                if (dataList?.isEmpty() == true) {
                    showEmptyState()
                }
            }
        }
        draftListAdapter?.setOnSwipeItemTouchListener(swipeTouchListener)
    }

    private fun showEmptyState() {
        mLayoutEmpty.visibility = View.VISIBLE
        mDraftListRecyclerView.visibility = View.GONE
    }

    /**
     * Null until DraftTabFragment.setEditStatus passes one in, so a delete made before the title
     * button was ever tapped resets nothing outside this fragment.
     */
    private var editStatusCallBack: DraftTabActivity.EditStatusListener? = null

    protected fun getDraftUtils(): PostDraftCache? {
        return postDraftUtils
    }

    /**
     * 进入或退出删除态时，同步更新适配器和本地数据中的标记状态。
     */
    fun setEditMode(isEdit: Boolean) {
        draftListAdapter?.setDeleteEnabled(isEdit)
        // Uses the adapter's current list rather than draftListData, so after a delete it flags
        // the list that deleteToListItem returned.
        val dataList = draftListAdapter?.data
        if (dataList != null) {
            for (draftContent in dataList) {
                draftContent.isLeftDeleteBtnShow = isEdit
            }
            draftListAdapter?.setData(dataList)
        }
    }

    /**
     * 通知标签页刷新标题。
     */
    fun refreshDraftTabs() {
        EventBus.getDefault().post(
            StringListHolder().apply {
                // The strings come from DraftTypeRegistry for this cache, and
                // DraftTabFragment.updataTabTitle uses them as the new tab texts.
                data = DraftTypeRegistry.emptyDraftList(postDraftUtils)
            }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mRoot = inflater.inflate(getLayoutId(), container, false)
        return mRoot
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        bindAdapterCallbacks()
    }

    /**
     * 设置删除草稿后用于重置外层编辑态的回调。
     */
    fun setEditStatusCallBack(editStatusCallBack: DraftTabActivity.EditStatusListener) {
        this.editStatusCallBack = editStatusCallBack
    }
}
