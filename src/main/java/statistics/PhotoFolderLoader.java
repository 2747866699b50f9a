/*
 * Queries the picture library through a cursor loader as soon as it is constructed. It splits the
 * rows into an "All" list and lists per directory, then hands the folder list to the subclass.
 * Example, newest first: /a/x, /b/y, /a/z gives All[x,y,z], a[x,z], b[y].
 */
package statistics;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo;
import com.draledor.stock.weibo.common.image.picselect.bean.PhotosFolderInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the device's pictures through the loader manager, newest first, and hands them on as
 * folders: first "All" with every picture, then one folder per directory.
 */
public abstract class PhotoFolderLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Used only to build the cursor loader.
     */
    private final Context context;

    public PhotoFolderLoader(Context context, LoaderManager loaderManager) {
        this.context = context;
        // Loader id 0 starts the query. The results arrive in onLoadFinished.
        loaderManager.initLoader(0, null, this);
    }

    public abstract void onFoldersLoaded(ArrayList<PhotosFolderInfo> folders);

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Column 0 is the file path and column 1 is the display name. onLoadFinished reads them by
        // these positions, so they must stay in this order. The sort puts the newest pictures
        // first.
        return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        ArrayList<ImageInfo> all = new ArrayList<>();
        // Insertion order keeps each directory at the place of its newest picture.
        Map<String, ArrayList<ImageInfo>> byDir = new LinkedHashMap<>();
        // Rewinds before reading, because the loader can deliver the same cursor again. A null
        // cursor yields only an empty "All" folder.
        if (cursor != null) cursor.moveToPosition(-1);
        while (cursor != null && cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Rows without a path are left out of every folder.
            if (path == null) {
                continue;
            }
            ImageInfo image = new ImageInfo();
            File file = new File(path);
            image.setFile(file);
            image.setName(cursor.getString(1));
            all.add(image);
            // A file with no parent directory is grouped under the empty key.
            String dir = file.getParent() == null ? "" : file.getParent();
            ArrayList<ImageInfo> list = byDir.get(dir);
            if (list == null) {
                list = new ArrayList<>();
                byDir.put(dir, list);
            }
            list.add(image);
        }
        ArrayList<PhotosFolderInfo> folders = new ArrayList<>();
        // "All" is always first and has no directory of its own.
        folders.add(folder("All", null, all));
        for (Map.Entry<String, ArrayList<ImageInfo>> entry : byDir.entrySet()) {
            File dir = new File(entry.getKey());
            folders.add(folder(dir.getName(), dir, entry.getValue()));
        }
        onFoldersLoaded(folders);
    }

    private static PhotosFolderInfo folder(String name, File dir, ArrayList<ImageInfo> images) {
        PhotosFolderInfo folder = new PhotosFolderInfo();
        folder.setName(name);
        folder.setFolder(dir);
        folder.setImages(images);
        return folder;
    }

    /**
     * No data is kept from the cursor, so nothing needs releasing.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }
}
