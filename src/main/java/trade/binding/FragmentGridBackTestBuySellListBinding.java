/*
 * Gives typed access to the views of the fragment_grid_back_test_buy_sell_list layout, whose root
 * must be a ConstraintLayout. inflate builds the layout and passes its root to bind. bind finds
 * the close icon, the list and the text view, binds the include through ScrollHeaderBinding2, and
 * passes them all to the private constructor. If any of them is absent, it throws instead.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.draledor.controls.recycler.HsRecyclerView;

import java.util.Objects;

@Instrumented
public final class FragmentGridBackTestBuySellListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The included view is kept as a ScrollHeaderBinding2, so its own children are reached through
   * this field.
   */
  @NonNull
  public final ScrollHeaderBinding2 includeBinding;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final HsRecyclerView recyclerView;

  @NonNull
  public final TextView textView;

  private FragmentGridBackTestBuySellListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollHeaderBinding2 includeBinding, @NonNull ImageView ivClose,
      @NonNull HsRecyclerView recyclerView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.includeBinding = includeBinding;
    this.ivClose = ivClose;
    this.recyclerView = recyclerView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGridBackTestBuySellListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Inflation always passes false for attaching, so the result is the layout root itself. A
    // non-null inflater is routed through the instrumentation wrapper.
    if(Objects.nonNull(inflater)){
			root = com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation.inflate(inflater, R.layout.fragment_grid_back_test_buy_sell_list, parent, false);

		}else
			root = inflater.inflate(R.layout.fragment_grid_back_test_buy_sell_list, parent, false);
    // parent must be non-null when attachToParent is true, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGridBackTestBuySellListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before each lookup, so on a break it holds the first absent view's id. If
    // include and iv_close exist but recycler_view does not, the error names recycler_view.
    missingId: {
      id = R.ViewIds.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The include is bound before iv_close is looked up, so any failure inside it comes first.
      ScrollHeaderBinding2 binding_include = ScrollHeaderBinding2.bind(include);

      id = R.ViewIds.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.ViewIds.recycler_view;
      HsRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The view under id textView30 is exposed as the field textView.
      id = R.ViewIds.textView30;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when all four views are present. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentGridBackTestBuySellListBinding((ConstraintLayout) rootView,
          binding_include, ivClose, recyclerView, textView);
    }
    // The numeric id is turned into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
