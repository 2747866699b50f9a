/*
 * Shows a looping, auto-scrolling feed of trade dynamic items and keeps the fragment hidden until
 * a non-empty batch arrives. The view model's loadTradeDynamic fills tradeDynamic.
 * observeTradeDynamic then shows or hides the view, fixes the list height on the first batch, and
 * hands the items to updateDynamicList, which creates DynamicAutoAdapter or appends to it. The
 * adapter reports an endless item count and wraps positions. When binding nears the end of the
 * data, it requests the next page with the stored cursor. hasData, cursor, requestCursor and
 * autoFlag are shared by these paths, and onRefresh resets hasData and requestCursor before
 * reloading.
 */
package com.dordevo.real_trades

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.community.FirmOfferTracker
import app.binding4.RealShareDynamicBinding
import base.presenter.Presenter
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.real_trades.bean.DynamicData
import com.draledor.base.view.IView
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.LazyFragment
import com.draledor.stock.config.getH5UrlConfigs
import com.draledor.stock.ext.dpToPxInt
import router.ProviderHub

class ShareTradeDynamicFragment : LazyFragment<Presenter<IView>>() {

  /**
   * Set after the first non-empty batch. It decides whether an empty result hides the view and
   * whether the height is fixed again.
   */
  private var hasData = false

  private lateinit var binding: RealShareDynamicBinding

  private val viewModel: ShareTradeViewModel by viewModels()

  private var adapter: DynamicAutoAdapter? = null

  /**
   * Paging cursor from the latest non-empty response, read by the adapter when it binds near the
   * end of the data.
   */
  private var cursor: String? = null

  /**
   * Cursor last passed to loadTradeDynamic. It is compared with cursor so repeated binds do not
   * keep re-requesting the same page.
   */
  private var requestCursor: String = ""

  /**
   * Records whether scrolling should resume on visibility; it is false when the first batch held 3
   * or fewer items.
   */
  private var autoFlag = true

  override fun onInvisible2() {
    super.onInvisible2()
    // start and stop are only called once an adapter exists, that is, after the first non-empty
    // batch.
    if (binding.autoRecyclerShareDynamic.adapter != null) {
      binding.autoRecyclerShareDynamic.stop()
    }
  }

