/*
 * Compresses queued image files on background threads and reports each result on the main thread.
 * The load methods fill a list and the setters fix the options; launch then starts one thread per
 * file. Each thread runs compress, which passes a file through untouched when the filter or the
 * size floor says so, and otherwise decodes it and writes a JPEG or PNG copy into the target
 * folder.
 */
package com.draledor.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses the loaded images off the main thread into the target folder: JPEG at the given
 * quality, or PNG when focusAlpha is set and the image has transparency. A file the filter turns
 * down is handed back unchanged.
 */
public final class ImageCompressor {

    public interface Filter {
        boolean apply(String path);
    }

    private final Context context;
    private final List<File> files = new ArrayList<>();
    private boolean focusAlpha;
    /**
     * JPEG quality out of 100; the default is 60.
     */
    private int quality = 60;
    /**
     * The default of 0 passes only empty files through, because a file of 0 bytes satisfies length
     * <= 0.
     */
    private int ignoreSizeKb;
    /**
     * When null, every file goes on to the size check.
     */
    private Filter filter;
    private String targetDir;
    private CompressListener listener;

    private ImageCompressor(Context context) {
        this.context = context;
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(File file) {
        files.add(file);
        return this;
    }

    public ImageCompressor load(String path) {
        return load(new File(path));
    }

    public ImageCompressor load(List<File> files) {
        this.files.addAll(files);
        return this;
    }

    /** Files of at most this many KB are handed back unchanged. */
    public ImageCompressor ignoreBy(int sizeKb) {
        this.ignoreSizeKb = sizeKb;
        return this;
    }

    public ImageCompressor setFocusAlpha(boolean focusAlpha) {
        this.focusAlpha = focusAlpha;
        return this;
    }

    public ImageCompressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageCompressor setFilter(Filter filter) {
        this.filter = filter;
        return this;
    }

    public ImageCompressor setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public ImageCompressor setCompressListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each file gets its own thread with no pool or limit, so results may arrive in any order. The
     * file list is not cleared, so a second launch processes every file again.
     */
    public void launch() {
        // Posting through a handler on the main looper is what puts every callback on the main
        // thread.
        Handler main = new Handler(Looper.getMainLooper());
        for (File file : files) {
            if (listener != null) {
                // Posted before the thread starts, so this file's onStart sits ahead of its result
                // in the same main-thread queue.
                main.post(listener::onStart);
            }
            new Thread(() -> {
                try {
                    File out = compress(file);
                    if (listener != null) {
                        main.post(() -> listener.onSuccess(out));
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        main.post(() -> listener.onError(e));
                    }
                }
            }, "image-compress").start();
        }
    }

    File compress(File source) throws IOException {
        if (filter != null && !filter.apply(source.getAbsolutePath())) {
            return source;
        }
        // Multiplying by 1024L keeps the product in long range: an ignoreBy of 100 passes through
        // files of up to 102400 bytes.
        if (source.length() <= ignoreSizeKb * 1024L) {
            return source;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        // decodeFile returns null when the data cannot be decoded as an image.
        if (bitmap == null) {
            throw new IOException("not an image: " + source);
        }
        // PNG is chosen only when focusAlpha is set and the bitmap really has alpha. Every other
        // image becomes JPEG, which keeps no transparency.
        boolean png = focusAlpha && bitmap.hasAlpha();
        // Without a target folder the output goes to the app's cache folder.
        File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The last extension is stripped: photo.large.jpg yields a name of the form
        // time_photo.large_ followed by createTempFile's unique digits and .jpg. This means a new
        // file is created rather than an existing one overwritten.
        File out = File.createTempFile(System.currentTimeMillis() + "_" + source.getName().replaceAll("\\.[^.]*$", "")
                + "_", png ? ".png" : ".jpg", dir);
        try (OutputStream os = new FileOutputStream(out)) {
            // The output stream is closed by try-with-resources even if compress throws. For PNG,
            // which is lossless, the quality value is ignored.
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, os);
        }
        return out;
    }
}
