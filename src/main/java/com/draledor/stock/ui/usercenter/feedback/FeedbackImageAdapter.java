/*
 * Feeds a RecyclerView grid with one cell per ImageInfo plus a trailing add-image cell, and
 * reports taps back to the host through ImageActionListener. View type 1 is an image cell and type
 * 2 is the add cell; onCreateViewHolder and onBindViewHolder both dispatch on these types. The
 * images list is held by reference, so the host and the adapter share one ArrayList, and a delete
 * here removes the entry from that shared list before onImagesChanged is called. The add cell
 * hides itself once nine or more images are present.
 */
package com.draledor.stock.ui.usercenter.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.me.R;
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Objects;

import com.bumptech.glide.Glide;
import router.ProviderHub;

@Instrumented
public class FeedbackImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both to inflate cell layouts and as the Glide load context.
     */
    private Context context;
    /**
     * Replaced by the list given to the constructor or setImages, and kept as that same reference
     * rather than a copy.
     */
    private ArrayList<ImageInfo> images = new ArrayList<>();
    /**
     * Optional; every use checks for null, so with no listener the add tap does nothing while
     * deletes still change the list.
     */
    private ImageActionListener listener;
    /**
     * Written only in onCreateViewHolder, where it holds the most recently inflated cell view.
     */
    private View v;

    /**
     * onAddPhotoClick fires from the add cell; onImagesChanged fires after a delete has already
     * removed the item from the shared list.
     */
    public interface ImageActionListener {
        public void onAddPhotoClick();

        public void onImagesChanged();
    }

    /**
     * Stores the caller's list reference, so later changes by either side are visible to both.
     */
    public FeedbackImageAdapter(ArrayList<ImageInfo> images, Context context) {
        this.images = images;
        this.context = context;
    }

    /**
     * Index images.size() is one past the last image, so with 3 images positions 0 to 2 return 1
     * and position 3 returns 2.
     */
    @Override
    public int getItemViewType(int position) {
        // The last position holds the "add image" footer
        if (0 < images.size() && position == images.size()) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the add cell, so 3 images give 4 items; a null or empty list gives 0,
        // so not even the add cell is shown.
        if (images != null && images.size() > 0) {
            return images.size() + 1;
        }
        return 0;
    }

    /**
     * Swaps the reference without notifying; the caller must call a notify method afterwards.
     */
    public void setImages(ArrayList<ImageInfo> images) {
        this.images = images;
    }

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type gets its own layout and holder; any other type returns null, and
        // getItemViewType only produces 1 or 2.
        if (viewType == 1) {
            LayoutInflater inflater = LayoutInflater.from(context);
            v = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.me_feedback_selectimg_item,
                    parent, false)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.me_feedback_selectimg_item,
                    parent, false);
            return new ImageViewHolder(v);
        } else if (viewType == 2) {
            LayoutInflater inflater = LayoutInflater.from(context);
            v = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.me_feedback_img_footerview,
                    parent, false)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.me_feedback_img_footerview,
                    parent, false);
            return new AddImageViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            // A non-empty name takes priority over the file; the name default_img shows the
            // bundled drawable instead of loading the string.
            if (!TextUtils.isEmpty(images.get(position).getName())) {
                if (!images.get(position).getName().equals("default_img")) {
                    Glide.with(context).load(images.get(position).getName()).into(((ImageViewHolder) holder).imageView);
                } else {
                    Glide.with(context).load(R.drawable.icon_share_logo)
                            .into(((ImageViewHolder) holder).imageView);
                }
            } else {
                try {
                    Glide.with(context).load("file:///" + images.get(position).getFile().getAbsolutePath()).into(((ImageViewHolder) holder).imageView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            ((ImageViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, FeedbackImageAdapter.class);
                    try {
                        // Builds the same file URI used for loading and hands it to
                        // ProviderHub.openCommunityTab with 0 and false; any exception, such as a
                        // missing file, is printed and ignored.
                        String imgurl = "file:///" + images.get(position).getFile().getAbsolutePath();
                        ProviderHub.openCommunityTab(context, 0, imgurl, false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
            ((ImageViewHolder) holder).deleteView.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, FeedbackImageAdapter.class);
                    // position was captured when the cell was bound; a tap whose index is past the
                    // last image only ends click tracking.
                    if (position > images.size() - 1) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    // After removal, images.size()+1 items from position are marked changed so
                    // later cells rebind with their shifted indices; deleting index 1 of 4 images
                    // leaves 3 and marks 4 items starting at position 1.
                    notifyItemRemoved(position);
                    images.remove(position);
                    notifyItemRangeChanged(position, images.size() + 1);
                    // Runs after the list has shrunk, so the host sees the new count.
                    if (listener != null) {
                        listener.onImagesChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        } else if (holder instanceof AddImageViewHolder) {
            ((AddImageViewHolder) holder).addView.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, FeedbackImageAdapter.class);
                    if (listener != null) {
                        listener.onAddPhotoClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
            // The add cell is hidden at nine or more images and shown below that.
            if (images != null) {
                ((AddImageViewHolder) holder).addView.setVisibility(images.size() >= 9 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Holds the picture view and its delete button for one image cell.
     */
    protected class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView, deleteView;

        public ImageViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.imageitem);
            deleteView = v.findViewById(R.id.deleteitem1);
        }
    }

    protected class AddImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView addView;

        public AddImageViewHolder(View v) {
            super(v);
            addView = v.findViewById(R.id.addpic);
        }
    }
}
