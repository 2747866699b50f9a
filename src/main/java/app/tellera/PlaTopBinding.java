/*
 * Holds typed references to the views of the fragment_top_pla layout. inflate builds that tree,
 * adds it to a parent if asked, and passes the layout's top view to bind. bind looks up each
 * required child in order, binds the included layout through IncludedEmptyBinding, and only then
 * builds the instance, so a missing view ends in an exception instead of a half-filled binding.
 */
package app.tellera;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.pla.R;
import com.dordevo.pla.ui.LayerLineView;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

/**
 * Each public field matches one id checked in bind; several ids also appear in PlaFragmentBinding,
 * but this class binds them inside a different layout.
 */
@Instrumented
public final class PlaTopBinding implements ViewBinding {
  /**
   * Filled by casting the view given to bind, so a root that is not a ConstraintLayout throws
   * ClassCastException once all lookups have passed.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final IncludedEmptyBinding iclTopEmpty;

  @NonNull
  public final ImageView ivPlaTips;

  @NonNull
  public final LayerLineView lvPlaTop;

  @NonNull
  public final HsRecyclerView rvPlaPopContent;

  @NonNull
  public final CustomTextView tvPlaLegend1;

  @NonNull
  public final CustomTextView tvPlaLegend2;

  @NonNull
  public final CustomTextView tvPlaWinLoss;

  /**
   * Called only from bind after every lookup succeeded; three parameters share CustomTextView, so
   * their order must match the call in bind exactly.
   */
  private PlaTopBinding(@NonNull ConstraintLayout rootView, @NonNull IncludedEmptyBinding iclTopEmpty,
      @NonNull ImageView ivPlaTips, @NonNull LayerLineView lvPlaTop,
      @NonNull HsRecyclerView rvPlaPopContent, @NonNull CustomTextView tvPlaLegend1,
      @NonNull CustomTextView tvPlaLegend2, @NonNull CustomTextView tvPlaWinLoss) {
    this.root = rootView;
    this.iclTopEmpty = iclTopEmpty;
    this.ivPlaTips = ivPlaTips;
    this.lvPlaTop = lvPlaTop;
    this.rvPlaPopContent = rvPlaPopContent;
    this.tvPlaLegend1 = tvPlaLegend1;
    this.tvPlaLegend2 = tvPlaLegend2;
    this.tvPlaWinLoss = tvPlaWinLoss;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PlaTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only so the inflater can generate LayoutParams; attaching happens through
   * addView, so parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static PlaTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
        root = inflater.inflate(R.layout.fragment_top_pla, parent, false);
    } else {
        root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_top_pla, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first missing id and reports only that one. findChildViewById searches only the
   * descendants of rootView.
   */
  @NonNull
  public static PlaTopBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.icl_top_empty;
      View iclTopEmpty = ViewBindings.findChildViewById(rootView, id);
      if (iclTopEmpty == null) {
        break missingId;
      }
      // Any exception from IncludedEmptyBinding.bind propagates out before the remaining lookups
      // run.
      IncludedEmptyBinding binding_iclTopEmpty = IncludedEmptyBinding.bind(iclTopEmpty);

      id = R.id.iv_pla_tips;
      ImageView ivPlaTips = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaTips == null) {
        break missingId;
      }

      id = R.id.lv_pla_top;
      LayerLineView lvPlaTop = ViewBindings.findChildViewById(rootView, id);
      if (lvPlaTop == null) {
        break missingId;
      }

      id = R.id.rv_pla_pop_content;
      HsRecyclerView rvPlaPopContent = ViewBindings.findChildViewById(rootView, id);
      if (rvPlaPopContent == null) {
        break missingId;
      }

      id = R.id.tv_pla_legend_1;
      CustomTextView tvPlaLegend1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaLegend1 == null) {
        break missingId;
      }

      id = R.id.tv_pla_legend_2;
      CustomTextView tvPlaLegend2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaLegend2 == null) {
        break missingId;
      }

      id = R.id.tv_pla_win_loss;
      CustomTextView tvPlaWinLoss = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaWinLoss == null) {
        break missingId;
      }

      return new PlaTopBinding((ConstraintLayout) rootView, binding_iclTopEmpty, ivPlaTips,
          lvPlaTop, rvPlaPopContent, tvPlaLegend1, tvPlaLegend2, tvPlaWinLoss);
    }
    // The id still holds the lookup that failed, and getResourceName expands it to its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
