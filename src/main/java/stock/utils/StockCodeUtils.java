package stock.utils;

import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.db.StockBean;

import router.ProviderHub;

/**
 * 股票代码的转换与校验
 */
public class StockCodeUtils {

    /**
     * 代码为空时返回空字符串，否则返回 ProviderHub 转换后的结果
     */
    public static String normalizeCode(String code) {
        // Blank input returns "" without calling ProviderHub.
        if (TextFormatUtils.isBlank(code)) {
            return "";
        }
        return ProviderHub.getGreyTradeDate(code);
    }

    /**
     * 判断 StockBean 的 windCode 是否有效
     */
    public static boolean isValidStockBean(StockBean stockBean) {
        return stockBean != null && isValidWindCode(stockBean.getWindCode());
    }

    /**
     * 判断 windCode 是否非空且被 ProviderHub 认可
     */
    public static boolean isValidWindCode(String windCode) {
        // The short-circuit keeps blank codes from reaching ProviderHub.
        return !TextFormatUtils.isBlank(windCode)
            && ProviderHub.isQuotesAvailable(windCode);
    }

    /**
     * true 转为 "1"，false 返回 null
     */
    public static String boolToFlag(boolean result) {
        // False yields null, not "0", so callers must test for null.
        return result ? "1" : null;
    }
}
