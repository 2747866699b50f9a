/*
 * Holds typed references to the views of the trade_view_account_card layout, so callers reach each
 * child through a field instead of repeated id lookups. A caller either uses inflate, which builds
 * the layout from XML and passes the new root to bind, or calls bind on a view it already has.
 * bind looks up seventeen children by id in a fixed order and builds the object only when every
 * one is found. Otherwise it throws, naming the first id that was absent.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

/**
 * View Binding for R.layout.trade_view_account_card
 */
@Instrumented
public final class AccountCardBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows the ViewBinding
   * contract to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is set once by the private constructor. bind never reaches that
   * constructor with a null, which is what backs the NonNull annotations.
   */
  @NonNull
  public final TextView btnAction;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivGuideIcon;

  @NonNull
  public final LinearLayout llNotOpenedContent;

  @NonNull
  public final LinearLayout llOpenedContent;

  @NonNull
  public final TextView tvAccountName;

  @NonNull
  public final TextView tvGuideText;

  /**
   * The label and value fields are typed CustomTextView. findChildViewById is generic, so a view
   * with this id of another class fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final CustomTextView tvLabel1;

  @NonNull
  public final CustomTextView tvLabel2;

  @NonNull
  public final CustomTextView tvLabel3;

  @NonNull
  public final TextView tvMaintenanceText;

  @NonNull
  public final TextView tvNetAssetLabel;

  @NonNull
  public final CustomTextView tvNetAssetValue;

  @NonNull
  public final TextView tvReviewingText;

  @NonNull
  public final CustomTextView tvValue1;

  @NonNull
  public final CustomTextView tvValue2;

  @NonNull
  public final CustomTextView tvValue3;

  /**
   * Private, so bind is the only way to obtain an instance, and bind only calls it after every
   * lookup has succeeded.
   */
  private AccountCardBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAction,
      @NonNull ImageView ivArrow, @NonNull ImageView ivGuideIcon,
      @NonNull LinearLayout llNotOpenedContent, @NonNull LinearLayout llOpenedContent,
      @NonNull TextView tvAccountName, @NonNull TextView tvGuideText,
      @NonNull CustomTextView tvLabel1, @NonNull CustomTextView tvLabel2,
      @NonNull CustomTextView tvLabel3, @NonNull TextView tvMaintenanceText,
      @NonNull TextView tvNetAssetLabel, @NonNull CustomTextView tvNetAssetValue,
      @NonNull TextView tvReviewingText, @NonNull CustomTextView tvValue1,
      @NonNull CustomTextView tvValue2, @NonNull CustomTextView tvValue3) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivArrow = ivArrow;
    this.ivGuideIcon = ivGuideIcon;
    this.llNotOpenedContent = llNotOpenedContent;
    this.llOpenedContent = llOpenedContent;
    this.tvAccountName = tvAccountName;
    this.tvGuideText = tvGuideText;
    this.tvLabel1 = tvLabel1;
    this.tvLabel2 = tvLabel2;
    this.tvLabel3 = tvLabel3;
    this.tvMaintenanceText = tvMaintenanceText;
    this.tvNetAssetLabel = tvNetAssetLabel;
    this.tvNetAssetValue = tvNetAssetValue;
    this.tvReviewingText = tvReviewingText;
    this.tvValue1 = tvValue1;
    this.tvValue2 = tvValue2;
    this.tvValue3 = tvValue3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Callers that want the layout built from XML use this. Callers holding an existing view go
   * straight to bind.
   */
  @NonNull
  public static AccountCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the returned view is the layout's own root
    // rather than parent, while parent still supplies layout params. With a non-null inflater, the
    // call goes through XMLParseInstrumentation.inflate with the same layout and arguments.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.trade_view_account_card, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.trade_view_account_card, parent, false);
    // Attaching is done by hand after inflation. With attachToParent true, parent must be non-null
    // or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. A missing child therefore throws while the new view is already
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static AccountCardBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last value survives a break and identifies
    // the view that was not found.
    int id;
    missingId: {
      // Each step stores the id before its lookup. For example, if btnAction and ivArrow are found
      // but ivGuideIcon is not, the break leaves id at R.ViewIds.ivGuideIcon, and the later views
      // are never looked up.
      id = R.ViewIds.btnAction;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.ViewIds.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.ViewIds.ivGuideIcon;
      ImageView ivGuideIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideIcon == null) {
        break missingId;
      }

      id = R.ViewIds.llNotOpenedContent;
      LinearLayout llNotOpenedContent = ViewBindings.findChildViewById(rootView, id);
      if (llNotOpenedContent == null) {
        break missingId;
      }

      id = R.ViewIds.llOpenedContent;
      LinearLayout llOpenedContent = ViewBindings.findChildViewById(rootView, id);
      if (llOpenedContent == null) {
        break missingId;
      }

      id = R.ViewIds.tvAccountName;
      TextView tvAccountName = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountName == null) {
        break missingId;
      }

      id = R.ViewIds.tvGuideText;
      TextView tvGuideText = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideText == null) {
        break missingId;
      }

      id = R.ViewIds.tvLabel1;
      CustomTextView tvLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel1 == null) {
        break missingId;
      }

      id = R.ViewIds.tvLabel2;
      CustomTextView tvLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel2 == null) {
        break missingId;
      }

      id = R.ViewIds.tvLabel3;
      CustomTextView tvLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel3 == null) {
        break missingId;
      }

      id = R.ViewIds.tvMaintenanceText;
      TextView tvMaintenanceText = ViewBindings.findChildViewById(rootView, id);
      if (tvMaintenanceText == null) {
        break missingId;
      }

      id = R.ViewIds.tvNetAssetLabel;
      TextView tvNetAssetLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNetAssetLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tvNetAssetValue;
      CustomTextView tvNetAssetValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNetAssetValue == null) {
        break missingId;
      }

      id = R.ViewIds.tvReviewingText;
      TextView tvReviewingText = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewingText == null) {
        break missingId;
      }

      id = R.ViewIds.tvValue1;
      CustomTextView tvValue1 = ViewBindings.findChildViewById(rootView, id);
      if (tvValue1 == null) {
        break missingId;
      }

      id = R.ViewIds.tvValue2;
      CustomTextView tvValue2 = ViewBindings.findChildViewById(rootView, id);
      if (tvValue2 == null) {
        break missingId;
      }

      id = R.ViewIds.tvValue3;
      CustomTextView tvValue3 = ViewBindings.findChildViewById(rootView, id);
      if (tvValue3 == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new AccountCardBinding((LinearLayout) rootView, btnAction, ivArrow, ivGuideIcon,
          llNotOpenedContent, llOpenedContent, tvAccountName, tvGuideText, tvLabel1, tvLabel2,
          tvLabel3, tvMaintenanceText, tvNetAssetLabel, tvNetAssetValue, tvReviewingText, tvValue1,
          tvValue2, tvValue3);
    }
    // Converts the numeric id left by the failed step into its resource name, in
    // package:type/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a missing view as a NullPointerException even though nothing null was dereferenced.
    // Code that handles this failure has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
