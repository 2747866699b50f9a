/*
 * Appends the rows of a load-more reply to the fragment's list through appendLoadMoreData. A reply
 * with no data or an empty list is dropped without touching the list.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment;

import androidx.annotation.NonNull;

import com.draledor.common.tools.CollectionUtils2;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.AHStockBean;

import java.util.List;

/**
 * 分页加载更多
 */
class LoadMoreCallback2 extends BaseFragment.BeanObserver<AHStockBean> {

  final AHStockAllFragment outer;

  LoadMoreCallback2(
      AHStockAllFragment outer) {
    // Binds this inner BeanObserver to the fragment instance.
    outer.super();
    this.outer = outer;
  }

  @Override
  public void onResult(@NonNull AHStockBean dataBean) {
    AHStockBean.DataBean ahList = dataBean.getData();
    if (ahList == null) {
      return;
    }
    if (CollectionUtils2.isEmptyCollection(ahList.getAhList())) {
      return;
    }
    List<AHStockBean.DataBean.AhListBean> dataList = ahList.getAhList();
      outer.appendLoadMoreData(dataList);
  }
}
