/*
 * Gives typed access to five required children of an already inflated view whose root is a
 * ConstraintLayout. bind is the only way to build an instance. It checks the ids in a fixed order
 * and stops at the first one not found among rootView's descendants, throwing with that id's name.
 * Otherwise it passes every found view to the private constructor, and the final fields keep
 * pointing at that tree's views.
 */
package app.binding5;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.community.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.weibo.widget.focus.ViewPagerForFocus;

/**
 * Android ViewBinding 类，用于访问“查看更多”头部布局中的控件。
 */
@Instrumented
public final class LookupMoreBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Layer helper is itself a view, so it is found by id like the other
     * children and must sit inside rootView's tree.
     */
    @NonNull
    public final Layer lookupGroup;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final CustomTextView lookupMoreText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ViewPagerForFocus viewPager;

    private LookupMoreBinding(@NonNull ConstraintLayout rootView,
                              @NonNull Layer lookupGroup,
                              @NonNull ImageView arrow,
                              @NonNull CustomTextView lookupMoreText,
                              @NonNull TextView titleText,
                              @NonNull ViewPagerForFocus viewPager) {
        this.rootView = rootView;
        this.lookupGroup = lookupGroup;
        this.arrow = arrow;
        this.lookupMoreText = lookupMoreText;
        this.titleText = titleText;
        this.viewPager = viewPager;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LookupMoreBinding bind(@NonNull View rootView) {
        int id;
        // leaving the block means the view with the current id is missing
        missingId: {
            // Lookups run in field order. id is reassigned before each one, so a break reports
            // that id.
            id = R.id.groupLookupMore;
            Layer lookupGroup = ViewBindings.findChildViewById(rootView, id);
            if (lookupGroup == null) {
                break missingId;
            }

            id = R.id.ivArrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.tvLookupMore;
            CustomTextView lookupMoreText = ViewBindings.findChildViewById(rootView, id);
            if (lookupMoreText == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The same id name is bound as an HsViewPager in TitleTabPagerBinding. The search is
            // limited to rootView's tree, so each binding gets the view from its own layout.
            id = R.id.viewPager;
            ViewPagerForFocus viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast requires rootView itself to be a ConstraintLayout; otherwise
            // ClassCastException is thrown even after all five lookups succeeded.
            return new LookupMoreBinding((ConstraintLayout) rootView, lookupGroup, arrow, lookupMoreText,
                    titleText, viewPager);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
