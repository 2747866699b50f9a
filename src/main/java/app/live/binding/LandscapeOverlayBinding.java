/*
 * Wraps an already-inflated overlay view tree in an object with one final, typed field per
 * required child view, so callers reach those views without repeated id lookups. The static bind
 * is the only factory. It looks up each id under the given root in a fixed order. At the first id
 * that is absent it throws; otherwise it passes every found view and the root to the private
 * constructor. No inflate method exists here, so the tree must be created elsewhere;
 * LiveDetailsBinding gets one by binding the view it finds under its layoutCovers id.
 */
package app.live.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.live.R;
import com.draledor.stock.ui.widget.CircleImageView;

/**
 * Instances hold references only: every field is final and set once, so binding the same tree
 * again means calling bind again and getting a new object that points at the same view instances.
 */
@Instrumented
public final class LandscapeOverlayBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. Its declared type is why bind casts the incoming
   * view to RelativeLayout, so a root of any other class fails with ClassCastException, and only
   * after all child lookups have succeeded.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView attentionIvL;

  @NonNull
  public final ImageView btnBackL;

  @NonNull
  public final ImageView btnLandscapeMore;

  @NonNull
  public final TextView btnRemind;

  @NonNull
  public final TextView btnReplay;

  @NonNull
  public final ImageView btnReplayAgain;

  @NonNull
  public final ConstraintLayout hostInfoClL;

  @NonNull
  public final CircleImageView ivAvatarL;

  @NonNull
  public final ConstraintLayout landscapeBar;

  @NonNull
  public final LinearLayout liveHeatLlL;

  @NonNull
  public final TextView liveHeatTvL;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final TextView qualityTv;

  @NonNull
  public final TextView statusDetailTv;

  @NonNull
  public final CheckBox subtitleCbL;

  @NonNull
  public final TextView tvReplayInfo;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvUsernameL;

  @NonNull
  public final ImageView vipTypeIvL;

  /**
   * Private, so instances come only from bind, which passes only non-null lookups. The parameter
   * order must match the argument list in bind: several neighbours share a type, such as the eight
   * TextView parameters, so a swap would still compile but wire the wrong view to a field.
   */
  private LandscapeOverlayBinding(@NonNull RelativeLayout root, @NonNull ImageView attentionIvL,
      @NonNull ImageView btnBackL, @NonNull ImageView btnLandscapeMore, @NonNull TextView btnRemind,
      @NonNull TextView btnReplay, @NonNull ImageView btnReplayAgain,
      @NonNull ConstraintLayout hostInfoClL, @NonNull CircleImageView ivAvatarL,
      @NonNull ConstraintLayout landscapeBar, @NonNull LinearLayout liveHeatLlL,
      @NonNull TextView liveHeatTvL, @NonNull LottieAnimationView lottieView,
      @NonNull TextView qualityTv, @NonNull TextView statusDetailTv, @NonNull CheckBox subtitleCbL,
      @NonNull TextView tvReplayInfo, @NonNull TextView tvStatus, @NonNull TextView tvUsernameL,
      @NonNull ImageView vipTypeIvL) {
    this.root = root;
    this.attentionIvL = attentionIvL;
    this.btnBackL = btnBackL;
    this.btnLandscapeMore = btnLandscapeMore;
    this.btnRemind = btnRemind;
    this.btnReplay = btnReplay;
    this.btnReplayAgain = btnReplayAgain;
    this.hostInfoClL = hostInfoClL;
    this.ivAvatarL = ivAvatarL;
    this.landscapeBar = landscapeBar;
    this.liveHeatLlL = liveHeatLlL;
    this.liveHeatTvL = liveHeatTvL;
    this.lottieView = lottieView;
    this.qualityTv = qualityTv;
    this.statusDetailTv = statusDetailTv;
    this.subtitleCbL = subtitleCbL;
    this.tvReplayInfo = tvReplayInfo;
    this.tvStatus = tvStatus;
    this.tvUsernameL = tvUsernameL;
    this.vipTypeIvL = vipTypeIvL;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LandscapeOverlayBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is the single failure exit: any null lookup breaks out with id still
    // naming the view that was not found, which skips the return. Falling through to the return at
    // the end of the block is the success path.
    missingId: {
      // Lookups run in field order and stop at the first absent id, so if attention_iv_l and
      // btnBackL were both missing, only attention_iv_l would be reported.
      id = R.ViewIds.attention_iv_l;
      ImageView attentionIvL = ViewBindings.findChildViewById(rootView, id);
      if (attentionIvL == null) {
        break missingId;
      }

      id = R.ViewIds.btnBackL;
      ImageView btnBackL = ViewBindings.findChildViewById(rootView, id);
      if (btnBackL == null) {
        break missingId;
      }

      id = R.ViewIds.btnLandscapeMore;
      ImageView btnLandscapeMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLandscapeMore == null) {
        break missingId;
      }

      id = R.ViewIds.btnRemind;
      TextView btnRemind = ViewBindings.findChildViewById(rootView, id);
      if (btnRemind == null) {
        break missingId;
      }

      id = R.ViewIds.btnReplay;
      TextView btnReplay = ViewBindings.findChildViewById(rootView, id);
      if (btnReplay == null) {
        break missingId;
      }

      id = R.ViewIds.btnReplayAgain;
      ImageView btnReplayAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnReplayAgain == null) {
        break missingId;
      }

      id = R.ViewIds.host_info_cl_l;
      ConstraintLayout hostInfoClL = ViewBindings.findChildViewById(rootView, id);
      if (hostInfoClL == null) {
        break missingId;
      }

      id = R.ViewIds.ivAvatarL;
      CircleImageView ivAvatarL = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarL == null) {
        break missingId;
      }

      id = R.ViewIds.landscapeBar;
      ConstraintLayout landscapeBar = ViewBindings.findChildViewById(rootView, id);
      if (landscapeBar == null) {
        break missingId;
      }

      id = R.ViewIds.live_heat_ll_l;
      LinearLayout liveHeatLlL = ViewBindings.findChildViewById(rootView, id);
      if (liveHeatLlL == null) {
        break missingId;
      }

      id = R.ViewIds.live_heat_tv_l;
      TextView liveHeatTvL = ViewBindings.findChildViewById(rootView, id);
      if (liveHeatTvL == null) {
        break missingId;
      }

      id = R.ViewIds.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.ViewIds.quality_tv;
      TextView qualityTv = ViewBindings.findChildViewById(rootView, id);
      if (qualityTv == null) {
        break missingId;
      }

      id = R.ViewIds.status_detail_tv;
      TextView statusDetailTv = ViewBindings.findChildViewById(rootView, id);
      if (statusDetailTv == null) {
        break missingId;
      }

      id = R.ViewIds.subtitle_cb_l;
      CheckBox subtitleCbL = ViewBindings.findChildViewById(rootView, id);
      if (subtitleCbL == null) {
        break missingId;
      }

      id = R.ViewIds.tvReplayInfo;
      TextView tvReplayInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvReplayInfo == null) {
        break missingId;
      }

      id = R.ViewIds.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.ViewIds.tvUsernameL;
      TextView tvUsernameL = ViewBindings.findChildViewById(rootView, id);
      if (tvUsernameL == null) {
        break missingId;
      }

      id = R.ViewIds.vip_type_iv_l;
      ImageView vipTypeIvL = ViewBindings.findChildViewById(rootView, id);
      if (vipTypeIvL == null) {
        break missingId;
      }

      // Reached only when all 19 lookups succeeded, so every constructor argument is non-null; the
      // RelativeLayout cast of the root is the last check.
      return new LandscapeOverlayBinding((RelativeLayout) rootView, attentionIvL, btnBackL,
          btnLandscapeMore, btnRemind, btnReplay, btnReplayAgain, hostInfoClL, ivAvatarL,
          landscapeBar, liveHeatLlL, liveHeatTvL, lottieView, qualityTv, statusDetailTv,
          subtitleCbL, tvReplayInfo, tvStatus, tvUsernameL, vipTypeIvL);
    }
    // Only a break gets here, and id then holds the id whose lookup came back null.
    // getResourceName turns it into the package:type/entry text for the message, and would itself
    // throw Resources.NotFoundException if the id had no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object; a
    // layout that lacks a required id ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
