/*
 * Connects the views of the market_hs_only_fragment_new layout to typed fields, so callers reach
 * each widget without doing their own lookups. inflate builds the view tree, can add it to a
 * parent, and hands the root to bind. bind can also be called on a tree inflated elsewhere. bind
 * looks up every child id in a fixed order and stops at the first one not found, throwing a
 * NullPointerException that names that id. When every lookup succeeds, it passes all the views to
 * the private constructor. The resulting object only holds these references and adds no behavior
 * to the views.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.ui.market.fragment.consult.shareholder.view.XStateController;
import com.draledor.stock.ui.widget.chart.view.SkinCompatLineView;

import java.util.Objects;

/**
 * 市场-沪深专区
 */
@Instrumented
public final class MarketHsOnlyBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the root to ConstraintLayout, so a layout whose root
   * is another type fails with ClassCastException, and only after every child lookup has
   * succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  /**
   * Looked up under the id guideline1, so the field name and the layout id differ; a rename on
   * either side must be matched in bind by hand.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final SkinCompatLineView lineView;

  @NonNull
  public final LinearLayout llLayout;

  /**
   * The five llTabBottom fields come from ids ll_tab_bottom_1 to ll_tab_bottom_5. Each is found
   * and null-checked separately, and nothing in this class groups them or ties them to radioGroup.
   */
  @NonNull
  public final LinearLayout llTabBottom1;

  @NonNull
  public final LinearLayout llTabBottom2;

  @NonNull
  public final LinearLayout llTabBottom3;

  @NonNull
  public final LinearLayout llTabBottom4;

  @NonNull
  public final LinearLayout llTabBottom5;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final HorizontalScrollView svView;

  @NonNull
  public final CustomTextView tvText1;

  @NonNull
  public final CustomTextView tvText2;

  @NonNull
  public final CustomTextView tvText3;

  @NonNull
  public final CustomTextView tvText4;

  /**
   * Typed as a plain TextView, unlike the other tv_text views, which are CustomTextView; the
   * generic lookup casts to whatever type the field declares.
   */
  @NonNull
  public final TextView tvText4Left;

  @NonNull
  public final CustomTextView tvTitle1;

  /**
   * Each title view has a RiseFallTextView companion, but the ids are named unevenly
   * (tv_title1_sub, tv_title2_sub2, tv_title3_sub3), so each lookup spells its id out.
   */
  @NonNull
  public final RiseFallTextView tvTitle1Sub;

  @NonNull
  public final CustomTextView tvTitle2;

  @NonNull
  public final RiseFallTextView tvTitle2Sub2;

  @NonNull
  public final CustomTextView tvTitle3;

  @NonNull
  public final RiseFallTextView tvTitle3Sub3;

  @NonNull
  public final XStateController xStateController;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument. The
   * constructor stores the references as given and checks nothing itself.
   */
  private MarketHsOnlyBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clContent,
      @NonNull Guideline guideline, @NonNull SkinCompatLineView lineView,
      @NonNull LinearLayout llLayout, @NonNull LinearLayout llTabBottom1,
      @NonNull LinearLayout llTabBottom2, @NonNull LinearLayout llTabBottom3,
      @NonNull LinearLayout llTabBottom4, @NonNull LinearLayout llTabBottom5,
      @NonNull RadioGroup radioGroup, @NonNull HorizontalScrollView svView,
      @NonNull CustomTextView tvText1, @NonNull CustomTextView tvText2,
      @NonNull CustomTextView tvText3, @NonNull CustomTextView tvText4,
      @NonNull TextView tvText4Left, @NonNull CustomTextView tvTitle1,
      @NonNull RiseFallTextView tvTitle1Sub, @NonNull CustomTextView tvTitle2,
      @NonNull RiseFallTextView tvTitle2Sub2, @NonNull CustomTextView tvTitle3,
      @NonNull RiseFallTextView tvTitle3Sub3, @NonNull XStateController xStateController) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.guideline = guideline;
    this.lineView = lineView;
    this.llLayout = llLayout;
    this.llTabBottom1 = llTabBottom1;
    this.llTabBottom2 = llTabBottom2;
    this.llTabBottom3 = llTabBottom3;
    this.llTabBottom4 = llTabBottom4;
    this.llTabBottom5 = llTabBottom5;
    this.radioGroup = radioGroup;
    this.svView = svView;
    this.tvText1 = tvText1;
    this.tvText2 = tvText2;
    this.tvText3 = tvText3;
    this.tvText4 = tvText4;
    this.tvText4Left = tvText4Left;
    this.tvTitle1 = tvTitle1;
    this.tvTitle1Sub = tvTitle1Sub;
    this.tvTitle2 = tvTitle2;
    this.tvTitle2Sub2 = tvTitle2Sub2;
    this.tvTitle3 = tvTitle3;
    this.tvTitle3Sub3 = tvTitle3Sub3;
    this.xStateController = xStateController;
  }

  /**
   * Returns the exact root passed to bind. The return type is narrowed to ConstraintLayout, which
   * the View-returning ViewBinding method allows.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with the attach flag fixed to false and adds the root to parent afterwards, so bind
   * always receives the layout's own root. parent may be null only when attachToParent is false,
   * because addView is called on it.
   */
  @NonNull
  public static MarketHsOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
       root = inflater.inflate(R.layout.market_hs_only_fragment_new, parent, false);
    } else {
       // A non-null inflater goes through XMLParseInstrumentation.inflate with the same layout,
       // parent and false arguments.
       root = XMLParseInstrumentation.inflate(inflater, R.layout.market_hs_only_fragment_new, parent, false);
    }

    // The root is added before bind runs, so if a view is missing, the exception is thrown after
    // the root is already inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketHsOnlyBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    // id is assigned before each lookup, so after a break it holds exactly the id that failed. The
    // lookups run in this order and the first missing one decides the message: if both tv_text1
    // and tv_title1 are absent, the message names tv_text1.
    missingId: {
      id = R.ViewIds.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.ViewIds.guideline1;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.ViewIds.line_view;
      SkinCompatLineView lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.ViewIds.ll_layout;
      LinearLayout llLayout = ViewBindings.findChildViewById(rootView, id);
      if (llLayout == null) {
        break missingId;
      }

      id = R.ViewIds.ll_tab_bottom_1;
      LinearLayout llTabBottom1 = ViewBindings.findChildViewById(rootView, id);
      if (llTabBottom1 == null) {
        break missingId;
      }

      id = R.ViewIds.ll_tab_bottom_2;
      LinearLayout llTabBottom2 = ViewBindings.findChildViewById(rootView, id);
      if (llTabBottom2 == null) {
        break missingId;
      }

      id = R.ViewIds.ll_tab_bottom_3;
      LinearLayout llTabBottom3 = ViewBindings.findChildViewById(rootView, id);
      if (llTabBottom3 == null) {
        break missingId;
      }

      id = R.ViewIds.ll_tab_bottom_4;
      LinearLayout llTabBottom4 = ViewBindings.findChildViewById(rootView, id);
      if (llTabBottom4 == null) {
        break missingId;
      }

      id = R.ViewIds.ll_tab_bottom_5;
      LinearLayout llTabBottom5 = ViewBindings.findChildViewById(rootView, id);
      if (llTabBottom5 == null) {
        break missingId;
      }

      id = R.ViewIds.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.ViewIds.sv_view;
      HorizontalScrollView svView = ViewBindings.findChildViewById(rootView, id);
      if (svView == null) {
        break missingId;
      }

      id = R.ViewIds.tv_text1;
      CustomTextView tvText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvText1 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_text2;
      CustomTextView tvText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvText2 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_text3;
      CustomTextView tvText3 = ViewBindings.findChildViewById(rootView, id);
      if (tvText3 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_text4;
      CustomTextView tvText4 = ViewBindings.findChildViewById(rootView, id);
      if (tvText4 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_text4_left;
      TextView tvText4Left = ViewBindings.findChildViewById(rootView, id);
      if (tvText4Left == null) {
        break missingId;
      }

      id = R.ViewIds.tv_title1;
      CustomTextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_title1_sub;
      RiseFallTextView tvTitle1Sub = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1Sub == null) {
        break missingId;
      }

      id = R.ViewIds.tv_title2;
      CustomTextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_title2_sub2;
      RiseFallTextView tvTitle2Sub2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2Sub2 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_title3;
      CustomTextView tvTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle3 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_title3_sub3;
      RiseFallTextView tvTitle3Sub3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle3Sub3 == null) {
        break missingId;
      }

      // This id is spelled in camel case and matches the field name directly, unlike the
      // snake_case ids above.
      id = R.ViewIds.xStateController;
      XStateController xStateController = ViewBindings.findChildViewById(rootView, id);
      if (xStateController == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned non-null views. The root cast happens here,
      // after the lookups.
      return new MarketHsOnlyBinding((ConstraintLayout) rootView, clContent, guideline, lineView,
          llLayout, llTabBottom1, llTabBottom2, llTabBottom3, llTabBottom4, llTabBottom5,
          radioGroup, svView, tvText1, tvText2, tvText3, tvText4, tvText4Left, tvTitle1,
          tvTitle1Sub, tvTitle2, tvTitle2Sub2, tvTitle3, tvTitle3Sub3, xStateController);
    }
    // Turns the failing int id into its full resource name, in the package:type/entry form that
    // getResourceName returns. getResourceName throws Resources.NotFoundException for an id it
    // cannot resolve.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as an exception rather than a null return, so bind's non-null result
    // holds on every path that returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
