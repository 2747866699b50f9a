/*
 * Binds the qt_item_detail_center_future_link layout, a ConstraintLayout root with seven child
 * views, five of them RiseFallTextView. inflate builds and optionally attaches the tree. bind then
 * resolves every id and returns a binding only if all are present; otherwise it throws with the
 * missing id's resource name.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

@Instrumented
public final class QtItemDetailCenterFutureLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LinearLayout container;

  /**
   * Bound from the id last, not a last_price id. The field name and id name differ, so renaming
   * one does not rename the other.
   */
  @NonNull
  public final RiseFallTextView lastPrice;

  @NonNull
  public final TextView name;

  @NonNull
  public final RiseFallTextView waterTittle;

  @NonNull
  public final RiseFallTextView waterValue;

  /**
   * Bound from the id zd, while priceChangePercent is bound from zdf. Both fields are
   * RiseFallTextView, so swapping the two ids would still compile and run, showing each value in
   * the other's view.
   */
  @NonNull
  public final RiseFallTextView priceChange;

  @NonNull
  public final RiseFallTextView priceChangePercent;

  /**
   * Called only from bind once all seven views are found. Five parameters share the
   * RiseFallTextView type, so argument order alone decides which view lands in which field.
   */
  private QtItemDetailCenterFutureLinkBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout container, @NonNull RiseFallTextView lastPrice,
      @NonNull TextView name, @NonNull RiseFallTextView waterTittle,
      @NonNull RiseFallTextView waterValue, @NonNull RiseFallTextView priceChange,
      @NonNull RiseFallTextView priceChangePercent) {
    this.root = root;
    this.container = container;
    this.lastPrice = lastPrice;
    this.name = name;
    this.waterTittle = waterTittle;
    this.waterValue = waterValue;
    this.priceChange = priceChange;
    this.priceChangePercent = priceChangePercent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static QtItemDetailCenterFutureLinkBinding bind(@NonNull View rootView) {
    // Tracks the current lookup's id. For example, if zdf is absent, the six earlier lookups pass,
    // id holds zdf, and the exception names zdf's resource.
    int id;
    missingId: {
      id = R.ViewIds.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.ViewIds.last;
      RiseFallTextView lastPrice = ViewBindings.findChildViewById(rootView, id);
      if (lastPrice == null) {
        break missingId;
      }

      id = R.ViewIds.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.ViewIds.water_tittle;
      RiseFallTextView waterTittle = ViewBindings.findChildViewById(rootView, id);
      if (waterTittle == null) {
        break missingId;
      }

      id = R.ViewIds.water_value;
      RiseFallTextView waterValue = ViewBindings.findChildViewById(rootView, id);
      if (waterValue == null) {
        break missingId;
      }

      id = R.ViewIds.zd;
      RiseFallTextView priceChange = ViewBindings.findChildViewById(rootView, id);
      if (priceChange == null) {
        break missingId;
      }

      id = R.ViewIds.zdf;
      RiseFallTextView priceChangePercent = ViewBindings.findChildViewById(rootView, id);
      if (priceChangePercent == null) {
        break missingId;
      }

      // The root cast happens only after every child lookup succeeds, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view exception.
      return new QtItemDetailCenterFutureLinkBinding((ConstraintLayout) rootView, container,
          lastPrice, name, waterTittle, waterValue, priceChange, priceChangePercent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException carrying the resource name, so the failure points to the
    // exact id instead of a later null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static QtItemDetailCenterFutureLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Inflation goes through the Welvilio monitoring agent when an inflater is present
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.qt_item_detail_center_future_link, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.qt_item_detail_center_future_link,
          parent, false);
    }
    // attachToParent true needs a non-null parent, since addView is called on it directly. The
    // inflater itself never attaches, which keeps the returned view the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child id throws with the root already added to
    // parent.
    return bind(root);
  }
}
