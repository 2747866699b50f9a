/*
 * Binds the post_long_text view: bind looks up its one required TextView and fails fast if the
 * layout lacks it.
 */
package trade.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevo.trade.R;

/**
 * View binding for the {@code post_long_text} include of the account overview (the adviser's
 * customer-service entry).
 */
public final class PostLongTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView adviserCustomerService;

  private PostLongTextBinding(@NonNull View rootView, @NonNull TextView adviserCustomerService) {
    this.rootView = rootView;
    this.adviserCustomerService = adviserCustomerService;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PostLongTextBinding bind(@NonNull View rootView) {
    // The id comes from R.ViewIds rather than R.id; the lookup and the error message both use this
    // same value.
    int id = R.ViewIds.adviser_customer_service;
    TextView adviserCustomerService = ViewBindings.findChildViewById(rootView, id);
    // A missing view throws with the id's resource name instead of returning a binding with a null
    // field.
    if (adviserCustomerService == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new PostLongTextBinding(rootView, adviserCustomerService);
  }
}
