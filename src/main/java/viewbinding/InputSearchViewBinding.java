/*
 * Binds the search input layout, which is inflated straight into a required parent instead of
 * having a root of its own. inflate adds the layout's content to the parent and then binds against
 * the parent itself. bind finds the input view and the cancel text by ID and keeps whatever view
 * it was given as the root, throwing a NullPointerException with the resource name if either child
 * is absent.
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
import com.dordevo.hs_design_token.widget.inputview.DTInputView;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;

import java.util.Objects;

@Instrumented
public final class InputSearchViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final DTInputView etInputView;

  @NonNull
  public final HSDTTextView tvCancel;

  private InputSearchViewBinding(@NonNull View rootView, @NonNull DTInputView etInputView,
      @NonNull HSDTTextView tvCancel) {
    this.rootView = rootView;
    this.etInputView = etInputView;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static InputSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is inflated directly into the parent, so a null parent is rejected here with the
    // message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    if (!Objects.nonNull(inflater)) {
      inflater.inflate(R.layout.dt_input_search_view, parent);
    } else {
      XMLParseInstrumentation.inflate(inflater, R.layout.dt_input_search_view, parent);
    }
    // The parent, not the inflated view, is bound, so getRoot returns the parent.
    return bind(parent);
  }

  @NonNull
  public static InputSearchViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.ViewIds.etInputView;
      DTInputView etInputView = ViewBindings.findChildViewById(rootView, id);
      if (etInputView == null) {
        break missingId;
      }

      // If only this lookup fails, id names tv_cancel in the error message.
      id = R.ViewIds.tv_cancel;
      HSDTTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      return new InputSearchViewBinding(rootView, etInputView, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
