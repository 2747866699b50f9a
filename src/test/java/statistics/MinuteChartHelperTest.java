/*
 * Checks that MinuteChartHelper.convertMinuteKlines skips a tradeData row whose last field, a JSON
 * array of arrays, cannot be read, and still converts the rows after it. In both tests the first
 * row's field is empty or cut short while the second's is whole. So exactly one MinuteKBean, for
 * 00005, must come back.
 */
package statistics;

import static org.junit.Assert.assertEquals;

import com.draledor.stock.ui.userstocks.bean.MinuteKBean;
import com.draledor.stock.weibo.bean.MinuteKlineBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The feed's minute chart rows, as the minute-kline answer gives them. */
@RunWith(RobolectricTestRunner.class)
public class MinuteChartHelperTest {

    @Test
    public void rowWithEmptyTradeDataDoesNotDropTheRowsAfterIt() {
        MinuteKlineBean bean = new MinuteKlineBean();
        bean.tradeData.add(Arrays.asList("00700", "10000", "318", ""));
        bean.tradeData.add(Arrays.asList("00005", "10000", "60",
                "[[\"0930\",\"60.5\",\"100\",\"6050\",\"1\",\"\",\"\"]]"));

        List<MinuteKBean> rows = MinuteChartHelper.convertMinuteKlines(bean);

        assertEquals(1, rows.size());
        assertEquals("00005", rows.get(0).getSecurityCode());
    }

    @Test
    public void rowWithMalformedTradeDataDoesNotDropTheRowsAfterIt() {
        MinuteKlineBean bean = new MinuteKlineBean();
        // The JSON stops after the second value with no closing brackets, so it cannot be parsed.
        bean.tradeData.add(Arrays.asList("00700", "10000", "318", "[[\"0930\",\"318\""));
        bean.tradeData.add(Arrays.asList("00005", "10000", "60",
                "[[\"0930\",\"60.5\",\"100\",\"6050\",\"1\",\"\",\"\"]]"));

        List<MinuteKBean> rows = MinuteChartHelper.convertMinuteKlines(bean);

        assertEquals(1, rows.size());
        assertEquals("00005", rows.get(0).getSecurityCode());
    }
}
