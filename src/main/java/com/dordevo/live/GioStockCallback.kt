/*
 * Reports related-stock actions to two analytics managers. Adding a stock to the watchlist or
 * opening its detail page sends a module click to the growingio manager and a stock event to the
 * community sensor manager, using the live id and name from the banner fragment's repository. If
 * that repository is null, the id becomes the text "null" and the name is empty.
 */
package com.dordevo.live

import com.dordevo.live.gio.LiveGrowingioManager
import com.dordevo.live.repo.LiveRepo
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.LiveDetails

class GioStockCallback(val code: LiveDetails.StockCode?, fragment: LiveStocksBannerFragment) : IRelatedStocksViewGIO {
  private val fragment: LiveStocksBannerFragment = fragment
  override fun gioAddWatch(stockInfo: LiveDetails.StockCode) {

    LiveGrowingioManager.instance.
    trackModuleClick("个股", "添加股票自选", stockInfo.name)


    CommunitySensorManager.instance.reportLiveStockOptionalClick(
        fragment.liveRepo?.details?.id.toString(),
        fragment.liveRepo?.details?.liveName ?: "",
        stockInfo.code,
        stockInfo.name
    )


  }

  override fun gioDetail(stockInfo: LiveDetails.StockCode) {

    LiveGrowingioManager.instance
      .
      trackModuleClick("个股", "跳转股票详情页", stockInfo.name)


    // Operation clicks are only reported while the stream is live
    if (LiveRepo.getOrCreateInstance()!!.details.isLivingStatus) {
      // Unlike the other reports, this one sends the constructor's code rather than the tapped
      // stockInfo, with empty strings when that code is null; the !! throws if no repository
      // instance comes back.
      CommunitySensorManager.instance
        .reportLiveStockOperationClick(
          LiveRepo.getOrCreateInstance()!!.liveId.toString(),
          code?.code ?: "",
          code?.name ?: ""
        )
    }

    CommunitySensorManager.instance.reportLiveStockClick(
      fragment.liveRepo?.details?.id.toString(),
      fragment.liveRepo?.details?.liveName ?: "",
      stockInfo.code,
      stockInfo.name
    )


  }

}
