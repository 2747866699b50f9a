/*
 * Holds typed references to the views of the account_analysis_asset_pl_share_detail layout, so
 * callers can reach the card, the share image, the index-comparison and profit/loss rows and their
 * text views without doing their own lookups. inflate builds the view tree from that layout and
 * hands it to bind. bind finds each required child by id in a fixed order and throws at the first
 * one that is absent, giving that id's resource name. Instances never change once built, and only
 * bind creates them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

import skin.support.widget.SkinCompatCardView;

@Instrumented
public final class AssetPlShareDetailBinding implements ViewBinding {
  /**
   * The inflated layout's top view. bind casts the view it is given to ConstraintLayout after all
   * lookups succeed, so a root of any other type fails with ClassCastException before
   * construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SkinCompatCardView cardView;

  @NonNull
  public final ImageView ivShareImage;

  @NonNull
  public final LinearLayout llIndexCompare;

  @NonNull
  public final LinearLayout llProfitLoss;

  @NonNull
  public final CustomTextView tvDefeatUser;

  @NonNull
  public final CustomTextView tvDefeatUserValue;

  @NonNull
  public final CustomTextView tvIndexCompare;

  @NonNull
  public final CustomTextView tvIndexCompareValue;

  @NonNull
  public final RiseFallTextView tvMoneyType;

  @NonNull
  public final AppCompatTextView tvPLTitle;

  @NonNull
  public final RiseFallTextView tvProfitLoss;

  /**
   * Private, so only bind can create an instance, and bind calls it only after every view has
   * passed its null check; the constructor just stores what it is given.
   */
  private AssetPlShareDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull SkinCompatCardView cardView, @NonNull ImageView ivShareImage,
      @NonNull LinearLayout llIndexCompare, @NonNull LinearLayout llProfitLoss,
      @NonNull CustomTextView tvDefeatUser, @NonNull CustomTextView tvDefeatUserValue,
      @NonNull CustomTextView tvIndexCompare, @NonNull CustomTextView tvIndexCompareValue,
      @NonNull RiseFallTextView tvMoneyType, @NonNull AppCompatTextView tvPLTitle,
      @NonNull RiseFallTextView tvProfitLoss) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivShareImage = ivShareImage;
    this.llIndexCompare = llIndexCompare;
    this.llProfitLoss = llProfitLoss;
    this.tvDefeatUser = tvDefeatUser;
    this.tvDefeatUserValue = tvDefeatUserValue;
    this.tvIndexCompare = tvIndexCompare;
    this.tvIndexCompareValue = tvIndexCompareValue;
    this.tvMoneyType = tvMoneyType;
    this.tvPLTitle = tvPLTitle;
    this.tvProfitLoss = tvProfitLoss;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssetPlShareDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssetPlShareDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Inflation itself always passes attachToRoot false, even when attachToParent is true. With
    // true, LayoutInflater returns the parent instead of the new view, and bind needs the layout's
    // own top view. Attaching is done afterwards by addView.
    int layout=R.layout.account_analysis_asset_pl_share_detail;
    if(!Objects.nonNull(inflater)){
      root=inflater.inflate(layout,parent,false);
    }else{
      // A non-null inflater takes this path, which inflates the same layout through
      // XMLParseInstrumentation.inflate with the same parent and a false attach flag.
      root=XMLParseInstrumentation.inflate(inflater,layout, parent, false);
    }
    // parent must be non-null here for addView, and the view is added before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssetPlShareDetailBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id, so a missing view can be reported by name.
    int id;
    // Any lookup that finds nothing breaks out of this labelled block. That skips the constructor
    // and lands on the throw below, with id still naming the failed view. Checks run top to
    // bottom, so if both ivShareImage and tvPLTitle are absent, the error names ivShareImage.
    missingId: {
      id = R.id.cardView;
      SkinCompatCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.ivShareImage;
      ImageView ivShareImage = ViewBindings.findChildViewById(rootView, id);
      if (ivShareImage == null) {
        break missingId;
      }

      id = R.id.llIndexCompare;
      LinearLayout llIndexCompare = ViewBindings.findChildViewById(rootView, id);
      if (llIndexCompare == null) {
        break missingId;
      }

      id = R.id.llProfitLoss;
      LinearLayout llProfitLoss = ViewBindings.findChildViewById(rootView, id);
      if (llProfitLoss == null) {
        break missingId;
      }

      id = R.id.tvDefeatUser;
      CustomTextView tvDefeatUser = ViewBindings.findChildViewById(rootView, id);
      if (tvDefeatUser == null) {
        break missingId;
      }

      id = R.id.tvDefeatUserValue;
      CustomTextView tvDefeatUserValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDefeatUserValue == null) {
        break missingId;
      }

      id = R.id.tvIndexCompare;
      CustomTextView tvIndexCompare = ViewBindings.findChildViewById(rootView, id);
      if (tvIndexCompare == null) {
        break missingId;
      }

      id = R.id.tvIndexCompareValue;
      CustomTextView tvIndexCompareValue = ViewBindings.findChildViewById(rootView, id);
      if (tvIndexCompareValue == null) {
        break missingId;
      }

      id = R.id.tvMoneyType;
      RiseFallTextView tvMoneyType = ViewBindings.findChildViewById(rootView, id);
      if (tvMoneyType == null) {
        break missingId;
      }

      id = R.id.tvPLTitle;
      AppCompatTextView tvPLTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPLTitle == null) {
        break missingId;
      }

      id = R.id.tvProfitLoss;
      RiseFallTextView tvProfitLoss = ViewBindings.findChildViewById(rootView, id);
      if (tvProfitLoss == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null views.
      return new AssetPlShareDetailBinding((ConstraintLayout) rootView, cardView, ivShareImage,
          llIndexCompare, llProfitLoss, tvDefeatUser, tvDefeatUserValue, tvIndexCompare,
          tvIndexCompareValue, tvMoneyType, tvPLTitle, tvProfitLoss);
    }
    // getResourceName renders id in package:type/entry form, so a missing tvMoneyType yields a
    // message ending in id/tvMoneyType after its package prefix. The String named missingId lives
    // in a separate namespace from the label of the same name, so both compile.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
