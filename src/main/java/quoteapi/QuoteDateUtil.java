package quoteapi;

import com.draledor.stock.ui.widget.kChart.ext.DateExtKt;

/**
 * Time stamps for the quote requests that page minute k-lines by their start time.
 */
public final class QuoteDateUtil {

    private QuoteDateUtil() {
    }

    /**
     * A minute entry's time ("yyyy-MM-dd&nbsp;HH:mm") as the full stamp yyyyMMddHHmmss, the seconds
     * being 00.
     */
    public static String getFullHmsStamp2(String time) {
        return DateExtKt.minute2yyyyMMddHHmm(time) + "00";
    }
}
