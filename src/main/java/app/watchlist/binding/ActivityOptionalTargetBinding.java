/*
 * View binding for the activity_optional_target layout: a LinearLayout root that holds one
 * swipe-menu recycler. A caller either inflates the layout, which passes the new view to bind, or
 * calls bind on a view it already has. bind looks up the recycler by id and throws if it is
 * absent.
 */
package app.watchlist.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.stock.watchlist.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.Objects;

@Instrumented
public final class ActivityOptionalTargetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeMenuRecyclerView optionalManagerRecycler;

  private ActivityOptionalTargetBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeMenuRecyclerView optionalManagerRecycler) {
    this.rootView = rootView;
    this.optionalManagerRecycler = optionalManagerRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOptionalTargetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOptionalTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.activity_optional_target, parent, false);
    } else {
      // The helper is told not to attach. When attachToParent is true, the view is added by the
      // explicit addView below, so parent must then be non-null.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.activity_optional_target, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOptionalTargetBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding the view that was
    // not found.
    missingId: {
      id = R.id.optional_manager_recycler;
      SwipeMenuRecyclerView optionalManagerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (optionalManagerRecycler == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so bind requires the passed view itself to be a
      // LinearLayout; any other type fails here with ClassCastException.
      return new ActivityOptionalTargetBinding((LinearLayout) rootView, optionalManagerRecycler);
    }
    // getResourceName turns the numeric id into its resource name so the exception message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
