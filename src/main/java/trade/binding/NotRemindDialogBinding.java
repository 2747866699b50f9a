/*
 * Binds the not-remind dialog layout, whose check box, divider, scroll view and three text views
 * become final fields of one instance. The one-argument inflate forwards to the three-argument one
 * with no parent and no attaching. That one inflates the layout and passes its root to bind. bind
 * resolves the six views by ID in order and either constructs the binding or throws, naming the
 * first view it could not find.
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
public final class NotRemindDialogBinding implements ViewBinding {
  /**
   * bind casts its argument to ConstraintLayout, so the dialog layout's root must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox noRemindCheckBox;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView explainLinkTextView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView noRemindTextView;

  private NotRemindDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox noRemindCheckBox, @NonNull View dividerLine, @NonNull ScrollView scrollView,
      @NonNull TextView explainLinkTextView, @NonNull TextView messageTextView,
      @NonNull TextView noRemindTextView) {
    this.rootView = rootView;
    this.noRemindCheckBox = noRemindCheckBox;
    this.dividerLine = dividerLine;
    this.scrollView = scrollView;
    this.explainLinkTextView = explainLinkTextView;
    this.messageTextView = messageTextView;
    this.noRemindTextView = noRemindTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With parent null and attachToParent false, no parent supplies layout params and the returned
   * root is attached nowhere, so the caller decides where getRoot() goes.
   */
  @NonNull
  public static NotRemindDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotRemindDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater takes the else branch and inflates through
    // XMLParseInstrumentation.inflate, always with attachToParent false.
    if(!Objects.nonNull(inflater)){
    root = inflater.inflate(R.layout.ts_dialog_not_remind, parent, false);
  }else{
    root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_dialog_not_remind, parent, false);
  }
    // Adding the root here, rather than letting the inflater attach it, keeps the view handed to
    // bind the layout root; parent must be non-null on this path.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotRemindDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // Lookups run in declaration order, so the first absent view wins. For example, if the check
    // box and divider exist but scrollView does not, id holds R.ViewIds.scrollView at the break
    // and the later text views are never searched.
    missingId: {
      id = R.ViewIds.ck_no_remind;
      // findChildViewById searches below rootView and returns null on no match, which is what each
      // break tests.
      CheckBox noRemindCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (noRemindCheckBox == null) {
        break missingId;
      }

      id = R.ViewIds.dividerLine;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.ViewIds.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.ViewIds.tvExplainLink;
      TextView explainLinkTextView = ViewBindings.findChildViewById(rootView, id);
      if (explainLinkTextView == null) {
        break missingId;
      }

      id = R.ViewIds.tvMsg;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.ViewIds.tv_no_remind;
      TextView noRemindTextView = ViewBindings.findChildViewById(rootView, id);
      if (noRemindTextView == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded.
      return new NotRemindDialogBinding((ConstraintLayout) rootView, noRemindCheckBox, dividerLine,
          scrollView, explainLinkTextView, messageTextView, noRemindTextView);
    }
    // getResourceName throws Resources.NotFoundException for an ID unknown to the resources;
    // otherwise its name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
