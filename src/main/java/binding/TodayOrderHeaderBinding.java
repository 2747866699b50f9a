/*
 * Inflates or wraps the header layout and looks up its four required child views, throwing with
 * the missing view's resource name when one is absent. inflate builds the view tree and then
 * defers to bind, so both paths share the same checks. The instance keeps the root and exposes the
 * children as final fields.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevo.trade.R;

/**
 * Binding for today_order_header: the "today's orders" title, the status filter (its label in
 * statusText) and the history-order entry.
 */
public final class TodayOrderHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any widget class at this id is accepted; the same holds for
   * orderStatusLayer.
   */
  @NonNull
  public final View layerHistoryOrder;

  @NonNull
  public final View orderStatusLayer;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView tvTodayOrder;

  private TodayOrderHeaderBinding(@NonNull LinearLayout rootView, @NonNull View layerHistoryOrder,
      @NonNull View orderStatusLayer, @NonNull TextView statusText, @NonNull TextView tvTodayOrder) {
    this.rootView = rootView;
    this.layerHistoryOrder = layerHistoryOrder;
    this.orderStatusLayer = orderStatusLayer;
    this.statusText = statusText;
    this.tvTodayOrder = tvTodayOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodayOrderHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent only supplies layout params here and
    // the explicit addView below attaches the view. parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.today_order_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodayOrderHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id set to the missing view, skipping the return.
    missingId: {
      id = R.id.layerHistoryOrder;
      View layerHistoryOrder = ViewBindings.findChildViewById(rootView, id);
      if (layerHistoryOrder == null) {
        break missingId;
      }
      id = R.id.orderStatusLayer;
      View orderStatusLayer = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusLayer == null) {
        break missingId;
      }
      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }
      id = R.id.tvTodayOrder;
      TextView tvTodayOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayOrder == null) {
        break missingId;
      }
      return new TodayOrderHeaderBinding((LinearLayout) rootView, layerHistoryOrder,
          orderStatusLayer, statusText, tvTodayOrder);
    }
    // For example, if statusText is absent, id still holds R.id.statusText and the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
