package imaging;

import android.graphics.Bitmap;

import com.draledor.common.tools.FileCacheUtils;

import java.io.File;

import app.bitmap.BitmapUtils;

/** Writes a bitmap (a camera thumbnail) as a JPEG into the image cache folder. */
public final class BitmapFileWriter {
    private BitmapFileWriter() {
    }

    /** The file is name + ".jpg"; an existing one is overwritten. */
    public static File saveBitmap(Bitmap bitmap, String name) {
        File dir = new File(FileCacheUtils.getDefaultImageCacheDir());
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        BitmapUtils.saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG);
        return file;
    }
}
