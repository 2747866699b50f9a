/*
 * Binds the views of the conditional-order status-record fragment layout to typed fields: a close
 * icon, a loading status view, a recycler view inside a refresh layout, and a text view. inflate
 * builds the layout through an instrumentation wrapper and optionally adds it to a parent. It then
 * hands the root to bind, which can also be used on its own with an already inflated view. bind
 * looks up all six children in a fixed order and returns a binding only if every one is present.
 * Otherwise it throws, naming the first missing id.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.widget.FixSmartRefreshLayout;
import com.draledor.controls.LoadingStatusView;

import java.util.Objects;

import skin.support.widget.SkinCompatRecyclerView;

@Instrumented
public final class CondDetailStatusRecordBinding implements ViewBinding {
    /**
     * bind casts its root argument to FrameLayout, so the layout's top element must be a
     * FrameLayout or binding fails with ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout constraintLayout;

    /**
     * Looked up by the id iv_close, not by a name matching this field, so to find it in the layout
     * XML, search for that id.
     */
    @NonNull
    public final ImageView closeIcon;

    /**
     * Looked up by the id loading_status_view.
     */
    @NonNull
    public final LoadingStatusView loadingStatus;

    @NonNull
    public final SkinCompatRecyclerView recyclerView;

    /**
     * bind checks only that both refreshLayout and recyclerView exist somewhere under the root; it
     * does not check how they are nested.
     */
    @NonNull
    public final FixSmartRefreshLayout refreshLayout;

    /**
     * Looked up by the id textView30, which does not match the field name.
     */
    @NonNull
    public final TextView textView;

    private CondDetailStatusRecordBinding(@NonNull FrameLayout rootView,
            @NonNull ConstraintLayout constraintLayout, @NonNull ImageView closeIcon,
            @NonNull LoadingStatusView loadingStatus, @NonNull SkinCompatRecyclerView recyclerView,
            @NonNull FixSmartRefreshLayout refreshLayout, @NonNull TextView textView) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.closeIcon = closeIcon;
        this.loadingStatus = loadingStatus;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.textView = textView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * This class has only the three-argument inflate; callers without a container pass null and
     * false. Passing false to the inflater makes it return the layout's own top view, which bind
     * needs, and attaching is done afterwards with addView.
     */
    @NonNull
    public static CondDetailStatusRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = R.layout.ts_fragment_cond_detail_status_record;
        View root;
        // Inflation goes through the monitoring SDK when an inflater is given
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(layoutId, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }
        // A true flag requires a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CondDetailStatusRecordBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; every step assigns it before searching, so after
        // a break it names the view that was not found.
        int id;
        missingId: {
            id = R.ViewIds.constraintLayout;
            // findChildViewById is generic, and the result is cast to the variable's type, so a
            // view with this id of a different class throws ClassCastException here rather than
            // yielding null.
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.ViewIds.iv_close;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.ViewIds.loading_status_view;
            LoadingStatusView loadingStatus = ViewBindings.findChildViewById(rootView, id);
            if (loadingStatus == null) {
                break missingId;
            }

            id = R.ViewIds.recycler_view;
            SkinCompatRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.ViewIds.refresh_layout;
            FixSmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            // This is the last lookup; reaching the return below means all six views were found.
            id = R.ViewIds.textView30;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            return new CondDetailStatusRecordBinding((FrameLayout) rootView, constraintLayout,
                    closeIcon, loadingStatus, recyclerView, refreshLayout, textView);
        }
        // The missing id becomes a readable package:type/entry resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
