/*
 * Exposes the system-maintenance fragment layout's image view and message text view as final
 * fields. inflate creates the tree and hands the root to bind. bind looks up both views by ID, the
 * image first, and either builds an instance or throws, naming the first one that is missing.
 */
package trade.binding;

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
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class SystemMaintenanceFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * Typed as CustomTextView, so the view found for tvMsg must be of that class; a plain TextView
   * there fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final CustomTextView messageTextView;

  private SystemMaintenanceFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull CustomTextView messageTextView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.messageTextView = messageTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, then adds the root to parent only when attachToParent is true, so
   * bind gets the layout root. That path needs a non-null parent.
   */
  @NonNull
  public static SystemMaintenanceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Non-null inflaters inflate through XMLParseInstrumentation.inflate.
    if(!Objects.nonNull(inflater)){
    root = inflater.inflate(R.layout.ts_fragment_system_maintenance, parent, false);
  }else{
    root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_system_maintenance, parent, false);
  }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemMaintenanceFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    missingId: {
      id = R.ViewIds.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.ViewIds.tvMsg;
      CustomTextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; reached only after both lookups are non-null.
      return new SystemMaintenanceFragmentBinding((ConstraintLayout) rootView, imageView,
          messageTextView);
    }
    // If only the image view is missing, the message names imageView and tvMsg is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
