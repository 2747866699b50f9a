/*
 * Binds the views of the pc_fragment_search layout to typed final fields, with a LinearLayout as
 * the root. inflate builds the tree from that layout, can attach it to a parent afterwards, and
 * passes the root to bind. bind resolves each required child id in a fixed order and throws for
 * the first one absent. When all are found, it hands them to the private constructor, which only
 * stores them.
 */
package app.positionchange.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.dordevo.positionchange.R;
import com.draledor.controls.text.ClearEditText;

import java.util.Objects;

/**
 * A binding exists only after bind found all ten children, so none of the public fields is ever
 * null.
 */
@Instrumented
public final class SearchFragmentBinding implements ViewBinding {
    /**
     * The LinearLayout root passed to bind, returned unchanged by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final ImageView deleteRecords;

    @NonNull
    public final ClearEditText editSearch;

    @NonNull
    public final ConstraintLayout recommendContainer;

    @NonNull
    public final RecyclerView recommendRecycler;

    @NonNull
    public final TextView recommendTittle;

    @NonNull
    public final LinearLayout recordContainer;

    @NonNull
    public final RecyclerView recordRecycler;

    @NonNull
    public final View vBottom;

    @NonNull
    public final View vTop;

    /**
     * Private so that construction only follows a lookup pass in which every view was found; it
     * assigns fields without further checks.
     */
    private SearchFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
            @NonNull ImageView deleteRecords, @NonNull ClearEditText editSearch,
            @NonNull ConstraintLayout recommendContainer, @NonNull RecyclerView recommendRecycler,
            @NonNull TextView recommendTittle, @NonNull LinearLayout recordContainer,
            @NonNull RecyclerView recordRecycler, @NonNull View vBottom, @NonNull View vTop) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.deleteRecords = deleteRecords;
        this.editSearch = editSearch;
        this.recommendContainer = recommendContainer;
        this.recommendRecycler = recommendRecycler;
        this.recommendTittle = recommendTittle;
        this.recordContainer = recordContainer;
        this.recordRecycler = recordRecycler;
        this.vBottom = vBottom;
        this.vTop = vTop;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Returns a binding only when every id below resolves under rootView; the first null lookup
     * ends the search, so with btn_cancel and v_top both absent, only btn_cancel is reported.
     */
    @NonNull
    public static SearchFragmentBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // A failed lookup breaks out of this labelled block to the throw with id set to the failed
        // id; success returns from inside the block.
        missingId: {
            id = R.id.btn_cancel;
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.delete_records;
            ImageView deleteRecords = ViewBindings.findChildViewById(rootView, id);
            if (deleteRecords == null) {
                break missingId;
            }

            id = R.id.edit_search;
            ClearEditText editSearch = ViewBindings.findChildViewById(rootView, id);
            if (editSearch == null) {
                break missingId;
            }

            id = R.id.recommend_container;
            ConstraintLayout recommendContainer = ViewBindings.findChildViewById(rootView, id);
            if (recommendContainer == null) {
                break missingId;
            }

            id = R.id.recommend_recycler;
            RecyclerView recommendRecycler = ViewBindings.findChildViewById(rootView, id);
            if (recommendRecycler == null) {
                break missingId;
            }

            id = R.id.recommend_tittle;
            TextView recommendTittle = ViewBindings.findChildViewById(rootView, id);
            if (recommendTittle == null) {
                break missingId;
            }

            id = R.id.record_container;
            LinearLayout recordContainer = ViewBindings.findChildViewById(rootView, id);
            if (recordContainer == null) {
                break missingId;
            }

            id = R.id.record_recycler;
            RecyclerView recordRecycler = ViewBindings.findChildViewById(rootView, id);
            if (recordRecycler == null) {
                break missingId;
            }

            id = R.id.v_bottom;
            View vBottom = ViewBindings.findChildViewById(rootView, id);
            if (vBottom == null) {
                break missingId;
            }

            // Last of the required lookups; passing it means all ten children were found.
            id = R.id.v_top;
            View vTop = ViewBindings.findChildViewById(rootView, id);
            if (vTop == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout, even when every child
            // lookup succeeded.
            return new SearchFragmentBinding((LinearLayout) rootView, btnCancel, deleteRecords,
                    editSearch, recommendContainer, recommendRecycler, recommendTittle,
                    recordContainer, recordRecycler, vBottom, vTop);
        }
        // Converts the failing id to its full name, package:id/entry, for example id/edit_search,
        // so the exception message identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates pc_fragment_search and binds the result; parent must be non-null when
     * attachToParent is true, since addView is called on it.
     */
    @NonNull
    public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root;
        // A non-null inflater is routed through XMLParseInstrumentation.inflate with the same
        // layout, parent and attach flag of false.
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.pc_fragment_search, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.pc_fragment_search, parent, false);
        }

        // Added after inflating, because inflating with attach set to true returns the parent, not
        // the new root that bind must receive.
        if (attachToParent) {
            parent.addView(root);
        }
        // Throws if any required child is missing, even though the root may already have been
        // added to parent above.
        return bind(root);
    }
}
