/*
 * Holds typed references to the views of the fragment_cond_strategy layout, so callers reach each
 * view as a field instead of looking it up by id. inflate builds the view tree and hands it to
 * bind. bind resolves 28 child views by id and passes them, with the root, to the private
 * constructor, so an instance exists only when every view was found. If any child is absent, bind
 * throws an exception naming the first missing id. getRoot returns the ConstraintLayout at the top
 * of the tree.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.image.ScaleImageView;
import com.draledor.controls.recycler.HsRecyclerView;

import java.util.Objects;

import skin.support.widget.SkinCompatNestedScrollView;

/**
 * View binding for the {@code fragment_cond_strategy} layout.
 */
@Instrumented
public final class CondStrategyBinding implements ViewBinding {
  /**
   * The inflated layout root; it is private and reached only through getRoot, while every public
   * field below is a view found beneath it by bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each field's declared type must match the class of the view under that id in the layout,
   * because bind assigns the generic result of findChildViewById to a local of this type and a
   * mismatch throws ClassCastException there.
   */
  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final FrameLayout flOperate;

  @NonNull
  public final FrameLayout flSupplement;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBannerImg;

  @NonNull
  public final ScaleImageView ivSketchMap;

  @NonNull
  public final ConstraintLayout linearLayout4;

  @NonNull
  public final LinearLayout llSetPrice;

  @NonNull
  public final LinearLayout llUseStrategy;

  @NonNull
  public final HsRecyclerView rvStrategy;

  @NonNull
  public final SkinCompatNestedScrollView scrollView;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TextView tvNewConditions;

  @NonNull
  public final TextView tvSetPrice;

