/*
 * Binds the fragment_cond_center layout, whose ConstraintLayout root holds a title bar, a nested
 * scroll area, banner and guide images, two recycler lists, image and text entries for a school
 * section, several labels and an ad container. inflate builds the tree and passes its root to
 * bind. bind resolves 21 child views one after another, then either returns a binding with all of
 * them set or throws, naming the first ID it could not find. Every field is public and final, so
 * callers read views straight from the binding and cannot replace them.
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

@Instrumented
public final class CondCenterFragmentBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns it, and it is the view to
   * attach or display.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up from R.id.ad_container. The generic lookup's cast takes effect at this assignment,
   * so a view of another class under that ID fails bind with a ClassCastException rather than the
   * missing-view exception.
   */
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBannerImg;

  @NonNull
  public final ImageView ivBannerText;

  @NonNull
  public final ImageView ivNewGuide;

  /**
   * The two school-center images come from separate IDs, iv_school_center_one and
   * iv_school_center_two, and both must be ScaleImageView instances.
   */
  @NonNull
  public final ScaleImageView ivSchoolCenterOne;

  @NonNull
  public final ScaleImageView ivSchoolCenterTwo;

  @NonNull
  public final LinearLayout llRecommendStrategy;

  @NonNull
  public final LinearLayout llSchool;

  /**
   * rvConditions and rvRecommend are distinct HsRecyclerView instances from rv_conditions and
   * rv_recommend. Nothing in this class sets adapters or layout managers on them, so whoever holds
   * the binding must do that.
   */
  @NonNull
  public final HsRecyclerView rvConditions;

  @NonNull
  public final HsRecyclerView rvRecommend;

  /**
   * Declared as SkinCompatNestedScrollView, so the view under scroll_view must be that class or a
   * subclass. A plain NestedScrollView there would make bind fail on the cast.
   */
  @NonNull
  public final SkinCompatNestedScrollView scrollView;

  /**
   * shadView and view are typed as plain View, so any view class under R.id.shad_view or R.id.view
   * satisfies their lookups.
   */
  @NonNull
  public final View shadView;

  /**
   * Bound from R.id.textView11, an ID that carries no descriptive name.
   */
  @NonNull
  public final TextView textView11;

  /**
   * A ConstraintLayout nested inside the root ConstraintLayout; it is a separate view from
   * rootView, not the root itself.
   */
  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TextView tvMyConditions;

  @NonNull
  public final TextView tvNewConditions;

  @NonNull
  public final TextView tvNewGuide;

  @NonNull
  public final TextView tvSchoolCenter;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View view;

  private CondCenterFragmentBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull FrameLayout adContainer, @NonNull ImageView ivBack,
                                    @NonNull ImageView ivBannerImg, @NonNull ImageView ivBannerText,
                                    @NonNull ImageView ivNewGuide,
                                    @NonNull ScaleImageView ivSchoolCenterOne,
                                    @NonNull ScaleImageView ivSchoolCenterTwo,
                                    @NonNull LinearLayout llRecommendStrategy,
                                    @NonNull LinearLayout llSchool,
                                    @NonNull HsRecyclerView rvConditions,
                                    @NonNull HsRecyclerView rvRecommend,
                                    @NonNull SkinCompatNestedScrollView scrollView,
                                    @NonNull View shadView, @NonNull TextView textView11,
                                    @NonNull ConstraintLayout titleBar,
                                    @NonNull TextView tvMyConditions,
                                    @NonNull TextView tvNewConditions,
                                    @NonNull TextView tvNewGuide,
                                    @NonNull TextView tvSchoolCenter, @NonNull TextView tvTitle,
                                    @NonNull View view) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.ivBack = ivBack;
    this.ivBannerImg = ivBannerImg;
    this.ivBannerText = ivBannerText;
    this.ivNewGuide = ivNewGuide;
    this.ivSchoolCenterOne = ivSchoolCenterOne;
    this.ivSchoolCenterTwo = ivSchoolCenterTwo;
    this.llRecommendStrategy = llRecommendStrategy;
    this.llSchool = llSchool;
    this.rvConditions = rvConditions;
    this.rvRecommend = rvRecommend;
    this.scrollView = scrollView;
    this.shadView = shadView;
    this.textView11 = textView11;
    this.titleBar = titleBar;
    this.tvMyConditions = tvMyConditions;
    this.tvNewConditions = tvNewConditions;
    this.tvNewGuide = tvNewGuide;
    this.tvSchoolCenter = tvSchoolCenter;
    this.tvTitle = tvTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Always inflates with attachToRoot false so the root view is what gets bound. A parent, if
   * given, only supplies LayoutParams, and attachToParent true requires that parent to be non-null
   * for addView.
   */
  @NonNull
  public static CondCenterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.fragment_cond_center, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_cond_center, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The 21 lookups follow the order in which the fields are declared. For example, if the layout
   * lacked both tv_title and view, the message would name tv_title, because view is looked up
   * after it.
   */
  @NonNull
  public static CondCenterFragmentBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id holding the missing view's ID.
    int id;
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_banner_img;
      ImageView ivBannerImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerImg == null) {
        break missingId;
      }

      id = R.id.iv_banner_text;
      ImageView ivBannerText = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerText == null) {
        break missingId;
      }

      id = R.id.iv_new_guide;
      ImageView ivNewGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivNewGuide == null) {
        break missingId;
      }

      id = R.id.iv_school_center_one;
      ScaleImageView ivSchoolCenterOne = ViewBindings.findChildViewById(rootView, id);
      if (ivSchoolCenterOne == null) {
        break missingId;
      }

      id = R.id.iv_school_center_two;
      ScaleImageView ivSchoolCenterTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivSchoolCenterTwo == null) {
        break missingId;
      }

      id = R.id.ll_recommend_strategy;
      LinearLayout llRecommendStrategy = ViewBindings.findChildViewById(rootView, id);
      if (llRecommendStrategy == null) {
        break missingId;
      }

      id = R.id.ll_school;
      LinearLayout llSchool = ViewBindings.findChildViewById(rootView, id);
      if (llSchool == null) {
        break missingId;
      }

      id = R.id.rv_conditions;
      HsRecyclerView rvConditions = ViewBindings.findChildViewById(rootView, id);
      if (rvConditions == null) {
        break missingId;
      }

      id = R.id.rv_recommend;
      HsRecyclerView rvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommend == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      SkinCompatNestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.shad_view;
      View shadView = ViewBindings.findChildViewById(rootView, id);
      if (shadView == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_my_conditions;
      TextView tvMyConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvMyConditions == null) {
        break missingId;
      }

      id = R.id.tv_new_conditions;
      TextView tvNewConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvNewConditions == null) {
        break missingId;
      }

      id = R.id.tv_new_guide;
      TextView tvNewGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvNewGuide == null) {
        break missingId;
      }

      id = R.id.tv_school_center;
      TextView tvSchoolCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvSchoolCenter == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only after all 21 lookups returned non-null. The cast of rootView to
      // ConstraintLayout is the last check, and it throws a ClassCastException, not the exception
      // below, if the root has another type.
      return new CondCenterFragmentBinding((ConstraintLayout) rootView, adContainer, ivBack,
          ivBannerImg, ivBannerText, ivNewGuide, ivSchoolCenterOne, ivSchoolCenterTwo,
          llRecommendStrategy, llSchool, rvConditions, rvRecommend, scrollView, shadView, textView11,
          titleBar, tvMyConditions, tvNewConditions, tvNewGuide, tvSchoolCenter, tvTitle, view);
    }
    // The resource name of the failed ID is added to the message, so the report shows the layout
    // ID such as iv_banner_img rather than the field name ivBannerImg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
