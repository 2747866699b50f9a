/*
 * Used by loadDiscussRemind for types that need the stock detail first: once the fragment is live
 * it calls fetchUnreadDiscuss with the entity's code, name and type.
 */
package com.draledor.stock.ui.market.detail;

import androidx.annotation.NonNull;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.StockEntity;

    class UnreadDiscussCallback extends BaseFragment.ValueObserver<StockEntity> {
        UnreadDiscussCallback(BaseWrapFragment outer) {
            // Qualified with the fragment because ValueObserver is an inner class of BaseFragment.
            outer.super();
            this.outer = outer;
        }

        final BaseWrapFragment outer;

        @Override
        public void onResult(@NonNull StockEntity stockEntity) {
            if (!outer.isLive()) {
                return;
            }
            outer.fetchUnreadDiscuss(stockEntity.securityCode, stockEntity.name, String.valueOf(stockEntity.dataType));
        }
    }
