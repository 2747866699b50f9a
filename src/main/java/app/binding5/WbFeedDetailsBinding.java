/*
 * Gives typed access to the views of the wb_feed_details layout under a RelativeLayout root. Among
 * them are a PtrClassicFrameLayout, a ScrollableLayout, a tab strip with its view pager, and
 * title-area images and texts. The inflate overloads create the tree and pass its root to bind.
 * bind resolves nineteen child ids one after another and, only when all resolve, hands them with
 * the root to the private constructor.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.attention.AttentionImageView;
import com.draledor.controls.scrollable.ScrollableLayout;
import com.draledor.controls.viewPager.HsViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

@Instrumented
public final class WbFeedDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout containerContent;

  @NonNull
  public final ImageView iconVipStatus;

  /**
   * Bound from the id ll; the field name differs from the id, so search the layout for ll, not
   * linearLayout.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final PtrClassicFrameLayout ptrFrame;

  @NonNull
  public final ScrollableLayout scrollableLayout;

  @NonNull
  public final ScrollView shareScroll;

  @NonNull
  public final SmartTabLayout smartTabLayout;

  /**
   * Declared as a TextView, so the split_line element in the layout must be a TextView or a
   * subclass; otherwise assigning the lookup result in bind throws ClassCastException.
   */
  @NonNull
  public final TextView splitLine;

  /**
   * Bound from title_attention_iv; that element must be an AttentionImageView or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AttentionImageView titleAttentionIv;

  @NonNull
  public final TextView titleContent;

  @NonNull
  public final LinearLayout titleContentLayout;

  @NonNull
  public final ImageView titleIcon;

  @NonNull
  public final RelativeLayout titleIconLayout;

  @NonNull
  public final ImageView titleMore;

  @NonNull
  public final RelativeLayout topContainer;

  @NonNull
  public final TextView tvLikes;

  @NonNull
  public final TextView tvWbName;

  @NonNull
  public final HsViewPager viewPager;

  /**
   * Takes all twenty views in field order, matching the single call in bind. Several arguments
   * share the ImageView, TextView, LinearLayout or RelativeLayout types, so a transposition among
   * them would compile unnoticed.
   */
  private WbFeedDetailsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull FrameLayout containerContent, @NonNull ImageView iconVipStatus,
      @NonNull LinearLayout linearLayout, @NonNull PtrClassicFrameLayout ptrFrame,
      @NonNull ScrollableLayout scrollableLayout, @NonNull ScrollView shareScroll,
      @NonNull SmartTabLayout smartTabLayout, @NonNull TextView splitLine,
      @NonNull AttentionImageView titleAttentionIv, @NonNull TextView titleContent,
      @NonNull LinearLayout titleContentLayout, @NonNull ImageView titleIcon,
      @NonNull RelativeLayout titleIconLayout, @NonNull ImageView titleMore,
      @NonNull RelativeLayout topContainer, @NonNull TextView tvLikes, @NonNull TextView tvWbName,
      @NonNull HsViewPager viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.containerContent = containerContent;
    this.iconVipStatus = iconVipStatus;
    this.linearLayout = linearLayout;
    this.ptrFrame = ptrFrame;
    this.scrollableLayout = scrollableLayout;
    this.shareScroll = shareScroll;
    this.smartTabLayout = smartTabLayout;
    this.splitLine = splitLine;
    this.titleAttentionIv = titleAttentionIv;
    this.titleContent = titleContent;
    this.titleContentLayout = titleContentLayout;
    this.titleIcon = titleIcon;
    this.titleIconLayout = titleIconLayout;
    this.titleMore = titleMore;
    this.topContainer = topContainer;
    this.tvLikes = tvLikes;
    this.tvWbName = tvWbName;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WbFeedDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree. No parent is given, so the caller must add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbFeedDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    
    // A non-null inflater is routed through XMLParseInstrumentation.inflate with attaching off, so
    // root is this layout's RelativeLayout, the type bind casts to.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.wb_feed_details, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.wb_feed_details, parent, false);
    // Needs a non-null parent whenever attachToParent is true. The view is added only after
    // inflation, so the value passed to bind stays the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbFeedDetailsBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Each lookup breaks out of this block on null. The only normal exit is the return at its end,
    // so the code after the block runs only for a missing view.
    missingId: {
      // Nineteen ids are checked in this order and the first missing one is reported. If ptr_frame
      // and viewPager are both absent, the message names ptr_frame, because viewPager is never
      // reached.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.containerContent;
      FrameLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      id = R.id.icon_vip_status;
      ImageView iconVipStatus = ViewBindings.findChildViewById(rootView, id);
      if (iconVipStatus == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.ptr_frame;
      PtrClassicFrameLayout ptrFrame = ViewBindings.findChildViewById(rootView, id);
      if (ptrFrame == null) {
        break missingId;
      }

      id = R.id.scrollableLayout;
      ScrollableLayout scrollableLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollableLayout == null) {
        break missingId;
      }

      id = R.id.share_scroll;
      ScrollView shareScroll = ViewBindings.findChildViewById(rootView, id);
      if (shareScroll == null) {
        break missingId;
      }

      id = R.id.smartTabLayout;
      SmartTabLayout smartTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartTabLayout == null) {
        break missingId;
      }

      id = R.id.split_line;
      TextView splitLine = ViewBindings.findChildViewById(rootView, id);
      if (splitLine == null) {
        break missingId;
      }

      id = R.id.title_attention_iv;
      AttentionImageView titleAttentionIv = ViewBindings.findChildViewById(rootView, id);
      if (titleAttentionIv == null) {
        break missingId;
      }

      id = R.id.titleContent;
      TextView titleContent = ViewBindings.findChildViewById(rootView, id);
      if (titleContent == null) {
        break missingId;
      }

      id = R.id.titleContentLayout;
      LinearLayout titleContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleContentLayout == null) {
        break missingId;
      }

      id = R.id.titleIcon;
      ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      id = R.id.titleIconLayout;
      RelativeLayout titleIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleIconLayout == null) {
        break missingId;
      }

      id = R.id.titleMore;
      ImageView titleMore = ViewBindings.findChildViewById(rootView, id);
      if (titleMore == null) {
        break missingId;
      }

      id = R.id.topContainer;
      RelativeLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.tvLikes;
      TextView tvLikes = ViewBindings.findChildViewById(rootView, id);
      if (tvLikes == null) {
        break missingId;
      }

      id = R.id.tv_wb_name;
      TextView tvWbName = ViewBindings.findChildViewById(rootView, id);
      if (tvWbName == null) {
        break missingId;
      }

      id = R.id.viewPager;
      HsViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout. findChildViewById never examines the root itself, so a
      // wrong root type surfaces only here, as a ClassCastException.
      return new WbFeedDetailsBinding((RelativeLayout) rootView, back, containerContent,
          iconVipStatus, linearLayout, ptrFrame, scrollableLayout, shareScroll, smartTabLayout,
          splitLine, titleAttentionIv, titleContent, titleContentLayout, titleIcon,
          titleIconLayout, titleMore, topContainer, tvLikes, tvWbName, viewPager);
    }
    // getResourceName gives the full package:type/entry name, so the message ends in, for example,
    // id/tv_wb_name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
