/*
 * Binds an option exercise record list layout. Its ConstraintLayout root holds a container layout,
 * a header scroll view, a title layout, a loading status view, a SmartRefreshLayout, a
 * RecyclerView, a name text and five column title texts. inflate creates the tree detached from
 * any parent, optionally attaches it, and passes the root to bind. bind finds all twelve required
 * children by id in a fixed order and throws a NullPointerException naming the first one it cannot
 * find, so a binding object exists only when every field is non-null.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.common.widget.scroll.TogetherScrollView;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.text.CustomTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

@Instrumented
public final class PositionsOptionExerciseRecordBinding implements ViewBinding {
  /**
   * getRoot returns this: either the root inflated here or the view a caller handed to bind, after
   * the cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  /**
   * TogetherScrollView bound from hsvHeader.
   */
  @NonNull
  public final TogetherScrollView headerScrollView;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  /**
   * Bound from nameTV.
   */
  @NonNull
  public final CustomTextView nameText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * The five title text fields come from the tvDateTitle, tvFeeTitle, tvPriceTitle,
   * tvQuantityTitle and tvTypeTitle ids.
   */
  @NonNull
  public final CustomTextView dateTitleText;

  @NonNull
  public final CustomTextView feeTitleText;

  @NonNull
  public final CustomTextView priceTitleText;

  @NonNull
  public final CustomTextView quantityTitleText;

  @NonNull
  public final CustomTextView typeTitleText;

  private PositionsOptionExerciseRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull TogetherScrollView headerScrollView,
      @NonNull LinearLayout titleLayout, @NonNull LoadingStatusView loadingStatusView,
      @NonNull CustomTextView nameText, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull CustomTextView dateTitleText,
      @NonNull CustomTextView feeTitleText, @NonNull CustomTextView priceTitleText,
      @NonNull CustomTextView quantityTitleText, @NonNull CustomTextView typeTitleText) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.headerScrollView = headerScrollView;
    this.titleLayout = titleLayout;
    this.loadingStatusView = loadingStatusView;
    this.nameText = nameText;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.dateTitleText = dateTitleText;
    this.feeTitleText = feeTitleText;
    this.priceTitleText = priceTitleText;
    this.quantityTitleText = quantityTitleText;
    this.typeTitleText = typeTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PositionsOptionExerciseRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Both branches inflate with attach set to false, so parent can supply layout params without
    // the view being added twice; attaching happens only in the step below.
    View root = !Objects.nonNull(inflater)?inflater.inflate(R.layout.trans_fragment_positions_option_exercise_record_list, parent, false):XMLParseInstrumentation.inflate(inflater, R.layout.trans_fragment_positions_option_exercise_record_list, parent, false);
    // parent may be null only when attachToParent is false, because addView is called on it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PositionsOptionExerciseRecordBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here. A break then jumps past the constructor call to the
    // error path, which reads id to build the message.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      // The generic return type is taken from the local variable's type, so a view of another
      // class at hsvHeader throws ClassCastException on this assignment rather than the
      // NullPointerException below.
      id = R.id.hsvHeader;
      TogetherScrollView headerScrollView = ViewBindings.findChildViewById(rootView, id);
      if (headerScrollView == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.loadingStatusView;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      id = R.id.nameTV;
      CustomTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // recyclerView and refreshLayout are each looked up from rootView on their own, so both only
      // need to be somewhere under rootView; their nesting is not checked.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tvDateTitle;
      CustomTextView dateTitleText = ViewBindings.findChildViewById(rootView, id);
      if (dateTitleText == null) {
        break missingId;
      }

      id = R.id.tvFeeTitle;
      CustomTextView feeTitleText = ViewBindings.findChildViewById(rootView, id);
      if (feeTitleText == null) {
        break missingId;
      }

      id = R.id.tvPriceTitle;
      CustomTextView priceTitleText = ViewBindings.findChildViewById(rootView, id);
      if (priceTitleText == null) {
        break missingId;
      }

      id = R.id.tvQuantityTitle;
      CustomTextView quantityTitleText = ViewBindings.findChildViewById(rootView, id);
      if (quantityTitleText == null) {
        break missingId;
      }

      // If every id up to tvTypeTitle resolves, execution reaches the constructor and the labelled
      // block is never left by a break.
      id = R.id.tvTypeTitle;
      CustomTextView typeTitleText = ViewBindings.findChildViewById(rootView, id);
      if (typeTitleText == null) {
        break missingId;
      }

      return new PositionsOptionExerciseRecordBinding((ConstraintLayout) rootView, containerLayout,
          headerScrollView, titleLayout, loadingStatusView, nameText, recyclerView, refreshLayout,
          dateTitleText, feeTitleText, priceTitleText, quantityTitleText, typeTitleText);
    }
    // If tvFeeTitle is missing, for instance, the message ends with that id's resource name, and
    // tvPriceTitle, tvQuantityTitle and tvTypeTitle are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
