/*
 * Binds the views of the sc_feed_foot_view layout, whose root is a LinearLayout, to typed fields,
 * including two nested bindings for included sub-layouts. inflate builds the view hierarchy and
 * hands its root to bind. bind looks up each required child by ID and wraps the two included roots
 * with their own binding classes. It throws if any lookup fails, so a returned instance has every
 * field set.
 */
package app.feed.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.feed.R;

import java.util.Objects;

/**
 * 信息流view的尾部view
 */
@Instrumented
public final class FeedFootViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FeedBottomBarBinding bottombarLayout;  // 底部按钮

    @NonNull
    public final CircleCommentBinding circleCommentRootLayout;

    @NonNull
    public final LinearLayout feedFlagLayout;

    /**
     * Aliases rootView: bind casts the same root for this field and for the constructor's first
     * argument.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final RecyclerView rcStockInfo;

    private FeedFootViewBinding(@NonNull LinearLayout rootView,
                                @NonNull FeedBottomBarBinding bottombarLayout,
                                @NonNull CircleCommentBinding circleCommentRootLayout,
                                @NonNull LinearLayout feedFlagLayout,
                                @NonNull LinearLayout rootLayout,
                                @NonNull RecyclerView rcStockInfo) {
        this.rootView = rootView;
        this.bottombarLayout = bottombarLayout;
        this.circleCommentRootLayout = circleCommentRootLayout;
        this.feedFlagLayout = feedFlagLayout;
        this.rootLayout = rootLayout;
        this.rcStockInfo = rcStockInfo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FeedFootViewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The included layout is found as a plain View and then wrapped.
            // FeedBottomBarBinding.bind runs before the next lookup here, so any failure inside it
            // surfaces before circle_comment_root_layout is checked.
            View bottombarLayout = ViewBindings.findChildViewById(rootView, id = R.id.bottombar_layout);
            if (bottombarLayout != null) {
                FeedBottomBarBinding binding_bottombarLayout = FeedBottomBarBinding.bind(bottombarLayout);
                View circleCommentRootLayout = ViewBindings.findChildViewById(rootView, id = R.id.circle_comment_root_layout);
                if (circleCommentRootLayout != null) {
                    CircleCommentBinding binding_circleCommentRootLayout = CircleCommentBinding.bind(circleCommentRootLayout);
                    LinearLayout feedFlagLayout = ViewBindings.findChildViewById(rootView, id = R.id.feed_flag_layout);
                    if (feedFlagLayout != null) {
                        // This cast runs only after the three earlier lookups succeed. A root that
                        // is not a LinearLayout throws ClassCastException here.
                        LinearLayout rootLayout = (LinearLayout) rootView;
                        RecyclerView rcStockInfo = ViewBindings.findChildViewById(rootView, id = R.id.rc_stock_info);
                        if (rcStockInfo != null) {
                            return new FeedFootViewBinding((LinearLayout) rootView, binding_bottombarLayout,
                                    binding_circleCommentRootLayout, feedFlagLayout, rootLayout, rcStockInfo);
                        }
                    }
                }
            }
            // Reached only when a lookup returned null, and id then names that view. For example,
            // if only the RecyclerView is absent, the message names R.id.rc_stock_info.
            break missingId;
        }
        String idName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }

    @NonNull
    public static FeedFootViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        View root;
        // A non-null inflater goes through XMLParseInstrumentation.inflate. Both branches pass
        // false for attach, so the root is never added to parent at this step.
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.sc_feed_foot_view, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.sc_feed_foot_view, parent, false);
        }
        // attachToParent set to true needs a non-null parent, because the root is added with
        // parent.addView. bind runs on the root whether or not it was attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
