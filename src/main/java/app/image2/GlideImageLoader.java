/*
 * Implements the ImageLoader interface on Glide: each method builds one Glide request that either
 * fills an ImageView, hands a Bitmap to a callback, or only reports through a TaskCallback whether
 * an image could be loaded. Each method picks its RequestManager through requestManagerFor, then
 * adds the placeholder, error image, rounding, cropping, blur, decode format, size or priority
 * that the method asks for. init must run before any load, because it stores the application
 * context that the callback loads use and it sets the view-tag id that Glide needs before its
 * first ImageView request. Rounded variants without an explicit radius use 5 dp converted to
 * pixels.
 */
package app.image2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.dordevo.image.target.ScaleImageViewTarget;
import com.dordevo.image.transform.BlurTransformation;
import com.dordevo.image.transform.KeyedBitmapTransformation;
import com.dordevo.image.transform.RoundedCornersTransformation;
import com.dordevo.image.transform.ViewSizeTransformation;
import com.draledor.controls.image.ImageLoaderHolder;

import app.callback4.TaskCallback;
import com.bumptech.glide.request.RequestOptions;
import imageloader.BitmapCallback;
import imageloader.ImageLoader;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import app.ui.ScreenUtils;

import java.io.File;

public class GlideImageLoader implements ImageLoader {
    /**
     * Set by init and null until then; each callback-style load starts its request from this
     * context, and loadBitmapOrFallback reads its resources.
     */
    private Context appContext;

    @Override
    public void init(Context appContext) {
        this.appContext = appContext;
        // Makes Glide keep its request under this resource id instead of the view's plain tag, so
        // app code can still use setTag. Glide throws if the tag id is changed after its first
        // view request, so this must run before any into(imageView) call.
        com.bumptech.glide.request.target.ViewTarget.setTagId(com.dordevo.image.R.id.glide_tag);
    }

    // 动态选择 RequestManager（安全逻辑）
    private RequestManager requestManagerFor(Context ctx) {
        // Glide.with rejects an Activity that is already destroyed, so loads started from one fall
        // back to the application-wide manager, whose requests are not bound to that Activity's
        // lifecycle. A live Activity or any other context goes straight to Glide.with.
        if (ctx instanceof Activity && ((Activity) ctx).isDestroyed()) {
            return Glide.with(appContext);
        }
        return Glide.with(ctx);
    }

    // 转换优先级
    private static Priority toGlidePriority(ImageLoaderHolder.Priority p) {
        // A null priority means NORMAL; the four listed constants map one-to-one onto Glide's
        // values.
        if (p == null) return Priority.NORMAL;
        switch (p) {
            case IMMEDIATE: return Priority.IMMEDIATE;
            case HIGH:      return Priority.HIGH;
            case NORMAL:    return Priority.NORMAL;
            case LOW:       return Priority.LOW;
        }
        // Reached for any constant the switch does not list; the compiler also needs it because a
        // switch over an enum is not exhaustive to it.
        return Priority.NORMAL;
    }

    @Override
    public void loadResourceCroppedRounded(Context context, ImageView imageView, int resId) {
        int roundPx = ScreenUtils.dp2px(imageView.getContext(), 5);
        // Setting a transform explicitly stops Glide from choosing a crop from the ImageView's
        // scale type, so CenterCrop is listed here. The transformations run in order: cropping
        // first means the corners are rounded on the bitmap that fills the view, rather than cut
        // away by a later crop.
        requestManagerFor(imageView.getContext())
                .load(resId)
                .transform(new CenterCrop(), new RoundedCorners(roundPx))
                .into(imageView);
    }

    @Override
    public void loadRoundedAllCorners(Context context, ImageView imageView, String url,
                  int placeholder, int error, int roundPx) {
        // Delegates with all four corner flags set, so the empty-url handling below applies here
        // too.
        loadSelectedCornersRoundedWithRadius(context, imageView, url, placeholder, error,
                true, true, true, true, roundPx);
    }

