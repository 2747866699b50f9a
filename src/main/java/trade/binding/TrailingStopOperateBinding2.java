/*
 * Binds the fragment_trailing_stop_buy_strategy_operate layout, rooted at a ConstraintLayout, to
 * typed fields: two KeyboardEditText inputs and five TextViews. inflate creates the view tree and
 * hands it to bind. bind looks up the seven children by id in order and calls the private
 * constructor only when every one exists; otherwise it throws an exception naming the first absent
 * id.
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

import java.util.Objects;

/**
 * View binding for the {@code fragment_trailing_stop_buy_strategy_operate} layout.
 */
@Instrumented
public final class TrailingStopOperateBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as KeyboardEditText, so the view under et_price in the layout must be that class, or the
   * assignment in bind throws ClassCastException; the same holds for etRebound.
   */
  @NonNull
  public final KeyboardEditText etPrice;

  @NonNull
  public final KeyboardEditText etRebound;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView tvCondition;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Private, so instances come only from bind after all seven views are confirmed non-null.
   */
  private TrailingStopOperateBinding2(@NonNull ConstraintLayout rootView,
      @NonNull KeyboardEditText etPrice, @NonNull KeyboardEditText etRebound, @NonNull TextView textView16,
      @NonNull TextView textView17, @NonNull TextView textView18, @NonNull TextView tvCondition,
      @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.etPrice = etPrice;
    this.etRebound = etRebound;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.tvCondition = tvCondition;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrailingStopOperateBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates without attaching so the layout root itself is returned; a given root still
    // supplies the parent's layout params. A non-null inflater is routed through
    // XMLParseInstrumentation.inflate.
    View root2 = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.fragment_trailing_stop_buy_strategy_operate, root, false) : XMLParseInstrumentation.inflate(inflater, R.layout.fragment_trailing_stop_buy_strategy_operate, root, false);
    // When attachToRoot is true, root must be non-null, since the tree is added to it with addView
    // before binding.
    if (attachToRoot) {
      root.addView(root2);
    }
    return bind(root2);
  }

  @NonNull
  public static TrailingStopOperateBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id holds the id of the lookup in progress, so if tv_confirm is missing, id equals
    // R.ViewIds.tv_confirm after the break.
    missingId: {
      id = R.ViewIds.et_price;
      KeyboardEditText etPrice = ViewBindings.findChildViewById(rootView, id);
      if (etPrice == null) {
        break missingId;
      }

      id = R.ViewIds.et_rebound;
      KeyboardEditText etRebound = ViewBindings.findChildViewById(rootView, id);
      if (etRebound == null) {
        break missingId;
      }

      id = R.ViewIds.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.ViewIds.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.ViewIds.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_condition;
      TextView tvCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvCondition == null) {
        break missingId;
      }

      id = R.ViewIds.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new TrailingStopOperateBinding2((ConstraintLayout) rootView, etPrice, etRebound, textView16,
          textView17, textView18, tvCondition, tvConfirm);
    }
    // Converts the failing id into its resource name for the message; an id unknown to the
    // resources makes this throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
