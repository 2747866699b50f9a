/*
 * Binds a conditions-history row whose root is a ConstraintLayout, offering inflate for new rows
 * and bind for existing roots. inflate inflates without attaching, adds the row to parent on
 * request, then calls bind. bind looks up six required child ids in order and throws on the first
 * one missing. It uses the root itself as rootLayout, so rootView and rootLayout refer to one
 * object.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.R.ViewIds;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class TransHistoryConditionsRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowIV;

  @NonNull
  public final ConstraintLayout clHistoryConditions;

  @NonNull
  public final AppCompatImageView ivStatusChange;

  @NonNull
  public final LinearLayout layerOrderStatus;

  /**
   * Same object as rootView, exposed publicly so callers can reach the root under this name as
   * well as through getRoot.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView titleTV;

  @NonNull
  public final CustomTextView tvStatus;

  private TransHistoryConditionsRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowIV, @NonNull ConstraintLayout clHistoryConditions,
      @NonNull AppCompatImageView ivStatusChange, @NonNull LinearLayout layerOrderStatus,
      @NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView titleTV,
      @NonNull CustomTextView tvStatus) {
    this.rootView = rootView;
    this.arrowIV = arrowIV;
    this.clHistoryConditions = clHistoryConditions;
    this.ivStatusChange = ivStatusChange;
    this.layerOrderStatus = layerOrderStatus;
    this.rootLayout = rootLayout;
    this.titleTV = titleTV;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Both paths return a binding built by bind; passing attachToParent as true needs a non-null
   * parent.
   */
  @NonNull
  public static TransHistoryConditionsRowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so root is the row itself; attaching, if requested, happens
    // explicitly below.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.trans_history_conditions_row, parent, false) 
                                           : XMLParseInstrumentation.inflate(inflater, R.layout.trans_history_conditions_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransHistoryConditionsRowBinding bind(@NonNull
      View rootView) {
    int id;
    missingId: {
      id = ViewIds.arrowIV;
      ImageView arrowIV = ViewBindings.findChildViewById(rootView, id);
      if (arrowIV == null) {
        break missingId;
      }

      id = ViewIds.clHistoryConditions;
      ConstraintLayout clHistoryConditions = ViewBindings.findChildViewById(rootView, id);
      if (clHistoryConditions == null) {
        break missingId;
      }

      id = ViewIds.ivStatusChange;
      AppCompatImageView ivStatusChange = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusChange == null) {
        break missingId;
      }

      id = ViewIds.layerOrderStatus;
      LinearLayout layerOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (layerOrderStatus == null) {
        break missingId;
      }

      // The cast runs after the first four lookups, so a root of another class fails here with
      // ClassCastException before titleTV and tvStatus are searched for.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = ViewIds.titleTV;
      AppCompatTextView titleTV = ViewBindings.findChildViewById(rootView, id);
      if (titleTV == null) {
        break missingId;
      }

      id = ViewIds.tvStatus;
      CustomTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // rootLayout is passed twice, filling both the private rootView and the public rootLayout.
      return new TransHistoryConditionsRowBinding(rootLayout, arrowIV,
          clHistoryConditions, ivStatusChange, layerOrderStatus, rootLayout, titleTV, tvStatus);
    }
    // Example: if titleTV is absent, id was last set to ViewIds.titleTV, and the message ends with
    // that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
