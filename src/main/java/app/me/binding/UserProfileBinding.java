/*
 * Binds an already inflated profile view tree whose root is a ConstraintLayout to typed fields.
 * Unlike the user_info binding, it has no inflate method: callers inflate the layout themselves
 * and pass the root to bind. bind looks up 21 child views by ID, in a fixed order, and stops at
 * the first one missing. If all are found, it passes them with the root to the private
 * constructor, giving an immutable holder. The count texts and their enclosing LinearLayouts are
 * exposed as separate fields, so callers can update a number or toggle a whole row independently.
 */
package app.me.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.me.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.widget.CircleImageView;

@Instrumented
public final class UserProfileBinding implements ViewBinding {
  /**
   * Declared as ConstraintLayout because bind casts the passed root to that type; getRoot returns
   * it without widening to View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView copyIcon;

  @NonNull
  public final ConstraintLayout nameInfoLayout;

  @NonNull
  public final LinearLayout signInLayout;

  @NonNull
  public final CustomTextView signInText;

  @NonNull
  public final TextView loginTipText;

  /**
   * Found through tv_userpage_weibo_attention_count, while its row container weiboAttentionLayout
   * comes from weibo_attention_ll. Both IDs are required, so a layout with one but not the other
   * still fails bind.
   */
  @NonNull
  public final CustomTextView weiboAttentionCountText;

  @NonNull
  public final CustomTextView weiboFanceCountText;

  @NonNull
  public final TextView userIdText;

  /**
   * Typed as CircleImageView, so the view behind user_iv must be that class or a subclass.
   * findChildViewById casts to the declared type when it assigns the result.
   */
  @NonNull
  public final CircleImageView userIcon;

  @NonNull
  public final TextView userNameText;

  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final CustomTextView vipNameText;

  @NonNull
  public final LinearLayout weiboAttentionLayout;

  @NonNull
  public final CustomTextView weiboCollectCountText;

  @NonNull
  public final LinearLayout weiboCollectLayout;

  @NonNull
  public final LinearLayout weiboFanceLayout;

  @NonNull
  public final CustomTextView weiboRealShareCountText;

  @NonNull
  public final LinearLayout weiboRealShareLayout;

  @NonNull
  public final CustomTextView weiboStatusCountText;

  @NonNull
  public final LinearLayout weiboStatusLayout;

  @NonNull
  public final LinearLayout weiboUserStatusLayout;

