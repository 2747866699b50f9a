/*
 * Resolves a market state to a display Type. Both methods return Type.Full for any argument, null
 * included, because neither reads it.
 */
package widget.marketstate;

import com.dordevo.hs_design_token.widget.marketstate.IMarketState;
import com.dordevo.hs_design_token.widget.marketstate.Type;

import org.jetbrains.annotations.NotNull;

/**
 * 行情强制全量状态
 */
public final class MarketStateUtil {
    @NotNull
    public static Type fullStateType(IMarketState i) {
        return Type.Full;
    }


    /**
     * 解析行情状态
     */
    public static Type resolveType(IMarketState i) {
        return fullStateType(i);
    }
}
