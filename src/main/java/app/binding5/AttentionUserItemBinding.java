/*
 * Gives typed, non-null access to the child views of one user row whose root is a
 * ConstraintLayout. The constructor is private, so an instance comes only from the static bind
 * method. bind resolves each child by id under the given root in a fixed order and passes them all
 * to the constructor in one call. The fields are final and set once, and the class keeps no other
 * state. When a child is absent, bind throws rather than returning a partly filled object.
 */
package app.binding5;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.attention.AttentionView;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class AttentionUserItemBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which declares ConstraintLayout as its return type
   * so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AttentionView attentionView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivUserType;

  @NonNull
  public final ImageView ivVipStatus;

  /**
   * Layer is a ConstraintLayout helper view. Like the other fields, it is found by id and must be
   * present under the root, or bind fails.
   */
  @NonNull
  public final Layer layerAttention;

  @NonNull
  public final Layer layerFans;

  @NonNull
  public final Layer layerMedal;

  @NonNull
  public final Layer layerRealTrade;

  @NonNull
  public final TextView tvAttention;

  @NonNull
  public final TextView tvAttentionTips;

  /**
   * bind assigns its lookup result straight to this CustomTextView type. A view of another class
   * under that id therefore fails with ClassCastException, not with a null.
   */
  @NonNull
  public final CustomTextView tvDesc;

  @NonNull
  public final TextView tvFans;

  @NonNull
  public final TextView tvFansTips;

  @NonNull
  public final TextView tvMedal;

  @NonNull
  public final TextView tvMedalTips;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRealTrade;

  @NonNull
  public final TextView tvRealTradeTips;

  /**
   * The constructor does no checks of its own. The non-null promise rests on bind, which calls it
   * only after all nineteen lookups have returned views.
   */
  private AttentionUserItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttentionView attentionView, @NonNull View divider, @NonNull ImageView ivIcon,
      @NonNull ImageView ivUserType, @NonNull ImageView ivVipStatus,
      @NonNull Layer layerAttention, @NonNull Layer layerFans, @NonNull Layer layerMedal,
      @NonNull Layer layerRealTrade, @NonNull TextView tvAttention,
      @NonNull TextView tvAttentionTips, @NonNull CustomTextView tvDesc, @NonNull TextView tvFans,
      @NonNull TextView tvFansTips, @NonNull TextView tvMedal, @NonNull TextView tvMedalTips,
      @NonNull TextView tvName, @NonNull TextView tvRealTrade, @NonNull TextView tvRealTradeTips) {
    this.rootView = rootView;
    this.attentionView = attentionView;
    this.divider = divider;
    this.ivIcon = ivIcon;
    this.ivUserType = ivUserType;
    this.ivVipStatus = ivVipStatus;
    this.layerAttention = layerAttention;
    this.layerFans = layerFans;
    this.layerMedal = layerMedal;
    this.layerRealTrade = layerRealTrade;
    this.tvAttention = tvAttention;
    this.tvAttentionTips = tvAttentionTips;
    this.tvDesc = tvDesc;
    this.tvFans = tvFans;
    this.tvFansTips = tvFansTips;
    this.tvMedal = tvMedal;
    this.tvMedalTips = tvMedalTips;
    this.tvName = tvName;
    this.tvRealTrade = tvRealTrade;
    this.tvRealTradeTips = tvRealTradeTips;
  }

  /**
   * Returns the same root view that was handed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The labeled block returns as soon as every child is found. The first null breaks out of the
   * block with id still holding the id of that child. For example, if attentionView and divider
   * are found but ivIcon is not, id keeps the ivIcon id, and the exception names that resource.
   */
  @NonNull
  public static AttentionUserItemBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last value survives the break and can be used
    // to build the error message.
    int id;
    missingId: {
      id = R.ViewIds.attentionView;
      // findChildViewById searches beneath rootView and yields null when nothing matches. Each
      // check below relies on that null.
      AttentionView attentionView = ViewBindings.findChildViewById(rootView, id);
      if (attentionView == null) {
        break missingId;
      }

      id = R.ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.ViewIds.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.ViewIds.ivUserType;
      ImageView ivUserType = ViewBindings.findChildViewById(rootView, id);
      if (ivUserType == null) {
        break missingId;
      }

      id = R.ViewIds.ivVipStatus;
      ImageView ivVipStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivVipStatus == null) {
        break missingId;
      }

      id = R.ViewIds.layerAttention;
      Layer layerAttention = ViewBindings.findChildViewById(rootView, id);
      if (layerAttention == null) {
        break missingId;
      }

      id = R.ViewIds.layerFans;
      Layer layerFans = ViewBindings.findChildViewById(rootView, id);
      if (layerFans == null) {
        break missingId;
      }

      id = R.ViewIds.layerMedal;
      Layer layerMedal = ViewBindings.findChildViewById(rootView, id);
      if (layerMedal == null) {
        break missingId;
      }

      id = R.ViewIds.layerRealTrade;
      Layer layerRealTrade = ViewBindings.findChildViewById(rootView, id);
      if (layerRealTrade == null) {
        break missingId;
      }

      id = R.ViewIds.tvAttention;
      TextView tvAttention = ViewBindings.findChildViewById(rootView, id);
      if (tvAttention == null) {
        break missingId;
      }

      id = R.ViewIds.tvAttentionTips;
      TextView tvAttentionTips = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionTips == null) {
        break missingId;
      }

      id = R.ViewIds.tvDesc;
      CustomTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.ViewIds.tvFans;
      TextView tvFans = ViewBindings.findChildViewById(rootView, id);
      if (tvFans == null) {
        break missingId;
      }

      id = R.ViewIds.tvFansTips;
      TextView tvFansTips = ViewBindings.findChildViewById(rootView, id);
      if (tvFansTips == null) {
        break missingId;
      }

      id = R.ViewIds.tvMedal;
      TextView tvMedal = ViewBindings.findChildViewById(rootView, id);
      if (tvMedal == null) {
        break missingId;
      }

      id = R.ViewIds.tvMedalTips;
      TextView tvMedalTips = ViewBindings.findChildViewById(rootView, id);
      if (tvMedalTips == null) {
        break missingId;
      }

      id = R.ViewIds.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.ViewIds.tvRealTrade;
      TextView tvRealTrade = ViewBindings.findChildViewById(rootView, id);
      if (tvRealTrade == null) {
        break missingId;
      }

      id = R.ViewIds.tvRealTradeTips;
      TextView tvRealTradeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvRealTradeTips == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, even when every child was found.
      return new AttentionUserItemBinding((ConstraintLayout) rootView, attentionView, divider,
          ivIcon, ivUserType, ivVipStatus, layerAttention, layerFans, layerMedal, layerRealTrade,
          tvAttention, tvAttentionTips, tvDesc, tvFans, tvFansTips, tvMedal, tvMedalTips, tvName,
          tvRealTrade, tvRealTradeTips);
    }
    // This point is reached only through a break. getResourceName turns the numeric id into its
    // resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
