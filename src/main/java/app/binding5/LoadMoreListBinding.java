/*
 * Binds an already-inflated view whose ConstraintLayout root holds a LoadMoreRecyclerContainer, a
 * RecyclerView, a LoadingStatusView and a title TextView. Callers inflate the layout themselves
 * and pass its root to bind. bind finds the four children by id in a fixed order and either
 * returns a binding with every field set or throws a NullPointerException naming the first missing
 * id.
 */
package app.binding5;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.community.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;

@Instrumented
public final class LoadMoreListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadMoreRecyclerContainer loadMore;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final LoadingStatusView statusView;

  @NonNull
  public final TextView titleText;

  private LoadMoreListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadMoreRecyclerContainer loadMore, @NonNull RecyclerView recycler,
      @NonNull LoadingStatusView statusView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.loadMore = loadMore;
    this.recycler = recycler;
    this.statusView = statusView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadMoreListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The ids are checked as ptr_loadMore, recycle, sticky_empty_view, tvTitle; if recycle is
    // missing, the message names recycle and the last two are never searched.
    missingId: {
      id = R.id.ptr_loadMore;
      LoadMoreRecyclerContainer loadMore = ViewBindings.findChildViewById(rootView, id);
      if (loadMore == null) {
        break missingId;
      }

      id = R.id.recycle;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.sticky_empty_view;
      LoadingStatusView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null; the root must be a ConstraintLayout
      // for this cast to succeed.
      return new LoadMoreListBinding((ConstraintLayout) rootView, loadMore, recycler, statusView,
          titleText);
    }
    // The numeric id is resolved to its resource name only on this failure path, for a readable
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
