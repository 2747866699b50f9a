/*
 * Checks that grouping dividends by period files one dated dividend under the right quarter key.
 */
package app.quotation;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.draledor.stock.bean.quotation.DividendBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DividendGrouperTest {

    /** A March dividend belongs to the first quarter. */
    @Test
    public void marchDividendIsInTheFirstQuarter() {
        DividendBean bean = new DividendBean();
        bean.setDate("20230315");
        // Quarter keys in the season group are the year followed by the quarter number, so a March
        // date gives 20231.
        assertTrue(DividendGrouper.groupDividendsByPeriod(Collections.singletonList(bean))
                .get("season").containsKey("20231"));
    }
}
