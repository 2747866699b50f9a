/*
 * Builds a linked picker over four bare wheel views and checks that turning the first wheel works
 * out the second level again through a resolver the caller supplies. The picker finds its wheels
 * by id under the given root and takes its first- and second-level lists from setData. For the
 * later levels it asks the resolver for a parent's children and for where an item sits among them.
 */
package app.picker;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.widget.LinearLayout;

import com.draledor.controls.picker.lib.WheelView;
import com.wq.controls.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import listener.OnItemSelectedListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkagePickerTest {

    /** Turning the first wheel to a parent without the old second-level pick shows the new parent's first child. */
    @Test
    public void firstWheelMovesToParentWithoutThePreviousPick() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(context);
        // One bare wheel for each of the four ids, so the picker finds a view under every id it
        // looks up.
        for (int id : new int[]{R.id.options1, R.id.options2, R.id.options3, R.id.options4}) {
            WheelView wheel = new WheelView(context);
            wheel.setId(id);
            root.addView(wheel);
        }
        LinkagePicker<String> picker = new LinkagePicker<>(root);
        // The second level starts as A's children; the third and fourth levels are null.
        picker.setData(new ArrayList<>(Arrays.asList("A", "B")), new ArrayList<>(Arrays.asList("a1", "a2")), null, null);
        picker.setFirstResolver(new LinkagePicker.LinkageResolver<String>() {
            @Override
            public ArrayList<String> childrenOf(String item) {
                // A has a1 and a2 and any other parent has only b1, so moving to B leaves nothing
                // to match the old pick.
                return new ArrayList<>("A".equals(item) ? Arrays.asList("a1", "a2") : Arrays.asList("b1"));
            }

            @Override
            public int indexOf(ArrayList<String> items, String item) {
                // Returns -1 when the item is not among the children, for example a1 in [b1],
                // which is the case this test drives.
                return items.indexOf(item);
            }
        });

        // the wheel calls its listener when a turn settles on a row
        Field listener = WheelView.class.getDeclaredField("listener");
        // The listener field is private, so reflection lets the test fire a settled selection
        // without simulating a scroll.
        listener.setAccessible(true);
        ((OnItemSelectedListener) listener.get(root.findViewById(R.id.options1))).onItemSelected(1);

        // Argument 2 returns the second level's pick, which falls back to b1, B's first child.
        assertEquals("b1", picker.getSelectedItem(2));
    }
}
