/*
 * Binds the choice item layout's start and top icons and its main and sub text views to typed
 * fields. inflate inflates the layout into the caller's parent and then binds the parent, so the
 * parent is the binding's root. bind searches under that root for the four children in a fixed
 * order. It creates the binding only if every one exists, and otherwise throws with the name of
 * the first missing one.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;
import com.dordevo.hs_design_token.widget.uibase.DTImageView;

import java.util.Objects;

@Instrumented
public final class ChoiceItemViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final DTImageView ivIconStart;

  @NonNull
  public final DTImageView ivIconTop;

  @NonNull
  public final HSDTTextView tvSubText;

  @NonNull
  public final HSDTTextView tvText;

  private ChoiceItemViewBinding(@NonNull View rootView, @NonNull DTImageView ivIconStart,
      @NonNull DTImageView ivIconTop, @NonNull HSDTTextView tvSubText,
      @NonNull HSDTTextView tvText) {
    this.rootView = rootView;
    this.ivIconStart = ivIconStart;
    this.ivIconTop = ivIconTop;
    this.tvSubText = tvSubText;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoiceItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A non-null parent is required because the inflated views go directly into it and it is then
    // used as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    int dt_choice_item_view = R.layout.dt_choice_item_view;
    // When the inflater is non-null, inflation into parent is delegated to
    // XMLParseInstrumentation.inflate.
    if (!Objects.nonNull(inflater)) inflater.inflate(dt_choice_item_view,parent);
    else  XMLParseInstrumentation.inflate(inflater,dt_choice_item_view,parent);
    return bind(parent);
  }

  @NonNull
  public static ChoiceItemViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child; its ID is reported below.
    int id;
    missingId: {
      // Each id is written just before its lookup. With ivIconStart and ivIconTop present but
      // tvSubText absent, control breaks with id equal to R.ViewIds.tvSubText, and tvText is never
      // searched for.
      id = R.ViewIds.ivIconStart;
      DTImageView ivIconStart = ViewBindings.findChildViewById(rootView, id);
      if (ivIconStart == null) {
        break missingId;
      }

      id = R.ViewIds.ivIconTop;
      DTImageView ivIconTop = ViewBindings.findChildViewById(rootView, id);
      if (ivIconTop == null) {
        break missingId;
      }

      id = R.ViewIds.tvSubText;
      HSDTTextView tvSubText = ViewBindings.findChildViewById(rootView, id);
      if (tvSubText == null) {
        break missingId;
      }

      id = R.ViewIds.tvText;
      HSDTTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // Only reached after all four lookups succeed, so none of the fields passed here is null.
      return new ChoiceItemViewBinding(rootView, ivIconStart, ivIconTop, tvSubText, tvText);
    }
    // getResourceName maps the integer ID to its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
