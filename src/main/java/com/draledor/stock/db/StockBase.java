/*
 * Read-only contract for a quoted security: data type, code, name, status, an optional real-time
 * value and a delayed-quote flag.
 */
package com.draledor.stock.db;

import androidx.annotation.Nullable;

import com.draledor.common.domain.IBean;

public interface StockBase extends IBean {

    int getDataType();

    String getStockCode();

    @Nullable
    String getRealTime();

    boolean isDelayTime();

    String getStockStatus();

    String getStockName();

}
