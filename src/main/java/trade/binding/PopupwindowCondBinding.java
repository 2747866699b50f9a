/*
 * Binds the popupwindow_cond layout to typed view references so callers can reach its views
 * without doing their own id lookups. Either inflate overload builds the view tree, optionally
 * adds it to a parent, and hands the root to bind. bind looks up each required child id in a fixed
 * order, aborting at the first one that is absent, and only when all are present does it call the
 * private constructor. The resulting object just holds those references; getRoot returns the
 * FrameLayout that was bound.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

import skin.support.widget.SkinCompatTextView;

/**
 * Holds one reference for every id the layout must contain; the fields are final, so a binding
 * stays tied to the single view tree it was built from.
 */
@Instrumented
public final class PopupwindowCondBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the root it was given to
   * FrameLayout, so the layout's top element must be one.
   */
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final View bgView;
  @NonNull
  public final ConstraintLayout clCenter;
  @NonNull
  public final ConstraintLayout clContent;
  @NonNull
  public final ConstraintLayout clHelp;
  /**
   * A ConstraintLayout Group applies visibility changes to all the views it references, so
   * toggling this one affects several views at once.
   */
  @NonNull
  public final Group groupCombination;
  /**
   * A Guideline only positions other constraints and draws nothing itself.
   */
  @NonNull
  public final Guideline guideline4;
  @NonNull
  public final ImageView imageView3;
  @NonNull
  public final ImageView imageView4;
  @NonNull
  public final ImageView ivClose;
  @NonNull
  public final LinearLayout llGuide;
  @NonNull
  public final TextView textView20;
  @NonNull
  public final TextView textView30;
  @NonNull
  public final TextView textView6;
  @NonNull
  public final TextView textView7;
  @NonNull
  public final TextView textView8;
  @NonNull
  public final TextView textView9;
  @NonNull
  public final SkinCompatTextView tvBracket;
  @NonNull
  public final SkinCompatTextView tvCombination;
  @NonNull
  public final SkinCompatTextView tvCombinationDisableDesc;
  @NonNull
  public final SkinCompatTextView tvCombinationDisableTitle;
  @NonNull
  public final SkinCompatTextView tvGridex;
  @NonNull
  public final SkinCompatTextView tvGridexDisableDesc;
  @NonNull
  public final SkinCompatTextView tvGridexDisableTitle;
  @NonNull
  public final ImageView tvNewIcon;
  @NonNull
  public final SkinCompatTextView tvPegged;
  @NonNull
  public final SkinCompatTextView tvPrice;
  @NonNull
  public final SkinCompatTextView tvTime;
  @NonNull
  public final SkinCompatTextView tvTrailingStop;
  @NonNull
  public final SkinCompatTextView tvTrailingStopBuy;
  @NonNull
  public final View view2;

  /**
   * Private so that bind is the only way to build a binding, and bind calls this only after every
   * lookup returned a non-null view.
   */
  private PopupwindowCondBinding(@NonNull FrameLayout rootView, @NonNull View bgView,
      @NonNull ConstraintLayout clCenter, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout clHelp, @NonNull Group groupCombination,
      @NonNull Guideline guideline4, @NonNull ImageView imageView3, @NonNull ImageView imageView4,
      @NonNull ImageView ivClose, @NonNull LinearLayout llGuide, @NonNull TextView textView20,
      @NonNull TextView textView30, @NonNull TextView textView6, @NonNull TextView textView7,
      @NonNull TextView textView8, @NonNull TextView textView9,
      @NonNull SkinCompatTextView tvBracket, @NonNull SkinCompatTextView tvCombination,
      @NonNull SkinCompatTextView tvCombinationDisableDesc,
      @NonNull SkinCompatTextView tvCombinationDisableTitle, @NonNull SkinCompatTextView tvGridex,
      @NonNull SkinCompatTextView tvGridexDisableDesc,
      @NonNull SkinCompatTextView tvGridexDisableTitle, @NonNull ImageView tvNewIcon,
      @NonNull SkinCompatTextView tvPegged, @NonNull SkinCompatTextView tvPrice,
      @NonNull SkinCompatTextView tvTime, @NonNull SkinCompatTextView tvTrailingStop,
      @NonNull SkinCompatTextView tvTrailingStopBuy, @NonNull View view2) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.clCenter = clCenter;
    this.clContent = clContent;
    this.clHelp = clHelp;
    this.groupCombination = groupCombination;
    this.guideline4 = guideline4;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.ivClose = ivClose;
    this.llGuide = llGuide;
    this.textView20 = textView20;
    this.textView30 = textView30;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.tvBracket = tvBracket;
    this.tvCombination = tvCombination;
    this.tvCombinationDisableDesc = tvCombinationDisableDesc;
    this.tvCombinationDisableTitle = tvCombinationDisableTitle;
    this.tvGridex = tvGridex;
    this.tvGridexDisableDesc = tvGridexDisableDesc;
    this.tvGridexDisableTitle = tvGridexDisableTitle;
    this.tvNewIcon = tvNewIcon;
    this.tvPegged = tvPegged;
    this.tvPrice = tvPrice;
    this.tvTime = tvTime;
    this.tvTrailingStop = tvTrailingStop;
    this.tvTrailingStopBuy = tvTrailingStopBuy;
    this.view2 = view2;
  }

  /**
   * Narrows the ViewBinding return type from View to FrameLayout; this is the same object that was
   * passed to bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no LayoutParams from a container;
   * whoever places it sets its own size.
   */
  @NonNull
  public static PopupwindowCondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent requires a non-null parent, because the addView call below is made on parent
   * directly.
   */
  @NonNull
  public static PopupwindowCondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if(!Objects.nonNull(inflater)){
		root = inflater.inflate(R.layout.popupwindow_cond, parent, false);
	} else {
		// The instrumentation helper receives the same inflater, layout, parent and false flag a
		// plain LayoutInflater.inflate call would take.
		root = XMLParseInstrumentation.inflate(inflater, R.layout.popupwindow_cond, parent, false);
	}
    // The inflater is always told not to attach; attachment happens here instead. With
    // attachToRoot true, inflate would return the parent rather than the layout's root, and bind
    // would then search the wrong tree.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be used on a root inflated elsewhere, as long as it comes from this layout; it fails with
   * NullPointerException if any required id is absent below rootView.
   */
  @NonNull
  public static PopupwindowCondBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so when a null result breaks out of the labelled
    // block, id still holds the first id that was not found. Later ids are never looked up.
    missingId: {
      id = R.id.bg_view;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself.
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.cl_center;
      ConstraintLayout clCenter = ViewBindings.findChildViewById(rootView, id);
      if (clCenter == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_help;
      ConstraintLayout clHelp = ViewBindings.findChildViewById(rootView, id);
      if (clHelp == null) {
        break missingId;
      }

      id = R.id.groupCombination;
      Group groupCombination = ViewBindings.findChildViewById(rootView, id);
      if (groupCombination == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_guide;
      LinearLayout llGuide = ViewBindings.findChildViewById(rootView, id);
      if (llGuide == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.textView30;
      TextView textView30 = ViewBindings.findChildViewById(rootView, id);
      if (textView30 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.tv_bracket;
      SkinCompatTextView tvBracket = ViewBindings.findChildViewById(rootView, id);
      if (tvBracket == null) {
        break missingId;
      }

      id = R.id.tvCombination;
      SkinCompatTextView tvCombination = ViewBindings.findChildViewById(rootView, id);
      if (tvCombination == null) {
        break missingId;
      }

      id = R.id.tv_Combination_disable_desc;
      SkinCompatTextView tvCombinationDisableDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCombinationDisableDesc == null) {
        break missingId;
      }

      id = R.id.tv_Combination_disable_title;
      SkinCompatTextView tvCombinationDisableTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCombinationDisableTitle == null) {
        break missingId;
      }

      id = R.id.tv_gridex;
      SkinCompatTextView tvGridex = ViewBindings.findChildViewById(rootView, id);
      if (tvGridex == null) {
        break missingId;
      }

      id = R.id.tv_gridex_disable_desc;
      SkinCompatTextView tvGridexDisableDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvGridexDisableDesc == null) {
        break missingId;
      }

      id = R.id.tv_gridex_disable_title;
      SkinCompatTextView tvGridexDisableTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGridexDisableTitle == null) {
        break missingId;
      }

      id = R.id.tvNewIcon;
      ImageView tvNewIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvNewIcon == null) {
        break missingId;
      }

      id = R.id.tv_pegged;
      SkinCompatTextView tvPegged = ViewBindings.findChildViewById(rootView, id);
      if (tvPegged == null) {
        break missingId;
      }

      id = R.id.tv_price;
      SkinCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_time;
      SkinCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_trailing_stop;
      SkinCompatTextView tvTrailingStop = ViewBindings.findChildViewById(rootView, id);
      if (tvTrailingStop == null) {
        break missingId;
      }

      id = R.id.tv_trailing_stop_buy;
      SkinCompatTextView tvTrailingStopBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvTrailingStopBuy == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // Reached only when none of the lookups above broke out; the cast throws ClassCastException
      // if rootView is not a FrameLayout.
      return new PopupwindowCondBinding((FrameLayout) rootView, bgView, clCenter, clContent,
          clHelp, groupCombination, guideline4, imageView3, imageView4, ivClose, llGuide,
          textView20, textView30, textView6, textView7, textView8, textView9, tvBracket,
          tvCombination, tvCombinationDisableDesc, tvCombinationDisableTitle, tvGridex,
          tvGridexDisableDesc, tvGridexDisableTitle, tvNewIcon, tvPegged, tvPrice, tvTime,
          tvTrailingStop, tvTrailingStopBuy, view2);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing
    // cl_center appears as the app package followed by :id/cl_center.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never gets a binding with a null field. If, say, cl_center and
    // tv_price are both missing, only cl_center is reported, because the lookups stop at the first
    // gap.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
