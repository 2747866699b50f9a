package numberformat;

import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.quotes.com.NumberConfig;
import com.draledor.stock.ui.quotes.com.VolumeTurnOverInfo;

import java.math.BigDecimal;

/**
 * The volume or the turnover of a row, by the number mode the user chose (NumberConfig).
 */
public final class NumberFormatHelper {

    private NumberFormatHelper() {
    }

    public static String getNumber(VolumeTurnOverInfo info) {
        return NumberConfig.Companion.isVolumeMode() ? info.getFormatVolume() : info.getFormatTurnOver();
    }

    public static double getOriginalNumber(VolumeTurnOverInfo info) {
        return NumberConfig.Companion.isVolumeMode() ? info.getOriginalVolume() : info.getOriginalTurnOver();
    }

    /**
     * The value behind the row's volume text (plain or with a K/M/B/T suffix).
     */
    public static double getOriginalVolume(VolumeTurnOverInfo info) {
        return parseAbbreviated(info.getFormatVolume());
    }

    /**
     * The value behind the row's turnover text (plain or with a K/M/B/T suffix).
     */
    public static double getOriginalTurnOver(VolumeTurnOverInfo info) {
        return parseAbbreviated(info.getFormatTurnOver());
    }

    private static double parseAbbreviated(String text) {
        if (TextFormatUtils.isBlank(text)) {
            return 0;
        }
        String value = text.trim();
        int exponent = "KMBT".indexOf(Character.toUpperCase(value.charAt(value.length() - 1)));
        if (exponent >= 0) {
            value = value.substring(0, value.length() - 1);
        }
        try {
            return new BigDecimal(value).scaleByPowerOfTen(exponent >= 0 ? 3 * (exponent + 1) : 0).doubleValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
