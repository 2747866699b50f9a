/*
 * Passes each HqNotPushBean from the collected flow to SimpleBasicFragment.updateVolumeText, which
 * writes its cjbs value into a tagged row.
 */
package com.hs.quotes.detail.tab.simple

import com.draledor.stock.bean.market.hq.HqNotPushBean
import kotlinx.coroutines.flow.FlowCollector

internal class HqNotPushCollector(private val fragment: SimpleBasicFragment) : FlowCollector<HqNotPushBean> {
  override suspend fun emit(value: HqNotPushBean) {
    fragment.updateVolumeText(value)
  }
}
