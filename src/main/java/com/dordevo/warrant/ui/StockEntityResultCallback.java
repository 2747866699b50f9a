/*
 * Handles the stock-detail response that onCreateView requests when the fragment opens on a
 * warrant-like type, retargeting the fragment at the returned security. It rewrites the query's
 * code and type and clears its strike and recovery prices. It syncs the search box and both name
 * views, then refreshes the header quote and reloads the warrant list from row 0.
 */
package com.dordevo.warrant.ui;

import android.text.TextUtils;
import android.view.View;

import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.StockEntity;

class StockEntityResultCallback extends BaseFragment.ValueObserver<StockEntity> {
    final RelatedWarrantsFragment relatedWarrantsFragment;

    StockEntityResultCallback(RelatedWarrantsFragment fragment) {
        // ValueObserver is an inner class of BaseFragment, so the fragment must be passed as its
        // enclosing instance.
        fragment.super();
        relatedWarrantsFragment = fragment;
    }

    @Override
    public void onResult(StockEntity resultStock) {
        RelatedWarrantsFragment.getQueryBean(relatedWarrantsFragment).setSecurityCode(resultStock.getSecurityCode());
        RelatedWarrantsFragment.getQueryBean(relatedWarrantsFragment).setDataType(String.valueOf(resultStock.getDataType()));
        RelatedWarrantsFragment.getQueryBean(relatedWarrantsFragment).setStrikePrice("");
        RelatedWarrantsFragment.getQueryBean(relatedWarrantsFragment).setRecoveryPrice("");
        // An empty code leaves the search box untouched, although the query has already taken it
        // above.
        if (!TextUtils.isEmpty(resultStock.getSecurityCode())) {
            RelatedWarrantsFragment.setSearchTextIfChanged(relatedWarrantsFragment, resultStock.getSecurityCode());
        }
        RelatedWarrantsFragment.getSearchInput(relatedWarrantsFragment).setClearIconVisibleInOut(true);
        RelatedWarrantsFragment.getNameView(relatedWarrantsFragment).setText(TextFormatUtils.nullToEmpty(resultStock.getName()));
        RelatedWarrantsFragment.getNameView2(relatedWarrantsFragment).setText(TextFormatUtils.nullToEmpty(resultStock.getName()));
        RelatedWarrantsFragment.queryIndustryStocks(relatedWarrantsFragment);
        RelatedWarrantsFragment.getStockInfoView(relatedWarrantsFragment).setVisibility(View.VISIBLE);
        // The load clears, so the list empties and the offset resets to 0 before the request.
        RelatedWarrantsFragment.loadWarrants(relatedWarrantsFragment, true, false);
        RelatedWarrantsFragment.getSearchInput(relatedWarrantsFragment).setClearIconVisibleInOut(!TextUtils.isEmpty(RelatedWarrantsFragment.getSearchInput(relatedWarrantsFragment).getText().toString().trim()));
    }
}
