/*
 * Binds the trade_stock_position_set_fragment layout, a ConstraintLayout root with one
 * HsRecyclerView child, and exposes that child as a field. inflate builds the layout and passes it
 * to bind. bind requires the recyclerView child and throws a NullPointerException naming it if the
 * lookup fails.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;
import com.draledor.controls.recycler.HsRecyclerView;

import java.util.Objects;

/**
 * View Binding for R.layout.trade_stock_position_set_fragment
 */
@Instrumented
public final class StockPositionSetFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child reference. It is typed HsRecyclerView, so a view with this id of another class
   * fails with ClassCastException in bind.
   */
  @NonNull
  public final HsRecyclerView recyclerView;

  /**
   * Private, so instances come only from bind after the child lookup succeeded.
   */
  private StockPositionSetFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull HsRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockPositionSetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching so the returned view is the layout root. With a non-null
    // inflater, inflation goes through XMLParseInstrumentation.inflate.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.trade_stock_position_set_fragment, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.trade_stock_position_set_fragment, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StockPositionSetFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single required child, R.ViewIds.recyclerView is the only id that can appear in the
      // thrown message.
      id = R.ViewIds.recyclerView;
      HsRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after the
      // child was found.
      return new StockPositionSetFragmentBinding((ConstraintLayout) rootView, recyclerView);
    }
    // Turns the failed id into its resource name for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
