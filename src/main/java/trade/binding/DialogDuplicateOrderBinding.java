/*
 * Binds the duplicate order dialog layout, a ConstraintLayout holding a no-remind checkbox, a
 * scroll view and two texts, to final typed fields. Either inflate overload produces the view tree
 * and passes it to bind. bind resolves the four children in a fixed order and throws
 * NullPointerException naming the first one absent, so a returned binding always has all four set.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class DialogDuplicateOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under id ckNoRemind; the binding holds only the view and neither reads nor stores its
   * checked state.
   */
  @NonNull
  public final CheckBox noRemindCheckBox;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView noRemindText;

  /**
   * Private; bind is the only caller and has already checked each view for null.
   */
  private DialogDuplicateOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox noRemindCheckBox, @NonNull ScrollView scrollView,
      @NonNull TextView messageText, @NonNull TextView noRemindText) {
    this.rootView = rootView;
    this.noRemindCheckBox = noRemindCheckBox;
    this.scrollView = scrollView;
    this.messageText = messageText;
    this.noRemindText = noRemindText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDuplicateOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDuplicateOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
    final int tsDialogDuplicateOrder = R.layout.ts_dialog_duplicate_order;
    // A non-null inflater goes through XMLParseInstrumentation.inflate; both paths inflate with
    // attach false.
    if(!Objects.nonNull(inflater)) {
      root = inflater.inflate(tsDialogDuplicateOrder, parent, false);

    } else {
      root = XMLParseInstrumentation.inflate(inflater, tsDialogDuplicateOrder, parent, false);
    }
    // attachToParent true needs a non-null parent; the view is added after inflation so bind still
    // gets the dialog root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDuplicateOrderBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // Lookups run in this order: ckNoRemind, scrollView, tvMsg, tvNoRemind; id is updated before
    // each, so it names the failing view after a break.
    missingId: {
      id = R.ViewIds.ckNoRemind;
      CheckBox noRemindCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (noRemindCheckBox == null) {
        break missingId;
      }

      id = R.ViewIds.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.ViewIds.tvMsg;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.ViewIds.tvNoRemind;
      TextView noRemindText = ViewBindings.findChildViewById(rootView, id);
      if (noRemindText == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens only after all four children are found.
      return new DialogDuplicateOrderBinding((ConstraintLayout) rootView, noRemindCheckBox,
          scrollView, messageText, noRemindText);
    }
    // For example, if ckNoRemind is found but scrollView is not, id stays at scrollView and the
    // message reports that resource's name; tvMsg and tvNoRemind are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
