/*
 * Binds the trade settings layout: a ConstraintLayout root with a fingerprint CheckBox, several
 * text rows, two ImageView dividers and a background view. The one-argument inflate passes a null
 * parent and no attachment to inflateInto, which parses the layout and optionally attaches it
 * before handing the root to bind. bind looks up all ten children in order and throws a
 * NullPointerException naming the first ID not found; on success it returns a holder whose final
 * fields stay fixed.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class TransFragmentMeTradeSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by the ID cb_fingerPrint, whose mixed case must match the layout exactly.
   */
  @NonNull
  public final CheckBox cbFingerPrint;

  @NonNull
  public final TextView tvFingerprintDesc;

  @NonNull
  public final TextView tvFingerprintTitle;

  @NonNull
  public final TextView tvModifyPwd;

  @NonNull
  public final TextView tvModifyUnlockMode;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTradeSettingTitle;

  /**
   * Both dividers are typed as ImageView rather than plain View, so the layout must declare
   * ImageView or a subclass at v_divider and v_divider2.
   */
  @NonNull
  public final ImageView vDivider;

  @NonNull
  public final ImageView vDivider2;

  @NonNull
  public final View vFingerprintBg;

  private TransFragmentMeTradeSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbFingerPrint, @NonNull TextView tvFingerprintDesc,
      @NonNull TextView tvFingerprintTitle, @NonNull TextView tvModifyPwd,
      @NonNull TextView tvModifyUnlockMode, @NonNull TextView tvTime,
      @NonNull TextView tvTradeSettingTitle, @NonNull ImageView vDivider,
      @NonNull ImageView vDivider2, @NonNull View vFingerprintBg) {
    this.rootView = rootView;
    this.cbFingerPrint = cbFingerPrint;
    this.tvFingerprintDesc = tvFingerprintDesc;
    this.tvFingerprintTitle = tvFingerprintTitle;
    this.tvModifyPwd = tvModifyPwd;
    this.tvModifyUnlockMode = tvModifyUnlockMode;
    this.tvTime = tvTime;
    this.tvTradeSettingTitle = tvTradeSettingTitle;
    this.vDivider = vDivider;
    this.vDivider2 = vDivider2;
    this.vFingerprintBg = vFingerprintBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no parent to build layout parameters for, so layout_
   * attributes on the layout root are not turned into LayoutParams; callers that need them pass a
   * parent to inflateInto.
   */
  @NonNull
  public static TransFragmentMeTradeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateInto(inflater, null, false);
  }

  /**
   * Inflation itself never attaches; addView runs only when attachToParent is true and then
   * requires a non-null parent.
   */
  @NonNull
  public static TransFragmentMeTradeSettingBinding inflateInto(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int layoutResId = R.layout.trans_fragment_me_trade_setting;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(layoutResId, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, layoutResId, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before each lookup, so a break leaves it on the failing ID. For example, if tv_time
   * is missing, the five earlier lookups pass and the message names the tv_time resource.
   */
  @NonNull
  public static TransFragmentMeTradeSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.ViewIds.cb_fingerPrint;
      CheckBox cbFingerPrint = ViewBindings.findChildViewById(rootView, id);
      if (cbFingerPrint == null) {
        break missingId;
      }

      id = R.ViewIds.tv_fingerprint_desc;
      TextView tvFingerprintDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFingerprintDesc == null) {
        break missingId;
      }

      id = R.ViewIds.tv_fingerprint_title;
      TextView tvFingerprintTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFingerprintTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_modify_pwd;
      TextView tvModifyPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvModifyPwd == null) {
        break missingId;
      }

      id = R.ViewIds.tv_modify_unlock_mode;
      TextView tvModifyUnlockMode = ViewBindings.findChildViewById(rootView, id);
      if (tvModifyUnlockMode == null) {
        break missingId;
      }

      id = R.ViewIds.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.ViewIds.tv_trade_setting_title;
      TextView tvTradeSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTradeSettingTitle == null) {
        break missingId;
      }

      id = R.ViewIds.v_divider;
      ImageView vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.ViewIds.v_divider2;
      ImageView vDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider2 == null) {
        break missingId;
      }

      id = R.ViewIds.v_fingerprint_bg;
      View vFingerprintBg = ViewBindings.findChildViewById(rootView, id);
      if (vFingerprintBg == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeed; the cast requires the root to be a
      // ConstraintLayout, or ClassCastException is thrown.
      return new TransFragmentMeTradeSettingBinding((ConstraintLayout) rootView, cbFingerPrint,
          tvFingerprintDesc, tvFingerprintTitle, tvModifyPwd, tvModifyUnlockMode, tvTime,
          tvTradeSettingTitle, vDivider, vDivider2, vFingerprintBg);
    }
    // Converts the numeric ID to its resource name for the message; Resources.NotFoundException
    // replaces the NullPointerException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
