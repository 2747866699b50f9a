/*
 * Binds R.layout.trans_count_layout, a LinearLayout whose only bound child is an included layout
 * with ID layout_count. That child is wrapped in its own StockCountBinding rather than exposed as
 * a raw view. inflate creates the tree and bind resolves the include, so callers reach the nested
 * views through countLayout.
 */
package trade.binding;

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
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class CountLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The nested binding that StockCountBinding.bind built from the layout_count view; the lookups
   * and failures of the included layout belong to that call.
   */
  @NonNull
  public final StockCountBinding countLayout;

  private CountLayoutBinding(@NonNull LinearLayout rootView,
                             @NonNull StockCountBinding countLayout) {
    this.rootView = rootView;
    this.countLayout = countLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.trans_count_layout, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_count_layout, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountLayoutBinding bind(@NonNull View rootView) {
    // When the single lookup fails, id still holds R.id.layout_count, which is the ID the message
    // below reports.
    int id;
    missingId: {
      id = R.id.layout_count;
      View countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }
      // Anything StockCountBinding.bind throws passes straight out of this method, because it is
      // thrown inside the labeled block rather than reaching the break.
      StockCountBinding binding_countLayout = StockCountBinding.bind(countLayout);

      return new CountLayoutBinding((LinearLayout) rootView, binding_countLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