  /**
   * Argument positions must match the field assignments below. Many neighbours share a type
   * (CustomTextView, LinearLayout), so swapping two of them would still compile but would bind the
   * wrong views.
   */
  private UserProfileBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView copyIcon,
      @NonNull ConstraintLayout nameInfoLayout, @NonNull LinearLayout signInLayout,
      @NonNull CustomTextView signInText, @NonNull TextView loginTipText,
      @NonNull CustomTextView weiboAttentionCountText,
      @NonNull CustomTextView weiboFanceCountText, @NonNull TextView userIdText,
      @NonNull CircleImageView userIcon, @NonNull TextView userNameText, @NonNull ImageView vipIcon,
      @NonNull CustomTextView vipNameText, @NonNull LinearLayout weiboAttentionLayout,
      @NonNull CustomTextView weiboCollectCountText, @NonNull LinearLayout weiboCollectLayout,
      @NonNull LinearLayout weiboFanceLayout, @NonNull CustomTextView weiboRealShareCountText,
      @NonNull LinearLayout weiboRealShareLayout, @NonNull CustomTextView weiboStatusCountText,
      @NonNull LinearLayout weiboStatusLayout, @NonNull LinearLayout weiboUserStatusLayout) {
    this.rootView = rootView;
    this.copyIcon = copyIcon;
    this.nameInfoLayout = nameInfoLayout;
    this.signInLayout = signInLayout;
    this.signInText = signInText;
    this.loginTipText = loginTipText;
    this.weiboAttentionCountText = weiboAttentionCountText;
    this.weiboFanceCountText = weiboFanceCountText;
    this.userIdText = userIdText;
    this.userIcon = userIcon;
    this.userNameText = userNameText;
    this.vipIcon = vipIcon;
    this.vipNameText = vipNameText;
    this.weiboAttentionLayout = weiboAttentionLayout;
    this.weiboCollectCountText = weiboCollectCountText;
    this.weiboCollectLayout = weiboCollectLayout;
    this.weiboFanceLayout = weiboFanceLayout;
    this.weiboRealShareCountText = weiboRealShareCountText;
    this.weiboRealShareLayout = weiboRealShareLayout;
    this.weiboStatusCountText = weiboStatusCountText;
    this.weiboStatusLayout = weiboStatusLayout;
    this.weiboUserStatusLayout = weiboUserStatusLayout;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower ConstraintLayout type, so callers can use
   * ConstraintLayout methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the alphabetical order of their ID names, from copy_iv to weibo_user_status_ll.
   * When several views are absent, the exception names the one earliest in that order. If both
   * user_iv and vip_icon_iv are missing, the message names user_iv.
   */
  @NonNull
  public static UserProfileBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first missing one is reported by its resource name.
    int id;
    // Every null result breaks out of this labelled block while id still holds the ID just tried.
    // Only the final return bypasses the throw after the block, so adding a view means adding both
    // its id assignment and its null check inside the block.
    missingId: {
      id = R.ViewIds.copy_iv;
      ImageView copyIcon = ViewBindings.findChildViewById(rootView, id);
      if (copyIcon == null) {
        break missingId;
      }

      id = R.ViewIds.name_info_cl;
      ConstraintLayout nameInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameInfoLayout == null) {
        break missingId;
      }

      id = R.ViewIds.sign_in_ll;
      LinearLayout signInLayout = ViewBindings.findChildViewById(rootView, id);
      if (signInLayout == null) {
        break missingId;
      }

      id = R.ViewIds.sign_in_tv;
      CustomTextView signInText = ViewBindings.findChildViewById(rootView, id);
      if (signInText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_login_tip;
      TextView loginTipText = ViewBindings.findChildViewById(rootView, id);
      if (loginTipText == null) {
        break missingId;
      }

      // The attention and fance counts use tv_userpage_ IDs, while the collect, realShare and
      // status counts use weibo_*_count_tv IDs. All five are required in the same way.
      id = R.ViewIds.tv_userpage_weibo_attention_count;
      CustomTextView weiboAttentionCountText = ViewBindings.findChildViewById(rootView, id);
      if (weiboAttentionCountText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_userpage_weibo_fance_count;
      CustomTextView weiboFanceCountText = ViewBindings.findChildViewById(rootView, id);
      if (weiboFanceCountText == null) {
        break missingId;
      }

      id = R.ViewIds.user_id_tv;
      TextView userIdText = ViewBindings.findChildViewById(rootView, id);
      if (userIdText == null) {
        break missingId;
      }

      id = R.ViewIds.user_iv;
      CircleImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.ViewIds.user_name_tv;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      id = R.ViewIds.vip_icon_iv;
      ImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipIcon == null) {
        break missingId;
      }

      id = R.ViewIds.vip_name_ctv;
      CustomTextView vipNameText = ViewBindings.findChildViewById(rootView, id);
      if (vipNameText == null) {
        break missingId;
      }

      id = R.ViewIds.weibo_attention_ll;
      LinearLayout weiboAttentionLayout = ViewBindings.findChildViewById(rootView, id);
      if (weiboAttentionLayout == null) {
        break missingId;
      }

      id = R.ViewIds.weibo_collect_count_tv;
      CustomTextView weiboCollectCountText = ViewBindings.findChildViewById(rootView, id);
      if (weiboCollectCountText == null) {
        break missingId;
      }

      id = R.ViewIds.weibo_collect_ll;
      LinearLayout weiboCollectLayout = ViewBindings.findChildViewById(rootView, id);
      if (weiboCollectLayout == null) {
        break missingId;
      }

      id = R.ViewIds.weibo_fance_ll;
      LinearLayout weiboFanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (weiboFanceLayout == null) {
        break missingId;
      }

      id = R.ViewIds.weibo_realShare_count_tv;
      CustomTextView weiboRealShareCountText = ViewBindings.findChildViewById(rootView, id);
      if (weiboRealShareCountText == null) {
        break missingId;
      }

      id = R.ViewIds.weibo_realShare_ll;
      LinearLayout weiboRealShareLayout = ViewBindings.findChildViewById(rootView, id);
      if (weiboRealShareLayout == null) {
        break missingId;
      }

      id = R.ViewIds.weibo_status_count_tv;
      CustomTextView weiboStatusCountText = ViewBindings.findChildViewById(rootView, id);
      if (weiboStatusCountText == null) {
        break missingId;
      }

      id = R.ViewIds.weibo_status_ll;
      LinearLayout weiboStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (weiboStatusLayout == null) {
        break missingId;
      }

      // This is the last lookup. Passing this check means all 21 children were found, so the
      // constructor never receives null.
      id = R.ViewIds.weibo_user_status_ll;
      LinearLayout weiboUserStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (weiboUserStatusLayout == null) {
        break missingId;
      }

      // The cast requires the passed root to be a ConstraintLayout; any other type throws
      // ClassCastException here even after every child lookup succeeded.
      return new UserProfileBinding((ConstraintLayout) rootView, copyIcon, nameInfoLayout,
          signInLayout, signInText, loginTipText, weiboAttentionCountText, weiboFanceCountText,
          userIdText, userIcon, userNameText, vipIcon, vipNameText, weiboAttentionLayout,
          weiboCollectCountText, weiboCollectLayout, weiboFanceLayout, weiboRealShareCountText,
          weiboRealShareLayout, weiboStatusCountText, weiboStatusLayout, weiboUserStatusLayout);
    }
    // getResourceName turns the integer ID into package:type/entry form for the message. It would
    // itself throw Resources.NotFoundException if the ID were unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
