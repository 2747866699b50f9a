/*
 * Wraps the views of the activity_historydeal layout in one object with a typed field for each
 * required view, so callers do not look views up by id themselves. The inflate methods build the
 * layout and pass its root to bind. bind finds each view under that root and hands them all to the
 * private constructor, or throws if any is absent. The header_view include is bound into its own
 * ScrollHeaderBinding rather than kept as a plain view. The layout root must be a LinearLayout,
 * because bind casts it to one.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

@Instrumented
public final class ActivityHistoryDealBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout choice;

  @NonNull
  public final LinearLayout choiceLeft;

  @NonNull
  public final LinearLayout choiceRight;

  @NonNull
  public final TextView dateTv;

  /**
   * A nested binding for the included header, not a View, so its children are reached through this
   * object.
   */
  @NonNull
  public final ScrollHeaderBinding headerView;

  @NonNull
  public final LoadMoreRecyclerContainer loadMoreRecycler;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  @NonNull
  public final PtrClassicFrameLayout ptrFrame;

  @NonNull
  public final HsRecyclerView recyclerView;

  @NonNull
  public final TextView searchTv;

  private ActivityHistoryDealBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout choice, @NonNull LinearLayout choiceLeft,
      @NonNull LinearLayout choiceRight, @NonNull TextView dateTv,
      @NonNull ScrollHeaderBinding headerView, @NonNull LoadMoreRecyclerContainer loadMoreRecycler,
      @NonNull LoadingStatusView loadingStatusView, @NonNull PtrClassicFrameLayout ptrFrame,
      @NonNull HsRecyclerView recyclerview, @NonNull TextView searchTv) {
    this.rootView = rootView;
    this.choice = choice;
    this.choiceLeft = choiceLeft;
    this.choiceRight = choiceRight;
    this.dateTv = dateTv;
    this.headerView = headerView;
    this.loadMoreRecycler = loadMoreRecycler;
    this.loadingStatusView = loadingStatusView;
    this.ptrFrame = ptrFrame;
    this.recyclerView = recyclerview;
    this.searchTv = searchTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attachToParent false, so the new view tree is not added to any
   * view group and the caller must place getRoot() itself.
   */
  @NonNull
  public static ActivityHistoryDealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryDealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater goes through the instrumentation wrapper. Both branches pass false for
    // attaching, so the value returned is the layout's own root, which bind needs and which is
    // cast to LinearLayout there.
    if(Objects.nonNull(inflater)){
			root = com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation.inflate(inflater, R.layout.activity_historydeal, parent, false);

		}else
			root = inflater.inflate(R.layout.activity_historydeal, parent, false);
    // Attaching happens only after inflating. parent must be non-null whenever attachToParent is
    // true, or addView is called on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryDealBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that failed. For
    // example, if choice and choice_left are found but choice_right is not, the break happens with
    // id equal to R.ViewIds.choice_right, and the error names choice_right.
    missingId: {
      id = R.ViewIds.choice;
      LinearLayout choice = ViewBindings.findChildViewById(rootView, id);
      if (choice == null) {
        break missingId;
      }

      id = R.ViewIds.choice_left;
      LinearLayout choiceLeft = ViewBindings.findChildViewById(rootView, id);
      if (choiceLeft == null) {
        break missingId;
      }

      id = R.ViewIds.choice_right;
      LinearLayout choiceRight = ViewBindings.findChildViewById(rootView, id);
      if (choiceRight == null) {
        break missingId;
      }

      id = R.ViewIds.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.ViewIds.header_view;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // The include's subtree is bound here, before the lookups of loadMoreRecycler and the views
      // after it, so a problem inside the header surfaces ahead of any later missing view.
      ScrollHeaderBinding binding_headerView = ScrollHeaderBinding.bind(headerView);

      id = R.ViewIds.loadMoreRecycler;
      LoadMoreRecyclerContainer loadMoreRecycler = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreRecycler == null) {
        break missingId;
      }

      id = R.ViewIds.loadingStatusView;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      id = R.ViewIds.ptr_frame;
      PtrClassicFrameLayout ptrFrame = ViewBindings.findChildViewById(rootView, id);
      if (ptrFrame == null) {
        break missingId;
      }

      id = R.ViewIds.recyclerview;
      HsRecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.ViewIds.search_tv;
      TextView searchTv = ViewBindings.findChildViewById(rootView, id);
      if (searchTv == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ActivityHistoryDealBinding((LinearLayout) rootView, choice, choiceLeft,
          choiceRight, dateTv, binding_headerView, loadMoreRecycler, loadingStatusView, ptrFrame,
          recyclerview, searchTv);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows a
    // readable view name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
