/*
 * Binds a LinearLayout-rooted item with four required TextViews, either by inflating its layout in
 * inflate or by wrapping an existing root in bind. inflate inflates detached, adds the result to
 * parent only when asked, and delegates to bind. bind looks up the four ids in order and throws,
 * naming the first one that is absent.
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
import com.dordevo.trade.R.ViewIds;

import java.util.Objects;

@Instrumented
public final class TradeOrderPreviewAccountChangeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAfterValue;

  @NonNull
  public final TextView tvBeforeValue;

  @NonNull
  public final TextView tvChangeTitle;

  @NonNull
  public final TextView tvChangedValue;

  private TradeOrderPreviewAccountChangeItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAfterValue, @NonNull TextView tvBeforeValue,
      @NonNull TextView tvChangeTitle, @NonNull TextView tvChangedValue) {
    this.rootView = rootView;
    this.tvAfterValue = tvAfterValue;
    this.tvBeforeValue = tvBeforeValue;
    this.tvChangeTitle = tvChangeTitle;
    this.tvChangedValue = tvChangedValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null when attachToParent is false; when it is true, addView is called on parent.
   */
  @NonNull
  public static TradeOrderPreviewAccountChangeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false in both branches, so root is the item itself and bind searches the
    // item's own tree rather than parent's.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.trade_order_preview_account_change_item, parent, false) 
                                           : XMLParseInstrumentation.inflate(inflater, R.layout.trade_order_preview_account_change_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradeOrderPreviewAccountChangeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.tvAfterValue;
      TextView tvAfterValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAfterValue == null) {
        break missingId;
      }

      id = ViewIds.tvBeforeValue;
      TextView tvBeforeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBeforeValue == null) {
        break missingId;
      }

      id = ViewIds.tvChangeTitle;
      TextView tvChangeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeTitle == null) {
        break missingId;
      }

      id = ViewIds.tvChangedValue;
      TextView tvChangedValue = ViewBindings.findChildViewById(rootView, id);
      if (tvChangedValue == null) {
        break missingId;
      }

      // Unlike the ConstraintLayout-rooted bindings, this one casts the root to LinearLayout, so
      // the item layout must have that root class.
      return new TradeOrderPreviewAccountChangeItemBinding((LinearLayout) rootView, tvAfterValue,
          tvBeforeValue, tvChangeTitle, tvChangedValue);
    }
    // Example: if only tvChangedValue is absent, the three earlier lookups succeed and the message
    // names ViewIds.tvChangedValue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
