/*
 * Binds the views of an email-notification settings screen: three checkbox rows, each with title,
 * description and background, plus dividers, a tip, a title and the ConstraintLayout helpers that
 * position or group them. inflate and inflateWithParent produce a view and hand it to bind, the
 * single place where lookups happen. bind checks all twenty child ids in declaration order and
 * throws on the first one missing, so a returned binding never holds a null field. Every field is
 * set once by the private constructor.
 */
package app.settings.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.settings.R;

import java.util.Objects;

import skin.support.widget.SkinConstraintLayout;

@Instrumented
public final class EmailNotificationSettingBinding implements ViewBinding {
  /**
   * The root is a skin-aware ConstraintLayout subclass, which is why bind casts rootView to that
   * type and getRoot returns it instead of a plain View.
   */
  @NonNull
  private final SkinConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier takes its position from the farthest edge of the views it
   * references, so moving or resizing those views also shifts anything constrained to it.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CheckBox cbAll;

  @NonNull
  public final CheckBox cbLogin;

  @NonNull
  public final CheckBox cbTrade;

  /**
   * A ConstraintLayout Group applies one visibility change to all views it references, so toggling
   * groupTrade or groupTrade2 shows or hides their member views together without touching each
   * one.
   */
  @NonNull
  public final Group groupTrade;

  @NonNull
  public final Group groupTrade2;

  /**
   * An empty Space view that takes up room in the layout but draws nothing.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final TextView tvAllDesc;

  @NonNull
  public final TextView tvAllTitle;

  @NonNull
  public final TextView tvLoginDesc;

  @NonNull
  public final TextView tvLoginTitle;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTradeDesc;

  @NonNull
  public final TextView tvTradeTitle;

  @NonNull
  public final View vAllBg;

  /**
   * Typed as ImageView, unlike the plain View backgrounds, so image calls on the dividers need no
   * cast.
   */
  @NonNull
  public final ImageView vDivider;

  @NonNull
  public final ImageView vDivider2;

  @NonNull
  public final View vLoginBg;

  @NonNull
  public final View vTradeBg;

  /**
   * Twenty-one parameters in the same order as the fields; bind is the only caller, so reordering
   * here must be matched there.
   */
  private EmailNotificationSettingBinding(@NonNull SkinConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull CheckBox cbAll, @NonNull CheckBox cbLogin,
      @NonNull CheckBox cbTrade, @NonNull Group groupTrade, @NonNull Group groupTrade2,
      @NonNull Space space, @NonNull TextView tvAllDesc, @NonNull TextView tvAllTitle,
      @NonNull TextView tvLoginDesc, @NonNull TextView tvLoginTitle, @NonNull TextView tvTip,
      @NonNull TextView tvTitle, @NonNull TextView tvTradeDesc, @NonNull TextView tvTradeTitle,
      @NonNull View vAllBg, @NonNull ImageView vDivider, @NonNull ImageView vDivider2,
      @NonNull View vLoginBg, @NonNull View vTradeBg) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.cbAll = cbAll;
    this.cbLogin = cbLogin;
    this.cbTrade = cbTrade;
    this.groupTrade = groupTrade;
    this.groupTrade2 = groupTrade2;
    this.space = space;
    this.tvAllDesc = tvAllDesc;
    this.tvAllTitle = tvAllTitle;
    this.tvLoginDesc = tvLoginDesc;
    this.tvLoginTitle = tvLoginTitle;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.tvTradeDesc = tvTradeDesc;
    this.tvTradeTitle = tvTradeTitle;
    this.vAllBg = vAllBg;
    this.vDivider = vDivider;
    this.vDivider2 = vDivider2;
    this.vLoginBg = vLoginBg;
    this.vTradeBg = vTradeBg;
  }

  /**
   * Narrowed return type lets callers use constraint-layout methods on the root without casting.
   */
  @Override
  @NonNull
  public SkinConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailNotificationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates without a parent and never attaches.
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static EmailNotificationSettingBinding inflateWithParent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater goes through the monitoring SDK's inflation
    View view = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.me_fragment_email_notification_setting, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.me_fragment_email_notification_setting, parent, false);
    // The layout is inflated unattached and added only when attachToParent is true; in that case
    // parent must be non-null, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static EmailNotificationSettingBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup so the error path can turn it into a resource name.
    int id;
    missingId: {
      // Lookups run in field declaration order, so that order decides which id is reported when
      // several are absent.
      id = R.ViewIds.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.ViewIds.cb_all;
      CheckBox cbAll = ViewBindings.findChildViewById(rootView, id);
      if (cbAll == null) {
        break missingId;
      }

      id = R.ViewIds.cb_login;
      CheckBox cbLogin = ViewBindings.findChildViewById(rootView, id);
      if (cbLogin == null) {
        break missingId;
      }

      id = R.ViewIds.cb_trade;
      CheckBox cbTrade = ViewBindings.findChildViewById(rootView, id);
      if (cbTrade == null) {
        break missingId;
      }

      id = R.ViewIds.group_trade;
      // Groups and the Barrier are found like ordinary children because they are View subclasses
      // with their own ids in the layout.
      Group groupTrade = ViewBindings.findChildViewById(rootView, id);
      if (groupTrade == null) {
        break missingId;
      }

      id = R.ViewIds.group_trade2;
      Group groupTrade2 = ViewBindings.findChildViewById(rootView, id);
      if (groupTrade2 == null) {
        break missingId;
      }

      id = R.ViewIds.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.ViewIds.tv_all_desc;
      TextView tvAllDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAllDesc == null) {
        break missingId;
      }

      id = R.ViewIds.tv_all_title;
      TextView tvAllTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAllTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_login_desc;
      TextView tvLoginDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginDesc == null) {
        break missingId;
      }

      id = R.ViewIds.tv_login_title;
      TextView tvLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_trade_desc;
      TextView tvTradeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTradeDesc == null) {
        break missingId;
      }

      id = R.ViewIds.tv_trade_title;
      TextView tvTradeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTradeTitle == null) {
        break missingId;
      }

      id = R.ViewIds.v_all_bg;
      // Backgrounds are looked up as plain View, so any view type carrying this id satisfies the
      // check.
      View vAllBg = ViewBindings.findChildViewById(rootView, id);
      if (vAllBg == null) {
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

      id = R.ViewIds.v_login_bg;
      View vLoginBg = ViewBindings.findChildViewById(rootView, id);
      if (vLoginBg == null) {
        break missingId;
      }

      id = R.ViewIds.v_trade_bg;
      View vTradeBg = ViewBindings.findChildViewById(rootView, id);
      if (vTradeBg == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a SkinConstraintLayout; a different root class
      // throws ClassCastException here.
      return new EmailNotificationSettingBinding((SkinConstraintLayout) rootView, barrier, cbAll,
          cbLogin, cbTrade, groupTrade, groupTrade2, space, tvAllDesc, tvAllTitle, tvLoginDesc,
          tvLoginTitle, tvTip, tvTitle, tvTradeDesc, tvTradeTitle, vAllBg, vDivider, vDivider2,
          vLoginBg, vTradeBg);
    }
    // Example: if cb_login is missing, the break leaves id equal to R.ViewIds.cb_login, and the
    // exception message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
