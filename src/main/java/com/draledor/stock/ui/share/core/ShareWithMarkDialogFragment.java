/*
 * Shows a share dialog for one image. BundleBuilder saves the bitmap to a temp file and passes its
 * path in the arguments, and parseArguments decodes it again. After the first layout,
 * LayoutListener either builds a watermarked copy with a logo strip (addShareLogo, then
 * drawWatermark) or uses the decoded bitmap as is, shows it and runs performStart, which shrinks
 * the content while the channel bar grows. Picking an available channel shares shareBitmap and
 * dismisses the dialog. A tap above the bar, the bar's close action or a ShareResult event on the
 * EventBus runs hideContent, which reverses the animation and then dismisses.
 */
package com.draledor.stock.ui.share.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dordevo.share.R;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.DateUtil2;
import com.draledor.stock.ui.share.base.ShareBaseDialogFragment;
import com.draledor.stock.ui.share.entity.ShareChannel;
import com.draledor.stock.ui.share.entity.ShareResult;
import com.draledor.stock.ui.share.widget.ShareBottomBar;
import com.draledor.stock.ui.share.widget.ShareChannelView;
import com.draledor.stock.weibo.bean.ShareHstInfo;

import share.ShareItemClickListener2;
import share.ShareActionListener;
import imageloader.BitmapCallback;

import java.io.File;
import java.io.Serializable;
import java.util.Objects;

import app.bitmap.BitmapUtils;
import app.providers.ProvidersFacade;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.log.Logger;

