/*
 * Gives one followed stock card its icon and name views as fields. inflate builds the card from
 * its layout, adds it to parent only when asked, and passes it to bind. The constructor looks up
 * both views once by id.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dordevo.ipos.R;

/**
 * View binding for ipo_follow_stock_item, one followed stock card of the followed-IPOs tab (IPOFollowFragment): icon and name.
 */
public final class IpoFollowStockItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView iconImage;
  @NonNull
  public final TextView nameText;

  private IpoFollowStockItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.iconImage = rootView.findViewById(R.id.follow_stock_icon);
    this.nameText = rootView.findViewById(R.id.follow_stock_name);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpoFollowStockItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpoFollowStockItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps parent as a source of layout params only; the explicit addView that
    // follows needs a non-null parent.
    View root = inflater.inflate(R.layout.ipo_follow_stock_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpoFollowStockItemBinding bind(@NonNull View rootView) {
    // Casts the root, so it must be a LinearLayout.
    return new IpoFollowStockItemBinding((LinearLayout) rootView);
  }
}
