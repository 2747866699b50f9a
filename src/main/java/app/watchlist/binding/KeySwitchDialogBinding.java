/*
 * Gives typed access to the views of the key_switch_dialog layout. inflate builds the layout,
 * attaches it to the parent if asked, and passes the result to bind. bind looks up five required
 * child views by id and then wraps the root. If a child is missing, it throws a
 * NullPointerException instead of returning a partial binding. The constructor is private, so
 * every instance comes from bind, and each field is set once to a view from the same tree.
 */
package app.watchlist.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.stock.watchlist.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class KeySwitchDialogBinding implements ViewBinding {
  /**
   * Not looked up by id. bind casts the view it was given, so any other root type fails there with
   * a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView closeBtn;

  /**
   * Typed as plain View, like headerBack, so a view of any class with this id satisfies the
   * lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View headerBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomTextView typeName;

  private KeySwitchDialogBinding(@NonNull ConstraintLayout root, @NonNull ImageView closeBtn,
      @NonNull View divider, @NonNull View headerBack, @NonNull RecyclerView recyclerView,
      @NonNull CustomTextView typeName) {
    this.root = root;
    this.closeBtn = closeBtn;
    this.divider = divider;
    this.headerBack = headerBack;
    this.recyclerView = recyclerView;
    this.typeName = typeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static KeySwitchDialogBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first one missing is reported by its id.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return. id still holds the
    // value just tried, which the code after the block reports. If close_btn is found but divider
    // is not, the jump happens with id equal to R.ViewIds.divider.
    missingId: {
      id = R.ViewIds.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.ViewIds.header_back;
      View headerBack = ViewBindings.findChildViewById(rootView, id);
      if (headerBack == null) {
        break missingId;
      }

      id = R.ViewIds.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.ViewIds.type_name;
      CustomTextView typeName = ViewBindings.findChildViewById(rootView, id);
      if (typeName == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views.
      return new KeySwitchDialogBinding((ConstraintLayout) rootView, closeBtn, divider, headerBack,
          recyclerView, typeName);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static KeySwitchDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int id = R.layout.key_switch_dialog;
    View inflaterView = null;

    // A present inflater goes through the Welvilio instrumentation wrapper.
    if(!Objects.nonNull(inflater)){
      inflaterView = inflater.inflate(id, parent, false);
    }else {
      // The parent is passed only for its layout parameters, because attachToRoot is false here.
      // Attaching is done separately below.
      inflaterView = XMLParseInstrumentation.inflate(inflater,id,parent,false);
    }
    // parent must be non-null when attachToParent is true. The view is added before bind runs, so
    // a failing bind still leaves it attached.
    if (attachToParent) {
      parent.addView(inflaterView);
    }
    return bind(inflaterView);
  }
}
