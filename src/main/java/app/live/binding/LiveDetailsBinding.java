/*
 * Inflates the main detail layout, or takes one already inflated, and collects its required views
 * into final typed fields behind a LiveRootView root. inflate builds the view tree, attaches it to
 * the parent only when asked, and always hands the result to bind. bind looks up each id in a
 * fixed order and throws on the first one that is missing. For the layoutCovers view it delegates
 * to LandscapeOverlayBinding.bind, so that overlay is exposed as a nested binding rather than a
 * plain view. A missing view in either layout therefore fails the whole bind.
 */
package app.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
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
import com.dordevo.live.R;
import com.dordevo.live.widget.LiveRootView;
import com.draledor.controls.scale.ScaleFrameLayout;
import com.draledor.stock.ui.widget.CircleImageView;

import java.util.Objects;

@Instrumented
public final class LiveDetailsBinding implements ViewBinding {
  @NonNull
  private final LiveRootView root;

  @NonNull
  public final ImageView attentionIv;

  @NonNull
  public final View barrageBgView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final FrameLayout containerBarrage;

  @NonNull
  public final ScaleFrameLayout containerPlayer;

  @NonNull
  public final FrameLayout containerTab;

  @NonNull
  public final ConstraintLayout hostInfoCl;

  @NonNull
  public final CircleImageView ivAvatar;

  /**
   * Holds the nested binding, not the view itself; the overlay's own root is reachable through
   * layoutCovers.getRoot().
   */
  @NonNull
  public final LandscapeOverlayBinding layoutCovers;

  @NonNull
  public final LinearLayout liveDetailLl;

  @NonNull
  public final LinearLayout liveHeatLl;

  @NonNull
  public final TextView liveHeatTv;

  @NonNull
  public final FrameLayout liveStocksFragment;

  /**
   * Refers to the ViewStub found at bind time; since the field is final, it keeps pointing at the
   * stub object itself, not at any view the stub later inflates.
   */
  @NonNull
  public final ViewStub stubPlayer;

  @NonNull
  public final ImageView titleBgIv;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final ConstraintLayout verticalTopBar;

  @NonNull
  public final View viewStatusBar;

  @NonNull
  public final ImageView vipTypeIv;

  /**
   * Private and reached only from bind. The argument order there must mirror these parameters,
   * because neighbours share types (View, ImageView, FrameLayout, ConstraintLayout) and a swap
   * would still compile.
   */
  private LiveDetailsBinding(@NonNull LiveRootView root, @NonNull ImageView attentionIv,
      @NonNull View barrageBgView, @NonNull ImageView btnBack, @NonNull ImageView btnMore,
      @NonNull FrameLayout containerBarrage, @NonNull ScaleFrameLayout containerPlayer,
      @NonNull FrameLayout containerTab, @NonNull ConstraintLayout hostInfoCl,
      @NonNull CircleImageView ivAvatar, @NonNull LandscapeOverlayBinding layoutCovers,
      @NonNull LinearLayout liveDetailLl, @NonNull LinearLayout liveHeatLl,
      @NonNull TextView liveHeatTv, @NonNull FrameLayout liveStocksFragment,
      @NonNull ViewStub stubPlayer, @NonNull ImageView titleBgIv, @NonNull TextView tvUsername,
      @NonNull ConstraintLayout verticalTopBar, @NonNull View viewStatusBar,
      @NonNull ImageView vipTypeIv) {
    this.root = root;
    this.attentionIv = attentionIv;
    this.barrageBgView = barrageBgView;
    this.btnBack = btnBack;
    this.btnMore = btnMore;
    this.containerBarrage = containerBarrage;
    this.containerPlayer = containerPlayer;
    this.containerTab = containerTab;
    this.hostInfoCl = hostInfoCl;
    this.ivAvatar = ivAvatar;
    this.layoutCovers = layoutCovers;
    this.liveDetailLl = liveDetailLl;
    this.liveHeatLl = liveHeatLl;
    this.liveHeatTv = liveHeatTv;
    this.liveStocksFragment = liveStocksFragment;
    this.stubPlayer = stubPlayer;
    this.titleBgIv = titleBgIv;
    this.tvUsername = tvUsername;
    this.verticalTopBar = verticalTopBar;
    this.viewStatusBar = viewStatusBar;
    this.vipTypeIv = vipTypeIv;
  }

  @Override
  @NonNull
  public LiveRootView getRoot() {
    return root;
  }

