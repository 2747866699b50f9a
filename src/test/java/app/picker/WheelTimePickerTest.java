/*
 * Builds a date-time picker over five bare wheel views. It checks that the day is clamped to the
 * month's length, that lowering the maximum year pulls the selected year into range, and that the
 * date pattern hides the wheels it does not use.
 */
package app.picker;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import com.draledor.controls.picker.lib.WheelView;
import com.wq.controls.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import date.pattern.DatePattern;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelTimePickerTest {

    private static LinearLayout wheels() {
        Application app = RuntimeEnvironment.getApplication();
        LinearLayout layout = new LinearLayout(app);
        // The picker looks up its wheels by these five ids, so each id gets a wheel.
        for (int id : new int[]{R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min}) {
            WheelView wheel = new WheelView(app);
            wheel.setId(id);
            layout.addView(wheel);
        }
        return layout;
    }

    /** The day wheel follows the month's length, the year stays in its range, and the pattern hides the unused wheels. */
    @Test
    public void dayFollowsMonthAndYearStaysInRange() {
        LinearLayout layout = wheels();
        WheelTimePicker picker = new WheelTimePicker(layout, DatePattern.YEAR_MONTH_DAY);
        // The month is zero-based: 1 is February, shown as 02. Day 31 is clamped to 29 in a leap
        // year.
        picker.setTime(2024, 1, 31, 0, 0);
        assertEquals("2024-02-29 00:00", picker.getTime());
        // In a non-leap year the same day 31 is clamped to 28.
        picker.setTime(2023, 1, 31, 0, 0);
        assertEquals("2023-02-28 00:00", picker.getTime());

        // A cap below the selected year moves the year down to the cap. Month and day are kept, so
        // day 28 stays even though the capped year is a leap year.
        picker.setMaxYear(2020);
        assertEquals("2020-02-28 00:00", picker.getTime());
        // The year-month-day pattern hides the hour wheel but keeps the day wheel shown.
        assertEquals(View.GONE, layout.findViewById(R.id.hour).getVisibility());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.day).getVisibility());
    }
}
