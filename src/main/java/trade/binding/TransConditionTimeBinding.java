/*
 * Binds the trans_condition_time layout into typed fields for its eight named children. inflate
 * creates the root, attaches it to a parent only when asked, and then calls bind. bind looks up
 * the eight child ids in order, throws NullPointerException naming the first missing one, and
 * otherwise builds the instance with the root cast to ConstraintLayout.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class TransConditionTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView conditionTipsTV;

  @NonNull
  public final ImageView exclamationPointIV;

  @NonNull
  public final TextView isUSTv;

  @NonNull
  public final Group preMkWarnGroup;

  /**
   * Holds the view found under the id preMkWarnTV. The field name differs from that id, and error
   * messages report the id.
   */
  @NonNull
  public final TextView preMkWarnText;

  @NonNull
  public final TextView priceConditionTV;

  @NonNull
  public final ConstraintLayout timeChooseLayout;

  /**
   * Holds the CustomTextView found under timeTV, the last id bind checks.
   */
  @NonNull
  public final CustomTextView timeText;

  private TransConditionTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView conditionTipsTV, @NonNull ImageView exclamationPointIV,
      @NonNull TextView isUSTv, @NonNull Group preMkWarnGroup, @NonNull TextView preMkWarnTV,
      @NonNull TextView priceConditionTV, @NonNull ConstraintLayout timeChooseLayout,
      @NonNull CustomTextView timeTV) {
    this.rootView = rootView;
    this.conditionTipsTV = conditionTipsTV;
    this.exclamationPointIV = exclamationPointIV;
    this.isUSTv = isUSTv;
    this.preMkWarnGroup = preMkWarnGroup;
    this.preMkWarnText = preMkWarnTV;
    this.priceConditionTV = priceConditionTV;
    this.timeChooseLayout = timeChooseLayout;
    this.timeText = timeTV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView.
   */
  @NonNull
  public static TransConditionTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.trans_condition_time, parent, false);
    }else{
    root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_condition_time, parent, false);}
    // Attachment is done here rather than by the inflate call, which is always told false, so bind
    // receives the inflated layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransConditionTimeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Ids are checked alphabetically by name, with preMkWarnGroup before preMkWarnTV and
    // timeChooseLayout before timeTV. id is set before each search, so after a break it names the
    // lookup that failed.
    missingId: {
      id = R.id.conditionTipsTV;
      TextView conditionTipsTV = ViewBindings.findChildViewById(rootView, id);
      if (conditionTipsTV == null) {
        break missingId;
      }

      id = R.id.exclamationPointIV;
      ImageView exclamationPointIV = ViewBindings.findChildViewById(rootView, id);
      if (exclamationPointIV == null) {
        break missingId;
      }

      id = R.id.isUSTv;
      TextView isUSTv = ViewBindings.findChildViewById(rootView, id);
      if (isUSTv == null) {
        break missingId;
      }

      id = R.id.preMkWarnGroup;
      // A ConstraintLayout Group is a View subclass, so it is looked up like the others and its
      // absence aborts the bind.
      Group preMkWarnGroup = ViewBindings.findChildViewById(rootView, id);
      if (preMkWarnGroup == null) {
        break missingId;
      }

      id = R.id.preMkWarnTV;
      TextView preMkWarnTV = ViewBindings.findChildViewById(rootView, id);
      if (preMkWarnTV == null) {
        break missingId;
      }

      id = R.id.priceConditionTV;
      TextView priceConditionTV = ViewBindings.findChildViewById(rootView, id);
      if (priceConditionTV == null) {
        break missingId;
      }

      id = R.id.timeChooseLayout;
      ConstraintLayout timeChooseLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeChooseLayout == null) {
        break missingId;
      }

      id = R.id.timeTV;
      // The generic return is cast to CustomTextView on assignment, so a view of another class
      // under timeTV throws ClassCastException here.
      CustomTextView timeTV = ViewBindings.findChildViewById(rootView, id);
      if (timeTV == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all eight children are found.
      return new TransConditionTimeBinding((ConstraintLayout) rootView, conditionTipsTV,
          exclamationPointIV, isUSTv, preMkWarnGroup, preMkWarnTV, priceConditionTV,
          timeChooseLayout, timeTV);
    }
    // Turns the failing numeric id into its package:type/entry name, so a missing timeTV, for
    // example, yields a message ending in ":id/timeTV".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
