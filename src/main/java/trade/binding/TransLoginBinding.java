/*
 * Binds the trans_login layout, exposing its root ConstraintLayout, five directly found views and
 * two nested bindings. bind looks up each child in order; for the two included sections it finds
 * the container view and passes it to TsLoginFingerprintBinding.bind and
 * LoginPasswordBinding.bind, so those sections are bound in turn. inflate creates the tree,
 * optionally attaches it and delegates to bind.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.title.HsTitleBar;

import java.util.Objects;

/**
 * 登录
 */
@Instrumented
public final class TransLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 标题栏
   */
  @NonNull
  public final HsTitleBar titleBar;

  /**
   * 加载视图
   */
  @NonNull
  public final LoadingStatusView loadingView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final View avatarBackground;

  /**
   * 指纹登录视图
   */
  @NonNull
  public final TsLoginFingerprintBinding unlockLayout;

  /**
   * 密码登录视图
   */
  @NonNull
  public final LoginPasswordBinding passwordLayout;

  @NonNull
  public final TextView tvScreenName;

  private TransLoginBinding(@NonNull ConstraintLayout rootView, @NonNull HsTitleBar titleBar,
      @NonNull LoadingStatusView loadingView, @NonNull ImageView ivAvatar,
      @NonNull View avatarBackground,
      @NonNull TsLoginFingerprintBinding unlockLayout,
      @NonNull LoginPasswordBinding passwordLayout, @NonNull TextView tvScreenName) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.loadingView = loadingView;
    this.ivAvatar = ivAvatar;
    this.avatarBackground = avatarBackground;
    this.unlockLayout = unlockLayout;
    this.passwordLayout = passwordLayout;
    this.tvScreenName = tvScreenName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Non-null inflaters use XMLParseInstrumentation.inflate; attachToRoot is false, so root is
    // the trans_login root itself.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.trans_login, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_login, parent, false);
    }

    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return TransLoginBinding.bind(root);
  }

  @NonNull
  public static TransLoginBinding bind(@NonNull View rootView) {
    // Holds the ID being resolved; after a break it names the first missing child, which then
    // appears in the exception message.
    int id;
    missingId: {
      id = R.ViewIds.hs_title_bar;
      HsTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.ViewIds.loadingView;
      LoadingStatusView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.ViewIds.ts_login_iv_user_head;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.ViewIds.ts_login_iv_user_head_bg;
      View avatarBackground = ViewBindings.findChildViewById(rootView, id);
      if (avatarBackground == null) {
        break missingId;
      }

      // Only the container's presence is checked at this level; what lies inside it is resolved by
      // TsLoginFingerprintBinding.bind on the next line, and id is not updated for those inner
      // lookups.
      id = R.ViewIds.ts_login_layout_fingerprint;
      View unlockLayout = ViewBindings.findChildViewById(rootView, id);
      if (unlockLayout == null) {
        break missingId;
      }
      // Binding the section happens before the remaining lookups, so the nested bind runs even if
      // ts_login_tv_user_name turns out to be missing later.
      TsLoginFingerprintBinding binding_tsLoginLayoutFingerprint = TsLoginFingerprintBinding.bind(unlockLayout);

      // Same two-step pattern as the fingerprint section: find the container, then pass it to
      // LoginPasswordBinding.bind.
      id = R.ViewIds.ts_login_layout_pwd;
      View passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }
      LoginPasswordBinding binding_tsLoginLayoutPwd = LoginPasswordBinding.bind(passwordLayout);

      id = R.ViewIds.ts_login_tv_user_name;
      TextView tvScreenName = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenName == null) {
        break missingId;
      }

      // Passes the nested bindings, not the container views, to the constructor; the root cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      return new TransLoginBinding((ConstraintLayout) rootView, titleBar, loadingView,
          ivAvatar, avatarBackground, binding_tsLoginLayoutFingerprint,
          binding_tsLoginLayoutPwd, tvScreenName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
