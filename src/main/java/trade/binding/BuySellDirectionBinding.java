/*
 * Inflates R.layout.ts_fragment_component_buy_sell_direction and holds typed references to its
 * views, so callers avoid repeated findViewById calls. inflate builds the view tree without
 * attaching it, optionally adds it to parent, and then passes it to bind. bind looks up each
 * required child by ID and builds the binding through the private constructor. The fields never
 * change after construction. If the layout lacks a required child, no binding is returned; a
 * NullPointerException naming that ID is thrown instead.
 */
package trade.binding;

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
import com.dordevo.trade.R;
import com.dordevo.trade.placeorder.component.submitbutton.BuySellShortButton;

import java.util.Objects;

@Instrumented
public final class BuySellDirectionBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final BuySellShortButton btnDirection;

  /**
   * This is not a looked-up child: bind fills it with the root view itself, so container and
   * getRoot() return the same object.
   */
  @NonNull public final ConstraintLayout container;

  @NonNull public final TextView tvDirectionLabel;

  private BuySellDirectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull BuySellShortButton btnDirection, @NonNull ConstraintLayout container,
      @NonNull TextView tvDirectionLabel) {
    this.rootView = rootView;
    this.btnDirection = btnDirection;
    this.container = container;
    this.tvDirectionLabel = tvDirectionLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuySellDirectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater, which the annotation requires, goes through
    // XMLParseInstrumentation.inflate with attach always false, so the addView below is the only
    // attach step.
    if (!Objects.nonNull(inflater))
        root = inflater.inflate(R.layout.ts_fragment_component_buy_sell_direction, parent, false);
    else
        root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_component_buy_sell_direction, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuySellDirectionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception naming its ID.
    int id;
    missingId: {
      id = R.id.btnDirection;
      BuySellShortButton btnDirection = ViewBindings.findChildViewById(rootView, id);
      if (btnDirection == null) {
        break missingId;
      }

      // The root doubles as container, and this cast throws ClassCastException if the layout's
      // root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tvDirectionLabel;
      TextView tvDirectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDirectionLabel == null) {
        break missingId;
      }

      return new BuySellDirectionBinding((ConstraintLayout) rootView, btnDirection, container,
          tvDirectionLabel);
    }
    // This is reached only through a break, and id then holds the first ID whose lookup failed.
    // For example, if btnDirection resolves but tvDirectionLabel does not, the message names
    // tvDirectionLabel's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
