package helper;

import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.quotes.com.NumberConfig;
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity;

/**
 * The number of an order book level by the number mode the user chose (NumberConfig): its
 * quantity in volume mode, otherwise its turnover (price times quantity).
 */
public final class NumberFormatHelper {

    private NumberFormatHelper() {
    }

    public static double getOriginalNumber(BuySellEntity entity) {
        double quantity = TextFormatUtils.parseDoubleOrZero(entity.getAggregateQuantity());
        if (NumberConfig.Companion.isVolumeMode()) {
            return quantity;
        }
        return quantity * TextFormatUtils.parseDoubleOrZero(entity.getPrice());
    }

    public static String getNumber(BuySellEntity entity) {
        return NumberConfig.Companion.formatCommon(String.valueOf(getOriginalNumber(entity)));
    }
}
