/*
 * Binds the views of the trade_fragment_account_settings layout to typed final fields, so callers
 * can reach them without their own lookups. inflate builds the view tree from that layout, adds it
 * to a parent when asked, and passes the root to bind. bind looks up each child id under that root
 * in a fixed order and gives the results to the private constructor, which only stores them. If
 * any lookup returns null, bind stops at that id and throws a NullPointerException naming it. A
 * binding that is returned therefore has no null field. getRoot hands back the root that bind was
 * given.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

/**
 * Instances come only from bind, since the constructor is private, and inflate also ends in bind.
 * Each instance therefore holds views found under the single root it was built from.
 */
@Instrumented
public final class AccountSettingsBinding implements ViewBinding {
  /**
   * Root of the layout as passed to bind and cast there to LinearLayout. getRoot returns it
   * unchanged, and it is the only private view field.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * cbQuickActions and cbTradeLock are the two CheckBox fields. bind looks them up first, so a
   * layout missing either one is reported before any other id.
   */
  @NonNull
  public final CheckBox cbQuickActions;

  @NonNull
  public final CheckBox cbTradeLock;

  @NonNull
  public final ImageView ivDefaultAccountArrow;

  @NonNull
  public final ImageView ivDropdownMode;

  @NonNull
  public final ImageView ivDropdownModePreview;

  @NonNull
  public final ImageView ivLockEdu;

  @NonNull
  public final ImageView ivTabMode;

  @NonNull
  public final ImageView ivTabModePreview;

  /**
   * Each field's type is what bind asks findChildViewById for. The found view is cast on
   * assignment, so a view of another class under this id fails with ClassCastException rather than
   * the missing-view error.
   */
  @NonNull
  public final ConstraintLayout layoutAccountManage;

  @NonNull
  public final ConstraintLayout layoutDefaultAccount;

  @NonNull
  public final LinearLayout layoutDropdownMode;

  @NonNull
  public final ConstraintLayout layoutModuleOrder;

  @NonNull
  public final ConstraintLayout layoutQuickActions;

  @NonNull
  public final LinearLayout layoutSettings;

  @NonNull
  public final LinearLayout layoutSwitchMode;

  @NonNull
  public final LinearLayout layoutTabMode;

  @NonNull
  public final ConstraintLayout layoutTradeLock;

  @NonNull
  public final TextView tvAccountManage;

  @NonNull
  public final TextView tvDefaultAccountLabel;

  @NonNull
  public final TextView tvDefaultAccountValue;

  /**
   * tvDropdownModeLabel and tvTabModeLabel are the only fields typed CustomTextView; every other
   * text field is a plain TextView.
   */
  @NonNull
  public final CustomTextView tvDropdownModeLabel;

  @NonNull
  public final TextView tvModuleOrder;

  @NonNull
  public final TextView tvQuickActions;

  @NonNull
  public final TextView tvSwitchModeTitle;

  @NonNull
  public final CustomTextView tvTabModeLabel;

  @NonNull
  public final TextView tvTradeLock;

