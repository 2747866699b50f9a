/*
 * Binds a combination item layout that is inflated straight into a parent the caller supplies, not
 * into a separate root. inflate requires that parent, inflates the layout into it, then binds
 * against the parent itself, so getRoot returns that parent. bind resolves eight child views in a
 * fixed order. It stops at the first absent one and reports its resource name in a
 * NullPointerException. On success, all eight are held in final fields.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class CondCombinationItemBinding implements ViewBinding {
  /**
   * The view the children were found under. After inflate this is the parent that was passed in,
   * not a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvBs;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvOr;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final View vBottom;

  @NonNull
  public final View vBottomLine;

  @NonNull
  public final View vPoint;

  @NonNull
  public final View vTopLine;

  private CondCombinationItemBinding(@NonNull View rootView, @NonNull TextView tvBs,
      @NonNull TextView tvCode, @NonNull TextView tvOr, @NonNull TextView tvType,
      @NonNull View vBottom, @NonNull View vBottomLine, @NonNull View vPoint,
      @NonNull View vTopLine) {
    this.rootView = rootView;
    this.tvBs = tvBs;
    this.tvCode = tvCode;
    this.tvOr = tvOr;
    this.tvType = tvType;
    this.vBottom = vBottom;
    this.vBottomLine = vBottomLine;
    this.vPoint = vPoint;
    this.vTopLine = vTopLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CondCombinationItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout is added to it and it also becomes the binding
    // root. A null parent fails here with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    if (!Objects.nonNull(inflater)) {
      inflater.inflate(R.layout.ts_view_cond_combination_item, parent);
    } else {
      XMLParseInstrumentation.inflate(inflater, R.layout.ts_view_cond_combination_item, parent);
    }

    // The inflated views are reached through parent, so the result of the inflate call is not
    // kept. The lookups then search everything under parent, not only the views just added.
    return bind(parent);
  }

  @NonNull
  public static CondCombinationItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks out with id set to that view. For
    // example, if tvType is missing, then tvBs, tvCode and tvOr were found and the error names
    // tvType's resource.
    missingId: {
      id = R.ViewIds.tvBs;
      TextView tvBs = ViewBindings.findChildViewById(rootView, id);
      if (tvBs == null) {
        break missingId;
      }

      id = R.ViewIds.tvCode;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.ViewIds.tvOr;
      TextView tvOr = ViewBindings.findChildViewById(rootView, id);
      if (tvOr == null) {
        break missingId;
      }

      id = R.ViewIds.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.ViewIds.vBottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      id = R.ViewIds.vBottomLine;
      View vBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (vBottomLine == null) {
        break missingId;
      }

      id = R.ViewIds.vPoint;
      View vPoint = ViewBindings.findChildViewById(rootView, id);
      if (vPoint == null) {
        break missingId;
      }

      id = R.ViewIds.vTopLine;
      View vTopLine = ViewBindings.findChildViewById(rootView, id);
      if (vTopLine == null) {
        break missingId;
      }

      return new CondCombinationItemBinding(rootView, tvBs, tvCode, tvOr, tvType, vBottom,
          vBottomLine, vPoint, vTopLine);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