  override fun notifyVisible(isFirst: Boolean) {
    super.notifyVisible(isFirst)
    if (isFirst) {
      viewModel.loadTradeDynamic(requestCursor)
    }
    if (binding.autoRecyclerShareDynamic.adapter != null && autoFlag) {
      binding.autoRecyclerShareDynamic.start()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = RealShareDynamicBinding.inflate(inflater)
    return binding.root
  }

  fun onRefresh() {
    // 重置分页状态，清空已有数据
    hasData = false
    requestCursor = ""
    viewModel.loadTradeDynamic(requestCursor)
    // Removing the views and emptying the data makes getItemCount return 0 until the reloaded
    // batch is appended.
    if (binding.autoRecyclerShareDynamic.adapter != null) {
      val myAdapter = binding.autoRecyclerShareDynamic.adapter as DynamicAutoAdapter
      binding.autoRecyclerShareDynamic.removeAllViews()
      myAdapter.clearData()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Stays hidden until the observer receives a non-empty list.
    this.view?.visibility = View.GONE
    setupRecyclerView()
    binding.questionShareDynamic.onMultiClickWithDefaults {
      showShareDialog()
    }
    observeTradeDynamic()
  }

  private fun setupRecyclerView() {
    binding.autoRecyclerShareDynamic.apply {
      layoutManager = LinearLayoutManager(activity)
      isNeedClick = true
      setStayTime(1000)
    }
    // 监听布局变化，动态设置滚动高度。
    binding.autoRecyclerShareDynamic.addOnLayoutChangeListener(
      ScrollHeightLayoutListener(binding.autoRecyclerShareDynamic)
    )
  }

  private fun observeTradeDynamic() {
    viewModel.tradeDynamic.observe(viewLifecycleOwner){
      // If data was already shown, a null or empty result falls through, leaving the view visible
      // and the list unchanged.
      if (it == null || it.list?.isEmpty() == true) {
        // 如果之前有数据，操作失败，保持原有数据不动。
        if (!hasData) {
          view?.visibility = View.GONE
          return@observe
        }
      }
      view?.visibility = View.VISIBLE
      val items = it?.list
      if (items != null && items.isNotEmpty()) {
        updateDynamicList(items.toMutableList())
        // 第一次，调整UI高度，按条数固定高度。
        if (!hasData) {
          val params = binding.autoRecyclerShareDynamic.layoutParams
          // For example, 2 items give 118 dp and 5 items give 165 dp; later pages keep this
          // height.
          params.height = when (items.size) {
            1 -> 55.dpToPxInt()
            2 -> 118.dpToPxInt()
            else -> 165.dpToPxInt()
          }
          binding.autoRecyclerShareDynamic.layoutParams = params
        }
        hasData = true
        cursor = it?.cursor
      }
    }
  }

  /**
   * updateDynamicList runs before hasData is set to true, so the first call still sees hasData as
   * false.
   */
  private fun updateDynamicList(twoDataList: MutableList<DynamicData>) {
    if (binding.autoRecyclerShareDynamic.adapter == null) {
      adapter = DynamicAutoAdapter(activity, twoDataList)
      binding.autoRecyclerShareDynamic.setItemViewCacheSize(twoDataList.size)
      binding.autoRecyclerShareDynamic.adapter = adapter
    } else {
      adapter?.insertDynamicData(twoDataList)
    }
    // 第一次加载时，如果数据不超过3条，停止滚动
    if (hasData || twoDataList.size > 3) {
      autoFlag = true
      binding.autoRecyclerShareDynamic.start()
    } else {
      autoFlag = false
      binding.autoRecyclerShareDynamic.stop()
    }
  }

  /**
   * Shows an explanatory dialog, and its knowDynamic button dismisses it.
   */
  private fun showShareDialog() {
    val dialog = DialogWidget(activity)
    val contentView = layoutInflater.inflate(R.layout.sc_dialog_share_dynamic, null)
    dialog.setFullWidthContentView(contentView)
    dialog.findViewById<TextView>(R.id.knowDynamic).setOnClickListener {
      dialog.dismiss()
    }
    dialog.show()
  }

  inner class DynamicAutoAdapter(
    private val dynamicActivity: Activity,
    private val data: MutableList<DynamicData>
  ) : RecyclerView.Adapter<DynamicAutoAdapter.AutoHolder>() {

    /**
     * A non-empty list reports Int.MAX_VALUE items so the feed can keep scrolling, and positions
     * are wrapped below.
     */
    override fun getItemCount(): Int {
      return if (data.isNotEmpty()) {
        Int.MAX_VALUE
      } else 0
    }

    @SuppressLint("NotifyDataSetChanged")
    fun insertDynamicData(dynamicData: List<DynamicData>) {
      data.addAll(dynamicData)
      notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearData() {
      data.clear()
      notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: AutoHolder, position: Int) {
      // 距离底部3个item时，自动请求分页数据
      if (data.size - position <= 3) {
        // isVisible is the outer fragment's, so pages are only requested while the fragment is
        // shown.
        if (cursor?.isNotEmpty() == true && requestCursor !== cursor
          && isVisible
        ) {
          requestCursor = cursor as String
          viewModel.loadTradeDynamic(requestCursor)
        }
      }
      // Wraps the endless position into the data; with 5 items, position 12 maps to index 2.
      val position = position % data.size
      val item = data[position]
      ImageLoaderHolder.getLoader().loadImage(
        holder.ivDynamicAvatar,
        item.profileImageUrl,
        R.drawable.userinfo_usericon,
        R.drawable.userinfo_usericon
      )
      holder.tvDynamicName.text = item.forumUserName
      holder.tvDynamicDate.text = item.tradeTime
      holder.tvDynamicStar.isVisible = item.star == true
      holder.tvDynamicStockName.text = item.stockName
      holder.tvDynamicStockCode.text = item.securityCode
      // Entrust types 1 and 3 show the buy icon; every other value, including null, shows the sell
      // icon.
      holder.ivDynamicEntrust.setImageResource(
        if (item.entrustType == 1 || item.entrustType == 3) R.drawable.sc_icon_buy else R.drawable.sc_icon_sell
      )
      holder.rootDynamic.setOnClickListener {
        FirmOfferTracker.trackDynamicClick(
          item.memberId,
          item.stockName,
          item.securityCode
        )
        // Opens the configured H5 share entry page for this item's forum user.
        ProviderHub.openLiveUrl(activity,
          "${getH5UrlConfigs().get("REAL_TRADE_SHARE_V2_ENTRY")}" +
              "?forumUserId=${item.forumUserId}" +
              "&access_source=0"
        )
      }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutoHolder {
      return AutoHolder(LayoutInflater.from(dynamicActivity).inflate(R.layout.sc_item_real_share_dynamic, parent, false))
    }

    inner class AutoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      val ivDynamicAvatar: ImageView = itemView.findViewById(R.id.ivDynamicAvatar)
      val tvDynamicName: TextView = itemView.findViewById(R.id.tvDynamicName)
      val tvDynamicDate: TextView = itemView.findViewById(R.id.tvDynamicDate)
      val tvDynamicStar: TextView = itemView.findViewById(R.id.tvDynamicStar)
      val tvDynamicStockName: TextView = itemView.findViewById(R.id.tvDynamicStockName)
      val tvDynamicStockCode: TextView = itemView.findViewById(R.id.tvDynamicStockCode)
      val ivDynamicEntrust: ImageView = itemView.findViewById(R.id.ivDynamicEntrust)
      val rootDynamic: ConstraintLayout = itemView.findViewById(R.id.rootDynamic)
    }
  }
}
