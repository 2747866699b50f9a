/*
 * Wraps one monthly popularity row so the fragment can fill its views through fields. inflate is
 * the only entry point. It creates the row, adds it to parent when asked, and builds the binding
 * directly. Each view is looked up once by id in the constructor.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordevo.community.R;

/**
 * One row of the real-trade monthly popularity list (layout sc_item_monthly_hot): the views MonthlyHotFragment reads, written from its calls
 */
public final class MonthlyHotItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final ImageView bigIconView;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final ImageView arrowView;
    @NonNull
    public final TextView countView;
    @NonNull
    public final View dividerView;

    /**
     * Each view is looked up once here, and the fields keep pointing at these views for the
     * binding's lifetime.
     */
    private MonthlyHotItemBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        avatarView = rootView.findViewById(R.id.iv_monthly_hot_avatar);
        bigIconView = rootView.findViewById(R.id.iv_monthly_hot_type_icon);
        nameView = rootView.findViewById(R.id.tv_monthly_hot_name);
        arrowView = rootView.findViewById(R.id.iv_monthly_hot_arrow);
        countView = rootView.findViewById(R.id.tv_monthly_hot_count);
        dividerView = rootView.findViewById(R.id.monthly_hot_divider);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MonthlyHotItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params. The addView below attaches
        // the row and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.sc_item_monthly_hot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Builds the binding directly because the class has no bind method; the inflated root must
        // be a LinearLayout.
        return new MonthlyHotItemBinding((LinearLayout) root);
    }
}