  @NonNull
  public final TextView tvStrategyTitle;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Bound from R.ViewIds.view and typed as plain View, so callers get only the base View API
   * without a cast.
   */
  @NonNull
  public final View view;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor just stores them.
   */
  private CondStrategyBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ConstraintLayout constraintLayout3, @NonNull FrameLayout flOperate, @NonNull FrameLayout flSupplement,
      @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ImageView imageView4, @NonNull ImageView ivBack,
      @NonNull ImageView ivBannerImg, @NonNull ScaleImageView ivSketchMap, @NonNull ConstraintLayout linearLayout4,
      @NonNull LinearLayout llSetPrice, @NonNull LinearLayout llUseStrategy, @NonNull HsRecyclerView rvStrategy,
      @NonNull SkinCompatNestedScrollView scrollView, @NonNull TextView textView10, @NonNull TextView textView11,
      @NonNull TextView textView12, @NonNull TextView textView13, @NonNull TextView textView19, @NonNull TextView textView20,
      @NonNull ConstraintLayout titleBar, @NonNull TextView tvNewConditions, @NonNull TextView tvSetPrice, @NonNull TextView tvStrategyTitle,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle, @NonNull View view) {
    this.rootView = rootView;
    this.constraintLayout2 = constraintLayout2;
    this.constraintLayout3 = constraintLayout3;
    this.flOperate = flOperate;
    this.flSupplement = flSupplement;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.ivBack = ivBack;
    this.ivBannerImg = ivBannerImg;
    this.ivSketchMap = ivSketchMap;
    this.linearLayout4 = linearLayout4;
    this.llSetPrice = llSetPrice;
    this.llUseStrategy = llUseStrategy;
    this.rvStrategy = rvStrategy;
    this.scrollView = scrollView;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView19 = textView19;
    this.textView20 = textView20;
    this.titleBar = titleBar;
    this.tvNewConditions = tvNewConditions;
    this.tvSetPrice = tvSetPrice;
    this.tvStrategyTitle = tvStrategyTitle;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.view = view;
  }

  /**
   * Meets ViewBinding.getRoot with the narrower ConstraintLayout type, so callers need no cast to
   * use layout-specific methods.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it in one step; when attachToRoot is true, root must be non-null
   * because the new view is added to it with addView.
   */
  @NonNull
  public static CondStrategyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflation always passes attachToRoot false, so the returned view is the layout's own root
    // rather than the parent; a non-null root still lets the inflater build layout params that
    // suit that parent. A non-null inflater is routed through XMLParseInstrumentation.inflate.
    View root2 = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.fragment_cond_strategy, root, false) : XMLParseInstrumentation.inflate(inflater, R.layout.fragment_cond_strategy, root, false);
    // Attaching by hand after inflation keeps root2 pointing at the inflated tree, which is what
    // bind needs.
    if (attachToRoot) {
      root.addView(root2);
    }
    // Binding runs after attachment, so if a required view is missing the exception is thrown with
    // the new tree already added to root.
    return bind(root2);
  }

  /**
   * Accepts any view whose tree was built from this layout, not only one made by inflate; rootView
   * must itself be a ConstraintLayout because it is cast when the binding is constructed.
   */
  @NonNull
  public static CondStrategyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id is assigned before each lookup, so after a break it still holds the id that failed; for
    // example, if tv_title is absent, every earlier lookup succeeded and id equals
    // R.ViewIds.tv_title when control leaves the block.
    missingId: {
      // findChildViewById searches the views beneath rootView, not rootView itself, and returns
      // null when none carries the id.
      id = R.ViewIds.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.ViewIds.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.ViewIds.fl_operate;
      FrameLayout flOperate = ViewBindings.findChildViewById(rootView, id);
      if (flOperate == null) {
        break missingId;
      }

      id = R.ViewIds.fl_supplement;
      FrameLayout flSupplement = ViewBindings.findChildViewById(rootView, id);
      if (flSupplement == null) {
        break missingId;
      }

      id = R.ViewIds.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.ViewIds.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.ViewIds.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.ViewIds.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.ViewIds.iv_banner_img;
      ImageView ivBannerImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerImg == null) {
        break missingId;
      }

      id = R.ViewIds.iv_sketch_map;
      ScaleImageView ivSketchMap = ViewBindings.findChildViewById(rootView, id);
      if (ivSketchMap == null) {
        break missingId;
      }

      id = R.ViewIds.linearLayout4;
      ConstraintLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.ViewIds.ll_set_price;
      LinearLayout llSetPrice = ViewBindings.findChildViewById(rootView, id);
      if (llSetPrice == null) {
        break missingId;
      }

      id = R.ViewIds.ll_use_strategy;
      LinearLayout llUseStrategy = ViewBindings.findChildViewById(rootView, id);
      if (llUseStrategy == null) {
        break missingId;
      }

      id = R.ViewIds.rv_strategy;
      HsRecyclerView rvStrategy = ViewBindings.findChildViewById(rootView, id);
      if (rvStrategy == null) {
        break missingId;
      }

      id = R.ViewIds.scroll_view;
      SkinCompatNestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.ViewIds.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.ViewIds.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.ViewIds.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.ViewIds.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.ViewIds.textView19;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.ViewIds.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.ViewIds.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.ViewIds.tv_new_conditions;
      TextView tvNewConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvNewConditions == null) {
        break missingId;
      }

      id = R.ViewIds.tv_set_price;
      TextView tvSetPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvSetPrice == null) {
        break missingId;
      }

      id = R.ViewIds.tv_strategy_title;
      TextView tvStrategyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStrategyTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.ViewIds.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all 28 lookups returned non-null; the cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new CondStrategyBinding((ConstraintLayout) rootView, constraintLayout2, constraintLayout3, flOperate,
          flSupplement, imageView2, imageView3, imageView4, ivBack, ivBannerImg, ivSketchMap, linearLayout4,
          llSetPrice, llUseStrategy, rvStrategy, scrollView, textView10, textView11, textView12, textView13,
          textView19, textView20, titleBar, tvNewConditions, tvSetPrice, tvStrategyTitle, tvSubTitle, tvTitle, view);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message; it
    // throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, because the block is left at the first null and later
    // views are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
