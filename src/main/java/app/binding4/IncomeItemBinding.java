/*
 * Holds the views of one income-ranking row. inflate builds the row from its layout, and the
 * private constructor looks up the rank icon, name, tag, income text and divider once, so callers
 * fill a row through these fields instead of searching it again. getRoot gives the row's root
 * layout to use as the item view.
 */
package app.binding4;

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
 * One row of the real-trade income ranking (layout sc_item_income): the views IncomeFragment reads, written from its calls
 */
public final class IncomeItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivRankIcon;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvTag;
    @NonNull
    public final TextView tvIncome;
    @NonNull
    public final View divider;

    /**
     * Each field is found by id under the root, which must be the layout's LinearLayout.
     */
    private IncomeItemBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        ivRankIcon = rootView.findViewById(R.id.iv_income_rank);
        tvName = rootView.findViewById(R.id.tv_income_name);
        tvTag = rootView.findViewById(R.id.tv_income_tag);
        tvIncome = rootView.findViewById(R.id.tv_income_value);
        divider = rootView.findViewById(R.id.income_divider);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncomeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to true would return the parent, so the row is inflated
        // unattached and added by hand below; that way the cast always applies to the row itself.
        View root = inflater.inflate(R.layout.sc_item_income, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new IncomeItemBinding((LinearLayout) root);
    }
}
