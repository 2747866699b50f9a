/*
 * Wraps one row of item_finance_calendar_stock_right and resolves nine views by id into final
 * fields, including two separate share-hidden views and a header layout. inflate creates the row
 * and delegates to bind; bind wraps an existing view, so both paths construct the binding the same
 * way.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dordevo.calendar.R;

/**
 * Binding for item_finance_calendar_stock_right, one ex-rights/ex-dividend row of InformationCalendarAdapter.
 */
public final class ItemFinanceCalendarStockRightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomSpace;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView filterText;

  @NonNull
  public final View firstShareHiddenView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView remindText;

  @NonNull
  public final View secondShareHiddenView;

  @NonNull
  public final CheckBox selectCheckBox;

  @NonNull
  public final TextView titleText;

  private ItemFinanceCalendarStockRightBinding(@NonNull View rootView) {
    // The row root must be a LinearLayout, or this cast throws ClassCastException.
    this.rootView = (LinearLayout) rootView;
    this.bottomSpace = rootView.findViewById(R.id.bottom_space);
    this.dateText = rootView.findViewById(R.id.date_text);
    this.filterText = rootView.findViewById(R.id.filter_text);
    // first_share_hidden_view and second_share_hidden_view must be distinct ids; with a shared id
    // both fields would point at the first view found in the tree.
    this.firstShareHiddenView = rootView.findViewById(R.id.first_share_hidden_view);
    this.headerLayout = rootView.findViewById(R.id.header_layout);
    this.remindText = rootView.findViewById(R.id.remind_text);
    this.secondShareHiddenView = rootView.findViewById(R.id.second_share_hidden_view);
    this.selectCheckBox = rootView.findViewById(R.id.select_check_box);
    this.titleText = rootView.findViewById(R.id.title_text);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFinanceCalendarStockRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for its layout params but never attached here; attachment follows
    // only on request.
    View root = inflater.inflate(R.layout.item_finance_calendar_stock_right, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which makes a non-null parent a precondition.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFinanceCalendarStockRightBinding bind(@NonNull View rootView) {
    // bind inflates nothing; fields for ids missing from rootView are left null.
    return new ItemFinanceCalendarStockRightBinding(rootView);
  }
}
