/*
 * Binds the dialog_grid_stock_pool_explain layout, whose root is a LinearLayout. Both inflate
 * overloads inflate it detached, optionally add it to a parent, and hand the root to bind, which
 * casts it and looks up the single tv_know text view.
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
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class DialogGridStockPoolExplainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView: bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView knowTextView;

  private DialogGridStockPoolExplainBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView knowTextView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.knowTextView = knowTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGridStockPoolExplainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGridStockPoolExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the view returned is the layout's own root
    // rather than parent, which the cast in bind relies on.
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.dialog_grid_stock_pool_explain, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.dialog_grid_stock_pool_explain, parent, false);
    }

    // A true attachToParent requires a non-null parent, because the root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGridStockPoolExplainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // This cast sets no id, so a root of another type throws ClassCastException here rather than
      // the named-id exception.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.ViewIds.tv_know;
      TextView knowTextView = ViewBindings.findChildViewById(rootView, id);
      if (knowTextView == null) {
        break missingId;
      }

      return new DialogGridStockPoolExplainBinding((LinearLayout) rootView, contentLayout,
          knowTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
