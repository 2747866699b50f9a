/*
 * Declares the image-loading operations that one implementation supplies: the abstract methods do
 * the loading, and every default method only forwards its arguments to one abstract method. An
 * implementation therefore writes the abstract set, and display, loadImage and the loadImageWith…
 * names follow from it. A change to an abstract method's behaviour reaches every default that
 * forwards to it.
 */
package imageloader;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dordevo.image.transform.ViewSizeTransformation;
import com.draledor.controls.image.ImageLoaderHolder;

import java.io.File;

import app.callback4.TaskCallback;

/**
 * The app's image loading (ImageLoaderHolder hands out the one implementation): into views, as
 * bitmaps to a callback, or only fetched into the cache.
 */
public interface ImageLoader {
    void init(Context appContext);

    void loadResourceCroppedRounded(Context context, ImageView imageView, int resId);

    void loadRoundedAllCorners(Context context, ImageView imageView, String url, int placeholder, int error, int roundPx);

    void loadSelectedCornersRoundedWithRadius(Context context, ImageView imageView, String url, int placeholder, int error, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight, int roundPx);

    void loadSelectedCornersRounded(Context context, ImageView imageView, String url, int placeholder, int error, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight);

    void loadResourceSelectedCornersRounded(Context context, ImageView imageView, int resId, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight);

    void loadUrlRoundedWithPlaceholders(Context context, ImageView imageView, String url, int placeholder, int error);

    void loadUrlRounded(Context context, ImageView imageView, String url);

    void loadUrlTransformedWith(ImageView imageView, String url, int placeholderResId, int errorResId, BitmapTransformation bitmapTransformation);

    void loadResourceTransformed(ImageView imageView, int resId, int placeholderRes, int errorRes);

    void loadUrlTransformed(ImageView target, String url, int placeholder, int error);

    void loadResizedRounded(ImageView imageView, String url, int width, int height, int placeholder, int error);

    void loadBitmapWithFormat(ImageView imageView, String url, boolean argb8888);

    void loadBitmapWithFormatAndPlaceholders(ImageView imageView, String url, int placeholder, int error, boolean argb8888);

    void loadBitmapWithFormatOption(ImageView imageView, String url, boolean argb8888);

    void loadBitmapWithFormatOptionAndPlaceholders(ImageView imageView, String url, boolean argb8888, int placeholder, int error);

    void loadUrlCroppedRounded(Context context, ImageView imageView, String url, int placeholder, int error);

    void loadResourceBlurred(Context context, ImageView imageView, int resId, int placeholder, int error, int blur);

    void loadBlurred(Context context, ImageView imageView, String url, int placeholder, int error, int blur);

    void loadUrlWithPlaceholders(ImageView imageView, String url, int placeholder, int error);

    /** The url into imageView, with placeholder while loading and error on failure. */
    default void display(ImageView imageView, String url, int placeholder, int error) {
        loadUrlWithPlaceholders(imageView, url, placeholder, error);
    }

    /**
     * A boxed Integer, marked as either a drawable or a raw resource id, so both kinds of id are
     * accepted through this one method.
     */
    void loadResource(ImageView imageview, @DrawableRes @RawRes Integer imgResId);

    void loadBitmapWithPlaceholders(BitmapCallback callback, String url, int placeholder, int error);

    void loadBitmap(BitmapCallback callback, String url);

    void loadUrl(ImageView imageView, String url);

    // loadImage: the overloads callers use, each handed to the loader's method of the same parameters.
    default void loadImage(ImageView view, String url) {
        loadUrl(view, url);
    }

    default void loadImage(Context context, ImageView view, String url) {
        loadUrl(view, url);
    }

    /**
     * Goes to loadBitmapWithFormat, not loadBitmapWithFormatOption, though both take the same
     * three arguments.
     */
    default void loadImage(ImageView view, String url, boolean argb8888) {
        loadBitmapWithFormat(view, url, argb8888);
    }

    /**
     * With or without a Context, this and the next overload reach the same method.
     */
    default void loadImage(ImageView view, String url, int defaultId, int errorId) {
        loadUrlWithPlaceholders(view, url, defaultId, errorId);
    }

    default void loadImage(Context context, ImageView view, String url, int defaultId, int errorId) {
        loadUrlWithPlaceholders(view, url, defaultId, errorId);
    }

    /**
     * Ints before the boolean: goes to loadBitmapWithFormatAndPlaceholders.
     */
    default void loadImage(ImageView view, String url, int defaultId, int errorId, boolean argb8888) {
        loadBitmapWithFormatAndPlaceholders(view, url, defaultId, errorId, argb8888);
    }

    /**
     * Boolean before the ints: goes to loadBitmapWithFormatOptionAndPlaceholders instead, so
     * swapping the argument order changes the loader method.
     */
    default void loadImage(ImageView view, String url, boolean argb8888, int defaultId, int errorId) {
        loadBitmapWithFormatOptionAndPlaceholders(view, url, argb8888, defaultId, errorId);
    }

    /**
     * The only loadImage overload taking a File; cornerRadiusDp goes through unchanged to
     * loadFileRoundedScaled.
     */
    default void loadImage(Context context, ImageView view, File file, int cornerRadiusDp) {
        loadFileRoundedScaled(context, view, file, cornerRadiusDp);
    }

    /**
     * All ten arguments are passed on in the same order; the four flags pick which corners get
     * roundPx.
     */
    default void loadImage(Context context, ImageView view, String url, int defaultId, int errorId, boolean topLeft,
                           boolean topRight, boolean bottomLeft, boolean bottomRight, int roundPx) {
        loadSelectedCornersRoundedWithRadius(context, view, url, defaultId, errorId, topLeft, topRight, bottomLeft,
                bottomRight, roundPx);
    }

    /**
     * This and the next two names all forward to loadUrlWithPlaceholders, as display and the
     * four-int loadImage overloads do.
     */
    default void loadImageWithContext(Context context, ImageView view, String url, int defaultId, int errorId) {
        loadUrlWithPlaceholders(view, url, defaultId, errorId);
    }

    default void loadImageWithPlaceholder(ImageView view, String url, int defaultId, int errorId) {
        loadUrlWithPlaceholders(view, url, defaultId, errorId);
    }

    default void loadImageWithoutContext(ImageView view, String url, int defaultId, int errorId) {
        loadUrlWithPlaceholders(view, url, defaultId, errorId);
    }

    void fetchImage(String url, TaskCallback callback);

    void loadBitmapOrFallback(@NonNull BitmapCallback callback, String url, int fallbackResId);

    void loadFile(ImageView imageView, File file);

    void loadFileRoundedScaled(Context context, ImageView image, File file, int cornerRadiusDp);

    void loadModel(ImageView imageView, Object model);

    void loadBitmapWithPriority(ImageView imageView, String thumbUrl, int thumbWidth, int thumbHeight, Object model, ImageLoaderHolder.Priority priority, int placeholderResId, int errorResId);

    /**
     * Same arguments as loadBitmapWithPriority plus a ViewSizeTransformation, placed just before
     * the two resource ids.
     */
    void loadBitmapWithPriorityAndTransform(ImageView imageView, String thumbUrl, int thumbWidth, int thumbHeight, Object model, ImageLoaderHolder.Priority priority, ViewSizeTransformation viewSizeTransformation, int placeholderResId, int errorResId);
}
