/*
 * Shows a grid of pictures for the picker. The selection is kept twice, in each ImageInfo's
 * selected flag and in the selected list. A tap calls toggle, which updates both, then redraws the
 * grid and tells the listener.
 */
package photos;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.draledor.common.tools.ToastUtil;
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's grid: one square picture per cell; a tap selects it (up to the limit) or drops it
 * from the selection, and the listener gets the whole selection after each change.
 */
public class PhotosAdapter extends BaseAdapter {

    /** Told of the selection after a picture is added to it or removed from it. */
    public interface SelectListener {
        /**
         * The list passed is the adapter's own selected list, not a copy.
         */
        void OnSelect(ArrayList<ImageInfo> selectedImages);

        void OnDisSelect(ArrayList<ImageInfo> selectedImages);
    }

    private final Context context;
    private final List<ImageInfo> images;
    /**
     * When the caller passes a list, the adapter uses that same list, so the caller sees every
     * change to it.
     */
    private final ArrayList<ImageInfo> selected;
    /**
     * Once the selected list holds this many pictures, further taps on unselected pictures are
     * refused.
     */
    private final int max;
    private SelectListener listener;

    public PhotosAdapter(Context context, List<ImageInfo> images, ArrayList<ImageInfo> selected, int max) {
        this.context = context;
        this.images = images;
        this.selected = selected == null ? new ArrayList<>() : selected;
        this.max = max;
    }

    public void setSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled ImageView is reused; any other view is replaced by a new one.
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Each cell is a quarter of the grid's width, for example 270 px in a 1080 px grid. Before
        // layout the width is 0, so cells fall back to 240 px.
        int size = parent.getWidth() / 4;
        cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size > 0 ? size : 240));
        cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageInfo image = images.get(position);
        Glide.with(cell).load(image.getFile()).into(cell);
        // Selected pictures get a dark tint, and the others have the tint cleared.
        cell.setColorFilter(image.isSelected() ? Color.argb(96, 0, 0, 0) : Color.TRANSPARENT);
        cell.setOnClickListener(v -> toggle(image));
        return cell;
    }

    /**
     * A selected picture is always removed. An unselected one is added only while fewer than max
     * are selected; at the limit, only a toast is shown.
     */
    private void toggle(ImageInfo image) {
        if (image.isSelected()) {
            image.setSelected(false);
            // The picture is removed by equals from the list.
            selected.remove(image);
            notifyDataSetChanged();
            if (listener != null) {
                listener.OnDisSelect(selected);
            }
        } else if (selected.size() >= max) {
            ToastUtil.showShortText("At most " + max + " pictures");
        } else {
            image.setSelected(true);
            selected.add(image);
            notifyDataSetChanged();
            if (listener != null) {
                listener.OnSelect(selected);
            }
        }
    }
}
