package app.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitmapUtilsTest {

    /** A view not laid out yet (0x0) gives no snapshot instead of throwing. */
    @Test
    public void snapshotOfViewNotLaidOutIsNull() {
        View view = new View(RuntimeEnvironment.getApplication());

        assertNull(BitmapUtils.snapshotView(view));
    }

    /** A colour drawable has no intrinsic size (-1); it is drawn into a 1x1 bitmap. */
    @Test
    public void colorDrawableBecomesOnePixelBitmap() {
        Bitmap bitmap = BitmapUtils.drawableToBitmap(new ColorDrawable(Color.RED));

        assertEquals(1, bitmap.getWidth());
        assertEquals(1, bitmap.getHeight());
    }
}
