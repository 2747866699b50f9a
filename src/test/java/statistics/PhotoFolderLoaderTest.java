/*
 * Calls PhotoFolderLoader.onLoadFinished twice with the same two-row MatrixCursor, as a recreated
 * screen does. It then checks the folders from the last onFoldersLoaded call.
 */
package statistics;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.MatrixCursor;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.draledor.stock.weibo.common.image.picselect.bean.PhotosFolderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The photo picker's folders, as the loader hands them to the picker screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFolderLoaderTest {

    @Test
    public void redeliveredCursorStillShowsItsPictures() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        List<List<PhotosFolderInfo>> delivered = new ArrayList<>();
        // Overriding onFoldersLoaded records each folder list the loader delivers, so the test
        // needs no picker screen.
        PhotoFolderLoader loader = new PhotoFolderLoader(activity, LoaderManager.getInstance(activity)) {
            @Override
            public void onFoldersLoaded(ArrayList<PhotosFolderInfo> folders) {
                delivered.add(folders);
            }
        };
        MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "_display_name"});
        cursor.addRow(new Object[]{"/sdcard/DCIM/a.jpg", "a.jpg"});
        cursor.addRow(new Object[]{"/sdcard/DCIM/b.jpg", "b.jpg"});
        Loader<Cursor> cursorLoader = new Loader<>(activity);

        loader.onLoadFinished(cursorLoader, cursor);
        // After the screen is recreated, the loader hands the same, already read cursor again.
        loader.onLoadFinished(cursorLoader, cursor);

        // Only the last delivery is checked. The assertions hold only if the second pass reads the
        // pictures again instead of carrying on from where the first pass left the cursor.
        List<PhotosFolderInfo> folders = delivered.get(delivered.size() - 1);
        // Both rows sit in /sdcard/DCIM. The first folder is expected to list both pictures, and
        // the second to be named DCIM after their parent directory.
        assertEquals(2, folders.get(0).getImages().size());
        assertEquals("DCIM", folders.get(1).getName());
    }
}
