/*
 * Static Java access to the trade analysis provider: getInstance asks the interface companion on
 * each call and may return null.
 */
package app.launch;

import com.dordevo.router.provider.ITradeAnalysisProvider;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.Nullable;

public final class TradeAnalysisProviderHolder {
    static {
        ITradeAnalysisProvider.Companion companion = ITradeAnalysisProvider.Companion;
    }

    @Nullable
    @JvmStatic
    public static ITradeAnalysisProvider getInstance() {
        return ITradeAnalysisProvider.Companion.getTradeAnalysisProvider();
    }
}
