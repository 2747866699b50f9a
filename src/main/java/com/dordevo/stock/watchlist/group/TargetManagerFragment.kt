/*
 * Screen for choosing and ordering the watchlist header columns, shown through
 * RecyclerTargetDragAdapter. Whenever PrefHeaderManager's live data emits the selected headers,
 * the adapter gets that list plus every other known header as the addable list. Drags swap entries
 * in the adapter's alreadyList as rows move. When the drag state returns to idle, the resulting
 * order of sortKeys is saved back to PrefHeaderManager. A title-bar action resets the preferences
 * to their default.
 */
package com.dordevo.stock.watchlist.group

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.watchlist.binding.ActivityOptionalTargetBinding
import base.presenter.Presenter
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.fragment.LazyFragment
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.new_.header.PrefHeaderManager
import com.dordevo.widget.manager.FontManager
import model.HeaderChangedEvent
import org.greenrobot.eventbus.EventBus
import touch.OnItemMoveListener
import touch.OnItemStateChangedListener
import java.util.Collections

class TargetManagerFragment : LazyFragment<Presenter<IView>>() {
    companion object {
        /**
         * Opens this fragment in a CommonActivity without its title bar.
         */
        fun start(context: Context?) {
            CommonActivity.ActivityBuilder()
                .setTargetClass(TargetManagerFragment::class.java)
                .setTitleBar(false).start3(context)
        }
    }

    private lateinit var binding: ActivityOptionalTargetBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivityOptionalTargetBinding.inflate(inflater)
        return binding.root
    }

    private var adapter: RecyclerTargetDragAdapter? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.optionalManagerRecycler.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(activity)
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.addItemDecoration(SpaceItemDecoration())
            recyclerView.setOnItemMoveListener(moveListener)
            recyclerView.setOnItemStateChangedListener(stateListener)
            // The adapter needs the recycler view to start drags and an Activity context for its
            // footer's close action.
            adapter = RecyclerTargetDragAdapter(recyclerView, requireActivity())
            recyclerView.adapter = adapter
        }
        hsTitleBar?.addTextForRight(R.string.restore_default) {
            PrefHeaderManager.resetPrefHead()
        }

        //头部切换数据刷新
        PrefHeaderManager.headFiledChanged().observe(viewLifecycleOwner) { newList ->
            val allData = PrefHeaderManager.allPrefHeader()
            // The addable list holds every header not contained in newList, using equality checks.
            // Each setter redraws the whole list.
            adapter?.setAlreadyList(newList)
            adapter?.setCanAddList(allData.filter { data -> data !in newList })
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    private val moveListener: OnItemMoveListener = object : OnItemMoveListener {

        override fun onItemMove(srcHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder): Boolean {
            // Rejects moves onto position 0, the label, and onto position 1, the first selected
            // header. As a result, no dragged row can take the first selected slot.
            if (targetHolder.layoutPosition < 2) {
                return false
            }
            // Drags start only from selected rows. Requiring the same view type keeps them among
            // selected rows, away from labels, addable rows and the footer.
            if (srcHolder.itemViewType != targetHolder.itemViewType) {
                return false
            }
            val oldPosition = srcHolder.absoluteAdapterPosition
            val newPosition = targetHolder.absoluteAdapterPosition
            // Adapter positions are list index + 1. Moving from position 3 to 4 swaps
            // alreadyList[2] and [3]. Each step of a drag swaps one neighbouring pair.
            Collections.swap(adapter!!.alreadyList, oldPosition - 1, newPosition - 1)
            adapter?.notifyItemMoved(oldPosition, newPosition)
            return true
        }

        override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder) {
        }
    }

    /**
     * Runs on any change to the idle state, which includes the end of a drag. It posts
     * HeaderChangedEvent first and then saves the current order of sortKeys. Nothing is saved when
     * alreadyList is empty.
     */
    private val stateListener: OnItemStateChangedListener =
        OnItemStateChangedListener { itemHolder, actionState ->
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                //重新设置排序
                EventBus.getDefault().post(HeaderChangedEvent())
                val sortList = mutableListOf<String>()
                adapter?.alreadyList?.forEach { data ->
                    sortList.add(data.sortKey)
                }
                if (sortList.isNotEmpty()) {
                    PrefHeaderManager.resortPrefHead(sortList)
                }
            }
        }
}
