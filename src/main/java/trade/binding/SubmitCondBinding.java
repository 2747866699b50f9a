/*
 * Binds the submit-condition fragment layout, whose root is a FrameLayout. It gives typed
 * references to the bottom bar, detail panel, confirm button, validity group, two RecyclerViews
 * and several text views. inflate produces the view tree and passes its root to bind. bind looks
 * up every child by ID and builds the binding only if all are found; otherwise it throws, naming
 * the first missing ID.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

/**
 * A view binding for the layout file {@code ts_fragment_submit_cond.xml}.
 */
@Instrumented
public final class SubmitCondBinding implements ViewBinding {
  /**
   * Same object bind was given, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ConstraintLayout clDetail;

  @NonNull
  public final Button confirmBtn;

  /**
   * A ConstraintLayout Group controls the visibility of the views it references rather than
   * holding them as children.
   */
  @NonNull
  public final Group groupValidTime;

  @NonNull
  public final RecyclerView rvEntrustCond;

  @NonNull
  public final RecyclerView rvTriggerCond;

  /**
   * textView26, textView27 and textView66 are required like every other field; removing one from
   * the layout makes bind throw.
   */
  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView66;

  @NonNull
  public final TextView tvCondType;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final TextView tvTriggerCondTitle;

  @NonNull
  public final TextView tvValid;

  /**
   * Private: instances come only from bind, after every lookup has succeeded.
   */
  private SubmitCondBinding(@NonNull FrameLayout rootLayout, @NonNull LinearLayout bottomLayout,
      @NonNull ConstraintLayout clDetail, @NonNull Button confirmBtn,
      @NonNull Group groupValidTime, @NonNull RecyclerView rvEntrustCond,
      @NonNull RecyclerView rvTriggerCond, @NonNull TextView textView26,
      @NonNull TextView textView27, @NonNull TextView textView66, @NonNull TextView tvCondType,
      @NonNull TextView tvStockName, @NonNull TextView tvTriggerCondTitle,
      @NonNull TextView tvValid) {
    this.rootLayout = rootLayout;
    this.bottomLayout = bottomLayout;
    this.clDetail = clDetail;
    this.confirmBtn = confirmBtn;
    this.groupValidTime = groupValidTime;
    this.rvEntrustCond = rvEntrustCond;
    this.rvTriggerCond = rvTriggerCond;
    this.textView26 = textView26;
    this.textView27 = textView27;
    this.textView66 = textView66;
    this.tvCondType = tvCondType;
    this.tvStockName = tvStockName;
    this.tvTriggerCondTitle = tvTriggerCondTitle;
    this.tvValid = tvValid;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  /**
   * attachToParent true requires a non-null parent, since root is added to it directly.
   */
  @NonNull
  public static SubmitCondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View root;
    // A non-null inflater goes through XMLParseInstrumentation.inflate. Attach is always false, so
    // the returned view is the layout root that bind casts to FrameLayout.
    root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.ts_fragment_submit_cond, parent, false) :XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_submit_cond, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root already added to parent stays there.
    return bind(root);
  }

  @NonNull
  public static SubmitCondBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the missing view's ID. If confirmBtn
    // is absent, for example, the lookups stop there and tvValid and the others after it are never
    // searched.
    missingId: {
      id = R.ViewIds.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.ViewIds.clDetail;
      ConstraintLayout clDetail = ViewBindings.findChildViewById(rootView, id);
      if (clDetail == null) {
        break missingId;
      }

      id = R.ViewIds.confirmBtn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      // IDs such as group_valid_time are snake_case while the fields are camelCase. The pairing is
      // fixed here, so renaming an ID in the layout needs the matching change in this line.
      id = R.ViewIds.group_valid_time;
      Group groupValidTime = ViewBindings.findChildViewById(rootView, id);
      if (groupValidTime == null) {
        break missingId;
      }

      id = R.ViewIds.rv_entrust_cond;
      RecyclerView rvEntrustCond = ViewBindings.findChildViewById(rootView, id);
      if (rvEntrustCond == null) {
        break missingId;
      }

      id = R.ViewIds.rv_trigger_cond;
      RecyclerView rvTriggerCond = ViewBindings.findChildViewById(rootView, id);
      if (rvTriggerCond == null) {
        break missingId;
      }

      id = R.ViewIds.textView26;
      TextView textView26 = ViewBindings.findChildViewById(rootView, id);
      if (textView26 == null) {
        break missingId;
      }

      id = R.ViewIds.textView27;
      TextView textView27 = ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      id = R.ViewIds.textView66;
      TextView textView66 = ViewBindings.findChildViewById(rootView, id);
      if (textView66 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_cond_type;
      TextView tvCondType = ViewBindings.findChildViewById(rootView, id);
      if (tvCondType == null) {
        break missingId;
      }

      id = R.ViewIds.tv_stock_name;
      TextView tvStockName = ViewBindings.findChildViewById(rootView, id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.ViewIds.tv_trigger_cond_title;
      TextView tvTriggerCondTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTriggerCondTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_valid;
      TextView tvValid = ViewBindings.findChildViewById(rootView, id);
      if (tvValid == null) {
        break missingId;
      }

      // Casting rootView to FrameLayout throws ClassCastException if the layout's root is some
      // other type, even when all children were found.
      return new SubmitCondBinding((FrameLayout) rootView, bottomLayout, clDetail, confirmBtn,
          groupValidTime, rvEntrustCond, rvTriggerCond, textView26, textView27, textView66,
          tvCondType, tvStockName, tvTriggerCondTitle, tvValid);
    }
    // Reached only via a break, with id naming the view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
