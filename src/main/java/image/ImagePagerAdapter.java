/*
 * Supplies the pages of a ViewPager, one page per picture entry, each inflated with a GIF view, a
 * zoomable photo view and a subsampling long-image view. A URL ending in ".gif" picks the GIF view
 * up front; otherwise the thumbnail is loaded first only to measure its shape, which picks the
 * photo view or the long-image view before the original is loaded into it. Long images are decoded
 * on a background executor and handed back to the UI thread. Taps and long presses on any of the
 * three views hide the progress bar and go to the one listener set through setListener.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bm.library.PhotoView;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.bean.Status;
import com.draledor.common.tools.UiUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sunfusheng.GlideImageView;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Future;

import handler.HandlerUtil;

import executor.BackgroundExecutor;

import app.log.Logger;

@Instrumented
public class ImagePagerAdapter extends PagerAdapter {
    /**
     * Used for every Glide request and for the screen size lookups in getScaleFactor.
     */
    private final Context context;
    /**
     * Held by reference and never copied here, so its size must not change without notifying the
     * pager; a null entry yields an empty page.
     */
    private List<Status.PicUrlsBean> picUrls;

    /**
     * Callbacks shared by all three image views of every page.
     */
    public interface ImageActionListener {
        void onLongPress();

        void onClick();
    }

    public ImagePagerAdapter(List<Status.PicUrlsBean> picUrls, Context context) {
        this.picUrls = picUrls;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Throws if picUrls is null; the list must be set before the pager asks for its count.
        return picUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view added in instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Inflated with no parent; the match-parent size is supplied when the view is added to the
        // container below.
        View view = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.wb_common_image_details_item, null)
                : XMLParseInstrumentation.inflate(inflater, R.layout.wb_common_image_details_item, null);
        GlideImageView gifImageView = view.findViewById(R.id.gif_view);
        ProgressBar mProgressBar = view.findViewById(R.id.loading_progress_bar);
        PhotoView photoView = view.findViewById(R.id.nor_img);
        SubsamplingScaleImageView longImg = view.findViewById(R.id.long_img);
        photoView.enable();
        photoView.setAdjustViewBounds(true);
        // Turns off double-tap-and-drag zoom on the long-image view.
        longImg.setQuickScaleEnabled(false);
        Status.PicUrlsBean picUrlsBean = picUrls.get(position);
        try {
            // A null entry skips all binding, and the empty page is still added and returned.
            if (picUrlsBean != null) {
                // Listeners are attached before loading starts, so presses work while the image is
                // still loading.
                view.findViewById(R.id.gif_view).setOnLongClickListener(v -> onGifLongClick(mProgressBar, v));
                view.findViewById(R.id.nor_img).setOnLongClickListener(v -> onNorImageLongClick(mProgressBar, v));
                view.findViewById(R.id.gif_view).setOnClickListener(v -> onGifClick(mProgressBar, v));
                view.findViewById(R.id.nor_img).setOnClickListener(v -> onNorImageClick(mProgressBar, v));
                longImg.setOnClickListener(v -> onLongImageClick(mProgressBar, v));
                longImg.setOnLongClickListener(v -> onLongImageLongClick(mProgressBar, v));
                // With no thumbnail URL nothing is loaded and the views keep their layout
                // defaults.
                if (TextUtils.isEmpty(picUrlsBean.thumbnail_pic)) {
                } else {
                    // The thumbnail URL stands in when there is no original, so the later loads
                    // always have a URL.
                    String originalUrl = picUrlsBean.original_pic;
                    if (TextUtils.isEmpty(originalUrl)) {
                        originalUrl = picUrlsBean.thumbnail_pic;
                    }
                    // The GIF decision rests on the thumbnail URL only, not on the original URL.
                    boolean isGif = isGifFile(picUrlsBean.thumbnail_pic);
                    if (!isGif) {
                        // Both static views are made visible here; onResourceReady later hides one
                        // of them once the thumbnail's shape is known.
                        mProgressBar.setVisibility(View.VISIBLE);
                        photoView.setVisibility(View.VISIBLE);
                        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        longImg.setVisibility(View.VISIBLE);
                        gifImageView.setVisibility(View.GONE);
                        // The 44dp top padding is added only when the pager holds more than one
                        // picture.
                        if (picUrls.size() > 1) {
                            photoView.setPadding(0, UiUtil.dipToPxInt(44), 0, 0);
                        }
                        loadImage(true, picUrls.get(position).thumbnail_pic, originalUrl, gifImageView, mProgressBar, photoView, longImg);
                    } else {
                        // Passing null for the photo and long-image views makes loadImage skip its
                        // shape-based swap and the static load paths.
                        gifImageView.setVisibility(View.VISIBLE);
                        photoView.setVisibility(View.GONE);
                        longImg.setVisibility(View.GONE);
                        loadImage(true, picUrlsBean.thumbnail_pic, originalUrl, gifImageView, mProgressBar, null, null);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while binding is printed, and the partly bound page is still added so
            // the pager keeps one view per position.
            e.printStackTrace();
        }
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    /**
     * Static accessor that lets the anonymous Glide callbacks call the private GIF check.
     */
    static boolean isGifUrl(ImagePagerAdapter imagePagerAdapter, String thumbnailUrl) {
        return imagePagerAdapter.isGifFile(thumbnailUrl);
    }

    private boolean isGifFile(String thumbnail_pic) {
        // Requires a non-null URL; the match ignores case, so "A.GIF" is a GIF, but "a.gif?x=1" is
        // not.
        String url = thumbnail_pic.toLowerCase();
        return url.endsWith(".gif");
    }

    private boolean onGifLongClick(ProgressBar mProgressBar, View v) {
        if (listener != null) {
            mProgressBar.setVisibility(View.GONE);
            listener.onLongPress();
        }
        // Returning false leaves the long press unconsumed, so the view may still deliver a click
        // when the finger lifts.
        return false;
    }

    private boolean onNorImageLongClick(ProgressBar mProgressBar, View v) {
        if (listener != null) {
            mProgressBar.setVisibility(View.GONE);
            listener.onLongPress();
        }
        return false;
    }

    @SensorsDataInstrumented
    private void onGifClick(ProgressBar mProgressBar, View v) {
        // Enter and end calls bracket the click for the instrumentation helpers; the listener
        // itself is optional.
        MethodInfo.onClickEventEnter(v, ImagePagerAdapter.class);
        if (listener != null) {
            mProgressBar.setVisibility(View.GONE);
            listener.onClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onNorImageClick(ProgressBar mProgressBar, View v) {
        MethodInfo.onClickEventEnter(v, ImagePagerAdapter.class);
        if (listener != null) {
            mProgressBar.setVisibility(View.GONE);
            listener.onClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onLongImageClick(ProgressBar mProgressBar, View v) {
        MethodInfo.onClickEventEnter(v, ImagePagerAdapter.class);
        if (listener != null) {
            mProgressBar.setVisibility(View.GONE);
            listener.onClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Same behaviour as the other long-press handlers: hide the progress bar if a listener exists,
     * then leave the event unconsumed.
     */
    private boolean onLongImageLongClick(ProgressBar mProgressBar, View v) {
        if (listener != null) {
            mProgressBar.setVisibility(View.GONE);
            listener.onLongPress();
        }
        return false;
    }

    /**
     * 加载图片
     */
    private void loadImage(boolean hasRequest, String thumbnail, String original, GlideImageView gifImageView, ProgressBar mProgressBar, PhotoView photoView, SubsamplingScaleImageView longImg) {
        // One options object is shared by the thumbnail and original loads: a dark default
        // placeholder, with the memory cache left on.
        final RequestOptions requestOptions = RequestOptions.placeholderOf(R.drawable.wb_image_default_black_bg).skipMemoryCache(false);
        // The thumbnail drawable is never shown; it is loaded only so its size can choose the
        // display path.
        Glide.with(context)
                .load(thumbnail)
                .apply(requestOptions)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // A shape at least twice as tall as wide counts as long: a 400x900
                        // thumbnail gives 900 >= 800 and uses the long-image view.
                        if (resource.getMinimumHeight() >= resource.getMinimumWidth() * 2) {
                            Logger.debug("WeiboImage", "图片加载----长图-");
                            if (longImg != null && photoView != null) {
                                photoView.setVisibility(View.GONE);
                                longImg.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (longImg != null && photoView != null) {
                                photoView.setVisibility(View.VISIBLE);
                                longImg.setVisibility(View.GONE);
                            }
                        }
                        // Checked again from the thumbnail URL; in the GIF case the original is
                        // streamed into the GIF view and the static branch is skipped.
                        if (isGifUrl(ImagePagerAdapter.this, thumbnail)) {
                            gifImageView.setVisibility(View.VISIBLE);
                            gifImageView.load(original, 0, new com.sunfusheng.progress.e_2() {
                                @Override
                                public void a(boolean isComplete, int percentage, long bytesRead, long totalBytes) {
                                    Logger.debug("WeiboImage", "图片加载-----" + percentage + "%----isComplete---" + isComplete);
                                    // The progress bar stays visible until the load reports
                                    // completion.
                                    mProgressBar.setVisibility(isComplete ? View.GONE : View.VISIBLE);
                                }
                            });
                        } else {
                            gifImageView.setVisibility(View.GONE);
                            // Null views mean a GIF page, so there is nothing static to load.
                            if (photoView != null && longImg != null) {
                                // The visibility set just above decides the path: a visible photo
                                // view means a normal image, otherwise a long image.
                                if (photoView.getVisibility() == View.VISIBLE) {//正常图片展示
                                    // The original is loaded with the thumbnail as a fast preview
                                    // and a cross-fade between them.
                                    Glide.with(context)
                                            .load(original)
                                            .thumbnail(Glide.with(context).load(thumbnail))
                                            .apply(requestOptions)
                                            .transition(DrawableTransitionOptions.withCrossFade())
                                            .listener(
                                                    new RequestListener<Drawable>() {
                                                        @Override
                                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                            Logger.debug("WeiboImage", "图片加载失败");
                                                            mProgressBar.setVisibility(View.VISIBLE);
                                                            // Returning false from both listener methods lets
                                                            // Glide still handle the result, including setting
                                                            // the image into photoView on success.
                                                            return false;
                                                        }

                                                        @Override
                                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                            Logger.debug("WeiboImage", "图片加载完成");
                                                            mProgressBar.setVisibility(View.GONE);
                                                            return false;
                                                        }

                                                    }
                                            )
                                            .into(photoView);
                                } else {//长图加载
                                    Logger.debug("WeiboImage", "显示长图");
                                    // The blocking full-size decode runs off the UI thread; only
                                    // view updates are posted back.
                                    BackgroundExecutor.getInstance().execute(() -> {
                                        try {
                                            Future<Bitmap> future = Glide.with(context)
                                                    .asBitmap()
                                                    .load(original)
                                                    .submit();
                                            Logger.debug("WeiboImage", "显示长图--------1");
                                            // Blocks this background thread until Glide delivers
                                            // the bitmap or throws, which lands in the catch
                                            // below.
                                            final Bitmap bitmap = future.get();
                                            // Without a bitmap the page is left as it is, with its
                                            // progress bar still showing.
                                            if (bitmap == null) {
                                                return;
                                            }
                                            HandlerUtil.runOnUiThread(() -> {
                                                // The starting scale fits the bitmap to the screen
                                                // width, for example 2.0 for a 540px-wide bitmap on
                                                // a 1080px screen.
                                                float previewScaleState = getScaleFactor(bitmap, getContext(ImagePagerAdapter.this));
                                                mProgressBar.setVisibility(View.GONE);
                                                longImg.setMaximumDpi(UiUtil.getScreenWidth(getContext(ImagePagerAdapter.this)));
                                                // Zoom is capped two units above the starting scale,
                                                // so a 2.0 start allows zooming up to 4.0.
                                                longImg.setMaxScale(previewScaleState + 2f);
                                                // Opens at the starting scale with the centre at the
                                                // origin and rotation 0.
                                                longImg.setImage(ImageSource.bitmap(bitmap), new ImageViewState(previewScaleState, new PointF(0, 0), 0));
                                                Logger.debug("WeiboImage", "显示长图--------2");
                                            });
                                        } catch (Exception ignored) {
                                            ignored.printStackTrace();
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Static accessor so the lambdas on the UI thread can read the private context.
     */
    static Context getContext(ImagePagerAdapter imagePagerAdapter) {
        return imagePagerAdapter.context;
    }

    /**
     * Every branch that fires sets screen width over bitmap width; if none fires the factor stays
     * 1.
     */
    public float getScaleFactor(Bitmap bitmap, Context context) {
        int width = UiUtil.getScreenWidth(context);
        int height = UiUtil.getScreenHeight(context);
        int bmWidth = bitmap.getWidth();
        int bmHeight = bitmap.getHeight();

        float scaleFactor = 1;
        if (bmWidth > width && bmHeight <= height) {
            // 缩小图片的尺寸
            scaleFactor = (float) width * 1.0f / (float) bmWidth;
        }
        // Example: a 1080x2340 screen and a 540x4000 bitmap match here, giving 1080 / 540 = 2.0.
        if (bmWidth <= width && bmHeight > height) {
            // 放大图片的尺寸
            scaleFactor = (float) width * 1.0f / (float) bmWidth;
        }
        if (bmWidth < width && bmHeight < height) {
            // 放大图片的尺寸
            scaleFactor = (float) width * 1.0f / (float) bmWidth;
        }
        if (bmWidth > width && bmHeight > height) {
            // 缩小图片的尺寸
            scaleFactor = (float) width * 1.0f / (float) bmWidth;
        }
        return scaleFactor;
    }

    /**
     * Null until setListener is called; every handler checks it before forwarding, but still hides
     * nothing when it is null.
     */
    private ImageActionListener listener;

    /**
     * Can be called after pages exist, because the handlers read this field when an event arrives.
     */
    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }
}
