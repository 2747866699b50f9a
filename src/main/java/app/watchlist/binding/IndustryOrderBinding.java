/*
 * View binding for the industry_order layout, a ConstraintLayout root with two text views, a
 * loading status view, a swipe-menu recycler and a plain View. inflate creates the view
 * unattached, optionally adds it to the parent, and passes it to bind. bind checks the five
 * children in a fixed order and throws naming the first one missing.
 */
package app.watchlist.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.stock.watchlist.R;
import com.draledor.controls.LoadingStatusView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.Objects;

@Instrumented
public final class IndustryOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dragText;

  @NonNull
  public final LoadingStatusView loading;

  @NonNull
  public final SwipeMenuRecyclerView recyclerView;

  @NonNull
  public final TextView stickBottomText;

  @NonNull
  public final View titleBack;

  private IndustryOrderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dragText,
      @NonNull LoadingStatusView loading, @NonNull SwipeMenuRecyclerView recyclerView,
      @NonNull TextView stickBottomText, @NonNull View titleBack) {
    this.rootView = rootView;
    this.dragText = dragText;
    this.loading = loading;
    this.recyclerView = recyclerView;
    this.stickBottomText = stickBottomText;
    this.titleBack = titleBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndustryOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.industry_order, parent, false);
    } else {
      // The helper always receives false for attaching here; the attachToParent request is honored
      // by addView instead.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.industry_order, parent, false);
    }
    // A true attachToParent with a null parent would call addView on null, so callers asking to
    // attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndustryOrderBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching. For example, if drag_tv and loading exist but
    // recycler_view does not, the break exits with id equal to R.id.recycler_view, and
    // stick_bottom and title_back are never looked up.
    missingId: {
      id = R.id.drag_tv;
      TextView dragText = ViewBindings.findChildViewById(rootView, id);
      if (dragText == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingStatusView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      SwipeMenuRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stick_bottom;
      TextView stickBottomText = ViewBindings.findChildViewById(rootView, id);
      if (stickBottomText == null) {
        break missingId;
      }

      id = R.id.title_back;
      View titleBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBack == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; the cast throws ClassCastException otherwise.
      return new IndustryOrderBinding((ConstraintLayout) rootView, dragText, loading, recyclerView,
          stickBottomText, titleBack);
    }
    // A missing view becomes a NullPointerException whose message carries the resource name
    // resolved from id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
