/*
 * Binds the sc_fragment_recommend_video layout: a ConstraintLayout root with a LinearLayout, two
 * TextViews, a RecyclerView and one untyped View exposed as fields. Callers either inflate, which
 * builds the tree and may attach it, or call bind on an existing tree. Both paths end in bind,
 * which checks that every child exists before it constructs the object. A missing child stops it
 * with an exception that names its resource id.
 */
package app.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.live.R;

import java.util.Objects;

@Instrumented
public final class LiveRecommendVideoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final LinearLayout bookLl;

    @NonNull
    public final TextView bookStateTv;

    @NonNull
    public final TextView categoryNameTv;

    @NonNull
    public final RecyclerView optionTeachRv;

    /**
     * Typed as plain View, so whatever widget the layout puts under view_files is accepted without
     * a cast.
     */
    @NonNull
    public final View viewFiles;

    /**
     * Only bind calls this constructor, and only after all five lookups have produced non-null
     * views.
     */
    private LiveRecommendVideoBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout bookLl,
                                      @NonNull TextView bookStateTv, @NonNull TextView categoryNameTv,
                                      @NonNull RecyclerView optionTeachRv, @NonNull View viewFiles) {
        this.root = root;
        this.bookLl = bookLl;
        this.bookStateTv = bookStateTv;
        this.categoryNameTv = categoryNameTv;
        this.optionTeachRv = optionTeachRv;
        this.viewFiles = viewFiles;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The returned root stays detached unless attachToParent is true; in both cases bind has
     * already verified every child.
     */
    @NonNull
    public static LiveRecommendVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflates with attachToRoot false so the parent contributes LayoutParams without
        // receiving the child yet. A null parent leaves the root without parent-derived params.
        View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.sc_fragment_recommend_video, parent, false) : inflater.inflate(R.layout.sc_fragment_recommend_video, parent, false);
        if (attachToParent) {
            // Requires a non-null parent; addView without an index puts the view at the end of the
            // parent's children.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveRecommendVideoBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // Every step writes id before its lookup, so the id read after the block is always the
        // failing one. For example, a tree with book_ll but no book_state_tv exits holding
        // book_state_tv's id.
        missingId: {
            id = R.ViewIds.book_ll;
            LinearLayout bookLl = ViewBindings.findChildViewById(rootView, id);
            if (bookLl == null) {
                break missingId;
            }

            id = R.ViewIds.book_state_tv;
            TextView bookStateTv = ViewBindings.findChildViewById(rootView, id);
            if (bookStateTv == null) {
                break missingId;
            }

            id = R.ViewIds.category_name_tv;
            TextView categoryNameTv = ViewBindings.findChildViewById(rootView, id);
            if (categoryNameTv == null) {
                break missingId;
            }

            id = R.ViewIds.option_teach_rv;
            RecyclerView optionTeachRv = ViewBindings.findChildViewById(rootView, id);
            if (optionTeachRv == null) {
                break missingId;
            }

            id = R.ViewIds.view_files;
            View viewFiles = ViewBindings.findChildViewById(rootView, id);
            if (viewFiles == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout; calling bind on a tree with another root type
            // throws ClassCastException here.
            return new LiveRecommendVideoBinding((ConstraintLayout) rootView, bookLl, bookStateTv,
                    categoryNameTv, optionTeachRv, viewFiles);
        }
        // The NullPointerException carries the full resource name, package:id/entry, rather than
        // the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
