/*
 * Lays out and loads up to three pictures of a Status as RecyclerView cells. With several
 * pictures, each cell becomes an equal square, with growing start margins and a "+N" overlay on
 * the third cell. With one picture, the cell is sized from the picture's pixel size. That size
 * comes from ImageSizeCache or, on a miss, from loading the thumbnail bitmap, whose size is saved
 * back to the cache before applyImageLayout runs. The fullWidth flag, set by resetFullWidth,
 * switches single-picture layouts between 90% of the screen width and compact sizes, so it should
 * be set before cells are bound.
 */
package com.dordevo.feed.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.feed.R;
import com.dordevo.feed.utils.ImageSizeCache;
import com.dordevo.image.transform.ViewSizeTransformation;
import com.dordevo.platformcomm.platform.bean.Status;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.weibo.bean.WeiboConfig;

import emoji.ImageSize;
import app.log.Logger;
import app.ui.ScreenUtils;

import java.util.List;
import java.util.Objects;

import skin.support.widget.SkinCompatCardView;

import imageloader.ImageLoader;

@Instrumented
public class WeiboImageAdapter extends RecyclerView.Adapter<WeiboImageAdapter.ImageViewHolder> {
    /**
     * Picture entries to show. The list is taken from the status at construction and can be
     * replaced by setData, which does not itself refresh any cells.
     */
    private List<Status.PicUrlsBean> picUrls;

    private int type = 1;

    /**
     * Read only through isFullWidth; it chooses between the 90%-screen-width single-picture
     * layouts and the compact ones.
     */
    private boolean fullWidth = false;


    /**
     * Holds the views of one cell inflated from wb_common_image_list_item; the overlay block,
     * count text and card are private and reached through the static getters.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView imageTypeView;
        public ProgressBar loadingProgress;
        private final View imgBlock;
        private final TextView imgSizeText;
        private final SkinCompatCardView layoutCard;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.nor_img);
            imageTypeView = itemView.findViewById(R.id.image_type);
            loadingProgress = itemView.findViewById(R.id.loading_progress_bar);
            imgBlock = itemView.findViewById(R.id.imgBlock);
            imgSizeText = itemView.findViewById(R.id.imgSize);
            layoutCard = itemView.findViewById(R.id.layout);
        }

        static View getImgBlock(ImageViewHolder holder) {
            return holder.imgBlock;
        }

        static TextView getImgSizeText(ImageViewHolder holder) {
            return holder.imgSizeText;
        }

        static SkinCompatCardView getLayoutCard(ImageViewHolder holder) {
            return holder.layoutCard;
        }
    }

    private final Status status;
    private final Context context;


    /**
     * Keeps a reference to the status's picUrls list, so status must be non-null. The context
     * given here is used to inflate cells, while binding uses each image view's own context.
     */
    public WeiboImageAdapter(Status status, int type, Context context) {
        this.status = status;
        this.picUrls = status.picUrls;
        this.context = context;
        this.type = type;
    }

    /**
     * Callback for the thumbnail bitmap load. A null bitmap leaves the cell as it is. Otherwise
     * the measured size is cached under the thumbnail URL, so later binds of the same picture skip
     * the load, and the layout is applied with those dimensions.
     */
    private void onBitmapLoaded(String thumbnailPic, Context context, Status.PicUrlsBean viewBean, ImageViewHolder holder, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        ImageSizeCache.saveImageSize(thumbnailPic, new ImageSize(bitmap.getWidth(), bitmap.getHeight()));
        applyImageLayout(context, viewBean, holder, bitmap.getHeight(), bitmap.getWidth());
    }

