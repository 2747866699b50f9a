/*
 * Builds a new list from the given stock entities, dropping entries of data type 90000 unless
 * allowRepo is true.
 */
package com.draledor.stock.ui.search;

import com.draledor.stock.bean.ShareStockEntity;

import java.util.ArrayList;
import java.util.List;

final class ShareStockFilter {

    static List<ShareStockEntity> filterStocks(List<ShareStockEntity> stockEntites, boolean allowRepo) {
        List<ShareStockEntity> validStocks = new ArrayList<>();
        // A null input gives an empty list rather than null, and the input list itself is never
        // changed.
        if (stockEntites != null) {
            for (ShareStockEntity stockEntity : stockEntites) {
                // 类型 90000 仅在允许时保留
                if (allowRepo || stockEntity.getDataType() != 90000) {
                    validStocks.add(stockEntity);
                }
            }
        }
        return validStocks;
    }
}
