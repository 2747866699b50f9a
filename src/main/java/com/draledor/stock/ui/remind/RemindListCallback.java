/*
 * Maps a received string list to a basic quote bean for the given index and stores the bean's
 * yhbdl field as the fragment's pending value, or an empty string if that field is null.
 */
package com.draledor.stock.ui.remind;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.tool.MarketDisplayUtil;
import com.draledor.stock.ui.market.QuoteBeanMapper;

import java.util.List;

class RemindListCallback extends BaseFragment.ValueObserver<List<String>> {
  final NewremindFragment fragment;

  final int index;

  RemindListCallback(NewremindFragment fragment, int index) {
    fragment.super();
    this.fragment = fragment;
    this.index = index;
  }

  @Override // com.draledor.fragment.BaseFragment.ValueObserver
  public void onResult(List<String> list) {
    // Null or empty lists, and list sizes that MarketDisplayUtil rejects for this index, return
    // early and leave the previous pending value unchanged.
    if (list == null || list.size() == 0 || !MarketDisplayUtil.isExtendedFeatureSupported(index, list.size())) {
      return;
    }
    NewremindFragment.setPendingValue(fragment, QuoteBeanMapper.parseBasicBean(list, index).yhbdl);
    if (NewremindFragment.getPendingValue(fragment) == null) {
      NewremindFragment.setPendingValue(fragment, "");
    }
  }
}
