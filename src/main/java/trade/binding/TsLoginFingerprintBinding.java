/*
 * Binds the four views of a fingerprint-login layout, rooted at a ConstraintLayout, to typed
 * fields. Only bind is offered here, so the caller must supply an already inflated root. bind
 * looks up the four IDs in order and throws naming the first one missing.
 */
package trade.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R.ViewIds;

@Instrumented
public final class TsLoginFingerprintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView fingerprintIcon;

  @NonNull
  public final Space fingerprintSpace;

  @NonNull
  public final TextView fingerprintText;

  @NonNull
  public final TextView pwdLoginText;

  /**
   * Private and reached only from bind, once all four lookups have returned views.
   */
  private TsLoginFingerprintBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView fingerprintIcon, @NonNull Space fingerprintSpace,
      @NonNull TextView fingerprintText, @NonNull TextView pwdLoginText) {
    this.rootView = rootView;
    this.fingerprintIcon = fingerprintIcon;
    this.fingerprintSpace = fingerprintSpace;
    this.fingerprintText = fingerprintText;
    this.pwdLoginText = pwdLoginText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Unlike the other bindings, this class has no inflate, so the caller owns inflation and
   * attachment.
   */
  @NonNull
  public static TsLoginFingerprintBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the first absent view. For example,
    // if ts_login_iv_fingerprint exists but ts_login_space_fingerprint does not, the message
    // reports the latter.
    missingId: {
      id = ViewIds.ts_login_iv_fingerprint;
      ImageView fingerprintIcon = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintIcon == null) {
        break missingId;
      }

      id = ViewIds.ts_login_space_fingerprint;
      Space fingerprintSpace = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintSpace == null) {
        break missingId;
      }

      id = ViewIds.ts_login_tv_fingerprint;
      TextView fingerprintText = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintText == null) {
        break missingId;
      }

      id = ViewIds.ts_login_tv_pwd_login;
      TextView pwdLoginText = ViewBindings.findChildViewById(rootView, id);
      if (pwdLoginText == null) {
        break missingId;
      }

      // The root is cast only after the four lookups succeed. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new TsLoginFingerprintBinding((ConstraintLayout) rootView, fingerprintIcon,
          fingerprintSpace, fingerprintText, pwdLoginText);
    }
    // Converts the failed ID to its resource name so the exception message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
