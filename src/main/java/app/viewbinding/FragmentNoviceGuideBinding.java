/*
 * Binds the novice guide fragment layout. inflate builds the view tree and passes its root to
 * bind, which gathers the avatar, the username editor, the descriptive texts and the action texts
 * into one holder with final fields. Thirteen children are found by id in a fixed order, and the
 * first one missing stops binding with an exception naming it. The root itself fills two slots,
 * rootView and parentLayout, so both fields refer to the same ConstraintLayout.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.app_core.R;

import java.util.Objects;

@Instrumented
public final class FragmentNoviceGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerLayout;

  /**
   * This field is not looked up by id: bind fills it with the root view itself, so it is the same
   * object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final EditText usernameEdit;

  @NonNull
  public final ImageView editUsernameIcon;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final TextView changeIconText;

  @NonNull
  public final TextView changeUsernameText;

  @NonNull
  public final TextView completeText;

  @NonNull
  public final TextView editErrorTipText;

  @NonNull
  public final TextView noviceDesc1Text;

  @NonNull
  public final TextView noviceDesc2Text;

  @NonNull
  public final TextView noviceTitleText;

  @NonNull
  public final TextView skipText;

  @NonNull
  public final View editLine;

  private FragmentNoviceGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull ConstraintLayout parentLayout,
      @NonNull EditText usernameEdit, @NonNull ImageView editUsernameIcon,
      @NonNull ImageView userIcon, @NonNull TextView changeIconText,
      @NonNull TextView changeUsernameText, @NonNull TextView completeText,
      @NonNull TextView editErrorTipText, @NonNull TextView noviceDesc1Text,
      @NonNull TextView noviceDesc2Text, @NonNull TextView noviceTitleText,
      @NonNull TextView skipText, @NonNull View editLine) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.parentLayout = parentLayout;
    this.usernameEdit = usernameEdit;
    this.editUsernameIcon = editUsernameIcon;
    this.userIcon = userIcon;
    this.changeIconText = changeIconText;
    this.changeUsernameText = changeUsernameText;
    this.completeText = completeText;
    this.editErrorTipText = editErrorTipText;
    this.noviceDesc1Text = noviceDesc1Text;
    this.noviceDesc2Text = noviceDesc2Text;
    this.noviceTitleText = noviceTitleText;
    this.skipText = skipText;
    this.editLine = editLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoviceGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoviceGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
// The attach flag here is always false, so a supplied parent only shapes layout parameters. A
// non-null inflater sends the call through XMLParseInstrumentation.inflate with the same layout
// and arguments.
root = inflater.inflate(R.layout.fragment_novice_guide_layout, parent, false);  } else {root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_novice_guide_layout, parent, false); }
    // Attaching is done afterwards by addView, so a true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoviceGuideBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // cl1 is checked first; if it is missing, no other id is searched and the error names cl1.
      id = R.id.cl1;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      // The root fills parentLayout without a lookup, so this step never breaks out. The cast
      // throws ClassCastException if the root is not a ConstraintLayout, and it does so before any
      // later view is checked.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.et_username;
      EditText usernameEdit = ViewBindings.findChildViewById(rootView, id);
      if (usernameEdit == null) {
        break missingId;
      }

      id = R.id.iv_edit_username;
      ImageView editUsernameIcon = ViewBindings.findChildViewById(rootView, id);
      if (editUsernameIcon == null) {
        break missingId;
      }

      id = R.id.iv_user_icon;
      ImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.tv_change_icon;
      TextView changeIconText = ViewBindings.findChildViewById(rootView, id);
      if (changeIconText == null) {
        break missingId;
      }

      id = R.id.tv_change_username;
      TextView changeUsernameText = ViewBindings.findChildViewById(rootView, id);
      if (changeUsernameText == null) {
        break missingId;
      }

      id = R.id.tv_complete;
      TextView completeText = ViewBindings.findChildViewById(rootView, id);
      if (completeText == null) {
        break missingId;
      }

      id = R.id.tv_edit_error_tip;
      TextView editErrorTipText = ViewBindings.findChildViewById(rootView, id);
      if (editErrorTipText == null) {
        break missingId;
      }

      id = R.id.tv_novice_desc1;
      TextView noviceDesc1Text = ViewBindings.findChildViewById(rootView, id);
      if (noviceDesc1Text == null) {
        break missingId;
      }

      id = R.id.tv_novice_desc2;
      TextView noviceDesc2Text = ViewBindings.findChildViewById(rootView, id);
      if (noviceDesc2Text == null) {
        break missingId;
      }

      id = R.id.tv_novice_title;
      TextView noviceTitleText = ViewBindings.findChildViewById(rootView, id);
      if (noviceTitleText == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView skipText = ViewBindings.findChildViewById(rootView, id);
      if (skipText == null) {
        break missingId;
      }

      // This is the last lookup. The binding is built only when view_edit_line is also found, so a
      // layout that lacks just this line still fails with its name.
      id = R.id.view_edit_line;
      View editLine = ViewBindings.findChildViewById(rootView, id);
      if (editLine == null) {
        break missingId;
      }

      // The root reaches the binding twice: once cast here as rootView and once through
      // parentLayout, and both are the same object.
      return new FragmentNoviceGuideBinding((ConstraintLayout) rootView, containerLayout,
          parentLayout, usernameEdit, editUsernameIcon, userIcon, changeIconText,
          changeUsernameText, completeText, editErrorTipText, noviceDesc1Text, noviceDesc2Text,
          noviceTitleText, skipText, editLine);
    }
    // id still holds the failed lookup's id. For example, it is R.id.tv_skip if every view through
    // tv_novice_title was found. getResourceName turns it into the full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
