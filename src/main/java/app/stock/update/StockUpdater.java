/*
 * Logs the request, then starts the stock code check only while the app is in the foreground;
 * other calls do nothing.
 */
package app.stock.update;

import android.content.Context;

import app.log.Logger;

import com.draledor.stock.db.service.DataCheckService;
import com.draledor.stock.global.AppGlobals;

public final class StockUpdater {

    public static void refreshStocks(final Context context) {
        Logger.printStdout("Stocks 请求更新股票代码");
        if (!AppGlobals.isInForeground())
            return;
        DataCheckService.start4Stocks(context);
    }
}
