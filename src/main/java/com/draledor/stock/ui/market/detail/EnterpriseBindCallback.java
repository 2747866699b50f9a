/*
 * Receives the stock detail requested by loadStockEntity and always ends in bindEnterprise: on
 * success with the returned entity's type and code, on failure with the fragment's own values.
 */
package com.draledor.stock.ui.market.detail;

import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.StockEntity;

import org.jetbrains.annotations.NotNull;

    class EnterpriseBindCallback extends BaseFragment.ValueObserver<StockEntity> {
        
        EnterpriseBindCallback(BaseWrapFragment outer) {
            // ValueObserver is an inner class of BaseFragment, so its constructor is qualified
            // with the fragment as enclosing instance.
            outer.super();
            this.outer = outer;
        }

        final BaseWrapFragment outer;
        @Override
        public void onFailed(String code, String msg) {
            outer.bindEnterprise(
                    TextFormatUtils.toStringOrEmpty(outer.dataType), outer.stockCode);
        }
        
        @Override
        public void onResult(@NotNull StockEntity data) {
            outer.bindEnterprise(
                    TextFormatUtils.toStringOrEmpty(data.dataType), data.securityCode);
        }
        
    }
