/*
 * Binds R.layout.trans_quick_modify_dialog_view, a ConstraintLayout holding several text views, a
 * checkbox and a divider line. The one-argument inflate forwards to the three-argument one with no
 * parent, which inflates the layout and then calls bind. bind resolves the seven children in
 * declaration order and throws on the first one that is absent.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
public final class QuickModifyDialogViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView closeDialogTips1;

  @NonNull
  public final TextView closeDialogTips2;

  /**
   * Bound from R.id.closeTipCB, not an ID matching the field name.
   */
  @NonNull
  public final CheckBox closeTipCheckBox;

  /**
   * contentText comes from R.id.contentTV, couponTips from R.id.couponTipsTV and marginTips from
   * R.id.marginTipsTV, so searching the layout for the field names will not find their IDs.
   */
  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView couponTips;

  /**
   * Bound from R.id.line1 and typed as plain View, so any view class with that ID passes the
   * lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView marginTips;

  private QuickModifyDialogViewBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull TextView closeDialogTips1,
                                       @NonNull TextView closeDialogTips2,
                                       @NonNull CheckBox closeTipCheckBox,
                                       @NonNull TextView contentText, @NonNull TextView couponTips,
                                       @NonNull View divider, @NonNull TextView marginTips) {
    this.rootView = rootView;
    this.closeDialogTips1 = closeDialogTips1;
    this.closeDialogTips2 = closeDialogTips2;
    this.closeTipCheckBox = closeTipCheckBox;
    this.contentText = contentText;
    this.couponTips = couponTips;
    this.divider = divider;
    this.marginTips = marginTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater has no container to build LayoutParams from. The root's
   * layout_ width and height attributes therefore stay unapplied until the view is added
   * somewhere.
   */
  @NonNull
  public static QuickModifyDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at addView. Passing a parent with false uses it
   * only to create the root's LayoutParams.
   */
  @NonNull
  public static QuickModifyDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.trans_quick_modify_dialog_view, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_quick_modify_dialog_view, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run closeDialogTips1, closeDialogTips2, closeTipCB, contentTV, couponTipsTV, line1,
   * marginTipsTV. For example, if contentTV were missing, the message would name contentTV and the
   * last three IDs would not be checked at all.
   */
  @NonNull
  public static QuickModifyDialogViewBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id holding the missing view's ID.
    int id;
    missingId: {
      id = R.id.closeDialogTips1;
      TextView closeDialogTips1 = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogTips1 == null) {
        break missingId;
      }

      id = R.id.closeDialogTips2;
      TextView closeDialogTips2 = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogTips2 == null) {
        break missingId;
      }

      id = R.id.closeTipCB;
      CheckBox closeTipCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (closeTipCheckBox == null) {
        break missingId;
      }

      id = R.id.contentTV;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.couponTipsTV;
      TextView couponTips = ViewBindings.findChildViewById(rootView, id);
      if (couponTips == null) {
        break missingId;
      }

      id = R.id.line1;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.marginTipsTV;
      TextView marginTips = ViewBindings.findChildViewById(rootView, id);
      if (marginTips == null) {
        break missingId;
      }

      // Reached only when all seven views were found; rootView must be a ConstraintLayout, or this
      // cast throws.
      return new QuickModifyDialogViewBinding((ConstraintLayout) rootView, closeDialogTips1,
          closeDialogTips2, closeTipCheckBox, contentText, couponTips, divider, marginTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
