package app.nav2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.draledor.stock.db.StockBean;

/**
 * Hooks into the trade module. Implementations must accept a null url in openUrl and a null intent
 * in tryStartIntent, as marked.
 */
public interface TradeNavigator {

    void openUrl(@Nullable String url);

    boolean isTradeReady();

    boolean tryStartIntent(Context context, @Nullable Intent intent);

    void openTradePage(Activity activity, String name, int type, String code, String name2,
                       String exchangeType, boolean isHk, String from, boolean check,
                       Bundle bundle, int arg);

    boolean tryNavigate(Activity activity, int type);

    boolean isSessionValid();

    void openStockTrade(FragmentActivity activity, StockBean bean, boolean bool, String name, int arg,
                        String extra, String extra2, int code);
}
