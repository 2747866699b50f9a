/*
 * Asks InvestTipProvider for the ad tip at the given index. When a tip comes back, it opens the
 * tip's redirect URL through ProviderHub with the caller's context; a null tip does nothing.
 */
package chip;

import android.content.Context;

import com.dordevo.router.ads.bean.ADImgesBean;

import app.invest.InvestTipProvider;
import router.ProviderHub;

public class AdNavigator {
    public static void openAd(Context context, int index) {
        InvestTipProvider.getInstance().queryTip(index, new InvestTipProvider.TipCallback() {
            @Override
            public void onTip(ADImgesBean.DataBean p) {
                if (p == null) return;
                ProviderHub.openLiveUrl(context, p.getRedirectUrl());
            }
        });
    }
}
