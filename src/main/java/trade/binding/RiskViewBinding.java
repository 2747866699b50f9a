/*
 * Binds the risk gauge view: three images, four text labels and a circle view. Unlike the other
 * bindings here, inflate adds the layout straight into a required parent and binds that parent, so
 * the parent itself becomes the root. bind then finds the eight children by id in a fixed order
 * and throws with the first missing id.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class RiskViewBinding implements ViewBinding {
  /**
   * Typed as a plain View, because the root is whatever parent was passed to inflate or bind.
   */
  @NonNull
  private final View rootView;

  /**
   * Declared first among the views but passed last to the constructor.
   */
  @NonNull
  public final View circle;

  @NonNull
  public final AppCompatImageView riskBg;

  @NonNull
  public final AppCompatImageView riskPointer;

  @NonNull
  public final AppCompatImageView riskStatus;

  @NonNull
  public final AppCompatTextView riskClosePositionText;

  @NonNull
  public final AppCompatTextView riskDangerText;

  @NonNull
  public final AppCompatTextView riskSafeText;

  @NonNull
  public final AppCompatTextView riskWarningText;

  /**
   * Parameter order differs from field order, with circle last; keep this in mind when adding or
   * reordering views.
   */
  private RiskViewBinding(@NonNull View rootView, @NonNull AppCompatImageView riskBg,
      @NonNull AppCompatImageView riskPointer, @NonNull AppCompatImageView riskStatus,
      @NonNull AppCompatTextView riskClosePositionText,
      @NonNull AppCompatTextView riskDangerText, @NonNull AppCompatTextView riskSafeText,
      @NonNull AppCompatTextView riskWarningText, @NonNull View circle) {
    this.rootView = rootView;
    this.riskBg = riskBg;
    this.riskPointer = riskPointer;
    this.riskStatus = riskStatus;
    this.riskClosePositionText = riskClosePositionText;
    this.riskDangerText = riskDangerText;
    this.riskSafeText = riskSafeText;
    this.riskWarningText = riskWarningText;
    this.circle = circle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no attachToParent flag: the two-argument inflate form attaches the inflated content
   * to parent, so parent must be non-null and is checked first.
   */
  @NonNull
  public static RiskViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      // Thrown before any inflation, so a null parent leaves nothing half-built.
      throw new NullPointerException("parent");
    }

    if (Objects.nonNull(inflater)) {
      // The return value is discarded; the views are reached afterwards through parent.
      XMLParseInstrumentation.inflate(inflater, R.layout.layout_risk_view, parent);
    } else {
      inflater.inflate(R.layout.layout_risk_view, parent);
    }
    // Binds parent, not an inflated root, so getRoot later returns the caller's ViewGroup. For
    // example, inflating into a FrameLayout host gives a binding whose root is that FrameLayout.
    return bind(parent);
  }

  /**
   * Checks ivRiskBg, ivRiskPointer and ivRiskStatus, then the four text views, then vCircle. If
   * only vCircle is missing, all seven earlier lookups succeed and the error names vCircle.
   */
  @NonNull
  public static RiskViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.ViewIds.ivRiskBg;
      AppCompatImageView riskBg = ViewBindings.findChildViewById(rootView, id);
      if (riskBg == null) {
        break missingId;
      }

      id = R.ViewIds.ivRiskPointer;
      AppCompatImageView riskPointer = ViewBindings.findChildViewById(rootView, id);
      if (riskPointer == null) {
        break missingId;
      }

      id = R.ViewIds.ivRiskStatus;
      AppCompatImageView riskStatus = ViewBindings.findChildViewById(rootView, id);
      if (riskStatus == null) {
        break missingId;
      }

      id = R.ViewIds.tvRiskCloseThePosition;
      AppCompatTextView riskClosePositionText = ViewBindings.findChildViewById(rootView, id);
      if (riskClosePositionText == null) {
        break missingId;
      }

      id = R.ViewIds.tvRiskDanger;
      AppCompatTextView riskDangerText = ViewBindings.findChildViewById(rootView, id);
      if (riskDangerText == null) {
        break missingId;
      }

      id = R.ViewIds.tvRiskSafe;
      AppCompatTextView riskSafeText = ViewBindings.findChildViewById(rootView, id);
      if (riskSafeText == null) {
        break missingId;
      }

      id = R.ViewIds.tvRiskWarning;
      AppCompatTextView riskWarningText = ViewBindings.findChildViewById(rootView, id);
      if (riskWarningText == null) {
        break missingId;
      }

      id = R.ViewIds.vCircle;
      View circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      // No cast is needed: rootView is stored as the View it was given.
      return new RiskViewBinding(rootView, riskBg, riskPointer, riskStatus, riskClosePositionText,
          riskDangerText, riskSafeText, riskWarningText, circle);
    }
    // Resolves the id left by the break to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
