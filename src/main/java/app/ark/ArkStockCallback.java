/*
 * Callback interface that receives a stock's base info together with its code.
 */
package app.ark;

import com.dordevo.ark.bean.ArkStockBaseInfo;

public interface ArkStockCallback {
    void onStockInfo(String code, ArkStockBaseInfo info);
}
