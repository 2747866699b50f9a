/*
 * Inflates a ConstraintLayout-rooted layout and binds its four required children to public fields:
 * an image view, two text views and a CustomTextView. inflate inflates detached, optionally
 * attaches the root to parent and hands it to bind. bind resolves the children in the order
 * ivType, tvCondition, tvLabel, tvType. It constructs the binding only when all four are present,
 * and otherwise throws with the resource name of the first one absent.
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
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class TsFragmentComponentOrderTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final TextView tvCondition;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final CustomTextView tvType;

  /**
   * Private; the argument tvType_ is stored in the public field tvType, and callers reach this
   * only through bind.
   */
  private TsFragmentComponentOrderTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivType, @NonNull TextView tvCondition, @NonNull TextView tvLabel,
      @NonNull CustomTextView tvType_) {
    this.rootView = rootView;
    this.ivType = ivType;
    this.tvCondition = tvCondition;
    this.tvLabel = tvLabel;
    this.tvType = tvType_;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true, since the attach step calls
   * parent.addView.
   */
  @NonNull
  public static TsFragmentComponentOrderTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
//Inflation is routed through the monitoring SDK's instrumentation
    if(!Objects.nonNull(inflater)){
       root = inflater.inflate(R.layout.ts_fragment_component_order_type, parent, false);
    } else{    root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_component_order_type, parent, false);
}
    // Attaching after inflation keeps root as the inflated ConstraintLayout rather than parent, so
    // the cast in bind sees the expected type.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast at construction throws ClassCastException
   * after all four lookups pass.
   */
  @NonNull
  public static TsFragmentComponentOrderTypeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // For example, if tvLabel is absent, ivType and tvCondition resolve, the break fires with id
    // equal to R.ViewIds.tvLabel, and tvType is not looked up.
    missingId: {
      id = R.ViewIds.ivType;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.ViewIds.tvCondition;
      TextView tvCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvCondition == null) {
        break missingId;
      }

      id = R.ViewIds.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tvType;
      CustomTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      return new TsFragmentComponentOrderTypeBinding((ConstraintLayout) rootView, ivType,
          tvCondition, tvLabel, tvType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
