/*
 * Binds the ConstraintLayout-rooted sc_feed_head_view layout to typed fields: a Group, a tip
 * TextView, two generic Views, a content TextView, and an included layout wrapped as
 * ProfileItemBinding. inflate builds the hierarchy from the layout resource, optionally attaches
 * it, and passes the root to bind. bind resolves the children in a fixed order and throws on the
 * first one it cannot find. Callers therefore get either a binding with every field non-null or an
 * exception naming the missing ID.
 */
package app.feed.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.feed.R;

import java.util.Objects;

@Instrumented
public final class FeedHeadViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Group groupRecommend;

    /**
     * Same object as rootView: bind casts the root rather than looking it up.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ProfileItemBinding titlebarLayout;

    @NonNull
    public final TextView tvRecommendTip;

    /**
     * Typed as plain View, like view2, so any widget class under R.id.view1 is accepted without a
     * cast failure.
     */
    @NonNull
    public final View view1;

    @NonNull
    public final View view2;

    @NonNull
    public final TextView weiboContent;

    private FeedHeadViewBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupRecommend,
                                @NonNull ConstraintLayout rootLayout, @NonNull ProfileItemBinding titlebarLayout,
                                @NonNull TextView tvRecommendTip, @NonNull View view1, @NonNull View view2,
                                @NonNull TextView weiboContent) {
        this.rootView = rootView;
        this.groupRecommend = groupRecommend;
        this.rootLayout = rootLayout;
        this.titlebarLayout = titlebarLayout;
        this.tvRecommendTip = tvRecommendTip;
        this.view1 = view1;
        this.view2 = view2;
        this.weiboContent = weiboContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FeedHeadViewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The Group is checked first, so if it is absent its ID is reported even when other
            // views are also missing.
            Group groupRecommend = ViewBindings.findChildViewById(rootView, id = R.id.group_recommend);
            if (groupRecommend != null) {
                // Cast of the root, not a lookup. A root that is not a ConstraintLayout throws
                // ClassCastException here, after group_recommend has already been found.
                ConstraintLayout rootLayout = (ConstraintLayout) rootView;
                View titlebarLayout = ViewBindings.findChildViewById(rootView, id = R.id.titlebar_layout);
                if (titlebarLayout != null) {
                    // Wrapped before tv_recommend_tip is looked up, so any error from
                    // ProfileItemBinding.bind surfaces first.
                    ProfileItemBinding binding_titlebarLayout = ProfileItemBinding.bind(titlebarLayout);
                    TextView tvRecommendTip = ViewBindings.findChildViewById(rootView, id = R.id.tv_recommend_tip);
                    if (tvRecommendTip != null) {
                        View view1 = ViewBindings.findChildViewById(rootView, id = R.id.view1);
                        if (view1 != null) {
                            View view2 = ViewBindings.findChildViewById(rootView, id = R.id.view2);
                            if (view2 != null) {
                                TextView weiboContent = ViewBindings.findChildViewById(rootView, id = R.id.weibo_content);
                                if (weiboContent != null) {
                                    return new FeedHeadViewBinding((ConstraintLayout) rootView, groupRecommend,
                                            rootLayout, binding_titlebarLayout, tvRecommendTip, view1, view2,
                                            weiboContent);
                                }
                            }
                        }
                    }
                }
            }
            // id holds the last ID tried. For example, if everything down to view2 exists but
            // weibo_content does not, the message names R.id.weibo_content.
            break missingId;
        }
        String idName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }

    @NonNull
    public static FeedHeadViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        View root;
        // A non-null inflater is routed through XMLParseInstrumentation.inflate. Both branches
        // pass false for attach, and attaching is done separately below.
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.sc_feed_head_view, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.sc_feed_head_view, parent, false);
        }
        // A non-null parent is required when attachToParent is true, because the root is added
        // here with addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
