/*
 * Declares navigation and trade-session operations: opening a URL, starting an intent, opening
 * trade pages for a stock or a numbered target, and checking readiness and session state. The
 * @Nullable url and intent parameters mean implementations must accept null for them, while all
 * other reference parameters carry no such marking.
 */
package app.nav2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.draledor.stock.db.StockBean;

public interface TradeNavigator {

    void openUrl(@Nullable String url);

    boolean isTradeReady();

    boolean tryStartIntent(Context context, @Nullable Intent intent);

    void openTradePage(Activity activity, String stockCode, int dataType, String stockName, String stockStatus,
                       String blockType, boolean ifShenTong, String grownIOFrom, boolean directToOpenPage,
                       Bundle extra, int from);

    boolean tryNavigate(Activity activity, int type);

    boolean isSessionValid();

    void openStockTrade(FragmentActivity activity, StockBean stockBean, boolean bsFlag, String price, int priceLevel,
                        String lotSize, String status, int source);
}
