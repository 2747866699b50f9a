/*
 * Shows the picked images in a RecyclerView, followed by one footer cell that holds an add button.
 * getItemCount reports the image count plus one footer when the list is non-empty. getItemViewType
 * marks the slot after the last image as type 2 and every other slot as type 1, and
 * onCreateViewHolder inflates one of two layout pairs depending on feedbackStyle. onBindViewHolder
 * loads each thumbnail and ties the preview and delete clicks to the bound position. Deleting
 * changes the shared images list in place before telling the listener, while adding is left
 * entirely to the listener.
 */
package app.imagepick;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.post.R;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Objects;

import router.ProviderHub;

@Instrumented
public class ImagePickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller by reference; setImages swaps it without any notify call, so rows
     * refresh only when a notify method runs elsewhere.
     */
    protected ArrayList<ImageInfo> images;
    protected ImageActionListener listener;
    private final Context context;
    private View itemView;
    private boolean feedbackStyle;


    public ImagePickAdapter(ArrayList<ImageInfo> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Example: 3 images give 4 rows, the fourth being the footer; a null or empty list gives 0
        // rows, so not even the add button appears.
        if (images != null && images.size() > 0)
            return images.size() + 1;
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only reached when getItemCount is non-zero, so images is set; for 3 images, position 3
        // is the footer and returns 2.
        if (images.size() > 0 && position == images.size()) {
            return 2;
        } else {
            return 1;
        }
    }

    @SensorsDataInstrumented
    private void previewImage(int position, View v) {
        MethodInfo.onClickEventEnter(v, ImagePickAdapter.class);
        String uri = "file:///" + images.get(position).getFile().getAbsolutePath();
        ProviderHub.getCommunityProvider().openNotification(context, 0, uri, false);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void removeImage(int position, View v) {
        MethodInfo.onClickEventEnter(v, ImagePickAdapter.class);
        if (position > images.size() - 1) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
            return;
        }
        // The removal is announced, then the item is removed, then every row from that position on
        // is rebound. Example: with 5 images, deleting index 2 leaves 4, and the rebinding gives
        // each later delete lambda its new index and lets the footer recompute the add button.
        notifyItemRemoved(position);
        images.remove(position);
        notifyItemRangeChanged(position, images.size() + 1);
        // The listener gets no arguments and fires only after the list has already shrunk.
        if (listener != null) {
            listener.onDeleteClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void addImage(View v) {
        // The adapter adds nothing itself; a null listener makes the click a no-op apart from
        // tracking.
        MethodInfo.onClickEventEnter(v, ImagePickAdapter.class);
        if (listener != null) {
            listener.onAddClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        // The position is fixed at bind time for the click lambdas; it stays correct only as long
        // as rows are rebound whenever they shift.
        final int position = pos;
        if (holder instanceof ImageViewHolder) {
            // A non-empty name is loaded as a URL, the name "default_img" selects the bundled
            // drawable, and an empty name falls back to the local file.
            String url = images.get(position).getName();
            if (!TextUtils.isEmpty(url)) {

                if (!url.equals("default_img")) {
                    ImageLoaderHolder.getLoader().loadUrl(((ImageViewHolder) holder).image, url);
                } else {
                    ImageLoaderHolder.getLoader().loadResource(((ImageViewHolder) holder).image, R.drawable.icon_share_logo);
                }
            } else {
                // Any exception while building the file path or loading is printed, and the cell
                // is left without an image instead of failing the bind.
                try {
                    ImageLoaderHolder.getLoader().loadUrl(((ImageViewHolder) holder).image, "file:///" + images.get(position).getFile().getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            ((ImageViewHolder) holder).image.setOnClickListener(v -> previewImage(position, v));

            // findViewById returns null when the inflated layout has no deleteitem view, and cells
            // from such a layout get no delete action.
            if (((ImageViewHolder) holder).deleteButton != null) {
                ((ImageViewHolder) holder).deleteButton.setOnClickListener(v -> removeImage(position, v));
            }
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).addButton.setOnClickListener(this::addImage);
            // The cap is nine images: at 8 the add button shows, and at 9 or more it is GONE.
            if (this.images != null) {
                ((FooterViewHolder) holder).addButton.setVisibility(images.size() >= 9 ? View.GONE : View.VISIBLE);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 builds an image cell and type 2 builds the footer; feedbackStyle picks the
        // me_feedback layouts over the wb_compose ones.
        if (viewType == 1) {
            if (feedbackStyle) {
                LayoutInflater inflater = LayoutInflater.from(context);
                // Whenever an inflater is obtained, inflation goes through
                // XMLParseInstrumentation.inflate.
                itemView = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.me_feedback_selectimg_item, parent, false)
                        : XMLParseInstrumentation.inflate(inflater, R.layout.me_feedback_selectimg_item, parent, false);
                return new ImageViewHolder(itemView);
            } else {
                LayoutInflater inflater = LayoutInflater.from(context);
                itemView = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.wb_compose_idea_img_item, parent, false)
                        : XMLParseInstrumentation.inflate(inflater, R.layout.wb_compose_idea_img_item, parent, false);
                return new ImageViewHolder(itemView);
            }

        } else if (viewType == 2) {
            if (feedbackStyle) {
                LayoutInflater inflater = LayoutInflater.from(context);
                itemView = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.me_feedback_img_footerview, parent, false)
                        : XMLParseInstrumentation.inflate(inflater, R.layout.me_feedback_img_footerview, parent, false);
                return new FooterViewHolder(itemView);

            } else {
                LayoutInflater inflater = LayoutInflater.from(context);
                itemView = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.wb_compose_idea_img_footerview, parent, false)
                        : XMLParseInstrumentation.inflate(inflater, R.layout.wb_compose_idea_img_footerview, parent, false);
                return new FooterViewHolder(itemView);
            }
        }

        // getItemViewType yields only 1 or 2, so this is reached only for an unexpected type.
        return null;
    }

    public void setImages(ArrayList<ImageInfo> images) {
        this.images = images;
    }

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the thumbnail and the optional delete views found by id in the inflated cell.
     */
    protected static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ImageView deleteButton;

        public ImageViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.imageitem);
            deleteButton = v.findViewById(R.id.deleteitem);
        }
    }

    protected static class FooterViewHolder extends RecyclerView.ViewHolder {

        /**
         * Only found by id; visibility and click handling are set on every bind.
         */
        public ImageView addButton;

        public FooterViewHolder(View v) {
            super(v);
            addButton = v.findViewById(R.id.addpic);
        }
    }

    /**
     * Callbacks for the two actions the adapter hands out; delete is reported after the list
     * change, and add is reported without touching the list.
     */
    public interface ImageActionListener {

        void onAddClick();

        void onDeleteClick();
    }

}
