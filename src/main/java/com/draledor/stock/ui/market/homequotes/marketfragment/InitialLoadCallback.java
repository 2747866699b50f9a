/*
 * Handles the reply to the fragment's main list query. Replies with no data or an empty list are
 * skipped. The first usable reply and its rate are stored on the fragment, and the rows are handed
 * to onDataLoaded. Failures show their message through showErrorMessage.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment;

import androidx.annotation.NonNull;

import com.draledor.common.tools.CollectionUtils2;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.AHStockBean;

import java.util.List;

/**
 * 加载数据，请求成功后更新数据，失败时显示错误信息
 */
class InitialLoadCallback extends BaseFragment.BeanObserver<AHStockBean>  {

  final AHStockAllFragment outer;

  InitialLoadCallback(
      AHStockAllFragment outer) {
    // BeanObserver is an inner class of BaseFragment, so outer.super() binds this observer to the
    // fragment instance.
    outer.super();
    this.outer = outer;
  }

  @Override
  public void onResult(@NonNull AHStockBean dataBean) {
    AHStockBean.DataBean ahList = dataBean.getData();
    // An empty reply returns early without calling onDataLoaded, so the list keeps what it had.
    if (ahList == null) {
      return;
    }
    if (CollectionUtils2.isEmptyCollection(ahList.getAhList())) {
      return;
    }
    // Only the first non-empty reply is kept, so the help dialog's rate comes from that reply.
    if (AHStockAllFragment.getAhStockBean(outer) == null) {
      AHStockAllFragment.setAhStockBean(outer, dataBean);
      AHStockAllFragment.setRmbToHkRate(outer, AHStockAllFragment.getAhStockBean(outer).getData().getRmbToHkRate());
    }
    List<AHStockBean.DataBean.AhListBean> dataList = ahList.getAhList();
    outer.onDataLoaded(dataList);
  }

  @Override
  public void onFailed(String code, String message) {
    super.onFailed(code, message);
    outer.showErrorMessage(message);
  }
}