@Instrumented
@Deprecated
public class ShareWithMarkDialogFragment extends ShareBaseDialogFragment
        implements ShareItemClickListener2 {

    /**
     * When true, the logo strip and cover mark are added before sharing; when false, sourceBitmap
     * is shared directly.
     */
    boolean needLogo = true;
    /**
     * Read by AnimationListener to decide whether the ad container is captured after the opening
     * animation.
     */
    boolean needAdvertiseView;
    
    /**
     * 2 selects the long-image layout and any other value the normal one. parseArguments
     * overwrites this with its own default of 1 when the key is absent.
     */
    private int imageType = 2;

    private boolean needCompress = false;
    private HstShareInfoProvider hstShareInfoProvider;
    private ShareActionListener shareActionListener;
    private boolean needWithTime;
    private int windowBackgroundColor;
    private int logoBackgroundColor;
    private boolean colorsAreValues;
    /**
     * Passed to BitmapUtils.concatVerticalOverlap when the logo bitmap is joined to the source; it
     * defaults to 0.
     */
    private int logoOverlap;
    private boolean needCreateQrCode;
    private ImageViewStatus viewStatus;
    private BitmapCallback bottomBarCallback;

    /**
     * Decoded from the temp file in parseArguments; it is the input to the watermark step.
     */
    protected Bitmap sourceBitmap;
    /**
     * The image actually displayed and shared. It is either the watermarked result or sourceBitmap
     * itself.
     */
    protected Bitmap shareBitmap;

    /**
     * Screen height divided by width. Both animations use it to keep the content's width
     * proportional to its animated height.
     */
    protected float aspectRatio;
    /**
     * False while either animation is running and true after it ends. A tap above the bar closes
     * the dialog only when this is true.
     */
    protected boolean animationDone;
    protected boolean withHstChannel;
    protected View contentView;
    protected ImageView bitmapView;
    ViewGroup adContainer;
    protected ShareChannelView channelView;


    private void loadLongBitmap(Bundle arguments) {
        String filename = arguments.getString("FILE_NAME");
        // RGB_565 stores 2 bytes per pixel instead of the default 4, so a compressed decode halves
        // the memory of a long screenshot.
        if (needCompress) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            sourceBitmap = BitmapFactoryInstrumentation.decodeFile(filename, opt);
        } else {
            sourceBitmap = BitmapFactoryInstrumentation.decodeFile(filename);
        }
        // Integer division reports whole megabytes. For example, a 1080 x 5000 ARGB_8888 image is
        // 21,600,000 bytes, which logs as 20.
        Logger.debug("dev", "分享长图内存大小 ="+ sourceBitmap.getAllocationByteCount()/1024/1024);
    }

    /**
     * 在logoView 初始化完毕之后进行
     *
     * @param logoView                  标识
     */
    private void drawWatermark(View logoView) {
        // The logo view is laid out at the source bitmap's width before it is rendered. The
        // rendered logo is then combined with the source using logoOverlap, and the cover drawable
        // is overlaid on the result. Only after shareBitmap is set does the method display it and
        // start the opening animation.
        BitmapUtils.layoutViewUnspecifiedHeight(logoView, sourceBitmap.getWidth(), 0);
        Bitmap logoBitmap = BitmapUtils.viewToBitmap(logoView, true);
        Bitmap concat = BitmapUtils.concatVerticalOverlap(sourceBitmap, logoBitmap, logoOverlap);
        Bitmap coverMark = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.icon_stock_share_water_cover);
        shareBitmap = BitmapUtils.overlayCentered(concat, coverMark);
        showShareImage();
        performStart();
    }

    /**
     * 获取分享文本
     */
    private String getShareText() {
        // Returns null, so both the DORDEVO share info and the other channels receive no share
        // text from here.
        return null;
    }

    final void addShareLogo() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View logoView;
        if (!Objects.nonNull(layoutInflater)) {
            logoView = layoutInflater.inflate(R.layout.hs_share_logo, null);
        } else {
            logoView = XMLParseInstrumentation.inflate(layoutInflater, R.layout.hs_share_logo, null);
        }
        // Each branch below ends in exactly one drawWatermark call, including the asynchronous QR
        // path, so the image is always displayed and animated once.
        ImageView qrCodeView = logoView.findViewById(R.id.share_qrCode);
        LinearLayout shareLogoLayout = logoView.findViewById(R.id.share_hs_logo);
        // logoBackgroundColor is a colour value when colorsAreValues is set, otherwise a colour
        // resource id, where a value of 0 falls back to the default share-logo colour.
        shareLogoLayout.setBackgroundColor(colorsAreValues ? logoBackgroundColor : ResourceUtils.getColor(logoBackgroundColor == 0 ? R.color.hs_share_flg_bg : logoBackgroundColor));
        if (needWithTime) {
            // The formatted text is split at fixed positions. The first 10 characters are the
            // yyyy-MM-dd part, and index 11 onward skips the space and keeps HH:mm.
            String date = DateUtil2.formatNow("yyyy-MM-dd HH:mm");
            TextView dateTv = logoView.findViewById(R.id.share_date);
            TextView timeTv = logoView.findViewById(R.id.share_time);
            dateTv.setText(date.substring(0, 10));
            timeTv.setText(date.substring(11));
        }

        if (ProvidersFacade.getConfig2().isVariant()) {
            // INVISIBLE rather than GONE keeps the QR code's space in the logo layout, so the
            // strip keeps its size without the code.
            qrCodeView.setVisibility(View.INVISIBLE);
            drawWatermark(logoView);
        } else {
            if (!ProvidersFacade.getStore().isTokenEmpty()) {
                if (needCreateQrCode) {
                    // The captured bitmap arrives in a callback. A null result leaves the QR view
                    // as inflated, but the watermark is still drawn.
                    ProvidersFacade.getNavigator().captureImage(result -> {
                        if (result != null) {
                            qrCodeView.setImageBitmap(result);
                        }
                        drawWatermark(logoView);
                    });
                } else {
                    drawWatermark(logoView);
                }
            } else {
                drawWatermark(logoView);
            }
        }
    }

    final void showShareImage() {
        // Rounded corners of 8 dp go through Glide. That path is skipped if the activity is gone
        // or finishing, in which case nothing is shown. The plain path sets the bitmap directly.
        if (viewStatus.showWithCorner) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                Glide.with(getActivity())
                        .load(shareBitmap)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dipToPxInt(8))))
                        .into(bitmapView);
            }
        } else {
            bitmapView.setImageBitmap(shareBitmap);
        }
    }

    /**
     * {@link #create(Bundle)}
     */
    public static ShareWithMarkDialogFragment create(Context context, Bitmap bitmap) {
        return create(new BundleBuilder(context).bitmap(bitmap).build());
    }

    /**
     * 创建 DORDEVO 渠道的分享信息
     *
     * @return 分享对象
     */
    private ShareHstInfo getHstShareInfo() {
        // A provider set through setHstShareInfoProvider takes precedence. Otherwise ShareHelper
        // builds the info from shareBitmap.
        return hstShareInfoProvider != null ? hstShareInfoProvider.createShareInfo(shareBitmap) :
                ShareHelper.createShareInfo(shareBitmap, getShareText());
    }

    private ShareActionListener getShareActionListener() {
        return shareActionListener;
    }

    /**
     * 分享到 DORDEVO 渠道
     */
    private void onHstShare() {
        ProvidersFacade.getNavigator().openShare(getActivity(),
                getHstShareInfo());
    }

    /**
     * 使用系统的其他分享渠道
     */
    private void onShare(ShareChannel channel) {
        ShareManager.shareImageWithCallback(getActivity(), channel,
                shareBitmap, getShareText(),
                getShareActionListener());
    }

    //--------------------------------------动画-------------------------------
    protected void hideContent() {
        // Reverses performStart. The channel bar's natural height is measured with a 0 spec, which
        // is MeasureSpec.UNSPECIFIED. The content then grows by that amount while the bar shrinks
        // to 0, both linearly over 200 ms.
        final int contentHeight = contentView.getHeight();
        channelView.measure(0, 0);
        int channelHeight = channelView.getMeasuredHeight();

        ValueAnimator dismissAnim = ValueAnimator.ofInt(0, channelHeight);
        dismissAnim.addUpdateListener((ValueAnimator animation) -> {
            int val = ((Integer) animation.getAnimatedValue());
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            // Width follows height through aspectRatio. For example, with a 1080 x 2340 screen the
            // ratio is about 2.167, so a content height of 1800 gives a width of 830.
            layoutParams.height = contentHeight + val;
            layoutParams.width = (int) (layoutParams.height / aspectRatio);
            contentView.setLayoutParams(layoutParams);
        });
        dismissAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Dismissal waits for the end of the animation. The ad container is hidden first
                // so it does not remain visible while the dialog closes.
                animationDone = true;
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
                dismiss();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animationDone = false;
            }
        });

        ValueAnimator channelAnim = ValueAnimator.ofInt(channelHeight, 0);
        channelAnim.addUpdateListener((ValueAnimator animation) -> {
            int val = ((Integer) animation.getAnimatedValue());
            ViewGroup.LayoutParams layoutParams = channelView.getLayoutParams();
            layoutParams.height = val;
            channelView.setLayoutParams(layoutParams);
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(dismissAnim, channelAnim);
        animatorSet.start();
    }

    public void setHstShareInfoProvider(HstShareInfoProvider provider) {
        this.hstShareInfoProvider = provider;
    }

    public void setBottomBarCallback(BitmapCallback callback) {
        this.bottomBarCallback = callback;
    }

    //-----------------------------------系统生命周期回调-------------------------

    @Override
    protected int getLayoutRes() {
        // Decides the layout from imageType, which parseArguments sets. That is why the arguments
        // must be parsed before the view is inflated.
        return imageType == 2 ? R.layout.share_image_long : R.layout.share_image_normal;
    }

    @Override
    protected ColorDrawable getWindowBackgroundDrawable() {
        // The colour is used directly only when colorsAreValues is set; otherwise it is looked up
        // as a colour resource id.
        return new ColorDrawable(colorsAreValues ? windowBackgroundColor : ResourceUtils.getColor(windowBackgroundColor));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in parseArguments, so ShareResult events stop reaching a
        // fragment whose view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Delivered on the main thread because hideContent changes layout params and starts animators.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHstShareCallback(ShareResult result) {
        hideContent();
    }

    protected void performStart() {
        // The content height is read once before animating. Each frame subtracts the bar's
        // animated height from it, so the content ends shorter by exactly the bar height. For
        // example, content 1800 and bar 300 end at 1500, with a width of 1500 / aspectRatio.
        final int contentHeight = contentView.getHeight();
        channelView.measure(0, 0);
        int channelHeight = channelView.getMeasuredHeight();
        ValueAnimator contentAnim = ValueAnimator.ofInt(0, channelHeight);
        contentAnim.addUpdateListener((ValueAnimator animation) -> {
            int val = ((Integer) animation.getAnimatedValue());
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.height = contentHeight - val;
            layoutParams.width = (int) (layoutParams.height / aspectRatio);
            contentView.setLayoutParams(layoutParams);
        });
        // This listener drives animationDone, the bar's visibility and the optional ad capture. It
        // is attached to the content animator only, whose timing matches the bar's in the set.
        contentAnim.addListener(new AnimationListener(this));

        ValueAnimator channelAnim = ValueAnimator.ofInt(0, channelHeight);
        channelAnim.addUpdateListener((ValueAnimator animation) -> {
            int val = ((Integer) animation.getAnimatedValue());
            ViewGroup.LayoutParams layoutParams = channelView.getLayoutParams();
            layoutParams.height = val;
            channelView.setLayoutParams(layoutParams);
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(contentAnim, channelAnim);
        animatorSet.start();
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The float cast avoids integer division. 2340 / 1080 would otherwise give 2 instead of
        // about 2.167.
        aspectRatio = dm.heightPixels / (float) dm.widthPixels;
        channelView = view.findViewById(R.id.share_channel);
        contentView = view.findViewById(R.id.share_content);
        adContainer = view.findViewById(R.id.fl_advertising);
        bitmapView = view.findViewById(R.id.share_bitmap);
        // The cast requires the bitmap view's parent to be a FrameLayout. viewStatus must already
        // have been set by parseArguments.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bitmapView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.gravity = viewStatus.layoutGravity;
        }
        // Returning true consumes every touch on the root view. Only an ACTION_UP above the bar's
        // top edge, after an animation has finished, closes the dialog.
        view.setOnTouchListener((View v, MotionEvent event) -> {
            int top = channelView.getTop();
            if (event.getAction() == MotionEvent.ACTION_UP && animationDone && event.getY() < top)
                hideContent();
            return true;
        });
        //处理内容部分的高度问题
        view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, view)
        );
        channelView.setOnCloseListener(this::hideContent);
        channelView.setOnShareItemClickListener(this);
        channelView.setChannels(ShareHelper.getShareChannels(withHstChannel), false, null, false);
        if (bottomBarCallback != null) {
            // The callback receives shareBitmap at click time, so it gets the watermarked image
            // once it exists. With no callback, the bar's handler is cleared.
            channelView.setShareBottomBarClickCallBack(new ShareBottomBar.BottomBarClickCallBack() {
                @Override
                public void onBottomBarClick() {
                    if (bottomBarCallback != null) {
                        bottomBarCallback.onBitmapLoaded(shareBitmap);
                    }
                }
            });
        } else {
            channelView.setShareBottomBarClickCallBack(null);
        }
    }

    @Override
    public void onItemClick(ShareChannel channel) {
        // An unavailable channel only shows a toast and leaves the dialog open. A successful share
        // dismisses at once, without the closing animation.
        if (!ShareManager.isChannelAvailable(getActivity(), channel)) {
            ToastUtil.showShortToast(R.string.uninstalled_application);
        } else {
            if (channel == ShareChannel.DORDEVO) {
                onHstShare();
            } else {
                onShare(channel);
            }
            dismiss();
        }
    }

    @Override
    protected void parseArguments(Bundle arguments) {
        super.parseArguments(arguments);
        // Keys and defaults here must match those written by BundleBuilder. A missing key yields
        // the defaults shown, for example an advert view and the DORDEVO channel on, and
        // compression off.
        imageType = arguments.getInt("IMAGE_TYPE", 1);
        needLogo = arguments.getBoolean("NEED_LOGO", true);
        needCompress = arguments.getBoolean("need_compress", false);
        withHstChannel = arguments.getBoolean("WITH_CHANNEL_HST", true);
        needWithTime = arguments.getBoolean("NEED_WITH_TIME", false);
        // Colour values here are resource ids, resolved later through ResourceUtils.getColor,
        // unless colors_are_values marks them as colour values.
        colorsAreValues = arguments.getBoolean("colors_are_values", false);
        windowBackgroundColor = arguments.getInt("WINDOW_BACKGROUND_COLOR", R.color.hs_dialog_fragment_background);
        logoBackgroundColor = arguments.getInt("share_logo_background_color", R.color.hs_share_flg_bg);
        logoOverlap = arguments.getInt("bitmap_logo_over_lap", 0);
        needCreateQrCode = arguments.getBoolean("need_create_qr_code", false);
        needAdvertiseView = arguments.getBoolean("need_advertise_view", true);
        // A missing ImageViewStatus falls back to a centred image without corners, so viewStatus
        // is never null after this.
        ImageViewStatus viewStatus = (ImageViewStatus) arguments.getSerializable("image_view_status");
        if (viewStatus != null) {
            this.viewStatus = viewStatus;
        } else {
            this.viewStatus = new ImageViewStatus();
        }
        // Decoding happens here, before any view exists, so sourceBitmap is ready for the first
        // layout. Registering with the EventBus lets hideContent run when a ShareResult arrives.
        loadLongBitmap(arguments);
        EventBus.getDefault().register(this);
    }

    /**
     * 提供 DORDEVO 渠道的分享信息
     */
    public interface HstShareInfoProvider {
        ShareHstInfo createShareInfo(Bitmap bitmap);
    }

    /**
     * These colours are colour values, not resource ids. The colors_are_values flag makes
     * addShareLogo and getWindowBackgroundDrawable use them directly.
     */
    public static ShareWithMarkDialogFragment create(Context context, Bitmap bitmap,
                                                     @ColorInt int windowBackgroundColor, @ColorInt int logoBackgroundColor,
                                                     boolean needAdvertiseView) {
        Bundle bundle = new BundleBuilder(context).bitmap(bitmap).windowBackgroundColor(windowBackgroundColor)
                .logoBackgroundColor(logoBackgroundColor).advertiseView(needAdvertiseView).build();
        bundle.putBoolean("colors_are_values", true);
        return create(bundle);
    }


    /**
     * {@link #create(Bundle)}
     */
    public static ShareWithMarkDialogFragment create(Context context, Bitmap bitmap, boolean withChannelHst) {
        return create(new BundleBuilder(context).bitmap(bitmap).withChannelHst(withChannelHst).build());
    }

    /**
     * {@link #create(Bundle)}
     */
    public static ShareWithMarkDialogFragment create(Context context, Bitmap bitmap,
                                                     boolean withChannelHst, boolean needWithTime) {
        return create(new BundleBuilder(context).bitmap(bitmap).withChannelHst(withChannelHst).withTime(needWithTime).build());
    }

    public static ShareWithMarkDialogFragment create(Context context, Bitmap bitmap, int imageType, boolean needLogo) {
        return create(new BundleBuilder(context).bitmap(bitmap).needLogo(needLogo).imageType(imageType).build());
    }

    public static ShareWithMarkDialogFragment create(Context context, Bitmap bitmap, int imageType, boolean needLogo, boolean  compress) {
        return create(new BundleBuilder(context).bitmap(bitmap).needLogo(needLogo).imageType(imageType).compress(compress).build());
    }

    /**
     * Every factory ends here. All configuration travels in the arguments bundle and is read back
     * in parseArguments.
     */
    public static ShareWithMarkDialogFragment create(Bundle bundle) {
        ShareWithMarkDialogFragment fragment = new ShareWithMarkDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Serializable so it can travel in the arguments bundle under image_view_status.
     */
    public static class ImageViewStatus implements Serializable {
        private int layoutGravity = Gravity.CENTER;
        private boolean showWithCorner = false;

        public ImageViewStatus layoutGravity(int layoutGravity) {
            this.layoutGravity = layoutGravity;
            return this;
        }

        public ImageViewStatus showWithCorner(boolean showWithCorner) {
            this.showWithCorner = showWithCorner;
            return this;
        }
    }

    /**
     * Builds the arguments bundle with the same keys parseArguments reads. Any key left unset
     * falls back to that method's defaults.
     */
    public static class BundleBuilder {

        private final Bundle bundle = new Bundle();
        private final Context context;

        public BundleBuilder(Context context) {
            this.context = context;
        }


        public Bundle build() {
            return bundle;
        }

        public BundleBuilder logoOverlap(int logoOverlap) {
            bundle.putInt("bitmap_logo_over_lap", logoOverlap);
            return this;
        }

        public BundleBuilder viewStatus(ImageViewStatus imageViewStatus) {
            bundle.putSerializable("image_view_status", imageViewStatus);
            return this;
        }

        public BundleBuilder imageType(int imageType) {
            bundle.putInt("IMAGE_TYPE", imageType);
            return this;
        }


        public BundleBuilder compress(boolean needCompress) {
            bundle.putBoolean("need_compress", needCompress);
            return this;
        }

        public BundleBuilder advertiseView(boolean isNeed) {
            bundle.putBoolean("need_advertise_view", isNeed);
            return this;
        }

        public BundleBuilder qrCode(boolean isNeed) {
            bundle.putBoolean("need_create_qr_code", isNeed);
            return this;
        }

        public BundleBuilder withTime(boolean isNeed) {
            bundle.putBoolean("NEED_WITH_TIME", isNeed);
            return this;
        }

        public BundleBuilder logoBackgroundColor(int color) {
            bundle.putInt("share_logo_background_color", color);
            return this;
        }


        public BundleBuilder bitmap(Bitmap bitmap) {
            // The bitmap itself is not put in the bundle. It is written to a temp file whose
            // absolute path is stored, and loadLongBitmap decodes it from that path.
            File imageFile = ShareHelper.saveToTempFile(bitmap);
            bundle.putString("FILE_NAME", imageFile.getAbsolutePath());
            return this;
        }

        public BundleBuilder windowBackgroundColor(int color) {
            bundle.putInt("WINDOW_BACKGROUND_COLOR", color);
            return this;
        }

        public BundleBuilder needLogo(boolean isNeed) {
            bundle.putBoolean("NEED_LOGO", isNeed);
            return this;
        }

        public BundleBuilder withChannelHst(boolean isNeed) {
            bundle.putBoolean("WITH_CHANNEL_HST", isNeed);
            return this;
        }
    }
}
