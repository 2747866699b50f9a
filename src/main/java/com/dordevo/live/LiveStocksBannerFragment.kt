/*
 * Shows the live room's related stocks in a rotating banner fed by quote snapshots. Once the view
 * exists, it observes the shared repository's details, and each emission runs refreshStocks. That
 * method subscribes one snapshot listener per stock unless the leading stocks are unchanged. Each
 * quote is stored by label in a map shared by that refresh and posted to the banner, where
 * updateBanner creates or refreshes the adapter and rotates only when there is more than one
 * stock. Tapping a stock reports a click and opens the related-stocks dialog.
 */
package com.dordevo.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.geom.MetricsBean
import app.live.binding.LiveStocksBannerBinding
import app.snapshot.SnapshotListener
import app.snapshot.SnapshotProvider
import com.dordevo.core.model.StockCode
import com.dordevo.live.repo.LiveRepo
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.LiveDetails
import com.dordevo.proxy.CallbackProxy
import com.draledor.common.tools.CollectionUtils2
import com.draledor.fragment.LazyFragment
import base.presenter.Presenter

class LiveStocksBannerFragment : LazyFragment<Presenter<*>>() {
  internal var liveRepo: LiveRepo? = null
  private lateinit var binding: LiveStocksBannerBinding
  /**
   * The list from the last refresh that subscribed; refreshStocks compares against it to skip
   * repeated subscriptions.
   */
  private var lastStockInfos: List<LiveDetails.StockCode>? = null
  private var stockAdapter: LiveRelativeStockAdapter? = null
  private val visibleCount = 1
  private val callbacks = mutableListOf<SnapshotListener<*>>()

  private fun refreshStocks() {
    val stockInfos: List<LiveDetails.StockCode> = liveRepo?.details?.stockUrlObjects ?: return
    if (CollectionUtils2.isEmptyCollection(stockInfos)) return
    // Only the first visibleCount items are compared. For example, last [A, B] and new [A, C]
    // share A, so the refresh returns, no stock is subscribed and C is not shown.
    if (lastStockInfos != null &&
      (lastStockInfos?.size ?: 0) >= visibleCount &&
      stockInfos.size >= visibleCount &&
      lastStockInfos?.subList(0, visibleCount) == stockInfos.subList(0, visibleCount)
    ) {
      return
    }
    // All listeners from this refresh share this map, so each quote redraws the banner with every
    // quote received so far.
    val snapshotMap = HashMap<String, MetricsBean>()
    for (item in stockInfos) {
      val listener = SnapshotListener<MetricsBean> {
        snapshotMap[it.label] = it
        // The snapshot callback posts through the banner view so that adapter changes run in the
        // view's message queue.
        binding.banner.post { updateBanner(stockInfos, snapshotMap) }
      }
      // callbacks keeps a reference to each listener beside the wrapped one handed to the
      // provider.
      callbacks.add(listener)
      SnapshotProvider.getInstance().subscribeQuote(CallbackProxy.wrapLegacy(listener), StockCode(item.code, item.dataType))
    }
    lastStockInfos = stockInfos
  }

  private fun observeDetails() {
    LiveRepo.getOrCreateInstance()!!.detailsDataLiveData.observe(viewLifecycleOwner) {
      refreshStocks()
    }
  }

  private fun updateBanner(stockInfos: List<LiveDetails.StockCode>, snapshotMap: Map<String, MetricsBean>) {
    if (!isLive()) return
    if (stockInfos.isEmpty()) return
    // The first quote creates the adapter and starts rotation, even when there is only one stock.
    if (binding.banner.getmAdapter() == null) {
      stockAdapter = LiveRelativeStockAdapter(activity, stockInfos, snapshotMap)
      binding.banner.setAdapter(stockAdapter)
      binding.banner.start()
    } else {
      stockAdapter = binding.banner.getmAdapter() as LiveRelativeStockAdapter
      // With the same count, several stocks swap data without notifying and keep rotating, while
      // one stock is set with notify and rotation stops. With a different count, setData always
      // runs, then rotation starts for more than one stock and stops for one. For example, 3
      // cached and 3 new gives setDataWithoutNotify and a start if stopped.
      if (stockAdapter?.cachedCount == stockInfos.size) {
        if (stockInfos.size > 1) {
          stockAdapter?.setDataWithoutNotify(stockInfos)
          if (!binding.banner.isStarted) {
            binding.banner.start()
          }
        } else {
          stockAdapter?.setData(stockInfos)
          if (binding.banner.isStarted) {
            binding.banner.stop()
          }
        }
      } else {
        stockAdapter?.setData(stockInfos)
        if (stockInfos.size > 1) {
          if (!binding.banner.isStarted) {
            binding.banner.start()
          }
        } else {
          if (binding.banner.isStarted) {
            binding.banner.stop()
          }
        }
      }
    }
    // The click listener is replaced on every update. A tap reports with the item's code and name,
    // either of which may be null, then opens the dialog with a callback built from the tapped
    // item.
    stockAdapter?.setOnStockClickListener(object : LiveRelativeStockAdapter.OnStockClickListener {
      override fun onStockClick(item: LiveDetails.StockCode?) {

        CommunitySensorManager.instance.reportLiveStockClick(
          liveRepo?.details?.id.toString(),
          liveRepo?.details?.liveName ?: "",
          item?.code,
          item?.name
        )

        val relatedStocksDialog = RelatedStocksDialog(
          activity,
          childFragmentManager, GioStockCallback(item, this@LiveStocksBannerFragment)
        )
        relatedStocksDialog.show()
      }
    })
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = LiveStocksBannerBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // liveRepo must be set before observing, because refreshStocks reads it; observeDetails needs
    // viewLifecycleOwner, so it only works after the view is created.
    liveRepo = LiveRepo.getOrCreateInstance()
    observeDetails()
  }
}
