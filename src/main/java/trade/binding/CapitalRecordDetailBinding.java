/*
 * Connects the capital_record_detail_fragment layout to typed fields. inflate builds the layout
 * under an optional parent and passes the root to bind, which resolves thirteen required children
 * and wraps them, with the root, in an immutable object. The root must be a NestedScrollView. bind
 * stops at the first missing child and raises an exception carrying its resource name, so every
 * field of a returned instance refers to a view found in the layout.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class CapitalRecordDetailBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; bind casts the root to NestedScrollView before
   * storing it.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Filled from the id ad_layout; most fields here come from snake_case ids whose names differ
   * from the field names.
   */
  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final TextView adMessageTv;

  @NonNull
  public final CustomTextView amountTv;

  @NonNull
  public final CustomTextView bizDescTv;

  @NonNull
  public final LinearLayout centerContainer;

  @NonNull
  public final AppCompatTextView checkDetailTv;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView learnMoreTv;

  @NonNull
  public final LinearLayout tradeDetail;

  @NonNull
  public final CustomTextView tvBalance;

  /**
   * The three dividers are typed as plain View, so only View methods are available on them without
   * a cast.
   */
  @NonNull
  public final View vDivider;

  @NonNull
  public final View vDivider2;

  @NonNull
  public final View vDivider3;

  /**
   * Private, so instances come only from bind, which passes views already checked non-null.
   */
  private CapitalRecordDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout adLayout, @NonNull TextView adMessageTv,
      @NonNull CustomTextView amountTv, @NonNull CustomTextView bizDescTv,
      @NonNull LinearLayout centerContainer, @NonNull AppCompatTextView checkDetailTv,
      @NonNull ImageView iconIv, @NonNull TextView learnMoreTv,
      @NonNull LinearLayout tradeDetail, @NonNull CustomTextView tvBalance,
      @NonNull View vDivider, @NonNull View vDivider2, @NonNull View vDivider3) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.adMessageTv = adMessageTv;
    this.amountTv = amountTv;
    this.bizDescTv = bizDescTv;
    this.centerContainer = centerContainer;
    this.checkDetailTv = checkDetailTv;
    this.iconIv = iconIv;
    this.learnMoreTv = learnMoreTv;
    this.tradeDetail = tradeDetail;
    this.tvBalance = tvBalance;
    this.vDivider = vDivider;
    this.vDivider2 = vDivider2;
    this.vDivider3 = vDivider3;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflation never attaches to the parent, so the returned view is this layout's NestedScrollView
   * and not the parent; when attachToParent is true, the root is added to the parent with addView,
   * which needs a non-null parent.
   */
  @NonNull
  public static CapitalRecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)){
      root = inflater.inflate(R.layout.capital_record_detail_fragment, parent, false);
    }else {
      // A non-null inflater goes through XMLParseInstrumentation.inflate with the layout, parent
      // and false flag.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.capital_record_detail_fragment, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and id is updated before each one. If the layout lacks vDivider2,
   * the first eleven lookups succeed, the twelfth returns null, id still holds vDivider2's id, and
   * vDivider3 is never searched.
   */
  @NonNull
  public static CapitalRecordDetailBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this block, skipping the return and falling through to the
    // error path.
    missingId: {
      id = R.ViewIds.ad_layout;
      FrameLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.ViewIds.ad_message_tv;
      TextView adMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (adMessageTv == null) {
        break missingId;
      }

      id = R.ViewIds.amount_tv;
      CustomTextView amountTv = ViewBindings.findChildViewById(rootView, id);
      if (amountTv == null) {
        break missingId;
      }

      id = R.ViewIds.biz_desc_tv;
      CustomTextView bizDescTv = ViewBindings.findChildViewById(rootView, id);
      if (bizDescTv == null) {
        break missingId;
      }

      id = R.ViewIds.center_container;
      LinearLayout centerContainer = ViewBindings.findChildViewById(rootView, id);
      if (centerContainer == null) {
        break missingId;
      }

      id = R.ViewIds.check_detail_tv;
      AppCompatTextView checkDetailTv = ViewBindings.findChildViewById(rootView, id);
      if (checkDetailTv == null) {
        break missingId;
      }

      id = R.ViewIds.icon_iv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.ViewIds.learn_more_tv;
      TextView learnMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreTv == null) {
        break missingId;
      }

      id = R.ViewIds.trade_detail;
      LinearLayout tradeDetail = ViewBindings.findChildViewById(rootView, id);
      if (tradeDetail == null) {
        break missingId;
      }

      id = R.ViewIds.tvBalance;
      CustomTextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.ViewIds.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.ViewIds.vDivider2;
      View vDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider2 == null) {
        break missingId;
      }

      id = R.ViewIds.vDivider3;
      View vDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider3 == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a NestedScrollView, even after
      // all thirteen children were found.
      return new CapitalRecordDetailBinding((NestedScrollView) rootView, adLayout, adMessageTv,
          amountTv, bizDescTv, centerContainer, checkDetailTv, iconIv, learnMoreTv, tradeDetail,
          tvBalance, vDivider, vDivider2, vDivider3);
    }
    // The message is built from the entry name of the id left by the failed step, and the failure
    // is raised as NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
