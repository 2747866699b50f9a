/*
 * Shows the report's chosen images in a RecyclerView, followed by one footer cell for adding more.
 * Each image cell loads its picture by name or from its local file, opens a preview on tap, and
 * removes itself through its delete view. The footer passes taps to
 * OnImageActionListener.onAddClick and hides once six images are present. The caller's list is
 * kept by reference and edited in place on delete, after which onImageDeleted is called.
 */
package com.dordevo.platformcomm.report;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.platformcomm.R;
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import router.ProviderHub;

/**
 * 举报的图片
 */
@Instrumented
public class ReportImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Also fixes the cell layout: the footer always sits at index images.size().
     */
    protected ArrayList<ImageInfo> images;//图片列表

    private final Context context;
    private boolean showFooter;
    protected ReportImageAdapter.OnImageActionListener listener;

    public ReportImageAdapter(ArrayList<ImageInfo> images, Context context) {
        this.images = images;
        this.context = context;
    }

    public ReportImageAdapter(ArrayList<ImageInfo> images, Context context, boolean showFooter) {
        this.images = images;
        this.context = context;
        this.showFooter = showFooter;
    }

    /**
     * 图片预览
     */
    private void previewImage(int position,View v) {
        try {
            String PREFIX = "file:///";
            String url = PREFIX + images.get(position).getFile().getAbsolutePath();
            ProviderHub.getCommunityProvider().openNotification(context, 0, url, false);
        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    /**
     * 删除图片
     */
    private void deleteImage(int position,View v) {
        // Ignores positions past the last image.
        if (position > images.size() - 1) return;
        // Removal is notified first, then cells from position onward, footer included, are rebound
        // so their click listeners capture the new positions.
        notifyItemRemoved(position);
        images.remove(position);
        notifyItemRangeChanged(position, images.size() + 1);
        if (listener != null) {
            listener.onImageDeleted();
        }

    }

    private void onAddClick(View view) {
        if (listener != null) {
            listener.onAddClick();
        }
    }

    @Override
    public int getItemCount() {
        // One extra cell for the footer, so an empty list still shows the add button.
        return images.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 marks the footer at the last position and type 1 marks every image cell;
        // onCreateViewHolder switches on these values.
        return position == images.size() ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReportImageAdapter.ImageViewHolder) {
            if (!TextUtils.isEmpty(images.get(position).getName())) {
                if (!images.get(position).getName().equals("default_img")) {
                    Glide.with(context).load(images.get(position).getName()).into(((ReportImageAdapter.ImageViewHolder) holder).imageView);
                } else {
                    Glide.with(context).load(R.drawable.icon_share_logo).into(((ReportImageAdapter.ImageViewHolder) holder).imageView);
                }
            } else {
                try {
                    String PREFIX = "file:///";
                    String url = PREFIX + images.get(position).getFile().getAbsolutePath();
                    Glide.with(context).load(url).into(((ReportImageAdapter.ImageViewHolder) holder).imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ((ReportImageAdapter.ImageViewHolder) holder).imageView.setOnClickListener(view -> previewImage(position,view));
            // The listeners above capture the bound position, which is why deleteImage rebinds
            // later cells; the delete view may be absent from the layout, hence the null check.
            if (((ReportImageAdapter.ImageViewHolder) holder).deleteView != null) {

                ((ReportImageAdapter.ImageViewHolder) holder).deleteView.setOnClickListener(view -> deleteImage(position,view));
            }


        } else if (holder instanceof ReportImageAdapter.FooterViewHolder) {
            ((ReportImageAdapter.FooterViewHolder) holder).addView.setOnClickListener(this::onAddClick);
            // With six or more images the add button is hidden, and with fewer it is shown again,
            // so a delete that rebinds the footer re-enables adding.
            ImageView imageView = ((ReportImageAdapter.FooterViewHolder) holder).addView;
            if (images != null) {
                if (images.size() >= 6) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建view
        View view = null;
        // Type 1 inflates the image cell and type 2 the footer; any other type returns null.
        if (viewType == 1) {
            // 根据layout文件生成相应的view
            view = XMLParseInstrumentation.inflate( LayoutInflater.from(context),
                    R.layout.sc_report_img_item, parent, false);

            return new ReportImageAdapter.ImageViewHolder(view);
        } else if (viewType == 2) {
            view = XMLParseInstrumentation.inflate( LayoutInflater.from(context),
                    R.layout.sc_report_img_footerview, parent, false);
            return new ReportImageAdapter.FooterViewHolder(view);
        }

        return null;
    }

    public void setListener(ReportImageAdapter.OnImageActionListener listener) {
        this.listener = listener;
    }

    protected class ImageViewHolder extends RecyclerView.ViewHolder {

        /**
         * findViewById leaves deleteView null when the layout has no deleteitem view.
         */
        public ImageView imageView, deleteView;

        public ImageViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.imageitem);
            deleteView = v.findViewById(R.id.deleteitem);
        }
    }

    protected class FooterViewHolder extends RecyclerView.ViewHolder {

        public ImageView addView;

        public FooterViewHolder(View v) {
            super(v);
            addView = v.findViewById(R.id.addpic);
        }
    }

    /**
     * Called for the footer's add tap, and after each delete once the list and notifications are
     * updated.
     */
    public interface OnImageActionListener {

        void onAddClick();

        void onImageDeleted();
    }
}
