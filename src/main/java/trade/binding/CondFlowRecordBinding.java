/*
 * Wraps an already inflated view and exposes typed references to the text views and divider inside
 * it. No inflation happens here: the caller supplies the view to bind. bind looks up eleven
 * children by ID and builds an instance only when all of them are found, otherwise it throws
 * naming the first missing ID. The root stays typed as a plain View, so no cast is applied to it.
 */
package trade.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;

@Instrumented
public final class CondFlowRecordBinding implements ViewBinding {
  /**
   * Kept as a plain View. bind never casts it, so getRoot returns whatever view was passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvCreateTimeLabel;

  @NonNull
  public final TextView tvEffectiveLabel;

  @NonNull
  public final TextView tvEffectiveTime;

  @NonNull
  public final TextView tvFlowName;

  @NonNull
  public final TextView tvFlowStatus;

  @NonNull
  public final TextView tvFlowTip;

  @NonNull
  public final TextView tvModify;

  @NonNull
  public final TextView tvRevoke;

  @NonNull
  public final View vDivider;

  /**
   * Private and called only from bind, after every lookup has succeeded, so no field is ever null.
   */
  private CondFlowRecordBinding(@NonNull View rootView, @NonNull TextView tvCopy,
      @NonNull TextView tvCreateTime, @NonNull TextView tvCreateTimeLabel,
      @NonNull TextView tvEffectiveLabel, @NonNull TextView tvEffectiveTime,
      @NonNull TextView tvFlowName, @NonNull TextView tvFlowStatus, @NonNull TextView tvFlowTip,
      @NonNull TextView tvModify, @NonNull TextView tvRevoke, @NonNull View vDivider) {
    this.rootView = rootView;
    this.tvCopy = tvCopy;
    this.tvCreateTime = tvCreateTime;
    this.tvCreateTimeLabel = tvCreateTimeLabel;
    this.tvEffectiveLabel = tvEffectiveLabel;
    this.tvEffectiveTime = tvEffectiveTime;
    this.tvFlowName = tvFlowName;
    this.tvFlowStatus = tvFlowStatus;
    this.tvFlowTip = tvFlowTip;
    this.tvModify = tvModify;
    this.tvRevoke = tvRevoke;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The only way to get an instance. The view must already contain all eleven children, each
   * searched for below rootView.
   */
  @NonNull
  public static CondFlowRecordBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves id set to the failing lookup. Only the return at the end of the block exits
    // on success.
    missingId: {
      id = R.ViewIds.tvCopy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.ViewIds.tvCreateTime;
      TextView tvCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = R.ViewIds.tvCreateTimeLabel;
      TextView tvCreateTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTimeLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tvEffectiveLabel;
      TextView tvEffectiveLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectiveLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tvEffectiveTime;
      TextView tvEffectiveTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectiveTime == null) {
        break missingId;
      }

      id = R.ViewIds.tvFlowName;
      TextView tvFlowName = ViewBindings.findChildViewById(rootView, id);
      if (tvFlowName == null) {
        break missingId;
      }

      id = R.ViewIds.tvFlowStatus;
      TextView tvFlowStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFlowStatus == null) {
        break missingId;
      }

      id = R.ViewIds.tvFlowTip;
      TextView tvFlowTip = ViewBindings.findChildViewById(rootView, id);
      if (tvFlowTip == null) {
        break missingId;
      }

      // The tvModify field is read from the ID named tvModfiy. The spellings differ, so search the
      // layout by the ID's name, not the field's.
      id = R.ViewIds.tvModfiy;
      TextView tvModify = ViewBindings.findChildViewById(rootView, id);
      if (tvModify == null) {
        break missingId;
      }

      id = R.ViewIds.tvRevoke;
      TextView tvRevoke = ViewBindings.findChildViewById(rootView, id);
      if (tvRevoke == null) {
        break missingId;
      }

      id = R.ViewIds.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // rootView is passed on uncast, unlike the other bindings here, whose roots have specific
      // types.
      return new CondFlowRecordBinding(rootView, tvCopy, tvCreateTime, tvCreateTimeLabel,
          tvEffectiveLabel, tvEffectiveTime, tvFlowName, tvFlowStatus, tvFlowTip, tvModify,
          tvRevoke, vDivider);
    }
    // id still holds the ID whose lookup returned null. getResourceName turns it into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
