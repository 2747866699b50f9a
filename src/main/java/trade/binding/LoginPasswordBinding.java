/*
 * Wraps an existing view hierarchy rooted in a ConstraintLayout, exposing its password input
 * layout and five text views as typed fields. Only bind creates instances. It checks six child ids
 * in order, gives up at the first missing one with a NullPointerException naming that id, and
 * otherwise hands all views to the private constructor. No inflate method exists here, so the
 * caller must supply the inflated root.
 */
package trade.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.draledor.stock.ui.widget.PasswordInputLayout;

@Instrumented
public final class LoginPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PasswordInputLayout tsLoginPwdInputLayout;

  @NonNull
  public final TextView tsLoginPwdInputTv;

  @NonNull
  public final TextView tsLoginTvFirstBind;

  @NonNull
  public final TextView tsLoginTvForgetPwd;

  @NonNull
  public final TextView tsLoginTvOpenFingerprint;

  @NonNull
  public final TextView tvErrorMsg;

  private LoginPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull PasswordInputLayout tsLoginPwdInputLayout, @NonNull TextView tsLoginPwdInputTv,
      @NonNull TextView tsLoginTvFirstBind, @NonNull TextView tsLoginTvForgetPwd,
      @NonNull TextView tsLoginTvOpenFingerprint, @NonNull TextView tvErrorMsg) {
    this.rootView = rootView;
    this.tsLoginPwdInputLayout = tsLoginPwdInputLayout;
    this.tsLoginPwdInputTv = tsLoginPwdInputTv;
    this.tsLoginTvFirstBind = tsLoginTvFirstBind;
    this.tsLoginTvForgetPwd = tsLoginTvForgetPwd;
    this.tsLoginTvOpenFingerprint = tsLoginTvOpenFingerprint;
    this.tvErrorMsg = tvErrorMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginPasswordBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Order is alphabetical by id, with the ts_login ids before tvErrorMsg. When several children
    // are missing, only the first in that order is reported; for example, ts_login_tv_first_bind
    // is named ahead of tvErrorMsg.
    missingId: {
      id = R.id.ts_login_pwd_input_layout;
      // The generic result is cast to the declared type on assignment, so a child with this id but
      // a different class throws ClassCastException instead of reaching the break.
      PasswordInputLayout tsLoginPwdInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (tsLoginPwdInputLayout == null) {
        break missingId;
      }

      id = R.id.ts_login_pwd_input_tv;
      TextView tsLoginPwdInputTv = ViewBindings.findChildViewById(rootView, id);
      if (tsLoginPwdInputTv == null) {
        break missingId;
      }

      id = R.id.ts_login_tv_first_bind;
      TextView tsLoginTvFirstBind = ViewBindings.findChildViewById(rootView, id);
      if (tsLoginTvFirstBind == null) {
        break missingId;
      }

      id = R.id.ts_login_tv_forget_pwd;
      TextView tsLoginTvForgetPwd = ViewBindings.findChildViewById(rootView, id);
      if (tsLoginTvForgetPwd == null) {
        break missingId;
      }

      id = R.id.ts_login_tv_open_fingerprint;
      TextView tsLoginTvOpenFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (tsLoginTvOpenFingerprint == null) {
        break missingId;
      }

      id = R.id.tvErrorMsg;
      TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      // The root cast happens only after all six children are found, so a non-ConstraintLayout
      // root with a missing child still reports the missing id.
      return new LoginPasswordBinding((ConstraintLayout) rootView, tsLoginPwdInputLayout,
          tsLoginPwdInputTv, tsLoginTvFirstBind, tsLoginTvForgetPwd, tsLoginTvOpenFingerprint,
          tvErrorMsg);
    }
    // id holds the id of the lookup that returned null, because each step assigns it before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
