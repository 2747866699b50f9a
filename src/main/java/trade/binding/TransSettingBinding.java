/*
 * Gives typed access to the views of R.layout.trans_fragment_trans_setting, whose root is a
 * SkinCompatNestedScrollView. The one-argument inflate forwards a null parent and no attach. The
 * three-argument form inflates the tree detached, optionally adds the root to parent, and calls
 * bind. bind resolves 27 child views by ID in a fixed order, holding the current ID in a local so
 * the first failure is the one reported. Only when every lookup succeeds does it pass the views,
 * in declaration order, to the private constructor. The binding keeps no other state, and all its
 * fields are final.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

import skin.support.widget.SkinCompatNestedScrollView;

@Instrumented
public final class TransSettingBinding implements ViewBinding {
  /**
   * getRoot() returns this value, which comes from casting the view given to bind, so the layout
   * root must be a SkinCompatNestedScrollView.
   */
  @NonNull private final SkinCompatNestedScrollView rootView;

  /**
   * Several members are typed as plain View, so callers can use only View methods on them without
   * casting. bind still requires each of them like every other child.
   */
  @NonNull public final View bgTvFloatBall;

  @NonNull public final View bgViewQuickTransSettingLabel;

  /**
   * Five CheckBox fields follow, three prefixed cb and two prefixed ck. All are resolved by ID in
   * the same way and all are required.
   */
  @NonNull public final CheckBox cbDemonstrateRemind;

  @NonNull public final CheckBox cbOptionRemind;

  @NonNull public final CheckBox cbRiskRemind;

  @NonNull public final CheckBox ckFloatBall;

  @NonNull public final CheckBox ckQuickTrans;

  /**
   * A ConstraintLayout Group is a helper that applies its visibility and elevation to the views it
   * references, and draws nothing itself.
   */
  @NonNull public final Group groupFloatBall;

  @NonNull public final Group groupQuickTrade;

  @NonNull public final ImageView ivFloatBall;

  @NonNull public final ImageView ivQuickTrans;

  /**
   * Ten TextView fields follow. Like all fields here, they are declared in the alphabetical order
   * of their layout IDs, which is also the order of the lookups in bind.
   */
  @NonNull public final TextView tvDemonstrateDueToRemind;

  @NonNull public final TextView tvDerivativesToRemindLabel;

  @NonNull public final TextView tvFloatBall;

  @NonNull public final TextView tvOptionDueToRemind;

  @NonNull public final TextView tvPositionSetting;

  @NonNull public final TextView tvQuickTransParamsInfo;

  @NonNull public final TextView tvQuickTransParamsLabel;

  @NonNull public final TextView tvQuickTransSettingLabel;

  @NonNull public final TextView tvRiskRemind;

  @NonNull public final TextView tvSubmitSetting;

  /**
   * The four divider fields map to v_divider, v_divider2, v_divider4 and v_divider5 respectively.
   */
  @NonNull public final View vDivider;

  @NonNull public final View vDivider2;

  @NonNull public final View vDivider4;

  @NonNull public final View vDivider5;

  @NonNull public final View vQuickTransSpace;

  @NonNull public final View vRemindBg;

  /**
   * The constructor takes the root and the 27 children in field declaration order, and bind is its
   * only caller. Because the arguments are positional and many share a type, swapping two
   * arguments of the same type would still compile and would silently mix up fields.
   */
  private TransSettingBinding(@NonNull SkinCompatNestedScrollView rootView,
      @NonNull View bgTvFloatBall, @NonNull View bgViewQuickTransSettingLabel,
      @NonNull CheckBox cbDemonstrateRemind, @NonNull CheckBox cbOptionRemind,
      @NonNull CheckBox cbRiskRemind, @NonNull CheckBox ckFloatBall,
      @NonNull CheckBox ckQuickTrans, @NonNull Group groupFloatBall, @NonNull Group groupQuickTrade,
      @NonNull ImageView ivFloatBall, @NonNull ImageView ivQuickTrans,
      @NonNull TextView tvDemonstrateDueToRemind, @NonNull TextView tvDerivativesToRemindLabel,
      @NonNull TextView tvFloatBall, @NonNull TextView tvOptionDueToRemind,
      @NonNull TextView tvPositionSetting, @NonNull TextView tvQuickTransParamsInfo,
      @NonNull TextView tvQuickTransParamsLabel, @NonNull TextView tvQuickTransSettingLabel,
      @NonNull TextView tvRiskRemind, @NonNull TextView tvSubmitSetting, @NonNull View vDivider,
      @NonNull View vDivider2, @NonNull View vDivider4, @NonNull View vDivider5,
      @NonNull View vQuickTransSpace, @NonNull View vRemindBg) {
    this.rootView = rootView;
    this.bgTvFloatBall = bgTvFloatBall;
    this.bgViewQuickTransSettingLabel = bgViewQuickTransSettingLabel;
    this.cbDemonstrateRemind = cbDemonstrateRemind;
    this.cbOptionRemind = cbOptionRemind;
    this.cbRiskRemind = cbRiskRemind;
    this.ckFloatBall = ckFloatBall;
    this.ckQuickTrans = ckQuickTrans;
    this.groupFloatBall = groupFloatBall;
    this.groupQuickTrade = groupQuickTrade;
    this.ivFloatBall = ivFloatBall;
    this.ivQuickTrans = ivQuickTrans;
    this.tvDemonstrateDueToRemind = tvDemonstrateDueToRemind;
    this.tvDerivativesToRemindLabel = tvDerivativesToRemindLabel;
    this.tvFloatBall = tvFloatBall;
    this.tvOptionDueToRemind = tvOptionDueToRemind;
    this.tvPositionSetting = tvPositionSetting;
    this.tvQuickTransParamsInfo = tvQuickTransParamsInfo;
    this.tvQuickTransParamsLabel = tvQuickTransParamsLabel;
    this.tvQuickTransSettingLabel = tvQuickTransSettingLabel;
    this.tvRiskRemind = tvRiskRemind;
    this.tvSubmitSetting = tvSubmitSetting;
    this.vDivider = vDivider;
    this.vDivider2 = vDivider2;
    this.vDivider4 = vDivider4;
    this.vDivider5 = vDivider5;
    this.vQuickTransSpace = vQuickTransSpace;
    this.vRemindBg = vRemindBg;
  }

  @Override
  @NonNull
  public SkinCompatNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TransSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent and no attach, so the caller is responsible for placing
    // getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater routes through XMLParseInstrumentation.inflate with attach always false,
    // so the root is added to parent at most once, below.
    if (!Objects.nonNull(inflater))
        root = inflater.inflate(R.layout.trans_fragment_trans_setting, parent, false);
    else
        root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_fragment_trans_setting, parent, false);
    // A true attachToParent needs a non-null parent; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransSettingBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception naming its ID.
    int id;
    // Each failed check jumps to just past this block. Because the return sits inside the block,
    // reaching the code below always means that some lookup failed.
    missingId: {
      id = R.id.bg_tv_float_ball;
      // This returns null when no descendant of rootView carries the ID. The result is cast to the
      // declared type, so a matching view of another class throws ClassCastException instead of
      // breaking out.
      View bgTvFloatBall = ViewBindings.findChildViewById(rootView, id);
      if (bgTvFloatBall == null) {
        break missingId;
      }

      id = R.id.bg_view_quick_trans_setting_label;
      View bgViewQuickTransSettingLabel = ViewBindings.findChildViewById(rootView, id);
      if (bgViewQuickTransSettingLabel == null) {
        break missingId;
      }

      id = R.id.cb_demonstrate_remind;
      CheckBox cbDemonstrateRemind = ViewBindings.findChildViewById(rootView, id);
      if (cbDemonstrateRemind == null) {
        break missingId;
      }

      id = R.id.cb_option_remind;
      CheckBox cbOptionRemind = ViewBindings.findChildViewById(rootView, id);
      if (cbOptionRemind == null) {
        break missingId;
      }

      id = R.id.cb_risk_remind;
      CheckBox cbRiskRemind = ViewBindings.findChildViewById(rootView, id);
      if (cbRiskRemind == null) {
        break missingId;
      }

      id = R.id.ck_float_ball;
      CheckBox ckFloatBall = ViewBindings.findChildViewById(rootView, id);
      if (ckFloatBall == null) {
        break missingId;
      }

      id = R.id.ck_quick_trans;
      CheckBox ckQuickTrans = ViewBindings.findChildViewById(rootView, id);
      if (ckQuickTrans == null) {
        break missingId;
      }

      id = R.id.group_float_ball;
      // Group helpers are looked up by ID like ordinary views, and a missing one fails the bind in
      // the same way.
      Group groupFloatBall = ViewBindings.findChildViewById(rootView, id);
      if (groupFloatBall == null) {
        break missingId;
      }

      id = R.id.group_quick_trade;
      Group groupQuickTrade = ViewBindings.findChildViewById(rootView, id);
      if (groupQuickTrade == null) {
        break missingId;
      }

      id = R.id.iv_float_ball;
      ImageView ivFloatBall = ViewBindings.findChildViewById(rootView, id);
      if (ivFloatBall == null) {
        break missingId;
      }

      id = R.id.iv_quick_trans;
      ImageView ivQuickTrans = ViewBindings.findChildViewById(rootView, id);
      if (ivQuickTrans == null) {
        break missingId;
      }

      id = R.id.tv_demonstrate_due_to_remind;
      TextView tvDemonstrateDueToRemind = ViewBindings.findChildViewById(rootView, id);
      if (tvDemonstrateDueToRemind == null) {
        break missingId;
      }

      id = R.id.tv_derivatives_to_remind_label;
      TextView tvDerivativesToRemindLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDerivativesToRemindLabel == null) {
        break missingId;
      }

      id = R.id.tv_float_ball;
      TextView tvFloatBall = ViewBindings.findChildViewById(rootView, id);
      if (tvFloatBall == null) {
        break missingId;
      }

      id = R.id.tv_option_due_to_remind;
      TextView tvOptionDueToRemind = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionDueToRemind == null) {
        break missingId;
      }

      id = R.id.tv_position_setting;
      TextView tvPositionSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionSetting == null) {
        break missingId;
      }

      id = R.id.tv_quick_trans_params_info;
      TextView tvQuickTransParamsInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickTransParamsInfo == null) {
        break missingId;
      }

      id = R.id.tv_quick_trans_params_label;
      TextView tvQuickTransParamsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickTransParamsLabel == null) {
        break missingId;
      }

      id = R.id.tv_quick_trans_setting_label;
      TextView tvQuickTransSettingLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickTransSettingLabel == null) {
        break missingId;
      }

      id = R.id.tv_risk_remind;
      TextView tvRiskRemind = ViewBindings.findChildViewById(rootView, id);
      if (tvRiskRemind == null) {
        break missingId;
      }

      id = R.id.tv_submit_setting;
      TextView tvSubmitSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmitSetting == null) {
        break missingId;
      }

      // By this point 21 lookups have succeeded. If v_divider is missing, id still equals
      // R.id.v_divider when the break fires, so the exception names it.
      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.id.v_divider2;
      View vDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider2 == null) {
        break missingId;
      }

      id = R.id.v_divider4;
      View vDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider4 == null) {
        break missingId;
      }

      id = R.id.v_divider5;
      View vDivider5 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider5 == null) {
        break missingId;
      }

      id = R.id.v_quick_trans_space;
      View vQuickTransSpace = ViewBindings.findChildViewById(rootView, id);
      if (vQuickTransSpace == null) {
        break missingId;
      }

      id = R.id.v_remind_bg;
      View vRemindBg = ViewBindings.findChildViewById(rootView, id);
      if (vRemindBg == null) {
        break missingId;
      }

      // This is reached only after all 27 lookups pass. The cast here is the only type check made
      // on the root view.
      return new TransSettingBinding((SkinCompatNestedScrollView) rootView, bgTvFloatBall,
          bgViewQuickTransSettingLabel, cbDemonstrateRemind, cbOptionRemind, cbRiskRemind,
          ckFloatBall, ckQuickTrans, groupFloatBall, groupQuickTrade, ivFloatBall, ivQuickTrans,
          tvDemonstrateDueToRemind, tvDerivativesToRemindLabel, tvFloatBall, tvOptionDueToRemind,
          tvPositionSetting, tvQuickTransParamsInfo, tvQuickTransParamsLabel,
          tvQuickTransSettingLabel, tvRiskRemind, tvSubmitSetting, vDivider, vDivider2, vDivider4,
          vDivider5, vQuickTransSpace, vRemindBg);
    }
    // This runs only after a break. getResourceName yields package:type/entry for id, and itself
    // throws Resources.NotFoundException if id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
