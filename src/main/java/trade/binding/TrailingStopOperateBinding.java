/*
 * Binds a constraint-layout screen with two keyboard edit fields, an indicator, and several text
 * views including a confirm label. inflate loads the layout detached, attaches it when asked, and
 * hands its root to bind. bind requires all nine children, searched in a fixed order, and throws
 * naming the first id that is not found.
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
import com.dordevo.keyboard.widget.KeyboardEditText;
import com.dordevo.trade.R;
import com.dordevo.trade.condorder.widget.magicindicator.MagicIndicator;

import java.util.Objects;

@Instrumented
public final class TrailingStopOperateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final KeyboardEditText etFall;

  @NonNull
  public final KeyboardEditText etHighPrice;

  @NonNull
  public final MagicIndicator mdPositionWay;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView tvCondition;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvFallRise;

  @NonNull
  public final TextView tvHighLow;

  private TrailingStopOperateBinding(@NonNull ConstraintLayout rootView,
      @NonNull KeyboardEditText etFall, @NonNull KeyboardEditText etHighPrice,
      @NonNull MagicIndicator mdPositionWay, @NonNull TextView textView15,
      @NonNull TextView textView18, @NonNull TextView tvCondition, @NonNull TextView tvConfirm,
      @NonNull TextView tvFallRise, @NonNull TextView tvHighLow) {
    this.rootView = rootView;
    this.etFall = etFall;
    this.etHighPrice = etHighPrice;
    this.mdPositionWay = mdPositionWay;
    this.textView15 = textView15;
    this.textView18 = textView18;
    this.tvCondition = tvCondition;
    this.tvConfirm = tvConfirm;
    this.tvFallRise = tvFallRise;
    this.tvHighLow = tvHighLow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate form; there is no single-argument overload, so callers pass the
   * parent and the attach flag.
   */
  @NonNull
  public static TrailingStopOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int layoutInt = R.layout.fragment_trailing_stop_strategy_operate;
    View root = null;
    // Kept detached so the value handed to bind is the layout root itself rather than the parent.
    if(!Objects.nonNull(inflater)) root = inflater.inflate(layoutInt, parent, false);
    else root = XMLParseInstrumentation.inflate(inflater, layoutInt, parent, false);
    // Attaching requires a non-null parent, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrailingStopOperateBinding bind(@NonNull View rootView) {
    int id;
    // Each step records id before searching. Breaking out of the block keeps that id, so the
    // message names exactly the view that was missing.
    missingId: {
      id = R.id.et_fall;
      // The generic lookup is cast to KeyboardEditText on assignment. A view of another type under
      // this id would fail with a cast error, not a missing-view error.
      KeyboardEditText etFall = ViewBindings.findChildViewById(rootView, id);
      if (etFall == null) {
        break missingId;
      }

      id = R.id.et_high_price;
      KeyboardEditText etHighPrice = ViewBindings.findChildViewById(rootView, id);
      if (etHighPrice == null) {
        break missingId;
      }

      id = R.id.md_position_way;
      MagicIndicator mdPositionWay = ViewBindings.findChildViewById(rootView, id);
      if (mdPositionWay == null) {
        break missingId;
      }

      // textView15 and textView18 keep their numbered ids, and both are as required as the named
      // views.
      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.tv_condition;
      TextView tvCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvCondition == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_fall_rise;
      TextView tvFallRise = ViewBindings.findChildViewById(rootView, id);
      if (tvFallRise == null) {
        break missingId;
      }

      id = R.id.tv_high_low;
      TextView tvHighLow = ViewBindings.findChildViewById(rootView, id);
      if (tvHighLow == null) {
        break missingId;
      }

      // Reached once all nine views exist; the root must be a ConstraintLayout for the cast to
      // succeed.
      return new TrailingStopOperateBinding((ConstraintLayout) rootView, etFall, etHighPrice,
          mdPositionWay, textView15, textView18, tvCondition, tvConfirm, tvFallRise, tvHighLow);
    }
    // For example, if tv_confirm is absent while earlier views exist, id is R.id.tv_confirm here
    // and its name ends up in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