  @NonNull
  public static LiveDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // For a non-null inflater the second branch runs, calling XMLParseInstrumentation.inflate with
    // the wb_live_details layout, the given parent and attach false.
    View root = ! Objects.nonNull(inflater)?inflater.inflate(R.layout.wb_live_details, parent, false):XMLParseInstrumentation.inflate(inflater, R.layout.wb_live_details, parent, false);
    // Attaching happens here rather than in the inflate call, so the value passed to bind is what
    // inflate returned, not the parent. With attachToParent true, a null parent makes addView
    // throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so a layout with a missing id has already been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static LiveDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.ViewIds.attention_iv;
      ImageView attentionIv = ViewBindings.findChildViewById(rootView, id);
      if (attentionIv == null) {
        break missingId;
      }

      id = R.ViewIds.barrage_bg_view;
      View barrageBgView = ViewBindings.findChildViewById(rootView, id);
      if (barrageBgView == null) {
        break missingId;
      }

      id = R.ViewIds.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.ViewIds.btnMore;
      ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.ViewIds.containerBarrage;
      FrameLayout containerBarrage = ViewBindings.findChildViewById(rootView, id);
      if (containerBarrage == null) {
        break missingId;
      }

      id = R.ViewIds.containerPlayer;
      ScaleFrameLayout containerPlayer = ViewBindings.findChildViewById(rootView, id);
      if (containerPlayer == null) {
        break missingId;
      }

      id = R.ViewIds.containerTab;
      FrameLayout containerTab = ViewBindings.findChildViewById(rootView, id);
      if (containerTab == null) {
        break missingId;
      }

      id = R.ViewIds.host_info_cl;
      ConstraintLayout hostInfoCl = ViewBindings.findChildViewById(rootView, id);
      if (hostInfoCl == null) {
        break missingId;
      }

      id = R.ViewIds.ivAvatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // Fetched as a plain View because its concrete class is checked by the nested bind, which
      // casts it to RelativeLayout.
      id = R.ViewIds.layoutCovers;
      View layoutCovers = ViewBindings.findChildViewById(rootView, id);
      if (layoutCovers == null) {
        break missingId;
      }
      // The nested bind checks all 19 overlay ids before the outer lookups resume at
      // live_detail_ll. If one of those ids is missing, its own NullPointerException, naming the
      // overlay id, propagates from here and the failure path below is never reached.
      LandscapeOverlayBinding binding_layoutCovers = LandscapeOverlayBinding.bind(layoutCovers);

      id = R.ViewIds.live_detail_ll;
      LinearLayout liveDetailLl = ViewBindings.findChildViewById(rootView, id);
      if (liveDetailLl == null) {
        break missingId;
      }

      id = R.ViewIds.live_heat_ll;
      LinearLayout liveHeatLl = ViewBindings.findChildViewById(rootView, id);
      if (liveHeatLl == null) {
        break missingId;
      }

      id = R.ViewIds.live_heat_tv;
      TextView liveHeatTv = ViewBindings.findChildViewById(rootView, id);
      if (liveHeatTv == null) {
        break missingId;
      }

      id = R.ViewIds.live_stocks_fragment;
      FrameLayout liveStocksFragment = ViewBindings.findChildViewById(rootView, id);
      if (liveStocksFragment == null) {
        break missingId;
      }

      id = R.ViewIds.stubPlayer;
      ViewStub stubPlayer = ViewBindings.findChildViewById(rootView, id);
      if (stubPlayer == null) {
        break missingId;
      }

      id = R.ViewIds.title_bg_iv;
      ImageView titleBgIv = ViewBindings.findChildViewById(rootView, id);
      if (titleBgIv == null) {
        break missingId;
      }

      id = R.ViewIds.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.ViewIds.vertical_top_bar;
      ConstraintLayout verticalTopBar = ViewBindings.findChildViewById(rootView, id);
      if (verticalTopBar == null) {
        break missingId;
      }

      id = R.ViewIds.view_status_bar;
      View viewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBar == null) {
        break missingId;
      }

      id = R.ViewIds.vip_type_iv;
      ImageView vipTypeIv = ViewBindings.findChildViewById(rootView, id);
      if (vipTypeIv == null) {
        break missingId;
      }

      // Reached only after every lookup, including the nested bind, succeeded. The LiveRootView
      // cast comes last, so a root of another class fails only after all children were found.
      return new LiveDetailsBinding((LiveRootView) rootView, attentionIv, barrageBgView, btnBack,
          btnMore, containerBarrage, containerPlayer, containerTab, hostInfoCl, ivAvatar,
          binding_layoutCovers, liveDetailLl, liveHeatLl, liveHeatTv, liveStocksFragment,
          stubPlayer, titleBgIv, tvUsername, verticalTopBar, viewStatusBar, vipTypeIv);
    }
    // Only reached through a break, with id naming the first outer view that came back null;
    // getResourceName builds the package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
