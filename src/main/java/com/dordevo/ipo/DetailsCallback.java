/*
 * Receives the result of a new-stock details request and, only while its fragment is live, binds
 * the data and marks loading successful, or marks loading failed when the request fails.
 */
package com.dordevo.ipo;

import androidx.annotation.NonNull;

import com.dordevo.ipo.model.NewStockDetailsBean;
import com.draledor.fragment.BaseFragment;

class DetailsCallback extends BaseFragment.ValueObserver<NewStockDetailsBean> {
  final NewStockDetailsFragment fragment;

  DetailsCallback(NewStockDetailsFragment fragment) {
    fragment.super();
    this.fragment = fragment;
  }

  @Override
  public void onResult(@NonNull NewStockDetailsBean t) {
    if (fragment.isLive()) {
      NewStockDetailsFragment.showDetails(fragment, t);
      fragment.getLoadingView().success();
    }
  }

  @Override
  public void onFailed(String code, String message) {
    if (fragment.isLive()) {
      fragment.getLoadingView().failed();
    }
  }
}
