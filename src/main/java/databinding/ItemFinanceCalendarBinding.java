/*
 * Wraps one row view of item_finance_calendar and resolves its thirty child views by id in a
 * single pass, so an adapter can fill a row without repeated tree searches. inflate creates a
 * fresh row and then delegates to bind, while bind wraps a view that already exists without
 * inflating anything. The row carries several blocks in one layout (header, filter, economic
 * values, IPO and apply details, content), and which of them show is left to the caller.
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
 * Binding for item_finance_calendar, one finance-calendar row (event, report, IPO, holiday, economic data) of InformationCalendarAdapter.
 */
public final class ItemFinanceCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actualValueText;

  @NonNull
  public final TextView applyDateText;

  @NonNull
  public final LinearLayout applyLayout;

  @NonNull
  public final TextView applyRateText;

  @NonNull
  public final TextView applyStatusText;

  @NonNull
  public final View bottomSpace;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView countryImage;

  @NonNull
  public final TextView countryText;

  @NonNull
  public final LinearLayout economicLayout;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final TextView filterText;

  @NonNull
  public final TextView forecastValueText;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final LinearLayout ipoLayout;

  @NonNull
  public final TextView ipoRemindText;

  @NonNull
  public final TextView ipoTitleText;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final TextView listedDateText;

  @NonNull
  public final TextView previousValueText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView remindText;

  @NonNull
  public final CheckBox selectCheckBox;

  @NonNull
  public final View shareHiddenView;

  @NonNull
  public final com.dordevo.calendar.HsRatingBar starView;

  @NonNull
  public final TextView subscribeButton;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout valueLayout;

  private ItemFinanceCalendarBinding(@NonNull View rootView) {
    // The row root must be a LinearLayout; a different root type makes this cast throw
    // ClassCastException.
    this.rootView = (LinearLayout) rootView;
    // Each lookup searches the whole row tree and returns the first view with a matching id, or
    // null if none, so every id must occur once in the layout for each field to reach its intended
    // view.
    this.actualValueText = rootView.findViewById(R.id.actual_value_text);
    this.applyDateText = rootView.findViewById(R.id.apply_date_text);
    this.applyLayout = rootView.findViewById(R.id.apply_layout);
    this.applyRateText = rootView.findViewById(R.id.apply_rate_text);
    this.applyStatusText = rootView.findViewById(R.id.apply_status_text);
    this.bottomSpace = rootView.findViewById(R.id.bottom_space);
    this.contentLayout = rootView.findViewById(R.id.content_layout);
    this.countryImage = rootView.findViewById(R.id.country_image);
    this.countryText = rootView.findViewById(R.id.country_text);
    this.economicLayout = rootView.findViewById(R.id.economic_layout);
    this.filterLayout = rootView.findViewById(R.id.filter_layout);
    this.filterText = rootView.findViewById(R.id.filter_text);
    this.forecastValueText = rootView.findViewById(R.id.forecast_value_text);
    this.headerLayout = rootView.findViewById(R.id.header_layout);
    this.headerTitle = rootView.findViewById(R.id.header_title);
    this.ipoLayout = rootView.findViewById(R.id.ipo_layout);
    this.ipoRemindText = rootView.findViewById(R.id.ipo_remind_text);
    this.ipoTitleText = rootView.findViewById(R.id.ipo_title_text);
    this.itemLayout = rootView.findViewById(R.id.item_layout);
    this.listedDateText = rootView.findViewById(R.id.listed_date_text);
    this.previousValueText = rootView.findViewById(R.id.previous_value_text);
    this.priceText = rootView.findViewById(R.id.price_text);
    this.remindText = rootView.findViewById(R.id.remind_text);
    this.selectCheckBox = rootView.findViewById(R.id.select_check_box);
    this.shareHiddenView = rootView.findViewById(R.id.share_hidden_view);
    // findViewById's generic return type casts to the declared field type at this assignment, so
    // the view at star_view must be of the declared rating-bar class or a ClassCastException is
    // thrown here.
    this.starView = rootView.findViewById(R.id.star_view);
    this.subscribeButton = rootView.findViewById(R.id.subscribe_button);
    this.timeText = rootView.findViewById(R.id.time_text);
    this.titleText = rootView.findViewById(R.id.title_text);
    this.valueLayout = rootView.findViewById(R.id.value_layout);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFinanceCalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; attachment is decided
    // separately below.
    View root = inflater.inflate(R.layout.item_finance_calendar, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    // Routing through bind keeps one construction path for both freshly inflated and existing
    // rows.
    return bind(root);
  }

  @NonNull
  public static ItemFinanceCalendarBinding bind(@NonNull View rootView) {
    // No inflation happens here: any LinearLayout is accepted, and a field whose id the given view
    // lacks comes out null.
    return new ItemFinanceCalendarBinding(rootView);
  }
}