  /**
   * Stores each view as given, with no checks of its own. bind is the only caller and has already
   * rejected null for every argument.
   */
  private AccountSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbQuickActions, @NonNull CheckBox cbTradeLock,
      @NonNull ImageView ivDefaultAccountArrow, @NonNull ImageView ivDropdownMode,
      @NonNull ImageView ivDropdownModePreview, @NonNull ImageView ivLockEdu,
      @NonNull ImageView ivTabMode, @NonNull ImageView ivTabModePreview,
      @NonNull ConstraintLayout layoutAccountManage,
      @NonNull ConstraintLayout layoutDefaultAccount,
      @NonNull LinearLayout layoutDropdownMode, @NonNull ConstraintLayout layoutModuleOrder,
      @NonNull ConstraintLayout layoutQuickActions, @NonNull LinearLayout layoutSettings,
      @NonNull LinearLayout layoutSwitchMode, @NonNull LinearLayout layoutTabMode,
      @NonNull ConstraintLayout layoutTradeLock, @NonNull TextView tvAccountManage,
      @NonNull TextView tvDefaultAccountLabel, @NonNull TextView tvDefaultAccountValue,
      @NonNull CustomTextView tvDropdownModeLabel, @NonNull TextView tvModuleOrder,
      @NonNull TextView tvQuickActions, @NonNull TextView tvSwitchModeTitle,
      @NonNull CustomTextView tvTabModeLabel, @NonNull TextView tvTradeLock) {
    this.rootView = rootView;
    this.cbQuickActions = cbQuickActions;
    this.cbTradeLock = cbTradeLock;
    this.ivDefaultAccountArrow = ivDefaultAccountArrow;
    this.ivDropdownMode = ivDropdownMode;
    this.ivDropdownModePreview = ivDropdownModePreview;
    this.ivLockEdu = ivLockEdu;
    this.ivTabMode = ivTabMode;
    this.ivTabModePreview = ivTabModePreview;
    this.layoutAccountManage = layoutAccountManage;
    this.layoutDefaultAccount = layoutDefaultAccount;
    this.layoutDropdownMode = layoutDropdownMode;
    this.layoutModuleOrder = layoutModuleOrder;
    this.layoutQuickActions = layoutQuickActions;
    this.layoutSettings = layoutSettings;
    this.layoutSwitchMode = layoutSwitchMode;
    this.layoutTabMode = layoutTabMode;
    this.layoutTradeLock = layoutTradeLock;
    this.tvAccountManage = tvAccountManage;
    this.tvDefaultAccountLabel = tvDefaultAccountLabel;
    this.tvDefaultAccountValue = tvDefaultAccountValue;
    this.tvDropdownModeLabel = tvDropdownModeLabel;
    this.tvModuleOrder = tvModuleOrder;
    this.tvQuickActions = tvQuickActions;
    this.tvSwitchModeTitle = tvSwitchModeTitle;
    this.tvTabModeLabel = tvTabModeLabel;
    this.tvTradeLock = tvTradeLock;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout, attaches it if asked, then binds it. It throws whatever bind throws, so a
   * layout lacking a required id fails here as well.
   */
  @NonNull
  public static AccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if(!Objects.nonNull(inflater)){
     root = inflater.inflate(R.layout.trade_fragment_account_settings, parent, false);
    }else{
      // A non-null inflater goes through XMLParseInstrumentation.inflate with the same layout,
      // parent and false. The root it returns goes on to bind like any other.
      root=XMLParseInstrumentation.inflate(inflater, R.layout.trade_fragment_account_settings, parent, false);
    }
    // The layout is inflated unattached (false above), with parent used by the inflater for layout
    // params. Attaching happens here through addView, which needs parent to be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the inflated root itself, not the parent, so lookups run under the new view even
    // after it has been added to parent.
    return bind(root);
  }

  /**
   * Requires the root of this layout. findChildViewById searches the root's children and their
   * descendants, not the root itself. The final cast throws ClassCastException if the root is not
   * a LinearLayout.
   */
  @NonNull
  public static AccountSettingsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A labeled block: each successful lookup falls through to the next, and the first null leaves
    // the block with id still holding that view's id. For example, if cbQuickActions is found but
    // cbTradeLock is not, id is R.ViewIds.cbTradeLock at the break and no later lookup runs.
    missingId: {
      id = R.ViewIds.cbQuickActions;
      CheckBox cbQuickActions = ViewBindings.findChildViewById(rootView, id);
      if (cbQuickActions == null) {
        break missingId;
      }

      id = R.ViewIds.cbTradeLock;
      CheckBox cbTradeLock = ViewBindings.findChildViewById(rootView, id);
      if (cbTradeLock == null) {
        break missingId;
      }

      id = R.ViewIds.ivDefaultAccountArrow;
      ImageView ivDefaultAccountArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivDefaultAccountArrow == null) {
        break missingId;
      }

      id = R.ViewIds.ivDropdownMode;
      ImageView ivDropdownMode = ViewBindings.findChildViewById(rootView, id);
      if (ivDropdownMode == null) {
        break missingId;
      }

      id = R.ViewIds.ivDropdownModePreview;
      ImageView ivDropdownModePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivDropdownModePreview == null) {
        break missingId;
      }

      id = R.ViewIds.ivLockEdu;
      ImageView ivLockEdu = ViewBindings.findChildViewById(rootView, id);
      if (ivLockEdu == null) {
        break missingId;
      }

      id = R.ViewIds.ivTabMode;
      ImageView ivTabMode = ViewBindings.findChildViewById(rootView, id);
      if (ivTabMode == null) {
        break missingId;
      }

      id = R.ViewIds.ivTabModePreview;
      ImageView ivTabModePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivTabModePreview == null) {
        break missingId;
      }

      id = R.ViewIds.layoutAccountManage;
      ConstraintLayout layoutAccountManage = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccountManage == null) {
        break missingId;
      }

      id = R.ViewIds.layoutDefaultAccount;
      ConstraintLayout layoutDefaultAccount = ViewBindings.findChildViewById(rootView, id);
      if (layoutDefaultAccount == null) {
        break missingId;
      }

      id = R.ViewIds.layoutDropdownMode;
      LinearLayout layoutDropdownMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutDropdownMode == null) {
        break missingId;
      }

      id = R.ViewIds.layoutModuleOrder;
      ConstraintLayout layoutModuleOrder = ViewBindings.findChildViewById(rootView, id);
      if (layoutModuleOrder == null) {
        break missingId;
      }

      id = R.ViewIds.layoutQuickActions;
      ConstraintLayout layoutQuickActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuickActions == null) {
        break missingId;
      }

      id = R.ViewIds.layoutSettings;
      LinearLayout layoutSettings = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettings == null) {
        break missingId;
      }

      id = R.ViewIds.layoutSwitchMode;
      LinearLayout layoutSwitchMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwitchMode == null) {
        break missingId;
      }

      id = R.ViewIds.layoutTabMode;
      LinearLayout layoutTabMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabMode == null) {
        break missingId;
      }

      id = R.ViewIds.layoutTradeLock;
      ConstraintLayout layoutTradeLock = ViewBindings.findChildViewById(rootView, id);
      if (layoutTradeLock == null) {
        break missingId;
      }

      id = R.ViewIds.tvAccountManage;
      TextView tvAccountManage = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountManage == null) {
        break missingId;
      }

      id = R.ViewIds.tvDefaultAccountLabel;
      TextView tvDefaultAccountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDefaultAccountLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tvDefaultAccountValue;
      TextView tvDefaultAccountValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDefaultAccountValue == null) {
        break missingId;
      }

      id = R.ViewIds.tvDropdownModeLabel;
      CustomTextView tvDropdownModeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDropdownModeLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tvModuleOrder;
      TextView tvModuleOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvModuleOrder == null) {
        break missingId;
      }

      id = R.ViewIds.tvQuickActions;
      TextView tvQuickActions = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickActions == null) {
        break missingId;
      }

      id = R.ViewIds.tvSwitchModeTitle;
      TextView tvSwitchModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchModeTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tvTabModeLabel;
      CustomTextView tvTabModeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTabModeLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tvTradeLock;
      TextView tvTradeLock = ViewBindings.findChildViewById(rootView, id);
      if (tvTradeLock == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. Arguments must follow the
      // constructor's parameter order, because several neighbouring parameters share a type and a
      // swap would still compile.
      return new AccountSettingsBinding((LinearLayout) rootView, cbQuickActions, cbTradeLock,
          ivDefaultAccountArrow, ivDropdownMode, ivDropdownModePreview, ivLockEdu, ivTabMode,
          ivTabModePreview, layoutAccountManage, layoutDefaultAccount, layoutDropdownMode,
          layoutModuleOrder, layoutQuickActions, layoutSettings, layoutSwitchMode, layoutTabMode,
          layoutTradeLock, tvAccountManage, tvDefaultAccountLabel, tvDefaultAccountValue,
          tvDropdownModeLabel, tvModuleOrder, tvQuickActions, tvSwitchModeTitle, tvTabModeLabel,
          tvTradeLock);
    }
    // Turns the numeric id into its resource name, so the message names the missing view instead
    // of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name, so callers of inflate or bind see
    // which id the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
