/*
 * Wraps one item view and caches its child views by id, so repeated binds call findViewById at
 * most once for each view that is found. Adapters set the data index through setPosition before
 * their convert step. The setter helpers all go through findView, which casts to whatever view
 * type each helper needs. Most setters return this for chaining; a few return nothing.
 */
package adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.image.ImageLoaderHolder;
import com.wq.controls.R;

public class ItemViewHolder {
    /**
     * Id-to-view cache, filled lazily by findView.
     */
    private final SparseArray<View> views;
    private final View itemView;
    /**
     * Data index of the row currently bound, written by the adapters before convert.
     */
    private int position;

    public ItemViewHolder(View itemView) {
        this.views = new SparseArray<>();
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public ItemViewHolder setBackgroundRes(int viewId, int resId) {
        findView(viewId).setBackgroundResource(resId);
        return this;
    }

    public ItemViewHolder setImageRes(int viewId, @DrawableRes int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ItemViewHolder setImageUrl(int viewId, String url) {
        ImageView view = findView(viewId);
        // A null or empty URL shows the default drawable instead of loading, which also replaces
        // whatever a recycled row showed before.
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderHolder.getLoader().loadBitmapWithFormatOption(view, url, true);
        } else {
            view.setImageResource(R.drawable.icon_default);
        }
        return this;
    }

    public void setFormattedText(int viewId, CharSequence text) {
        TextView textView = findView(viewId);
        textView.setText(TextFormatUtils.formatDisplayNumber(text));
    }

    public void setOnClickListener2(int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** Same lookup as findView (the name most adapters call). */
    public <V extends View> V retrieveView(int viewId) {
        return findView(viewId);
    }

    public ItemViewHolder setText(int viewId, CharSequence text) {
        return setText3(viewId, text);
    }

    public ItemViewHolder setTextRes(int viewId, @StringRes int textId) {
        TextView view = findView(viewId);
        view.setText(textId);
        return this;
    }

    public ItemViewHolder setText3(int viewId, CharSequence text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public ItemViewHolder setTextColor2(int viewId, int textColor) {
        TextView text = findView(viewId);
        text.setTextColor(textColor);
        return this;
    }

    /**
     * Null or empty text shows the default_value string resource.
     */
    public void setTextOrDefault(int viewId, CharSequence text) {
        TextView view = findView(viewId);
        if (TextUtils.isEmpty(text)) {
            view.setText(R.string.default_value);
        } else {
            view.setText(text);
        }
    }

    /**
     * GONE frees the layout space, while setVisibleOrInvisible below keeps it by using INVISIBLE.
     */
    public void setVisible(int viewId, boolean visible) {
        findView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVisibleOrInvisible(int viewId, boolean visible) {
        findView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public ItemViewHolder setViewVisibility(int viewId, int visibility) {
        findView(viewId).setVisibility(visibility);
        return this;
    }
}