    /**
     * A missing size, or one with a zero side, is treated as unknown; this also keeps
     * applyImageLayout from dividing by zero. The thumbnail is then fetched only to measure it.
     */
    private void bindImageSize(Context context, Status.PicUrlsBean viewBean, ImageViewHolder holder, String thumbnailPic, ImageSize size) {
        if (size == null || size.width() == 0 || size.height() == 0) {
            ImageLoaderHolder.getLoader().loadBitmapWithPlaceholders(bitmap -> onBitmapLoaded(thumbnailPic, context, viewBean, holder, bitmap), thumbnailPic, R.drawable.wb_image_default_empty_bg, R.drawable.wb_image_default_empty_bg);
        } else {
            applyImageLayout(context, viewBean, holder, size.height(), size.width());
        }
    }

    /**
     * Sizes the single-picture cell from the picture's pixel height and width, picks the badge and
     * starts loading bmiddle_pic. A picture counts as long when its height exceeds 2.5 times its
     * width: 300x900 does, since 900 > 750, but 300x700 does not. Sizing and loading only run when
     * the status has exactly one picture; with more, only the badge is set.
     */
    private void applyImageLayout(Context context, Status.PicUrlsBean viewBean, ImageViewHolder holder, int height, int width) {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        if (height > 2.5 * width) // 长图
        {
            Logger.debug("WeiboImage", "图片加载----长图-");
            holder.imageTypeView.setVisibility(View.VISIBLE);
            holder.imageTypeView.setImageResource(R.drawable.image_type_long);

            if(picUrls.size() == 1){
                if(isFullWidth()){
                    holder.imageTypeView.setVisibility(View.GONE);
                    // Full-width long pictures take 90% of the screen width and keep their aspect
                    // ratio, so the height can run well past the screen; FIT_START shows the top
                    // of the picture.
                    params.width = (int) (ScreenUtils.getScreenWidth(context) * 0.9);
                    params.height  =  params.width* height / width;
                    holder.imageView.setScaleType(ImageView.ScaleType.FIT_START);
                }else{
                    // Otherwise a fixed 112 by 148dp card is used, and CENTER_CROP shows the
                    // middle of the long picture.
                    layoutAsPortraitCard(context, holder.imageView);
                    holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                ImageLoaderHolder.getLoader().loadUrlWithPlaceholders(holder.imageView, viewBean.bmiddle_pic, R.drawable.wb_image_default_empty_bg, R.drawable.wb_image_default_empty_bg);
            }
        } else {
            Logger.debug("WeiboImage", "图片加载----普通或gif-");
            updateGifBadge(viewBean.thumbnail_pic, holder.imageTypeView);
            if(picUrls.size() == 1){
                if(isFullWidth()){
                    layoutByAspect(context, holder.imageView, width, height);
                }else{
                    // The width is derived from the height already in params, which
                    // onBindViewHolder sets to 120dp in this mode. For example, a 360px height and
                    // an 800x600 picture give 360*800/600 = 480px. FIT_XY then fills that box,
                    // whose ratio matches the picture.
                    params.width = params.height * width / height;
                    holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ImageLoader imageLoader = ImageLoaderHolder.getLoader();
                ImageView imageView = holder.imageView;
                // The loader gets the computed cell size as its target size, and the
                // transformation receives the picture's own width and height.
                imageLoader.loadBitmapWithPriorityAndTransform(imageView, viewBean.bmiddle_pic, params.width, params.height, WeiboConfig.feedLoadImageTag,
                        ImageLoaderHolder.Priority.NORMAL, new ViewSizeTransformation(imageView, width, height), R.drawable.wb_image_default_empty_bg, R.drawable.wb_image_default_empty_bg);
            }
        }
        holder.imageView.setLayoutParams(params);
    }

    private void layoutAsSquareThumb(Context context, ImageView imageView) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Used for GIF thumbnails before their real size is known: 30% of the screen width by a
        // fixed 74dp, with CENTER_CROP.
        int widthPx = (int) (ScreenUtils.getScreenWidth(context) * 0.3);
        params.width = widthPx;
        params.height = UiUtil.dipToPxInt(74);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(params);
    }

    /**
     * Decides the badge from the thumbnail URL's extension, compared case-insensitively, so ".GIF"
     * also counts; any other picture has the badge hidden.
     */
    private void updateGifBadge(String thumbnailUrl, ImageView imageTypeView) {
        if (thumbnailUrl.toLowerCase().endsWith(".gif")) {
            imageTypeView.setVisibility(View.VISIBLE);
            imageTypeView.setImageResource(R.drawable.image_type_gif);
        } else {
            imageTypeView.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the picture by orientation. Landscape and portrait pictures take a share of the screen
     * width (40% and 28% when compact, 90% when full width), with the height scaled by the ratio.
     * For example, a 1000px screen at full width and a 1600x900 picture give 900 by 506 after
     * integer division. Square pictures get equal sides of 90% or a third of the screen width.
     */
    private void layoutByAspect(Context context, ImageView imageView, int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        if (width > height){ // 横图
            if(!isFullWidth()){
                params.width = (int) (ScreenUtils.getScreenWidth(context) * 0.4);
            }else{
                params.width = (int) (ScreenUtils.getScreenWidth(context) * 0.9);
            }
            params.height  =  params.width * height / width;
        }
        else if (width < height) { // 竖图
            if(!isFullWidth()) {
                params.width = (int) (ScreenUtils.getScreenWidth(context) * 0.28);
            }
            else{
                params.width = (int) (ScreenUtils.getScreenWidth(context) * 0.9);
            }
            params.height  =  params.width * height / width;
        }
        else { // 正方形图
            if(isFullWidth()){
                params.width = (int) (ScreenUtils.getScreenWidth(context) * 0.9);
                params.height = (int) (ScreenUtils.getScreenWidth(context) * 0.9);
            }
            else {
                params.width = ScreenUtils.getScreenWidth(context) / 3;
                params.height = ScreenUtils.getScreenWidth(context) / 3;
            }
        }
        imageView.setLayoutParams(params);
    }

    /**
     * Fixed 112 by 148dp box for non-full-width long pictures; the caller sets the scale type.
     */
    private void layoutAsPortraitCard(Context context, ImageView imageView) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = UiUtil.dipToPxInt(112);
        params.height = UiUtil.dipToPxInt(148);
        imageView.setLayoutParams(params);
    }


    @Override
    public int getItemCount() {
        // A null list shows no cells, and more than three pictures still show only three; the rest
        // are counted in the overlay on the third cell.
        if (picUrls == null) {
            return 0;
        } else return Math.min(picUrls.size(), 3);
    }

    public boolean isFullWidth() {
        return fullWidth;
    }

    /**
     * Binding differs by picture count. Several pictures get square cells that load at once. A
     * single picture gets its size resolved asynchronously through ImageSizeCache before loading.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // A null entry leaves the cell untouched.
        Status.PicUrlsBean viewBean = picUrls.get(position);
        if (viewBean == null) {
            return;
        }
        Context context = holder.imageView.getContext();


        // GIF thumbnails start as the placeholder in a compact thumbnail box with the GIF badge;
        // the branches below may still resize the view.
        if (viewBean.thumbnail_pic.toLowerCase().endsWith(".gif")) {
            holder.imageView.setImageResource(R.drawable.wb_image_default_empty_bg);
            layoutAsSquareThumb(context, holder.imageView);
            updateGifBadge(viewBean.thumbnail_pic, holder.imageTypeView);
        }

        // 图片大于1张时，为保持图片间隔，需要单独设置marginStart
        if(picUrls.size()>1){
            RelativeLayout.LayoutParams imgParam = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
            // Three cells share the screen width minus 40dp. For example, a 1080px screen where
            // 40dp is 120px gives (1080 - 120) / 3 = 320px squares.
            int dimen = (UiUtil.getScreenWidth(context) - UiUtil.dipToPxInt(40)) / 3;
            imgParam.height = dimen;
            imgParam.width = dimen;
            holder.imageView.setLayoutParams(imgParam);

            ImageLoaderHolder.getLoader().loadUrlWithPlaceholders(holder.imageView, viewBean.bmiddle_pic, R.drawable.wb_image_default_empty_bg, R.drawable.wb_image_default_empty_bg);
            RecyclerView.LayoutParams recyclerViewParam = (RecyclerView.LayoutParams) ImageViewHolder.getLayoutCard(holder).getLayoutParams();
            // Position 0 keeps the margin from the layout, while positions 1 and 2 get 2dp and
            // 4dp.
            if(position == 1){ // 补间距
                recyclerViewParam.setMarginStart(recyclerViewParam.leftMargin = UiUtil.dipToPxInt(2));
            }
            else if(position == 2){ // 补间距
                recyclerViewParam.setMarginStart(recyclerViewParam.leftMargin = UiUtil.dipToPxInt(4));
            }
            ImageViewHolder.getLayoutCard(holder).setLayoutParams(recyclerViewParam);

            // With more than three pictures, the third cell gets a same-size overlay showing how
            // many pictures are hidden; five pictures show "+2". Every other cell hides it.
            if(picUrls.size()>3 && position == 2) { // 展示多少张图片
                RelativeLayout.LayoutParams  imgBlockParam = (RelativeLayout.LayoutParams) ImageViewHolder.getImgBlock(holder).getLayoutParams();
                int imgBlockDimen = (UiUtil.getScreenWidth(context) - UiUtil.dipToPxInt(40)) / 3;
                imgBlockParam.height = imgBlockDimen;
                imgBlockParam.width = imgBlockDimen;
                ImageViewHolder.getImgBlock(holder).setLayoutParams(imgBlockParam);
                ImageViewHolder.getImgBlock(holder).setVisibility(View.VISIBLE);
                ImageViewHolder.getImgSizeText(holder).setVisibility(View.VISIBLE);
                ImageViewHolder.getImgSizeText(holder).setText("+" + (picUrls.size()-3));
            }
            else {
                ImageViewHolder.getImgBlock(holder).setVisibility(View.GONE);
                ImageViewHolder.getImgSizeText(holder).setVisibility(View.GONE);
            }
        }
        else { // 只有一张图片
            ImageViewHolder.getImgBlock(holder).setVisibility(View.GONE);
            ImageViewHolder.getImgSizeText(holder).setVisibility(View.GONE);
            // In compact mode the image and overlay heights are fixed at 120dp first, because
            // applyImageLayout derives the width from that height.
            if(!isFullWidth()){
                RelativeLayout.LayoutParams  param = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
                RelativeLayout.LayoutParams  dimParam = (RelativeLayout.LayoutParams)  ImageViewHolder.getImgBlock(holder).getLayoutParams();
                param.height = UiUtil.dipToPxInt(120);
                dimParam.height =  UiUtil.dipToPxInt(120);
                holder.imageView.setLayoutParams(param);
                ImageViewHolder.getImgBlock(holder).setLayoutParams(dimParam);
            }

           String key = viewBean.thumbnail_pic;
            // The size arrives through a callback; the holder, entry and key are captured so that
            // the later layout targets this cell.
            ImageSizeCache.getImageSize(key, size -> bindImageSize(context, viewBean, holder, key, size));
        }
        holder.imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflation goes through XMLParseInstrumentation when an inflater is obtained. The item is
        // inflated without attaching it to the parent, as RecyclerView expects.
        View itemView = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.wb_common_image_list_item, parent, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.wb_common_image_list_item, parent, false);
        ImageViewHolder holder = new ImageViewHolder(itemView);
        // Marks the holder as not recyclable, so RecyclerView does not hand this cell's views,
        // with the margins, sizes and overlays set during binding, to another position.
        holder.setIsRecyclable(false);
        return holder;
    }

    /**
     * Changes only the flag; cells already bound keep their layout until they are bound again.
     */
    public void resetFullWidth(boolean status) {
        this.fullWidth = status;
    }

    public void setData(List<Status.PicUrlsBean> picUrls) {
        this.picUrls = picUrls;
    }

}
