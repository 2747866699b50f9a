/*
 * Reads and writes the on/off chip state under the chip_state preference key, and maps a
 * percentage to one of five interpretation strings.
 */
package chip;

import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;

public class ChipSettings {

    public static boolean isChipEnabled() {
        return PreferenceStore.getDefault().getBoolean("chip_state");
    }

    /**
     * Each range includes its upper bound: 10 gives the 0–10 text and 10.5 gives the 10–30 text.
     * Values below 0, above 100, or NaN fail every check and return an empty string.
     */
    public static String interpretationFor(double value) {
        if (value >= 0.0D && value <= 10.0D) {
            return ResourceUtils.getStringById(R.string.qt_chip_item_interpretation_0_10);
        }
        if (value > 10.0D && value <= 30.0D) {
            return ResourceUtils.getStringById(R.string.qt_chip_item_interpretation_10_30);
        }
        if (value > 30.0D && value <= 60.0D) {
            return ResourceUtils.getStringById(R.string.qt_chip_item_interpretation_30_60);
        }
        if (value > 60.0D && value <= 90.0D) {
            return ResourceUtils.getStringById(R.string.qt_chip_item_interpretation_60_90);
        }
        if (value > 90.0D && value <= 100.0D) {
            return ResourceUtils.getStringById(R.string.qt_chip_item_interpretation_90_100);
        }
        return "";
    }

    public static void setChipEnabled(boolean visible) {
        PreferenceStore.getDefault().putBoolean2("chip_state", visible);
    }
}
