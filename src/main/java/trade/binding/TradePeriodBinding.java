/*
 * Binds the views of the R.layout.ts_fragment_component_trade_period layout. inflate builds the
 * tree using the parent for layout params, attaches it only on request, and hands the root to
 * bind. bind resolves five children by id in a fixed order and wraps them with the
 * ConstraintLayout root, or throws a NullPointerException naming the first id it did not find.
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
public final class TradePeriodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so bind accepts any view class with this id and callers get no
   * widget-specific methods from it.
   */
  @NonNull
  public final View guideAnchorView;

  @NonNull
  public final ImageView ivQuestion;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final CustomTextView tvType;

  private TradePeriodBinding(@NonNull ConstraintLayout rootView, @NonNull View guideAnchorView,
      @NonNull ImageView ivQuestion, @NonNull ImageView ivType, @NonNull TextView tvLabel,
      @NonNull CustomTextView tvType) {
    this.rootView = rootView;
    this.guideAnchorView = guideAnchorView;
    this.ivQuestion = ivQuestion;
    this.ivType = ivType;
    this.tvLabel = tvLabel;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradePeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int tmpResId = R.layout.ts_fragment_component_trade_period;
    // A non-null inflater is passed to XMLParseInstrumentation.inflate with the same arguments;
    // attachToRoot is false here, so root is the layout root that bind casts.
    if(!Objects.nonNull(inflater)) {
       root = inflater.inflate(tmpResId, parent, false);
    } else {
       root = XMLParseInstrumentation.inflate(inflater, tmpResId, parent, false);
    }
    // Attaching by hand after inflation keeps root as the layout root for bind; parent must be
    // non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradePeriodBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so a break leaves it naming the view that failed; the
    // binding is built only when all five lookups succeed.
    missingId: {
      id = R.id.guideAnchorView;
      View guideAnchorView = ViewBindings.findChildViewById(rootView, id);
      if (guideAnchorView == null) {
        break missingId;
      }

      id = R.id.ivQuestion;
      ImageView ivQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestion == null) {
        break missingId;
      }

      id = R.id.ivType;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvType;
      CustomTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new TradePeriodBinding((ConstraintLayout) rootView, guideAnchorView, ivQuestion,
          ivType, tvLabel, tvType);
    }
    // Builds the message from the resource name of the failing id, for example one ending in
    // id/ivType when that image view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
