/*
 * Gives typed access to four required children of an already inflated view with a ConstraintLayout
 * root: a LoadMoreRecyclerContainer, an ImageView, a RecyclerView and a LoadingStatusView. bind
 * searches for them by id in order and throws at the first absent one. Otherwise the private
 * constructor stores them in final fields.
 */
package app.binding5;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.community.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;

/**
 * Android ViewBinding 类，用于访问帖子列表布局中的控件。
 */
@Instrumented
public final class PostListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LoadMoreRecyclerContainer loadMore;

    @NonNull
    public final ImageView recommendPost;

    /**
     * Typed as the plain RecyclerView, so any RecyclerView subclass under the recycle id is
     * accepted.
     */
    @NonNull
    public final RecyclerView recycle;

    /**
     * Bound from the sticky_empty_view id, so the field name and the id differ; search by the id
     * when editing the layout.
     */
    @NonNull
    public final LoadingStatusView emptyView;

    private PostListBinding(@NonNull ConstraintLayout rootView,
                            @NonNull LoadMoreRecyclerContainer loadMore,
                            @NonNull ImageView recommendPost,
                            @NonNull RecyclerView recycle,
                            @NonNull LoadingStatusView emptyView) {
        this.rootView = rootView;
        this.loadMore = loadMore;
        this.recommendPost = recommendPost;
        this.recycle = recycle;
        this.emptyView = emptyView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PostListBinding bind(@NonNull View rootView) {
        int id;
        // leaving the block means the view with the current id is missing
        missingId: {
            // id is updated before every lookup, and the exception below relies on it holding the
            // id that returned null.
            id = R.id.ptr_loadMore;
            LoadMoreRecyclerContainer loadMore = ViewBindings.findChildViewById(rootView, id);
            if (loadMore == null) {
                break missingId;
            }

            id = R.id.recommend_post;
            ImageView recommendPost = ViewBindings.findChildViewById(rootView, id);
            if (recommendPost == null) {
                break missingId;
            }

            id = R.id.recycle;
            RecyclerView recycle = ViewBindings.findChildViewById(rootView, id);
            if (recycle == null) {
                break missingId;
            }

            id = R.id.sticky_empty_view;
            LoadingStatusView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            // Only reached when all four lookups succeeded; the cast still requires the root to be
            // a ConstraintLayout.
            return new PostListBinding((ConstraintLayout) rootView, loadMore, recommendPost, recycle,
                    emptyView);
        }
        // getResourceName converts the failing id into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
