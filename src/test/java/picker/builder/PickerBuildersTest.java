package picker.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.wheel.pickerview.view.TimePickerView;
import com.dordevo.hs_design_token.widget.wheel.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pickerview.OptionsPickerView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerBuildersTest {
    private static Calendar day(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m, d);
        return c;
    }

    private static String text(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** The date picker starts on its date within the range, keeps a wheel change inside the range and submits the shown date. */
    @Test
    public void timePickerKeepsItsRangeAndSubmits() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout decor = new FrameLayout(app);
        List<String> changed = new ArrayList<>();
        List<String> submitted = new ArrayList<>();
        TimePickerView picker = new TimePickerBuilder(app, (date, v) -> submitted.add(text(date)))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangeDate(day(2020, 0, 15), day(2020, 2, 10))
                .setDate(day(2020, 1, 29))
                .setDecorView(decor)
                .setSubmitText("Done")
                .setListener(date -> changed.add(text(date)))
                .build();
        picker.show();
        View content = decor.getChildAt(0);
        assertEquals("Done", ((TextView) content.findViewById(R.id.btnSubmit)).getText().toString());
        assertEquals(View.GONE, content.findViewById(R.id.hour).getVisibility());
        assertEquals("2020-02-29", text(picker.getDate()));

        WheelView month = content.findViewById(R.id.month);
        month.setCurrentItem(2);
        month.onItemSelected();
        assertEquals(Arrays.asList("2020-03-10"), changed);

        content.findViewById(R.id.btnSubmit).performClick();
        assertEquals(Arrays.asList("2020-03-10"), submitted);
        assertTrue(!picker.isShowing());
    }

    /** The options picker submits the selected row of its list. */
    @Test
    public void optionsPickerSubmitsTheSelectedRow() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout decor = new FrameLayout(app);
        List<Integer> picked = new ArrayList<>();
        OptionsPickerView<String> picker = new OptionsPickerBuilder(app, (o1, o2, o3, v) -> picked.add(o1))
                .setDecorView(decor).build();
        picker.setPicker(Arrays.asList("1 month", "3 months", "1 year"));
        picker.setSelectOptions(1);
        picker.show();
        decor.getChildAt(0).findViewById(R.id.btnSubmit).performClick();
        assertEquals(Arrays.asList(1), picked);
    }
}
