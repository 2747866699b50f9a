/*
 * Gives typed access to the views of the land_recycler_ptr layout, whose root must be a
 * PtrClassicFrameLayout. inflate creates the view tree, adds it to the parent only when asked, and
 * then binds it. bind finds five required children one after another. Either it builds the
 * binding, or it throws a NullPointerException naming the first absent id. Since only bind calls
 * the private constructor, none of the public fields can hold a view found by some other route.
 */
package app.watchlist.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.stock.watchlist.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

@Instrumented
public final class LandRecyclerPtrBinding implements ViewBinding {
  /**
   * Taken from the view passed to bind by a cast, not by an id lookup.
   */
  @NonNull
  private final PtrClassicFrameLayout root;

  @NonNull
  public final ImageView backToVertical;

  @NonNull
  public final TextView landTitle;

  @NonNull
  public final LoadingStatusView loading;

  @NonNull
  public final RecyclerView mainRecycler;

  /**
   * The generic lookup is assigned to this type in bind. A view with this id but of another class
   * fails there with a ClassCastException, not with the missing-view error.
   */
  @NonNull
  public final ScrollItemRecyclerView scrollRecycler;

  private LandRecyclerPtrBinding(@NonNull PtrClassicFrameLayout root,
      @NonNull ImageView backToVertical, @NonNull TextView landTitle,
      @NonNull LoadingStatusView loading, @NonNull RecyclerView mainRecycler,
      @NonNull ScrollItemRecyclerView scrollRecycler) {
    this.root = root;
    this.backToVertical = backToVertical;
    this.landTitle = landTitle;
    this.loading = loading;
    this.mainRecycler = mainRecycler;
    this.scrollRecycler = scrollRecycler;
  }

  @Override
  @NonNull
  public PtrClassicFrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LandRecyclerPtrBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first one missing is reported by its id.
    int id;
    // Breaking out of the label skips the constructor call and leaves id on the lookup that
    // failed. For example, with back_to_vertical and land_title present but loading absent, the
    // message names loading.
    missingId: {
      id = R.ViewIds.back_to_vertical;
      ImageView backToVertical = ViewBindings.findChildViewById(rootView, id);
      if (backToVertical == null) {
        break missingId;
      }

      id = R.ViewIds.land_title;
      TextView landTitle = ViewBindings.findChildViewById(rootView, id);
      if (landTitle == null) {
        break missingId;
      }

      id = R.ViewIds.loading;
      LoadingStatusView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.ViewIds.main_recycler;
      RecyclerView mainRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mainRecycler == null) {
        break missingId;
      }

      id = R.ViewIds.scroll_recycler;
      ScrollItemRecyclerView scrollRecycler = ViewBindings.findChildViewById(rootView, id);
      if (scrollRecycler == null) {
        break missingId;
      }

      // The cast happens only after every child is found. A wrong root type therefore surfaces
      // only when the layout is otherwise complete.
      return new LandRecyclerPtrBinding((PtrClassicFrameLayout) rootView, backToVertical, landTitle,
          loading, mainRecycler, scrollRecycler);
    }
    // Reached only by a break, so id is always the last one tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LandRecyclerPtrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind relies on this layout resource containing every id it looks for.
    int id = R.layout.land_recycler_ptr;
    View inflaterView = null;

    // A present inflater goes through the Welvilio instrumentation wrapper.
    if(!Objects.nonNull(inflater)){
      inflaterView = inflater.inflate(id, parent, false);
    }else {
      // Inflates without attaching, so the parent only supplies layout parameters.
      inflaterView = XMLParseInstrumentation.inflate(inflater,id,parent,false);
    }
    // A true flag with a null parent cannot succeed, so callers that pass no parent must pass
    // false.
    if (attachToParent) {
      parent.addView(inflaterView);
    }
    // Binds the freshly inflated root. Any NullPointerException from a missing child reaches the
    // caller after the view may already be in parent.
    return bind(inflaterView);
  }
}
