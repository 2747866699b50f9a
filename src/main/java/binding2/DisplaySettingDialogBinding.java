/*
 * Binds the dialog_position_display_setting layout: a LinearLayout root containing an options
 * LinearLayout and a RecyclerView. inflate creates the tree and hands it to bind. bind resolves
 * both children and returns a holder only when both exist. Otherwise it throws, naming the missing
 * id.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;

import java.util.Objects;

@Instrumented
public final class DisplaySettingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llDisplayOptions;

  @NonNull
  public final RecyclerView rvTabSort;

  private DisplaySettingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llDisplayOptions, @NonNull RecyclerView rvTabSort) {
    this.rootView = rootView;
    this.llDisplayOptions = llDisplayOptions;
    this.rvTabSort = rvTabSort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The view is never attached during inflation, since both branches pass false. The later addView
   * needs parent to be non-null whenever attachToParent is true.
   */
  @NonNull
  public static DisplaySettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.dialog_position_display_setting, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.dialog_position_display_setting, parent, false);
    }

    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisplaySettingDialogBinding bind(@NonNull View rootView) {
    int id;
    // Only two lookups guard the constructor. If llDisplayOptions is absent, the block exits at
    // once, rvTabSort is never looked up, and the error names R.id.llDisplayOptions.
    missingId: {
      id = R.id.llDisplayOptions;
      LinearLayout llDisplayOptions = ViewBindings.findChildViewById(rootView, id);
      if (llDisplayOptions == null) {
        break missingId;
      }

      id = R.id.rvTabSort;
      RecyclerView rvTabSort = ViewBindings.findChildViewById(rootView, id);
      if (rvTabSort == null) {
        break missingId;
      }

      // The root doubles as the binding's LinearLayout root, so it must be a LinearLayout, or the
      // cast throws.
      return new DisplaySettingDialogBinding((LinearLayout) rootView, llDisplayOptions, rvTabSort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