    @Override
    public void loadSelectedCornersRoundedWithRadius(Context context, ImageView imageView, String url,
                  int placeholder, int error,
                  boolean topLeft, boolean topRight,
                  boolean bottomLeft, boolean bottomRight, int roundPx) {

        // One transformation object serves both branches below, and the corner flags are set on it
        // before either request is built.
        RoundedCornersTransformation tran =
                new RoundedCornersTransformation(context, roundPx);
        tran.setRoundedCorners(topLeft, topRight, bottomLeft, bottomRight);

        // Glide does not run transformations on placeholder or error drawables. For a null or
        // empty url, the placeholder resource is therefore loaded as the image itself, so it gets
        // the same rounded corners; the error image is not used on this path. The return keeps the
        // url request from also starting.
        if (TextUtils.isEmpty(url)) {
            requestManagerFor(context)
                    .load(placeholder)
                    .apply(RequestOptions.bitmapTransform(tran))
                    .into(imageView);
            return;
        }

        requestManagerFor(imageView.getContext())
                .load(url)
                .apply(RequestOptions.bitmapTransform(tran))
                .placeholder(placeholder)
                .error(error)
                .into(imageView);
    }

    @Override
    public void loadSelectedCornersRounded(Context context, ImageView imageView, String url,
                  int placeholder, int error,
                  boolean topLeft, boolean topRight,
                  boolean bottomLeft, boolean bottomRight) {

        // Supplies the 5 dp default radius and delegates, which keeps the empty-url branch in
        // effect.
        int roundPx = ScreenUtils.dp2px(imageView.getContext(), 5);
        loadSelectedCornersRoundedWithRadius(context, imageView, url,
                placeholder, error,
                topLeft, topRight,
                bottomLeft, bottomRight, roundPx);
    }

    @Override
    public void loadResourceSelectedCornersRounded(Context context, ImageView imageView, int resId,
                  boolean topLeft, boolean topRight,
                  boolean bottomLeft, boolean bottomRight) {

        // Same default radius as the url variants, but with no placeholder or error image and no
        // empty-input branch, because a resource id is always loaded.
        int roundPx = ScreenUtils.dp2px(imageView.getContext(), 5);
        RoundedCornersTransformation tran =
                new RoundedCornersTransformation(context, roundPx);

        tran.setRoundedCorners(topLeft, topRight, bottomLeft, bottomRight);

        requestManagerFor(imageView.getContext())
                .load(resId)
                .apply(RequestOptions.bitmapTransform(tran))
                .into(imageView);
    }

