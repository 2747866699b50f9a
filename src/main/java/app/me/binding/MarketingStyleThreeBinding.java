/*
 * Binds layout me_user_center_marketing_style_three to typed fields. inflate builds the tree
 * without attaching it, adds it to the parent if asked, and passes it to bind. bind fetches a
 * LoopViewPager, two ConstraintLayout containers, a LinearLayoutCompat indicator, and two icon,
 * name and description sets by ID. The LinearLayout root is exposed twice, as getRoot() and as
 * rootLayout, because bind takes rootLayout by casting the root instead of searching for it.
 */
package app.me.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.me.R;
import com.draledor.stock.ui.home.viewpager.LoopViewPager;

import java.util.Objects;

@Instrumented
public final class MarketingStyleThreeBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as LoopViewPager, so the element with ID banner_view_pager must be that class or a
     * subclass; any other widget fails the assignment in bind with ClassCastException.
     */
    @NonNull
    public final LoopViewPager bannerPager;
    @NonNull
    public final ConstraintLayout containerOne;
    @NonNull
    public final ConstraintLayout containerTwo;
    /**
     * The same object as rootView; it is never looked up by ID.
     */
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ImageView iconOne;
    @NonNull
    public final ImageView iconTwo;
    @NonNull
    public final LinearLayoutCompat indicator;
    @NonNull
    public final TextView descOne;
    @NonNull
    public final TextView descTwo;
    @NonNull
    public final TextView nameOne;
    @NonNull
    public final TextView nameTwo;

    private MarketingStyleThreeBinding(@NonNull LinearLayout rootView,
                                       @NonNull LoopViewPager bannerPager,
                                       @NonNull ConstraintLayout containerOne,
                                       @NonNull ConstraintLayout containerTwo,
                                       @NonNull LinearLayout rootLayout,
                                       @NonNull ImageView iconOne, @NonNull ImageView iconTwo,
                                       @NonNull LinearLayoutCompat indicator,
                                       @NonNull TextView descOne, @NonNull TextView descTwo,
                                       @NonNull TextView nameOne, @NonNull TextView nameTwo) {
        this.rootView = rootView;
        this.bannerPager = bannerPager;
        this.containerOne = containerOne;
        this.containerTwo = containerTwo;
        this.rootLayout = rootLayout;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.indicator = indicator;
        this.descOne = descOne;
        this.descTwo = descTwo;
        this.nameOne = nameOne;
        this.nameTwo = nameTwo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MarketingStyleThreeBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MarketingStyleThreeBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        View root;
        // Both branches pass false for attach, so the call returns the inflated root, not the
        // parent. A non-null inflater goes through XMLParseInstrumentation.inflate.
        if(!Objects.nonNull(inflater)){
            root = inflater.inflate(R.layout.me_user_center_marketing_style_three, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater,R.layout.me_user_center_marketing_style_three, parent, false);
        }

        // A true flag requires a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MarketingStyleThreeBinding bind(@NonNull View rootView) {
        int id;
        // The ten lookups run in the order written and stop at the first miss. id is assigned
        // before each search, so after a break it names that view. For example, if
        // banner_view_pager and cl_container_one exist but cl_container_two does not, the message
        // names cl_container_two and nothing after it is searched.
        missingId:
        {
            id = R.ViewIds.banner_view_pager;
            LoopViewPager bannerPager = ViewBindings.findChildViewById(rootView, id);
            if (bannerPager == null) {
                break missingId;
            }

            id = R.ViewIds.cl_container_one;
            ConstraintLayout containerOne = ViewBindings.findChildViewById(rootView, id);
            if (containerOne == null) {
                break missingId;
            }

            id = R.ViewIds.cl_container_two;
            ConstraintLayout containerTwo = ViewBindings.findChildViewById(rootView, id);
            if (containerTwo == null) {
                break missingId;
            }

            // ViewBindings.findChildViewById searches only the root's children, so the root itself
            // is taken by cast, and its own ID is not checked. A root that is not a LinearLayout
            // throws ClassCastException here, before any later lookup runs.
            LinearLayout rootLayout = (LinearLayout) rootView;

            id = R.ViewIds.iv_icon_one;
            ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
            if (iconOne == null) {
                break missingId;
            }

            id = R.ViewIds.iv_icon_two;
            ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
            if (iconTwo == null) {
                break missingId;
            }

            id = R.ViewIds.ll_indicator;
            LinearLayoutCompat indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.ViewIds.tv_desc_one;
            TextView descOne = ViewBindings.findChildViewById(rootView, id);
            if (descOne == null) {
                break missingId;
            }

            id = R.ViewIds.tv_desc_two;
            TextView descTwo = ViewBindings.findChildViewById(rootView, id);
            if (descTwo == null) {
                break missingId;
            }

            id = R.ViewIds.tv_name_one;
            TextView nameOne = ViewBindings.findChildViewById(rootView, id);
            if (nameOne == null) {
                break missingId;
            }

            id = R.ViewIds.tv_name_two;
            TextView nameTwo = ViewBindings.findChildViewById(rootView, id);
            if (nameTwo == null) {
                break missingId;
            }

            // The first and fifth arguments are the same view; the constructor stores it as both
            // rootView and rootLayout.
            return new MarketingStyleThreeBinding((LinearLayout) rootView, bannerPager, containerOne,
                    containerTwo, rootLayout, iconOne, iconTwo, indicator, descOne, descTwo, nameOne,
                    nameTwo);
        }
        // Resolves the ID left by the break to its resource name so the error names the layout
        // entry instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
