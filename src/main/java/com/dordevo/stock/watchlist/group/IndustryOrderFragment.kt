/*
 * Shows one watchlist group's industry plates so the user can reorder them by dragging and save
 * the new order. The group ID comes from the launch bundle through parseArgs. Each time the page
 * becomes visible, the view model is asked for the plate list, and its observer fills the adapter
 * or marks loading as failed. Drag moves swap entries in the adapter's own list, and a full rebind
 * is posted once the drag ends. Save sends that list to the view model, and a successful result
 * closes the activity.
 */
package com.dordevo.stock.watchlist.group

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.watchlist.binding.IndustryOrderBinding
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.fragment.LazyFragment
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.bean.IndustryOrderBean
import com.dordevo.stock.watchlist.bean.Plate
import com.dordevo.stock.watchlist.new_.adapter.IndustryOrderAdapter
import com.dordevo.stock.watchlist.viewmodel.IndustryOrderVM
import listadapter.SwipeMenuAdapter
import touch.OnItemMoveListener
import touch.OnItemStateChangedListener
import handler.HandlerUtil
import java.util.Collections

/**
 * 自定义行业排序
 * 拖拽 / 删除
 */
@Instrumented
class IndustryOrderFragment : LazyFragment<Presenter<*>>() {
  /**
   * The helpers take the fragment as a parameter because the companion has no instance of its own.
   */
  companion object Launcher {
    @JvmStatic
    fun start(context: Context?, groupID: String?) {
      // The group ID travels under "stock_groupID", the same key parseArgs reads back.
      CommonActivity.ActivityBuilder()
        .setBundle(Bundle().apply { putString("stock_groupID", groupID) })
        .setTargetClass(IndustryOrderFragment::class.java)
        .start(context)
    }

    private fun refreshAdapter(fragment: IndustryOrderFragment) {
      fragment.notifyAdapterChanged()
    }

    private fun onSaveClicked(fragment: IndustryOrderFragment) {
      // Sends the adapter's list in whatever order the drags left it.
      fragment.viewModel.performOrder(fragment.groupId, fragment.adapter?.data)
    }

    private fun onPlateListChanged(fragment: IndustryOrderFragment, bean: IndustryOrderBean?) {
      // Failure is shown only while nothing is listed; a null bean after data has loaded leaves
      // the rows as they are.
      if (fragment.adapter?.itemCount == 0 && bean == null) {
        fragment.binding.loading.failed()
        return
      }

      bean ?: return
      fragment.adapter?.setData(bean.data.plateList)
      fragment.binding.loading.success()
    }

    private fun onOrderResultChanged(fragment: IndustryOrderFragment, isSuccess: Boolean) {
      if (isSuccess) {
        fragment.activity?.finish()
      }
    }
  }

  private val viewModel by viewModels<IndustryOrderVM>()
  private lateinit var binding: IndustryOrderBinding
  private var groupId = ""
  private var adapter: SwipeMenuAdapter<Plate>? = null
  private val moveListener = object : OnItemMoveListener {
    override fun onItemMove(srcHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder): Boolean {
      val from = srcHolder.absoluteAdapterPosition
      val to = targetHolder.absoluteAdapterPosition
      // Rows of different view types are never swapped; the move is refused and the data stays
      // untouched.
      if (srcHolder.itemViewType != targetHolder.itemViewType) {
        return false
      }

      // The holder positions index adapter.data directly, so the list and the rows stay in the
      // same order.
      Collections.swap(adapter?.data, from, to)
      adapter?.notifyItemMoved(from, to)
      return true
    }

    override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder) {
      // This only shows a toast; the row's data is not removed from the list.
      ToastUtil.showShortText("现在的第${srcHolder.absoluteAdapterPosition}条被删除。")
    }
  }

  /**
   * When the drag is released, a rebind of all rows is posted so that it runs after this callback
   * returns.
   */
  private val stateListener = OnItemStateChangedListener { _, actionState ->
    if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
      HandlerUtil.post { refreshAdapter(this@IndustryOrderFragment) }
    }
  }

  private fun notifyAdapterChanged() {
    // With no adapter, the count falls back to 0, so nothing is rebound.
    adapter?.notifyItemRangeChanged(0, adapter?.itemCount ?: 0)
  }

  override fun notifyVisible(isFirst: Boolean) {
    super.notifyVisible(isFirst)
    // The query runs on every visibility, not just the first, so isFirst is ignored here.
    viewModel.queryPlateList(groupId)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = IndustryOrderBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    with (binding.recyclerView) {
      layoutManager = LinearLayoutManager(activity)
      addItemDecoration(SpaceItemDecoration())
      // The adapter is stored in the field first, because the drag listener and the save button
      // reach it only through that field.
      this@IndustryOrderFragment.adapter = IndustryOrderAdapter(this)
      this.adapter = this@IndustryOrderFragment.adapter
      setOnItemMoveListener(moveListener)
      setOnItemStateChangedListener(stateListener)
    }
    getHsTitleBar()?.setTitleText(getString(R.string.order_by_industry))
    getHsTitleBar()?.addTextForRight(R.string.cm_btn_save, View.OnClickListener { onSaveClicked(this) })

    viewModel.plateList.observe(viewLifecycleOwner) { onPlateListChanged(this, it) }
    viewModel.orderResult.observe(viewLifecycleOwner) { onOrderResultChanged(this, it) }
  }

  override fun parseArgs(context: Context?, argsData: Bundle): Boolean {
    // A missing or null group ID becomes "0", for example when start was called with groupID null.
    groupId = argsData.getString("stock_groupID", "0")
    return super.parseArgs(context, argsData)
  }
}