    @Override
    public void loadUrlRoundedWithPlaceholders(Context context, ImageView imageView, String url,
                  int placeholder, int error) {

        int roundPx = ScreenUtils.dp2px(imageView.getContext(), 5);
        // RoundedCorners rounds all four corners. The placeholder and error drawables stay square,
        // because Glide does not transform them.
        requestManagerFor(imageView.getContext())
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(roundPx)))
                .placeholder(placeholder)
                .error(error)
                .into(imageView);
    }

    @Override
    public void loadUrlRounded(Context context, ImageView imageView, String url) {

        int roundPx = ScreenUtils.dp2px(imageView.getContext(), 5);
        requestManagerFor(imageView.getContext())
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(roundPx)))
                .into(imageView);
    }

    @Override
    public void loadUrlTransformedWith(ImageView imageView, String url,
                  int placeholderResId, int errorResId,
                  BitmapTransformation bitmapTransformation) {

        // The transformations listed in transform run in order: the caller's transformation
        // receives the circle-cropped bitmap.
        requestManagerFor(imageView.getContext())
                .load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .transform(new CircleCrop(), bitmapTransformation)
                .placeholder(placeholderResId)
                .error(errorResId)
                .into(imageView);
    }

    @Override
    public void loadResourceTransformed(ImageView imageView, int resId, int placeholderRes, int errorRes) {
        // Circle-crops a bundled resource; the placeholder and error drawables are shown
        // uncropped.
        requestManagerFor(imageView.getContext())
                .load(resId)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(placeholderRes)
                .error(errorRes)
                .into(imageView);
    }

    @Override
    public void loadUrlTransformed(ImageView target, String url, int placeholder, int error) {
        requestManagerFor(target.getContext())
                .load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(placeholder)
                .error(error)
                .into(target);
    }

    @Override
    public void loadResizedRounded(ImageView imageView, String url,
                  int width, int height,
                  int placeholder, int error) {

        // override fixes the decode size to width by height instead of the view's measured size.
        // dontAnimate drops the crossfade, so the image replaces the placeholder at once.
        RequestOptions op = new RequestOptions()
                .override(width, height)
                .transform(new RoundedCorners(ScreenUtils.dp2px(imageView.getContext(), 5)))
                .dontAnimate();

        requestManagerFor(imageView.getContext())
                .load(url)
                .apply(op)
                .placeholder(placeholder)
                .error(error)
                .into(imageView);
    }

    @Override
    public void loadBitmapWithFormat(ImageView imageView, String url, boolean argb8888) {
        // asBitmap makes the result a Bitmap, so the decode format applies. PREFER_RGB_565 needs 2
        // bytes per pixel instead of 4, so a 1000 by 1000 image takes about 2 MB rather than 4 MB,
        // at the cost of alpha. Because it is only a preference, Glide may still decode images
        // that have transparency as ARGB_8888.
        requestManagerFor(imageView.getContext())
                .asBitmap()
                .format(argb8888 ? DecodeFormat.PREFER_ARGB_8888 :
                        DecodeFormat.PREFER_RGB_565)
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadBitmapWithFormatAndPlaceholders(ImageView imageView, String url, int placeholder, int error, boolean argb8888) {
        requestManagerFor(imageView.getContext())
                .asBitmap()
                .format(argb8888 ? DecodeFormat.PREFER_ARGB_8888 : DecodeFormat.PREFER_RGB_565)
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .into(imageView);
    }

    @Override
    public void loadBitmapWithFormatOption(ImageView imageView, String url, boolean argb8888) {
        // Same as loadBitmapWithFormat except that dontAnimate shows the bitmap without a
        // crossfade.
        requestManagerFor(imageView.getContext())
                .asBitmap()
                .dontAnimate()
                .format(argb8888 ? DecodeFormat.PREFER_ARGB_8888 :
                        DecodeFormat.PREFER_RGB_565)
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadBitmapWithFormatOptionAndPlaceholders(ImageView imageView, String url, boolean argb8888, int placeholder, int error) {
        requestManagerFor(imageView.getContext())
                .asBitmap()
                .dontAnimate()
                .format(argb8888 ? DecodeFormat.PREFER_ARGB_8888 : DecodeFormat.PREFER_RGB_565)
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .into(imageView);
    }

    @Override
    public void loadUrlCroppedRounded(Context context, ImageView imageView, String url, int placeholder, int error) {
        int roundPx = ScreenUtils.dp2px(imageView.getContext(), 5);
        // Crops before rounding, for the same reason as loadResourceCroppedRounded; the
        // placeholder and error drawables are not transformed.
        requestManagerFor(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .transform(new CenterCrop(), new RoundedCorners(roundPx))
                .into(imageView);
    }

    @Override
    public void loadResourceBlurred(Context context, ImageView imageView, int resId,
                  int placeholder, int error, int blur) {
        // The single blur value is passed for both of the transformation's numeric arguments.
        requestManagerFor(imageView.getContext())
                .load(resId)
                .transform(new BlurTransformation(context, blur, blur))
                .placeholder(placeholder)
                .error(error)
                .into(imageView);
    }

    @Override
    public void loadBlurred(Context context, ImageView imageView, String url,
                  int placeholder, int error, final int blur) {
        requestManagerFor(imageView.getContext())
                .load(url)
                .transform(new BlurTransformation(context, blur, blur))
                .placeholder(placeholder)
                .error(error)
                .into(imageView);
    }

    @Override
    public void loadUrlWithPlaceholders(ImageView imageView, String url, int placeholder, int error) {
        requestManagerFor(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .into(imageView);
    }

    @Override
    public void loadResource(ImageView imageview, @DrawableRes @RawRes Integer imgResId) {
        // The boxed id goes through Glide's resource-id path, so the image comes from app
        // resources rather than from a url.
        requestManagerFor(imageview.getContext()).load(imgResId).into(imageview);
    }

    @Override
    public void loadBitmapWithPlaceholders(final BitmapCallback callback, String url,
                  int placeholder, int error) {

        // Starting from the application context means the load is not bound to any screen's
        // lifecycle. A CustomTarget built with no size decodes at the image's original size.
        // onLoadFailed is not overridden, so on failure the callback is never called.
        requestManagerFor(appContext)
                .asBitmap()
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        // The Bitmap comes from Glide's pool. The empty onLoadCleared gives the
                        // callback no signal if Glide later clears it.
                        callback.onBitmapLoaded(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {}
                });
    }

    @Override
    public void loadBitmap(final BitmapCallback callback, String url) {
        requestManagerFor(appContext)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        callback.onBitmapLoaded(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {}
                });
    }

    @Override
    public void loadUrl(ImageView imageView, String url) {
        requestManagerFor(imageView.getContext()).load(url).into(imageView);
    }

    @Override
    public void fetchImage(String url, final TaskCallback callback) {
        // The loaded Drawable is discarded: the request only reports success or failure to the
        // callback. On success, the image is left in Glide's cache at its original size.
        requestManagerFor(appContext)
                .load(url)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Glide does not pass its failure cause to the target, so the callback
                        // receives a generic exception instead.
                        callback.onError(new RuntimeException("Fetch Image failed"));
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {}
                });
    }

    @Override
    public void loadBitmapOrFallback(@NonNull final BitmapCallback callback, String url, final int fallbackResId) {
        requestManagerFor(appContext)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        callback.onBitmapLoaded(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure, the fallback resource is decoded from the application
                        // resources and delivered through the same onBitmapLoaded call, so the
                        // caller sees one path whether the url or the fallback supplied the image.
                        Bitmap fallback =
                                BitmapFactoryInstrumentation.decodeResource(
                                        appContext.getResources(), fallbackResId);
                        callback.onBitmapLoaded(fallback);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {}
                });
    }

    @Override
    public void loadFile(ImageView imageView, File file) {
        requestManagerFor(imageView.getContext()).load(file).into(imageView);
    }

    @Override
    public void loadFileRoundedScaled(Context context, ImageView image, File file, int cornerRadiusDp) {
        // The radius arrives in dp and is converted with the caller's context before it is handed
        // to RoundedCorners.
        int cornerRadius = ScreenUtils.dp2px(context, cornerRadiusDp);
        // asBitmap makes the result a Bitmap for ScaleImageViewTarget, which receives it instead
        // of the ImageView directly.
        requestManagerFor(context)
                .asBitmap()
                .load(file)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(cornerRadius)))
                .into(new ScaleImageViewTarget(image));
    }

    @Override
    public void loadModel(ImageView imageView, Object model) {
        // Passes any model type Glide can load, such as a Uri, File or url string, straight
        // through.
        requestManagerFor(imageView.getContext()).load(model).into(imageView);
    }

    @Override
    public void loadBitmapWithPriority(ImageView imageView, String thumbUrl,
                  int thumbWidth, int thumbHeight,
                  Object model,
                  ImageLoaderHolder.Priority priority,
                  int placeholderResId, int errorResId) {
        // The request loads thumbUrl decoded at thumbWidth by thumbHeight. Its priority goes
        // through toGlidePriority, so a null priority runs as NORMAL.
        requestManagerFor(imageView.getContext())
                .asBitmap()
                .load(thumbUrl)
                .apply(new RequestOptions().override(thumbWidth, thumbHeight))
                .priority(toGlidePriority(priority))
                .placeholder(placeholderResId)
                .error(errorResId)
                .into(imageView);
    }

    @Override
    public void loadBitmapWithPriorityAndTransform(ImageView imageView, String thumbUrl,
                  int thumbWidth, int thumbHeight,
                  Object model,
                  ImageLoaderHolder.Priority priority,
                  ViewSizeTransformation viewSizeTransformation,
                  int placeholderResId, int errorResId) {

        // Because this transform is set explicitly, no scale-type crop is added. The wrapped
        // transformation runs on the bitmap decoded at the override size.
        requestManagerFor(imageView.getContext())
                .asBitmap()
                .load(thumbUrl)
                .apply(new RequestOptions().override(thumbWidth, thumbHeight))
                .transform(new KeyedBitmapTransformation(viewSizeTransformation))
                .priority(toGlidePriority(priority))
                .placeholder(placeholderResId)
                .error(errorResId)
                .into(imageView);
    }
}
