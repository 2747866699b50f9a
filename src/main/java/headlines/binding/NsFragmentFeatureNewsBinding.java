/*
 * Binds the ns_fragment_feature_news layout, whose LinearLayout root contains two FrameLayouts, a
 * load-more container, a pull-to-refresh frame, a recycler, an app bar layout, a ConstraintLayout,
 * an ImageView, a TextView and a loading status view. inflate creates the tree, optionally
 * attaches it, and calls bind. bind looks up all ten children in a fixed order and builds the
 * binding only when every one exists; otherwise it throws with the name of the first missing id.
 */
package headlines.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.headlines.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.scrollable.NestAppBarLayout;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

@Instrumented
public final class NsFragmentFeatureNewsBinding implements ViewBinding {
    /**
     * Typed LinearLayout, so bind requires the view it is given to be one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout featureBanner;

    @NonNull
    public final LoadMoreRecyclerContainer featureLoadMore;

    @NonNull
    public final PtrClassicFrameLayout featurePtr;

    @NonNull
    public final HsRecyclerView featureRecycler;

    @NonNull
    public final NestAppBarLayout headlinesAppbar;

    @NonNull
    public final FrameLayout marketHeadlines;

    @NonNull
    public final ConstraintLayout pushSetCl;

    @NonNull
    public final ImageView pushSetCloseIv;

    @NonNull
    public final TextView pushSetTv;

    @NonNull
    public final LoadingStatusView vLoading;

    /**
     * Parameter order mirrors the order in which bind looks the views up and passes them in.
     */
    private NsFragmentFeatureNewsBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout featureBanner, @NonNull LoadMoreRecyclerContainer featureLoadMore,
            @NonNull PtrClassicFrameLayout featurePtr, @NonNull HsRecyclerView featureRecycler,
            @NonNull NestAppBarLayout headlinesAppbar, @NonNull FrameLayout marketHeadlines,
            @NonNull ConstraintLayout pushSetCl, @NonNull ImageView pushSetCloseIv,
            @NonNull TextView pushSetTv, @NonNull LoadingStatusView vLoading) {
        this.rootView = rootView;
        this.featureBanner = featureBanner;
        this.featureLoadMore = featureLoadMore;
        this.featurePtr = featurePtr;
        this.featureRecycler = featureRecycler;
        this.headlinesAppbar = headlinesAppbar;
        this.marketHeadlines = marketHeadlines;
        this.pushSetCl = pushSetCl;
        this.pushSetCloseIv = pushSetCloseIv;
        this.pushSetTv = pushSetTv;
        this.vLoading = vLoading;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NsFragmentFeatureNewsBinding bind(@NonNull View rootView) {
        // Overwritten before each of the ten lookups, so at a break it names the failing view; if
        // the first five are found and marketHeadlines is not, id is R.id.marketHeadlines, and
        // push_set_cl, push_set_close_iv, push_set_tv and vLoading are never searched.
        int id;
        missingId: {
            id = R.id.featureBanner;
            FrameLayout featureBanner = ViewBindings.findChildViewById(rootView, id);
            if (featureBanner == null) {
                break missingId;
            }

            id = R.id.featureLoadMore;
            LoadMoreRecyclerContainer featureLoadMore = ViewBindings.findChildViewById(rootView, id);
            if (featureLoadMore == null) {
                break missingId;
            }

            id = R.id.featurePtr;
            PtrClassicFrameLayout featurePtr = ViewBindings.findChildViewById(rootView, id);
            if (featurePtr == null) {
                break missingId;
            }

            id = R.id.featureRecycler;
            HsRecyclerView featureRecycler = ViewBindings.findChildViewById(rootView, id);
            if (featureRecycler == null) {
                break missingId;
            }

            id = R.id.headlinesAppbar;
            NestAppBarLayout headlinesAppbar = ViewBindings.findChildViewById(rootView, id);
            if (headlinesAppbar == null) {
                break missingId;
            }

            id = R.id.marketHeadlines;
            FrameLayout marketHeadlines = ViewBindings.findChildViewById(rootView, id);
            if (marketHeadlines == null) {
                break missingId;
            }

            // The three push_set ids are snake case in the layout while their fields are camel
            // case; the lookup always uses the layout id.
            id = R.id.push_set_cl;
            ConstraintLayout pushSetCl = ViewBindings.findChildViewById(rootView, id);
            if (pushSetCl == null) {
                break missingId;
            }

            id = R.id.push_set_close_iv;
            ImageView pushSetCloseIv = ViewBindings.findChildViewById(rootView, id);
            if (pushSetCloseIv == null) {
                break missingId;
            }

            id = R.id.push_set_tv;
            TextView pushSetTv = ViewBindings.findChildViewById(rootView, id);
            if (pushSetTv == null) {
                break missingId;
            }

            id = R.id.vLoading;
            LoadingStatusView vLoading = ViewBindings.findChildViewById(rootView, id);
            if (vLoading == null) {
                break missingId;
            }

            // Reached only after all ten lookups return non-null; casting the root to LinearLayout
            // throws ClassCastException for any other root type.
            return new NsFragmentFeatureNewsBinding((LinearLayout) rootView, featureBanner,
                    featureLoadMore, featurePtr, featureRecycler, headlinesAppbar, marketHeadlines,
                    pushSetCl, pushSetCloseIv, pushSetTv, vLoading);
        }
        // Runs only after a break; getResourceName gives the full resource name of the failed id,
        // which the exception message then carries.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static NsFragmentFeatureNewsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and no attach, leaving the caller to place the returned
        // root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NsFragmentFeatureNewsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root;
        // Passing attachToRoot false keeps the inflater from attaching the tree, since attaching
        // is done by addView below when requested.
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.ns_fragment_feature_news, parent, false);
        }
        else {
            // A non-null inflater is routed through XMLParseInstrumentation.inflate rather than
            // through LayoutInflater.inflate directly.
            root = XMLParseInstrumentation.inflate(inflater, R.layout.ns_fragment_feature_news, parent, false);
        }
        // When attachToParent is true, parent must be non-null; addView places the tree as the
        // parent's last child.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
